package com.soldelio.youchi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.soldelio.youchi.adapter.StaffNoticeAdapter;
import com.soldelio.youchi.adapter.StaffProjectAdapter;
import com.soldelio.youchi.api.BaseApi;
import com.soldelio.youchi.api.GetInformationsApi;
import com.soldelio.youchi.bean.InformationsBean;
import com.soldelio.youchi.bean.ResponseBean;
import com.soldelio.youchi.common.Consts;
import com.soldelio.youchi.common.DataMgr;
import com.soldelio.youchi.network.NetConnect;
import com.soldelio.youchi.util.PreferenceHelper;
import com.soldelio.youchi.util.StringUtil;
import com.soldelio.youchi.util.WidgetUtils;
import com.soldelio.youchianbao.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @ClassName: StaffNoticeActivity
 */

public class StaffNoticeActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, BaseApi.RequestApiFinishListener {

	/**
	 * Shows two lists from one request: kind 3 items in the notice list and kind 4 items in the
	 * project list. Both lists share this activity's click and response handlers.
	 */
	private ListView lvStaffNotice;
	private ListView lvStaffProject;
	private ImageView ivBack;

	private StaffNoticeAdapter mNoticeAdapter;
	private StaffProjectAdapter mProjectAdapter;
	/**
	 * Rebuilt on every successful response and passed to the adapters as is. Click positions index
	 * into these lists, so they must keep the order the adapters display.
	 */
	private List<InformationsBean> mNoticeData;
	private List<InformationsBean> mProjectData;
	private List<InformationsBean> mData;

	/**
	 * Read markers. Each opened item adds "%id%," to the stored string, so adapters can match
	 * "%id%" and id 1 does not match inside "%12%,".
	 */
	private String noticeIds;
	private String projectIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_staff_notice);
		initView();
		initData();
	}

	private void initData() {
		doGetInformations();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		lvStaffNotice = (ListView) findViewById(R.id.lv_staff_notice);
		lvStaffProject = (ListView) findViewById(R.id.lv_staff_project);

		mNoticeAdapter = new StaffNoticeAdapter(context);
		mProjectAdapter = new StaffProjectAdapter(context);

		ivBack.setOnClickListener(this);
		lvStaffNotice.setOnItemClickListener(this);
		lvStaffProject.setOnItemClickListener(this);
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Both ListViews use this one listener, so the parent's id tells which list was tapped and
		// which data list the position belongs to.
		if (parent.getId() == lvStaffNotice.getId()) {
			Intent intentToContent = new Intent();
			intentToContent.setClass(context, ContentActivity.class);
			intentToContent.putExtra("Content", mNoticeData.get(position).content);
			intentToContent.putExtra("Title", mNoticeData.get(position).title);
			startActivity(intentToContent);
			overridePendingTransition(com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_in_top,
					com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_out_left);

			// remember the item as read ("%id%," marker)
			noticeIds = (String) PreferenceHelper.getFromSharedPreferences(
					"StaffNotice", String.class.getName());
			StringBuffer sb = new StringBuffer();
			sb.append("%");
			sb.append(mNoticeData.get(position).id);
			sb.append("%");
			sb.append(",");
			// For example, stored "%5%," plus id 7 gives "%5%,%7%,".
			noticeIds = noticeIds + sb.toString();

			// StaffNoticeAdapter reads this same key to decide whether to hide the red dot.
			PreferenceHelper.saveToSharedPreferences("StaffNotice", noticeIds);

		} else if (parent.getId() == lvStaffProject.getId()) {
			Intent intentToContent = new Intent();
			intentToContent.setClass(context, ContentActivity.class);
			intentToContent.putExtra("Content",
					mProjectData.get(position).content);
			intentToContent.putExtra("Title", mProjectData.get(position).title);
			startActivity(intentToContent);
			overridePendingTransition(com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_in_top,
					com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_out_left);

			projectIds = (String) PreferenceHelper.getFromSharedPreferences(
					"StaffProject", String.class.getName());
			StringBuffer sb = new StringBuffer();
			sb.append("%");
			sb.append(mProjectData.get(position).id);
			sb.append("%");
			sb.append(",");
			projectIds = projectIds + sb.toString();

			PreferenceHelper.saveToSharedPreferences("StaffProject", projectIds);

		}

	}

	
	private void doGetInformations() {

		showProgressDialog(context, "正在获取数据...");

		// One call fetches kinds 3 and 4 together, and onFinish splits them by kind.
		GetInformationsApi api = new GetInformationsApi("3,4");
		api.handler = handler;
		api.requestApiFinishListener = this;

		api.sendRequest();

	}

	private void doBack() {

		finish();
		overridePendingTransition(com.baidu.navisdk.R.anim.nsdk_anim_rg_routeinfo_slide_out_top,
				com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_in_left);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		doBack();
	}

	@Override
	public void onFinish(ResponseBean obj, String methodName) {
		// The dialog is dismissed before any branch, so no error path leaves it showing.
		cancelProgressDialog();
		// Lists are filled only when both the response code and the body's result status are 200.
		if (obj.responseCode == NetConnect.ResponseCode.OK) {
			if (obj.resultStatus.equals("200")) {
				
				mData= (List<InformationsBean>) obj.object;
				mNoticeData=new ArrayList<InformationsBean>();
				mProjectData=new ArrayList<InformationsBean>();
				
				// A null or empty result leaves both lists empty but still bound, so the screen
				// shows empty lists. Items of any other kind are dropped.
				if (mData != null && mData.size() > 0) {
					for (InformationsBean bean : mData) {
						if (bean.kind==Consts.InformationKind.STAFF_NOTICE) {
							mNoticeData.add(bean);
						}else if(bean.kind==Consts.InformationKind.STAFF_PROJECT){
							mProjectData.add(bean);
						}
					}
				}
				
				//排序
				Collections.sort(mNoticeData, InformationsBean.NEWEST_FIRST);
				Collections.sort(mProjectData, InformationsBean.NEWEST_FIRST);
				

				// Each response builds new lists, so they are set and bound again every time.
				mNoticeAdapter.setData(mNoticeData);
				lvStaffNotice.setAdapter(mNoticeAdapter);
				mNoticeAdapter.notifyDataSetChanged();
				

				mProjectAdapter.setData(mProjectData);
				lvStaffProject.setAdapter(mProjectAdapter);
				mProjectAdapter.notifyDataSetChanged();
				
			} else {
				String message = obj.resultMessage;
				if (StringUtil.isNotEmpty(message)) {

					WidgetUtils.showAlertDialog(context, message);
				} else {

					WidgetUtils.showAlertDialog(context,
							getString(R.string.error_unkown));
				}
			}
		} else {

			// A non-200 response gets an alert when the network is up, otherwise only a short
			// toast.
			if (DataMgr.isNetworkAvailable()) {
				WidgetUtils.showAlertDialog(context,
						getString(R.string.server_exception));

			} else {
				Toast.makeText(context, getString(R.string.network_exception),
						Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Requests again every time the screen returns, so the lists and read dots reflect items
		// opened in ContentActivity.
		doGetInformations();
	}

}
