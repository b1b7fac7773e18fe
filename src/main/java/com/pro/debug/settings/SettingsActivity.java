/*
 * Debug settings screen that edits state on the object returned by ProDebugEggs.getInstance() and
 * reports each change through its mSettings listener, an ISettings. onCreate looks up the views,
 * wires every button to onClick and paints each toggle "on" from the current flags. onClick then
 * branches by view id. Text buttons forward non-empty fields and close the screen, while toggle
 * buttons flip a flag, repaint the drawable and notify the listener without closing.
 */
package com.pro.debug.settings;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pro.debug.ProDebugEggs;
import com.pro.debug.R;

/**
 * 设置类
 */
public class SettingsActivity extends Activity implements View.OnClickListener {

    private TextView tv_title;
    private LinearLayout btn_go_back;

    public EditText ed_set_userid;
    public EditText ed_set_userid51;
    public EditText ed_set_token;
    public EditText ed_set_url;

    public TextView btn_set_userid;
    public TextView btn_set_pre_environment;
    public TextView btn_set_test_environment;
    public TextView btn_set_url;
    public TextView btn_set_log_print;
    public TextView btn_set_settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before the lookups below, which would otherwise find no views.
        setContentView(R.layout.activity_my_debug_settings);
        ProDebugEggs.getInstance().mActivityIntent.addActivity(SettingsActivity.this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_go_back = (LinearLayout) findViewById(R.id.btn_go_back);
        btn_go_back.setVisibility(View.VISIBLE);
        btn_go_back.setOnClickListener(this);
        tv_title.setText("设置参数");

        ed_set_userid = (EditText) findViewById(R.id.ed_debug_set_userid);
        ed_set_userid51 = (EditText) findViewById(R.id.ed_debug_set_userid51);
        ed_set_token = (EditText) findViewById(R.id.ed_debug_set_token);
        ed_set_url = (EditText) findViewById(R.id.ed_debug_set_base_url);
        btn_set_userid = (TextView) findViewById(R.id.tv_debug_set_userid);
        btn_set_url = (TextView) findViewById(R.id.tv_debug_set_base_url);
        btn_set_pre_environment = (TextView) findViewById(R.id.tv_debug_set_prepare_environment);
        btn_set_test_environment = (TextView) findViewById(R.id.tv_debug_set_test_environment);
        btn_set_log_print = (TextView) findViewById(R.id.tv_debug_set_log_boolen);
        btn_set_settings = (TextView) findViewById(R.id.tv_debug_set_settings_boolen);
        btn_set_userid.setOnClickListener(this);
        btn_set_url.setOnClickListener(this);
        btn_set_pre_environment.setOnClickListener(this);
        btn_set_test_environment.setOnClickListener(this);
        btn_set_log_print.setOnClickListener(this);
        btn_set_settings.setOnClickListener(this);

        // Only the "on" state is painted here; an unset flag leaves the layout's own background.
        if (ProDebugEggs.getInstance().isLocalSettings)
            btn_set_settings.setBackgroundResource(R.drawable.on);
        if (ProDebugEggs.getInstance().isPrepareEvm)
            btn_set_pre_environment.setBackgroundResource(R.drawable.on);
        if (ProDebugEggs.getInstance().isTestEvm)
            btn_set_test_environment.setBackgroundResource(R.drawable.on);
        if (ProDebugEggs.getInstance().isLogPrint)
            btn_set_log_print.setBackgroundResource(R.drawable.on);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_go_back) {
            finish();
        } else if (id == R.id.tv_debug_set_userid) {
            // The emptiness check runs on the raw text but the value sent is trimmed, so input
            // made only of spaces is forwarded as an empty string.
            if (!TextUtils.isEmpty(ed_set_userid.getText().toString()))
                ProDebugEggs.getInstance().mSettings.onSetUserIdListener(ed_set_userid.getText().toString().trim());
            // The same button sends the token and the user id; either field may be blank, and each
            // non-empty one is sent in its own call.
            if (!TextUtils.isEmpty(ed_set_token.getText().toString()))
                ProDebugEggs.getInstance().mSettings.onSetTokenListener(ed_set_token.getText().toString().trim());
            // The screen closes even when both fields were empty and nothing was sent.
            finish();
        } else if (id == R.id.tv_debug_set_prepare_environment) {
            // Turning this toggle off sets evmFlag to 0. Turning it on sets evmFlag to 1 and
            // switches the test toggle off, so clicks here never leave both environment flags on.
            if (ProDebugEggs.getInstance().isPrepareEvm) {
                ProDebugEggs.getInstance().evmFlag = 0;
                ProDebugEggs.getInstance().isPrepareEvm = false;
                btn_set_pre_environment.setBackgroundResource(R.drawable.off);
            } else {
                ProDebugEggs.getInstance().evmFlag = 1;
                ProDebugEggs.getInstance().isPrepareEvm = true;
                if (ProDebugEggs.getInstance().isTestEvm) {
                    ProDebugEggs.getInstance().isTestEvm = false;
                    btn_set_test_environment.setBackgroundResource(R.drawable.off);
                }
                btn_set_pre_environment.setBackgroundResource(R.drawable.on);
            }

            // The listener gets the new evmFlag after the flags and drawables are updated; for
            // example, it gets 1 after this toggle is switched on.
            ProDebugEggs.getInstance().mSettings.onSetEnvironmentChangeListener(ProDebugEggs.getInstance().evmFlag);
        } else if (id == R.id.tv_debug_set_test_environment) {
            // Mirror of the prepare toggle: off sets evmFlag to 0, and on sets it to 2 and clears
            // isPrepareEvm along with its drawable.
            if (ProDebugEggs.getInstance().isTestEvm) {
                ProDebugEggs.getInstance().evmFlag = 0;
                ProDebugEggs.getInstance().isTestEvm = false;
                btn_set_test_environment.setBackgroundResource(R.drawable.off);
            } else {
                ProDebugEggs.getInstance().evmFlag = 2;
                ProDebugEggs.getInstance().isTestEvm = true;
                if (ProDebugEggs.getInstance().isPrepareEvm) {
                    ProDebugEggs.getInstance().isPrepareEvm = false;
                    btn_set_pre_environment.setBackgroundResource(R.drawable.off);
                }
                btn_set_test_environment.setBackgroundResource(R.drawable.on);
            }

            // The listener is notified even when the click turned the toggle off, so it then
            // receives 0.
            ProDebugEggs.getInstance().mSettings.onSetEnvironmentChangeListener(ProDebugEggs.getInstance().evmFlag);
        } else if (id == R.id.tv_debug_set_base_url) {
            // Unlike the user id, the URL is sent without trimming.
            if (!TextUtils.isEmpty(ed_set_url.getText().toString()))
                ProDebugEggs.getInstance().mSettings.onInputEnvironmentListener(ed_set_url.getText().toString());
            finish();
        } else if (id == R.id.tv_debug_set_log_boolen) {
            // Each click inverts isLogPrint.
            if (ProDebugEggs.getInstance().isLogPrint) {
                ProDebugEggs.getInstance().isLogPrint = false;
                btn_set_log_print.setBackgroundResource(R.drawable.off);
            } else {
                ProDebugEggs.getInstance().isLogPrint = true;
                btn_set_log_print.setBackgroundResource(R.drawable.on);
            }
            // Notifying after the flip means the listener always receives the same value as the
            // stored flag.
            ProDebugEggs.getInstance().mSettings.onLogPrintStatusChangeListener(ProDebugEggs.getInstance().isLogPrint);
        } else if (id == R.id.tv_debug_set_settings_boolen) {
            // Same pattern for isLocalSettings: flip the flag, repaint the drawable, then notify
            // the listener with the new value.
            if (ProDebugEggs.getInstance().isLocalSettings) {
                ProDebugEggs.getInstance().isLocalSettings = false;
                btn_set_settings.setBackgroundResource(R.drawable.off);
            } else {
                ProDebugEggs.getInstance().isLocalSettings = true;
                btn_set_settings.setBackgroundResource(R.drawable.on);
            }
            ProDebugEggs.getInstance().mSettings.onLocalSettingsStatusChangeListener(ProDebugEggs.getInstance().isLocalSettings);
        }
    }
}
