/*
 * Posts a list of GPS records as a JSON array on a background thread. The reply is checked but not
 * read, and sendResponse follows in every case.
 */
package com.soldelio.youchi.api;

import com.soldelio.youchi.bean.GPSInfoBean;
import com.soldelio.youchi.common.Consts;
import com.soldelio.youchi.network.NetConnect;
import com.soldelio.youchi.util.StringUtil;

import java.util.List;

public class UploadGPSInfoApi extends BaseApi {
	private List<GPSInfoBean> GPSData;

	public UploadGPSInfoApi(List<GPSInfoBean> dataList) {
		super();
		methodName = "uploadGPSInfo";
		requestUrl = Consts.API_URL.UploadGPSDataInfoApi;
		// The caller's list is kept as is, not copied, and is read only when the worker thread
		// serializes it.
		this.GPSData = dataList;
	}

	public void sendRequest() {
		new Thread() {
			public void run() {
				postData = getJsonToArray(GPSData);
				System.out.println("postData------------------>"+postData);
				getResponseData();
			}
		}.start();
	}

	@Override
	public void doResponse() {
		if (nc.responseCode == NetConnect.ResponseCode.OK) {
			String responseString = nc.responseString;
			if (StringUtil.isNotEmpty(responseString)) {
			}
		}
		sendResponse();
	}
}
