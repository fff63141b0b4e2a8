/*
 * Shows the signed-in user's own rent-wanted or buy-wanted requirements in a pull-to-refresh list
 * that can load further pages. searchHouse resets paging, rebuilds the shared searchParams and
 * http objects, fetches the first page and replaces the adapter. moreRequirement reuses those same
 * two objects, raises pageNo and appends rows to the existing adapter, so it does nothing useful
 * until a search has run. The two tab buttons flip isrent and restart the search, and the list
 * also reloads on create, on every resume and on drop-down. Tapping a row opens the detail screen,
 * or a login prompt when there is no session id.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.base.view.DropDownListView;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.RequirementListAdapter;
import com.solrolin.fybanks.b2b.util.DialogUtil;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.RequirementSearchVO;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 我的求租、求购信息
 */
public class MyRequirementListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	
	// 默认排序
	private static final int DEFAULT_SORT = -1;
	// loading的state
	static final int IS_LOADING_NO_STYLE = 0;
	static final int IS_LOADING_YES_STYLE = 1;
	/**
	 * Last page requested: searchHouse sets it back to 1, moreRequirement pre-increments it before
	 * each request and undoes the step on failure.
	 */
	private int pageNo = 1;
	Resources appResources = null;
	int screenWidth;
	int screenHeight;
	
	/**
	 * Created anew by every searchHouse call and reused by moreRequirement for later pages.
	 */
	private FinalHttp http = null;
	/**
	 * Query of the latest search; moreRequirement writes pageNo into this same object, so later
	 * pages keep that search's tradeType, and while it is null the bottom button does nothing.
	 */
	AjaxParams searchParams = null;	
	
	// 下拉列表
	private RequirementListAdapter requireAdapter ;
	@ViewInject(id = R.id.lv_requirement)
	private DropDownListView dataListView;

	
	// 加载中提示
	@ViewInject(id = R.id.tv_data_loading)
	private TextView tvDataLoading;	
	// 返回
	@ViewInject(click = "onButtonClick",id=R.id.btn_previous)
	private ImageView btnPrevious;
	
	// 搜索关键字
	private String kw = null;
	/**
	 * Kept so the dialog's own button can dismiss it and then drop the reference.
	 */
	private AlertDialog alert = null;
	// 是否为求租，否则为求购
	private boolean  isrent=true;
	
	 @ViewInject(click = "onButtonClick",id=R.id.btn_qiugou) Button btn_qiugou;
	
	 @ViewInject(click = "onButtonClick",id=R.id.btn_qiuzu) Button btn_qiuzu;
	 
	 @ViewInject(click = "onButtonClick", id=R.id.btn_pubkx_add) private TextView btn_pubkx_add;
	 
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.my_requirement_list);		
		// 资源对象
		this.appResources = this.getResources();
		// 实例化屏幕尺寸		
		this.screenWidth = appResources.getDisplayMetrics().widthPixels;
		this.screenHeight = appResources.getDisplayMetrics().heightPixels;

		// 实例化下拉列表
		dataListView = (DropDownListView) findViewById(R.id.lv_requirement);
		// 加载数据
		searchHouse(1);	
		// 刷新数据
		refreshData();	
		// 点击列表项事件
		dataListView.setOnItemClickListener(this);		
	}
	/**
	 * 刷新数据
	 */
	private void refreshData() {
		// 设置更多按钮监听事件
		dataListView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreRequirement();
			}
		});
		
		// 设置下滑刷新监听事件
		dataListView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				// A drop-down reloads only the first page, without the loading text, and replaces
				// the whole list.
				searchHouse(0);
			}
		});	

		this.registerForContextMenu(dataListView);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the first page each time the screen returns to the foreground, so the list is
		// rebuilt after coming back from the detail or publish screens.
		searchHouse(1);		
	}
	
	/**
	 * 搜索求租求购信息
	 * @param isLoad 为1时显示loading字样
	 */
	private void searchHouse(final int isLoad) {
		// A fresh AjaxParams drops any pageNo left by moreRequirement, so this request carries no
		// pageNo at all and pageNo is reset to 1 to match.
		searchParams = new AjaxParams();
		pageNo = 1;
		// 初始化http请求
		http = new FinalHttp();
		
		// The search sends tradeType "2" when isrent is true and "1" otherwise; moreRequirement()
		// keeps it for the next pages.
		if(isrent==true){
			searchParams.put("tradeType", "2");
		}else{
			searchParams.put("tradeType", "1");
		}
		searchParams.put("sid", app.getSid());
		
		// 显示loading字样
		if (isLoad==1){
			this.tvDataLoading.setVisibility(View.VISIBLE);
		}
		
		// The first page and the later pages in moreRequirement() come from "requirementmy".
		http.get(UriUtils.buildAPIUrl("requirementmy"), searchParams, new BaseAjaxCallBack(){
			@Override
			public void onSuccess(String data) {
				// A null parse only hides the loading text and leaves the previous adapter in
				// place.
				RequirementSearchVO vo = JsonUtils.jsonToJava(RequirementSearchVO.class, data);
				tvDataLoading.setVisibility(View.GONE);
				if(vo != null){
					// A total of zero swaps in the repeating empty-state background, and any other
					// total restores the normal window colour.
					if(vo.getTotalSize() == 0){
						dataListView.setBackgroundResource(R.drawable.bg_image_repeat);
					}else{
						dataListView.setBackgroundResource(R.color.window_bg);
					}
					requireAdapter = new RequirementListAdapter(MyRequirementListActivity.this, vo.getData());
					dataListView.setAdapter(requireAdapter);
					// Example: totalSize 25 with 10 rows loaded keeps the "more" control on; once
					// later pages bring the count to 25 it turns off.
					if(vo.getTotalSize() > requireAdapter.getCount()){
						dataListView.setHasMore(true);
					}else{
						dataListView.setHasMore(false);
					}
					// Both completions are signalled because this one callback serves the first
					// load and the drop-down refresh.
					dataListView.onBottomComplete();
					dataListView.onDropDownComplete();
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Failure still clears both list indicators and the loading text so the list does
				// not stay in a loading state.
				tvDataLoading.setVisibility(View.GONE);
				dataListView.onBottomComplete();
				dataListView.onDropDownComplete();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
		
		
	/**
	 * Waits two seconds off the UI thread, then reloads the first page without the loading text;
	 * onPostExecute runs on the UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return new String[0];
		}

		@Override
		protected void onPostExecute(String[] result) {
			searchHouse(0); 	
			super.onPostExecute(result);
		}
	}

	/**
	 * The OK button restores the normal background, reloads with the loading text and closes the
	 * dialog.
	 */
	private void popupNoDataDialog() {
		 AlertDialog.Builder  builder = new AlertDialog.Builder (this) ;
		   
		    builder.setTitle("信息提示");
		    builder.setMessage("没有数据");
		    builder.setPositiveButton("确定",new DialogInterface.OnClickListener(){   
		       public void onClick (DialogInterface  arg0, int  arg1) {
		    	   dataListView.setBackgroundResource(R.color.window_bg);
		    	   searchHouse(1);
		    	   
		    	   alert.dismiss();
		    	   alert = null;
		       }   
		     });
		    alert = builder.create();
			alert.show();		
		
	}

		/**
		 * 更多求租求购信息
		 */
		private void moreRequirement() {
			if(searchParams != null){
				// Pre-increment: after a first page pageNo is 1, so this sends "2"; sid is put
				// again so the current session is used.
				searchParams.put("pageNo", String.valueOf(++pageNo));	
				searchParams.put("sid", app.getSid());
				http.get(UriUtils.buildAPIUrl("requirementmy"),searchParams,new BaseAjaxCallBack(){
					@Override
					public void onSuccess(String data) {
						RequirementSearchVO vo = JsonUtils.jsonToJava(RequirementSearchVO.class, data);
						if(vo != null){
							// Rows are appended only when a first-page adapter exists; otherwise
							// the response is dropped.
							if(requireAdapter != null){
								requireAdapter.addHouse(vo.getData());
								if(vo.getTotalSize() > requireAdapter.getCount()){
									dataListView.setHasMore(true);
								}else{
									dataListView.setHasMore(false);
								}
								// Only the bottom indicator is completed, because only the bottom
								// button starts this request.
								dataListView.onBottomComplete();
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						// Rolls the counter back so the next tap asks for the same page again: a
						// failed page 3 leaves pageNo at 2, and the next tap requests 3.
						pageNo--;
						dataListView.onBottomComplete();
						super.onFailure(t, errorNo, strMsg);
					}
				});
			}
		}
			
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			Intent intent = new Intent(this, com.solrolin.fybanks.b2b.activity.MyRequirementDetailActivity.class);
			// Relies on the adapter having stored a RequireHolder as each row view's tag; the
			// holder supplies both ids for the detail screen.
			RequirementListAdapter.RequireHolder holder = (RequirementListAdapter.RequireHolder)arg1.getTag();
			intent.putExtra("reqId", holder.requirementId);
			intent.putExtra("contactId", holder.contactId);				
			// With no session id the intent goes to DialogUtil.needLogin instead of being started.
			if(StringUtils.isEmpty(app.getSid())){
				DialogUtil.needLogin(this, intent);
			}else{
				startActivity(intent);
			}			
		}


		public void onButtonClick(View v) {
			switch(v.getId()) {				
				case R.id.btn_previous:
					// A non-empty kw starts a fresh copy of this screen before this one finishes;
					// otherwise the screen just finishes.
					if (StringUtils.isEmpty(kw)){					
					}else{
						Intent intent=new Intent(this, MyRequirementListActivity.class);
						this.startActivity(intent);					
					}			
					this.finish();
					break;
					
				case R.id.btn_qiuzu:
					// The pressed tab gets the highlight, the other gets the plain colour, and the
					// search restarts with the loading text.
					btn_qiuzu.setBackgroundResource(R.drawable.bg_tab_click);
					btn_qiugou.setBackgroundResource(R.color.bg_select_01);					
					isrent=true;
					searchHouse(1);
					break;
					
				case R.id.btn_qiugou:
					btn_qiugou.setBackgroundResource(R.drawable.bg_tab_click);
					btn_qiuzu.setBackgroundResource(R.color.bg_select_01);
					isrent=false;
					searchHouse(1);
					break;
					
				case R.id.btn_pubkx_add:
					// Opens the screen for publishing a new client need.
					Intent intent=new Intent(this, PubClientNeedActivity.class);
					startActivity(intent);
					break;
					
			}
		}

		
	}
