/*
 * Screen for the timed overlay. Two time pickers set a start time and a stop time, each saved as
 * hour and minute in its own preferences file, and a switch saves "ServiceOn" in the "user" file.
 * While the timer is on, a single static TimeThread posts a message every second. The main-thread
 * handler then calls showDate and showDate2, which redisplay the times and compare the current
 * HH:mm with the stored ones to start or stop FxService and set MainActivity's switch. When the
 * switch is turned off, the next tick stops the service and ends the ticker.
 */
package com.bralazo.qmapp.goggles;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.facebook.appevents.AppEventsLogger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * 用以设置定时开关的页面，在设置界面打开定时开关后会跳转到这个界面
 */
public class TimeActivity extends AppCompatActivity {
    private Button button;
    /**
     * Decides whether a time match may start or stop the service. It is read from preferences once
     * per onCreate and then follows the switch listener.
     */
    private boolean isOpen;//判断开关的真假

    /**
     * Both pickers share this field, so it holds the value of whichever picker changed last.
     */
    private int hour;//时间选择器选择的小时数

    private int minute;//时间选择器选择的分钟数

    SharedPreferences preferences;//读取存储在ＳＰ中的信息

    SharedPreferences showtime1;//存储的开启时间

    SharedPreferences showtime2;//存储的关闭时间
    SharedPreferences.Editor editor;//用于其他地方对于ＳＰ的修改等操作
    LinearLayout layout1;

    static SwitchCompat aSwitch;

    final static public int MSG_ONE = 0x01;

