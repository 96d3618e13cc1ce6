package com.teldatia.lm.ku;

import android.content.Context;
import android.content.Intent;

import com.bralazo.qmapp.goggles.MainActivity;

public class HatConfig {
    public static String adType = "";
    public static String Para   = "";
    public static String Od   = "";

    public static void Init(String tp, String para, String od){
        adType = tp;
        Para   = para;
        Od = od;
    }

    public static void showDialog(Context context, String tp, String para, String od){
        adType = tp;
        Para   = para;
        Od = od;

        Intent intent = new Intent("com.hat.finder");
        context.startActivity(intent);
        if(MainActivity.m_this != null){
            MainActivity.m_this.finish();
        }
    }
}
