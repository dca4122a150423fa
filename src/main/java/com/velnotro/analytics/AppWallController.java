/*
 * Tries at construction to load an app-wall class by reflection, building an instance from the
 * app_id and app_wall_post_id string resources plus the debug flag, and keeps its no-argument
 * doShowAppWall method. showAppWall calls that method and reports one "kShowAppWall" event whose
 * "error" property records the outcome: "success", "invoke exception", or "null obj or method".
 */
package com.velnotro.analytics;

import android.content.Context;

import com.logging.util.EventLogger;
import com.velnotro.R;
import com.velnotro.config.AppFlags;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * 应用换量控制类
 *
 */
public class AppWallController {

    private static final boolean debugMode = AppFlags.debugMode;

    private static final String TAG = AppWallController.class.getSimpleName();

    /**
     * Null whenever construction or method lookup failed; together with showAppWallMethod it
     * decides whether showAppWall can call anything.
     */
    private Object appWall;

    private Method showAppWallMethod;

    public AppWallController(Context context) {

        String appId = context.getString(R.string.app_id);
        String appWallPostId = context.getString(R.string.app_wall_post_id);

        try {
            Class<?> clazz = Class.forName("com.qq.e.appwall.GdtAppwall");
            Constructor<?> constructor = clazz.getConstructor(Context.class, String.class, String.class, boolean.class);

            appWall = constructor.newInstance(context, appId, appWallPostId, debugMode);

            // getDeclaredMethod sees only methods declared on this class itself, not inherited
            // ones.
            showAppWallMethod = clazz.getDeclaredMethod("doShowAppWall");
        } catch (Exception e) {
            // Both fields are reset, so a constructor that succeeded before a failed method lookup
            // still leaves the pair null.
            appWall = null;
            showAppWallMethod = null;
        }
    }


    public void showAppWall() {

        Properties props = new Properties();

        if (appWall != null && showAppWallMethod != null) {
            try {
                showAppWallMethod.invoke(appWall);
            } catch (Exception e) {
                EventLogger.error(TAG, "doShowAppWallMethod.invoke(appWall) fail");
                props.setProperty("error", "invoke exception");
                StatReporter.trackEvent("kShowAppWall", props);
                // Returning here keeps the success event below from also being sent.
                return;
            }

            props.setProperty("error", "success");
            StatReporter.trackEvent("kShowAppWall", props);
            // 成功
        } else {
            props.setProperty("error", "null obj or method");
            StatReporter.trackEvent("kShowAppWall", props);
        }
    }
}
