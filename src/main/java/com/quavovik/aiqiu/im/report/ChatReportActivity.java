/*
 * Lets the user report a chat partner. It reads the reported user's id and name from the launching
 * intent's extras and builds a fixed list of six report reasons. The reasons are shown in a
 * RecyclerView where one row is checked at a time. The submit button sends the chosen reason id
 * and the trimmed description to ChatReportPresenter, whose result comes back through
 * setChatReportSuccess or setChatReportFail as a toast. initView uses the adapter and list created
 * in dealLogicBeforeInitView, so those must run first.
 */
package com.quavovik.aiqiu.im.report;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.common.utils.ScreenUtil;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.custom.view.LinearRvDecoration;
import com.quavovik.aiqiu.im.base.ImConstants;
import com.quavovik.aiqiu.im.report.adapter.ChatReportAdapter;
import com.quavovik.aiqiu.im.report.mvp.ChatReportContract;
import com.quavovik.aiqiu.im.report.mvp.ChatReportPresenter;
import com.quavovik.aiqiu.report.bean.ReportResponse;

import java.util.ArrayList;
import java.util.List;

public class ChatReportActivity extends BaseActivity implements ChatReportContract.IChatReportView {

    //当前选中的举报类型下标
    private int selectIndex = 0;
    /**
     * The same list object is handed to the adapter by setData, so clearing it in onDestroy also
     * empties the adapter's data.
     */
    private List<ReportResponse.Report> data;

    /**
     * Package-private so ChatReportActivity_ViewBinding can assign these views during
     * ButterKnife.bind.
     */
    RecyclerView recyclerView;
    EditText ed_chat_report_content;
    TextView chat_report_number ,tv_chat_report_btn;
    //举报理由及被举报用户
    private String chooseId,reportedId,reportedName;
    private ChatReportAdapter adapter;
    private Bundle bundle;
    private ChatReportPresenter presenter;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_chat_report);
        // Binding comes after the layout is set because the required views are looked up in it,
        // and a missing one throws.
        ButterKnife.bind(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        bundle = getIntent().getExtras();
        // Without extras, reportedId and reportedName stay null and are still passed to the
        // presenter on submit.
        if (bundle != null){
           reportedId =  bundle.getString(ImConstants.CHAT_SESSION_USER_ID);
           reportedName =  bundle.getString(ImConstants.CHAT_SESSION_USER_NAME);
        }
        presenter = new ChatReportPresenter(this);
        adapter = new ChatReportAdapter(this);
        data = new ArrayList<>();

        // Each id is what gets sent as reportReason, while the title is only displayed.
        ReportResponse.Report report = new ReportResponse.Report();
        report.id = "MAN_MA";
        report.title = "威胁辱骂";
        data.add(report);

        report = new ReportResponse.Report();
        report.id = "SE_QIN_DI_SHU";
        report.title = "色情骚扰";
        data.add(report);
        report = new ReportResponse.Report();
        report.id = "GUANG_GAO";
        report.title = "垃圾广告";
        data.add(report);
        report = new ReportResponse.Report();
        report.id = "BAO_LI";
        report.title = "血腥暴力";
        data.add(report);
        report = new ReportResponse.Report();
        report.id = "WEI_FA";
        report.title = "违法乱纪";
        data.add(report);
        report = new ReportResponse.Report();
        report.id = "OTHER";
        report.title = "其他";
        data.add(report);
        // Index 0 ("MAN_MA") is preselected, matching the adapter's own default selectIndex of 0,
        // so the first row shows as checked before any click.
        chooseId=data.get(selectIndex).id;
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText(getApplicationContext().getResources().getString(R.string.chat_report));
    }

    @Override
    public void initView() {
        tv_chat_report_btn.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The divider is 0.4dp converted to pixels for this screen's density.
        recyclerView.addItemDecoration(new LinearRvDecoration(RecyclerView.VERTICAL, ScreenUtil.dip2px(this,0.4f),
                getApplicationContext().getResources().getColor(R.color.gray_setting_line)));
        recyclerView.setAdapter(adapter);
        adapter.setData(data);
    }

    @Override
    public void dealLogicAfterInitView() {
        ed_chat_report_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text, so typing "  ab " shows "2/200".
                chat_report_number.setText(String.format("%d/200",s.toString().trim().length()));
            }
        });

        adapter.setOnitemClickLintener(new ChatReportAdapter.OnitemClick() {
            @Override
            public void onItemClick(int position) {
                // Both chooseId and the adapter's index are updated; the full refresh redraws the
                // previously checked row as unchecked.
                selectIndex = position;
                chooseId=data.get(position).id;
                adapter.setSelectIndex(selectIndex);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.tv_chat_report_btn){
            // An empty description is still submitted; only surrounding whitespace is removed.
            String report_info = ed_chat_report_content.getText().toString().trim();
            presenter.setChatReport(reportedId,reportedName,chooseId,report_info);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chooseId = null;
        reportedId = null;
        reportedName = null;
        selectIndex = 0;
        // Clearing the shared list also leaves the adapter with zero items if it is still
        // referenced.
        if (data != null){
            data.clear();
            data = null;
        }
        adapter = null;
        presenter = null;
        bundle = null;
    }

    /**
     * Shows the server's message on success; failures may carry the server message or a fixed
     * fallback text from the presenter.
     */
    @Override
    public void setChatReportSuccess(String info) {
        showToast(info);
    }

    @Override
    public void setChatReportFail(String info) {
        showToast(info);
    }
}
