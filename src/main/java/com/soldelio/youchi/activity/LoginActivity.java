/*
 * Runs the login screen: it checks that the user name and password are non-empty, sends a login
 * request, and handles the reply in onFinish. onFinish serves both the login request and a
 * follow-up last-check-in request, telling them apart by methodName. A successful login is stored
 * in DataMgr.loginResult and in shared preferences. The user is then sent to the page named by the
 * "LoginType" extra: notice, sign-in, or polling. Polling opens only if the last check-in is
 * recent and the IsSign preference is YES; otherwise the user is prompted to sign in first.
 */
package com.soldelio.youchi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.soldelio.youchi.api.BaseApi;
import com.soldelio.youchi.api.GetLastCheckInTimeApi;
import com.soldelio.youchi.api.LoginApi;
import com.soldelio.youchi.bean.LoginResultBean;
import com.soldelio.youchi.bean.ResponseBean;
import com.soldelio.youchi.common.Consts;
import com.soldelio.youchi.common.DataMgr;
import com.soldelio.youchi.network.NetConnect;
import com.soldelio.youchi.util.PreferenceHelper;
import com.soldelio.youchi.util.StringUtil;
import com.soldelio.youchi.util.Utils;
import com.soldelio.youchi.util.WidgetUtils;
import com.soldelio.youchianbao.R;

