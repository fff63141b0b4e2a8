/*
 * Builds a shop home screen: a fixed image carousel, a horizontal list of top-level categories
 * loaded over HTTP, and fourteen image buttons that each open a keyword search. onCreateView
 * inflates the layout, binds the annotated views and their click handlers, then has a short
 * background thread send message 3 to the handler, so initData runs through the handler after the
 * view is returned. initData must set imageCount before the pager adapter asks for getCount, and
 * it builds the placeholder image that getImageView falls back to.
 */
package com.solrolin.fybanks.b2b.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.fybanks.api.v1.vo.CategorySearchResponse;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.activity.CommodityActivity;
import com.solrolin.fybanks.b2b.activity.CommoditySerachActivity;
import com.solrolin.fybanks.b2b.adapter.FirstViewPagerAdapter;
import com.solrolin.fybanks.b2b.util.FixedRatioViewPager;
import com.solrolin.fybanks.b2b.util.HorizontalListView;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.CategoryPO;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 店铺主页面
 */
public class FirstPagerFragment extends Fragment {

	/**
	 * 品种视图
	 */
	@ViewInject(id = R.id.office_building_grid_household)
	private HorizontalListView gridView;
	/**
	 * 品种列表
	 */
	private List<CategoryPO> categoryList = null;
	/**
	 * Holds the last parsed category reply; categoryList is taken from its data, so both stay null
	 * until a request succeeds.
	 */
	private CategorySearchResponse categorySearchResponse;
	/**
	 * 品种适配器
	 */
	private FirstViewPagerAdapter firstAdapter = null;

	/**
	 * Each button's click is routed by name to onClick, which maps the view id to a search
	 * keyword.
	 */
	@ViewInject(click = "onClick", id = R.id.btn_img14)
	private ImageView img14;
	@ViewInject(click = "onClick", id = R.id.btn_img01)
	private ImageView img01;
	@ViewInject(click = "onClick", id = R.id.btn_img02)
	private ImageView img02;
	@ViewInject(click = "onClick", id = R.id.btn_img03)
	private ImageView img03;
	@ViewInject(click = "onClick", id = R.id.btn_img04)
	private ImageView img04;
	@ViewInject(click = "onClick", id = R.id.btn_img05)
	private ImageView img05;
	@ViewInject(click = "onClick", id = R.id.btn_img06)
	private ImageView img06;
	@ViewInject(click = "onClick", id = R.id.btn_img07)
	private ImageView img07;
	@ViewInject(click = "onClick", id = R.id.btn_img08)
	private ImageView img08;
	@ViewInject(click = "onClick", id = R.id.btn_img09)
	private ImageView img09;
	@ViewInject(click = "onClick", id = R.id.btn_img10)
	private ImageView img10;
	@ViewInject(click = "onClick", id = R.id.btn_img11)
	private ImageView img11;
	@ViewInject(click = "onClick", id = R.id.btn_img12)
	private ImageView img12;
	@ViewInject(click = "onClick", id = R.id.btn_img13)
	private ImageView img13;

	@ViewInject(id = R.id.txt_search)
	private EditText searchEdit = null; // 搜索框

	@ViewInject(id = R.id.vp_article_image)
	private FixedRatioViewPager viewPager = null;

	@ViewInject(click = "onBackClick", id = R.id.btn_previous)
	private ImageView backImage = null;// 返回按钮

	/**
	 * Set by the constructor or by onAttach, whichever runs last; used as the context for views,
	 * intents and finishing the host activity.
	 */
	private Activity mcontext = null;// 主面板
	// 图片轮播控件
	private ImageView[] imageViews = null;

	/**
	 * Drawable ids, one per carousel page; its length sets imageCount, so with one entry the pager
	 * shows a single page.
	 */
	private int[] count = { R.drawable.first0 };

	/**
	 * Page count returned by the pager adapter; stays 0 until initData runs.
	 */
	private int imageCount = 0;

	/**
	 * Shown for any position outside the imageViews array instead of failing on an index.
	 */
	private ImageView noImageView;

