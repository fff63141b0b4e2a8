/*
 * Builds image, API and Baidu static-map URLs from configuration, and wraps UTF-8 URL encoding and
 * decoding. Image URLs fill the format placeholder in image_server_url with a server index, then
 * append the path and the size label.
 */
package com.solrolin.fybanks.b2b.util;

import android.util.Log;

import com.solrolin.base.util.ContextProperties;
import com.solrolin.fybanks.b2b.B2BApp;
import com.solrolin.fybanks.b2b.CommonEnum;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Random;

public class UriUtils {
	/**
	 * Read once when the class loads, so a B2BApp instance must exist before the first use.
	 */
	private static ContextProperties config = B2BApp.getInstance().getContextConfig();
	private static Random rnd=new Random();
	public static String buildImageUrl(String imagePath,int rnd,CommonEnum.ImageSize imageSize) {
		// The caller's number picks the index: 7 % 3 = 1. A negative number gives a negative
		// index, for example -4 % 3 = -1.
		return String.format(config.getProperty("image_server_url"), rnd%3)+ imagePath + imageSize.getLabel();
	}
	public static String buildImageUrl(String imagePath,CommonEnum.ImageSize imageSize) {
		// nextInt(10) % 3 gives index 0 for four of the ten values (0, 3, 6, 9) and 1 or 2 for
		// three each.
		return String.format(config.getProperty("image_server_url"), rnd.nextInt(10)%3)+ imagePath + imageSize.getLabel();
	}

	public static String buildImageUrl1(String imagePath,CommonEnum.ImageSize imageSize) {
		return String.format(config.getProperty("image_server_url"), 1)+ imagePath + imageSize.getLabel();
	}
	public static String buildImageUrl2(String imagePath) {
		return String.format(config.getProperty("image_server_url"), 1)+ imagePath;
	}
	public static String buildAPIUrl(String resource) {
		return config.getProperty("api_server_url") + "/" + config.getProperty("api_version") + "/" + resource;
	}
	public static String buildAPIUrl(String resource, Object resourceId) {
		// resourceId is appended through string conversion, so a null id becomes "null".
		return config.getProperty("api_server_url") + "/" + config.getProperty("api_version") + "/" + resource + "/" + resourceId;
	}

	/**
	 * 解码
	 */
	public static String  decode(String url){
		try{
			// If decoding throws, the input is returned unchanged.
			url=URLDecoder.decode(url,"UTF-8");
		}catch(UnsupportedEncodingException ex){
			Log.e(UriUtils.class.getName(), "decode err",ex);
		}
		return url;
	}
	/**
	 * 编码
	 */
	public static  String encode(String url){
		try{
			url=URLEncoder.encode(url, "UTF-8");
		}catch(UnsupportedEncodingException ex){
			Log.e(UriUtils.class.getName(), "encode err",ex);
		}
		return url;
	}
	/**
	 * 构建百度静态地图图片地址，以pt为中心并在pt处标注title
	 */
	public static String  buildCommunityMapStaticImageUrl(String pt,String title){
		// pt is inserted as is, while title is URL-encoded; the marker is placed at pt with style
		// l,,0xff0000.
		String url="http://api.map.baidu.com/staticimage?center="+pt+"&width=400&height=200&zoom=16&markers="+encode(title)+"|"+pt+"&markerStyles=l,,0xff0000";
		Log.v("BUILD BAIDU STATIC IMAGE:",url);
		return url;
	}
}