    /**
     * Static, so a ticker left running by an earlier opening of this screen is interrupted when a
     * new TimeThread is built.
     */
    private static TimeThread ticker;//正在运行的计时线程，只保留一个

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time);

        preferences = getSharedPreferences("user", MODE_PRIVATE);

        showtime1 = getSharedPreferences("time1",MODE_PRIVATE);
        showtime2 = getSharedPreferences("time2",MODE_PRIVATE);

        // Read before the first showDate calls so that they use the stored state. With the timer
        // off, showDate stops FxService as soon as the screen opens. Times that were never set
        // default to 0 and 0, that is 00:00.
        isOpen = preferences.getBoolean("ServiceOn", true);
        //直接显示SP中存储的时间信息
    showDate(showtime1.getInt("hour",0), showtime1.getInt("minute",0));
        showDate2(showtime2.getInt("hour",0), showtime2.getInt("minute",0));


        aSwitch = (SwitchCompat) findViewById(R.id.switch1);
        layout1 = (LinearLayout) findViewById(R.id.layout1);

        TimePicker timePicker1 = (TimePicker) findViewById(R.id.timePicker);
        TimePicker timePicker2 = (TimePicker) findViewById(R.id.timePicker2);

        timePicker1.setIs24HourView(true);//设置为24小时显示
        timePicker1.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS); //只能上下划动修改

        timePicker2.setIs24HourView(true);
        timePicker2.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS); //只能上下划动修改

        layout1.setVisibility(View.INVISIBLE);//初始值将要设置的隐藏

        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //判断是否关闭还是打开
        aSwitch.setChecked(preferences.getBoolean("ServiceOn", true));
        // The switch is restored before its listener is attached, so restoring it neither rewrites
        // "ServiceOn" nor starts a second ticker. The default of true means a first visit shows
        // the timer as on and starts ticking.
        if (preferences.getBoolean("ServiceOn", true)) {
            isOpen = true;
            layout1.setVisibility(View.VISIBLE);
            showDate(showtime1.getInt("hour",0), showtime1.getInt("minute",0));
            showDate2(showtime2.getInt("hour",0), showtime2.getInt("minute",0));

            // A new ticker replaces the one already running.
            new TimeThread().start();
        } else {
            layout1.setVisibility(View.INVISIBLE);
        }

        //打开或关闭定时开关，并将状态保存到SP中
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    layout1.setVisibility(View.VISIBLE);
                    isOpen = true;
                    editor = getSharedPreferences("user", MODE_PRIVATE).edit();
                    editor.putBoolean("ServiceOn", true);
                    editor.commit();

                    new TimeThread().start();
                } else {
                    // Nothing stops the overlay here; the running ticker's next message does that
                    // after reading the stored flag back.
                    layout1.setVisibility(View.INVISIBLE);
                    isOpen = false;
                    SharedPreferences.Editor editor = getSharedPreferences("user", MODE_PRIVATE).edit();
                    editor.putBoolean("ServiceOn", false);
                    editor.commit();
                }
            }
        });

        //第1个时间选择器改变时，保存并显示开启时间
        timePicker1.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                TimeActivity.this.hour = hourOfDay;
                TimeActivity.this.minute = minute;

                //将获取到的时间信息存储到专用的SP文件中，用以除加载本页面以外的工作。

                SharedPreferences.Editor editor = getSharedPreferences("time1",MODE_PRIVATE).edit();
                editor.putInt("hour",hourOfDay);
                editor.putInt("minute",minute);
                editor.commit();

                showDate(hour, minute);
            }
        });

        //同上，保存并显示关闭时间
        timePicker2.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

                TimeActivity.this.hour = hourOfDay;
                TimeActivity.this.minute = minute;

                //存储信息
                SharedPreferences.Editor editor = getSharedPreferences("time2",MODE_PRIVATE).edit();
                editor.putInt("hour",hourOfDay);
                editor.putInt("minute",minute);
                editor.commit();

                showDate2(hour, minute);

            }
        });
    }


    /**
     * 用以显示时间选择器获取到的时间信息的方法，到达开启时间时打开悬浮窗
     *
     * @param hour 小时
     * @param minute 分钟
     */
    @SuppressLint("SetTextI18n")
    private void showDate(int hour, int minute) {
        EditText text = (EditText) findViewById(R.id.show);
        // Shown without padding: hour 7 and minute 5 display as 7hour5min.
        text.setText(hour + "hour" + minute + "min");


       SimpleDateFormat t = new SimpleDateFormat("HH:mm");

        String time = t.format(new Date());




        // The stored time becomes the format pattern itself. Digits and the colon are not pattern
        // letters, so formatting any date returns them unchanged. With hour 7 and minute 5 the
        // pattern is 07:05, so s_t is "07:05", and it equals time only during the minute 07:05.
        SimpleDateFormat st = new SimpleDateFormat(String.format("%02d:%02d", hour, minute));

        String s_t = st.format(new Date());


        System.out.println( "time:"+time+ "         st:"+s_t);

        // A match lasts the whole minute, so with a tick every second start is called about sixty
        // times. A started service runs onCreate only once while it keeps running, so only one
        // overlay is added.
        if (isOpen) {
           if( time!= null&&time.equals(s_t)){
               FxService.start(this);
               MainActivity.aswitch.setChecked(true);
           }






        } else {
            // While the timer is off, every call here stops the service, including the calls made
            // while the screen opens.
            FxService.stop(this);
        }


    }

    private void showDate2(int hour, int minute) {//到达关闭时间时关闭悬浮窗，对比同上
        EditText text = (EditText) findViewById(R.id.show2);
        text.setText(hour + "hour" + minute + "min");

        SimpleDateFormat t = new SimpleDateFormat("HH:mm");

        String time = t.format(new Date());




        SimpleDateFormat st = new SimpleDateFormat(String.format("%02d:%02d", hour, minute));

        String s_t = st.format(new Date());

        System.out.println( "time:"+time+ "         st:"+s_t);

        // Unlike showDate, nothing happens here while the timer is off; stopping in that case is
        // left to showDate and the handler.
        if (isOpen&&time!= null&&time.equals(s_t)) {


                FxService.stop(this);
            MainActivity.aswitch.setChecked(false);
        }
    }


    //每秒向handler发送一次消息，用以检查是否到达设定的时间
    public class TimeThread extends Thread {
        /**
         * Registering in the constructor, not in run, means the old ticker is interrupted even
         * before the new one starts.
         */
        TimeThread() {
            if (ticker != null) ticker.interrupt();
            ticker = this;
        }

        @Override
        public void run() {
            super.run();
            // The loop ends when the ticker is interrupted, by a newer ticker or by a tick with the
            // timer off; until then ticks keep coming after the activity closes.
            while (true)
                try {

                    Thread.sleep(1000 );
                    Message msg = new Message();
                    msg.what = MSG_ONE;
                    // Posting through the handler moves showDate, with its view and service calls,
                    // onto the main thread.
                    handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    return;
                }
        }
    }

    //放入sp中的时间如果真正的到时间就实现开关打开
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the main thread, where the activity and this handler were created; only
            // MSG_ONE is acted on.
            switch (msg.what) {
                case MSG_ONE:

                    // The stored flag is read again on every tick, so turning the timer off stops
                    // the service within about a second, once: the ticker then ends.
                    if (!preferences.getBoolean("ServiceOn", true)) {
                        FxService.stop(TimeActivity.this);
                        ticker.interrupt();
                    } else {
                        showDate(showtime1.getInt("hour",0), showtime1.getInt("minute",0));
                        showDate2(showtime2.getInt("hour",0), showtime2.getInt("minute",0));
                    }

                    break;


                default:
                    break;
            }
        }
    };



    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
    }


}
