/*
 * Keeps app-wide state in static fields: screen metrics, image and photo paths, an activity cache,
 * the login result, the item and project maps, and the image display options. getInstance creates
 * the single instance and the three maps on its first call, so the maps are null until then.
 * initData must run with a Context before the paths or options are read. It fills the metrics,
 * then the paths, then sets up the shared ImageLoader, which needs the paths already set.
 */
package com.soldelio.youchi.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.soldelio.youchi.SecurityApp;
import com.soldelio.youchi.api.response.OwnerInfoResponse;
import com.soldelio.youchi.bean.LoginResultBean;
import com.soldelio.youchi.bean.ProjectInfoBean;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataMgr {
	private static DataMgr instance = null;

	/** 屏幕尺寸 */
	public static int screenWidth;
	public static int screenHeight;
	public static float screenDensity;

	/** 图片保存路径 */
	public static String MY_IMAGE_PATH;

	/** 临时图片保存路径 */
	public static String ImagePath;

	/** 拍照的路径 */
	public static String PhotoPath;

	public static String lunchPhotoPath;

	/** Activity缓存 */
	public static Map<String, Activity> activityMap = null;

	/** 记住账号密码信息 */
	public static LoginResultBean loginResult = null;

	/** 所有工程参数列表 */
	public static Map<String, List<ProjectInfoBean.ItemsBean>> map = null;

	/** 自定义图片选项 */
	public static DisplayImageOptions options;

	/** 所有的工程列表 */
	public static Map<String, List<OwnerInfoResponse.ContentEntity.ProjectArrayEntity>> projectMap = null;

	public static DataMgr getInstance() {
		if (instance == null) {
			instance = new DataMgr();
			DataMgr.activityMap = new HashMap<String, Activity>();
			map = new HashMap<String, List<ProjectInfoBean.ItemsBean>>();
			projectMap = new HashMap<String, List<OwnerInfoResponse.ContentEntity.ProjectArrayEntity>>();
		}
		return instance;
	}

	public Context context = null;

	public void initData(Context context) {
		this.context = context;

		/** 屏幕尺寸 */
		initParameter();

		/** 系统图片路径保存初始化 */
		initCacheDir();

		/** 图片加载配置 */
		ininImagesLoader();

		/** 判断网络情况 */
		isNetworkAvailable();
	}

	private void initCacheDir() {
		// The parent of the app's private files directory is the app data directory, with myImage
		// appended; it serves as the image disk cache.
		MY_IMAGE_PATH = context.getFilesDir().getParent() + "/myImage/";
		ImagePath = context.getExternalFilesDir(null).getAbsolutePath();
		// These file names are fixed, so each new capture to PhotoPath or lunchPhotoPath replaces
		// the previous file.
		PhotoPath = context.getExternalFilesDir(null).getAbsolutePath() + "/photo.jpg";
		lunchPhotoPath = context.getExternalFilesDir(null).getAbsolutePath() + "/lunch.jpg";
	}

	private void ininImagesLoader() {

		// The cache directory must exist before UnlimitedDiscCache uses it; mkdirs also creates
		// any missing parent directories.
		final File file = new File(MY_IMAGE_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}

		// Five download threads run at priority NORM_PRIORITY - 2 = 3. LIFO order serves the
		// newest requests first, and 50 * 1024 * 1024 = 52428800 bytes.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(SecurityApp.getInstance())
				.threadPoolSize(5).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.diskCacheSize(50 * 1024 * 1024).diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCache(new UnlimitedDiscCache(file)).tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(new BaseImageDownloader(context, 5000, Consts.HTTP_REQUEST_TIMEOUT)).writeDebugLogs()
				.build();

		// Configures the library's single ImageLoader instance, which must happen before any
		// display call.
		ImageLoader.getInstance().init(config);

		// Images are cached on disk only, decoded as RGB_565 at 2 bytes per pixel instead of 4,
		// and scaled to the exact target size, up or down.
		options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true).build();
	}

	private void initParameter() {
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// density is the dp-to-pixel scale: at 2.0, 100 dp is 200 px.
		screenDensity = dm.density;
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
	}

	/**
	 * Uses the context from SecurityApp, so it works as a static call without initData. It returns
	 * true at the first network found CONNECTED, and false when there is no ConnectivityManager,
	 * no network list, or no connected network.
	 */
	public static boolean isNetworkAvailable() {
		Context context = SecurityApp.getInstance().getApplicationContext();

		boolean isConnected = false;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			isConnected = false;
		} else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						isConnected = true;
						break;
					}
				}
			}
		}
		System.out.println("======= network is available : " + isConnected);
		return isConnected;
	}

}
