package com.soldelio.youchi.bean;

import java.io.Serializable;

/**
 * 登录后返回的相关信息
 * 
 */
public class LoginResultBean implements Serializable {

	private static final long serialVersionUID = -5222287871016421312L;

	public String name; // 姓名
	public String userName; // 登录名
	public String password; // 密码
	public int banciId; // 班次编号
	public String startTime; // 班次开始时间
	public String endTime; // 班次结束时间
	public String userId; // 用户id
	public int projectId; // 项目编号

}
