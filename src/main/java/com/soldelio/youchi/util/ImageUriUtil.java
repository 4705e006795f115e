/*
 * Builds a launch image address by appending the name directly to Consts.IMAGE_URL.ImageLaunch,
 * with no separator or encoding added.
 */
package com.soldelio.youchi.util;

import com.soldelio.youchi.common.Consts;

/**
 * 图片地址工具
 */
public class ImageUriUtil {

	/**
	 * 启动图地址
	 */
	public static String ImageLaunchUri(String name) {
		return Consts.IMAGE_URL.ImageLaunch + name;
	}
}
