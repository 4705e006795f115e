/*
 * Patrol check for one point: the intent supplies the point, plan, shift and expected code, and
 * the screen launches an external barcode scanner at once. Only when the scanned text equals the
 * expected code does it list that point's check items from DataMgr as ticked checkboxes and show
 * the note, photo and submit area. Submitting joins the ticked item ids, marks the check abnormal
 * if any box is unticked, adds the photo as Base64 when one was taken, and sends
 * UploadCheckingStatusApi. onFinish then stores the point in preferences and closes on status 200,
 * or shows an error.
 */
package com.soldelio.youchi.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldelio.youchi.api.BaseApi;
import com.soldelio.youchi.api.UploadCheckingStatusApi;
import com.soldelio.youchi.bean.ProjectInfoBean;
import com.soldelio.youchi.bean.ResponseBean;
import com.soldelio.youchi.common.Consts;
import com.soldelio.youchi.common.DataMgr;
import com.soldelio.youchi.network.NetConnect;
import com.soldelio.youchi.util.PreferenceHelper;
import com.soldelio.youchi.util.StringUtil;
import com.soldelio.youchi.util.Utils;
import com.soldelio.youchi.util.WidgetUtils;
import com.soldelio.youchianbao.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * 巡更-扫描巡检点二维码，填写巡检项目并上传
 */
public class CodeScanActivity extends BaseActivity implements View.OnClickListener, BaseApi.RequestApiFinishListener {

