/*
 * Returns fixed HTTP endpoints on one host for fetching wallpapers and checking for upgrades.
 */
package com.velnotro.config;

/**
 * 服务器地址
 *
 */
public class ServerUrls {


	/**
	 * 获取远程壁纸的URL地址
	 */
	public static String getWallpaperUrl() {
		return "http://www.launcher-api.example/velnotro.php/wallpaper/get";
	}

	public static String getUpgradeUrl() {
		return "http://www.launcher-api.example/velnotro.php/upgrade/check_version";
	}
}
