/*
 * Home screen that fetches information items on create and again on each resume, showing
 * company-information items as HTML in the web view and the others in the news list. Notice, sign
 * and polling taps pass the same gate: with no saved user name the login screen opens, with a
 * saved name but no DataMgr.loginResult the saved credentials log in first, and otherwise the
 * target opens directly. Polling also checks the last check-in time before opening. Each request
 * shows a progress dialog that its callback cancels, and every callback handles success, server
 * message and network failure the same way.
 */
package com.soldelio.youchi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldelio.youchi.adapter.NewsAdapter;
import com.soldelio.youchi.api.BaseApi;
import com.soldelio.youchi.api.GetInformationsApi;
import com.soldelio.youchi.api.GetLastCheckInTimeApi;
import com.soldelio.youchi.api.LoginApi;
import com.soldelio.youchi.bean.InformationsBean;
import com.soldelio.youchi.bean.LoginResultBean;
import com.soldelio.youchi.bean.ResponseBean;
import com.soldelio.youchi.common.Consts;
import com.soldelio.youchi.common.DataMgr;
import com.soldelio.youchi.network.NetConnect;
import com.soldelio.youchi.service.GpsService;
import com.soldelio.youchi.util.PreferenceHelper;
import com.soldelio.youchi.util.StringUtil;
import com.soldelio.youchi.util.Utils;
import com.soldelio.youchi.util.WidgetUtils;
import com.soldelio.youchi.view.MyWebView;
import com.soldelio.youchianbao.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
* @Description: TODO(首页面)
**/

public class HomePageActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, BaseApi.RequestApiFinishListener{

