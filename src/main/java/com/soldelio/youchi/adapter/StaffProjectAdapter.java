/*
 * Feeds a ListView with notice rows built from InformationsBean items. Each row shows the item's
 * title, a divider under every row except the last, and a red dot for items whose id is not yet
 * recorded as viewed. The viewed ids come from the shared preference key "StaffProject" and are
 * reread on every getView call, so a change saved elsewhere shows up the next time rows are drawn.
 */
package com.soldelio.youchi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldelio.youchi.bean.InformationsBean;
import com.soldelio.youchi.util.PreferenceHelper;
import com.soldelio.youchi.util.StringUtil;
import com.soldelio.youchianbao.R;

import java.util.List;

public class StaffProjectAdapter extends BaseAdapter {
    private Context context;
    private List<InformationsBean> mData;
    private String projectIds;

    public StaffProjectAdapter(Context mContext) {
        context = mContext;
    }

    /**
     * The list is held, not copied, and getCount and getView dereference it, so this has to be
     * called before the adapter is asked for rows.
     */
    public void setData(List<InformationsBean> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        /*
         * 从SharedPreferences中获取已经查看过的消息列表
         */
        projectIds = (String) PreferenceHelper.getFromSharedPreferences("StaffProject", String.class.getName());
        // A recycled row keeps its holder in the view tag, so the child lookups happen only when a
        // row is first inflated.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_staff_notice_item, null);
            holder.tvNoticeItemTitle = (TextView) convertView.findViewById(R.id.tv_notice_item_title);
            holder.ivLine = (ImageView) convertView.findViewById(R.id.iv_line);
            holder.ivRedIcon = (ImageView) convertView.findViewById(R.id.iv_red_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set visibility because a recycled row may still carry the state of the row
        // it showed before.
        if (position != mData.size() - 1) {
            holder.ivLine.setVisibility(View.VISIBLE);
        } else {
            holder.ivLine.setVisibility(View.GONE);
        }
        holder.tvNoticeItemTitle.setText(mData.get(position).title);

        /*
         * 判断这条消息是否已经查看过,根据情况隐藏或显示红点提示
         */
        if (StringUtil.isNotEmpty(projectIds) && projectIds.contains("%" + mData.get(position).id + "%")) {
            // Reached only when the id, wrapped in percent signs, is in the stored string. The
            // wrapping keeps one id from matching inside another: with stored "%12%", id 1
            // searches for "%1%", finds nothing, and the dot stays visible.
            holder.ivRedIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.ivRedIcon.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvNoticeItemTitle;
        ImageView ivLine;
        ImageView ivRedIcon;
    }
}
