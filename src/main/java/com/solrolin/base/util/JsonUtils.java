/*
 * Wraps one shared Jackson ObjectMapper to turn JSON strings into a class, a generic type or a
 * list, and objects back into JSON. Every method catches any exception, logs it and returns null,
 * so callers must null-check. A null result can come from bad input or from JSON that is literally
 * null.
 */
package com.solrolin.base.util;

import android.util.Log;

import java.util.List;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * JSON 与 Java 对象互转（Jackson）；无法解析时返回 null
 */
public class JsonUtils {
	private static final ObjectMapper mapper = new ObjectMapper();

	static {
		// Runs once when the class loads, so fields the target class lacks are skipped instead of
		// failing the whole parse.
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	public static <T> T jsonToJava(Class<T> clazz, String json) {
		try {
			return mapper.readValue(json, clazz);
		} catch (Exception e) {
			Log.e(JsonUtils.class.getName(), "json to java err", e);
			return null;
		}
	}

	public static <T> T jsonToJava(TypeReference<T> type, String json) {
		try {
			return mapper.<T>readValue(json, type);
		} catch (Exception e) {
			Log.e(JsonUtils.class.getName(), "json to java err", e);
			return null;
		}
	}

	public static <T> List<T> jsonToJavaList(Class<T> clazz, String json) {
		try {
			// Builds a List<clazz> type at runtime, because a List.class argument alone would
			// leave the element type unknown and yield maps.
			return mapper.readValue(json, mapper.getTypeFactory().constructCollectionType(List.class, clazz));
		} catch (Exception e) {
			Log.e(JsonUtils.class.getName(), "json to java list err", e);
			return null;
		}
	}

	public static String javaToJson(Object obj) {
		try {
			return mapper.writeValueAsString(obj);
		} catch (Exception e) {
			Log.e(JsonUtils.class.getName(), "java to json err", e);
			return null;
		}
	}
}