	private ImageView ivHome;
	private LinearLayout llNotice;
	private LinearLayout llSign;
	private LinearLayout llPolling;
	private LinearLayout llLoginOut;
	private ListView lvCompanyNews;
	private TextView tvNotice;
	private TextView tvSign;
	private TextView tvPolling;
	private TextView tvFinish;
	private MyWebView webCompany;
	/**
	 * Raw server list from the last information response, holding both company-information and
	 * news items.
	 */
	private List<InformationsBean> mAllData;
	/**
	 * News-only items backing the list view; onItemClick indexes it by the tapped row position.
	 */
	private List<InformationsBean> mNewsData;
	private NewsAdapter mAdapter;
	/**
	 * Saved string of tapped news ids, each written as the id wrapped in percent signs followed by
	 * a comma.
	 */
	private String newIds; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepage);
		initView();
		// onResume runs after onCreate and calls initData again, so a fresh start sends the
		// information request from both.
		initData();
	}

	private void initView(){
		webCompany = (MyWebView)findViewById(R.id.web_company);
		ivHome = (ImageView) findViewById(R.id.iv_home);
		tvNotice = (TextView) findViewById(R.id.tv_notice);
		llNotice = (LinearLayout)findViewById(R.id.ll_notice);
		tvSign = (TextView)findViewById(R.id.tv_sign);
		llSign = (LinearLayout)findViewById(R.id.ll_sign);
		tvPolling = (TextView)findViewById(R.id.tv_polling);
		llPolling = (LinearLayout)findViewById(R.id.ll_polling);
		tvFinish = (TextView)findViewById(R.id.tv_finish);
		llLoginOut = (LinearLayout)findViewById(R.id.ll_login_out);
		lvCompanyNews = (ListView)findViewById(R.id.lv_news);
		mAdapter = new NewsAdapter(context);
		WebSettings setting = webCompany.getSettings();
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setting.setJavaScriptEnabled(true);
		ivHome.setOnClickListener(this);
		llSign.setOnClickListener(this);
		llPolling.setOnClickListener(this);
		llNotice.setOnClickListener(this);
		llLoginOut.setOnClickListener(this);
		tvSign.setOnClickListener(this);
		tvPolling.setOnClickListener(this);
		tvFinish.setOnClickListener(this);
		lvCompanyNews.setOnItemClickListener(this);
	}
	
	private void initData(){

		doGetInformations();
	}
	@Override
	public void onClick(View v) {
		// Saved credentials are read on every click, including home and exit; a null user name
		// means no login is stored.
		String userName = (String)PreferenceHelper.getFromSharedPreferences("loginUserName", String.class.getName());
		String password = (String)PreferenceHelper.getFromSharedPreferences("loginPassword", String.class.getName());
		switch (v.getId()) {
		case R.id.iv_home:
			finish();
			break;
		case R.id.ll_notice: 
			if(userName==null){
				doIntentToLogin(Consts.LoginIntent.NOTICE);
			}else if(DataMgr.loginResult==null){
				doLoginToNotice(userName,password);
			}else{
				Intent intentToNotice = new Intent();
				intentToNotice.setClass(context,StaffNoticeActivity.class);
				startActivity(intentToNotice);
				overridePendingTransition(com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_in_top,com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_out_left);
			}
			break;
		case R.id.tv_sign:
		case R.id.ll_sign:
			if(userName==null){
				doIntentToLogin(Consts.LoginIntent.SIGN);
			}else if(DataMgr.loginResult==null){
				doLoginToSign(userName,password);
			}else{
				Intent intentToSign = new Intent();
				intentToSign.setClass(context,SignActivity.class);
				startActivity(intentToSign);
				overridePendingTransition(com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_in_top,com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_out_left);
			}
			break;
		case R.id.tv_polling:
		case R.id.ll_polling:
			if(userName==null){
				doIntentToLogin(Consts.LoginIntent.POLLING);
			}else if(DataMgr.loginResult==null){
				doLoginToPolling(userName,password);
			}else{
				// loginResult is non-null here, so its userId can go straight to the check-in test
				// without logging in again.
				doGetLastCheckInTime(DataMgr.loginResult.userId);
			}
			break;
		case R.id.tv_finish:
		case R.id.ll_login_out:
			doExit();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 
	* @Description: 確定退出
	 */
	private void doExit(){
		// The exit steps run only when the confirm button is pressed; the null second listener
		// leaves cancel with no action.
		WidgetUtils.alertDialogWithTwoBtns(context, "确定退出吗？", new WidgetUtils.EventListenner() {
			
			@Override
			public void doAction() {

				// Removing the saved credentials makes the next protected tap open the login
				// screen instead of logging in silently.
				PreferenceHelper.removeFromSharedPreference("loginUserName");
				PreferenceHelper.removeFromSharedPreference("loginPassword");
				DataMgr.loginResult=null;
				// The GPS service is stopped along with the login so it does not keep running
				// after sign-out.
				stopService(new Intent(context,GpsService.class));
				// Every activity registered in DataMgr.activityMap is finished, skipping null
				// entries, which closes the app's screens together.
				for (String key : DataMgr.activityMap.keySet()) {
					Activity ac = DataMgr.activityMap.get(key);
					if(ac!=null){
						ac.finish();
					}
				}
				
			}
		}, null);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intentToNews = new Intent();
		intentToNews.setClass(context,ContentActivity.class);
		// The row position indexes mNewsData, the same list handed to the adapter, so content and
		// title match the tapped row.
		intentToNews.putExtra("Content",mNewsData.get(position).content);
		intentToNews.putExtra("Title",mNewsData.get(position).title);
		startActivity(intentToNews);
		overridePendingTransition(com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_in_top,com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_out_left);
		// Marks the item as read: for id 7 the text %7%, is appended to the saved news string and
		// written back; tapping again appends it again.
		newIds = (String)PreferenceHelper.getFromSharedPreferences("news", String.class.getName());
		StringBuffer sb = new StringBuffer();
		sb.append("%");
		sb.append(mNewsData.get(position).id);
		sb.append("%");
		sb.append(",");
		newIds+=sb.toString();
		PreferenceHelper.saveToSharedPreferences("news", newIds);
	}

	/**
	 * 
	* @Description: TODO(获取信息)
	 */
	private void doGetInformations() {
		showProgressDialog(context,"正在获取数据...");

		// The reply arrives in this activity's own onFinish because the activity itself is set as
		// the listener below.
		GetInformationsApi api = new GetInformationsApi("1,2");
		api.handler=handler;
		api.requestApiFinishListener=this;
		api.sendRequest();
	}
	
	/**
	 * 
	* @Description: TODO(先登录获取登录信息之后才能进入签到界面)
	 */
	private void doLoginToSign(String loginUserName,String loginUserPassword) {
		showProgressDialog(context, "正在登录...");

		LoginApi api = new LoginApi(loginUserName, loginUserPassword);
		api.handler = handler;
		api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {

			@Override
			public void onFinish(ResponseBean obj, String apiType) {
				cancelProgressDialog();

				if (obj.responseCode == NetConnect.ResponseCode.OK) {
					if (obj.resultStatus.equals("200")) {
						// Storing the result here lets later sign, notice and polling taps skip
						// the login step.
						DataMgr.loginResult = (LoginResultBean)obj.object;
						Intent intentToSign = new Intent();
						intentToSign.setClass(context,SignActivity.class);
						startActivity(intentToSign);
						overridePendingTransition(com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_in_top,com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_out_left);

					} else {
						String message = obj.resultMessage;
						if (StringUtil.isNotEmpty(message)) {
							WidgetUtils.showAlertDialog(context, message);
						} else {
							WidgetUtils.showAlertDialog(context, getString(R.string.error_unkown));
						}
					}
				} else {
					if (DataMgr.isNetworkAvailable()) {
						WidgetUtils.showAlertDialog(context, getString(R.string.server_exception));
					} else {
						Toast.makeText(context,getString(R.string.network_exception),Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		api.sendRequest();
	}

	@Override
	public void onFinish(ResponseBean obj, String apiType) {
		cancelProgressDialog();
		if (obj.responseCode == NetConnect.ResponseCode.OK) {
			if (obj.resultStatus.equals("200")) {
				mAllData = (List<InformationsBean>)obj.object;
				// A fresh list is built for every response, so reloading on resume replaces the
				// news rather than adding to it.
				mNewsData = new ArrayList<InformationsBean>();
				if(mAllData!=null&&mAllData.size()>0){
					for (InformationsBean data : mAllData) {
						// A company-information item goes to the web view; if several arrive, each
						// load replaces the previous one and the last stays visible.
						if(data.kind==Consts.InformationKind.COMPANY_INFORMATION){
							// The wrapper adds a device-width viewport and caps images at 100%
							// width so the HTML content fits the screen.
							String content = "<html><head><meta name='viewport' content='width=device-width,user-scalable=no'/><style> img{max-width:100%;}</style></head><body>"+data.content+"</head></html>";
							webCompany.loadData(content, "text/html; charset=UTF-8", null);
						}else{
							mNewsData.add(data);
						}
						// The adapter is reset and refreshed inside the loop, once per item, not
						// once after the loop.
						mAdapter.setData(mNewsData);
						lvCompanyNews.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					}
				}
				
				// Orders the news list with the InformationsBean.NEWEST_FIRST comparator after the
				// loop has filled it.
				Collections.sort(mNewsData, InformationsBean.NEWEST_FIRST);
						
			} else {
				String message = obj.resultMessage;
				if (StringUtil.isNotEmpty(message)) {
					WidgetUtils.showAlertDialog(context, message);
				} else {
					WidgetUtils.showAlertDialog(context, getString(R.string.error_unkown));
				}
			}
		} else {
			if (DataMgr.isNetworkAvailable()) {
				WidgetUtils.showAlertDialog(context, getString(R.string.server_exception));
			} else {
				Toast.makeText(context,getString(R.string.network_exception),Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 
	* @Description: TODO(登录公告进入公告界面)
	 */
	private void doLoginToNotice(String loginUserName,String loginUserPassword) {
		showProgressDialog(context, "正在登录...");

		LoginApi api = new LoginApi(loginUserName, loginUserPassword);
		api.handler = handler;
		api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {

			@Override
			public void onFinish(ResponseBean obj, String apiType) {
				cancelProgressDialog();

				if (obj.responseCode == NetConnect.ResponseCode.OK) {
					if (obj.resultStatus.equals("200")) {
						// Same pattern as the sign login: cache the login result, then open the
						// notice screen.
						DataMgr.loginResult = (LoginResultBean)obj.object;
						Intent intentToNotice = new Intent();
						intentToNotice.setClass(context,StaffNoticeActivity.class);
						startActivity(intentToNotice);
						overridePendingTransition(com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_in_top,com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_out_left);

					} else {
						String message = obj.resultMessage;
						if (StringUtil.isNotEmpty(message)) {
							WidgetUtils.showAlertDialog(context, message);
						} else {
							WidgetUtils.showAlertDialog(context, getString(R.string.error_unkown));
						}
					}
				} else {
					if (DataMgr.isNetworkAvailable()) {
						WidgetUtils.showAlertDialog(context, getString(R.string.server_exception));
					} else {
						Toast.makeText(context,getString(R.string.network_exception),Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		api.sendRequest();
	}
	
	/**
	 * 
	* @Description: TODO(登录进入巡检界面)
	 */
	private void doLoginToPolling(String loginUserName,String loginUserPassword) {
		showProgressDialog(context, "正在登录...");

		LoginApi api = new LoginApi(loginUserName, loginUserPassword);
		api.handler = handler;
		api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {

			@Override
			public void onFinish(ResponseBean obj, String apiType) {
				cancelProgressDialog();

				if (obj.responseCode == NetConnect.ResponseCode.OK) {
					if (obj.resultStatus.equals("200")) {
						// After login succeeds the flow goes on to the check-in test rather than
						// opening polling directly.
						LoginResultBean loginResultBean = (LoginResultBean)obj.object;
						DataMgr.loginResult = loginResultBean;
						doGetLastCheckInTime(loginResultBean.userId);

					} else {
						String message = obj.resultMessage;
						if (StringUtil.isNotEmpty(message)) {
							WidgetUtils.showAlertDialog(context, message);
						} else {
							WidgetUtils.showAlertDialog(context, getString(R.string.error_unkown));
						}
					}
				} else {
					if (DataMgr.isNetworkAvailable()) {
						WidgetUtils.showAlertDialog(context, getString(R.string.server_exception));
					} else {
						Toast.makeText(context,getString(R.string.network_exception),Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		api.sendRequest();
	}
	
	 /**
	  *  
	 * @Description: TODO(直接进入各界面时跳到登录界面)
	  */
	private void doIntentToLogin(String LoginToActivity) {
		// The login screen gets the Consts.LoginIntent tag of the section the user tapped under
		// the LoginType extra.
		Intent intentToLogin = new Intent();
		intentToLogin.setClass(context,LoginActivity.class);
		intentToLogin.putExtra("LoginType",LoginToActivity);
		startActivity(intentToLogin);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the information list every time the screen comes back to the foreground.
		initData();
	}

	private void doGetLastCheckInTime(String userId) {
		showProgressDialog(context, "正在检测签到情况...");

		GetLastCheckInTimeApi api = new GetLastCheckInTimeApi(userId);
		api.handler = handler;
		api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {

			@Override
			public void onFinish(ResponseBean obj, String apiType) {
				cancelProgressDialog();

				if (obj.responseCode == NetConnect.ResponseCode.OK) {
					if (obj.resultStatus.equals("200")) {
						String checkInTime = (String)obj.object;
						// With no check-in time the start stays 0, so the elapsed value equals the
						// current epoch time, far past the window, and the sign prompt always
						// appears.
						Long beginTimes = 0L;
						if(StringUtil.isNotEmpty(checkInTime)){
							// The parsed value is subtracted from System.currentTimeMillis, so it
							// is used as epoch milliseconds.
							beginTimes = Utils.getStringToDateHour(checkInTime);
						}
						
						Long nowTimes = System.currentTimeMillis();
						String isSign = (String)PreferenceHelper.getFromSharedPreferences("IsSign", String.class.getName());
						// 1000*60*60*16 is 57,600,000 ms, 16 hours; a check-in 17 hours ago gives
						// 61,200,000 and prompts signing, as does an IsSign value other than
						// Consts.isChecked.YES. Polling opens only when both tests pass.
						if((nowTimes-beginTimes)>1000*60*60*16||!Consts.isChecked.YES.equals(isSign)){
							WidgetUtils.alertDialogWithTwoBtns(context, "请首先进行上班签到再进行巡检", new WidgetUtils.EventListenner() {
								
								@Override
								public void doAction() {
									Intent intentToSign = new Intent();
									intentToSign.setClass(context,SignActivity.class);
									startActivity(intentToSign);
									overridePendingTransition(com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_in_top,com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_out_left);

								}
							}, null);
						}else{
							Intent intentToPolling = new Intent();
							intentToPolling.setClass(context,PollingActivity.class);
							startActivity(intentToPolling);
							overridePendingTransition(com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_in_top,com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_out_left);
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
					if (DataMgr.isNetworkAvailable()) {
						WidgetUtils.showAlertDialog(context, getString(R.string.server_exception));
					} else {
						Toast.makeText(context,getString(R.string.network_exception),Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		api.sendRequest();
	}
}
