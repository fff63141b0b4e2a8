/*
 * Shows a list of image paths from the launching intent in a pager, starting at the given
 * position, and lets the user delete the page on screen unless the judge extra is 1. The adapter
 * shares the activity's list, so a deletion edits that list and refreshes the pager. It then posts
 * a message to the app-wide handler that carries the removed path, under the code from the msg
 * extra, and the screen closes once the list is empty. Each page loads its image in an AsyncTask
 * that first tries a subsampled decode of the path as a local file. Otherwise it turns the path
 * into an image URL and hands it to FinalBitmap.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.solrolin.base.util.TallViewPager;
import com.solrolin.fybanks.b2b.B2BApp;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.photo.library.HefaPhoto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 删除图片，照片详细页面
 */

@SuppressWarnings("deprecation")
public class PagerImageActivity extends BaseActivity {
	private B2BApp app = B2BApp.getInstance();
	private @ViewInject(id = R.id.delete_btn_image, click = "onButtonClick") Button deleteBtn;
	private ViewPager viewPager;
	private List<String> imageList = new ArrayList<String>();
	private HefaPagerAdapter hefaPager = null;
	/**
	 * Handler taken from the app object. Deletion notices are sent to it instead of being returned
	 * as an activity result.
	 */
	private Handler handler = app.getHandler();
	/**
	 * msg is the what code for deletion messages; a judge value of 1 hides the delete button.
	 */
	private int msg,judge;
	private int pos;// Item位置
	/** FinalBitmap */
	private FinalBitmap finalBitmap;
	private @ViewInject(click = "onButtonClick", id = R.id.btn_previous) ImageView btnPrevious;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newhouse_pager);
		WindowManager WM = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		finalBitmap = FinalBitmap.create(this);
		deleteBtn.setVisibility(View.VISIBLE);

		imageList = getIntent().getStringArrayListExtra("images");
		msg = getIntent().getIntExtra("msg", 0);
		pos = getIntent().getIntExtra("position", 0);
		judge = getIntent().getIntExtra("judge", 0);
		viewPager = (TallViewPager) findViewById(R.id.newhouse_view_pager);
		hefaPager = new HefaPagerAdapter(imageList);
		viewPager.setAdapter(hefaPager);
		viewPager.setCurrentItem(pos);// 显示位置

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Track the page on screen so that delete removes the image the user is looking
				// at.
				pos = arg0;
			}
		});
		// 返回
		btnPrevious.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		if(judge == 1){
			deleteBtn.setVisibility(View.GONE);
		}
	}

	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.btn_previous:
			finish();
			break;
		case R.id.delete_btn_image:

			isDelete();
			break;
		}
	}

	private void isDelete() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确定删除该图片");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The path is read before removal so that it can still be reported in the message.
				String imagePath = (String) imageList.get(pos);
				imageList.remove(imagePath);
				hefaPager.notifyDataSetChanged();// 更新数据
				Message mess = new Message();
				mess.what = msg;
				Bundle b = new Bundle();
				b.putString("imagePath", imagePath);
				mess.setData(b);
				handler.sendMessage(mess);

				// With no images left, the screen closes instead of showing an empty pager.
				if (imageList.size() == 0) {
					finish();
				}

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.create().show();
	}

	private class HefaPagerAdapter extends PagerAdapter {

		private List<String> imgList;

		public HefaPagerAdapter(List<String> imageList) {
			// Keeps the same list object the activity edits, so deletions show up here without any
			// copying.
			this.imgList = imageList;
		}

		@Override
		public int getCount() {
			return imgList.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// getImageUri returns null for an out-of-range position, and the page then stays
			// blank.
			String imagePath = getImageUri(imgList, position);
			HefaPhoto view = new HefaPhoto(container.getContext());

			if (imagePath != null) {
				new LoadBitAsynk(view).execute(imagePath);
			}

			container.addView(view, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object arg1) {
			return view == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager drop and rebuild every page after
			// notifyDataSetChanged, so the view of a deleted image is not left in place.
			return POSITION_NONE;
		}
	}

	/**
	 * 异步加载图片
	 */
	public class LoadBitAsynk extends AsyncTask<String, Integer, Bitmap> {
		private Bitmap bitmap = null;
		ImageView imageView;
		private String imagepath;

		LoadBitAsynk(ImageView imgetView) {
			this.imageView = imgetView;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (bitmap != null) {
				bitmap.recycle();
				System.gc();
				bitmap = null;
			}
		}

		@Override
		protected Bitmap doInBackground(String... arg0) {
			// Any decode exception is logged and leaves bitmap null, which sends onPostExecute to
			// the URL fallback.
			if (arg0 != null) {
				try {
					imagepath = arg0[0];
					bitmap = fitSizeImg(arg0[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {
				imageView.setImageBitmap(result);
			} else {
				// With no local bitmap, the same path is turned into an image URL and loaded by
				// FinalBitmap.
				finalBitmap
						.display(imageView, UriUtils.buildImageUrl2(imagepath));
			}
		}

	}

	/**
	 * Larger files get a coarser sample: under 300 KB uses 4, under 800 KB uses 6, under 1 MB uses
	 * 8, and 1 MB or more uses 10, so a 500 KB file decodes with inSampleSize 6. A path that is
	 * not a local file has length 0, takes 4, and decodeFile returns null. Null or empty paths
	 * return null at once.
	 */
	public static Bitmap fitSizeImg(String bitmapUrl) {
		if (bitmapUrl != null && bitmapUrl.length() >= 1) {
			File f = new File(bitmapUrl);
			BitmapFactory.Options options = new BitmapFactory.Options();
			if (f.length() < 20 * 1024) { // 20 KB
				options.inSampleSize = 4;
			} else if (f.length() < 50 * 1024) { // 50KB
				options.inSampleSize = 4;
			} else if (f.length() < 300 * 1024) { // 300K
				options.inSampleSize = 4;
			} else if (f.length() < 800 * 1024) { // 800K
				options.inSampleSize = 6;
			} else if (f.length() < 1024 * 1024) { // 1M
				options.inSampleSize = 8;
			} else {
				options.inSampleSize = 10;
			}
			return BitmapFactory.decodeFile(f.getPath(), options);
		} else {
			return null;
		}
	}

	/**
	 * The bounds check makes a negative position or one past the end give null instead of
	 * throwing.
	 */
	private String getImageUri(List<String> imgList, int position) {
		String imgURI = null;
		if (position >= 0 && position < imgList.size())
			imgURI = imgList.get(position);
		return imgURI;
	}

	private void closeActivity() {
		PagerViewActivity.instance.finish();
	}

	
}
