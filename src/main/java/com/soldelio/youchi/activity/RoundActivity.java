/*
 * Shows the check points of one patrol plan, built from the extras that PollingActivity puts into
 * the intent. The adapter receives the points, the comma-separated ids of points already checked,
 * the plan and shift ids, and the plan start time. onResume picks up a point id stored under
 * "checkedPoint", appends it to checkIds, deletes the key, and refreshes the list. doBack deletes
 * the same key.
 */
package com.soldelio.youchi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldelio.youchi.adapter.PointsItemAdapter;
import com.soldelio.youchi.bean.ProjectInfoBean;
import com.soldelio.youchi.util.PreferenceHelper;
import com.soldelio.youchianbao.R;

import java.util.List;

/**
 * 巡更-某一计划点位巡检
 */
public class RoundActivity extends BaseActivity implements View.OnClickListener {

	private String title; // 计划标题
	private String checkIds; // 已巡检点位ID的字符串
	private int planId; // 计划ID
	private int banciID; // 班次ID
	private String planStartTime; // 计划开始时间
	private String planTitle;	//第几圈
	private ImageView ivBack; // 返回按钮
	private ListView lvRounds; // 列表展示
	private PointsItemAdapter mAdapter; // 列表适配器
	private List<ProjectInfoBean.PointsBean> mPointsData;
	private TextView tvTitle;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_round);

		initView();
		// initView must run first because initData uses mAdapter, lvRounds and tvTitle.
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent dataIntent = getIntent();
		title = dataIntent.getStringExtra("Title");
		checkIds = dataIntent.getStringExtra("CheckIds");
		// A missing id extra defaults to 0.
		planId = dataIntent.getIntExtra("PlanId", 0);
		banciID = dataIntent.getIntExtra("BanciId", 0);
		planStartTime = dataIntent.getStringExtra("PlanStartTime");
		planTitle = dataIntent.getStringExtra("PlaneTitle");

		mPointsData = (List<ProjectInfoBean.PointsBean>) dataIntent.getExtras().getSerializable("PointsList");
		mAdapter.setData(mPointsData, checkIds, planId, banciID, planStartTime);

		lvRounds.setAdapter(mAdapter);
		// For example, planTitle "2" gives the title "第2圈".
		tvTitle.setText("第" + planTitle + "圈");

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		lvRounds = (ListView) findViewById(R.id.lv_round);
		tvTitle = (TextView) findViewById(R.id.tv_title);

		mAdapter = new PointsItemAdapter(this);

		ivBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ivBack.getId()) {
			doBack();
		}
	}


	/**
	 * 处理返回
	 */
	private void doBack() {
		finish();
		// Clearing the key keeps a pending result from being applied to another plan's screen.
		PreferenceHelper.removeFromSharedPreference("checkedPoint");
		overridePendingTransition(com.baidu.navisdk.R.anim.nsdk_anim_rg_routeinfo_slide_out_top, com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_in_left);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		doBack();
	}

	/**
	 * onResume()
	 */
	protected void onResume() {
		super.onResume();

		// 获取签到点位结果
		int pointid = (Integer) PreferenceHelper.getFromSharedPreferences("checkedPoint", Integer.class.getName());
		if (pointid != -1) {
			// For example, checkIds "3,5" with pointid 7 becomes "3,5,7", which is then passed to
			// the adapter.
			checkIds = checkIds + "," + pointid;
			// Removed so the same point is not appended again on the next resume.
			PreferenceHelper.removeFromSharedPreference("checkedPoint");
		}
		mAdapter.setData(mPointsData, checkIds, planId, banciID, planStartTime);
		mAdapter.notifyDataSetChanged();
	}
	
}
