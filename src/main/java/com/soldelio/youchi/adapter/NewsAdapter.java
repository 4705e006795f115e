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

/** 新闻Adapter
 */

public class NewsAdapter extends BaseAdapter{
	
	private Context context;
	private List<InformationsBean> mData;
	private  String newids;
	
	public NewsAdapter(Context mContext){
		context=mContext;
	}
	
	/**
	 * Keeps a reference to the caller's list. setData must run before the adapter is attached,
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
		
		
		// Read ids are reloaded on each row bind, so a newly stored "news" marker shows without
		// resetting the data.
		newids=(String) PreferenceHelper.getFromSharedPreferences("news",
				String.class.getName());
		
		ViewHolder holder; 
		
		if(convertView==null){
			
			holder =new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_homepage_news, null);
			
			holder.tvNewsTitle=(TextView) convertView.findViewById(R.id.tv_news_title);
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
		
		holder.tvNewsTitle.setText(mData.get(position).title);
		
		// The red dot shows when nothing is stored or the stored string lacks "%id%". The
		// surrounding % signs keep id 1 from matching id 12.
		if (StringUtil.isNotEmpty(newids)) {
			if (newids.contains("%"+mData.get(position).id+"%")) {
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

		TextView tvNewsTitle;
		ImageView ivLine;
		ImageView ivRedIcon;
	}

	
	
}
