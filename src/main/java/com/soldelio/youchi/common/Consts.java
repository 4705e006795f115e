/*
 * Central store of settings and constant keys and codes: debug flags, the HTTP timeout, and server
 * URLs, plus nested interfaces for API method names, intent extras, preference keys, check and
 * clock-in codes, and information kinds. The server URLs are built when Consts is initialised,
 * using the youchi.host system property, so the property must be set before the class is first
 * touched. Each API_URL entry joins that base URL with a name from ApiMethodName.
 */
package com.soldelio.youchi.common;

public class Consts {

	/**
	 * Package-private compile-time constant, so only code in this package can see it, and any
	 * branch on it is fixed when that code is compiled.
	 */
	static final boolean PRODUCTION_BUILD = false;

	public static final boolean ENABLE_LOGGING = true;

	static final boolean ENABLE_DEV_LOGGING = true;

	/**
	 * In milliseconds; DataMgr passes it as the image downloader's read timeout, next to a 5000 ms
	 * connect timeout.
	 */
	public static final int HTTP_REQUEST_TIMEOUT = 30000;

	/**
	 * 服务器主机，可用系统属性youchi.host指向其他主机
	 */
	private static final String ServerHost = System.getProperty("youchi.host", "203.0.113.10");

	/**
	 * 服务器IP
	 */
	private static String ServerIP = "http://" + ServerHost + "/youchi/index.php?option=com_check&method=";

	/**
	 * 图片服务器
	 */
	public static String ImageIP = "http://" + ServerHost + "/youchi/youchi_ads/";

	/**
	 * API地址
	 */
	public interface API_URL {

		/**
		 * 人员登录
		 */
		public static final String LoginApi = ServerIP + ApiMethodName.LoginApi;

		/**
		 * 上传GPS定位信息
		 */
		public static final String UploadGPSDataInfoApi = ServerIP + ApiMethodName.UploadGPSDataInfoApi;

		/**
		 * 获取公司信息，新闻信息，员工公告，员工动态列表数据
		 */
		public static final String GetInformationsApi = ServerIP + ApiMethodName.GetInformationsApi;

		/**
		 * 上传上下班打卡信息
		 */
		public static final String UpdateWorkingStatusApi = ServerIP + ApiMethodName.UpdateWorkingStatusApi;

		/**
		 * 上传巡检完成信息
		 */
		public static final String UploadCheckingStatusApi = ServerIP + ApiMethodName.UploadCheckingStatusApi;

		/**
		 * 同步当前工程信息
		 */
		public static final String GetProjectInfoApi = ServerIP + ApiMethodName.GetProjectInfoApi;

		/**
		 * 获取上一次最后打卡的时间
		 */
		public static final String GetLastCheckInTimeApi = ServerIP + ApiMethodName.GetLastCheckInTimeApi;

		/**
		 * 获取所有的业主单位集合
		 */
		public static final String GetOwnerInfo = ServerIP + "getOwnerInfo";
	}

	/**
	 * API调用路径
	 */
	public interface ApiMethodName {
		/**
		 * API_URL appends these values to ServerIP, so changing one changes which server method
		 * that URL calls. getOwnerInfo is not listed here because API_URL.GetOwnerInfo uses its
		 * own literal.
		 */
		public static final String LoginApi = "login";
		public static final String UploadGPSDataInfoApi = "uploadGPSInfo";
		public static final String GetInformationsApi = "getInformations";
		public static final String UpdateWorkingStatusApi = "updateWorkingStatus";
		public static final String UploadCheckingStatusApi = "uploadCheckingStatus";
		public static final String GetProjectInfoApi = "getProjectInfo";
		public static final String GetLastCheckInTimeApi = "getLastCheckInTime";
	}

	/**
	 * 图片请求路径
	 */
	public interface IMAGE_URL {
		/**
		 * launch 路径
		 */
		public static final String ImageLaunch = ImageIP;
	}

	/**
	 * Keys for values passed between screens as Intent extras. Sender and receiver must use the
	 * same constant, because a key that does not match returns only the getter's default value.
	 */
	public interface IntentExtraInfo {
		/* 跳转类型 */
		public static final String LOGINTYPE = "LoginType";
		/* 班次id */
		public static final String BANCI_ID = "BanciId";
		/* 计划id */
		public static final String PLAN_ID = "PlanId";
		/* 点号 */
		public static final String POINT_CODE = "PointCode";
		/* 巡检点id */
		public static final String CHECKIDS = "CheckIds";
		/* 是否为起始点 */
		public static final String IS_START = "IsStart";
		/* 是否需要拍照 */
		public static final String NEED_IMAGE = "NeedImage";
		/* 规定签到时间 */
		public static final String PLAN_START_TIME = "PlanStartTime";
		/* 巡检点对应巡检项目列表 */
		public static final String POINTSLIST = "PointsList";
		/* 公告新闻标题 */
		public static final String TITLE = "Title";
		/* 公告新闻内容 */
		public static final String CONTENT = "Content";

