package com.norreza.epwk_lib.jsonencode;

import com.norreza.epwk_lib.util.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lenient readers: each returns a fixed default instead of throwing when the object is null, the
 * key is missing or JSON null, or the value has another type.
 */
public class JsonFormat {

	private static final String TAG = "JsonFormat";

	/**
	 * 以安全的方式 将一个json对象的key所对应的value值 转换成 JSONArray。
	 * 
	 * @param jsonObject
	 * @param key
	 * @return
	 */
	public static final JSONArray getJSONArray(JSONObject jsonObject, String key) {
		JSONArray value = null;
		if (jsonObject != null) {
			try {
				Object originalValue = null;
				// isNull is true both for a missing key and an explicit JSON null, so get is only
				// called when a value exists.
				if (!jsonObject.isNull(key))
					originalValue = jsonObject.get(key);
				// Only an actual array is returned; a string holding array text gives null.
				if (originalValue != null && originalValue instanceof JSONArray)
					value = (JSONArray) originalValue;
			} catch (JSONException e) {
				L.e(TAG + " - getJSONArray error", e.toString());
			}
		}
		return value;
	}

	public static boolean getJSONBoolean(JSONObject jsonObject, String key) {
		boolean value = false;
		if (jsonObject != null) {
			try {
				Object originalValue = null;
				if (!jsonObject.isNull(key))
					originalValue = jsonObject.get(key);
				// Only a real boolean counts; "true" as a string or 1 gives false.
				if (originalValue != null && originalValue instanceof Boolean)
					value = (Boolean) originalValue;
			} catch (JSONException e) {
				L.e(TAG + " - getJSONBoolean error", e.toString());
			}
		}
		return value;
	}

	/**
	 * 以安全的方式 将一个json对象的key所对应的value值 转换成 double 类型的数据
	 * 
	 * @param jsonObject
	 * @param key
	 * @return
	 */
	public static double getJSONDouble(JSONObject jsonObject, String key) {
		double value = 0;
		if (jsonObject != null) {
			try {
				Object originalValue = null;
				if (!jsonObject.isNull(key))
					originalValue = jsonObject.get(key);
				// org.json parses a whole number such as 5 as Integer or Long, so any Number is
				// accepted here and read as a double.
				if (originalValue != null && originalValue instanceof Number)
					value = ((Number) originalValue).doubleValue();
			} catch (JSONException e) {
				L.e(TAG + " - getJSONDouble error", e.toString());
			}
		}
		return value;
	}

	/**
	 * 以安全的方式 将一个json对象的key所对应的value值 转换成 int 类型 如果失败 则返回默认值 为 -1
	 * 
	 * @param jsonObject
	 * @param key
	 * @return
	 */
	public static final int getJSONInt(JSONObject jsonObject, String key) {
		// Defaults to -1, so callers cannot tell a stored -1 from a missing or non-integer value.
		int value = -1;
		if (jsonObject != null) {
			try {
				Object originalValue = null;
				if (!jsonObject.isNull(key))
					originalValue = jsonObject.get(key);
				// Numeric strings such as "12" and decimals such as 12.0 are not converted and
				// give -1.
				if (originalValue != null && originalValue instanceof Integer)
					value = (Integer) originalValue;
			} catch (JSONException e) {
				L.e(TAG + " - getJSONInt error", e.toString());
			}
		}
		return value;
	}

	/**
	 * 以安全的方式 将一个json对象的key所对应的value值 转换成 long 类型 如果失败 则返回默认值 为 0
	 * 
	 * @param jsonObject
	 * @param key
	 * @return
	 */
	public static long getJSONLong(JSONObject jsonObject, String key) {
		long value = 0;
		if (jsonObject != null) {
			try {
				Object originalValue = null;
				if (!jsonObject.isNull(key))
					originalValue = jsonObject.get(key);
				// org.json stores numbers that fit in an int as Integer and larger ones as Long,
				// so both are read here.
				if (originalValue != null
						&& (originalValue instanceof Long || originalValue instanceof Integer))
					value = ((Number) originalValue).longValue();
			} catch (JSONException e) {
				L.e(TAG + " - getJSONLong error", e.toString());
			}
		}
		return value;
	}

	/**
	 * 以安全的方式 将一个json对象的key所对应的value值 转换成 JSONObject
	 * 
	 * @param jsonObject
	 * @param key
	 * @return
	 */
	public static JSONObject getJSONObject(JSONObject jsonObject, String key) {
		JSONObject value = null;
		if (jsonObject != null) {
			try {
				Object originalValue = null;
				if (!jsonObject.isNull(key))
					originalValue = jsonObject.get(key);
				if (originalValue != null
						&& originalValue instanceof JSONObject)
					value = (JSONObject) originalValue;
			} catch (JSONException e) {
				L.e(TAG + " - getJSONObject error", e.toString());
			}
		}
		return value;
	}

	/**
	 * 以安全的方式 将一个json对象的key所对应的value值 转换成 String 类型
	 * 
	 * @param jsonObject
	 * @param key
	 * @return
	 */
	public static final String getJSONString(JSONObject jsonObject, String key) {
		// Missing keys and unsupported types, including booleans, arrays and objects, all give the
		// empty string, never null.
		String value = "";
		if (jsonObject != null) {
			try {
				Object originalValue = null;
				if (!jsonObject.isNull(key))
					originalValue = jsonObject.get(key);
				if (originalValue != null
						&& (originalValue instanceof String
								|| originalValue instanceof Integer
								|| originalValue instanceof Double
								|| originalValue instanceof Float || originalValue instanceof Long))
					value = String.valueOf(originalValue);
			} catch (JSONException e) {
				L.e(TAG + " - getJSONString error", e.toString());
			}
		}
		return value;
	}

	/**
	 * 以安全的方式 将一个json对象的key所对应的value值 直接返回
	 * 
	 * @param jsonObject
	 * @param key
	 * @return
	 */
	public static final Object getObject(JSONObject jsonObject, String key) {
		// Returns the raw value as stored, or null for a missing or JSON-null key.
		Object value = null;
		if (jsonObject != null) {
			try {
				if (!jsonObject.isNull(key)) {
					value = jsonObject.get(key);
				}

			} catch (JSONException e) {
				L.e(TAG + " - getObject error", e.toString());
			}
		}
		return value;
	}

}
