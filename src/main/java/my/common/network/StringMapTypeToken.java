/*
 * Gson type token for Map<String, String>, used to parse error bodies.
 */
package my.common.network;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StringMapTypeToken extends TypeToken<Map<String, String>> { }
