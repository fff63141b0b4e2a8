/*
 * Lists the current user's own house listings from house/my in three tabs: sale, rental and
 * commercial, chosen by houseFlag 1, 2 and 3. searchHouse builds the query for the current tab,
 * resets pageNo to 1 and replaces the tab's adapter. moreHouse appends later pages, using the
 * shared path, searchParams, http and pageNo. Both methods pick RentHouseListAdapter or
 * HouseListAdapter from houseFlag, so houseFlag must still match the adapter searchHouse last
 * built. A drop-down reruns searchHouse, and tapping an item opens HouseDetailActivity.
 */
package com.solrolin.fybanks.b2b.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.view.DropDownListView;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.HouseListAdapter;
import com.solrolin.fybanks.b2b.adapter.RentHouseListAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.HouseListInfo;
import com.solrolin.fybanks.b2b.vo.HouseSearchVO;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 我的房源页面
 * 
 */
public class MyHouseListActivity extends BaseActivity {

	@ViewInject(click = "onClick", id = R.id.btn_previous)
	private ImageView backImage; // 返回按钮
	@ViewInject(id = R.id.lv_requirement)
	private DropDownListView listView; // 房源列表
	private HouseListAdapter houseAdapter;
	private RentHouseListAdapter renthouseAdapter;
	private FinalHttp http = null;
	private String path;
	private AjaxParams searchParams = null; // 搜索参数
	private int pageNo = 1; // 当前分页索引
	@ViewInject(click = "onClick", id = R.id.btn_er_house)
	private Button erBtn; // 二手房
	@ViewInject(click = "onClick", id = R.id.btn_zufang)
	private Button zfBtn; // 租房
	@ViewInject(click = "onClick", id = R.id.btn_business_house)
	private Button businessBtn; // 商铺办公
	/**
	 * Selects the query and the adapter; it changes only in onClick, just before searchHouse runs.
	 */
	private int houseFlag = 1;// 1、二手房。2，租房。3，商铺办公

