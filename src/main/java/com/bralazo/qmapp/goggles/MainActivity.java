/*
 * Controls the screen tint. The switch starts and binds FxService, and the binder from that
 * binding is the only path by which seek-bar and colour-button events reach the overlay, so those
 * events do nothing while no binder is held. A separate button opens the settings screen.
 */
package com.bralazo.qmapp.goggles;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.facebook.appevents.AppEventsLogger;

/**
 * 主界面：悬浮窗的开关、透明度与颜色，以及进入设置界面
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Points at the most recently created instance; the tests check that it is the launched
     * activity.
     */
    public static MainActivity m_this;

    /**
     * Static so TimeActivity can switch the tint on and off at the set times.
     */
    static SwitchCompat aswitch;

    private SeekBar seekBar;

    /**
     * Null until onServiceConnected runs, and null again after unbinding or a lost connection,
     * which is why every use checks it first.
     */
    private FxService.MyBinder binder;//绑定FxService后得到，用以更新悬浮窗

    /**
     * One connection object serves both bindService and unbindService, so the unbind matches the
     * bind made when the switch went on.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (FxService.MyBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        m_this = this;

        aswitch = (SwitchCompat) findViewById(R.id.switch1);
        seekBar = (SeekBar) findViewById(R.id.seekBar);

        //打开或关闭悬浮窗
        aswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FxService.start(MainActivity.this);
                    // Starting before binding keeps the service alive on its own once it is
                    // unbound; binding only supplies the binder, which arrives asynchronously.
                    bindService(new Intent(MainActivity.this, FxService.class), connection, BIND_AUTO_CREATE);
                } else {
                    // Unbinding first removes the auto-create binding, so the stop that follows is
                    // enough to end the service.
                    unbindService(connection);
                    binder = null;
                    FxService.stop(MainActivity.this);
                }
            }
        });

        //改变透明度
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes made before the binder arrives, or while the tint is off, are dropped
                // rather than replayed later.
                if (binder != null) {
                    binder.update(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        //改变颜色，按钮依次对应颜色1到4
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button4};
        for (int i = 0; i < buttons.length; i++) {
            // Copies the index into a final so each listener keeps its own number: button1 sends 1
            // and button4 sends 4.
            final int id = i + 1;
            findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (binder != null) {
                        binder.change(id);
                    }
                }
            });
        }

        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Setting.class));
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with activateApp in onResume, so app event logging brackets each period the
        // screen is in front.
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
    }
}