		public static final String PONITSID = "PointsId";
		
		public static final String PLAN_TITLE = "PlaneTitle";

	}

	/**
	 * 偏好设置相关常量
	 */
	public interface PreferenceHelperConsts {
		/**
		 * Keys for values stored in the app's preferences. Changing a key string leaves earlier
		 * saved values under the old key, where the new key cannot reach them.
		 */
		public static final String UserID = "userID";
		public static final String ProjectID = "ProjectID";
		public static final String CheckedPoint = "checkedPoint";
		public static final String StartTime = "startTime";
		public static final String EndTime = "endTime";
		public static final String SignHour = "signHour";
		public static final String SignDay = "signDay";
		public static final String GpsLatitude = "GpsLatitude";
		public static final String GpsLongitude = "GpsLongitude";
		public static final String LoginUserName = "loginUserName";
		public static final String LoginPassword = "loginPassword";
		public static final String SignProject = "SignProject";
		public static final String SysTime = "SysTime";
		public static final String BanCiID = "BanciID";
		public static final String SignProjectAddress = "SignProjectAddress";

		public static final String OnwerID = "OnwerID";
		public static final String YeZhuName = "yezhuName";
		public static final String XiangmuName = "XiangmuName";
		public static final String SignProjectLat = "SignProjectLat";
		public static final String SignProjectLang = "SignProjectLang";
		public static final String FirstLunch = "FirstLunch";

		public static final String News = "news";
		public static final String StaffNotice = "StaffNotice";
		public static final String StaffProject = "StaffProject";

		public static final String ProjectName = "ProjectName";
		public static final String SignDate = "SignDate";
		public static final String IsSign = "IsSign";
		public static final String SignBanciType = "SignBanciType";
		public static final String SignId = "SingId";
		public static final String BanciName = "BnaciName";
	}

	/**
	 * 班次上下班是否已签
	 */
	public interface isChecked {
		/**
		 * String codes rather than booleans, so compare them with equals against "1" or "0", not
		 * with ==.
		 */
		public static final String YES = "1";
		public static final String NO = "0";
	}

	/**
	 * 班次上下班状态
	 */
	public interface Status {
		public static final String UNFINISH = "未完成";
		public static final String FINISH = "已完成";
	}

	/**
	 * 班次是否需要拍照
	 */
	public interface NeedImage {
		/**
		 * Same int type as PointsBean.needImage, so the two can be compared directly with ==.
		 */
		public static final int YES = 1;
		public static final int NO = 0;
	}

	/**
	 * 拍照相关请求码
	 */
	public interface PhotoRequestConsts {
		/**
		 * 相机拍照
		 */
		public static final int PHOTO_REQUEST_TAKEPHOTO = 1;

		/**
		 * 相册裁剪
		 */
		public static final int PHOTO_REQUEST_CUT = 3;
	}

	/**
	 * String codes "1" and "0", so compare them with equals.
	 */
	public interface CheckStatus {
		/**
		 * 巡检正常
		 */
		public static final String NORMAL = "1";

		/**
		 * 巡检异常
		 */
		public static final String UNNORMAL = "0";
	}

	public interface MAP {
		/**
		 * 所有工程参数列表
		 */
		public static final String PROJECTLIST = "project_list";

		/**
		 * 某个工程相关的作息表
		 */
		public static final String ITEMLIST = "itemList";

	}

	/**
	 * 打卡
	 */
	public interface UpdateWorkingStatusType {

		/**
		 * 上班打卡类型
		 */
		public static final String SIGN_ON = "1";

		/**
		 * 下班打卡类型
		 */
		public static final String SIGN_OFF = "2";

		/**
		 * 签到打卡的类型
		 */
		public static final String SIGN_ON_TIME = "3";

	}

	/**
	 * 信息种类
	 */
	public interface InformationKind {
		/**
		 * 公司信息
		 */
		public static final int COMPANY_INFORMATION = 1;

		/**
		 * 新闻信息
		 */
		public static final int NEWS_INFORMATION = 2;

		/**
		 * 员工公告
		 */
		public static final int STAFF_NOTICE = 3;

		/**
		 * 员工动态
		 */
		public static final int STAFF_PROJECT = 4;
	}

	/**
	 * 登录界面
	 */
	public interface LoginIntent {
		/**
		 * 通知
		 */
		public static final String NOTICE = "1";

		/**
		 * 打卡
		 */
		public static final String SIGN = "2";

		/**
		 * 签到历史记录
		 */
		public static final String POLLING = "3";
	}
}
