/*
 * Builds a for-sale property form with three tabs (residential, office and shop), each a custom
 * view holding four horizontal image grids plus text fields. Results from other screens arrive in
 * onActivityResult keyed by request code: even codes 0–22 add a camera shot whose path comes from
 * the owning view, odd codes 1–23 replace a list with a gallery selection, and 24–31 fill text and
 * building fields. Tapping a thumbnail opens PagerImageActivity with the list and its even code.
 * The handler registered on the app object removes a path from the list whose code matches
 * msg.what. The twelve string lists are the shared state behind the adapters, and every change
 * follows the same order: mutate the list, call notifyDataSetChanged, then call setHorizontalPic.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.solrolin.fybanks.b2b.util.SaleLiveHouseView;
import com.solrolin.fybanks.b2b.util.SaleOfficeBuildingView;
import com.solrolin.fybanks.b2b.util.SaleShopsView;
import com.solrolin.fybanks.b2b.vo.CommunityListInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class SaleHouseActivity extends OldBaseActivity {

	/**
	 * The click attribute names the onclick method below, so renaming that method breaks the click
	 * binding for these three buttons and the back image.
	 */
	@ViewInject(click = "onclick", id = R.id.sale_house_previous)
	private ImageView backImage;
	@ViewInject(click = "onclick", id = R.id.btn_live_house)
	private Button livebtn;
	@ViewInject(click = "onclick", id = R.id.btn_office_building)
	private Button officeBtn;
	@ViewInject(click = "onclick", id = R.id.btn_shops_house)
	private Button shopsBtn;
	@ViewInject(id = R.id.scroll_view)
	private ScrollView scrollView;
	/**
	 * Container the three tab views are added to; once added they stay, and tabs switch by
	 * visibility.
	 */
	@ViewInject(id = R.id.linear)
	private LinearLayout linear;
	/**
	 * liveView is built in onCreate, while officeView and shopsView are built either by the
	 * delayed runnable or by the first OK activity result, whichever comes first.
	 */
	private SaleLiveHouseView liveView;
	private SaleOfficeBuildingView officeView;
	private SaleShopsView shopsView;
	/**
	 * Spinner shown in onCreate and dismissed either by the delayed runnable or by handler message
	 * 100.
	 */
	private ProgressDialog pd;

	/**
	 * Building-name fields; request 30 fills the residential one and request 31 the office one.
	 */
	private EditText sale_houseEdit;
	private EditText build_houseEdit;

	/**
	 * One grid per image category (indoor, household, identity card, proxy) for each of the three
	 * tabs, each bound to the matching string list below.
	 */
	private GridView indoorLiveGrid;
	private GridView indoorOfficeGrid;
	private GridView indoorShopsGrid;
	private GridView houseHoldLiveGrid;
	private GridView houseHoldOfficeGrid;
	private GridView houseHoldShopsGrid;
	private GridView identityLiveGrid;
	private GridView identityOfficeGrid;
	private GridView identityShopsGrid;
	private GridView proxyLiveGrid;
	private GridView proxyOfficeGrid;
	private GridView proxyShopsGrid;
	// 物业描述和备注
	private EditText descipetLiveEdit;
	private EditText remarkLiveEdit;
	private EditText descipetOfficeEdit;
	private EditText remarkOfficeEdit;
	private TextView descipetShopsEdit;
	private TextView remarkShopsEdit;

	/**
	 * Each adapter is built over one of the string lists; after that list changes the code calls
	 * notifyDataSetChanged on the same adapter.
	 */
	private ImageGridViewAdapter gridLiveHouseAdapter;
	private ImageGridViewAdapter gridOfficeHouseAdapter;
	private ImageGridViewAdapter gridShopsHouseAdapter;
	private ImageGridViewAdapter gridLivehouseHoldAdapter;
	private ImageGridViewAdapter gridOfficehouseHoldAdapter;
	private ImageGridViewAdapter gridShopshouseHoldAdapter;
	private ImageGridViewAdapter gridLiveIdentityAdapter;
	private ImageGridViewAdapter gridOfficeIdentityAdapter;
	private ImageGridViewAdapter gridShopsIdentityAdapter;
	private ImageGridViewAdapter gridLiveProxyAdapter;
	private ImageGridViewAdapter gridOfficeProxyAdapter;
	private ImageGridViewAdapter gridShopsProxyAdapter;
	/**
	 * App singleton that the handler is registered on in onCreate.
	 */
	private B2BApp app = B2BApp.getInstance();

	/**
	 * Created during construction on the main thread, so messages are handled on the UI thread.
	 * Each image case number equals the even request code and pager msg value of one list, for
	 * example 8 for office indoor.
	 */
	public Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Read before the switch even though case 100 ignores it; List.remove(Object) drops
			// only the first equal entry and leaves the list unchanged if the path is absent.
			String imagePath = msg.getData().getString("imagePath");
			// 获取msg的数据，删除gridview中指定的图片
			switch (msg.what) {
			// Performs the same add-and-dismiss steps as the delayed runnable in onCreate but does
			// not build the office and shop views.
			case 100:
				linear.addView(liveView);
				pd.dismiss();
				break;
			// After the removal the grid is resized, so with 3 images it shrinks to 2 columns and
			// 2 × 76 × density pixels wide.
			case 0:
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
			case 8:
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
			case 16:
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
	/**
	 * Image paths per category, grouped by tab; these lists are what the adapters display and what
	 * sendPagerPic passes on.
	 */
	private List<String> liveIndoorStrList = new ArrayList<String>();
	private List<String> houseHoldLiveStrList = new ArrayList<String>();
	private List<String> identityHoldLiveStrList = new ArrayList<String>();
	private List<String> proxyHoldLiveStrList = new ArrayList<String>();

	private List<String> liveOfficeIndoorStrList = new ArrayList<String>();
	private List<String> houseHoldOfficeStrList = new ArrayList<String>();
	private List<String> identityOfficeStrList = new ArrayList<String>();
	private List<String> proxyOfficeStrList = new ArrayList<String>();

	private List<String> liveShopsIndoorStrList = new ArrayList<String>();
	private List<String> houseHoldShopsStrList = new ArrayList<String>();
	private List<String> identityShopsStrList = new ArrayList<String>();
	private List<String> proxyShopsStrList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale_house);
		// Makes the handler reachable through the app object so a message with a matching what
		// value can remove an image from this screen.
		app.setHandler(handler);
		// The dialog is shown before building, so the user sees the spinner during the 500ms
		// delay.
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("加载中...");
		pd.show();
		// 初始化住宅视图
		initSaleLiveHouse();
		// Only the residential view is built before the delay. The office and shop views are built
		// 500ms later on the main thread, so officeView and shopsView are null until then, unless an
		// activity result builds them first. A tab click before that point would dereference null.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The residential view is added only here or in handler case 100, not in
				// initSaleLiveHouse itself.
				linear.addView(liveView);
				// Skips building when onActivityResult has already built the views, so no second
				// set of views and adapters replaces them.
				if (officeView == null) {
					// 初始化写字楼视图
					initSaleOffice();
					// 初始化商铺视图
					initSaleShops();
				}
				pd.dismiss();
			}
		}, 500);
	}

	/**
	 * 初始化可出售住宅视图
	 */
	private void initSaleLiveHouse() {
		// Inflates the residential tab and wires its four grids to their lists. All grids share
		// gridListener, which dispatches on the grid's view id, so ids must stay distinct across
		// tabs (grid_*, office_building_grid_*, grid_shops_*).
		liveView = new SaleLiveHouseView(this);
		// 可出售住宅-楼盘
		sale_houseEdit = (EditText) liveView.findViewById(R.id.sale_house_name);

		indoorLiveGrid = (GridView) liveView.findViewById(R.id.grid_indoor);
		gridLiveHouseAdapter = new ImageGridViewAdapter(this, liveIndoorStrList);
		indoorLiveGrid.setAdapter(gridLiveHouseAdapter);
		// gridListener is an instance field initialised during construction, so it is already set
		// when onCreate calls this method.
		indoorLiveGrid.setOnItemClickListener(gridListener);// 设置监听器

		houseHoldLiveGrid = (GridView) liveView.findViewById(R.id.grid_household);
		gridLivehouseHoldAdapter = new ImageGridViewAdapter(this, houseHoldLiveStrList);
		houseHoldLiveGrid.setAdapter(gridLivehouseHoldAdapter);
		houseHoldLiveGrid.setOnItemClickListener(gridListener);// 设置监听器

		identityLiveGrid = (GridView) liveView.findViewById(R.id.grid_identity_card);
		gridLiveIdentityAdapter = new ImageGridViewAdapter(this, identityHoldLiveStrList);
		identityLiveGrid.setAdapter(gridLiveIdentityAdapter);
		identityLiveGrid.setOnItemClickListener(gridListener);// 设置监听器

		proxyLiveGrid = (GridView) liveView.findViewById(R.id.grid_proxy);
		gridLiveProxyAdapter = new ImageGridViewAdapter(this, proxyHoldLiveStrList);
		proxyLiveGrid.setAdapter(gridLiveProxyAdapter);
		proxyLiveGrid.setOnItemClickListener(gridListener);// 设置监听器

		descipetLiveEdit = (EditText) liveView.findViewById(R.id.sale_house_descripe);
		remarkLiveEdit = (EditText) liveView.findViewById(R.id.sale_house_remark2);
	}

	/**
	 * 初始化可出售写字楼视图
	 */
	private void initSaleOffice() {
		// Same wiring as the residential tab, for the office lists, and also looks up the office
		// building-name and text fields used by requests 26, 27 and 31.
		officeView = new SaleOfficeBuildingView(this);

		indoorOfficeGrid = (GridView) officeView.findViewById(R.id.office_building_grid_indoor);
		gridOfficeHouseAdapter = new ImageGridViewAdapter(this, liveOfficeIndoorStrList);
		indoorOfficeGrid.setAdapter(gridOfficeHouseAdapter);
		indoorOfficeGrid.setOnItemClickListener(gridListener);// 设置监听器

		houseHoldOfficeGrid = (GridView) officeView
				.findViewById(R.id.office_building_grid_household);
		gridOfficehouseHoldAdapter = new ImageGridViewAdapter(this, houseHoldOfficeStrList);
		houseHoldOfficeGrid.setAdapter(gridOfficehouseHoldAdapter);
		houseHoldOfficeGrid.setOnItemClickListener(gridListener);// 设置监听器

		identityOfficeGrid = (GridView) officeView
				.findViewById(R.id.office_building_grid_identity_card);
		gridOfficeIdentityAdapter = new ImageGridViewAdapter(this, identityOfficeStrList);
		identityOfficeGrid.setAdapter(gridOfficeIdentityAdapter);
		identityOfficeGrid.setOnItemClickListener(gridListener);// 设置监听器

		proxyOfficeGrid = (GridView) officeView.findViewById(R.id.office_building_grid_proxy);
		gridOfficeProxyAdapter = new ImageGridViewAdapter(this, proxyOfficeStrList);
		proxyOfficeGrid.setAdapter(gridOfficeProxyAdapter);
		proxyOfficeGrid.setOnItemClickListener(gridListener);// 设置监听器

		build_houseEdit = (EditText) officeView.findViewById(R.id.sale_office_building_edit);
		descipetOfficeEdit = (EditText) officeView.findViewById(R.id.sale_office_building_descripe);
		remarkOfficeEdit = (EditText) officeView.findViewById(R.id.sale_office_building_remark2);
	}

	/**
	 * 初始化可出售商铺视图
	 */
	private void initSaleShops() {
		// Same wiring for the shop lists; this tab has no building-name field and its description
		// and remark are looked up as TextView.
		shopsView = new SaleShopsView(this);

		indoorShopsGrid = (GridView) shopsView.findViewById(R.id.grid_shops_indoor);
		gridShopsHouseAdapter = new ImageGridViewAdapter(this, liveShopsIndoorStrList);
		indoorShopsGrid.setAdapter(gridShopsHouseAdapter);
		indoorShopsGrid.setOnItemClickListener(gridListener);// 设置监听器

		houseHoldShopsGrid = (GridView) shopsView.findViewById(R.id.grid_shops_household);
		gridShopshouseHoldAdapter = new ImageGridViewAdapter(this, houseHoldShopsStrList);
		houseHoldShopsGrid.setAdapter(gridShopshouseHoldAdapter);
		houseHoldShopsGrid.setOnItemClickListener(gridListener);// 设置监听器

		identityShopsGrid = (GridView) shopsView.findViewById(R.id.grid_shops_identity_card);
		gridShopsIdentityAdapter = new ImageGridViewAdapter(this, identityShopsStrList);
		identityShopsGrid.setAdapter(gridShopsIdentityAdapter);
		identityShopsGrid.setOnItemClickListener(gridListener);// 设置监听器

		proxyShopsGrid = (GridView) shopsView.findViewById(R.id.grid_shops_proxy);
		gridShopsProxyAdapter = new ImageGridViewAdapter(this, proxyShopsStrList);
		proxyShopsGrid.setAdapter(gridShopsProxyAdapter);
		proxyShopsGrid.setOnItemClickListener(gridListener);// 设置监听器
		remarkShopsEdit = (TextView) shopsView.findViewById(R.id.sale_shops_remark2);
		descipetShopsEdit = (TextView) shopsView.findViewById(R.id.sale_shops_descripe);
	}

	/**
	 * Shows the selected tab, hides the other two, and highlights its button with the tab drawable
	 * while the others get the plain colour.
	 */
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.sale_house_previous:
			finish();
			break;
		case R.id.btn_live_house:
			officeView.setVisibility(View.GONE);
			shopsView.setVisibility(View.GONE);
			liveView.setVisibility(View.VISIBLE);
			livebtn.setBackgroundResource(R.drawable.bg_tab_click);
			officeBtn.setBackgroundResource(R.color.bg_select_01);
			shopsBtn.setBackgroundResource(R.color.bg_select_01);
			// getParent is checked because adding a view that already has a parent throws on
			// Android; liveView is normally already attached by onCreate.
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
			if (shopsView.getParent() == null) {
				linear.addView(shopsView);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Request codes 0–23 go in pairs per image list: the even code takes a camera shot and the odd
	 * one a gallery selection. Blocks of eight are residential (0–7), office (8–15) and shops
	 * (16–23), with offsets 0/1 indoor, 2/3 household, 4/5 identity, 6/7 proxy. Codes 24–29 set
	 * description and remark text, and 30–31 set the building.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// A result can arrive before the delayed runnable has built the office and shop views,
			// so they are built here first because their grids and adapters are needed below.
			if (officeView == null) {
				initSaleOffice();
				initSaleShops();
			}
			if (requestCode == 0) {
				displayTakePicImage(0, liveIndoorStrList,
						gridLiveHouseAdapter, indoorLiveGrid);
			} else if (requestCode == 1) {
				displayGetPicImage(data, liveIndoorStrList, gridLiveHouseAdapter, indoorLiveGrid);
			} else if (requestCode == 2) {
				displayTakePicImage(2,
						houseHoldLiveStrList, gridLivehouseHoldAdapter, houseHoldLiveGrid);
			} else if (requestCode == 3) {
				displayGetPicImage(data, houseHoldLiveStrList, gridLivehouseHoldAdapter,
						houseHoldLiveGrid);
			} else if (requestCode == 4) {
				displayTakePicImage(4,
						identityHoldLiveStrList, gridLiveIdentityAdapter, identityLiveGrid);
			} else if (requestCode == 5) {
				displayGetPicImage(data, identityHoldLiveStrList, gridLiveIdentityAdapter,
						identityLiveGrid);
			} else if (requestCode == 6) {
				displayTakePicImage(6, proxyHoldLiveStrList,
						gridLiveProxyAdapter, proxyLiveGrid);
			} else if (requestCode == 7) {
				displayGetPicImage(data, proxyHoldLiveStrList, gridLiveProxyAdapter, proxyLiveGrid);
			} else if (requestCode == 8) {
				displayTakePicImage(8,
						liveOfficeIndoorStrList, gridOfficeHouseAdapter, indoorOfficeGrid);
			} else if (requestCode == 9) {
				displayGetPicImage(data, liveOfficeIndoorStrList, gridOfficeHouseAdapter,
						indoorOfficeGrid);
			} else if (requestCode == 10) {
				displayTakePicImage(10,
						houseHoldOfficeStrList, gridOfficehouseHoldAdapter, houseHoldOfficeGrid);
			} else if (requestCode == 11) {
				displayGetPicImage(data, houseHoldOfficeStrList, gridOfficehouseHoldAdapter,
						houseHoldOfficeGrid);
			} else if (requestCode == 12) {
				displayTakePicImage(12,
						identityOfficeStrList, gridOfficeIdentityAdapter, identityOfficeGrid);
			} else if (requestCode == 13) {
				displayGetPicImage(data, identityOfficeStrList, gridOfficeIdentityAdapter,
						identityOfficeGrid);
			} else if (requestCode == 14) {
				displayTakePicImage(14,
						proxyOfficeStrList, gridOfficeProxyAdapter, proxyOfficeGrid);
			} else if (requestCode == 15) {
				displayGetPicImage(data, proxyOfficeStrList, gridOfficeProxyAdapter,
						proxyOfficeGrid);
			}
			// 商铺
			else if (requestCode == 16) {
				displayTakePicImage(16,
						liveShopsIndoorStrList, gridShopsHouseAdapter, indoorShopsGrid);
			} else if (requestCode == 17) {
				displayGetPicImage(data, liveShopsIndoorStrList, gridShopsHouseAdapter,
						indoorShopsGrid);
			} else if (requestCode == 18) {
				displayTakePicImage(18,
						houseHoldShopsStrList, gridShopshouseHoldAdapter, houseHoldShopsGrid);
			} else if (requestCode == 19) {
				displayGetPicImage(data, houseHoldShopsStrList, gridShopshouseHoldAdapter,
						houseHoldShopsGrid);
			} else if (requestCode == 20) {
				displayTakePicImage(20,
						identityShopsStrList, gridShopsIdentityAdapter, identityShopsGrid);
			} else if (requestCode == 21) {
				displayGetPicImage(data, identityShopsStrList, gridShopsIdentityAdapter,
						identityShopsGrid);
			} else if (requestCode == 22) {
				displayTakePicImage(22,
						proxyShopsStrList, gridShopsProxyAdapter, proxyShopsGrid);
			} else if (requestCode == 23) {
				displayGetPicImage(data, proxyShopsStrList, gridShopsProxyAdapter, proxyShopsGrid);
			} else if (requestCode == 24) {
				// Copies the content extra into the residential description; results without data
				// leave the field unchanged.
				if (data != null) {
					String content = data
							.getStringExtra("content");
					descipetLiveEdit.setText(content);
				}
			} else if (requestCode == 25) {
				if (data != null) {
					String content = data
							.getStringExtra("content");
					remarkLiveEdit.setText(content);
				}
			} else if (requestCode == 26) {
				if (data != null) {
					String content = data
							.getStringExtra("content");
					descipetOfficeEdit.setText(content);
				}
			} else if (requestCode == 27) {
				if (data != null) {
					String content = data
							.getStringExtra("content");
					remarkOfficeEdit.setText(content);
				}
			} else if (requestCode == 28) {
				if (data != null) {
					String content = data
							.getStringExtra("content");
					descipetShopsEdit.setText(content);
				}
			} else if (requestCode == 29) {
				if (data != null) {
					String content = data
							.getStringExtra("content");
					remarkShopsEdit.setText(content);
				}
			} else if (requestCode == 30) {
				if (data != null) {
					// The selected community's name is shown in the field, and its id is stored on
					// the owning view's community field.
					CommunityListInfo communityInfo = (CommunityListInfo) data
							.getSerializableExtra("CommunityListInfo");
					sale_houseEdit.setText(communityInfo.getCommunityName());
					liveView.community = communityInfo.getCommunityId();
				}
			} else if (requestCode == 31) {
				if (data != null) {
					CommunityListInfo communityInfo = (CommunityListInfo) data
							.getSerializableExtra("CommunityListInfo");
					build_houseEdit.setText(communityInfo.getCommunityName());
					officeView.community = communityInfo.getCommunityId();
				}
			}
			// Redraws the scroll container after grids may have changed size.
			scrollView.invalidate();
		}
	}

	/**
	 * Picks the view whose getFilePath supplies the new photo from the request code's block. Code
	 * 10 falls in 8–15, so the office view's path is used. An empty path shows a save-failed toast
	 * and leaves the list as it was; otherwise the path is appended and the grid grows by one
	 * column.
	 */
	private void displayTakePicImage(int requestCode, List<String> liveStrList,
			ImageGridViewAdapter gridAdapter, GridView gridView) {
		String fileName = null;
		if (requestCode < 8) {
			fileName = liveView.getFilePath();
		} else if (8 <= requestCode
				&& requestCode < 16) {
			fileName = officeView.getFilePath();
		} else if (16 <= requestCode
				&& requestCode < 24) {
			fileName = shopsView.getFilePath();
		}
		if (!fileName.equals("")) {
			liveStrList.add(fileName);
			gridAdapter.notifyDataSetChanged();// 刷新图片
			setHorizontalPic(liveStrList, gridView);
		} else {
			Toast.makeText(SaleHouseActivity.this, "图片保存失败...", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Replaces the list's whole contents with the imageList extra, so a gallery result is the full
	 * selection rather than an addition. If the extra is missing the list is kept, but the grid is
	 * still re-measured.
	 */
	private void displayGetPicImage(Intent data, List<String> liveStrList,
			ImageGridViewAdapter gridAdapter, GridView gridView) {
		if (data != null) {
			List<String> list = data.getStringArrayListExtra("imageList");
			if (list != null) {
				liveStrList.clear();
				for (int i = 0; i < list.size(); i++) {
					liveStrList.add(list.get(i));
				}
				gridAdapter.notifyDataSetChanged();
			}

			setHorizontalPic(liveStrList, gridView);
		}
	}

	/**
	 * <p>
	 * 设置横向gridView的长度
	 * </p>
	 */
	private void setHorizontalPic(List<String> liveStrList, GridView gridView) {
		// Sizes the grid as one row with one column per image: width = size × (72 + 4) × density
		// pixels and column width = 72 × density. At density 2.0 with 3 images that gives 456 px
		// wide and 144 px columns; with no images width and column count are both 0.
		int size = liveStrList.size();
		int length = 72;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int gridviewWidth = (int) (size * (length + 4) * density);
		int itemWidth = (int) (length * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A fixed pixel width combined with NO_STRETCH and one column per image keeps every
		// thumbnail on a single row instead of wrapping.
		gridView.setLayoutParams(params);// 设置GirdView布局参数,横向布局的关键
		gridView.setColumnWidth(itemWidth); // 设置列表项宽
		gridView.setHorizontalSpacing(4); // 设置列表项水平间距
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(size); // 设置列数量=列表集合数
	}

	/**
	 * <p>
	 * 传递集合中的图片到另一个view显示
	 * </p>
	 * 
	 * @param liveIndoorStrList
	 */
	private void sendPagerPic(List<String> liveIndoorStrList, int msg, int position) {
		// The cast holds because every list passed in is created as an ArrayList in its field
		// initializer. msg carries the list's even code, and position is the tapped index.
		Intent intent = new Intent(this, PagerImageActivity.class);
		intent.putStringArrayListExtra("images", (ArrayList<String>) liveIndoorStrList);
		intent.putExtra("msg", msg);
		intent.putExtra("position", position);
		startActivity(intent);
	}

	/**
	 * Maps the tapped grid's id to its list and the even code that the handler uses for that list,
	 * such as 10 for office household.
	 */
	AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (parent.getId()) {
			case R.id.office_building_grid_household:
				// officeView
				sendPagerPic(houseHoldOfficeStrList, 10,
						position);
				break;
			case R.id.office_building_grid_indoor:
				sendPagerPic(liveOfficeIndoorStrList, 8,
						position);
				break;
			case R.id.office_building_grid_identity_card:
				sendPagerPic(identityOfficeStrList,
						12, position);
				break;
			case R.id.office_building_grid_proxy:
				sendPagerPic(proxyOfficeStrList, 14,
						position);
				break;
			// liveView
			case R.id.grid_indoor:
				sendPagerPic(liveIndoorStrList, 0, position);
				break;
			case R.id.grid_household:
				sendPagerPic(houseHoldLiveStrList, 2,
						position);
				break;
			case R.id.grid_identity_card:
				sendPagerPic(identityHoldLiveStrList, 4,
						position);
				break;
			case R.id.grid_proxy:
				sendPagerPic(proxyHoldLiveStrList, 6, position);
				break;
			// shopsView
			case R.id.grid_shops_indoor:
				sendPagerPic(liveShopsIndoorStrList, 16,
						position);
				break;
			case R.id.grid_shops_household:
				sendPagerPic(houseHoldShopsStrList, 18,
						position);
				break;
			case R.id.grid_shops_identity_card:
				sendPagerPic(identityShopsStrList,
						20, position);
				break;
			case R.id.grid_shops_proxy:
				sendPagerPic(proxyShopsStrList, 22, position);
				break;
			default:
				break;
			}

		}
	};
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// getCurrentFocus returns null when no view has focus, and the touch is then passed on. The
		// method only runs for touches that no child view consumed.
		View focus = getCurrentFocus();
		if (focus == null) {
			return super.onTouchEvent(event);
		}
		// Hides the keyboard for the focused view's window when a touch reaches the activity, and
		// returns the hide call's boolean as whether the event was handled.
		return imm.hideSoftInputFromWindow(focus
				.getWindowToken(), 0);// 此行代码实现的功能是当输入法弹出的时候，如果点击窗口的其他地方，输入法会自动隐藏
	}

}
