/*
 * Prepares and submits a form carrying several images. onPreExecute shows a horizontal progress
 * dialog sized by picSize. doInBackground walks the map in insertion order, numbers each image,
 * adds its fields to the caller's AjaxParams and publishes the running count. onPostExecute posts
 * the result to url. File reading reuses UploadImageManTask.encodeFile.
 */
package com.solrolin.fybanks.b2b.sendPic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.fybanks.b2b.CommonEnum;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 带房源图片提交房源表单（house/add、house/update）：图片与表单字段一起 POST 到 url。
 * map 的键为图片类型（1 室内、2 户型、3 房产证与委托书），值为该类图片的路径，按 map 的顺序编号 n（从 1 起）：
 * "imageType{n}" 为类型；本机文件发送 "imageData{n}"（文件内容的 Base64），
 * 其他路径（编辑时已在服务器上的图片）原样作为 "imagePath{n}" 发送；"imageCount" 为图片数。
 * 服务器返回 0 为成功，成功后关闭页面。
 */
public class UploadImageTask extends AsyncTask<Void, Integer, AjaxParams> {

	private Activity activity;
	/**
	 * LinkedHashMap iteration follows insertion order, which fixes the numbering of the images
	 * sent.
	 */
	private LinkedHashMap<String, List<String>> map;
	private int picSize;
	private AjaxParams params;
	private String url;
	private ProgressDialog pd;

	/**
	 * picSize 为 map 中图片的总数，用作进度条的最大值
	 */
	public UploadImageTask(Activity activity, LinkedHashMap<String, List<String>> map, int picSize,
			AjaxParams params, String url) {
		this.activity = activity;
		this.map = map;
		this.picSize = picSize;
		this.params = params;
		this.url = url;
	}

	@Override
	protected void onPreExecute() {
		pd = new ProgressDialog(activity);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在上传...");
		pd.setMax(picSize);
		pd.setCancelable(false);
		pd.show();
	}

	/**
	 * 读取图片；有图片读取失败时返回 null
	 */
	@Override
	protected AjaxParams doInBackground(Void... unused) {
		// n counts images across all types, so numbering continues from one key to the next. With
		// key "1" holding [a, b] and key "2" holding [c], c is sent as imageType3 with value "2".
		int n = 0;
		for (Map.Entry<String, List<String>> entry : map.entrySet()) {
			for (String path : entry.getValue()) {
				n++;
				params.put("imageType" + n, entry.getKey());
				File file = new File(path);
				if (file.isFile()) {
					try {
						params.put("imageData" + n, UploadImageManTask.encodeFile(file));
					} catch (IOException e) {
						// One unreadable file aborts the whole submission. Images already added
						// stay in params but are never posted.
						return null;
					}
				} else {
					params.put("imagePath" + n, path);
				}
				// Reports the number of images done so far, for example 2 after the second image.
				publishProgress(n);
			}
		}
		// An empty map gives imageCount 0 and no numbered fields.
		params.put("imageCount", n);
		return params;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		pd.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(AjaxParams result) {
		if (result == null) {
			pd.dismiss();
			Toast.makeText(activity, "图片读取失败", Toast.LENGTH_SHORT).show();
			return;
		}
		new FinalHttp().post(url, result, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				pd.dismiss();
				if ("0".equals(data.trim())) {
					Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
					// RESULT_OK tells the activity that started this screen that the submission
					// succeeded, before this one closes.
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				} else {
					Toast.makeText(activity, "提交失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				pd.dismiss();
				Toast.makeText(activity, "提交失败！" + CommonEnum.ReturnCode.findLabel(errorNo),
						Toast.LENGTH_SHORT).show();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
}
