/*
 * Process-wide holder for one lazily built Volley request queue; init must run before the first
 * getRequestQueue or addToRequestQueue, since the queue is built from the stored application
 * context.
 */
package my.common.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {
	
	private RequestQueue requestQueue;
	private Context appContext;
	private static final String TAG = RequestManager.class.getSimpleName();
	
	private static class SingletonHolder {
        public static final RequestManager INSTANCE = new RequestManager();
    }
	
	public static RequestManager getInstance() {
		return SingletonHolder.INSTANCE;
	}
	
	private RequestManager() {
	}
	
	public void init(Context context) {
		appContext = context.getApplicationContext();
	}
	
	public RequestQueue getRequestQueue() {
		if (requestQueue == null)
			requestQueue = Volley.newRequestQueue(appContext);
		return requestQueue;
	}
	
	public <T> void addToRequestQueue(Request<T> request) {
		// Every request gets the same tag, so the queue can cancel them all together.
		request.setTag(TAG);
		getRequestQueue().add(request);
	}
	
}
