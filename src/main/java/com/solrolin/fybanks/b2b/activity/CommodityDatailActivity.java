/*
 * Shows one mall product, fetched by the "productId" intent extra: an image pager with dot
 * indicators, name, price, stock, shipping text, an HTML description or a parameter table, and the
 * top reviews. onCreate sends the request, and on success showDetail fills every view from the
 * parsed MallProductDetail, which stays in productDetail for the click handlers. The spec dialog
 * and the buy button share specId and the price and spec text views, so the order screen receives
 * whatever spec was last shown. Image views are built lazily by the pager through getImageView and
 * cached in imageViews.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.CommodityDatailOrPramAdapter;
import com.solrolin.fybanks.b2b.adapter.CommodityEvaluateListAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.CommodityDetailOrPramKV;
import com.solrolin.fybanks.b2b.vo.EvaluateBO;
import com.solrolin.fybanks.b2b.vo.MallProductDetail;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

public class CommodityDatailActivity extends OldBaseActivity {
	@ViewInject(id = R.id.tv_com_name)
	private TextView tv_com_name;
	@ViewInject(id = R.id.tv_com_price)
	private TextView tv_com_price;
	@ViewInject(id = R.id.tv_stock)
	private TextView tv_stock;
	@ViewInject(id = R.id.tv_detail)
	private TextView tv_detail;
	@ViewInject(id = R.id.tv_mail_type)
	private TextView tv_mail_type;
	@ViewInject(id = R.id.tv_sp_type)
	private TextView tv_sp_type;
	@ViewInject(id = R.id.lv_com_datail_or_pra)
	private ListView lv_com_datail_or_pra;
	@ViewInject(click = "onClick", id = R.id.tv_com_detail)
	private TextView tv_com_detail;
	@ViewInject(click = "onClick", id = R.id.tv_com_prameter)
	private TextView tv_com_prameter;
	@ViewInject(click = "onClick", id = R.id.iv_shop_previous)
	private ImageView iv_shop_previous;
	@ViewInject(id = R.id.lv_eva_top2)
	private ListView lv_eva_top2;
	@ViewInject(click = "onClick", id = R.id.bt_com_datail_buy)
	private Button bt_com_datail_buy;
	@ViewInject(click = "onClick", id = R.id.bn_more)
	private Button bn_more;
	@ViewInject(click = "onClick", id = R.id.ln_sp_type)
	private LinearLayout ln_sp_type;

	/**
	 * Spec names shown by the spec dialog, rebuilt each time it opens so item indexes line up with
	 * getSpecs().
	 */
	private String name[] = null;
	private String title;
	private Dialog alertDialog;
	private ArrayList<CommodityDetailOrPramKV> detailOrPramKVs;
	private CommodityDatailOrPramAdapter kvAdapter;
	private List<EvaluateBO> evaluatesTop2 = new ArrayList<EvaluateBO>();
	private CommodityEvaluateListAdapter evaluateListAdapter;
	/**
	 * 获取数据的进度条
	 */
	private ProgressDialog pd;
	/**
	 * 根据id获取商品的详细信息
	 */
	private String productId;

	/**
	 * Stays null until the request succeeds and parses; every click handler that reads it first
	 * checks for null.
	 */
	private MallProductDetail productDetail;
	/**
	 * 加载图片标签
	 */
	private FinalBitmap finalBitmap;
	private ViewPager viewPager;
	private ImageView[] imageViews = null; // 图像集合
	/**
	 * Static, so every instance of this activity shares it; showDetail replaces it with a fresh
	 * list on each load.
	 */
	private static ArrayList<String> imagePagers = null; // 图片地址集合
	private ImageView noImageView;
	private int imageCount = 0; // 图像集合数量
	private int currImageIndex = 0; // 当前图片索引
	private int prevImageIndex = 0; // 上一张图片索引
	/**
	 * Holds one dot per image, in image order, and is filled only when there is more than one
	 * image, so setCurrentNavDot must not index it otherwise.
	 */
	private List<View> navDots = new ArrayList<View>();
	/**
	 * Id of the spec now chosen; it stays 0 if the product has no specs and none is picked.
	 */
	private int specId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_datail);
		productId = getIntent().getStringExtra("productId");
		// The spinner is shown before the request starts and is dismissed in both the success and
		// failure callbacks.
		pd = new ProgressDialog(CommodityDatailActivity.this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("加载数据...");
		pd.show();
		String url = UriUtils.buildAPIUrl("mall/productdetail", productId);
		FinalHttp http = new FinalHttp();
		// Created before the request is sent, because the pager built in showDetail loads its
		// images through it.
		finalBitmap = FinalBitmap.create(this);
		http.get(url, new BaseAjaxCallBack() {

			@Override
			public void onSuccess(String data) {
				pd.dismiss();
				productDetail = JsonUtils.jsonToJava(MallProductDetail.class,
						data);
				// If parsing gives null, the spinner is gone but the views keep their layout
				// defaults.
				if (productDetail != null) {
					showDetail(productDetail);

				}
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				pd.dismiss();
				super.onFailure(t, errorNo, strMsg);
			};

		});

	}

	private void showDetail(MallProductDetail productDetail) {
		if (productDetail.getProductBO() != null
				&& productDetail.getProductBO().getProductPO() != null) {
			// Gathers the raw image paths: imagePath1 if present, then imagePath2, split on commas
			// when it holds any. For example, "a.jpg" and "b.jpg,c.jpg" give three paths in that
			// order.
			List<String> images = new ArrayList<String>();
			if ((productDetail.getProductBO().getProductPO().getImagePath1()) != null) {
				images.add(productDetail.getProductBO().getProductPO()
						.getImagePath1());
			}
			if ((productDetail.getProductBO().getProductPO().getImagePath2()) != null
					&& (productDetail.getProductBO().getProductPO()
							.getImagePath2()).contains(",")) {
				String[] paths = (String[]) (productDetail.getProductBO()
						.getProductPO().getImagePath2()).split(",");
				for (int i = 0; i < paths.length; i++) {
					images.add(paths[i]);
				}
			}
			if ((productDetail.getProductBO().getProductPO().getImagePath2()) != null
					&& !(productDetail.getProductBO().getProductPO()
							.getImagePath2()).contains(",")) {
				images.add(productDetail.getProductBO().getProductPO()
						.getImagePath2());
			}

			// Each path becomes a full URL at size D01; getImageView later swaps that marker for
			// B01 before loading.
			imagePagers = new ArrayList<String>();
			if (images != null) {
				for (int i = 0; i < images.size(); i++) {
					String imageUrl = UriUtils.buildImageUrl(images.get(i),
							CommonEnum.ImageSize.D01);
					imagePagers.add(imageUrl);
				}
			}

			// Shared placeholder that getImageView returns for any position outside the image
			// array.
			noImageView = new ImageView(this);
			noImageView.setScaleType(ScaleType.CENTER_CROP);
			noImageView.setImageResource(R.raw.noimg);
			// The pager's page count and the nav dot count both come from imageCount, so it must
			// be set before either is built.
			imageCount = imagePagers.size();
			imageViews = new ImageView[imageCount]; // 初始化图像集合
			showImageViewPager(); // 初始化图片
			showNavDots();
			tv_com_name.setText(productDetail.getProductBO().getProductPO()
					.getName());
			// A logistics value of 1 shows the seller-ships text; any other value shows the
			// no-logistics text.
			if (productDetail.getProductBO().getProductPO().getLogistics() == 1) {
				tv_mail_type.setText("商家发货");
			} else {
				tv_mail_type.setText("无需物流");
			}
			tv_detail.setText(Html.fromHtml(productDetail.getProductBO()
					.getProductPO().getDetails()));

		}
		// Only the first spec is shown at first, and its id becomes the default specId. An empty
		// specs list is skipped, so get(0) is never called on it.
		if (productDetail.getSpecs() != null && !productDetail.getSpecs().isEmpty()) {
			tv_com_price.setText((productDetail.getSpecs().get(0).getSalePrice())
					+ "");
			// Writes the first spec's stock price to standard output, for debugging only.
			System.out.println(productDetail.getSpecs().get(0).getStockPrice()+"----0000000000000000");
			tv_stock.setText(productDetail.getSpecs().get(0).getStockSum() + "");
			specId = productDetail.getSpecs().get(0).getId();

		}
		// The review list is filled only when the server sends reviews; otherwise it keeps its
		// empty state.
		if (productDetail.getEvaluates() != null) {
			evaluateListAdapter = new CommodityEvaluateListAdapter(
					CommodityDatailActivity.this, productDetail.getEvaluates());
			lv_eva_top2.setAdapter(evaluateListAdapter);
			// 根据评价数据重新设置评价列表的高度。
			setListViewHeightBasedOnChildren(lv_eva_top2);
		}

	}

	/**
	 * Lists every spec by name; picking one shows its sale price, stock and name, and makes its id
	 * the specId that the buy button sends. An empty spec list opens a dialog with no items.
	 */
	private void alertSPtypeDialog() {

		if (productDetail == null || productDetail.getSpecs() == null) {
			return;
		}
		title = "商品规格";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		name = new String[productDetail.getSpecs().size()];
		for (int i = 0; i < productDetail.getSpecs().size(); i++) {
			name[i] = productDetail.getSpecs().get(i).getName();
		}
		builder.setItems(name, new DialogInterface.OnClickListener() {
			private int guigetype;

			public void onClick(DialogInterface dialog, int item) {
				String name1 = name[item];
				guigetype = item;
				tv_com_price.setText((productDetail.getSpecs().get(item).getSalePrice())
						+ "");
				tv_stock.setText(productDetail.getSpecs().get(item).getStockSum()
						+ "");
				tv_sp_type.setText(name1);
				specId = productDetail.getSpecs().get(item).getId();
				// alertDialog is assigned from builder.create() before show(), so it is set by the
				// time an item can be tapped.
				alertDialog.dismiss();
			}
		});
		alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * 点击事件控制
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_shop_previous:
			// 返回按钮
			finish();
			break;
		case R.id.ln_sp_type:
			// 选择弹框
			alertSPtypeDialog();
			break;
		case R.id.bn_more:
			// 进入商品评价界面
			Intent intent = new Intent(CommodityDatailActivity.this,
					MoreEvaluateActivity.class);
			intent.putExtra("productId", productId);
			startActivity(intent);
			break;
		case R.id.tv_com_detail:
			// 显示商品详情
			if (productDetail == null) {
				break;
			}
			// The detail and parameter tabs switch between the HTML text view and the parameter
			// list; only one of them is visible at a time.
			tv_detail.setText(Html.fromHtml(productDetail.getProductBO()
					.getProductPO().getDetails()));
			tv_com_detail.setBackgroundResource(R.drawable.shop_select);
			tv_com_prameter.setBackgroundResource(R.drawable.shop_no_select);
			tv_detail.setVisibility(View.VISIBLE);
			lv_com_datail_or_pra.setVisibility(View.GONE);
			break;
		case R.id.tv_com_prameter:
			// 显示商品参数
			if (productDetail == null) {
				break;
			}
			// The parameter JSON is parsed again and a new adapter is built on every tap of this
			// tab.
			detailOrPramKVs = (ArrayList<CommodityDetailOrPramKV>) JsonUtils
					.jsonToJavaList(CommodityDetailOrPramKV.class,
							productDetail.getProductBO().getProductPO()
									.getParams());
			kvAdapter = new CommodityDatailOrPramAdapter(this, detailOrPramKVs);
			lv_com_datail_or_pra.setAdapter(kvAdapter);
			// Sizes the list to its rows, since it sits inside a scrolling page.
			setListViewHeightBasedOnChildren(lv_com_datail_or_pra);
			tv_com_detail.setBackgroundResource(R.drawable.shop_no_select);
			tv_com_prameter.setBackgroundResource(R.drawable.shop_select);
			tv_detail.setVisibility(View.GONE);
			lv_com_datail_or_pra.setVisibility(View.VISIBLE);
			break;
		case R.id.bt_com_datail_buy:
			if (productDetail == null) {
				break;
			}
			Intent oderInfo = new Intent(CommodityDatailActivity.this,
					CommodityOrderInfoActivity.class);
			oderInfo.putExtra("productDetail", productDetail);
			// Price and spec are sent as the text now shown, so they match the spec last picked.
			// The spec text is set only by the spec dialog.
			oderInfo.putExtra("productMoney", (tv_com_price.getText()) + "");
			oderInfo.putExtra("productStandard", (tv_sp_type.getText()) + "");
			oderInfo.putExtra("specId", specId);
			oderInfo.putExtra("logistics", productDetail.getProductBO()
					.getProductPO().getLogistics());
			startActivity(oderInfo);
			break;
		}
	}

	/**
	 * 填充图像滑动视图
	 */
	private void showImageViewPager() {
		viewPager = (ViewPager) findViewById(R.id.np_shop_image);
		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(imageViews[position]);
			}

			// 初始化
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View v = getImageView(position);
				v.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				container.addView(v);
				return v;
			}

			@Override
			public int getCount() {
				return imageCount;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});

		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int pos) {
				setCurrentNavDot(pos);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * 设置导航标识点
	 * 
	 * @param position
	 */
	private void setCurrentNavDot(int position) {
		currImageIndex = position;
		if (imageCount > 1) {
			navDots.get(prevImageIndex).setBackgroundColor(Color.GRAY);
			navDots.get(position).setBackgroundColor(Color.WHITE);
		}
		prevImageIndex = position;
	}

	/**
	 * 获取图片视图
	 * 
	 * @param position
	 * @return
	 */
	private ImageView getImageView(int position) {
		ImageView view = null;
		if (imageViews == null) {
			imageViews = new ImageView[imageCount];
		}
		// Out-of-range positions all get the one shared placeholder view.
		if (position < 0 || position >= imageViews.length) {
			view = noImageView;
		} else {
			view = imageViews[position];
			if (view == null) {
				String imageUrl = imagePagers.get(position);
				if(imageUrl!=null){
					imageUrl = imageUrl.replace("!D01", "!B01");
				}
				System.out.println("imageUrl------->"+imageUrl);
				view = new ImageView(this);
				view.setScaleType(ScaleType.CENTER_CROP);
				finalBitmap.display(view, imageUrl);
				imageViews[position] = view;
			}
		}
		return view;
	}

	/**
	 * 显示导航标识点
	 */
	private void showNavDots() {
		// 图片下方的选择盘
		LinearLayout rl = (LinearLayout) findViewById(R.id.layout_shop_dots);
		if (imageCount > 1) { // 判断是否多于一个图片否则不显示
			for (int i = 0; i < imageCount; i++) {
				View vDot = new View(this);
				vDot.setBackgroundColor(Color.GRAY);
				LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(8, 8);
				lps.setMargins(2, 0, 2, 0);
				rl.addView(vDot, lps);
				vDot.setTag(Integer.valueOf(i));
				vDot.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Integer pos = (Integer) v.getTag();
						viewPager.setCurrentItem(pos);
						// Called directly as well, because setCurrentItem fires onPageSelected
						// only when the page changes, and tapping the current dot must still mark
						// it.
						setCurrentNavDot(pos);
					}
				});
				navDots.add(vDot);
			}
			// At start both indexes are 0, so this greys and then whites the first dot, leaving it
			// marked.
			setCurrentNavDot(currImageIndex); // 设置当前导航点
		} else {
			rl.setVisibility(View.INVISIBLE);
		}
	}


}
