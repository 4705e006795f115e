/*
 * Runs the attendance screen, where the user signs on, signs on at a chosen time, or signs off for
 * a project shift. Sign-on and timed sign-on first open a SignDialog filled from the owner info
 * loaded at start, and sign-off first asks the user to confirm the current time. Each confirmed
 * action goes through doUpdateWorkingStatus, which reads the stored GPS position on a background
 * thread and measures its distance to the project. If the distance is 1000 m or less the request
 * goes straight to doUpdateWorking; otherwise the position is reverse-geocoded and
 * onGetReverseGeoCodeResult finishes the request using the fields saved beforehand. On success the
 * outcome is kept in shared preferences ("signHour", "signDay", "IsSign", "SingId"), which later
 * launches read back.
 */
package com.soldelio.youchi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.R;
import com.soldelio.youchi.api.BaseApi;
import com.soldelio.youchi.api.HttpUserApi;
import com.soldelio.youchi.api.UpdateWorkingStatusApi;
import com.soldelio.youchi.api.handler.HttpRequestListener;
import com.soldelio.youchi.api.response.OwnerInfoResponse;
import com.soldelio.youchi.bean.ResponseBean;
import com.soldelio.youchi.common.Consts;
import com.soldelio.youchi.common.DataMgr;
import com.soldelio.youchi.dialog.SignDialog;
import com.soldelio.youchi.network.NetConnect;
import com.soldelio.youchi.service.GpsService;
import com.soldelio.youchi.util.PreferenceHelper;
import com.soldelio.youchi.util.StringUtil;
import com.soldelio.youchi.util.Utils;
import com.soldelio.youchi.util.WidgetUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SignActivity extends BaseActivity implements
		android.view.View.OnClickListener, OnGetGeoCoderResultListener {

	private ImageView ivBack, ivSignOn, ivSignOff, ivSignOnTime;
	private TextView tvPleaseSign;
	/**
	 * Hours and days of the month: signHour and signDay come from preferences at start and are
	 * overwritten when a sign-on is prepared; nowHour and nowDay are the current clock values.
	 */
	private int nowHour, signHour, signDay, nowDay;
	private OwnerInfoResponse mData;
	/**
	 * Project and shift values from the last dialog confirmation. doSignOff and the
	 * reverse-geocode path reuse them, so they are null until a dialog has been confirmed in this
	 * activity instance.
	 */
	private String mProjectId, mBanCiType, mBanciId, mProLatitude,
			mProLangitude, mProAddress;
	private String banciStartTime, banciendTime;
	private String mYeZhu;
	private String nowAddress, mType;
	/**
	 * GPS strings are reloaded from preferences before each distance check; signType is "0" when
	 * the user is near the project and "1" otherwise.
	 */
	private String GpsLangitude, GpsLatitude, signType;
	private String GpsLatitudeLast, GpsLangitudeLast, upLoadGpsLangitude,
			upLoadGpsLatitude;
	private LatLng latlngnow, latlngLast;
	/**
	 * Selects which colour the next timer tick gives the reminder text.
	 */
	private Boolean isRed = true;
	/**
	 * Its results arrive in onGetReverseGeoCodeResult because this activity registers itself as
	 * the listener in initView.
	 */
	private GeoCoder mSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.soldelio.youchianbao.R.layout.activity_sign);

		initView();
		initData();

	}

	/**
	 * Restores the last recorded sign hour and day, then starts the owner-info request that the
	 * sign dialogs need.
	 */
	private void initData() {
		signHour = (Integer) PreferenceHelper.getFromSharedPreferences(
				"signHour", Integer.class.getName());
		signDay = (Integer) PreferenceHelper.getFromSharedPreferences("signDay",
				Integer.class.getName());
		nowHour = Utils.getHourofDay();
		nowDay = Utils.getDayofMonth();

		System.out.println("--------------------->nowHour" + nowHour);
		System.out.println("--------------------->signHour" + signHour);

		// A stored hour of -1 counts as no sign-in recorded. With signHour 8 and nowHour 9, the
		// blinking reminder is shown.
		if (signHour != -1 && signHour < nowHour) {
			tvPleaseSign.setVisibility(View.VISIBLE);
		}
		initOwnerInfo();

	}

	/**
	 * Stores the response in mData for later SignDialog instances. Each content entry overwrites
	 * "OnwerID", so the last entry's id is the one kept.
	 */
	private void initOwnerInfo() {
		HttpUserApi.getOwnerInfo(new HttpRequestListener<OwnerInfoResponse>(
				OwnerInfoResponse.class) {

			@Override
			public void onResponse(OwnerInfoResponse response) {
				mData = response;
				for (OwnerInfoResponse.ContentEntity contentEntity : response.getContent()) {
					PreferenceHelper.saveToSharedPreferences("OnwerID",
							contentEntity.getId());
				}

			}
		});
	}

	private void initView() {
		ivBack = (ImageView) findViewById(com.soldelio.youchianbao.R.id.iv_back);
		ivSignOn = (ImageView) findViewById(com.soldelio.youchianbao.R.id.iv_sign_on);
		ivSignOff = (ImageView) findViewById(com.soldelio.youchianbao.R.id.iv_sign_off);
		ivSignOnTime = (ImageView) findViewById(com.soldelio.youchianbao.R.id.iv_sign_time);
		tvPleaseSign = (TextView) findViewById(com.soldelio.youchianbao.R.id.tv_please_sign);
		
		
		// Starts the one-second blink ticks after a one-second delay. onDestroy cancels them.
		timer.schedule(task_neon, 1000L, 1000L);

		ivSignOn.setOnClickListener(this);
		ivSignOff.setOnClickListener(this);
		ivSignOnTime.setOnClickListener(this);
		ivBack.setOnClickListener(this);

		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ivBack.getId()) {
			doBack();
		} else if (v.getId() == ivSignOn.getId()) {
			// Reloads the day values on each tap so doSignOn compares today against the day saved
			// by the last successful sign-on.
			nowDay = Utils.getDayofMonth();
			signDay = (Integer) PreferenceHelper.getFromSharedPreferences(
					"signDay", Integer.class.getName());
			doSignOn();
		} else if (v.getId() == ivSignOff.getId()) {
			doSignOff();
		} else if (v.getId() == ivSignOnTime.getId()) {

			doSignOnTime();
		}
	}

	/**
	 * Timed sign-on: it saves "signHour" and hides the reminder as soon as the dialog is
	 * confirmed, before the server answers. It leaves "signDay" unchanged and does not check
	 * whether the user already signed on today.
	 */
	private void doSignOnTime() {
		final SignDialog dialog = new SignDialog(context, mData);
		dialog.show();
		dialog.setOnConfirmClickListener(new SignDialog.OnConfirmClickListener() {
			@Override
			public void onConfirm(String projectId, String banciType,
					String banciId, String proLatitude, String proLongitude,
					String proAddress, String startTime, String endTime) {

				startService(new Intent(context, GpsService.class));
				GpsLangitude = (String) PreferenceHelper
						.getFromSharedPreferences("GpsLongitude",
								String.class.getName());
				GpsLatitude = (String) PreferenceHelper
						.getFromSharedPreferences("GpsLatitude",
								String.class.getName());

				signHour = Utils.getHourofDay();
				mProjectId = projectId;
				mBanCiType = banciType;
				mProLatitude = proLatitude;
				mProLangitude = proLongitude;
				mProAddress = proAddress;
				mBanciId = banciId;
				banciStartTime = startTime;
				banciendTime = endTime;
				mYeZhu = (String) PreferenceHelper.getFromSharedPreferences(
						"yezhuName", String.class.getName());

				PreferenceHelper.saveToSharedPreferences("signHour", signHour);

				tvPleaseSign.setVisibility(View.INVISIBLE);

				// The description sent is the stored owner name followed by the project address in
				// parentheses.
				doUpdateWorkingStatus(Consts.UpdateWorkingStatusType.SIGN_ON_TIME,
						projectId, proLatitude, proLongitude,
						banciType, banciId, banciStartTime, "", "", mYeZhu + "("
								+ proAddress + ")");
				dialog.dismiss();

			}
		});

	}

	/**
	 * The GPS service is started before the dialog appears and again on a first sign-on of the
	 * day. The dialog's start and end times are copied into fields for later sign-off and geocode
	 * use.
	 */
	private void doSignOn() {
		startService(new Intent(context, GpsService.class));
		System.out.println("-------------------->service is start");
		final SignDialog dialog = new SignDialog(context, mData);
		dialog.show();
		dialog.setOnConfirmClickListener(new SignDialog.OnConfirmClickListener() {
			@Override
			public void onConfirm(String projectId, String banciType,
					String banciId, String proLatitude, String proLongitude,
					String proAddress, String startTime, String endTime) {
				mProjectId = projectId;
				mBanCiType = banciType;
				mProLatitude = proLatitude;
				mProLangitude = proLongitude;
				mProAddress = proAddress;
				mBanciId = banciId;
				banciStartTime = startTime;
				banciendTime = endTime;
				mYeZhu = (String) PreferenceHelper.getFromSharedPreferences(
						"yezhuName", String.class.getName());

				// Only the first sign-on of a day reaches the server. For example, with signDay 5
				// and nowDay 6 a SIGN_ON request is sent; if both are 5, only "IsSign" is set
				// locally and a success toast is shown.
				if (signDay != nowDay) {
					startService(new Intent(context, GpsService.class));
					// These values are only held in fields here; doUpdateWorking writes them to
					// preferences once the server accepts the sign-on.
					signHour = Utils.getHourofDay();
					signDay = Utils.getDayofMonth();
					tvPleaseSign.setVisibility(View.INVISIBLE);
					doUpdateWorkingStatus(Consts.UpdateWorkingStatusType.SIGN_ON,
							projectId, proLatitude,
							proLongitude, banciType, banciId, banciStartTime,
							"", "", mYeZhu + "(" + proAddress + ")");
				} else {
					PreferenceHelper.saveToSharedPreferences("IsSign",
							Consts.isChecked.YES);
					Toast.makeText(context, "考勤状态修改成功", Toast.LENGTH_SHORT).show();
				}

				dialog.dismiss();

			}
		});

	}

	/**
	 * A sign-off needs a stored sign id that is neither empty nor "0"; without one, the state is
	 * only marked as not signed.
	 */
	private void doSignOff() {

		startService(new Intent(context, GpsService.class));
		System.out.println("-------------------->service is start");
		WidgetUtils.EventListenner onItemClickListener = new WidgetUtils.EventListenner() {
			@Override
			public void doAction() {
				String SignId = (String) PreferenceHelper
						.getFromSharedPreferences("SingId", String.class
								.getName());
				// Passing this check stops the GPS service and sends SIGN_OFF with the stored end
				// time (empty when missing) and the stored sign id.
				if (StringUtil.isNotEmpty(SignId) && !("0".equals(SignId))) {
					stopService(new Intent(context, GpsService.class));
					System.out.println("-------------------->service is stop");
					String endTime = (String) PreferenceHelper
							.getFromSharedPreferences("endTime",
									String.class.getName());
					tvPleaseSign.setVisibility(View.INVISIBLE);

					if (StringUtil.isEmpty(endTime)) {
						endTime = "";
					}
					doUpdateWorkingStatus(Consts.UpdateWorkingStatusType.SIGN_OFF,
							mProjectId, mProLatitude,
							mProLangitude, mBanCiType, mBanciId, "", endTime,
							SignId, mProAddress);
				} else {
					Toast.makeText(context, "考勤状态修改成功", Toast.LENGTH_SHORT)
							.show();
					PreferenceHelper.saveToSharedPreferences("IsSign", Consts.isChecked.NO);
				}
			}
		};
		WidgetUtils.alertDialogWithTwoBtns(context, "现在的时间是：\n"
				+ Utils.getDateToString() + "\n您是否确认签退？",
				onItemClickListener, new WidgetUtils.EventListenner() {
					@Override
					public void doAction() {
						return;
					}
				});
	}

	/**
	 * The progress dialog stays up until the request listener finishes or the reverse-geocode
	 * branch takes over. type is saved in mType because onGetReverseGeoCodeResult has no other way
	 * to learn it.
	 */
	private void doUpdateWorkingStatus(final String type,
			final String projectId, final String proLatitude,
			final String proLongitude, final String banciType,
			final String banciId, final String startTime, final String endTime,
			final String ID, final String proAddress) {
		showProgressDialog(context, "正在执行...");// 显示进度框
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					// The two-second pause comes before the stored GPS coordinates are read.
					sleep(2000);
					mType = type;
					GpsLangitude = (String) PreferenceHelper
							.getFromSharedPreferences("GpsLongitude",
									String.class.getName());
					GpsLatitude = (String) PreferenceHelper
							.getFromSharedPreferences("GpsLatitude",
									String.class.getName());
					// Each coordinate string is parsed with 0 as the fallback argument.
					LatLng nowLatlng = new LatLng(
							StringUtil.DoubleValueOf(GpsLatitude, 0),
							StringUtil.DoubleValueOf(GpsLangitude, 0));
					LatLng projectLatlng = new LatLng(
							StringUtil.DoubleValueOf(proLatitude, 0),
							StringUtil.DoubleValueOf(proLongitude, 0));
					double distance = DistanceUtil.getDistance(nowLatlng,
							projectLatlng);
					// within 1000 m the project address is used, otherwise the current position is reverse-geocoded
					if (distance <= 1000) {
						String signAddress = proAddress;
						signType = "0";
						doUpdateWorking(type, projectId, GpsLangitude,
								GpsLatitude, signAddress, signType, banciType,
								banciId, startTime, endTime, ID);
					} else {
						signType = "1";
						mSearch.reverseGeoCode(new ReverseGeoCodeOption()
								.location(nowLatlng));
						// On this branch the spinner is closed at once, and the request is sent
						// later from the geocode callback without a progress dialog.
						cancelProgressDialog();
						return;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * The gpsLangitude and gpsLatitude parameters are not used. The request takes the GpsLangitude
	 * and GpsLatitude fields last loaded in doUpdateWorkingStatus, along with the logged-in user's
	 * id.
	 */
	private void doUpdateWorking(final String type, String projectId,
			String gpsLangitude, String gpsLatitude, String signAddress,
			String signType, String banciType, String banciID,
			String startTime, String endTime, final String id) {
		UpdateWorkingStatusApi api = new UpdateWorkingStatusApi(
				DataMgr.loginResult.userId, type, projectId, GpsLangitude,
				GpsLatitude, signAddress, signType, banciType, banciID,
				startTime, endTime, id);
		// This is the same handler that drives the blinking reminder.
		api.handler = handler;
		api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
			@Override
			public void onFinish(ResponseBean obj, String methodName) {
				cancelProgressDialog();
				// Success requires both a transport-level OK and a result status of "200"; only
				// then are preferences changed.
				if (obj.responseCode == NetConnect.ResponseCode.OK) {
					if (obj.resultStatus.equals("200")) {
						/** 点名签到 */
						if (type.equals(Consts.UpdateWorkingStatusType.SIGN_ON)) {
							PreferenceHelper.saveToSharedPreferences(
									"signHour", signHour);
							PreferenceHelper.saveToSharedPreferences("signDay",
									signDay);
							PreferenceHelper.saveToSharedPreferences("IsSign",
									Consts.isChecked.YES);
						}

						/** 点名签退 */
						else if (type.equals(Consts.UpdateWorkingStatusType.SIGN_OFF)) {
							// After a sign-off the stored position and "SysTime" are removed, so
							// the next action starts without an old fix.
							PreferenceHelper
									.removeFromSharedPreference("GpsLatitude");
							PreferenceHelper
									.removeFromSharedPreference("GpsLongitude");
							PreferenceHelper
									.removeFromSharedPreference("SysTime");
							PreferenceHelper.saveToSharedPreferences("IsSign",
									Consts.isChecked.NO);
						}
						if (type.equals(Consts.UpdateWorkingStatusType.SIGN_ON)
								|| type.equals(Consts.UpdateWorkingStatusType.SIGN_OFF)) {
							// Both sign-on and sign-off store the returned object as the sign id;
							// a later doSignOff checks this id to decide whether to call the
							// server.
							String signID = (String) obj.object;
							PreferenceHelper.saveToSharedPreferences("SingId",
									signID);
						}
						Toast.makeText(context, "考勤状态修改成功", Toast.LENGTH_SHORT)
								.show();
					} else {
						String message = obj.resultMessage;
						if (StringUtil.isNotEmpty(message)) {
							WidgetUtils.showAlertDialog(context, message);
						} else {
							WidgetUtils.showAlertDialog(context,
									getString(com.soldelio.youchianbao.R.string.error_unkown));
						}
					}
				} else {
					// When the transport fails, an available network points to a server problem
					// and is shown in a dialog; otherwise a short network toast is shown.
					if (DataMgr.isNetworkAvailable()) {
						WidgetUtils.showAlertDialog(context,
								getString(com.soldelio.youchianbao.R.string.server_exception));
					} else {
						Toast.makeText(context,
								getString(com.soldelio.youchianbao.R.string.network_exception),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		api.sendRequest();
	}

	/**
	 * Leaving the screen clears the stored position and "SysTime", the same keys a successful
	 * sign-off removes.
	 */
	private void doBack() {
		finish();
		overridePendingTransition(R.anim.nsdk_anim_rg_routeinfo_slide_out_top,
				R.anim.nsdk_anim_rg_slide_in_left);
		PreferenceHelper.removeFromSharedPreference("GpsLatitude");
		PreferenceHelper.removeFromSharedPreference("GpsLongitude");
		PreferenceHelper.removeFromSharedPreference("SysTime");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		doBack();
	}

	@Override
	protected void onDestroy() {
		// Stops the blink ticks and releases the geocoder before the activity is destroyed.
		timer.cancel();
		mSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

	}

	/**
	 * Finishes a request that was too far from the project, using the geocoded address as the sign
	 * address. SIGN_ON reads "startTime" from preferences, and SIGN_OFF reads "endTime" and
	 * "SingId". SIGN_ON_TIME sends empty times and an empty id.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
		nowAddress = reverseGeoCodeResult.getAddress();
		String startTime = "", endTime = "", SignId = "";
		if (mType.equals(Consts.UpdateWorkingStatusType.SIGN_ON)) {
			startTime = (String) PreferenceHelper.getFromSharedPreferences(
					"startTime", String.class.getName());
		} else if (mType.equals(Consts.UpdateWorkingStatusType.SIGN_OFF)) {
			endTime = (String) PreferenceHelper.getFromSharedPreferences(
					"endTime", String.class.getName());
			SignId = (String) PreferenceHelper.getFromSharedPreferences(
					"SingId", String.class.getName());
		}
		doUpdateWorking(mType, mProjectId, GpsLangitude, GpsLatitude,
				nowAddress, signType, mBanCiType, mBanciId,
				startTime, endTime, SignId);
	}

	
	
	
	// ticks every second to make the sign reminder text blink
	Timer timer = new Timer();
	/**
	 * Each tick posts message 1 so that the colour change runs on the handler's thread rather than
	 * the timer thread.
	 */
	TimerTask task_neon = new TimerTask() {

		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);

		}
	};
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Alternates the reminder colour each tick: red on the first tick, blue on the next,
			// and so on.
			switch (msg.what) {
			case 1:
				if (isRed) {
					tvPleaseSign.setTextColor(context.getResources().getColor(
							com.soldelio.youchianbao.R.color.remind_red));
					isRed = false;
				} else {
					tvPleaseSign.setTextColor(context.getResources().getColor(
							com.soldelio.youchianbao.R.color.remind_blue));
					isRed = true;
				}
				break;

			}
			super.handleMessage(msg);
		}

	};
}
