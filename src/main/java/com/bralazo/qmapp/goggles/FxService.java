/*
 * Covers the screen with a full-size, see-through TextView added as an overlay window, which dims
 * or tints whatever lies beneath it. The view and its window parameters are built once in
 * onCreate. A client that binds gets MyBinder. Its update and change calls alter the window alpha
 * or the view background, then push the same parameters back to the WindowManager. start and stop
 * only send explicit intents, and onDestroy removes the view.
 */
package com.bralazo.qmapp.goggles;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Binder;
import android.os.IBinder;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 悬浮窗功能的实现，包含了悬浮窗透明度的变化以及颜色的变化
 */

public class FxService extends Service {


    /**
     * Static, so the view added in createFloatView can be reached from onDestroy and from the
     * binder calls; it stays null until the first onCreate runs.
     */
    static TextView textView;
    WindowManager mWindowManager;
    Intent intent;
    private MyBinder mBinder = new MyBinder();//建立Binder
    WindowManager.LayoutParams wmParams;




    @Override
    public void onCreate() {
        super.onCreate();
        createFloatView();//创建悬浮窗
    }



    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }


    public static void start(Context context) {//开启
        Intent intent = new Intent(context, FxService.class);
        context.startService(intent);
    }

    public static void stop(Context context) {//结束
        Intent intent = new Intent(context, FxService.class);
        context.stopService(intent);
    }

    /**
     * 创建悬浮窗
     */
    private void createFloatView() {
        textView = new TextView(this);//创建一个张透明的TextView，用以更新屏幕
        wmParams = new WindowManager.LayoutParams();
        Application application = getApplication();
        mWindowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);//获取WindowManager实例
        wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY; //设置window type
        wmParams.alpha = 0.4f; //初始透明度
        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The layer is neither touchable nor focusable, so touches and key presses go to the apps
        // beneath it.
        wmParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        mWindowManager.addView(textView, wmParams);//把透明TextView添加到屏幕上
    }

    /**
     * 改变屏幕透明度
     *
     * @param progress 透明度百分比
     */
    private void updateFloatView(int progress) {
        // Maps a 0–100 percentage to window alpha: 40 gives 0.4f, the starting value, and 100
        // gives 1.0f.
        wmParams.alpha = progress * 0.01f;
        mWindowManager.updateViewLayout(textView, wmParams);
    }

    /**
     * 改变屏幕颜色
     *
     * @param id 颜色对应的id
     */
    private void changeColor(int id) {

        // Each id picks one background color, and an id outside 1 to 4 changes nothing. Each
        // branch then re-applies the current window parameters after setting the color.
        if (id == 1) {
            textView.setBackgroundColor(Color.BLACK);
            mWindowManager.updateViewLayout(textView, wmParams);
        }
        if (id == 2) {
            textView.setBackgroundColor(textView.getResources().getColor(R.color.colorTimer));
            mWindowManager.updateViewLayout(textView, wmParams);
        }
        if (id == 3) {
            textView.setBackgroundColor(textView.getResources().getColor(R.color.yellow_hot));
            mWindowManager.updateViewLayout(textView, wmParams);
        }
        if (id == 4) {
            textView.setBackgroundColor(textView.getResources().getColor(R.color.colorAccent));
            mWindowManager.updateViewLayout(textView, wmParams);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (textView != null) {
            mWindowManager.removeView(textView);
        }
    }

    /**
     * 建立一个Binder，用与更新UI
     */
    class MyBinder extends Binder {
        /**
         * As an inner class the binder can reach the service's private methods, so a bound client
         * sets alpha with update and color with change.
         */
        public void update(int pro) {
            updateFloatView(pro);
        }

        public void change(int i) {
            changeColor(i);
        }
    }
}
