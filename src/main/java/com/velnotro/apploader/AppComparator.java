/*
 * Orders loaded apps for display by ascending stored rank, then non-system apps before system
 * apps, then earlier install time first; apps tied on all three compare as equal.
 */
package com.velnotro.apploader;

import java.util.Comparator;

public class AppComparator implements Comparator<LoadableApp> {
	@Override
	public int compare(LoadableApp lhs, LoadableApp rhs) {
		return compareApps(lhs, rhs);
	}

	/**
	 * 排序策略: rank, 非系统应用在前, installTime
	 */
	public int compareApps(LoadableApp lhs, LoadableApp rhs) {
		if (lhs.getRow().rank < rhs.getRow().rank) {
			return -1;
		} else if (lhs.getRow().rank > rhs.getRow().rank) {
			return 1;
		} else if (!lhs.isSystemApp() && rhs.isSystemApp()) {
			return -1;
		} else if (lhs.isSystemApp() && !rhs.isSystemApp()) {
			return 1;
		} else {// lhs.isSystemApp() == rhs.isSystemApp()
			// Example: both apps have the same rank and neither is a system app, with install
			// times 100 and 200; this gives -1, so the older install sorts first.
			if (lhs.getInstallTime() < rhs.getInstallTime()) {
				return -1;
			} else if (lhs.getInstallTime() > rhs.getInstallTime()) {
				return 1;
			} else {
				return 0;
			}
		} 
	}
}
