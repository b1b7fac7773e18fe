/*
 * Shows a list of report entries as rows with a check image and a title, marking one row as
 * selected. setData supplies the list and redraws all rows, setSelectIndex records which position
 * shows the checked image, and row taps are passed on as positions to an OnitemClick listener; the
 * adapter itself never changes selectIndex, so the listener decides how the selection moves.
 */
package com.quavovik.aiqiu.report.adapter;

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

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportHolder> {
    private List<ReportResponse.Report> data;
    /**
     * Position drawn with the checked image; it starts at 0, so the first row appears selected
     * until a caller changes it.
     */
    private int selectIndex = 0;

    private Context context;

    public ReportAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ReportResponse.Report> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    private OnitemClick onitemClick;

    public void setOnitemClickLintener(OnitemClick onitemClickLintener) {
        this.onitemClick = onitemClickLintener;

    }

    /**
     * Only stores the index; rows already on screen keep their image until they are bound again,
     * for example after setData or another notify call.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @Override
    public ReportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_report_layout, parent, false);
        ReportHolder holder = new ReportHolder(itemView);
        return holder;
    }


    @Override
    public void onBindViewHolder(final ReportHolder holder, int position) {
        // Leaves the row untouched when no list is set or the entry at this position is null.
        if (data == null || data.get(position) == null)
            return;
        final Context context = holder.itemView.getContext();
        final ReportResponse.Report bean = data.get(position);
        // 选中逻辑
        if (selectIndex == position) {
            holder.ck_report.setBackgroundResource(
                    R.drawable.pay_check);
        } else {
            holder.ck_report.setBackgroundResource(
                    R.drawable.pay_agreement_uncheck);
        }
        holder.tv_report_content.setText(bean.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onitemClick != null) {
                    // Reads the position at tap time rather than the bound position, so it stays
                    // correct after rows shift; it can be RecyclerView.NO_POSITION while the row
                    // is being removed.
                    onitemClick.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (data == null)
            return 0;
        else
            return data.size();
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

    public interface OnitemClick {
        public void onItemClick(int position);
    }

}
