/*
 * Stand-in for the Audience Network ad service, which is not rebuilt here: the ad types below
 * share this interface.
 */
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
