/*
 * Debug screen that reuses the H5 layout to send a typed URL under the name "U51WeexActivity".
 * onCreate sets the layout, registers this activity with
 * ProDebugEggs.getInstance().mActivityIntent and then wires the views. A click on the commit
 * button packs the field text into a Bundle under "hybrid_url", the same key the H5 screen uses,
 * and passes it to intentActivity.
 */
package com.pro.debug.h5intent;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pro.debug.ProDebugEggs;
import com.pro.debug.R;

public class WeexDebugActivity extends Activity implements View.OnClickListener {
    private TextView tv_title;
    private LinearLayout btn_go_back;

    private EditText ed_h5_url;
    private Button btn_intent;
    private RelativeLayout rl_debug_h5_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout();
        ProDebugEggs.getInstance().mActivityIntent.addActivity(WeexDebugActivity.this);
        initView();
    }

    public void setContentLayout() {
        setContentView(R.layout.activity_my_debug_h5);
    }

    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_go_back = (LinearLayout) findViewById(R.id.btn_go_back);
        btn_go_back.setVisibility(View.VISIBLE);
        btn_go_back.setOnClickListener(this);
        tv_title.setText("Weex调试");

        // rl_debug_h5_top is hidden with GONE, so that section of the layout shared with the H5
        // screen takes no space here.
        rl_debug_h5_top = (RelativeLayout) findViewById(R.id.rl_debug_h5_top);

        ed_h5_url = (EditText) findViewById(R.id.et_h5_url);
        btn_intent = (Button) findViewById(R.id.debug_btn_commit);
        btn_intent.setOnClickListener(this);
        rl_debug_h5_top.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_go_back) {
            finish();
        } else if (id == R.id.debug_btn_commit) {
            Bundle bundle = new Bundle();
            // The field text goes out untrimmed and unchecked, so an empty field still triggers
            // the call.
            bundle.putString("hybrid_url", ed_h5_url.getText().toString());
            ProDebugEggs.getInstance().mActivityIntent.intentActivity("U51WeexActivity", bundle);
        }
    }
}
