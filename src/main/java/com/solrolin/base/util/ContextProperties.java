/*
 * Loads one properties file from the app's assets, named by adding .properties to the given name,
 * and answers lookups from it; a missing file makes the constructor throw IOException.
 */
package com.solrolin.base.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 上下文配置文件：读取 assets 下的 name.properties
 */
public class ContextProperties {
	private Properties props = new Properties();

	public ContextProperties(Context context, String name) throws IOException {
		InputStream in = context.getAssets().open(name + ".properties");
		try {
			// Reading through a UTF-8 reader lets values hold non-Latin text; loading the raw
			// stream would decode it as ISO-8859-1.
			props.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			// The asset stream is closed even when parsing throws, and that exception still
			// reaches the caller.
			in.close();
		}
	}

	public String getProperty(String name) {
		return props.getProperty(name);
	}

	public String getProperty(String name, String defaultVal) {
		return props.getProperty(name, defaultVal);
	}
}