/**
 * 巡更系统-登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, BaseApi.RequestApiFinishListener {
	private ImageView ivBack; // 返回按钮
	private EditText etUserName; // 用户名
	private EditText etPassword; // 密码
	private Button btnLogin; // 登录
	/**
	 * Read from the "LoginType" extra in initData. If the extra is missing it is null, no routing
	 * branch matches, and the user stays on this screen after a successful login.
	 */
	private String LoginToActivity;		//判断登录后跳转到哪个页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		initData();
		initView();

	}
	
	private void initData() {
		Intent dataIntent = getIntent();
		LoginToActivity = dataIntent.getStringExtra("LoginType");
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		etUserName = (EditText) findViewById(R.id.et_user_id);
		etPassword = (EditText) findViewById(R.id.et_password);
		btnLogin = (Button) findViewById(R.id.btn_login);

		ivBack.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			doBack();
			break;
		case R.id.btn_login:
			doLogin();
			break;
		default:
			break;
		}
	}

	/**
	 * 登录
	 */
	private void doLogin() {
		String userName = etUserName.getText().toString();
		String password = etPassword.getText().toString();

		if (StringUtil.isEmpty(userName)) { // 用户名不能为空
			Toast.makeText(context, context.getText(R.string.login_error_username_notnull), Toast.LENGTH_SHORT).show();
			return;
		}

		if (StringUtil.isEmpty(password)) { // 密码不能为空
			Toast.makeText(context, context.getText(R.string.login_error_password_notnull), Toast.LENGTH_SHORT).show();
			return;
		}

		loginApi(userName, password);

	}

	/**
	 * 登录请求
	 */
	private void loginApi(String userName, String password) {
		// The progress dialog shown here is closed at the start of onFinish, whatever the outcome.
		showProgressDialog(context, "正在登录...");
		LoginApi api = new LoginApi(userName, password);
		// The handler and listener must be set before sendRequest so that the reply comes back to
		// onFinish with methodName "login".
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
	 * 异步回调接口的实现
	 */
	@Override
	public void onFinish(ResponseBean obj, String methodName) {
		// The dialog is closed first so it is gone on every path below: success, server error, or
		// network failure.
		cancelProgressDialog();
		// responseCode reports whether the transport succeeded. resultStatus "200" is the server's
		// own success flag. A non-200 status shows resultMessage, or a generic error if the
		// message is empty.
		if (obj.responseCode == NetConnect.ResponseCode.OK) {
			if (obj.resultStatus.equals("200")) {

				if (methodName.equals("login")) {
					Toast.makeText(context, "登录成功", Toast.LENGTH_LONG).show();
					LoginResultBean bean = (LoginResultBean) obj.object;
					// This is shared static state. PollingActivity reads userId from
					// DataMgr.loginResult for its requests, so a login must succeed before polling
					// can work.
					DataMgr.loginResult = bean;
					// The user id, name and password returned by the server are saved in
					// preferences. PollingActivity does not read these values.
					PreferenceHelper.saveToSharedPreferences("userID", bean.userId);
					PreferenceHelper.saveToSharedPreferences("loginUserName", bean.userName);
					PreferenceHelper.saveToSharedPreferences("loginPassword", bean.password);
					
					//判断执行登录操作的来源，带参数的为了登录操作可以平滑的跳转到对应的页面（通告发布，签到，巡检）
					if (Consts.LoginIntent.NOTICE.equals(LoginToActivity)) {			//通告发布
						Intent intentToNotice = new Intent();
						intentToNotice.setClass(context, StaffNoticeActivity.class);
						startActivity(intentToNotice);
						overridePendingTransition(com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_in_top, com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_out_left);
						// Finishing removes the login screen from the back stack, so pressing Back
						// on the target page does not return here.
						finish();
					} else if (Consts.LoginIntent.SIGN.equals(LoginToActivity)) {		//上下班签到
						Intent intentToSign = new Intent();
						intentToSign.setClass(context, SignActivity.class);
						startActivity(intentToSign);
						overridePendingTransition(com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_in_top, com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_out_left);
						finish();
					} else if (Consts.LoginIntent.POLLING.equals(LoginToActivity)) {		//巡检
						// Polling is not opened directly. A second request fetches the last
						// check-in time, and its reply returns to onFinish under
						// "getLastCheckInTime".
						doGetLastCheckInTime(bean.userId);
					}

				} else if (methodName.equals("getLastCheckInTime")) {		//获取最后一次签到时间
					String checkTime = (String) obj.object;

					// Stays 0 when the server returns no time. nowTimes - 0 is then far above 16
					// hours, so the gate fails and the sign-in prompt is shown.
					Long checkTimes = 0L;
					if (StringUtil.isNotEmpty(checkTime)) {
						checkTimes = Utils.getStringToDateHour(checkTime);
					}

					Long nowTimes = System.currentTimeMillis();
					String isSign = (String) PreferenceHelper.getFromSharedPreferences("IsSign", String.class.getName());

					// 16*60*60*1000 = 57,600,000 ms, which fits in an int. For example, a check-in
					// 10 hours ago gives 36,000,000 ≤ 57,600,000 and passes, but only if IsSign
					// also equals Consts.isChecked.YES.
					if ((nowTimes - checkTimes) <= 16 * 60 * 60 * 1000 && Consts.isChecked.YES.equals(isSign)) {	//签到时间不超过16小时，并且必须是已签到状态才能进入巡检界面
						Intent intentToPolling = new Intent();
						intentToPolling.setClass(context, PollingActivity.class);
						startActivity(intentToPolling);
						overridePendingTransition(com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_in_top, com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_out_left);
						finish();
					} else {
						// Two-button dialog: the listener runs on confirm and opens SignActivity.
						// No action is attached for the other button.
						WidgetUtils.alertDialogWithTwoBtns(context, "请首先进行上班签到再进行巡检", new WidgetUtils.EventListenner() {

							@Override
							public void doAction() {
								Intent intentToSign = new Intent();
								intentToSign.setClass(context, SignActivity.class);
								startActivity(intentToSign);
								overridePendingTransition(com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_in_top, com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_out_left);
								finish();
							}
						}, null);

					}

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
	 * 获取用户最后一次的签到时间
	 */
	private void doGetLastCheckInTime(String userId) {
		// A separate progress dialog for the second request; onFinish closes it as well.
		showProgressDialog(context, "正在检测签到情况...");
		GetLastCheckInTimeApi api = new GetLastCheckInTimeApi(userId);
		api.handler = handler;
		api.requestApiFinishListener = this;
		api.sendRequest();
	}

}