	@ViewInject(id = R.id.ln_my_house_list)
	private LinearLayout myHouseLinear;
	@ViewInject(id = R.id.tv_data_loading)
	private TextView tvDataLoading; // 数据加载提示
	private List<HouseListInfo> dataList; // 数据集

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_house_list);
		// The loading text stays visible until the first response or failure hides it.
		myHouseLinear.setBackgroundResource(R.drawable.bg_image_repeat);
		tvDataLoading.setVisibility(View.VISIBLE);
		searchHouse();
		refreshData();
	}

	/**
	 * 控件点击事件
	 * 
	 * @param v
	 */
	@SuppressLint("ResourceAsColor")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_previous:
			finish();

			break;

		case R.id.btn_er_house:// 二手房
			erBtn.setBackgroundResource(R.drawable.bg_tab_click);
			zfBtn.setBackgroundResource(R.color.bg_select_01);
			businessBtn.setBackgroundResource(R.color.bg_select_01);
			houseFlag = 1;
			searchHouse();
			break;

		case R.id.btn_zufang:// 租房
			zfBtn.setBackgroundResource(R.drawable.bg_tab_click);
			erBtn.setBackgroundResource(R.color.bg_select_01);
			businessBtn.setBackgroundResource(R.color.bg_select_01);
			houseFlag = 2;
			searchHouse();

			break;
		case R.id.btn_business_house:// 商铺或写字楼
			businessBtn.setBackgroundResource(R.drawable.bg_tab_click);
			erBtn.setBackgroundResource(R.color.bg_select_01);
			zfBtn.setBackgroundResource(R.color.bg_select_01);
			houseFlag = 3;
			searchHouse();
			break;
		default:
			break;
		}
	}

	/**
	 * 搜索楼盘 houseFlag ==1为二手房 ==2 为租房 ==3 为商铺办公
	 */
	private void searchHouse() {
		pageNo = 1;
		// The sid goes directly into the path, so the other parameters must be appended after an
		// ampersand, here and in moreHouse.
		path = UriUtils.buildAPIUrl("house/my") + "?sid=" + app.getSid();
		searchParams = new AjaxParams();
		if (houseFlag == 1) {
			searchParams.put("tradeType",
					String.valueOf(CommonEnum.TradeType.SALE.getValue()));
			searchParams.put("purpose", String
					.valueOf(CommonEnum.Purpose.HOUSE.getValue()));

		} else if (houseFlag == 2) {
			searchParams.put("tradeType",
					String.valueOf(CommonEnum.TradeType.RENT.getValue()));
			searchParams.put("purpose", String
					.valueOf(CommonEnum.Purpose.HOUSE.getValue()));

		} else if (houseFlag == 3) {
			// The commercial tab sends only this purpose value and no tradeType.
			searchParams.put("purpose", "23");

		}

		http = new FinalHttp();
		String searchString = searchParams.getParamString();
		// The parameters are sent as a query string in the URL rather than passed to get as an
		// AjaxParams object.
		http.get(path + "&" + searchString, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				HouseSearchVO vo = JsonUtils.jsonToJava(HouseSearchVO.class,
						data);
				tvDataLoading.setVisibility(View.GONE);
				if (vo != null) {
					if (vo.getTotalSize() == 0) {
						listView.setBackgroundResource(R.drawable.bg_image_repeat);
					} else {
						listView.setBackgroundResource(R.color.window_bg);
					}
					// Item clicks index into this list, so it must be the list behind the adapter
					// currently shown.
					dataList = vo.getData();
					// Rentals use RentHouseListAdapter, the other tabs HouseListAdapter.
					if (houseFlag == 2) {
						renthouseAdapter = new RentHouseListAdapter(
								MyHouseListActivity.this, dataList);
						listView.setAdapter(renthouseAdapter);
					} else {
						houseAdapter = new HouseListAdapter(
								MyHouseListActivity.this, dataList);
						listView.setAdapter(houseAdapter);
					}
					// The count is taken from the adapter of the current tab.
					int shownCount = houseFlag == 2 ? renthouseAdapter.getCount()
							: houseAdapter.getCount();
					// For example, a total of 12 with 10 rows shown enables loading more; once the
					// count reaches 12, it is disabled.
					if (vo.getTotalSize() > shownCount) {
						listView.setHasMore(true);
					} else {
						listView.setHasMore(false);
					}
					listView.onBottomComplete();
					listView.onDropDownComplete();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				tvDataLoading.setVisibility(View.GONE);
				listView.onBottomComplete();
				listView.onDropDownComplete();
			}

		});
	}

	/**
	 * 刷新数据
	 */
	private void refreshData() {
		listView.setOnBottomListener(new View.OnClickListener() {
			public void onClick(View v) {
				moreHouse();
			}
		});

		listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			public void onDropDown() {
				searchHouse();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent houseDetail = new Intent(MyHouseListActivity.this,
						HouseDetailActivity.class);
				// The click position is reduced by one before indexing, so position 1 opens
				// dataList entry 0.
				houseDetail.putExtra("houseId",
						dataList.get(arg2 - 1).getHouseId());
				houseDetail.putExtra("sid", app.getSid());
				startActivity(houseDetail);
			}
		});
		this.registerForContextMenu(listView);
	}

	/**
	 * 滑到底部加载更多房源
	 */
	private void moreHouse() {
		if (searchParams != null) {
			// pageNo moves forward before the request and is moved back when the response cannot
			// be parsed or the request fails. For example, pageNo 2 requests page 3, and on
			// failure it returns to 2, so the next bottom event asks for page 3 again.
			searchParams.put("pageNo", String.valueOf(++pageNo));
			http.get(path + "&" + searchParams.getParamString(),
					new BaseAjaxCallBack() {
						@Override
						public void onSuccess(String data) {
							HouseSearchVO vo = JsonUtils.jsonToJava(
									HouseSearchVO.class, data);
							if (vo != null) {
								// Pages are appended to the adapter of the current tab.
								if (houseFlag == 2) {
									renthouseAdapter.addHouse(vo.getData());
								} else {
									houseAdapter.addHouse(vo.getData());
								}
								int shownCount = houseFlag == 2 ? renthouseAdapter.getCount()
										: houseAdapter.getCount();
								if (vo.getTotalSize() > shownCount) {
									listView.setHasMore(true);
								} else {
									listView.setHasMore(false);
								}
								listView.onBottomComplete();
							} else {
								pageNo--;
								listView.onBottomComplete();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							pageNo--;
							listView.onBottomComplete();
						}
					});
		}
	}
}
