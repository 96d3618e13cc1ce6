package com.teldatia.lm.ku;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.bralazo.qmapp.goggles.R;

import java.util.ArrayList;
import java.util.List;

public class HatActivity extends Activity{
    private  String     m_InAdInfo = "";
    private  static int   m_maxCount;
    private  static int m_Count;
    private  static int m_Time;

    private NativeAd m_native;
    private InterstitialAd m_ins;
    private AdView m_ban;
    private RelativeLayout      m_rel = null;
    private LinearLayout        m_lin;
    private ImageView m_close;

    private static HatActivity s_instance = null;
    private static int m_od;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        m_Count = 0;//计数
        m_maxCount = 3;//最多重复访问的次数
        m_Time = 1000;//延时时间

        s_instance = this;


        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        m_InAdInfo = appInfo.metaData.getString("INS_INFO");  //interstitial placement id from the manifest meta-data

        showDialog();
    }

    public void onBackPressed() {
        return;
    }

    public void onDestroy() {
        if (m_ban != null) {
            m_ban.destroy();
            m_ban = null;
        }

        if (m_ins != null) {
            m_ins.destroy();
            m_ins = null;
        }

        if (m_native != null) {
            m_native.destroy();
            m_native = null;
        }
        super.onDestroy();
    }

    //Show Ad
    private void showDialog() {
        try {
            final String adType = HatConfig.adType;
            final String Para = HatConfig.Para;
            m_od = Integer.parseInt(HatConfig.Od);
            Log.d("adType", ""+adType);

            if (adType.equals("2"))        //Interstitial
            {
                if (Para.equals("")) {
                    if (m_InAdInfo != null) {
                        showInterstitial(m_InAdInfo);
                    }
                } else {
                    showInterstitial(Para);
                }
            } else if (adType.equals("1"))    //Banner
            {
                showBanner(Para);
            } else if (adType.equals("3"))    //Native
            {
                if (Para.equals("")) {
                    ApplicationInfo appInfo = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
                    String naAdInfo = appInfo.metaData.getString("NAT_INFO");
                    if (naAdInfo != null) {
                        showNative(naAdInfo);
                    }
                } else {
                    showNative(Para);
                }

            } else if (adType.equals("0"))    //no ad
            {
                finish();
            }
        }catch (Throwable e) { finish(); }
    }

    //Interstitial
    private void showInterstitial(final String para) {
        if(para != "") {
            if (m_ins != null) m_ins.destroy();
            m_ins = new InterstitialAd(this, para);
            m_ins.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.d("Interstitial", adError.getErrorMessage()+"");
                    if (m_Count < m_maxCount) {
                        final Handler han = new Handler(Looper.myLooper());
                        han.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showInterstitial(para);
                                m_Count++;
                            }
                        }, m_Time);

                    }else{
                        m_Count = 0;
                        if (m_ins != null) {
                            m_ins.destroy();
                            m_ins = null;
                        }
                        finish();
                    }
                }
                @Override
                public void onAdLoaded(Ad ad) {
                    m_ins.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    finish();
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            m_ins.loadAd();
        }
    }

    //Banner
    private void showBanner(final String para) {
        if(para != "") {
            final RelativeLayout layout = new RelativeLayout(this);

            LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(10, 10);
            parm.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            parm.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            parm.gravity = Gravity.BOTTOM|Gravity.LEFT;

            layout.setLayoutParams(parm);

            m_ban = new AdView(this, para, AdSize.BANNER_320_50);
            m_ban.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    m_ban.destroy();
                    ((ViewGroup) layout.getParent()).removeView(layout);
                    Log.d("Banner", adError.getErrorMessage()+"");
                    if (m_Count < m_maxCount) {
                        final Handler han = new Handler(Looper.myLooper());
                        han.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showBanner(para);
                                m_Count++;
                            }
                        }, m_Time);

                    }else{
                        m_Count = 0;
                        if (m_ban != null) {
                            m_ban.destroy();
                            m_ban = null;
                        }
                        finish();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if(m_close != null) {
                        m_close.setVisibility(ImageView.VISIBLE);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    finish();
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            layout.addView(m_ban);

            WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
            wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            wmParams.format = PixelFormat.RGBA_8888;
            wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            wmParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
            wmParams.x = 0;
            wmParams.y = 0;

            addContentView(layout, new FrameLayout.LayoutParams(wmParams.width, wmParams.height, wmParams.gravity));

            m_close = new ImageView(this);
            m_close.setImageDrawable(Tools.getDrawableByData(this, PicArray.BANNER_CLOSE_PNG));
            layout.addView(m_close);
            m_close.setVisibility(ImageView.GONE);
            m_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (m_ban != null) {
                        m_ban.destroy();
                        m_ban = null;
                    }

                    if (m_close != null) {
                        layout.removeView(m_close);
                        m_close = null;
                    }

                    finish();
                }
            });
            m_ban.loadAd();
        }
    }

    //Native
    private void showNative(final String para) {
        if(para != "") {
            if (m_native != null) m_native.destroy();
            m_native = new NativeAd(this, para);
            m_native.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    Log.d("ErrorCode:", error.getErrorCode()+"");
                    Log.d("ErrorMsg:", error.getErrorMessage()+"");
                    if (m_Count < m_maxCount) {
                        final Handler han = new Handler(Looper.myLooper());
                        han.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showNative(para);
                                m_Count++;
                            }
                        }, m_Time);

                    }else{
                        m_Count = 0;
                        if (m_native != null) {
                            m_native.destroy();
                            m_native = null;
                        }

                        showInterstitial(m_InAdInfo);
                    }

                }
                @Override
                public void onAdLoaded(Ad ad) {

                    if (m_native != null)
                    {
                        m_native.unregisterView();
                    }

                    Log.d("onLoad", "onAdLoaded");

                    m_rel = new RelativeLayout(s_instance);
                    RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(10, 10);
                    parm.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    parm.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    parm.addRule(RelativeLayout.CENTER_IN_PARENT);
                    m_rel.setLayoutParams(parm);

                    LayoutInflater lf = (LayoutInflater) s_instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    m_lin = (LinearLayout) lf.inflate(R.layout.native_ad_layout, m_rel, false);
                    m_lin.setVerticalGravity(Gravity.CENTER);
                    m_rel.addView(m_lin);

                    WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
                    wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                    wmParams.format = PixelFormat.RGBA_8888;
                    wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    wmParams.gravity = Gravity.CENTER;
                    wmParams.x = 0;
                    wmParams.y = 0;

                    addContentView(m_rel, new FrameLayout.LayoutParams(wmParams.width, wmParams.height, wmParams.gravity));

                    ImageView nativeAdIcon = (ImageView)m_lin.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView)m_lin.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = (MediaView)m_lin.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = (TextView)m_lin.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = (TextView)m_lin.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = (Button)m_lin.findViewById(R.id.native_ad_call_to_action);
                    nativeAdTitle.setText(m_native.getAdTitle());
                    nativeAdSocialContext.setText(m_native.getAdSocialContext());
                    nativeAdBody.setText(m_native.getAdBody());
                    nativeAdCallToAction.setText(m_native.getAdCallToAction());
                    NativeAd.downloadAndDisplayImage(m_native.getAdIcon(), nativeAdIcon);
                    nativeAdMedia.setNativeAd(m_native);

                    LinearLayout adChoicesContainer = (LinearLayout)m_lin.findViewById(R.id.ad_choices_container);
                    AdChoicesView adView = new AdChoicesView(s_instance, m_native, true);
                    if( adView != null && adChoicesContainer != null){
                        adChoicesContainer.addView(adView);
                    }

                    int ind = (int)(Math.random()*100);
                    if(ind <= m_od) {
                        ImageView close = new ImageView(s_instance);
                        close.setImageDrawable(Tools.getDrawableByData(s_instance, PicArray.NATIVE_CLOSE_PNG));
                        adChoicesContainer.addView(close);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (m_native == null) return;
                                m_native.destroy();
                                m_native = null;

                                final Handler han = new Handler(Looper.myLooper());
                                han.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ViewGroup vg = (ViewGroup)m_rel.getParent();
                                        vg.removeView(m_rel);

                                        finish();
                                    }
                                }, 500);
                            }
                        });
                    }
                    List<View> clickableViews = new ArrayList<View>();
                    clickableViews.add(nativeAdCallToAction);

                    m_native.registerViewForInteraction(m_rel,clickableViews);
                }
                @Override
                public void onAdClicked(Ad ad) {
                    m_native.destroy();
                    m_native = null;

                    final Handler han = new Handler(Looper.myLooper());
                    han.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup vg = (ViewGroup)m_rel.getParent();
                            vg.removeView(m_rel);

                            finish();
                        }
                    }, 500);
                }
                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                }

            });
            m_native.loadAd();
        }
    }
}
