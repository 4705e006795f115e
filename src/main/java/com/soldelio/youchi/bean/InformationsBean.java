/*
 * Serializable record of one information item, with kind 1 to 4 selecting company, news, staff
 * notice or staff communication, plus a comparator that sorts items newest first.
 */
package com.soldelio.youchi.bean;

import com.soldelio.youchi.util.StringUtil;
import com.soldelio.youchi.util.Utils;

import java.io.Serializable;
import java.util.Comparator;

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

	/**
	 * 按修改时间排序：较新的在前，没有修改时间的排在最后
	 */
	public static final Comparator<InformationsBean> NEWEST_FIRST = new Comparator<InformationsBean>() {
		@Override
		public int compare(InformationsBean lhs, InformationsBean rhs) {
			if (StringUtil.isNotEmpty(lhs.modifyTime) && StringUtil.isNotEmpty(rhs.modifyTime)) {
				// The arguments are swapped so the later time sorts first: when rhs parses higher,
				// Long.compare returns a positive value and lhs moves after rhs.
				return Long.compare(Utils.getStringToDateHour(rhs.modifyTime), Utils.getStringToDateHour(lhs.modifyTime));
			}
			// Reached when a time is empty. A dated lhs against an empty rhs gives
			// Boolean.compare(false, true) = -1, so dated items come first, and two empty times
			// tie at 0.
			return Boolean.compare(StringUtil.isNotEmpty(rhs.modifyTime), StringUtil.isNotEmpty(lhs.modifyTime));
		}
	};

}
