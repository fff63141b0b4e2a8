/*
 * Shows a list of categories, each as a name and an image. The image is loaded through FinalBitmap
 * from a URL built from the category's image path at size D01, or a bundled placeholder is shown
 * when the path is empty. Rows are recycled through a Firstholder stored as the view tag.
 */
package com.solrolin.fybanks.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.CategoryPO;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class FirstViewPagerAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private FinalBitmap bitmap = null;
	private Context mContext;
	private List<CategoryPO> categoryList;
	/**
	 * The list is kept by reference and not null-checked; getCount reads it directly, so it must
	 * be non-null.
	 */
	public FirstViewPagerAdapter(Context mContext, List<CategoryPO> categoryList) {
		this.mContext = mContext;
		this.categoryList = categoryList;
		inflater = LayoutInflater.from(mContext);
		bitmap = FinalBitmap.create(mContext);
	}

	@Override
	public int getCount() {
		return categoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return categoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class Firstholder {
		ImageView  imageView;
		TextView   txtView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Firstholder holder = null;
		if (convertView == null) {
			holder = new Firstholder();
			// Inflated with a null parent, so the layout parameters declared on the row layout's
			// root are not applied.
			convertView = inflater.inflate(R.layout.fragment_first_view_pager, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.first_img);
			holder.txtView = (TextView) convertView.findViewById(R.id.first_txt);
			convertView.setTag(holder);
		} 
		else {
			holder = (Firstholder) convertView.getTag();
		}
		CategoryPO category = categoryList.get(position);
		holder.txtView.setText(category.getName());
		if(!StringUtils.isEmpty(category.getImagePath())){
			String imageUrl = UriUtils.buildImageUrl(category.getImagePath(), CommonEnum.ImageSize.D01);
			bitmap.display(holder.imageView, imageUrl);
		}
		else{
			// Setting the placeholder here also replaces any image left on a recycled row by an
			// earlier category.
			holder.imageView.setImageResource(R.raw.noimg);
		}
		return convertView;
	}

}
