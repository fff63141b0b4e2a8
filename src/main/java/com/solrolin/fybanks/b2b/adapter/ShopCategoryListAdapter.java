/*
 * Lists categories as text rows and tracks one selected position. The selected row is drawn with
 * no background, and every other row gets the shape_shop_category_list_text1 drawable. setSelect
 * stores the position and redraws, and getView checks isSelected on each bind.
 */
package com.solrolin.fybanks.b2b.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.vo.CategoryPO;

import java.util.List;

public class ShopCategoryListAdapter extends BaseAdapter {


	private LayoutInflater inflater;
	/**
	 * Starts at 0, so the first row is drawn as selected until setSelect is called.
	 */
	private int select;// 选中项  
	private Context context;
	
	public ShopCategoryListAdapter(Context context, List<CategoryPO> categoryList){
		this.categoryList = categoryList;
		this.context = context;
		this.inflater = LayoutInflater.from(context);

	}
	
	private List<CategoryPO> categoryList = null;
	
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

	/**
	 * The annotation silences lint's API-level warning for View.setBackground, which this method
	 * calls.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Resources res = context.getResources();
		CategoryHolder holder;
		CategoryPO categoryPO = (CategoryPO)categoryList.get(position);
		if (convertView == null) {
			holder = new CategoryHolder();
			convertView = inflater.inflate(R.layout.shop_category_item,null);
			holder.tv_category_name = (TextView)convertView.findViewById(R.id.tv_category_name);
			convertView.setTag(holder);
			if(position == 0){
				holder.tv_category_name.setBackground(null);
			}
		} else {
			holder = (CategoryHolder) convertView.getTag();
		}
		// parentId and level are copied into the holder on each bind, so code holding a row's tag
		// can read the current category's id and level.
		holder.parentId = categoryPO.getId();
		holder.level = categoryPO.getLevel();
		// The background is set in both branches because a recycled row may come from a position
		// with the other selection state; e.g. after setSelect(2), row 2 loses its background and
		// row 0 gets the drawable back.
		if(isSelected(position)){
			holder.tv_category_name.setBackground(null);
		}else{
			holder.tv_category_name.setBackground(res.getDrawable(R.drawable.shape_shop_category_list_text1));
		}
		holder.tv_category_name.setText(categoryPO.getName());
		return convertView;
	}
	
	
	public class CategoryHolder {
		public int parentId;
		public int level;
		public TextView tv_category_name;
	}
	
	// 返回选中项  
    public int getSelect() {  
        return select;  
    }  
  
    // 设置选中项  
    public void setSelect(int select) {  
        // notifyDataSetChanged makes the list rebind its rows, which moves the highlight; the
        // position is not range-checked, so a value outside the list leaves no row selected.
        this.select = select;  
        notifyDataSetChanged();  
    }  
    public boolean isSelected(int i) {  
        return (select==i);  
    } 

}
