/*
 * Lets a tester open host-app screens through the IActivityIntent hook held by ProDebugEggs. Two
 * fixed rows open the screens named PersonalActivity and MarketActivity, and a text field sends
 * any name typed into it. Like the debug menu, the screen registers itself with the hook in
 * onCreate, so setIntentActivity must already have run.
 */
package com.pro.debug.activityintent;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pro.debug.ProDebugEggs;
import com.pro.debug.R;

public class IntentListActivity extends Activity implements View.OnClickListener {
    private LinearLayout btn_go_back;
    private TextView tv_title;
    private RelativeLayout rl_intent_personal;
    private RelativeLayout rl_intent_market;
    /**
     * Bound to the ed_request_intent_params view; its text is sent as the market_params extra.
     */
    private EditText ed_intent_params;
    private EditText ed_intent_tag;
    private TextView tv_intent_tag_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_debug_intent_list);
        // Registration comes straight after setContentView and before any view lookup, matching
        // the debug menu.
        ProDebugEggs.getInstance().mActivityIntent.addActivity(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_go_back = (LinearLayout) findViewById(R.id.btn_go_back);
        btn_go_back.setVisibility(View.VISIBLE);
        btn_go_back.setOnClickListener(this);
        tv_title.setText("调试列表");
        rl_intent_personal = (RelativeLayout) findViewById(R.id.rl_intent_personal);
        rl_intent_market = (RelativeLayout) findViewById(R.id.rl_intent_market);
        ed_intent_params = (EditText) findViewById(R.id.ed_request_intent_params);
        ed_intent_tag = (EditText) findViewById(R.id.ed_intent_tag);
        tv_intent_tag_submit = (TextView) findViewById(R.id.tv_intent_tag_submit);
        rl_intent_personal.setOnClickListener(this);
        rl_intent_market.setOnClickListener(this);
        tv_intent_tag_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_go_back) {
            finish();
        } else if (id == R.id.rl_intent_personal) {
            // Opens the named screen without extras.
            ProDebugEggs.getInstance().mActivityIntent.intentActivity("PersonalActivity");
        } else if (id == R.id.rl_intent_market) {
            Bundle bundle = new Bundle();
            // Reads the field at click time, so an empty field sends an empty string rather than
            // omitting the key.
            bundle.putString("market_params", ed_intent_params.getText().toString());
            ProDebugEggs.getInstance().mActivityIntent.intentActivity("MarketActivity", bundle);
        } else if (id == R.id.tv_intent_tag_submit) {
            // Passes the typed name unchanged, with no trimming; how an unknown or empty name is
            // handled depends on the IActivityIntent implementation.
            ProDebugEggs.getInstance().mActivityIntent.intentActivity(ed_intent_tag.getText().toString());
        }
    }
}
