/*
 * Lets the user turn message notification, sound and vibration on or off, keeping each switch in
 * step with the flags held in DemoHelper's DemoModel. onCreate first copies the three stored flags
 * onto the switches and only then attaches the change listeners, so that setup writes nothing back
 * to the model. Turning notification off hides the sound and vibrate rows and their dividers;
 * turning it on shows them again. The stored sound and vibrate flags stay as they are either way.
 * Only the header back area reacts to onClick.
 */
package welnetix.welnetix.activity;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;

import welnetix.welnetix.R;
import welnetix.welnetix.im.DemoHelper;
import welnetix.welnetix.im.DemoModel;
import welnetix.welnetix.utils.Logger;
import welnetix.welnetix.utils.MySwitchButton;

/**
 * 消息提醒界面
 */
public class SetMsgActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 声音设置
     */
    private Switch sw_sound;
    /**
     * 震动设置
     */
    private Switch sw_vibrate;
    /**
     * 消息提示设置
     */
    private Switch sw_notification;
    private RelativeLayout back;
    /**
     * Holds the stored notification, sound and vibrate flags; each switch listener writes straight
     * into it.
     */
    private DemoModel settingsModel;
    private EMChatOptions chatOptions;
    private Vibrator vibrator = null;
    /**
     * Same numbers as AudioManager's RINGER_MODE_SILENT, RINGER_MODE_VIBRATE and
     * RINGER_MODE_NORMAL.
     */
    public static final int RINGER_MODE_SILENT = 0;//代表静音
    public static final int RINGER_MODE_VIBRATE = 1;//代表震动
    public static final int RINGER_MODE_NORMAL = 2;//代表正常
    private AudioManager audio;
    private MySwitchButton aSwitch;
    private View divider1;
    private View divider2;
    private RelativeLayout rl_switch_notification;
    private RelativeLayout rl_switch_sound;
    private RelativeLayout rl_switch_vibrate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_msg);
        // Fetched before any switch is set, because each branch below reads it.
        settingsModel = DemoHelper.getInstance().getModel();
        chatOptions = EMChatManager.getInstance().getChatOptions();
        rl_switch_notification = (RelativeLayout) findViewById(R.id.rl_switch_notification);
        rl_switch_sound = (RelativeLayout) findViewById(R.id.rl_switch_sound);
        rl_switch_vibrate = (RelativeLayout) findViewById(R.id.rl_switch_vibrate);
        divider1 = findViewById(R.id.divider1);
        divider2 = findViewById(R.id.divider2);
        back= (RelativeLayout) findViewById(R.id.rl_left);
        sw_notification= (Switch) findViewById(R.id.sw_notification);
        sw_sound = (Switch) findViewById(R.id.sw_sound);
        sw_vibrate = (Switch) findViewById(R.id.sw_vibrate);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // 判断消息提醒是否开启
        if (settingsModel.getSettingMsgNotification()) {
            // The sound and vibrate rows and both dividers follow the notification flag, so a
            // disabled notification hides those choices on entry.
            sw_notification.setChecked(true);
            rl_switch_sound.setVisibility(View.VISIBLE);
            rl_switch_vibrate.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
        } else {
            sw_notification.setChecked(false);
            rl_switch_sound.setVisibility(View.GONE);
            rl_switch_vibrate.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }
        // The sound and vibrate switches show their stored flags even while their rows are hidden.
        if (settingsModel.getSettingMsgSound()) {
            sw_sound.setChecked(true);
        } else {
            sw_sound.setChecked(false);
        }
        if (settingsModel.getSettingMsgVibrate()) {
            sw_vibrate.setChecked(true);
        } else {
            sw_vibrate.setChecked(false);
        }
        back.setOnClickListener(this);
        // These rows also get this listener, but onClick only handles rl_left, so tapping a row
        // outside its switch changes nothing.
        rl_switch_notification.setOnClickListener(this);
        rl_switch_sound.setOnClickListener(this);
        rl_switch_vibrate.setOnClickListener(this);
        // 消息提示设置
        sw_notification
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            Logger.e("check"+isChecked);
                            // setChecked with the value the switch already holds does not fire
                            // this listener again, so these calls cause no loop.
                            sw_notification.setChecked(true);
                            rl_switch_sound.setVisibility(View.VISIBLE);
                            rl_switch_vibrate.setVisibility(View.VISIBLE);
                            divider1.setVisibility(View.VISIBLE);
                            divider2.setVisibility(View.VISIBLE);
                            // The flag is written after the views change. Turning notification off
                            // does not alter the stored sound or vibrate flags.
                            settingsModel.setSettingMsgNotification(true);
                        } else {
                            sw_notification.setChecked(false);
                            rl_switch_sound.setVisibility(View.GONE);
                            rl_switch_vibrate.setVisibility(View.GONE);
                            divider1.setVisibility(View.GONE);
                            divider2.setVisibility(View.GONE);
                            settingsModel.setSettingMsgNotification(false);
                        }
                    }
                });
        // 声音设置
        sw_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    // Writes the sound flag whether or not notification is on.
                    sw_sound.setChecked(true);
                    settingsModel.setSettingMsgSound(true);
                } else {
                    sw_sound.setChecked(false);
                    settingsModel.setSettingMsgSound(false);
                }
            }
        });
        // 震动设置
        sw_vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                if (isChecked) {
                    Log.i("tag", "开");
                    sw_vibrate.setChecked(true);
                    // Writes the vibrate flag on its own; nothing here triggers a test vibration.
                    settingsModel.setSettingMsgVibrate(true);
                } else {
                    sw_vibrate.setChecked(false);
                    settingsModel.setSettingMsgVibrate(false);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Only the back area is handled; other registered rows reach this switch with no matching
        // case.
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
        }
    }


}
