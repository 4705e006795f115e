package com.soldelio.youchi.bean;

import java.io.Serializable;

/**
 * 服务器返回的状态
 * 
 */
public class ResponseBean implements Serializable {

	private static final long serialVersionUID = 8504126211504387970L;

	/** * 结果状态的整数表现形式, 结果成功为1, 有错误为0, 字数必须是1个字符 * */
	public int flag;

	/** * 回应状态编码 * */
	public int responseCode;

	/** * 标识错误的名字，如果正常则为空 * */
	public String resultStatus = "";

	/** * 错误的简要描述， 也是第一影响错误的消息 * */
	public String resultMessage = "";

	/** * 错误的详细描述 * */
	public String resultDetail = "";

	/** * 其它对象 * */
	public Object object;

	/** * 数组类型的对象 * */
	public Object objectArray;

}
