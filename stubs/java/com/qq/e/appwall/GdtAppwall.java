// Small stand-in for the outside ad-service library com.qq.e.appwall, written for this app:
// no ads are fetched; showing the wall just displays a plain notice.
package com.qq.e.appwall;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class GdtAppwall {
    public static final String NOTICE = "应用推荐 (广告位)";

    private final Context context;
    private final String appId;
    private final String postId;
    private final boolean debug;

    public GdtAppwall(Context context, String appId, String postId, boolean debug) {
        this.context = context;
        this.appId = appId;
        this.postId = postId;
        this.debug = debug;
    }

    public void doShowAppWall() {
        Log.d("GdtAppwall", "doShowAppWall appId=" + appId + " postId=" + postId + " debug=" + debug);
        Toast.makeText(context, NOTICE, Toast.LENGTH_SHORT).show();
    }
}
