/*
 * Shows the debug menu screen. onCreate inflates the list layout, registers the screen with the
 * navigation hook held by the ProDebugEggs singleton, then wires the rows so each one opens its
 * own debug screen. setContentLayout must run before initView, because every findViewById lookup
 * needs the inflated layout. The screen also shows the channel name stored on the singleton, and
 * clears the singleton's inDebugModule flag when it stops.
 */
package com.pro.debug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pro.debug.activityintent.IntentListActivity;
import com.pro.debug.h5intent.H5DebugActivity;
import com.pro.debug.h5intent.WeexDebugActivity;
import com.pro.debug.requestlog.RequestLogListActivity;
import com.pro.debug.settings.SettingsActivity;

public class MineDebugActivity extends Activity implements View.OnClickListener {
    private LinearLayout btn_go_back;
    private TextView tv_title;
    private ScrollView mScrollView;
    private RelativeLayout rl_h5_input_url;
    private RelativeLayout rl_request_log;
    private RelativeLayout rl_request_intent;
    private RelativeLayout rl_params_setting;
    private RelativeLayout rl_input_weex;
    /**
     * Shows ProDebugEggs.channelName, read once in initView, so a later setChannelName call only
     * appears after this screen is created again.
     */
    private TextView tv_app_channel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout();
        // Expects setIntentActivity to have been called on the singleton before this screen opens,
        // since mActivityIntent is used without a check.
        ProDebugEggs.getInstance().mActivityIntent.addActivity(this);
        initView();
    }

    public void setContentLayout() {
        setContentView(R.layout.activity_my_debug_list);
    }

    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_go_back = (LinearLayout) findViewById(R.id.btn_go_back);
        // The back row is made visible and routed to onClick, which finishes this activity.
        btn_go_back.setVisibility(View.VISIBLE);
        btn_go_back.setOnClickListener(this);
        tv_title.setText("调试列表");
        mScrollView = (ScrollView) findViewById(R.id.debug_scrollView);
        rl_h5_input_url = (RelativeLayout) findViewById(R.id.rl_h5_input_url);
        rl_request_log = (RelativeLayout) findViewById(R.id.rl_request_log);
        rl_request_intent = (RelativeLayout) findViewById(R.id.rl_request_intent);
        rl_params_setting = (RelativeLayout) findViewById(R.id.rl_params_setting);
        rl_input_weex = (RelativeLayout) findViewById(R.id.rl_input_weex);
        tv_app_channel = (TextView) findViewById(R.id.tv_app_channel_name);
        rl_h5_input_url.setOnClickListener(this);
        rl_request_log.setOnClickListener(this);
        rl_request_intent.setOnClickListener(this);
        rl_params_setting.setOnClickListener(this);
        rl_input_weex.setOnClickListener(this);
        // Only copies the current value; the text is not kept in sync with the field.
        tv_app_channel.setText(ProDebugEggs.getInstance().channelName);

    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; an id not listed here is ignored, and the scroll
        // view gets no listener.
        int id = v.getId();
        if (id == R.id.btn_go_back) {
            finish();
        } else if (id == R.id.rl_h5_input_url) {
            // Each row starts its screen on top of this one, so going back from it returns to this
            // menu.
            startActivity(new Intent(MineDebugActivity.this, H5DebugActivity.class));
        } else if (id == R.id.rl_input_weex) {
            startActivity(new Intent(MineDebugActivity.this, WeexDebugActivity.class));
        } else if (id == R.id.rl_request_log) {
            startActivity(new Intent(MineDebugActivity.this, RequestLogListActivity.class));
        } else if (id == R.id.rl_request_intent) {
            startActivity(new Intent(MineDebugActivity.this, IntentListActivity.class));
        } else if (id == R.id.rl_params_setting) {
            startActivity(new Intent(MineDebugActivity.this, SettingsActivity.class));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, including when one of the launched debug screens covers this menu,
        // so the flag is false while a sub screen is open.
        ProDebugEggs.getInstance().inDebugModule = false;
    }

}
