/*
 * Shows a grid of mall products from the "mall/plist" endpoint, filtered by the category id and
 * name fragment in the launching intent and ordered by one of three sort modes. searchCommodity
 * rebuilds the shared searchParams and resets pageNo to 1, then replaces the grid adapter with the
 * first page. moreCommodity reuses those params and the FinalHttp instance to append later pages.
 * Sort buttons and pull-down go through searchCommodity and pull-up goes through moreCommodity, so
 * appended pages keep the filters and sort of the latest full search.
 */
package com.solrolin.fybanks.b2b.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.view.PullToRefreshView;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.CommoditySerachAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.MallProductResponse;

import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class CommoditySerachActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	private FinalHttp http = null;
	private PullToRefreshView mPullToRefreshView;
	private CommoditySerachAdapter commoditySerachAdapter;
	private GridView gv_content;
	
	/**
	 * Assigned only by searchCommodity; moreCommodity does nothing while it is null and otherwise
	 * only overwrites its pageNo entry.
	 */
	private AjaxParams searchParams=null;
	
	@ViewInject(id = R.id.iv_shop_previous, click = "onClick")
	private ImageView iv_shop_previous;
	
	@ViewInject(id = R.id.layout_selection, click = "onClick")
	private RelativeLayout layout_selection;//精选
	
	@ViewInject(id = R.id.layout_sales, click = "onClick")
	private RelativeLayout layout_sales;//销量
	
	@ViewInject(id = R.id.iv_sales)
	private ImageView iv_sales_pointer;
	
	@ViewInject(id = R.id.layout_price, click = "onClick")
	private RelativeLayout layout_price;//价格
	
	@ViewInject(id = R.id.iv_price)
	private ImageView iv_price_pointer;
	
	private TextView tv_data_loading;
	//加在商品页数，设为1可重新加
	private int pageNo;
	
	private String categoryId="";
	private String productNameLike="";
	
	/**
	 * Each direction is kept when another sort mode is chosen, so the next tap on the same button
	 * flips from the last direction used for that mode.
	 */
	private int salesASC=2;//销量升序降序，1升序，2降序
	private int priceASC=2;//价格升序降序，1升序，2降序
	/**
	 * Sent as sortColumn and matches the SELECTION, SALES and PRICE values.
	 */
	private int curentSort=1; //1,精选,2，销量，3，价格
	
	//加载类型描述
	final static int IS_LOADING_NO_STYLE=0;
	final static int IS_LOADING_YES_STYLE=1;
	//精选
	private final static int SELECTION = 1;
	//销量排序
	private final static int SALES = 2;
	//价格排序
	private final static int PRICE = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_category_list);
		categoryId=this.getIntent().getStringExtra("categoryId");
		productNameLike=this.getIntent().getStringExtra("productNameLike");
		initView();
		// The first load shows the loading text and uses selection sort.
		searchCommodity(1,curentSort,0);
		//设置下拉监听
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		 //设置上拉监听
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // Gives the pull-down header a timestamp before the user has refreshed.
        mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
		
	}
	
	private void initView(){
		 mPullToRefreshView = (PullToRefreshView) findViewById(R.id.lv_content);
		 
		gv_content=(GridView) findViewById(R.id.gv_content);
		tv_data_loading=(TextView) findViewById(R.id.tv_data_loading);
		
	}
	
	/**
	 * 搜索商品接口,加载默认加载第一页
	 * @param isStyle 1加样式，0不加载样式
	 */
	private void searchCommodity(final int isStyle,int sortColumn,int ascOrdsc) {
		// A fresh params object drops any pageNo left by pull-ups, so each full search restarts at
		// page 1 with the current filters and sort.
		searchParams = new AjaxParams();
		pageNo=1;
		if(isStyle==1){
			tv_data_loading.setVisibility(View.VISIBLE);
		}
		// An empty category id or name fragment leaves that parameter out of the query.
		if(!categoryId.equals("")){
			searchParams.put("category",categoryId+"");
		}
		if(!productNameLike.equals("")){
			searchParams.put("productNameLike",productNameLike);
		}
		
		// isAsc is added only for sales (2) or price (3), taken from that mode's direction field;
		// selection (1) sends none.
		searchParams.put("sortColumn",curentSort+"");
		searchParams.put("pageNo",1+"");
		if(curentSort==2){
			searchParams.put("isAsc",salesASC+"");
		}
		if(curentSort==3){
			searchParams.put("isAsc",priceASC+"");
		}
		http = new FinalHttp();
		String path=UriUtils.buildAPIUrl("mall/plist");
		System.out.println("path------>"+path+" "+searchParams.getParamString());
		http.get(path, searchParams, new BaseAjaxCallBack(){
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On failure only the loading text is hidden; the grid keeps whatever it showed
				// before.
				tv_data_loading.setVisibility(View.GONE);
				System.out.println("t------>"+t);

			}
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				System.out.println("data------>"+data);
				MallProductResponse vo=JsonUtils.jsonToJava(MallProductResponse.class, data);
				tv_data_loading.setVisibility(View.GONE);
				// An empty page switches to the repeating background image, otherwise to the
				// window colour; in both cases a new adapter replaces the old one, discarding
				// pages appended by pull-up.
				if (vo!=null) {
					//加载内容为空,设背景
					if(vo.getData().size()==0){
						mPullToRefreshView.setBackgroundResource(R.drawable.bg_image_repeat);
					}else{
						mPullToRefreshView.setBackgroundResource(R.color.window_bg);
					}
					
					commoditySerachAdapter=new CommoditySerachAdapter(CommoditySerachActivity.this,vo.getData());
					gv_content.setAdapter(commoditySerachAdapter);

				}
				
			}});
	}


	/**
	 * 加载更多商品
	 */
	private void moreCommodity() {
		if (searchParams != null) {
			// pageNo is bumped before the request and is rolled back only on failure, so an
			// unparsed page is skipped on the next pull-up.
			searchParams.put("pageNo", String.valueOf(++pageNo));
			http.get(UriUtils.buildAPIUrl("mall/plist"), searchParams,
					new BaseAjaxCallBack() {
						@Override
						public void onSuccess(String data) {
							MallProductResponse vo = JsonUtils.jsonToJava(
									MallProductResponse.class, data);
							if (vo != null) {
								// The adapter is null only if no first-page response has parsed
								// yet; this page then becomes the whole list.
								if (commoditySerachAdapter == null) {
									commoditySerachAdapter = new CommoditySerachAdapter(CommoditySerachActivity.this, vo.getData());
									gv_content.setAdapter(commoditySerachAdapter);
								} else {
									commoditySerachAdapter.addCommodity(vo.getData());
								}
								// A parsed response or a failure ends the footer spinner; an
								// unparsed response leaves it showing.
								mPullToRefreshView.onFooterRefreshComplete();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							// Undoing the increment makes the next pull-up ask for the same page
							// again.
							pageNo--;
							mPullToRefreshView.onFooterRefreshComplete();
							super.onFailure(t, errorNo, strMsg);
						}
					});
		}
	}

	public void onClick(View v){
		switch (v.getId()) {
		//精选
		case R.id.layout_selection:
			curentSort=1;
			searchCommodity(1,curentSort,0);
			break;
		//销量,升序降序钮
		case R.id.layout_sales:
			curentSort=2;
			// From the initial 2, the first tap sets 1 (ascending, up arrow) and the next tap sets
			// 2 (descending, down arrow).
			if(salesASC==2){
				salesASC=1;
				iv_sales_pointer.setImageResource(R.drawable.up);
			}else{
				iv_sales_pointer.setImageResource(R.drawable.down);
				salesASC=2;
			}
			searchCommodity(1,curentSort,salesASC);
			break;
		//价格,升序降序钮
		case R.id.layout_price:
			curentSort=3;
			if(priceASC==2){
				priceASC=1;
				iv_price_pointer.setImageResource(R.drawable.up);
			}else{
				iv_price_pointer.setImageResource(R.drawable.down);
				priceASC=2;
			}
			searchCommodity(1,curentSort,priceASC);
			break;
		// Last case, so there is no fall-through to guard against.
		case R.id.iv_shop_previous:
			finish();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The next page is requested one second after the pull-up is released.
		mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
            	moreCommodity();
            }
        }, 1000);
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The header spinner is closed right away, before the search response arrives; the
                // search then reruns in the current mode without the loading text.
                mPullToRefreshView.onHeaderRefreshComplete("更新于:"+new Date().toLocaleString());
                if(curentSort==2){
            		searchCommodity(0,curentSort,salesASC);

            	}else if(curentSort==3){
            		searchCommodity(0,curentSort,priceASC);

            	}else{
            		searchCommodity(0,curentSort,0);

            	}
            }
        }, 1000);
		
	}
	
}
