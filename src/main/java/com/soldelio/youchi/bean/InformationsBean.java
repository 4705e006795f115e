package com.soldelio.youchi.bean;

import java.io.Serializable;

/**
 * 公司信息，新闻信息，员工公告，员工通讯信息
 * 
 */
public class InformationsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 信息id
	 */
	public int id;

	/**
	 * 信息标题
	 */
	public String title;

	/**
	 * 信息种类（1公司信息，2新闻信息，3员工公告，4员工通讯）
	 */
	public int kind;

	/**
	 * 信息内容
	 */
	public String content;

	/**
	 * 修改时间
	 */
	public String modifyTime;

}
