/*
 * Runs a form submission carrying one image in three steps. onPreExecute shows a non-cancellable
 * spinner, doInBackground reads and encodes the file off the UI thread and adds the fields to the
 * caller's AjaxParams, and onPostExecute posts those params to url. Every outcome dismisses the
 * dialog and shows a toast. encodeFile is shared with UploadImageTask.
 */
package com.solrolin.fybanks.b2b.sendPic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.fybanks.b2b.CommonEnum;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 带一张图片提交表单：图片与表单字段一起 POST 到 url。
 * filePath 是本机文件时，"imagePath" 为图片在服务器上的路径 dir + 文件名，"imageData" 为文件内容的 Base64；
 * 不是本机文件时（之前上传过的服务器路径）原样作为 "imagePath" 发送。
 * 服务器返回 0 为成功。
 */
public class UploadImageManTask extends AsyncTask<Void, Void, AjaxParams> {

	private Activity activity;
	private String filePath;
	private AjaxParams params;
	private String dir;
	private String url;
	private ProgressDialog pd;

	public UploadImageManTask(Activity activity, String filePath, AjaxParams params, String dir,
			String url) {
		this.activity = activity;
		this.filePath = filePath;
		this.params = params;
		this.dir = dir;
		this.url = url;
	}

	@Override
	protected void onPreExecute() {
		pd = new ProgressDialog(activity);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("正在上传...");
		// Not cancellable, so the dialog stays up until onPostExecute or one of the request
		// callbacks dismisses it.
		pd.setCancelable(false);
		pd.show();
	}

	/**
	 * 读取图片；读取失败时返回 null
	 */
	@Override
	protected AjaxParams doInBackground(Void... unused) {
		File file = new File(filePath);
		// Any path that is not an existing regular file takes the else branch. Otherwise dir and
		// the file name are joined with no separator added, so dir "photos/" and file ".../a.jpg"
		// give "photos/a.jpg".
		if (file.isFile()) {
			try {
				params.put("imagePath", dir + file.getName());
				params.put("imageData", encodeFile(file));
			} catch (IOException e) {
				// A read failure becomes a null result for onPostExecute. By this point params may
				// already hold imagePath.
				return null;
			}
		} else {
			params.put("imagePath", filePath);
		}
		return params;
	}

	@Override
	protected void onPostExecute(AjaxParams result) {
		// Null means the image could not be read, so nothing is posted.
		if (result == null) {
			pd.dismiss();
			Toast.makeText(activity, "图片读取失败", Toast.LENGTH_SHORT).show();
			return;
		}
		new FinalHttp().post(url, result, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				pd.dismiss();
				// The reply is trimmed before comparing, so "0" followed by a newline still counts
				// as success.
				if ("0".equals(data.trim())) {
					Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, "提交失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				pd.dismiss();
				Toast.makeText(activity, "提交失败！" + CommonEnum.ReturnCode.findLabel(errorNo),
						Toast.LENGTH_SHORT).show();
				// The base callback runs after the dialog is dismissed and the toast is shown.
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * 文件内容的 Base64（不换行）
	 */
	static String encodeFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads in 8 KB chunks until read returns -1, holding the whole file in memory before
			// encoding.
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} finally {
			// Closing in finally releases the stream both on success and when read throws.
			in.close();
		}
	}
}
