/*
 * Shows the patrol plans of one project for the logged-in user. onCreate opens a ProjectDialog;
 * confirming a project sends GetProjectInfoApi with that project id, the user id from
 * DataMgr.loginResult, and banciID. onResume reloads banciID and projectID from preferences and
 * sends the same request, so the list refreshes each time the screen returns. onFinish fills the
 * list from the first ProjectInfoBean only and stores its items in DataMgr.map. Tapping a plan
 * opens RoundActivity with that plan's fields and the project's full point list.
 */
package com.soldelio.youchi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldelio.youchi.adapter.PollingItemAdapter;
import com.soldelio.youchi.api.BaseApi;
import com.soldelio.youchi.api.GetProjectInfoApi;
import com.soldelio.youchi.bean.ProjectInfoBean;
import com.soldelio.youchi.bean.ResponseBean;
import com.soldelio.youchi.common.DataMgr;
import com.soldelio.youchi.dialog.ProjectDialog;
import com.soldelio.youchi.network.NetConnect;
import com.soldelio.youchi.util.PreferenceHelper;
import com.soldelio.youchi.util.StringUtil;
import com.soldelio.youchi.util.WidgetUtils;
import com.soldelio.youchianbao.R;

import java.io.Serializable;
import java.util.List;

/**
 * 巡更-巡检
 */
public class PollingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BaseApi.RequestApiFinishListener {

	private ImageView ivBack; // 返回按钮
	private ListView lvPolling; // 列表展示
	private PollingItemAdapter mAdapter; // 列表适配器
	private List<ProjectInfoBean> mData; // 列表数据
	/**
	 * Set only in onResume. onResume runs before any dialog confirmation, so a request made from
	 * the dialog uses the stored shift id.
	 */
	private String banciID; // 班次ID
	private String projectID; // 工程ID
	private TextView tvTitle; // 标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_polling);

		// initView runs first because it creates mAdapter, which onFinish fills.
		initView();
		initData();
	}

	private void initData() {
		// 处理项目选择
		final ProjectDialog dialog = new ProjectDialog(context);
		dialog.show();
		dialog.setOnConfirmClickListener(new ProjectDialog.OnConfirmClickListener() {
			@Override
			public void onConfirm(String projectId) {
				doGetProjectInfo(projectId);
				// Closed after the request is sent; the reply still arrives in onFinish.
				dialog.dismiss();
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		lvPolling = (ListView) findViewById(R.id.lv_polling);
		tvTitle = (TextView) findViewById(R.id.tv_title);

		mAdapter = new PollingItemAdapter(this);

		ivBack.setOnClickListener(this);
		lvPolling.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			doBack();
			break;
		default:
			break;
		}
	}

	/**
	 * 巡更-巡检-根据工程ID查询任务信息
	 */
	private void doGetProjectInfo(String projectId) {
		showProgressDialog(context, "正在获取数据...");
		// Requires DataMgr.loginResult to be already set by a successful login in LoginActivity.
		GetProjectInfoApi api = new GetProjectInfoApi(DataMgr.loginResult.userId, projectId, banciID);
		api.handler = handler;
		api.requestApiFinishListener = this;
		api.sendRequest();
	}

	/**
	 * 处理返回
	 */
	private void doBack() {
		finish();
		overridePendingTransition(com.baidu.navisdk.R.anim.nsdk_anim_rg_routeinfo_slide_out_top, com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_in_left);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		doBack();
	}

	/**
	 * 列表点击事件监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intentToRounds = new Intent();
		intentToRounds.setClass(context, RoundActivity.class);
		// position indexes plansBean of the first project, the same list given to the adapter in
		// onFinish.
		intentToRounds.putExtra("Title", mData.get(0).plansBean.get(position).planName);		//计划名称
		intentToRounds.putExtra("CheckIds", mData.get(0).plansBean.get(position).checkPointIds);		//点位IDs
		intentToRounds.putExtra("PlanId", mData.get(0).plansBean.get(position).planId);			//计划ID
		intentToRounds.putExtra("BanciId", mData.get(0).plansBean.get(position).banciId);
		intentToRounds.putExtra("PlanStartTime", mData.get(0).plansBean.get(position).planStartTime);
		// The 0-based row becomes a 1-based round number: row 0 gives "1". RoundActivity shows it
		// in its title.
		intentToRounds.putExtra("PlaneTitle", String.valueOf(position+1));

		// 点位列表
		Bundle bundle = new Bundle();
		// The cast requires the list object held in pointsBean to be Serializable so it can travel
		// in the Bundle.
		bundle.putSerializable("PointsList", (Serializable) mData.get(0).pointsBean);

		intentToRounds.putExtras(bundle);

		startActivity(intentToRounds);
		overridePendingTransition(com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_in_top, com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_out_left);

	}

	/**
	 * 异步回调接口的实现
	 */
	@Override
	public void onFinish(ResponseBean obj, String methodName) {
		cancelProgressDialog();
		if (obj.responseCode == NetConnect.ResponseCode.OK) {
			if (obj.resultStatus.equals("200")) {
				// An unchecked cast of the reply. Only the first project in the list is used. A
				// null or empty list leaves the current screen contents unchanged.
				mData = (List<ProjectInfoBean>) obj.object;
				if(mData != null && mData.size() > 0) {
					tvTitle.setText(mData.get(0).projectName);
					mAdapter.setData(mData.get(0).plansBean, mData.get(0).pointsBean);
					// Stored in the shared DataMgr.map under "itemList" for any code that reads
					// that key.
					DataMgr.map.put("itemList", mData.get(0).itemsBean);
					lvPolling.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
				}
			} else {
				String message = obj.resultMessage;
				if (StringUtil.isNotEmpty(message)) {
					WidgetUtils.showAlertDialog(context, message);
				} else {
					WidgetUtils.showAlertDialog(context, getString(R.string.error_unkown));
				}
			}
		} else {
			if (DataMgr.isNetworkAvailable()) { // 已联网（无结果不能判断为没网，有可能是服务器报错）
				WidgetUtils.showAlertDialog(context, getString(R.string.server_exception));
			} else {
				Toast.makeText(context, getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * onResume()
	 */
	protected void onResume() {
		super.onResume();

		// 获取班次ID和工程ID
		banciID = (String) PreferenceHelper.getFromSharedPreferences("BanciID", String.class.getName());
		projectID = (String) PreferenceHelper.getFromSharedPreferences("ProjectID", String.class.getName());

		// 请求网络数据
		doGetProjectInfo(projectID);
	}
}
