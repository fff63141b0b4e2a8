/*
 * Shows a two-level shop category browser: a list of top-level categories on the left and a grid
 * of the selected category's children. After the view is created, loading starts in one of two
 * ways. onResume posts message 2 from a new thread to the handler, which then calls initData.
 * setUserVisibleHint reloads when the fragment becomes visible again after a pause. initData fills
 * the list and then loads the first category's children, and tapping a list row loads that row's
 * children into the grid. The flag field links these paths: onPause clears it, and the visibility
 * path sets it back after reloading.
 */
package com.solrolin.fybanks.b2b.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.fybanks.api.v1.vo.CategorySearchResponse;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.ShopCategoryContentAdapter;
import com.solrolin.fybanks.b2b.adapter.ShopCategoryListAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.CategoryPO;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;

@SuppressLint("NewApi")
public class CommodityFragment extends Fragment implements AdapterView.OnItemClickListener {
	private View view;
	private ProgressDialog pd;
	private CategorySearchResponse categorySearchResponse;
	private List<CategoryPO> categoryList = null;
	private GridView gv_content;
	private ListView lv_category;
	private ShopCategoryListAdapter categoryListAdapter;
	private FinalBitmap finalBitmap;
	private FinalHttp http = null;
	private ShopCategoryListAdapter.CategoryHolder topCategoryHolder;
	/**
	 * True until the first pause. onResume loads only while it is true, and setUserVisibleHint
	 * loads only while it is false.
	 */
	private boolean flag = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_shop_category, null);
		initView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint() && flag) {
			initView();
			// The thread only posts the message, so initData and its view updates are started from
			// the handler, not from the new thread.
			new Thread(new Runnable() {
				public void run() {
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		flag = false;

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 2 is the only code handled; other messages are ignored.
			case 2:
				initData();
				break;
			}
		}
	};

	private void initView() {
		lv_category = (ListView) view.findViewById(R.id.lv_category);
		lv_category.setOnItemClickListener(this);

		gv_content = (GridView) view.findViewById(R.id.gv_content);
	}

	private void initData() {
		http = new FinalHttp();
		String categoryUrl = UriUtils.buildAPIUrl("mall/category");
		// Only level-1 categories are requested for the list.
		http.get(categoryUrl + "?level=1", new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				categorySearchResponse = JsonUtils.jsonToJava(
						CategorySearchResponse.class, data);
				if (categorySearchResponse != null) {
					// categorySearchResponse and categoryList are shared with initContentData,
					// which overwrites them with the grid's children when its response arrives.
					categoryList = categorySearchResponse.getData();
					if (categoryList != null) {
						categoryListAdapter = new ShopCategoryListAdapter(getActivity(),
								categoryList);
						// The first category's children are loaded right away so the grid is not
						// empty; nothing is loaded when the list is empty.
						lv_category.setAdapter(categoryListAdapter);
						// 默认显示第一个
						if (!categoryList.isEmpty()) {
							initContentData(
									categorySearchResponse.getData().get(0).getId(),
									2);
						}
					}
				}
			};

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	private void initContentData(int parentId, int lever) {
		http = new FinalHttp();
		String categoryUrl = UriUtils.buildAPIUrl("mall/category");
		// The parent id and level are sent as query parameters named parentId and lever. The grid
		// gets a new adapter each time, replacing the previous children.
		http.get(categoryUrl + "?parentId=" + parentId + "&lever=" + lever,
				new BaseAjaxCallBack() {
					@Override
					public void onSuccess(String data) {
						categorySearchResponse = JsonUtils.jsonToJava(
								CategorySearchResponse.class, data);
						if (categorySearchResponse != null) {
							categoryList = categorySearchResponse.getData();
							gv_content
									.setAdapter(new ShopCategoryContentAdapter(
											getActivity(), categoryList, FinalBitmap.create(getActivity())));
						}
					};

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						if (pd != null) {
							pd.dismiss();
						}
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		// The row's tag holder supplies the parent id and level for the request, and the clicked
		// position is marked as selected in the list adapter.
		ShopCategoryListAdapter.CategoryHolder holder = (ShopCategoryListAdapter.CategoryHolder) view.getTag();
		initContentData(holder.parentId, holder.level);
		categoryListAdapter.setSelect(arg2);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads only when shown after a pause, then sets flag so that a later onResume can load
		// again.
		if (isVisibleToUser && !flag) {
			initView();
			initData();
			flag = true;
		}
	}

}
