/*
 * Serializable snapshot of one project: its ids, name, address, note and check count, plus lists
 * of shifts, check points and the check items of each point. The list elements are non-static
 * inner classes, so each one keeps a reference to its enclosing ProjectInfoBean, and serializing
 * an element also writes that outer object.
 */
package com.soldelio.youchi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 工程相关信息
 * 
 */
public class ProjectInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 工程ID
	 */
	public int projectId;

	/**
	 * 工程编码
	 */
	public String projectCode;

	/**
	 * 工程名称
	 */
	public String projectName;

	/**
	 * 工程地址
	 */
	public String projectAddress;

	/**
	 * 工程备注
	 */
	public String projectNote;

	/**
	 * 巡检次数
	 */
	public int projectTimes;

	/**
	 * 班次信息列表
	 */
	public List<PlansBean> plansBean;

	/**
	 * 工程巡检点信息列表
	 */
	public List<PointsBean> pointsBean;

	/**
	 * 巡检点项目信息列表
	 */
	public List<ItemsBean> itemsBean;

	/**
	 * 班次信息
	 */
	public class PlansBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public int planId;
		public String planName;
		public int banciId;
		public String banciCode;
		public String banciName;
		public String planStartTime;
		/**
		 * A single string, not a list, so any reader must split it into point ids itself.
		 */
		public String checkPointIds; // 班次对应的巡检点信息列表

	}

	/**
	 * 工程巡检点信息
	 */
	public class PointsBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public int pointId;
		public String pointCode;
		public String pointName;
		public int pointOrdering;
		public int needImage;
		public int isStart;
		public int isEnd;
	}

	/**
	 * 巡检点项目信息
	 */
	public class ItemsBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public int pointsId;
		public String itemContent;
		public int itemId;
	}

}
