/*
 * Gives tests a way to tap a row on a screen and build the activity that the click asked for. It
 * also gives them a way to start the start screen.
 */
package com.velnotro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Taps a row and starts the screen it asked for, as the platform would. */
public class Screens {

	public static ActivityController<? extends Activity> open(Activity from, int row) throws Exception {
		from.findViewById(row).performClick();
		Intent started = shadowOf(from).getNextStartedActivity();
		// The class comes from the recorded intent, so one helper serves every row. asSubclass
		// throws if the named class is not an Activity.
		Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, started).setup();
	}

	public static Activity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}
}
