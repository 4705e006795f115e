package com.soldelio.youchi.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldelio.youchi.activity.CodeScanActivity;
import com.soldelio.youchi.activity.RoundActivity;
import com.soldelio.youchi.bean.ProjectInfoBean;
import com.soldelio.youchianbao.R;

import java.util.List;

/**
 * One row per checkpoint of a round plan. Each row has a scan button, and finished points are
 * shown as scanned.
 */
public class PointsItemAdapter extends BaseAdapter {

	private RoundActivity context;
	private List<ProjectInfoBean.PointsBean> mData;
	private String checkIds;
	private int planId;
	private int BanciId;
	private String planStartTime;

	public PointsItemAdapter(RoundActivity mContext) {
		context = mContext;
	}

	/**
	 * checkIds must not be null, because getView calls contains on it. The plan id, BanciId and
	 * start time are passed on unchanged with every scan.
	 */
	public void setData(List<ProjectInfoBean.PointsBean> data, String checkIds, int planId,
			int BanciId, String planStartTime) {
		mData = data;
		this.checkIds = checkIds;
		this.planId = planId;
		this.BanciId = BanciId;
		this.planStartTime = planStartTime;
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

	/**
	 * position is final because the click listener below reads it.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {

			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_points_item, null);

			holder.tvNumber = (TextView) convertView
					.findViewById(R.id.tv_number);
			holder.tvFinish = (TextView) convertView
					.findViewById(R.id.tv_finish);
			holder.btnScan = (TextView) convertView.findViewById(R.id.btn_scan);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// Row numbers start at 1, so position 0 shows "1".
		holder.tvNumber.setText(String.valueOf(position + 1));
		holder.tvName.setText(mData.get(position).pointName);

		// The listener is replaced on every bind. A recycled row must open the scan for its
		// current position, not the one it was first bound to.
		holder.btnScan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intentToSacn = new Intent();
				intentToSacn.setClass(context, CodeScanActivity.class);
				// The extra names set here are the names the scan screen receives, so renaming one
				// changes what it gets.
				intentToSacn.putExtra("PointsId", mData.get(position).pointId);
				intentToSacn.putExtra("PlanId", planId);
				intentToSacn.putExtra("BanciId", BanciId);
				intentToSacn.putExtra("PlanStartTime", planStartTime);
				intentToSacn.putExtra("IsStart",
						mData.get(position).isStart);
				intentToSacn.putExtra("NeedImage",
						mData.get(position).needImage);
				intentToSacn.putExtra("PointCode",
						mData.get(position).pointCode);

				context.startActivity(intentToSacn);
				context.overridePendingTransition(
						com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_in_top,
						com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_out_left);
			}
		});

		// Each branch sets the text, clickability and background together, so a recycled row keeps
		// none of the other state.
		if (("," + checkIds + ",").contains("," + mData.get(position).pointId + ",")) {
			holder.tvFinish.setText("已完成");
			holder.btnScan.setClickable(false);
			holder.btnScan.setBackground(context.getResources().getDrawable(
					com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal));
			holder.btnScan.setText("已扫描");
		} else {
			holder.tvFinish.setText("未完成");
			holder.btnScan.setClickable(true);
			holder.btnScan.setBackground((context.getResources().getDrawable(
					com.baidu.navisdk.R.drawable.nsdk_drawable_rg_btn_zoom_out_normal)));
			holder.btnScan.setText("扫描");
		}

		return convertView;
	}

	static class ViewHolder {

		TextView tvNumber;
		TextView tvFinish;
		TextView btnScan;
		TextView tvName;

	}

}
