/*
 * Sends a work-status update to the server and pulls an id out of the reply. The constructor fixes
 * the method name, URL and twelve string values. sendRequest packs them into postData on a new
 * background thread and calls getResponseData. doResponse reads the status and body held in nc,
 * and on an OK, non-empty JSON reply stores result.id in responseBean.object. It then always calls
 * sendResponse.
 */
package com.soldelio.youchi.api;

import com.soldelio.youchi.common.Consts;
import com.soldelio.youchi.network.NetConnect;
import com.soldelio.youchi.util.StringUtil;
import com.nostra13.universalimageloader.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateWorkingStatusApi extends BaseApi {
	private String userId;
	private String type;
	private String projectId;
	private String gps_longitude;
	private String gps_latitude;
	private String signAddress;
	private String signType;
	private String banciType;
	private String banciId;
	private String startTime;
	private String endTime;
	private String id;
	
	
	
	public UpdateWorkingStatusApi(String userId, String type,
			String projectId, String longitude, String latitude, String signAddress, String signType, String banciType, String banciId, String startTime, String endTime, String id) {
		super();
		// Both values are set before any send, so a built instance is ready for sendRequest.
		methodName = "updateWorkingStatus";
		requestUrl = Consts.API_URL.UpdateWorkingStatusApi;
		this.userId = userId;
		this.type = type;
		this.projectId = projectId;
		// The longitude and latitude parameters are kept under gps_ field names.
		this.gps_longitude = longitude;
		this.gps_latitude = latitude;
		this.signAddress = signAddress;
		this.signType = signType;
		this.banciType = banciType;
		this.banciId = banciId;
		this.startTime = startTime;
		this.endTime = endTime;
		this.id = id;
	}

	public void sendRequest() {
		// Each call starts its own thread, and that thread writes the shared postData field.
		new Thread() {
			public void run() {
				// Keys and values pair up by index, so both arrays must keep the same order and
				// the same length of twelve.
				String[] postKey = { "user_id", "type", "project_id", "gps_longitude", "gps_latitude", "sign_address", "sign_type","banci_type","banci_id"
						,"start_time","end_time","id" };
				String[] postV = { userId, type, projectId, gps_longitude, gps_latitude, signAddress, signType, banciType, banciId, startTime, endTime, id };
				postData = getJsonToString(postKey, postV);
				L.i(postData);
				getResponseData();
			}
		}.start();
	}

	@Override
	public void doResponse() {	
		if(nc.responseCode == NetConnect.ResponseCode.OK){
			String responseString = nc.responseString;
			if(StringUtil.isNotEmpty(responseString)){
				try {
					// A body that is not a JSON object throws JSONException here, which is logged
					// and skipped.
					JSONObject JSO = new JSONObject(responseString);
					JSONObject result = JSO.optJSONObject("result");
					// optString gives an empty string when "id" is absent. A reply without "result"
					// leaves the object as it is.
					if (result != null) {
						responseBean.object = result.optString("id");
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}
		// This runs on every path: non-OK codes, empty bodies and parse failures all still reach
		// it.
		sendResponse();
	}

}
