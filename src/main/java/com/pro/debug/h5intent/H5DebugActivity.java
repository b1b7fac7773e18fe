/*
 * Debug screen that sends a URL typed into a text field on through the shared debug object.
 * onCreate inflates the layout, registers this activity through
 * ProDebugEggs.getInstance().mActivityIntent, then wires the views. A click on the commit button
 * packs the URL into a Bundle under the key "hybrid_url" and passes it to intentActivity, choosing
 * the target name by the hybrid checkbox.
 */
package com.pro.debug.h5intent;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pro.debug.ProDebugEggs;
import com.pro.debug.R;

/**
 * H5调试界面
 */
public class H5DebugActivity extends Activity implements View.OnClickListener {

    private TextView tv_title;
    private LinearLayout btn_go_back;
    private Button btn_intent;

    private CheckBox cb_hybrid;

    private EditText ed_h5_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById only finds views in the
        // content set here.
        setContentLayout();
        ProDebugEggs.getInstance().mActivityIntent.addActivity(H5DebugActivity.this);
        initView();
    }

    public void setContentLayout() {
        setContentView(R.layout.activity_my_debug_h5);
    }

    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_go_back = (LinearLayout) findViewById(R.id.btn_go_back);
        cb_hybrid = (CheckBox) findViewById(R.id.tv_debug_set_hybrid_boolen);

        btn_go_back.setVisibility(View.VISIBLE);
        btn_go_back.setOnClickListener(this);
        tv_title.setText("H5调试");

        ed_h5_url = (EditText) findViewById(R.id.et_h5_url);
        btn_intent = (Button) findViewById(R.id.debug_btn_commit);
        btn_intent.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_go_back) {
            finish();
        } else if (id == R.id.debug_btn_commit) {
            Bundle bundle = new Bundle();
            // The text is passed as typed, without trimming or any check, so an empty field still
            // triggers the call.
            bundle.putString("hybrid_url", ed_h5_url.getText().toString());
            // When checked, the name "HybridActivity" is sent; when unchecked, an empty name is
            // sent with the same bundle.
            if (cb_hybrid.isChecked()) {
                ProDebugEggs.getInstance().mActivityIntent.intentActivity("HybridActivity", bundle);
            } else {
                ProDebugEggs.getInstance().mActivityIntent.intentActivity("", bundle);
            }
        }
    }
}
