/*
 * Shows the device's photos in a grid and lets the user tick several. onCreate takes the
 * preselected paths, reads every image path newest first from MediaStore, then binds ImageAdapter.
 * Each cell's checkbox adds or removes its path in selectedPaths, the same list that onClick
 * returns. Because paths are appended when ticked, the list's order is the order in which they
 * were ticked.
 */
package com.solrolin.fybanks.b2b.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrolin.fybanks.b2b.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 从相册多选图片：打开时勾选 "listImage" 里已选的路径，点确定后以 "imageList"
 * （图片文件路径，按勾选顺序）返回 RESULT_OK；返回键不带结果退出
 */
public class TakePicActivity extends BaseActivity {

	@ViewInject(id = R.id.btn_take_previous, click = "onClick")
	private ImageView btnPrevious;
	@ViewInject(id = R.id.button1, click = "onClick")
	private Button btnSelect;
	@ViewInject(id = R.id.gridview)
	private GridView gridView;

	/** 相册里的图片，新的在前 */
	private List<String> imagePaths = new ArrayList<String>();
	/** 已勾选的图片 */
	private ArrayList<String> selectedPaths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_grid);
		// The caller's paths become the starting selection; a path that is not in the image store
		// stays selected and is returned too, since no cell can untick it.
		selectedPaths = getIntent().getStringArrayListExtra("listImage");
		if (selectedPaths == null) {
			selectedPaths = new ArrayList<String>();
		}
		loadImagePaths();
		gridView.setAdapter(new ImageAdapter());
	}

	private void loadImagePaths() {
		// Only the DATA column, the file path, is read, sorted by DATE_ADDED descending.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves imagePaths empty, so the grid shows nothing.
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				imagePaths.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_previous:
			finish();
			break;
		case R.id.button1:
			Intent data = new Intent();
			data.putStringArrayListExtra("imageList", selectedPaths);
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}

	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imagePaths.size();
		}

		@Override
		public Object getItem(int position) {
			return imagePaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells reuse their views, but the tick and both listeners are reset for the
			// current path on every bind, so a cell never keeps the previous image's state.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.row_multiphoto_item, parent, false);
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
			final String path = imagePaths.get(position);
			ImageLoader.getInstance().displayImage("file://" + path, imageView);
			checkBox.setChecked(selectedPaths.contains(path));
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (checkBox.isChecked()) {
						// The contains check keeps duplicates out, e.g. when a preselected path is
						// ticked again.
						if (!selectedPaths.contains(path)) {
							selectedPaths.add(path);
						}
					} else {
						selectedPaths.remove(path);
					}
				}
			});
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the image acts like tapping the box: performClick toggles it and
					// runs the listener above.
					checkBox.performClick();
				}
			});
			return convertView;
		}
	}
}
