/*
 * Shows the subcategories of a category passed in the intent as a three-column grid. onCreate
 * hides the category list, reads the "category" extra and calls initContentData with that
 * category's parent id and level 2. The parsed response list feeds the grid adapter, and
 * FinalBitmap loads the images.
 */
package com.solrolin.fybanks.b2b.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.fybanks.api.v1.vo.CategorySearchResponse;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.ShopCategoryContentAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.CategoryPO;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

/***
 * 
 *        商品分类
 *
 */
public class CommodityActivity extends BaseActivity{
	/** 自定义的标题栏返回事件 */
	@ViewInject(id=R.id.iv_shop_previous,click="onClick")private ImageView backImg;
	@ViewInject(id=R.id.lv_category) private ListView lv_category;
	@ViewInject(id=R.id.gv_content) private GridView gv_content;
	private FinalHttp http = null;
	private CategorySearchResponse categorySearchResponse;
	private List<CategoryPO> categoryList = null;
	
	/** 传递过来的category对象 */
	private CategoryPO category; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_category);
		lv_category.setVisibility(View.GONE);
		gv_content.setNumColumns(3);
		category = (CategoryPO) getIntent().getSerializableExtra("category");
		
		// The query asks for entries under the passed category's parent id, not under its own id.
		initContentData(category.getParentId(),2);
	}

	/**
	 * 根据id得到子类
	 * @param parentId
	 */
	private void initContentData(int parentId,int lever) {
		http = new FinalHttp();
		String categoryUrl = UriUtils.buildAPIUrl("mall/category");
		StringBuilder sb=new StringBuilder();
		// Both parameters are ints, so they are appended without URI encoding.
		sb.append(categoryUrl).append("?parentId=")
		  .append(parentId).append("&lever=")
		  .append(lever);
		String url = sb.toString();
		http.get(url,new BaseAjaxCallBack(){
			
			@Override
			public void onSuccess(String data) {
				// If parsing yields null the grid gets no adapter; neither this path nor a failure
				// shows a dialog or message.
				categorySearchResponse = JsonUtils.jsonToJava(CategorySearchResponse.class, data);
				if (categorySearchResponse != null) {
					categoryList = categorySearchResponse.getData();
					gv_content.setAdapter(new ShopCategoryContentAdapter(CommodityActivity.this,categoryList,FinalBitmap.create(CommodityActivity.this)));
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Failure only runs the base callback, so the grid stays empty.
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	public void onClick(View v) {
		// Only the back image is handled; other ids fall to default and do nothing.
		switch (v.getId()) {
		case R.id.iv_shop_previous:
			finish();
			break;
		default:
			break;
		}		
	}
	
}
