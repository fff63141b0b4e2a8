/*
 * Shows each category as a name and a thumbnail, loading the image through a FinalBitmap supplied
 * by the caller, and opens CommoditySerachActivity for that category when its image is tapped.
 * Rows reuse a holder kept in the view tag.
 */
package com.solrolin.fybanks.b2b.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.activity.CommoditySerachActivity;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.CategoryPO;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ShopCategoryContentAdapter extends BaseAdapter {


	private LayoutInflater inflater;
	private List<CategoryPO> categoryList = null;
	private FinalBitmap finalBitmap;
	private Context context;
	/**
	 * The FinalBitmap comes from the caller rather than being created here, so one loader instance
	 * can be shared across adapters.
	 */
	public ShopCategoryContentAdapter(Context context, List<CategoryPO> categoryList,FinalBitmap finalBitmap){
		this.categoryList = categoryList;
		this.inflater = LayoutInflater.from(context);
		this.finalBitmap = finalBitmap;
		this.context = context;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		CategoryHolder2 holder;
		 final CategoryPO categoryPO = (CategoryPO)categoryList.get(position);
		if (convertView == null) {
			holder = new CategoryHolder2();
			convertView = inflater.inflate(R.layout.shop_category_content_item,null);
			holder.tv_content_name = (TextView)convertView.findViewById(R.id.tv_content_name);
			holder.iv_content = (ImageView)convertView.findViewById(R.id.iv_content);
			convertView.setTag(holder);
		} else {
			holder = (CategoryHolder2) convertView.getTag();
		}
		if(categoryPO.getName()!=null){
			holder.tv_content_name.setText(categoryPO.getName());
		}
		// The URL is built from the category's image path, its id and the D03 size constant, and
		// FinalBitmap's display loads the image into the row's image view.
		String imageUrl = UriUtils.buildImageUrl(categoryPO.getImagePath(),categoryPO.getId(), CommonEnum.ImageSize.D03);
		finalBitmap.display(holder.iv_content, imageUrl);
		// A new listener is attached on every bind, so the captured categoryPO is this row's
		// current item and not the one the recycled view first showed.
		holder.iv_content.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,CommoditySerachActivity.class);
				// The id is sent as a String extra, e.g. id 12 becomes "12".
				intent.putExtra("categoryId", categoryPO.getId()+"");
				intent.putExtra("productNameLike", "");
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	
	public class CategoryHolder2 {
		public int categoryId;
		public TextView tv_content_name;
		private ImageView iv_content;
		
	}


}
