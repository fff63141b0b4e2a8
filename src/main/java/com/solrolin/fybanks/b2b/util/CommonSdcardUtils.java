/*
 * Static helpers for saving and locating camera images under fixed /sdcard/DCIM folders, resolving
 * a picked image's file path, and checking text fields. The field validators return true when the
 * input fails, after showing a toast or field error and focusing the field, so callers stop on
 * true. Also converts full-width characters, checks connectivity and builds a digit code from the
 * time and a phone number. One instance method loads a contact-source list asynchronously into the
 * list it returns.
 */
package com.solrolin.fybanks.b2b.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.vo.PeopleBrokerUser;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalHttp;

public class CommonSdcardUtils {
	/**
	 * Points to the list most recently returned by getType, which keeps filling after getType
	 * returns.
	 */
	private  List<PeopleBrokerUser> listOrigin;
	// 标识是否有SD卡
	public static boolean isSdcard() {
		boolean isSd = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			isSd = true;
		}
		return isSd;
	}

	// 获取SD卡的状态
	public static String getSDPath() {

		// Returns the external storage state string, not a directory path.
		String sdDir = Environment.getExternalStorageState();
		return sdDir;
	}

	public static String getSavePic(final Context mContext, final Intent data) {
		String fileName = "";
		if (isSdcard()) {
			// The result is discarded; the paths below are fixed strings.
			getSDPath();
			// 确定图片存取路径
			DateFormat df = new DateFormat();
			// "hh" is a 12-hour field, so names repeat within a day; 01:05:09 and 13:05:09 both
			// end in _010509.jpg, and the later file replaces the earlier.
			String name = df.format("yyyyMMdd_hhmmss",
					Calendar.getInstance(Locale.CHINA))
					+ ".jpg";
			// 取得相机返回来的数据
			Bundle bundle = data.getExtras();
			// A null extras bundle throws here, outside the try. A missing bitmap only fails
			// later, at compress, where it is caught and gives "".
			Bitmap bitmap = (Bitmap) bundle.get("data");
			FileOutputStream b = null;
			BufferedOutputStream bos = null;
			ByteArrayOutputStream baos = null;
			File off = new File("/sdcard/DCIM/Camera");
			if (!off.exists()) {
				off.mkdirs();
			}
			try {
				// 将图片压缩到流中
				fileName = "/sdcard/DCIM/Camera/" + name;
				baos = new ByteArrayOutputStream();
				// Quality 100 is the maximum JPEG quality.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] byteArray = baos.toByteArray();
				b = new FileOutputStream(new File(fileName));
				bos = new BufferedOutputStream(b);
				bos.write(byteArray);
			} catch (Exception e) {
				// On failure the method returns "", the same as when no card is mounted, so
				// callers test for an empty string.
				fileName = "";
				e.printStackTrace();
			} finally {
				// 关闭流
				if (baos != null) {
					try {
						baos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (bos != null) {
					try {
						bos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (b != null) {
					try {
						b.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			// No card: the user is told and "" is returned.
			Toast.makeText(mContext, "无SDcard...", Toast.LENGTH_LONG).show();
		}
		return fileName;
	}

	public static String getImagePicPath() {

		String path = "";
		if (isSdcard()) {
			// Returns "" when no card is mounted.
			path = "/sdcard/DCIM/Camera";// 存放照片的文件夹
		}
		return path;
	}
	/**
	 * 获取/sdcard/DCIM/hefa作为存储空间
	 */
	public static String getImagePathHefa() {
		String path = "";
		if (isSdcard()) {
			path = "/sdcard/DCIM/hefa";
			File file = new File(path);
			if (!file.exists())
			{
				// Unlike the Camera helpers, this uses mkdir, which creates only the last
				// directory level.
				file.mkdir();
			}
		}
		return path;
	}

	/**
	 * Builds a timestamped path and ensures the folder exists; nothing is written to the file.
	 */
	public static String getSavePic() {
		String fileName="";
		if (isSdcard()) {
			getSDPath();
			// 确定图片存取路径
			DateFormat df = new DateFormat();
			String name = df.format("yyyyMMdd_hhmmss",
					Calendar.getInstance(Locale.CHINA))
					+ ".jpg";
			File off = new File("/sdcard/DCIM/Camera");
			if (!off.exists()) {
				off.mkdirs();
			}
			fileName = "/sdcard/DCIM/Camera/" + name;
		} 
		return fileName;
	}

	 public static String getPicStr(Context mContext, final Intent data) {
	         Uri imageFileUri = data.getData();
	         System.out.println("imageFileUri-------->" + imageFileUri.toString());
	         // Get the image file's real path.
	         String[] filePathColumn = { MediaStore.Images.Media.DATA };
	         // Asks the content resolver for the DATA column of the picked URI, which holds the
	         // file path.
	         Cursor cursor = mContext.getContentResolver().query(imageFileUri,
	                         filePathColumn, null, null, null);
	         String picturePath = null;
	         try {
	                 int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	                 // If the cursor has no row or lacks the column, the result stays null.
	                 if (cursor.moveToFirst() && columnIndex >= 0) {
	                         picturePath = cursor.getString(columnIndex);
	                 }
	         } finally {
	                 cursor.close();
	         }
	         return picturePath;		
	}
	/**
	 * 获取资源来源列表
	 */
	public List<PeopleBrokerUser> getType(String sid){	
		// The request is asynchronous, so this returns the new empty list; the parsed items are
		// added to that same list later, in onSuccess.
		final List<PeopleBrokerUser> list = new ArrayList<PeopleBrokerUser>();
		listOrigin = list;
		String url = UriUtils.buildAPIUrl("contact/source" ,sid);
		System.out.println("url====>" + url);
		FinalHttp http = new FinalHttp();
		http.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// A null body or a null parse result leaves the returned list empty.
				if (t != null) {
					List<PeopleBrokerUser> parsed = JSON.parseArray(t,
							PeopleBrokerUser.class);
					if (parsed != null) {
						list.addAll(parsed);
					}
				}				
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On failure the list stays empty, so callers cannot tell a failure from an empty
				// result.
				super.onFailure(t, errorNo, strMsg);
			}
		});	
	return listOrigin;
	}
	
	/**
	 * 判断输入框是否为空
	 */
	public static boolean isEmpty1(TextView w, String displayStr) {
		// The text is trimmed, so whitespace-only input counts as empty. The error is shown on the
		// field itself.
		if (w.getText().toString().trim().equals("")) {
			w.setError(displayStr + "不能为空！");
			w.setFocusable(true);
			w.requestFocus();
			return true;
		}
		return false;

	}
	public static boolean isEmpty(Context context,EditText w, String displayStr) {
		// Same emptiness rule as isEmpty1, but the message is a toast instead of a field error.
		if (StringUtils.isEmpty(w.getText().toString().trim())) {
			 Toast.makeText(context, "请输入'" + displayStr + "'", Toast.LENGTH_SHORT).show();
			 w.requestFocus();
			return true;
		}
		return false;

	}
	/**
	 * 判断输入字符串长度
	 */
	public static boolean isJudgeStrLength(Context context,EditText w, String displayStr, int length) {
		// The length is not trimmed, so spaces count: "  ab" passes a minimum of 4.
		if (w.getText().toString().length() < length) {
			 Toast.makeText(context, "'" + displayStr + "'" +"不少于" + length + "个字符", Toast.LENGTH_SHORT).show();
			 w.requestFocus();
			return true;
		}
		return false;

	}
	/**
	 * 判断输入字符串长度----TextView(描述)
	 */
	public static boolean isJudgeStrLength2(Context context,TextView w, String displayStr, int length) {
		if (w.getText().toString().length() < length) {
			 Toast.makeText(context, "'" + displayStr + "'" +"不少于" + length + "个字符", Toast.LENGTH_SHORT).show();
			 w.requestFocus();
			return true;
		}
		return false;

	}
	/**
	 * 判断输入字符串长度(报备编码)
	 */
	public static boolean isJudge_bq_StrLength(Context context,EditText w, String displayStr, int length) {
		// This is an upper bound; a length equal to the limit passes.
		if (w.getText().toString().length() > length) {
			 Toast.makeText(context, "'" + displayStr + "'" +"不大于" + length + "个字符", Toast.LENGTH_SHORT).show();
			 w.requestFocus();
			return true;
		}
		return false;

	}

	/**
	 *判断返点是不是0-5
	 */
	public static boolean isJudgeFloat(Context context,EditText w, String displayStr) {
		// Non-numeric input fails the check. Empty or blank input
		// passes. The range excludes 0: 0 fails and 5 passes.
		if (!w.getText().toString().trim().equals("")) {
			float test = parseFloatOrNaN(w.getText().toString().trim());
			System.out.println("------->" + test);
			if (!(test > 0) || !(test <= 5)) {
				Toast.makeText(context, displayStr + "输入0-5之间的数", Toast.LENGTH_SHORT).show();
				w.requestFocus();
				return true;
			}
		}
		return false;

	}
	/**************
	 * 成交金额返点是不是0-300
	 *************/
	public static boolean isJudgeFloat2(Context context,EditText w, String displayStr) {
		if (!w.getText().toString().trim().equals("")) {
			float test = parseFloatOrNaN(w.getText().toString().trim());
			System.out.println("------->" + test);
			// Same rules as isJudgeFloat but with 300 as the bound: 0 fails, 300 passes, and
			// non-numeric text becomes NaN and fails.
			if (!(test > 0) || !(test <= 300)) {
				Toast.makeText(context, displayStr + "输入0-300之间的数", Toast.LENGTH_SHORT).show();
				w.requestFocus();
				return true;
			}
		}
		return false;

	}
	/**************
	 * 全民经纪人佣金是不是0-100
	 *************/
	public static boolean isJudgeFloat1(Context context,EditText w, String displayStr) {
		if (!w.getText().toString().trim().equals("")) {
			float test = parseFloatOrNaN(w.getText().toString().trim());
			System.out.println("------->" + test);
			// Both ends are inclusive here: 0 and 100 pass, while -0.1 and 100.1 fail.
			if (!(test >= 0) || !(test <= 100)) {
				Toast.makeText(context, displayStr + "输入0-100之间的数", Toast.LENGTH_SHORT).show();
				w.requestFocus();
				 return true;
			}
		}
		return false;

	}
	/**
	 *判断返点是不是自定义
	 */
	public static boolean isJudgeFloat(Context context,EditText w, String displayStr,int m,int n) {
		// Both bounds m and n are inclusive. The toast shows displayStr exactly as passed, with no
		// added text.
		if (!w.getText().toString().trim().equals("")) {
			float test = parseFloatOrNaN(w.getText().toString().trim());
			System.out.println("------->" + test);
			if (!(test >= m) || !(test <= n)) {
				Toast.makeText(context, displayStr, Toast.LENGTH_SHORT).show();
				w.requestFocus();
				return true;
			}
		}
		return false;

	}

	private static float parseFloatOrNaN(String s) {
		try {
			// Returning NaN makes every range check fail, because any comparison with NaN is
			// false.
			return Float.parseFloat(s);
		} catch (NumberFormatException e) {
			return Float.NaN;
		}
	}

	//上传文件
		private void uploadFile(String actionUrl, String uploadFile) {
			// Writes a hand-built multipart body in this order: an opening boundary line, a
			// disposition for field "file1" with an empty filename, a blank line, the raw file
			// bytes, and the closing boundary. Any exception is printed and swallowed.
			String end = "\r\n";
			String twoHyphens = "--";
			String boundary = "*****";
			String newName = "";
			try {
				URL url = new URL(actionUrl);
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				// 允许Input、Output，不使用Cache
				con.setDoInput(true);
				con.setDoOutput(true);
				con.setUseCaches(false);
				// 设置传送的method=POST
				con.setRequestMethod("POST");
				con.setRequestProperty("Connection", "Keep-Alive");
				con.setRequestProperty("Charset", "UTF-8");
				con.setRequestProperty("Content-Type", "multipart/form-data;"
						+ "boundary=" + boundary);
				DataOutputStream ds = new DataOutputStream(con.getOutputStream());
				ds.writeBytes(twoHyphens + boundary + end);
				ds.writeBytes("Content-Disposition: form-data; "
						+ "name=\"file1\";filename=\"" + newName + "\"" + end);
				ds.writeBytes(end);

				FileInputStream fStream = new FileInputStream(uploadFile);
				// 设置每次写入1024bytes
				int bufferSize = 1024;
				byte[] buffer = new byte[bufferSize];
				int length = -1;
				// 从文件读取数据至缓冲区
				while ((length = fStream.read(buffer)) != -1) {
					// 将资料写入DataOutputStream中
					ds.write(buffer, 0, length);
				}
				ds.writeBytes(end);
				ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
				fStream.close();
				ds.flush();
				// 取得Response内容
				InputStream is = con.getInputStream();
				int ch;
				StringBuffer b = new StringBuffer();
				// Reads the response one byte at a time, casting each byte to a char.
				while ((ch = is.read()) != -1) {
					b.append((char) ch);
				}
				// 关闭DataOutputStream
				ds.close();
			} catch (Exception e) {
				System.out.println(e);
			}
		}


	/**
	 * Maps the ideographic space 12288 to an ASCII space, and shifts full-width forms down by
	 * 65248 to ASCII; for example, full-width 'Ａ' (65313) becomes 'A' (65).
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Both bounds are exclusive, so only 65281 through 65374 are shifted, which gives
			// ASCII 33 through 126.
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}


	/**
				 * 判断手机网络是否可用
				 */
				public static boolean isNetworkConnected(Context mcontext) {
					ConnectivityManager cm = (ConnectivityManager) mcontext
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo ni = cm.getActiveNetworkInfo();
					// getActiveNetworkInfo returns null when no network is active, which gives
					// false.
					return ni != null && ni.isConnectedOrConnecting();
				}
				
				/**
				 * 生成扩展码
				 */
				public static String getEncOrderNo(String phone){
					// Uses 24-hour "HH", unlike the 12-hour image file names.
					SimpleDateFormat DATE_TIME_INDEX_FORMAT = new SimpleDateFormat(
					        "yyyyMMddHHmmss");
					String str = DATE_TIME_INDEX_FORMAT.format(new Date())+phone;
					StringBuilder sb = new StringBuilder();
					for (char c : str.toCharArray()) {
					    // Subtracts '-' (45), so each digit d becomes (d + 3) % 10: '0' becomes 3
					    // and '7' becomes 0. A character below 45, such as '+' (43), yields -2 and
					    // adds two characters.
					    sb.append((c - '-') %10);
					}
					return sb.toString();
				}
}
