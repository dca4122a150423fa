/*
 * Stores objects as JSON strings in a named SharedPreferences file and reads them back into a
 * given class with Gson. A null or empty name falls back to the "earlysleep" file. put writes
 * through one shared editor. get returns null when the key is missing or the stored text can't be
 * read or parsed.
 */
package my.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

public class PreferenceStore {

	private final SharedPreferences prefs;
	private final SharedPreferences.Editor editor;
	private Gson gson = new Gson();
	
	private static final String TAG = PreferenceStore.class.getSimpleName();
	
    public PreferenceStore(Context context, String name, int mode) {
    	if (name == null || name.equals(""))
    		name = "earlysleep";
    	prefs = context.getSharedPreferences(name, mode);
    	editor = prefs.edit();
    }
	
	public boolean put(String key, Object object) {
		boolean success = false;
		if (object == null)
			Log.e(TAG, "Object is null");
		else if (key == null || key.equals(""))
			Log.e(TAG, "Key is empty or null");
		else {
			editor.putString(key, gson.toJson(object));
			// commit writes synchronously and returns whether the write succeeded.
			success = commit();
		}
		return success;
	}
	
	public <T> T get(String key, Class<T> classOfT) {
		String jsonStr = null;
		try {
			jsonStr = prefs.getString(key, null);
		} catch(Exception e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}
		T object = null;
		if (jsonStr != null) {
			try {
				object = gson.fromJson(jsonStr, classOfT);
			} catch (Exception e) {
				Log.e(TAG, Log.getStackTraceString(e));
			}
		}
		return object;
	}

	private boolean commit() {
		return editor.commit();
	}

}
