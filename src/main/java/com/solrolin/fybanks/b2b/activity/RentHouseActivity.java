/*
 * Builds a three-tab form for publishing a rental listing (residential, office, shops), where each
 * tab has four single-row image grids plus description and remark fields. Results from
 * onActivityResult are routed by request code: even codes 0 to 22 add a camera photo, odd codes 1
 * to 23 replace a grid's list with an album selection, and 24 to 31 fill text or community fields.
 * Each change updates the grid's path list, notifies its adapter and recomputes the grid width
 * with setHorizontalPic. Tapping an image opens PagerImageActivity with that grid's even code. The
 * handler, registered on the app object, removes a path when it receives a message whose what
 * equals that same code. The office and shop layouts are built lazily, either by the delayed
 * runnable in onCreate or by the first successful result, and the tab buttons and those codes need
 * them to exist.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.fybanks.b2b.B2BApp;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.ImageGridViewAdapter;
import com.solrolin.fybanks.b2b.util.RentLiveHouseView;
import com.solrolin.fybanks.b2b.util.RentOfficeBuildingView;
import com.solrolin.fybanks.b2b.util.RentShopsView;
import com.solrolin.fybanks.b2b.vo.CommunityListInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class RentHouseActivity extends OldBaseActivity {
	/**
	 * Singleton that onCreate hands the handler to, so code outside this activity can post
	 * messages to it.
	 */
	private B2BApp app = B2BApp.getInstance();
	/**
	 * ViewInject binds the view by id and routes its click to the method named onclick, which
	 * finishes the activity for this id.
	 */
	@ViewInject(click = "onclick", id = R.id.sale_house_previous)
	private ImageView backImage;
	/**
	 * Container that receives the three form views. After a tab click only the matching view is
	 * VISIBLE.
	 */
	@ViewInject(id = R.id.linear)
	private LinearLayout linear;
	@ViewInject(id = R.id.scroll_view)
	private ScrollView scrollView;
	/**
	 * Shows the rent title when the "isrent" extra is true or absent. Otherwise the layout's own
	 * title text stays.
	 */
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;

	/**
	 * Tab buttons: the selected tab gets the bg_tab_click drawable and the other two the
	 * bg_select_01 colour.
	 */
	@ViewInject(click = "onclick", id = R.id.btn_live_house)
	private Button livebtn;
	@ViewInject(click = "onclick", id = R.id.btn_office_building)
	private Button officeBtn;
	@ViewInject(click = "onclick", id = R.id.btn_shops_house)
	private Button shopsBtn;

	/**
	 * 自定义居民房布局
	 */
	private RentLiveHouseView liveView;
	/**
	 * Shows the community name picked with request code 30.
	 */
	private TextView sale_houseEdit;
	private GridView indoorLiveGrid;
	private GridView houseHoldLiveGrid;
	private GridView identityLiveGrid;
	private GridView proxyLiveGrid;
	/**
	 * Each adapter gets its own path list at construction. The lists are only ever mutated in
	 * place, never reassigned, so the same list objects keep backing their grids.
	 */
	private ImageGridViewAdapter gridLiveHouseAdapter;
	private ImageGridViewAdapter gridLivehouseHoldAdapter;
	private ImageGridViewAdapter gridLiveIdentityAdapter;
	private ImageGridViewAdapter gridLiveProxyAdapter;
	/**
	 * Last community returned by request code 30 or 31. The residential and office tabs share this
	 * one field.
	 */
	private CommunityListInfo communityInfo;
	/**
	 * Residential path lists in grid order: indoor (camera 0, album 1), household (2, 3), identity
	 * card (4, 5), proxy (6, 7).
	 */
	private List<String> liveIndoorStrList = new ArrayList<String>();// 存放图片路径等信息
	private List<String> houseHoldLiveStrList = new ArrayList<String>();
	private List<String> identityHoldLiveStrList = new ArrayList<String>();
	private List<String> proxyHoldLiveStrList = new ArrayList<String>();
	/**
	 * Filled from the "content" extra: description by request code 24, remark by 25.
	 */
	private TextView descipetLiveEdit;
	private TextView remarkLiveEdit;

	/**
	 * 自定义办公楼布局
	 */
	private RentOfficeBuildingView officeView;
	/**
	 * Shows the community name picked with request code 31.
	 */
	private TextView build_houseEdit;
	private GridView indoorOfficeGrid;
	private GridView houseHoldOfficeGrid;
	private GridView identityOfficeGrid;
	private GridView proxyOfficeGrid;
	private ImageGridViewAdapter gridOfficeHouseAdapter;
	private ImageGridViewAdapter gridOfficehouseHoldAdapter;
	private ImageGridViewAdapter gridOfficeIdentityAdapter;
	private ImageGridViewAdapter gridOfficeProxyAdapter;

	/**
	 * Office path lists: indoor (camera 8, album 9), household (10, 11), identity card (12, 13),
	 * proxy (14, 15).
	 */
	private List<String> liveOfficeIndoorStrList = new ArrayList<String>();// 存放图片路径等信息
	private List<String> houseHoldOfficeStrList = new ArrayList<String>();
	private List<String> identityOfficeStrList = new ArrayList<String>();
	private List<String> proxyOfficeStrList = new ArrayList<String>();
	/**
	 * Office description is set by request code 26 and remark by 27.
	 */
	private TextView descipetOfficeEdit;
	private TextView remarkOfficeEdit;

	/**
	 * 自定义商铺布局
	 */
	private RentShopsView shopsView;
	private GridView indoorShopsGrid;
	private GridView houseHoldShopsGrid;
	private GridView identityShopsGrid;
	private GridView proxyShopsGrid;
	private ImageGridViewAdapter gridShopsHouseAdapter;
	private ImageGridViewAdapter gridShopshouseHoldAdapter;
	private ImageGridViewAdapter gridShopsIdentityAdapter;
	private ImageGridViewAdapter gridShopsProxyAdapter;

	/**
	 * Shop path lists: indoor (camera 16, album 17), household (18, 19), identity card (20, 21),
	 * proxy (22, 23).
	 */
	private List<String> liveShopsIndoorStrList = new ArrayList<String>();// 存放图片路径等信息
	private List<String> houseHoldShopsStrList = new ArrayList<String>();
	private List<String> identityShopsStrList = new ArrayList<String>();
	private List<String> proxyShopsStrList = new ArrayList<String>();

	/**
	 * Shop description is set by request code 28 and remark by 29. No community code targets the
	 * shops tab.
	 */
	private TextView descipetShopsEdit;
	private TextView remarkShopsEdit;

	/**
	 * Spinner shown from onCreate until the residential view is attached.
	 */
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale_house);
		// The default of true means an intent without this extra is treated as a rent listing.
		boolean isrent=getIntent().getBooleanExtra("isrent",true);
		if(isrent){
			tv_title.setText("发布出租");
		}
		// Registered before anything is built, so a message can reach handler as soon as the
		// activity starts.
		app.setHandler(handler);
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("加载中...");
		pd.show();
		// The residential view is built right away so its fields exist before any click arrives.
		// It is attached and the other two layouts are built 500 ms later, while the spinner is
		// showing, unless an activity result builds them first.
		initSaleLiveHouse();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The residential view is attached here once. Later tab clicks add a view only
				// when it has no parent yet.
				linear.addView(liveView);
				// If a result already built both layouts, they are not rebuilt, so grids and
				// adapters already holding images keep their references.
				if (officeView == null) {
					initSaleOffice();
					initSaleShops();
				}
				pd.dismiss();
			}
		}, 500);
	}

	/**
	 * Creates the residential custom view, binds each of its four grids to its own list and
	 * adapter with the shared gridListener, and caches its text fields. onCreate calls this
	 * synchronously, so every residential field is set before a click or result can reach it.
	 */
	private void initSaleLiveHouse() {
		liveView = new RentLiveHouseView(this);
		// The field is declared as TextView but cast to EditText, so the layout's sale_house_name
		// view must really be an EditText or this throws ClassCastException.
		sale_houseEdit = (EditText) liveView.findViewById(R.id.sale_house_name);
		indoorLiveGrid = (GridView) liveView.findViewById(R.id.grid_indoor);
		gridLiveHouseAdapter = new ImageGridViewAdapter(this, liveIndoorStrList);
		indoorLiveGrid.setAdapter(gridLiveHouseAdapter);
		indoorLiveGrid.setOnItemClickListener(gridListener);

		houseHoldLiveGrid = (GridView) liveView.findViewById(R.id.grid_household);
		gridLivehouseHoldAdapter = new ImageGridViewAdapter(this,houseHoldLiveStrList);
		houseHoldLiveGrid.setAdapter(gridLivehouseHoldAdapter);
		houseHoldLiveGrid.setOnItemClickListener(gridListener);

		identityLiveGrid = (GridView) liveView.findViewById(R.id.grid_identity_card);
		gridLiveIdentityAdapter = new ImageGridViewAdapter(this,identityHoldLiveStrList);
		identityLiveGrid.setAdapter(gridLiveIdentityAdapter);
		identityLiveGrid.setOnItemClickListener(gridListener);

		proxyLiveGrid = (GridView) liveView.findViewById(R.id.grid_proxy);
		gridLiveProxyAdapter = new ImageGridViewAdapter(this, proxyHoldLiveStrList);
		proxyLiveGrid.setAdapter(gridLiveProxyAdapter);
		proxyLiveGrid.setOnItemClickListener(gridListener);

		descipetLiveEdit = (TextView) liveView.findViewById(R.id.sale_house_descripe);
		remarkLiveEdit = (TextView) liveView.findViewById(R.id.sale_house_remark2);

	}

	/**
	 * Same wiring as initSaleLiveHouse for the office view. The office grids, adapters and text
	 * fields are non-null only after this runs, and codes 8 to 15, 26, 27, 31 and the office tab
	 * all use them.
	 */
	private void initSaleOffice() {
		officeView = new RentOfficeBuildingView(this);
		indoorOfficeGrid = (GridView) officeView.findViewById(R.id.office_building_grid_indoor);
		gridOfficeHouseAdapter = new ImageGridViewAdapter(this,liveOfficeIndoorStrList);// 办公楼使用居民楼的适配器
		indoorOfficeGrid.setAdapter(gridOfficeHouseAdapter);
		indoorOfficeGrid.setOnItemClickListener(gridListener);

		houseHoldOfficeGrid = (GridView) officeView.findViewById(R.id.office_building_grid_household);
		gridOfficehouseHoldAdapter = new ImageGridViewAdapter(this, houseHoldOfficeStrList);
		houseHoldOfficeGrid.setAdapter(gridOfficehouseHoldAdapter);
		houseHoldOfficeGrid.setOnItemClickListener(gridListener);

		identityOfficeGrid = (GridView) officeView.findViewById(R.id.office_building_grid_identity_card);
		gridOfficeIdentityAdapter = new ImageGridViewAdapter(this,identityOfficeStrList);
		identityOfficeGrid.setAdapter(gridOfficeIdentityAdapter);
		identityOfficeGrid.setOnItemClickListener(gridListener);

		proxyOfficeGrid = (GridView) officeView.findViewById(R.id.office_building_grid_proxy);
		gridOfficeProxyAdapter = new ImageGridViewAdapter(this,proxyOfficeStrList);
		proxyOfficeGrid.setAdapter(gridOfficeProxyAdapter);
		proxyOfficeGrid.setOnItemClickListener(gridListener);

		// Target of request code 31, which writes the picked community name here.
		build_houseEdit = (TextView) officeView.findViewById(R.id.sale_office_building);
		descipetOfficeEdit = (TextView) officeView.findViewById(R.id.sale_office_building_descripe);
		remarkOfficeEdit = (TextView) officeView.findViewById(R.id.sale_office_building_remark2);
	}

	/**
	 * Same wiring for the shops view. Codes 16 to 23, 28 and 29 and the shops tab need the fields
	 * set here.
	 */
	private void initSaleShops() {
		shopsView = new RentShopsView(this);
		indoorShopsGrid = (GridView) shopsView.findViewById(R.id.grid_shops_indoor);
		gridShopsHouseAdapter = new ImageGridViewAdapter(this,liveShopsIndoorStrList);
		indoorShopsGrid.setAdapter(gridShopsHouseAdapter);
		indoorShopsGrid.setOnItemClickListener(gridListener);

		houseHoldShopsGrid = (GridView) shopsView.findViewById(R.id.grid_shops_household);
		gridShopshouseHoldAdapter = new ImageGridViewAdapter(this,houseHoldShopsStrList);
		houseHoldShopsGrid.setAdapter(gridShopshouseHoldAdapter);
		houseHoldShopsGrid.setOnItemClickListener(gridListener);

		identityShopsGrid = (GridView) shopsView.findViewById(R.id.grid_shops_identity_card);
		gridShopsIdentityAdapter = new ImageGridViewAdapter(this,identityShopsStrList);
		identityShopsGrid.setAdapter(gridShopsIdentityAdapter);
		identityShopsGrid.setOnItemClickListener(gridListener);

		proxyShopsGrid = (GridView) shopsView.findViewById(R.id.grid_shops_proxy);
		gridShopsProxyAdapter = new ImageGridViewAdapter(this,proxyShopsStrList);
		proxyShopsGrid.setAdapter(gridShopsProxyAdapter);
		proxyShopsGrid.setOnItemClickListener(gridListener);

		remarkShopsEdit = (TextView) shopsView.findViewById(R.id.sale_shops_remark2);
		// The id is the same one the residential layout uses for its description, but it is
		// searched inside shopsView, so it resolves to the shop layout's own field.
		descipetShopsEdit = (TextView) shopsView.findViewById(R.id.sale_house_descripe);

	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	public void onclick(View v) {
		// The three tab cases read officeView and shopsView, so they rely on initSaleOffice and
		// initSaleShops having run.
		switch (v.getId()) {
		case R.id.sale_house_previous:
			finish();
			break;
		// Hides the other two views, restyles the tabs, and attaches the view only when it has no
		// parent, since adding a view that already has a parent throws IllegalStateException.
		case R.id.btn_live_house:
			officeView.setVisibility(View.GONE);
			shopsView.setVisibility(View.GONE);
			liveView.setVisibility(View.VISIBLE);
			livebtn.setBackgroundResource(R.drawable.bg_tab_click);
			officeBtn.setBackgroundResource(R.color.bg_select_01);
			shopsBtn.setBackgroundResource(R.color.bg_select_01);
			if (liveView.getParent() == null) {
				linear.addView(liveView);
			}
             break;
		case R.id.btn_office_building:
			officeView.setVisibility(View.VISIBLE);
			shopsView.setVisibility(View.GONE);
			liveView.setVisibility(View.GONE);
			livebtn.setBackgroundResource(R.color.bg_select_01);
			officeBtn.setBackgroundResource(R.drawable.bg_tab_click);
			shopsBtn.setBackgroundResource(R.color.bg_select_01);
			// The office view is first attached on its first tab click. After that only its
			// visibility changes.
			if (officeView.getParent() == null) {
				linear.addView(officeView);
			}
             break;
		case R.id.btn_shops_house:
			officeView.setVisibility(View.GONE);
			shopsView.setVisibility(View.VISIBLE);
			liveView.setVisibility(View.GONE);
			livebtn.setBackgroundResource(R.color.bg_select_01);
			officeBtn.setBackgroundResource(R.color.bg_select_01);
			shopsBtn.setBackgroundResource(R.drawable.bg_tab_click);
			// The shops view is attached the same way, once, the first time its tab is chosen.
			if (shopsView.getParent() == null) {
				linear.addView(shopsView);
			}
             break;
		default:
			break;
		}

	}

	/**
	 * One listener serves all twelve grids. It switches on the clicked grid's id and opens the
	 * pager with that grid's list and its camera request code. Tapping the third office indoor
	 * image gives sendPagerPic(liveOfficeIndoorStrList, 8, 2).
	 */
	AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int position,long id) {
			switch (arg0.getId()) {
			case R.id.office_building_grid_household:
				sendPagerPic(houseHoldOfficeStrList, 10, position);
				break;
			case R.id.office_building_grid_indoor:
				sendPagerPic(liveOfficeIndoorStrList, 8, position);
				break;
			case R.id.office_building_grid_identity_card:
				sendPagerPic(identityOfficeStrList, 12, position);
				break;
			case R.id.office_building_grid_proxy:
				sendPagerPic(proxyOfficeStrList, 14, position);
				break;
				
			case R.id.grid_indoor: // 预览大图功能
				sendPagerPic(liveIndoorStrList, 0, position);
				break;
			case R.id.grid_household:
				sendPagerPic(houseHoldLiveStrList, 2, position);
				break;
			case R.id.grid_identity_card:
				sendPagerPic(identityHoldLiveStrList, 4, position);
				break;
			case R.id.grid_proxy:
				sendPagerPic(proxyHoldLiveStrList, 6, position);
				break;

			case R.id.grid_shops_indoor:
				sendPagerPic(liveShopsIndoorStrList, 16, position);
				break;
			case R.id.grid_shops_household:
				sendPagerPic(houseHoldShopsStrList, 18, position);
				break;
			case R.id.grid_shops_identity_card:
				sendPagerPic(identityShopsStrList, 20, position);
				break;
			case R.id.grid_shops_proxy:
				sendPagerPic(proxyShopsStrList, 22, position);
				break;
			}

		}
	};

	/**
	 * 页面返回结果回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored completely, so no list, field or layout changes.
		if (resultCode == RESULT_OK) {
			// A result can arrive before the delayed runnable in onCreate has run. Building here
			// lets codes 8 and up find their grids and fields, and the runnable then sees
			// officeView set and skips its own build.
			if (officeView == null) {
				initSaleOffice();
				initSaleShops();
			}
			// Even codes read the saved camera file path from the owning view. Odd codes take the
			// album list from the intent for the same grid.
			if (requestCode == 0) { // 拍照获取图片
				displayTakePicImage(0, liveIndoorStrList, gridLiveHouseAdapter,indoorLiveGrid);
			} else if (requestCode == 1) { // 获取相册数据
				displayGetPicImage(data, liveIndoorStrList,gridLiveHouseAdapter, indoorLiveGrid);
			} else if (requestCode == 2) { // 拍照获取图片
				displayTakePicImage(2, houseHoldLiveStrList,gridLivehouseHoldAdapter, houseHoldLiveGrid);
			} else if (requestCode == 3) { // 获取相册数据
				displayGetPicImage(data, houseHoldLiveStrList,gridLivehouseHoldAdapter, houseHoldLiveGrid);
			} else if (requestCode == 4) { // 拍照获取图片
				displayTakePicImage(4, identityHoldLiveStrList,gridLiveIdentityAdapter, identityLiveGrid);
			} else if (requestCode == 5) { // 获取相册数据
				displayGetPicImage(data, identityHoldLiveStrList,gridLiveIdentityAdapter, identityLiveGrid);
			} else if (requestCode == 6) { // 拍照获取图片
				displayTakePicImage(6, proxyHoldLiveStrList,gridLiveProxyAdapter, proxyLiveGrid);
			} else if (requestCode == 7) { // 获取相册数据
				displayGetPicImage(data, proxyHoldLiveStrList,gridLiveProxyAdapter, proxyLiveGrid);
			} /*********** 办公楼 *****************/
			else if (requestCode == 8) { // 拍照获取图片
				displayTakePicImage(8, liveOfficeIndoorStrList,gridOfficeHouseAdapter, indoorOfficeGrid);
			} else if (requestCode == 9) { // 获取相册数据
				displayGetPicImage(data, liveOfficeIndoorStrList,gridOfficeHouseAdapter, indoorOfficeGrid);
			} else if (requestCode == 10) { // 拍照获取图片
				displayTakePicImage(10, houseHoldOfficeStrList,gridOfficehouseHoldAdapter, houseHoldOfficeGrid);
			} else if (requestCode == 11) { // 获取相册数据
				displayGetPicImage(data, houseHoldOfficeStrList,gridOfficehouseHoldAdapter, houseHoldOfficeGrid);
			} else if (requestCode == 12) { // 拍照获取图片
				displayTakePicImage(12, identityOfficeStrList,gridOfficeIdentityAdapter, identityOfficeGrid);
			} else if (requestCode == 13) { // 获取相册数据
				displayGetPicImage(data, identityOfficeStrList,gridOfficeIdentityAdapter, identityOfficeGrid);
			} else if (requestCode == 14) { // 拍照获取图片
				displayTakePicImage(14, proxyOfficeStrList,gridOfficeProxyAdapter, proxyOfficeGrid);
			} else if (requestCode == 15) { // 获取相册数据
				displayGetPicImage(data, proxyOfficeStrList,gridOfficeProxyAdapter, proxyOfficeGrid);
			} else if (requestCode == 16) { // 拍照获取图片
				displayTakePicImage(16, liveShopsIndoorStrList,gridShopsHouseAdapter, indoorShopsGrid);
			} else if (requestCode == 17) { // 获取相册数据
				displayGetPicImage(data, liveShopsIndoorStrList,gridShopsHouseAdapter, indoorShopsGrid);
			} else if (requestCode == 18) { // 拍照获取图片
				displayTakePicImage(18, houseHoldShopsStrList,gridShopshouseHoldAdapter, houseHoldShopsGrid);
			} else if (requestCode == 19) { // 获取相册数据
				displayGetPicImage(data, houseHoldShopsStrList,gridShopshouseHoldAdapter, houseHoldShopsGrid);
			} else if (requestCode == 20) { // 拍照获取图片
				displayTakePicImage(20, identityShopsStrList,gridShopsIdentityAdapter, identityShopsGrid);
			} else if (requestCode == 21) { // 获取相册数据
				displayGetPicImage(data, identityShopsStrList,gridShopsIdentityAdapter, identityShopsGrid);
			} else if (requestCode == 22) { // 拍照获取图片
				displayTakePicImage(22, proxyShopsStrList,gridShopsProxyAdapter, proxyShopsGrid);
			} else if (requestCode == 23) { // 获取相册数据
				displayGetPicImage(data, proxyShopsStrList,gridShopsProxyAdapter, proxyShopsGrid);
			} else if (requestCode == 24) { // 描述：居民房
				// Text pickers return their value in the "content" extra. A null intent leaves the
				// field as it was.
				if (data != null) {
					String content = data.getStringExtra("content");
					descipetLiveEdit.setText(content);
				}
			} else if (requestCode == 25) { // 备注：居民房
				if (data != null) {
					String content = data.getStringExtra("content");
					remarkLiveEdit.setText(content);
				}
			} else if (requestCode == 26) { // 描述：办公楼
				if (data != null) {
					String content = data.getStringExtra("content");
					descipetOfficeEdit.setText(content);
				}
			} else if (requestCode == 27) { // 备注：办公楼
				if (data != null) {
					String content = data.getStringExtra("content");
					remarkOfficeEdit.setText(content);
				}
			} else if (requestCode == 28) { // 描述：商铺
				if (data != null) {
					String content = data.getStringExtra("content");
					descipetShopsEdit.setText(content);
				}
			} else if (requestCode == 29) { // 备注：商铺
				if (data != null) {
					String content = data.getStringExtra("content");
					remarkShopsEdit.setText(content);
				}
			} else if (requestCode == 30) { // 房屋地址：居民房
				if (data != null) {
					// The picked community is read from the "CommunityListInfo" extra. Its name is
					// shown in the field and its id is stored on the view's communityId.
					communityInfo = (CommunityListInfo) data.getSerializableExtra("CommunityListInfo");
					sale_houseEdit.setText(communityInfo.getCommunityName());
					liveView.communityId=communityInfo.getCommunityId();

				}
			} else if (requestCode == 31) { // 房屋地址：办公楼
				if (data != null) {
					communityInfo = (CommunityListInfo) data.getSerializableExtra("CommunityListInfo");
					build_houseEdit.setText(communityInfo.getCommunityName());
					// Office counterpart of code 30. It writes to the same communityInfo field,
					// replacing any residential choice.
					officeView.communityId=communityInfo.getCommunityId();
				}
			}
			// Forces a redraw of the scroll area after a grid's width or a text field has changed.
			scrollView.invalidate();
		}
	}

	/**
	 * Request codes are grouped by layout: below 8 is the residential view, 8 to 15 the office
	 * view, 16 to 23 the shops view. A code of 24 or more leaves fileName null and only gives the
	 * failure toast, so callers must pass a photo request code from 0 to 23.
	 */
	private void displayTakePicImage(int requestCode, List<String> liveStrList,ImageGridViewAdapter gridAdapter, GridView gridView) {
		String fileName = null;
		if (requestCode < 8) {
			fileName = liveView.getFilePath();
		} else if (8 <= requestCode && requestCode < 16) {
			fileName = officeView.getFilePath();
		} else if (16 <= requestCode && requestCode < 24) {
			fileName = shopsView.getFilePath();
		}
		// A null or empty path from the view's getFilePath means the captured photo was not saved,
		// so nothing is added and a toast is shown instead.
		if (fileName != null && !fileName.equals("")) {
			// Camera photos are appended, so repeated shots accumulate, unlike album results,
			// which replace the list. Adding, notifying and then resizing keeps the column count
			// equal to the new size.
			liveStrList.add(fileName);
			gridAdapter.notifyDataSetChanged();
			setHorizontalPic(liveStrList, gridView);

		} else {
			Toast.makeText(this, "图片保存失败...", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * An album result replaces the grid's whole list with the "imageList" extra in its given
	 * order. If that extra is missing, the list stays as is, but the grid width is still
	 * recomputed from its current size.
	 */
	private void displayGetPicImage(Intent data, List<String> liveStrList,ImageGridViewAdapter gridAdapter, GridView gridView) {
		if (data != null) {
			List<String> list = data.getStringArrayListExtra("imageList");
			if (list != null) {
				// The list is cleared and refilled rather than replaced, so the adapter built on
				// this list object sees the new paths.
				liveStrList.clear();
				for (int i = 0; i < list.size(); i++) {
					liveStrList.add(list.get(i));
				}

				gridAdapter.notifyDataSetChanged();
			}
			setHorizontalPic(liveStrList, gridView);

		}
	}

	private List<String> getNewList(List<String> oldList, List<String> newList) {
		if (oldList != null && oldList.size() > 0) {
			for (int i = 0; i < oldList.size(); i++) {
				for (int j = 0; j < newList.size(); j++) {
					if (newList.get(j).equals(oldList.get(i))) {
						oldList.remove(i);
					}
				}
			}
			return oldList;

		} else {
			return oldList;
		}
	}

	/**
	 * Lays the grid out as one horizontal row with one fixed-width column per image, so the parent
	 * ScrollView can scroll it. Width is size × (72 + 4) dp in pixels, truncated to int. At
	 * density 2.0 with 3 images, the grid is 3 × 76 × 2 = 456 px wide and each column is 144 px.
	 * An empty list gives width 0.
	 */
	private void setHorizontalPic(List<String> liveStrList, GridView gridView) {
		int size = liveStrList.size();
		int length = 72;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int gridviewWidth = (int) (size * (length + 4) * density);
		int itemWidth = (int) (length * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		gridView.setLayoutParams(params);
		gridView.setColumnWidth(itemWidth);
		// setHorizontalSpacing takes pixels, so this gap is 4 px at every density, while the width
		// formula reserves 4 dp per item.
		gridView.setHorizontalSpacing(4);
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(size);
	}

	/**
	 * The cast to ArrayList holds for every caller, because each path list field is created as an
	 * ArrayList. The msg value is the grid's even request code, which matches a case in handler,
	 * and position is the image shown first.
	 */
	private void sendPagerPic(List<String> liveIndoorStrList,int msg, int position) {
		Intent intent = new Intent(RentHouseActivity.this,PagerImageActivity.class);
		intent.putStringArrayListExtra("images", (ArrayList<String>) liveIndoorStrList);
		intent.putExtra("msg", msg);
		intent.putExtra("position", position);
		startActivity(intent);
	}

	/**
	 * Messages carry an "imagePath" string in their data bundle, and what selects the grid.
	 * List.remove(Object) drops the first equal path. A path that is not present leaves the list
	 * unchanged, but the grid is still notified and resized.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message resultMsg) {
			super.handleMessage(resultMsg);
			String imagePath = resultMsg.getData().getString("imagePath");
			switch (resultMsg.what) {
			// Does the same attach-and-dismiss as the delayed runnable in onCreate.
			case 100:
				linear.addView(liveView);
				pd.dismiss();

				break;
			case 0:// 删除居民房图片
				liveIndoorStrList.remove(imagePath);
				gridLiveHouseAdapter.notifyDataSetChanged();
				setHorizontalPic(liveIndoorStrList, indoorLiveGrid);
				break;
			case 2:
				houseHoldLiveStrList.remove(imagePath);
				gridLivehouseHoldAdapter.notifyDataSetChanged();
				setHorizontalPic(houseHoldLiveStrList, houseHoldLiveGrid);
				break;
			case 4:
				identityHoldLiveStrList.remove(imagePath);
				gridLiveIdentityAdapter.notifyDataSetChanged();
				setHorizontalPic(identityHoldLiveStrList, identityLiveGrid);
				break;
			case 6:
				proxyHoldLiveStrList.remove(imagePath);
				gridLiveProxyAdapter.notifyDataSetChanged();
				setHorizontalPic(proxyHoldLiveStrList, proxyLiveGrid);
				break;
			// The office and shop cases use fields set only by initSaleOffice and initSaleShops.
			case 8:// 删除办公楼图片
				liveOfficeIndoorStrList.remove(imagePath);
				gridOfficeHouseAdapter.notifyDataSetChanged();
				setHorizontalPic(liveOfficeIndoorStrList, indoorOfficeGrid);
				break;
			case 10:
				houseHoldOfficeStrList.remove(imagePath);
				gridOfficehouseHoldAdapter.notifyDataSetChanged();
				setHorizontalPic(houseHoldOfficeStrList, houseHoldOfficeGrid);
				break;
			case 12:
				identityOfficeStrList.remove(imagePath);
				gridOfficeIdentityAdapter.notifyDataSetChanged();
				setHorizontalPic(identityOfficeStrList, identityOfficeGrid);
				break;
			case 14:
				proxyOfficeStrList.remove(imagePath);
				gridOfficeProxyAdapter.notifyDataSetChanged();
				setHorizontalPic(proxyOfficeStrList, proxyOfficeGrid);
				break;
			case 16:// 删除商铺图片
				liveShopsIndoorStrList.remove(imagePath);
				gridShopsHouseAdapter.notifyDataSetChanged();
				setHorizontalPic(liveShopsIndoorStrList, indoorShopsGrid);
				break;
			case 18:
				houseHoldShopsStrList.remove(imagePath);
				gridShopshouseHoldAdapter.notifyDataSetChanged();
				setHorizontalPic(houseHoldShopsStrList, houseHoldShopsGrid);
				break;
			case 20:
				identityShopsStrList.remove(imagePath);
				gridShopsIdentityAdapter.notifyDataSetChanged();
				setHorizontalPic(identityShopsStrList, identityShopsGrid);
				break;
			case 22:
				proxyShopsStrList.remove(imagePath);
				gridShopsProxyAdapter.notifyDataSetChanged();
				setHorizontalPic(proxyShopsStrList, proxyShopsGrid);

				break;

			default:
				break;
			}
		}

	};

}
