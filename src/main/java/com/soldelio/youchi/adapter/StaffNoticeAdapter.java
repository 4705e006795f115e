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

/** 通知
 */

public class StaffNoticeAdapter extends BaseAdapter{
	
	private Context context;
	private List<InformationsBean> mData;
	private  String noticeIds;
	
	public StaffNoticeAdapter(Context mContext){
		context=mContext;
	}
	
	/**
	 * Keeps a reference to the caller's list. It must be set before the adapter is attached,
	 * because getCount reads mData.
	 */
	public void setData(List<InformationsBean>data){
		this.mData=data;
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Reloaded on each bind from the "StaffNotice" key that StaffNoticeActivity appends to
		// when an item is opened. This way read dots update without resetting the data.
		noticeIds=(String) PreferenceHelper.getFromSharedPreferences("StaffNotice",
				String.class.getName());
		
		ViewHolder holder; 
		
		if(convertView==null){
			
			holder =new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_staff_notice_item, null);
			
			holder.tvNoticeItemTitle=(TextView) convertView.findViewById(R.id.tv_notice_item_title);
			holder.ivLine=(ImageView) convertView.findViewById(R.id.iv_line);
			holder.ivRedIcon=(ImageView) convertView.findViewById(R.id.iv_red_icon);
			convertView.setTag(holder);
		}else {
			
			holder=(ViewHolder) convertView.getTag();
		}

		// The divider is hidden only under the last row.
		if(position!=mData.size()-1){
			
			holder.ivLine.setVisibility(View.VISIBLE);
		}else{
			holder.ivLine.setVisibility(View.GONE);
		}
		
		holder.tvNoticeItemTitle.setText(mData.get(position).title);
		
		// The red dot shows unless the stored string contains "%id%". The % delimiters keep id 3
		// from matching id 13.
		if (StringUtil.isNotEmpty(noticeIds)) {
			if (noticeIds.contains("%"+mData.get(position).id+"%")) {
				holder.ivRedIcon.setVisibility(View.INVISIBLE);
			}else{
				holder.ivRedIcon.setVisibility(View.VISIBLE);
			}
		}else{
			holder.ivRedIcon.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	
	static class ViewHolder{

		TextView tvNoticeItemTitle;
		ImageView ivRedIcon;
		ImageView ivLine;
	}

}
