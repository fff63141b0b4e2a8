/*
 * Holds the push-service access id and key as static constants for other code to read.
 */
package com.solrolin.fybanks.b2b;

/**
 * @title XGContents
 */
public class XGContents {
	/**
	 * 信鸽推送的AccessId与AccessKey
	 */
	public static final int XG_APP_AccessId			= 0;
	public static final String	XG_APP_AccessKey	= "YOUR_XG_ACCESS_KEY";
	
}
