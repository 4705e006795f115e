/*
 * Location tracker: on creation it stores the last known GPS position, if there is one, and asks
 * for GPS updates at most every 10 seconds with no minimum distance. Each update is saved to
 * preferences as latitude, longitude and time, then sent as a one-item list through
 * UploadGPSInfoApi with the logged-in user and the SignProject project id. Updates stop when the
 * service is destroyed, and START_NOT_STICKY keeps the system from restarting it after killing it.
 */
package com.soldelio.youchi.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.soldelio.youchi.api.UploadGPSInfoApi;
import com.soldelio.youchi.bean.GPSInfoBean;
import com.soldelio.youchi.common.DataMgr;
import com.soldelio.youchi.util.PreferenceHelper;
import com.soldelio.youchi.util.StringUtil;
import com.soldelio.youchi.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位服务：保存每次定位的位置和时间，并上传到服务器
 */
public class GpsService extends Service implements LocationListener {

	private LocationManager locationManager;

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// The last known position is only stored locally, not uploaded, so the preferences hold a
		// position before the first update arrives.
		Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (last != null) {
			savePosition(last);
		}
		// 10000 ms minimum interval and 0 m minimum distance, with this service as the listener.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 0, this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	/**
	 * Returns the same time string it saved, so an upload carries exactly the time stored in
	 * SysTime.
	 */
	private String savePosition(Location location) {
		String time = Utils.getDateToString();
		PreferenceHelper.saveToSharedPreferences("GpsLatitude", String.valueOf(location.getLatitude()));
		PreferenceHelper.saveToSharedPreferences("GpsLongitude", String.valueOf(location.getLongitude()));
		PreferenceHelper.saveToSharedPreferences("SysTime", time);
		return time;
	}

	@Override
	public void onLocationChanged(Location location) {
		GPSInfoBean bean = new GPSInfoBean();
		bean.time = savePosition(location);
		bean.userId = DataMgr.loginResult.userId;
		// SignProject is read as text and parsed; a missing or non-numeric value becomes 0, and
		// "12.0" becomes 12.
		bean.projectId = (int) StringUtil.DoubleValueOf((String) PreferenceHelper.getFromSharedPreferences(
				"SignProject", String.class.getName()), 0);
		bean.gps_latitude = String.valueOf(location.getLatitude());
		bean.gps_longitude = String.valueOf(location.getLongitude());
		List<GPSInfoBean> list = new ArrayList<GPSInfoBean>();
		list.add(bean);
		new UploadGPSInfoApi(list).sendRequest();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onDestroy() {
		locationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
