/*
 * Turns a Volley error object into a user-facing message. Timeouts and connection failures map to
 * fixed string resources. Server and auth failures try to read an "error" field from the JSON
 * response body, and anything else gets a generic error string. The one-argument form uses the
 * application instance as the Context.
 */
package my.common.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.velnotro.MyApplication;
import com.velnotro.R;
import com.google.gson.Gson;

import java.util.Map;

public class ErrorMessages {
	
	public static String getErrorMessage(Object object) {
		return getErrorMessage(object, MyApplication.getInstance());
	}
	
	public static String getErrorMessage(Object object, Context context) {
		String string = null;
		if (object instanceof TimeoutError)
			string = context.getResources().getString(R.string.generic_server_down);
		else if (isServerError(object))
			string = getMessageFromResponse(object, context);
		else if (isNetworkError(object))
			string = context.getResources().getString(R.string.no_internet);
		else
			string = context.getResources().getString(R.string.generic_error);
		return string;
	}
	
	private static boolean isNetworkError(Object object) {
		return (object instanceof NetworkError || object instanceof NoConnectionError); 
	}
	
	private static boolean isServerError(Object object) {
		return (object instanceof ServerError || object instanceof AuthFailureError);
	}
	
	private static String getMessageFromResponse(Object object, Context context) {
		VolleyError volleyError = (VolleyError) object;
		NetworkResponse response = volleyError.networkResponse;
		String message = null;
		if (response != null) {
			// Only 422, 404 and 401 bodies are parsed for an error field; any other status gets
			// the server-down string, and a missing response gets the generic error.
			switch (response.statusCode) {
			case 422:
			case 404:
			case 401:
				try {
					// The body is decoded with the platform default charset and parsed as a flat
					// string map, so {"error":"Invalid token"} yields "Invalid token", while a map
					// without that key falls back to the Volley message.
					Map<String, String> result = new Gson().fromJson(new String(response.data), 
							new StringMapTypeToken().getType());
					if (result != null && result.containsKey("error"))
						message = result.get("error");
					else
						message = volleyError.getMessage();
					break;
				} catch (Exception e) {
					e.printStackTrace();
					// If the body is not a string-to-string JSON map, the raw status and body text
					// become the message.
					message = "response.statusCode=" + response.statusCode + ", response.data=" + new String(response.data);
				}
				break;
			default:
				message = context.getResources().getString(R.string.generic_server_down);
			}
		} else
			message = context.getResources().getString(R.string.generic_error);
		return message;
	}
}
