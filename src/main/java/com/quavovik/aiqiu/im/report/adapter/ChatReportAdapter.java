/*
 * Supplies the rows of the report-reason list. It holds the caller's list and a selected index,
 * and draws the selected row with a checked drawable and every other row unchecked. A row tap is
 * forwarded to the OnitemClick listener with the row's current adapter position. Changing the
 * selection through setSelectIndex does not redraw anything, so the caller must notify afterwards,
 * as ChatReportActivity does.
 */
package com.quavovik.aiqiu.im.report.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.report.bean.ReportResponse;

import java.util.List;

public class ChatReportAdapter extends RecyclerView.Adapter<ChatReportAdapter.ReportHolder> {
    private Context context;
    private List<ReportResponse.Report> data;
    //当前选中项下标
    private int selectIndex = 0;
    private OnitemClick onitemClick;

    public ChatReportAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * on the next refresh.
     */
    public void setData(List<ReportResponse.Report> data){
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnitemClickLintener(OnitemClick onitemClick){
        this.onitemClick = onitemClick;
    }

    /**
     * Only stores the index; rows keep their old check state until the adapter is notified.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @Override
    public ReportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_chat_report_layout, parent, false);
        return new ReportHolder(view);
    }

    @Override
    public void onBindViewHolder(final ReportHolder holder, int position) {
        // Rows whose entry is null are left unbound.
        if (data != null && data.get(position) != null){
            Context context = holder.itemView.getContext();
            final ReportResponse.Report report = data.get(position);
            // Both branches set the drawable because holders are recycled; a reused holder would
            // otherwise keep a previous row's checked state.
            if (selectIndex == position){
                holder.ck_report.setBackgroundResource(R.drawable.pay_agreement_check);
            }else { holder.ck_report.setBackgroundResource(R.drawable.pay_agreement_uncheck); }
            holder.tv_report_content.setText(report.title);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onitemClick != null){
                        // Reads the holder's current position at tap time instead of capturing the
                        // bind-time position, which could be stale after the list changes.
                        onitemClick.onItemClick(holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, for example before setData is called.
        return data == null ? 0 : data.size();
    }

    public interface OnitemClick{
        void onItemClick(int position);
    }

    class ReportHolder extends RecyclerView.ViewHolder {
        ImageView ck_report;
        TextView tv_report_content;

        public ReportHolder(View itemView) {
            super(itemView);
            ck_report = (ImageView) itemView.findViewById(R.id.ck_report);
            tv_report_content = (TextView) itemView.findViewById(R.id.tv_report_content);
        }
    }
}
