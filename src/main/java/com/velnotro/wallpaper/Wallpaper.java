/*
 * One wallpaper entry as Gson fills it from the list reply. It is Serializable so it can travel as
 * an intent extra to the detail screen.
 */
package com.velnotro.wallpaper;

import java.io.Serializable;

public class Wallpaper implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String categoryName;
	public String name;
	public String url;
	public String thumbnailUrl;
	public String author;
	public String from;

}
