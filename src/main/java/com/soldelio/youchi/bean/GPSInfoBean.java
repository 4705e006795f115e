/*
 * Serializable holder for one saved location: user and project ids, latitude and longitude as
 * text, and the save time.
 */
package com.soldelio.youchi.bean;

import java.io.Serializable;

public class GPSInfoBean implements Serializable {

	private static final long serialVersionUID = -7236330719725763282L;
	
	public String userId; // 用户id

	public int projectId; // 项目id
	
	public String gps_latitude; // gps纬度

	public String gps_longitude; // gps经度

	public String time; // 保存位置时间

}
