/*
 * Grid of picture paths for a listing. Each cell decides from its path how to load the picture: a
 * file on the device is decoded and shrunk with PagerImageActivity.fitSizeImg, and any other path
 * is loaded from the server by FinalBitmap, with a placeholder shown until it arrives.
 */
package com.solrolin.fybanks.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.activity.PagerImageActivity;
import com.solrolin.fybanks.b2b.util.UriUtils;

import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 发布、修改房源时的图片格子。每项是一个图片路径：拍照或相册选出的本地文件，或者修改房源时服务器上已有的图片。
 * The list is the caller's own, not a copy: the caller adds and removes paths in it and then
 * calls notifyDataSetChanged, and getListStr hands the same list back.
 */
public class ImageGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<String> listStr;
	private FinalBitmap finalBitmap;

	public ImageGridViewAdapter(Context context, List<String> listStr) {
		this.context = context;
		this.listStr = listStr;
		finalBitmap = FinalBitmap.create(context);
	}

	/**
	 * 当前的图片路径
	 */
	public List<String> getListStr() {
		return listStr;
	}

	/**
	 * 添加一张刚拍的照片
	 */
	public void addFileName(String fileName) {
		// Appends to the shared list, so the caller sees the new path as well; duplicates are not
		// checked.
		listStr.add(fileName);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listStr.size();
	}

	@Override
	public Object getItem(int position) {
		return listStr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageHolder holder = null;
		if (convertView == null) {
			holder = new ImageHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.image_item, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			convertView.setTag(holder);
		} else {
			holder = (ImageHolder) convertView.getTag();
		}
		String imagePath = listStr.get(position);
		// A path naming a file on this device is a picture just taken or picked, shown shrunk;
		// any other path is an image already on the server.
		if (new File(imagePath).isFile()) {
			holder.iv.setImageBitmap(PagerImageActivity.fitSizeImg(imagePath));
		} else {
			// The placeholder is set first, so a recycled cell doesn't show its previous picture
			// while the new one loads.
			holder.iv.setImageResource(R.raw.noimg);
			finalBitmap.display(holder.iv, UriUtils.buildImageUrl1(imagePath, CommonEnum.ImageSize.D01));
		}
		return convertView;
	}

	public class ImageHolder {
		ImageView iv;
	}
}
