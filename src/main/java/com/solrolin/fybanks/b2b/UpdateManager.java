/*
 * Checks a version endpoint for a newer release and, if there is one, shows a dialog that cannot
 * be cancelled and whose only button starts the upgrade. With an SD card present, the button
 * downloads the package on a background thread into a fixed file while a progress dialog shows.
 * Without one, it hands the URL to an ACTION_VIEW intent instead. The download thread never
 * touches views: it writes progress into a shared field and posts codes to mHandler, which updates
 * the dialog on the handler's looper. On completion mHandler dismisses the dialog and launches the
 * installer. apkUrl must be set, and the progress views inflated, before the thread starts.
 */
package com.solrolin.fybanks.b2b;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.fybanks.b2b.util.CommonSdcardUtils;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.VersionInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import net.tsz.afinal.FinalHttp;

/**
 * 更新检测
 * @title UpdateManager
 */
public class UpdateManager {
	/**
	 * Message codes the download thread posts to mHandler: a progress tick, end of stream, or any
	 * download exception.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_ERROR = 3;
	/**
	 * Percentage written by the download thread and read by mHandler when it handles DOWN_UPDATE.
	 */
	private int progress;
	private Thread downLoadThread;
	/**
	 * The read loop runs only while this is false; DOWN_OVER resets it to false.
	 */
	private boolean interceptFlag = false;
	private Activity	mContext;
	private Dialog		noticeDialog;
	private Dialog		downloadDialog;
	private String		updateMsg	= "有最新的软件包哦，亲快下载吧~";
	private String		apkUrl		= "";
	private ProgressBar	mProgress;
	private TextView	countView;
	/**
	 * Directory and file the download is written to; installApk reads the same saveFileName.
	 */
	private static final String savePath = "/sdcard/updatedemo/";
	private static final String saveFileName = savePath + "anjutong.apk";
	/**
	 * Built with the no-argument constructor, so it binds to the looper of the thread that
	 * constructs UpdateManager, and handleMessage runs there.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				countView.setText(new StringBuilder(String.valueOf(progress)).append("%").toString());
				break;
			case DOWN_OVER:
				interceptFlag = false;
				downloadDialog.dismiss();
				installApk();
				break;
			case DOWN_ERROR:
				downloadDialog.dismiss();
				Toast.makeText(mContext, "更新下载失败，请稍后重试", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};
	public UpdateManager(Activity context) {
		this.mContext = context;
	}
	/**
	 * 检测软件更新
	 */
	public void checkUpdateInfo() {
		showNoticeDialog();
	}

	/**
	 * 显示软件更新对话框
	 */
	private void showNoticeDialog() {
		String appName = B2BApp.getInstance().getConfig("app_name");
		String apiUrl = UriUtils.buildAPIUrl("version", appName);
		FinalHttp http = new FinalHttp();
		http.get(apiUrl, null, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				System.out.println("data------>"+ data);
				// Splits the configured version, e.g. "1.2.3", into three integers; the code
				// expects exactly three numeric parts.
				String[] vers = B2BApp.getInstance().getConfig("app_version").split("\\.");
				int major    = Integer.parseInt(vers[0]);
				int minor    = Integer.parseInt(vers[1]);
				int build    = Integer.parseInt(vers[2]);
				final VersionInfo versionInfo = JsonUtils.jsonToJava(VersionInfo.class, data);
				// 如果有更新就提示
				if (versionInfo != null && (versionInfo.getMajor() > major     
						|| (versionInfo.getMajor() == major && versionInfo.getMinor() > minor)
						|| (versionInfo.getMajor() == major && versionInfo.getMinor() == minor && versionInfo.getBuild() > build))) {
					// Reached only when the server version is newer, compared major, then minor,
					// then build; e.g. local 1.2.3 against server 1.3.0 passes on minor, while
					// 1.2.3 against 1.2.3 shows nothing.
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage("安居通有最新版本，建议您立即更新系统！");
					// Not cancellable and only one button, so the dialog can be left only by
					// choosing to upgrade.
					builder.setTitle("新版本提醒").setCancelable(false);
					builder.setIcon(android.R.drawable.ic_dialog_info);
					// 更新
					builder.setNegativeButton("升级", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 有SD卡时显示下载对话框，否则交给浏览器下载
							UpdateManager.this.apkUrl = versionInfo.getUpgradeUrl();
							if (CommonSdcardUtils.isSdcard()) {
								showDownloadDialog(); 
							} else {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(versionInfo.getUpgradeUrl()));
								mContext.startActivity(intent);
								dialog.dismiss();
							}
						}
					});
					builder.create().show();
				}
			}
		});
	}

	/**
	 * 显示软件下载对话框
	 */
	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本正在更新").setCancelable(false);
		final LayoutInflater inflater = LayoutInflater.from(mContext);
		// mProgress and countView are assigned here and used by mHandler, so they exist before
		// downloadApk starts the thread below.
		View v = inflater.inflate(R.layout.progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.progress);
		countView = (TextView) v.findViewById(R.id.count);
		countView.setText("0%");
		Drawable drawable = mContext.getResources().getDrawable(R.drawable.progress_bar_states);
		mProgress.setProgressDrawable(drawable);
		builder.setView(v);
		downloadDialog = builder.create();
		downloadDialog.show();
		//设置对话框的宽度
		WindowManager m =  mContext.getWindowManager();
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高   
		android.view.WindowManager.LayoutParams p = downloadDialog.getWindow().getAttributes();  //获取对话框当前的参数值   
		// Dialog width is 80% of the display width, e.g. 1080 px becomes 864 px.
		p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8  
		downloadDialog.getWindow().setAttributes(p);     //设置生效   
		downloadApk();
	}
	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try{
				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				conn.connect();
				// Total size used as the denominator for the percentage.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				File file = new File(savePath);
				// mkdir creates only the last directory of savePath.
				if (!file.exists()) {
					file.mkdir();
				}
				String apkFile = saveFileName;
				File ApkFile = new File(apkFile);
				FileOutputStream fos = new FileOutputStream(ApkFile);
				int count = 0;
				byte buf[] = new byte[1024];
				// Reads up to 1024 bytes per pass; a negative read count means end of stream,
				// which posts DOWN_OVER and leaves the loop. For example, 512000 bytes read of
				// 1024000 gives progress 50.
				do {
					int numread = is.read(buf);
					if (numread < 0) {
						// 下载完成通知安装
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					count += numread;
					// 更新进度
					progress = (int) (((float) count / length) * 100);
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					fos.write(buf, 0, numread);
				} while (!interceptFlag);
				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWN_ERROR);
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWN_ERROR);
			}
		}
		
	};
	 
	 /**
     * 下载apk
     */
	private void downloadApk() {
		// Every call creates and starts a new thread running the same runnable.
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}
	/**
	 * 安装apk
	 */
	private void installApk() {
		// Returns silently if the downloaded file is not there.
		File apkfile = new File(saveFileName);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		// NEW_TASK starts the installer in a new task.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