	/** 初始化Handler */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				initData();
				break;
			}
		}
	};

	/**
	 * 通过构造函数传值
	 * 
	 * @param context
	 */
	public FirstPagerFragment(Activity context) {

		mcontext = context;
	}

	public FirstPagerFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mcontext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_first_pager, null);

		FinalActivity.initInjectedView(this, view);

		// The thread only sends the message; the real work is left to the handler so that it
		// happens after onCreateView has returned.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 3;
				handler.sendMessage(msg);
			}
		}).start();
		return view;
	}

	/**
	 * 初始化页面
	 */
	private void initData() {

		noImageView = new ImageView(mcontext);
		noImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		noImageView.setImageResource(R.raw.noimg);
		// Must be set before showImageViewPager, because the adapter's getCount reads this field.
		imageCount = count.length;

		imageViews = new ImageView[imageCount];
		showImageViewPager();
		showGridView();

	}

	/**
	 * 显示水平的商品种类
	 */
	private void showGridView() {
		FinalHttp http = new FinalHttp();
		String categoryUrl = UriUtils.buildAPIUrl("mall/category");
		// A parentId of 0 asks the server for the root categories.
		String url = categoryUrl + "?parentId=" + 0;// 显示主目录
		http.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				categorySearchResponse = JsonUtils.jsonToJava(
						CategorySearchResponse.class, data);
				// If parsing yields null, the list keeps no adapter and categoryList stays null,
				// which the item click check at the listener below relies on.
				if (categorySearchResponse != null) {
					categoryList = categorySearchResponse.getData();
					firstAdapter = new FirstViewPagerAdapter(mcontext,
							categoryList);
					gridView.setAdapter(firstAdapter);
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);

			}
		});

		// Set at once, before the request returns; clicks made before any data arrives do nothing
		// because of the null check.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position indexes the same list given to the adapter, so item 2 opens the third
				// category.
				if (categoryList != null) {
					// 获取子目录CategoryPO
					CategoryPO category = categoryList.get(position);

					Intent intent = new Intent(mcontext,
							CommodityActivity.class);
					intent.putExtra("category", category);

					mcontext.startActivity(intent);

				}
			}
		});
	}

	/**
	 * 显示图片轮播控件
	 */
	private void showImageViewPager() {
		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Removes the cached view for that position; the cached object stays in
				// imageViews, so a later instantiateItem reuses it.
				container.removeView(imageViews[position]);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Views are built once and cached by getImageView, so paging back and forth does
				// not create new ImageViews.
				View v = getImageView(position);
				container.addView(v);
				return v;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the view itself as the key, so identity comparison is
				// enough.
				return view == object;
			}

			@Override
			public int getCount() {
				return imageCount;
			}
		});
	}

	/**
	 * Returns the cached view for a page, creating it on first use; for example position 0 with
	 * count holding one id makes a view with that drawable as background and stores it at
	 * imageViews[0].
	 */
	private ImageView getImageView(int position) {
		ImageView imageView = null;
		// Recreates the array if it was never built, sized from the current imageCount.
		if (imageViews == null) {
			imageViews = new ImageView[imageCount];
		}
		// An index below 0 or at or past the array length gets the shared placeholder, which is
		// never stored in the array.
		if (position < 0 || position >= imageViews.length) {
			imageView = noImageView;
		} else {
			imageView = imageViews[position];
			if (imageView == null) {
				imageView = new ImageView(mcontext);
				imageView.setBackgroundDrawable(getResources().getDrawable(
						count[position]));
				imageViews[position] = imageView;
			}
		}

		return imageView;
	}

	/** 返回 */
	public void onBackClick(View v) {
		switch (v.getId()) {
		case R.id.btn_previous:// 返回按钮
			// Closes the host activity, which leaves this screen along with it.
			mcontext.finish();
		default:
			break;
		}
	}

	/**
	 * 查询商品信息
	 */
	public void onClick(View v) {
		// Every button case below uses the same search screen, adding a name keyword and an empty
		// category id, so the search is filtered by name only.
		Intent intent = new Intent(mcontext, CommoditySerachActivity.class);
		switch (v.getId()) {
		case R.id.btn_previous:// 返回按钮
			mcontext.finish();
			break;
		case R.id.btn_img01:
			intent.putExtra("productNameLike", "饰品");
			intent.putExtra("categoryId", "");
			break;
		case R.id.btn_img02:
			intent.putExtra("productNameLike", "针织");
			intent.putExtra("categoryId", "");
			break;
		case R.id.btn_img03:
			intent.putExtra("productNameLike", "棉服");
			intent.putExtra("categoryId", "");
			break;
		case R.id.btn_img04:
			intent.putExtra("productNameLike", "真皮");
			intent.putExtra("categoryId", "");
			break;
		case R.id.btn_img05:
			intent.putExtra("productNameLike", "数码相机");
			intent.putExtra("categoryId", "");
			break;
		case R.id.btn_img06:
			intent.putExtra("productNameLike", "苹果专区");
			intent.putExtra("categoryId", "");
			break;
		case R.id.btn_img07:
			intent.putExtra("productNameLike", "数码专区");
			intent.putExtra("categoryId", "");
			break;
		case R.id.btn_img08:
			intent.putExtra("productNameLike", "数码相机");
			intent.putExtra("categoryId", "");
			break;
		case R.id.btn_img09:
			intent.putExtra("productNameLike", "蓝牙耳机");
			intent.putExtra("categoryId", "");
			break;
		case R.id.btn_img10:
			intent.putExtra("productNameLike", "数码相机3");
			intent.putExtra("categoryId", "");
			break;
		case R.id.btn_img11:
			intent.putExtra("productNameLike", "餐饮服务");
			intent.putExtra("categoryId", "");
			break;
		case R.id.btn_img12:
			intent.putExtra("productNameLike", "休闲娱乐");
			intent.putExtra("categoryId", "");
			break;
		case R.id.btn_img13:
			intent.putExtra("productNameLike", "美容美甲");
			intent.putExtra("categoryId", "");
			break;
		case R.id.btn_img14:
			intent.putExtra("productNameLike", "KTV");
			intent.putExtra("categoryId", "");
			break;
		}
		// Runs after the switch for every click, starting the search with whatever extras the
		// matching case added.
		mcontext.startActivity(intent);
	}
}
