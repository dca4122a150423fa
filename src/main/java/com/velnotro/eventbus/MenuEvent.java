package com.velnotro.eventbus;

/**
 * Posted when the app-name visibility changes: 1 when names become visible, 2 when hidden.
 */
public class MenuEvent {
	/**
	 * Nothing here checks that type is 1 or 2.
	 */
	public final int type;

	public MenuEvent(int type) {
		this.type = type;
	}
}
