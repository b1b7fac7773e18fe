/*
 * Shows one logged request in full: URL, status code, headers, params and response lines. onCreate
 * reads the int extra "position" from the launching intent before initView. This order matters
 * because initView ends by calling setData, which uses that value as an index into the shared
 * ProDebugEggs.getInstance().requests list. setData joins the responses array into the reusable
 * StringBuffer and copies each field into its TextView.
 */
package com.pro.debug.requestlog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pro.debug.ProDebugEggs;
import com.pro.debug.R;
import com.pro.debug.requestlog.bean.DebugLogBean;

import java.util.List;

public class RequestLogDetailActivity extends Activity implements View.OnClickListener {

    private TextView tv_title;
    private LinearLayout btn_go_back;

    private TextView debugUrl;
    private TextView debugCode;
    private TextView debugHeaders;
    private TextView debugParams;
    private TextView debugResponse;
    private List<DebugLogBean> debugLogList;
    private int position;
    private StringBuffer stringBuffer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_debug_log_detail);
        ProDebugEggs.getInstance().mActivityIntent.addActivity(RequestLogDetailActivity.this);
        // The log list sets this extra to an index already converted to storage order, so it is
        // used directly here.
        position = getIntent().getExtras().getInt("position");
        initView();
    }

    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_go_back = (LinearLayout) findViewById(R.id.btn_go_back);
        btn_go_back.setVisibility(View.VISIBLE);
        btn_go_back.setOnClickListener(this);
        tv_title.setText("接口日志列表");

        debugUrl = (TextView) findViewById(R.id.tv_debug_log_detail_url);
        debugCode = (TextView) findViewById(R.id.tv_debug_log_detail_code);
        debugHeaders = (TextView) findViewById(R.id.tv_debug_log_detail_headers);
        debugParams = (TextView) findViewById(R.id.tv_debug_log_detail_params);
        debugResponse = (TextView) findViewById(R.id.tv_debug_log_detail_response);
        stringBuffer = new StringBuffer();
        setData();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_go_back) {
            finish();
        }
    }

    public void setData() {
        debugLogList = ProDebugEggs.getInstance().requests;
        // position must lie within the list, or get throws IndexOutOfBoundsException.
        DebugLogBean bean = debugLogList.get(position);
        String[] responses = bean.responses;
        // Clearing the buffer first lets setData run again without appending onto earlier text.
        if (stringBuffer.length() != 0)
            stringBuffer.delete(0, stringBuffer.length());
        if (responses != null) {
            for (String response : responses) {
                // Each response line gets a trailing newline; for example {"a","b"} becomes
                // "a\nb\n". When responses is null, the response view keeps whatever text it had.
                stringBuffer.append(response + "\n");
            }
            debugResponse.setText("" + stringBuffer.toString());
        }
        // Concatenating with "" shows a null field as the text "null".
        debugCode.setText("" + bean.code);
        debugParams.setText("" + bean.params);
        debugHeaders.setText("" + bean.headers);
        debugUrl.setText("" + bean.url);
    }
}
