/*
 * Adapter that renders logged requests in a ListView in reverse storage order, showing each
 * entry's code and URL. setRequestLogList must be called before the list is drawn, because
 * getCount and getView read requestLogs directly; it also triggers a refresh. getView reuses
 * recycled rows through a ViewHolder stored in the view tag.
 */
package com.pro.debug.requestlog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pro.debug.R;
import com.pro.debug.requestlog.bean.DebugLogBean;

import java.util.List;

public class LogListAdapter extends BaseAdapter {
    private Context context;
    private ViewHolder holder;
    private List<DebugLogBean> requestLogs;

    public LogListAdapter(Context context) {
        this.context = context;
    }

    public void setRequestLogList(List<DebugLogBean> requestLogs) {
        this.requestLogs = requestLogs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (requestLogs.size() > 0) ? requestLogs.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The row position itself serves as the id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        int number;
        // A new row is inflated and its two TextViews are looked up once; recycled rows fetch them
        // from the tag instead.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_list_request_log, null);
            holder.request_log_code = (TextView) convertView.findViewById(R.id.item_list_request_log_code);
            holder.request_log_url = (TextView) convertView.findViewById(R.id.item_list_request_log_url);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (requestLogs.size() > 0) {
            // newest entry first
            number = requestLogs.size() - position - 1;
            holder.request_log_code.setText("code:" + requestLogs.get(number).code);
            holder.request_log_url.setText(requestLogs.get(number).url);
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView request_log_code;
        private TextView request_log_url;
    }

}
