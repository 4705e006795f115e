package com.soldelio.youchi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldelio.youchi.activity.PollingActivity;
import com.soldelio.youchi.bean.ProjectInfoBean;
import com.soldelio.youchianbao.R;

import java.util.List;

/**
 * One row per plan, labelled as a numbered round. The status is derived from the plan's checked
 * point ids.
 */
public class PollingItemAdapter extends BaseAdapter {

	private PollingActivity context;
	private List<ProjectInfoBean.PlansBean> mPlansData;
	private List<ProjectInfoBean.PointsBean> mPointsData;

	public PollingItemAdapter(PollingActivity mContext) {
		context = mContext;
	}

	/**
	 * Keeps both lists by reference. mPlansData sets the row count, and mPointsData is the set of
	 * points every plan must cover.
	 */
	public void setData(List<ProjectInfoBean.PlansBean> mPlansData,
			List<ProjectInfoBean.PointsBean> mPointsData) {
		this.mPlansData = mPlansData;
		this.mPointsData = mPointsData;
	}

	@Override
	public int getCount() {
		return mPlansData.size();
	}

	@Override
	public Object getItem(int position) {
		return mPlansData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {

			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_polling_item, null);

			holder.tvNumber = (TextView) convertView
					.findViewById(R.id.tv_number);
			holder.tvPlansStatus = (TextView) convertView
					.findViewById(R.id.tv_plans_status);
			holder.tvBanci = (TextView) convertView
					.findViewById(R.id.tv_banci_name);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// Position 0 gives "第1圈".
		holder.tvNumber.setText("第" + (position + 1) + "圈");

		// A plan shows "已完成" only if every point id appears in its checkPointIds. The first
		// missing point sets "未完成" and stops the loop. With no points, the status text is not set
		// in this call.
		for (ProjectInfoBean.PointsBean bean : mPointsData) {
			if (!("," + mPlansData.get(position).checkPointIds + ",").contains(","
					+ bean.pointId + ",")) {

				holder.tvPlansStatus.setText("未完成");
				break;
			} else {

				holder.tvPlansStatus.setText("已完成");

			}
		}

		holder.tvTime.setText(mPlansData.get(position).planStartTime);
		holder.tvBanci.setText(mPlansData.get(position).banciName);

		return convertView;
	}

	static class ViewHolder {

		TextView tvNumber;
		TextView tvPlansStatus;
		TextView tvBanci;
		TextView tvTime;

	}

}
