/*
 * Shows a paged list of requirements fetched from the "requirement" API, filtered by the app's
 * current city and by a community picked in SearchHouseActivity. searchHouse builds fresh
 * parameters, resets the page and replaces the adapter. moreRequirement reuses the same
 * searchParams, http and requireAdapter to append the next page, and it relies on searchHouse
 * having run first. Pulling the list down calls searchHouse without the loading text, and reaching
 * the bottom calls moreRequirement. Tapping an item opens its detail only when a session sid
 * exists; the other buttons open rent or buy lists.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.base.view.DropDownListView;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.RequirementListAdapter;
import com.solrolin.fybanks.b2b.util.DialogUtil;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.RequirementSearchVO;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 请求列表页面
 */

public class RequirementListActivity extends BaseActivity implements AdapterView.OnItemClickListener{	
	/**
	 * Passed to searchHouse as isLoad; only the value 1 makes tvDataLoading visible.
	 */
	static final int IS_LOADING_YES_STYLE = 1;	//装载列表，显示正在装载
	static final int IS_LOADING_NO_STYLE = 0;	//刷新列表，不显示正在装载
	private static final int DEFAULT_SORT = -1;

	/**
	 * Last page requested. searchHouse resets it to 1 and moreRequirement increments it, rolling
	 * it back on a null result or a failure so the next bottom event asks for the same page: with
	 * pages 1 and 2 loaded it is 2, a bottom event makes it 3, and a failure returns it to 2.
	 */
	private int pageNo = 1;
	Resources appResources = null;
	int screenWidth,screenHeight;
	@ViewInject(id=R.id.lv_requirement) private DropDownListView dataListView;
	private RequirementListAdapter requireAdapter;
	@ViewInject(id=R.id.tv_data_loading) private TextView tvDataLoading;
	