	/**
	 * Request code for the scanner; the camera uses
	 * Consts.PhotoRequestConsts.PHOTO_REQUEST_TAKEPHOTO, and onActivityResult tells the two apart
	 * by this value.
	 */
	private static final int SCAN_REQUEST = 0;
	private int pointsId, planId, banciId, isStart, needImage;
	private String planStartTime, pointCode;
	private LinearLayout llCheck, llItems;
	private EditText etNote;
	private ImageView ivPhoto;
	private View btnPhoto;
	/**
	 * Set only after the camera returns RESULT_OK; doSubmit demands it when needImage is YES and
	 * reads the photo file only when it is true.
	 */
	private boolean hasPhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_code_scan);

		Intent dataIntent = getIntent();
		pointsId = dataIntent.getIntExtra("PointsId", 0);
		planId = dataIntent.getIntExtra("PlanId", 0);
		banciId = dataIntent.getIntExtra("BanciId", 0);
		planStartTime = dataIntent.getStringExtra("PlanStartTime");
		isStart = dataIntent.getIntExtra("IsStart", 0);
		needImage = dataIntent.getIntExtra("NeedImage", 0);
		pointCode = dataIntent.getStringExtra("PointCode");

		((TextView) findViewById(R.id.tv_title)).setText(pointCode);
		llCheck = (LinearLayout) findViewById(R.id.ll_check);
		llItems = (LinearLayout) findViewById(R.id.ll_items);
		etNote = (EditText) findViewById(R.id.et_note);
		ivPhoto = (ImageView) findViewById(R.id.iv_photo);
		btnPhoto = findViewById(R.id.btn_photo);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.btn_scan).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		btnPhoto.setOnClickListener(this);

		// Scanning starts right away; the check area stays hidden until a matching code comes
		// back.
		doScan();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_scan:
			doScan();
			break;
		case R.id.btn_photo:
			Intent intentToCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes to the fixed DataMgr.PhotoPath, which onActivityResult decodes for
			// display and doSubmit encodes for upload, so each new photo replaces the last.
			intentToCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(DataMgr.PhotoPath)));
			startActivityForResult(intentToCamera, Consts.PhotoRequestConsts.PHOTO_REQUEST_TAKEPHOTO);
			break;
		case R.id.btn_submit:
			doSubmit();
			break;
		default:
			break;
		}
	}

	/**
	 * 调用扫码程序
	 */
	private void doScan() {
		startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), SCAN_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled scan or photo leaves everything as it was; the user can press scan or photo
		// again.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == Consts.PhotoRequestConsts.PHOTO_REQUEST_TAKEPHOTO) {
			hasPhoto = true;
			ivPhoto.setImageBitmap(BitmapFactory.decodeFile(DataMgr.PhotoPath));
		} else if (requestCode == SCAN_REQUEST) {
			// Exact, case-sensitive match: expecting DM-02 and scanning DM-01 shows the toast and
			// keeps the check area hidden.
			if (pointCode.equals(data.getStringExtra("SCAN_RESULT"))) {
				showCheckItems();
			} else {
				Toast.makeText(context, "扫描的不是该巡检点，请重新扫描", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 显示该巡检点的巡检项目，默认都正常
	 */
	private void showCheckItems() {
		// Cleared first so scanning the right code again does not add the items twice.
		llItems.removeAllViews();
		// The item list covers every point; only entries whose pointsId matches this point are
		// shown, so a point with no items shows an empty list.
		for (ProjectInfoBean.ItemsBean item : DataMgr.map.get(Consts.MAP.ITEMLIST)) {
			if (item.pointsId == pointsId) {
				CheckBox box = new CheckBox(context);
				box.setText(item.itemContent);
				box.setChecked(true);
				// The tag carries the whole item so doSubmit can read its itemId from the
				// checkbox.
				box.setTag(item);
				llItems.addView(box);
			}
		}
		btnPhoto.setVisibility(needImage == Consts.NeedImage.YES ? View.VISIBLE : View.GONE);
		llCheck.setVisibility(View.VISIBLE);
	}

	/**
	 * 上传巡检结果
	 */
	private void doSubmit() {
		if (needImage == Consts.NeedImage.YES && !hasPhoto) {
			Toast.makeText(context, "该巡检点需要拍照", Toast.LENGTH_SHORT).show();
			return;
		}
		StringBuilder checkItems = new StringBuilder();
		String status = Consts.CheckStatus.NORMAL;
		// Example: items with ids 3 and 4, with 4 unticked, give checkItems "3" and status
		// UNNORMAL; if all are ticked the status stays NORMAL, and with no items checkItems is
		// empty.
		for (int i = 0; i < llItems.getChildCount(); i++) {
			CheckBox box = (CheckBox) llItems.getChildAt(i);
			if (box.isChecked()) {
				checkItems.append(checkItems.length() == 0 ? "" : ",").append(((ProjectInfoBean.ItemsBean) box.getTag()).itemId);
			} else {
				status = Consts.CheckStatus.UNNORMAL;
			}
		}
		String image = "";
		if (hasPhoto) {
			// If the file cannot be read, the stack trace is printed, image stays empty and the
			// check is still sent.
			try (InputStream is = new FileInputStream(DataMgr.PhotoPath)) {
				image = Base64.encodeToString(IOUtils.toByteArray(is), Base64.NO_WRAP);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		showProgressDialog(context, "正在提交...");
		// The project id comes from the ProjectID preference, and the time sent is the moment of
		// submitting, in Utils' format.
		UploadCheckingStatusApi api = new UploadCheckingStatusApi(DataMgr.loginResult.userId,
				(String) PreferenceHelper.getFromSharedPreferences("ProjectID", String.class.getName()),
				String.valueOf(planId), String.valueOf(banciId), String.valueOf(pointsId), checkItems.toString(),
				status, etNote.getText().toString(), image, String.valueOf(isStart), Utils.getDateToString(),
				planStartTime);
		// The activity's main-thread handler and this listener go to the API, which reports back
		// through onFinish.
		api.handler = handler;
		api.requestApiFinishListener = this;
		api.sendRequest();
	}

	@Override
	public void onFinish(ResponseBean obj, String methodName) {
		// The progress dialog is closed on every outcome before the reply is examined.
		cancelProgressDialog();
		if (obj.responseCode == NetConnect.ResponseCode.OK) {
			if (obj.resultStatus.equals("200")) {
				// Only the most recently checked point id is kept under this key.
				PreferenceHelper.saveToSharedPreferences("checkedPoint", pointsId);
				Toast.makeText(context, "巡检成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				String message = obj.resultMessage;
				if (StringUtil.isNotEmpty(message)) {
					WidgetUtils.showAlertDialog(context, message);
				} else {
					WidgetUtils.showAlertDialog(context, getString(R.string.error_unkown));
				}
			}
		} else {
			// A transport failure is shown as a server error when the network is up, otherwise as
			// a short network toast.
			if (DataMgr.isNetworkAvailable()) {
				WidgetUtils.showAlertDialog(context, getString(R.string.server_exception));
			} else {
				Toast.makeText(context, getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
