/*
 * Lists every logged request, newest first, and opens the detail screen for a tapped row. initView
 * creates the adapter over an empty list. getRequestLogBean then swaps in the shared
 * ProDebugEggs.getInstance().requests list when it is not null. The click listener later reads the
 * same field requestLogs, so the rows and the computed positions refer to one list.
 */
package com.pro.debug.requestlog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pro.debug.ProDebugEggs;
import com.pro.debug.R;
import com.pro.debug.requestlog.adapter.LogListAdapter;
import com.pro.debug.requestlog.bean.DebugLogBean;

import java.util.ArrayList;
import java.util.List;

public class RequestLogListActivity extends Activity implements View.OnClickListener {

    private TextView tv_title;
    private LinearLayout btn_go_back;

    public ListView listView;
    private LogListAdapter mAdapter;
    private List<DebugLogBean> requestLogs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout();
        ProDebugEggs.getInstance().mActivityIntent.addActivity(RequestLogListActivity.this);
        initView();
    }

    public void setContentLayout() {
        setContentView(R.layout.activity_my_debug_request_log);
    }

    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_go_back = (LinearLayout) findViewById(R.id.btn_go_back);
        btn_go_back.setVisibility(View.VISIBLE);
        btn_go_back.setOnClickListener(this);
        tv_title.setText("接口日志列表");

        // Starting with an empty list gives getCount a list to read even when no shared log
        // exists.
        requestLogs = new ArrayList<>();
        listView = (ListView) findViewById(R.id.lv_request_log);
        mAdapter = new LogListAdapter(RequestLogListActivity.this);
        mAdapter.setRequestLogList(requestLogs);
        listView.setAdapter(mAdapter);
        getRequestLogBean();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list is shown newest first, so map the row back to its index
                Bundle bundle = new Bundle();
                // For example, with 5 entries row 0 maps to index 4 and row 4 maps to index 0,
                // matching the order LogListAdapter uses.
                bundle.putInt("position", requestLogs.size()-position-1);
                Intent intent = new Intent(RequestLogListActivity.this, RequestLogDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /**
     * 获取接口日志列表
     */
    public List<DebugLogBean> getRequestLogBean() {
        // When the shared list is null, the empty local list stays, so the screen shows no rows.
        if (ProDebugEggs.getInstance().requests != null) {
            requestLogs = ProDebugEggs.getInstance().requests;
        }

        // Handing the list to the adapter also calls notifyDataSetChanged, which refreshes the
        // rows; the adapter holds the same list reference rather than a copy.
        mAdapter.setRequestLogList(requestLogs);
        return requestLogs;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_go_back) {
            finish();
        }
    }

}
