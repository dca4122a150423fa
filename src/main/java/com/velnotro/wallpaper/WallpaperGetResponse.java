/*
 * Holds the wallpaper list reply as Gson fills it. error is set when the server reports a failure.
 */
package com.velnotro.wallpaper;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import my.common.network.TextHolder;

public class WallpaperGetResponse {
	
	@SerializedName("wallpapers")
	public ArrayList<Wallpaper> wallpapers;
	public TextHolder error;
}
