/*
 * Uploads one checkpoint inspection record to the server. The constructor fixes the method name,
 * URL and twelve string fields. sendRequest builds postData from them on a background thread and
 * calls getResponseData. doResponse does not read anything from the body. It always puts a fresh
 * LoginResultBean into responseBean.object and then calls sendResponse.
 */
package com.soldelio.youchi.api;

import com.soldelio.youchi.bean.LoginResultBean;
import com.soldelio.youchi.common.Consts;
import com.soldelio.youchi.network.NetConnect;
import com.soldelio.youchi.util.StringUtil;
import com.nostra13.universalimageloader.utils.L;

public class UploadCheckingStatusApi extends BaseApi {
	private String userId;
	private String projectId;
	private String planId;
	private String banciId;
	private String pointId;
	private String checkItems;
	private String status;
	private String note;
	private String image;
	private String isStart;
	private String checkTime;
	private String planStartTime;
	
	public UploadCheckingStatusApi(String userId, String projectId,
			String planId, String banciId, String pointId, String checkItems,
			String status, String note, String image, String isStart,
			String checkTime, String planStartTime) {
		super();
		methodName = "uploadCheckingStatus";
		requestUrl = Consts.API_URL.UploadCheckingStatusApi;
		this.userId = userId;
		this.projectId = projectId;
		this.planId = planId;
		this.banciId = banciId;
		this.pointId = pointId;
		this.checkItems = checkItems;
		this.status = status;
		this.note = note;
		this.image = image;
		this.isStart = isStart;
		this.checkTime = checkTime;
		this.planStartTime = planStartTime;
	}

	public void sendRequest() {
		// A new thread is started for each call, so the request runs off the caller's thread.
		new Thread() {
			public void run() {
				// Keys and values are matched by position, so adding a field means adding it at
				// the same index in both arrays.
				String[] postKey = { "user_id", "project_id", "plan_id", "banci_id", "point_id", "check_items", "status","note","image"
						                         ,"is_start","check_time","plan_start_time" };
				String[] postV = { userId, projectId, planId, banciId, pointId, checkItems, status, note, image, isStart, checkTime,
						           planStartTime};
				postData = getJsonToString(postKey, postV);
				L.i(postData);
				getResponseData();
			}
		}.start();
	}
	
	@Override
	public void doResponse() {
		// The bean is created before the status check, so sendResponse always sees a non-null,
		// empty bean, whatever the reply.
		LoginResultBean bean = new LoginResultBean();
		responseBean.object = bean;
		if(nc.responseCode == NetConnect.ResponseCode.OK){
			String responseString = nc.responseString;
			if(StringUtil.isNotEmpty(responseString)){
			}
		}
		sendResponse();
	}
}
