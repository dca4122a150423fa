/*
 * Holds the version-check reply as Gson fills it by field name. newApkSize is forwarded to the
 * download as its fallback total size.
 */
package com.velnotro.upgrade;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckVersionResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	public String cmd;
	public my.common.network.TextHolder error;
	public String newApkVersion;
	public String newTitle;
	public String newApkUrl;
	public ArrayList<String> newFeatures;
	public int newApkSize;

}