	@ViewInject(click="onButtonClick",id=R.id.btn_previous) private ImageView btnPrevious;
	@ViewInject(click="onButtonClick",id=R.id.btn_qiuzu)Button btn_qiuzu;
	@ViewInject(click="onButtonClick",id=R.id.btn_qiugou)Button btn_qiugou;
	private FinalHttp http = null;							//异步请求对象
	/**
	 * Null until the first searchHouse call; moreRequirement adds pageNo to this same object.
	 */
	AjaxParams searchParams = null;							//请求参数
	@ViewInject(click="onButtonClick",id=R.id.txt_search) private EditText txtSearch;
	private String kw = null;
	/**
	 * A value of 0 means no community filter; set from the result of SearchHouseActivity.
	 */
	private int communityId = 0;	//楼盘词ID
	/**
	 * When true, regionId is left out even if the app is not in all-city mode; it is set only by
	 * the confirm button in popupNoDataDialog.
	 */
	private boolean isNoCityInfo = false;
	private AlertDialog alert = null;
	/**
	 * Read from the launching intent and only forwarded to the activities this one starts; the
	 * region filter uses app.isAllCity() instead.
	 */
	private boolean isAllCity = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_requirement_list);
		isAllCity = getIntent().getBooleanExtra("isAllCity", false);
		appResources = getResources();
		screenWidth = appResources.getDisplayMetrics().widthPixels;
		screenHeight = appResources.getDisplayMetrics().heightPixels;
		dataListView = (DropDownListView) findViewById(R.id.lv_requirement);
		// The first load shows the loading text and is started before the list listeners are
		// attached.
		searchHouse(IS_LOADING_YES_STYLE);
		//刷新
        refreshData();
        dataListView.setOnItemClickListener(this);  
	}
	
	private void refreshData(){
    	//触发加载更多
    	dataListView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreRequirement();
			}
		});
    		
    	//下拉刷新动作
        dataListView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				searchHouse(IS_LOADING_NO_STYLE);
			}
    	});
    	registerForContextMenu(dataListView);
	}
	
	/**
	 * 搜索需求
	 * @param isLoad 是否显示正在加载
	 */
	@SuppressWarnings("deprecation")
	private void searchHouse(int isLoad){
		// A new params object on each search drops any pageNo left by moreRequirement, so the
		// first-page request carries no pageNo.
		searchParams = new AjaxParams();
		if(communityId > 0){
			//加入查询参数
			if(communityId>0){
				searchParams.put("communityId", Integer.toString(communityId));
			}
		}
		// regionId is the app's city id unless the app is in all-city mode or the user chose
		// nationwide data.
		if(!app.isAllCity()&&!isNoCityInfo){
			searchParams.put("regionId",String.valueOf(app.getCityId()));
		}
		
		// Reset so that the next bottom event requests page 2.
		pageNo = 1;
		//是否显示正在加载
		if(isLoad == IS_LOADING_YES_STYLE){
			tvDataLoading.setVisibility(View.VISIBLE);
		}

		//创建异步请求对象
		http = new FinalHttp();
		// This FinalHttp instance is kept in http and reused by moreRequirement.
		http.get(UriUtils.buildAPIUrl("requirement"), searchParams, new BaseAjaxCallBack(){

			@Override
			public void onSuccess(String data) {
				RequirementSearchVO vo = JsonUtils.jsonToJava(RequirementSearchVO.class,data);
				tvDataLoading.setVisibility(View.GONE);
				if(vo!=null){
					// An empty result swaps the list background for the repeating image.
					if(vo.getTotalSize()==0){
						dataListView.setBackgroundResource(R.drawable.bg_image_repeat);
					}else{
						dataListView.setBackgroundResource(R.color.window_bg);
					}
					// A new adapter replaces the whole list, discarding any pages appended
					// earlier. More pages exist while totalSize exceeds the row count: a total of
					// 45 with 20 rows gives true, and 20 of 20 gives false.
					requireAdapter = new RequirementListAdapter(RequirementListActivity.this, vo.getData());
					dataListView.setAdapter(requireAdapter);
					//判断是否有下一页
					if(vo.getTotalSize()>requireAdapter.getCount()){
						//设置更多数据按钮
						dataListView.setHasMore(true);
					}else{
						dataListView.setHasMore(false);
					}
					//刷新完毕，隐藏“正在加载”布局
					dataListView.onBottomComplete();
					// Drop-down completion is signalled too, because the same method serves the
					// pull-down refresh.
					dataListView.onDropDownComplete();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Both list states are completed so the list can be pulled or scrolled again after
				// an error.
				tvDataLoading.setVisibility(View.GONE);
				dataListView.onBottomComplete();
				dataListView.onDropDownComplete();
				super.onFailure(t, errorNo, strMsg);
			}
			
		});
	}
	
	/**
	 * Confirming sets isNoCityInfo, clears the background and searches again without regionId. The
	 * dialog is held in alert so the button handler can dismiss it.
	 */
	private void popupNoDataDialog(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("信息提示");
		dialog.setMessage("没有当前城市房源数据，查看全国城市!");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isNoCityInfo = true;
				dataListView.setBackgroundResource(R.color.window_bg);
				searchHouse(IS_LOADING_YES_STYLE);
				
				alert.dismiss();
				alert = null;
			}
		});
		alert = dialog.create();
		alert.show();
	}
	
	/**
	 * 加载更多需求
	 */
	private void moreRequirement(){
		//如果有搜索条件
		if(searchParams!=null){
			//加入页数控制，往后加一页
			pageNo++;
			// Written into the shared searchParams, so the page number stays there until
			// searchHouse creates new params.
			searchParams.put("pageNo", String.valueOf(pageNo));
			
			http.get(UriUtils.buildAPIUrl("requirement"), searchParams, new BaseAjaxCallBack(){
				@Override
				public void onSuccess(String data) {
					RequirementSearchVO vo = JsonUtils.jsonToJava(RequirementSearchVO.class,data);
					if(vo!=null&&requireAdapter!=null){
						requireAdapter.addHouse(vo.getData());
						//判断是否有下一页
						if(vo.getTotalSize()>requireAdapter.getCount()){
							//设置更多数据按钮
							dataListView.setHasMore(true);
						}else{
							dataListView.setHasMore(false);
						}
						//刷新完毕，隐藏“正在加载”布局
						dataListView.onBottomComplete();
					}else if(vo==null){
						// Rolling back lets the next bottom event retry the same page.
						pageNo--;
						dataListView.onBottomComplete();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					pageNo--;
					dataListView.onBottomComplete();
					super.onFailure(t, errorNo, strMsg);
				}
			});
		}
		
	}
	
	/*
	 * 获得选择楼盘后传回的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 matches the one used when the search field starts SearchHouseActivity.
		if(requestCode==0 && resultCode==Activity.RESULT_OK){	//如果请求码为0，结果码为-1(Activity.RESULT_OK)，则接收intent
			communityId = data.getIntExtra("communityId",0);//获得小区Id
			searchHouse(IS_LOADING_YES_STYLE);
			kw = data.getStringExtra("kw");//获得小区name(也就是kw)
			communityId = data.getIntExtra("communityId",0);//获得小区Id
			txtSearch.setText(kw);//设置txtSearch显示当前搜索的小区kw
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// reqId comes from the RequireHolder stored as the row view's tag.
		Intent intent = new Intent(this,RequirementDetailActivity.class);
		RequirementListAdapter.RequireHolder rh = (RequirementListAdapter.RequireHolder)view.getTag();
		intent.putExtra("reqId", rh.requirementId);
		// An empty sid means no session, so DialogUtil.needLogin receives the detail intent
		// instead of it being started directly.
		if(StringUtils.isEmpty(app.getSid())){
			DialogUtil.needLogin(this, intent);
		}else{
			startActivity(intent);
		}
	}
	
	public void onButtonClick(View v){
		switch (v.getId()) {
		case R.id.btn_previous:
			// With a keyword filter active, the back button starts a fresh, unfiltered copy of
			// this list with the same isAllCity before finishing.
			if(!StringUtils.isEmpty(kw)){
				//返回需求列表
				Intent intent = new Intent(RequirementListActivity.this,RequirementListActivity.class);
				intent.putExtra("isAllCity", isAllCity);
				startActivity(intent);
			}
			finish();
			break;
			
		case R.id.txt_search:
			//跳转到楼盘搜索
			{
				Intent intent = new Intent(RequirementListActivity.this,SearchHouseActivity.class);//新建并设置intent的属性
				// The picked community comes back through onActivityResult as the extras
				// communityId and kw.
				intent.putExtra("tradeType", CommonEnum.TradeType.SALE.getValue());//交易类型(出租/出售)
				intent.putExtra("purpose", CommonEnum.Purpose.HOUSE.getValue());
				intent.putExtra("requirement", true);
				//forResult指data为选择楼盘后传回的数据
				startActivityForResult(intent, 0);//跳转到SearchHouseActivity，请求码为0
				break;
			}
			
		case R.id.btn_qiuzu:{
			// Both request buttons open RequireRentListActivity; isRentFlag true gives the rent
			// list and false the buy list.
			Intent intent = new Intent(this, RequireRentListActivity.class);
			intent.putExtra("isRentFlag", true);
			intent.putExtra("isAllCity", isAllCity);
			startActivity(intent);
			break;
		}
			
		case R.id.btn_qiugou:{
			Intent intent = new Intent(this, RequireRentListActivity.class);
			intent.putExtra("isAllCity", isAllCity);
			intent.putExtra("isRentFlag", false);
			startActivity(intent);
			break;
		}
			
		}
		
		
	}
	
	/**
	 * 下拉刷新数据任务类
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				
			}
				
			return new String[0];
		}
			
		@Override
		protected void onPostExecute(String[] result) {
			searchHouse(IS_LOADING_NO_STYLE);
			super.onPostExecute(result);
		}
	}
}
