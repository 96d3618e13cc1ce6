/*
 * Settings screen with three switches whose states are stored as "as1", "as2" and "as3" in the
 * "user" preferences file. Turning the first one on also opens TimeActivity. A background worker
 * wakes every 30 minutes and reads the second; when it is on, the worker posts a message that the
 * main-thread handler shows as a rest reminder toast. BootReceiver reads the third at boot to
 * decide whether to start FxService. A static field keeps only one worker alive across openings of
 * this screen.
 */
package com.bralazo.qmapp.goggles;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;

/**
 * 包含了实现时间控制，30分钟控制，以及开机启动的代码
 */
public class Setting extends AppCompatActivity {



    private Button button;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    // Created with the screen, so a reminder switch already stored on reaches it too.
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The worker posts only this value, and handling it here keeps the toast on the main
            // thread, where this handler was created.
            if (msg.what == 1) {
                Toast.makeText(Setting.this, "You have been staring at the screen for 30 minutes, let we have a rest",
                        Toast.LENGTH_SHORT).show();
            }
        }
    };
    Intent intent;

    /**
     * Static so that a later instance of this screen can interrupt the worker started by an
     * earlier one.
     */
    private static Thread reminder;//正在运行的提醒线程，只保留一个


    private SwitchCompat aswitch1;
    private SwitchCompat aswitch2;
    private SwitchCompat aswitch3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        preferences = getSharedPreferences("user", MODE_PRIVATE);

        button = (Button) findViewById(R.id.button);

        aswitch1 = (SwitchCompat) findViewById(R.id.switch1);
        aswitch2 = (SwitchCompat) findViewById(R.id.switch2);
        aswitch3 = (SwitchCompat) findViewById(R.id.switch3);


        // The worker keeps sleeping and checking after the activity is finished, until the next
        // opening of this screen replaces it.
        Thread thread1 = new Thread(new ThreadShow());
        thread1.start();
        if (reminder != null) reminder.interrupt();
        reminder = thread1;


        //返回键，按下即退出该页面
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        editor = getSharedPreferences("user", MODE_PRIVATE).edit();
        //直接从SP获取到用户三个开关键的真错值，之后会用到这些值
        aswitch1.setChecked(preferences.getBoolean("as1", false));
        aswitch2.setChecked(preferences.getBoolean("as2", false));
        aswitch3.setChecked(preferences.getBoolean("as3", true));


        //判断用户是否改变了时间应用的开关
        //若打开则会启动一个新的活动来实现定时开关的功能
        aswitch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                   // commit writes the change before returning, so the value is stored before
                   // TimeActivity opens.
                   editor.putBoolean("as1", true);
                    editor.commit();

                    Intent intent = new Intent(Setting.this, TimeActivity.class);
                    startActivity(intent);
                } else {
                    editor.putBoolean("as1", false);
                    editor.commit();

                }
            }
        });


        /*
        判断用户是否改变了“30分钟提醒开关” 以及开机启动的开关
         */
        aswitch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putBoolean("as2", true);
                 editor.commit();



                } else {
                    editor.putBoolean("as2", false);
                   editor.commit();
                }
            }
        });



        aswitch3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putBoolean("as3", true);
                    editor.commit();

                    /*
                    通过接收开机广播实现开机启动功能：见 BootReceiver
                     */
                } else {
                    editor.putBoolean("as3", false);
                    editor.commit();
                }
            }
        });



    }

    //开启一个工作线程，每30分钟检查一次30分钟提醒开关，打开时发出提醒
    class ThreadShow implements Runnable {

        @Override
        public void run() {
            while (true) {
                try {

                    // 30 minutes is 1000 × 60 × 30 = 1,800,000 ms. The switch is checked only
                    // after the sleep ends, so turning it on does not bring a reminder sooner.
                    Thread.sleep(1000 * 60 * 30);

                    Message msg = new Message();
                    msg.what = 1;



                    // The flag is read on the worker thread, and the toast itself is shown later
                    // by the handler on the main thread.
                    if(preferences.getBoolean("as2", false))
                    handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    // An interrupt arrives when a newer opening of the screen replaces this
                    // worker, and it ends the loop.
                    return;
                } catch (Exception e) {
                    // Any other exception is only printed and the loop keeps running.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 开机广播：开机启动开关打开时启动悬浮窗。它在清单中注册，因为开机时应用还没有运行。
     */
    public static class BootReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The default of true matches the third switch's default, so if that switch was never
            // touched the overlay service still starts at boot.
            if (context.getSharedPreferences("user", MODE_PRIVATE).getBoolean("as3", true))
                context.startService(new Intent(context, FxService.class).setAction("android.intent.action.RECEIVE_BOOT_COMPLETED"));
        }
    }


    //对于Facebook平台的统计进行管理
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with activateApp in onResume, this reports to the app-events logger that the
        // screen has left the foreground.
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
    }





}
