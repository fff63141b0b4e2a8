/*
 * Shows the houses listed by one broker, identified by the "brokerId" intent extra, in a paged
 * list that fetches more when the user reaches its bottom. onCreate reads the id, wires the bottom
 * listener and loads the broker's name into the title, and onStart fetches the first page into a
 * fresh adapter. moreHouse reuses that first request's parameters, adds a page number and appends
 * the results to the same adapter. All requests share one FinalHttp instance.
 */
package com.solrolin.fybanks.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.view.DropDownListView;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.HouseListAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.BrokerInfo;
import com.solrolin.fybanks.b2b.vo.HouseSearchVO;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class BrokerHouseActivity extends BaseActivity {
	@ViewInject(id=R.id.house_list, itemClick="onHouseItemClick")
	private DropDownListView houseList;
	@ViewInject(id=R.id.title_broker_house)
	private TextView brokerHouseTitle;
	@ViewInject(id=R.id.btn_previous,click="onButtonClick")
	private ImageView btnPrevious;	
	
	private HouseListAdapter houseAdapter;
	private BrokerInfo brokerInfo;
	
	/**
	 * Built by loadHouseList and reused by moreHouse; while it is still null, moreHouse does
	 * nothing.
	 */
	AjaxParams searchParams = null;
	FinalHttp http = new FinalHttp();
	/**
	 * Last page requested; reset to 1 on every full reload.
	 */
	private int pageNo=1;
	private int brokerId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broker_house);
		
		houseList.setOnBottomListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				moreHouse();
				
			}});
		
		// The activity must be started with extras; a missing "brokerId" key yields 0.
		brokerId = this.getIntent().getExtras().getInt("brokerId");
		getBrokerData();
		
	}
	public void getBrokerData(){
		String brokerDetailUrl = UriUtils.buildAPIUrl("broker/regchain", brokerId);
		
		http.get(brokerDetailUrl, new BaseAjaxCallBack() {
			public void onSuccess(String data) {
				brokerInfo = JsonUtils.jsonToJava(BrokerInfo.class, data);
				if(brokerInfo!=null){
					// The title is the broker's name followed by a fixed Chinese suffix.
					brokerHouseTitle.setText(new StringBuilder(String.valueOf(brokerInfo.getName())).append("的房源").toString());
				}
				
			}
		});
	}
	@Override
	protected void onStart(){
		super.onStart();
		// Runs on every start, including a return from a detail screen, so the list is rebuilt
		// from its first page each time.
		loadHouseList();
	}
	
	private void loadHouseList(){
		pageNo = 1;
		// A new params object drops any pageNo left from earlier paging, so this request sends no
		// page number.
		searchParams = new AjaxParams();
		searchParams.put("tradeType",String.valueOf(CommonEnum.TradeType.SALE.getValue()));
		searchParams.put("purpose", String.valueOf(CommonEnum.Purpose.HOUSE.getValue()));
		//防止加载更多时，参数丢失
		searchParams.put("brokerId",String.valueOf(brokerId));
		http.get(UriUtils.buildAPIUrl("house"), searchParams, new BaseAjaxCallBack(){
			@Override
			public void onSuccess(String data){
				HouseSearchVO vo = JsonUtils.jsonToJava(HouseSearchVO.class, data);
				if(vo!=null){
					houseAdapter = new HouseListAdapter(BrokerHouseActivity.this,vo.getData(),R.layout.house_item);
					// More pages remain while the server's total exceeds the rows held; for
					// example, a total of 25 with 10 loaded sets hasMore to true.
					if(vo.getTotalSize()>houseAdapter.getCount()){
						houseList.setHasMore(true);
					}else{
						houseList.setHasMore(false);
					}
					houseList.setAdapter(houseAdapter);
					houseList.onBottomComplete();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	private void moreHouse(){
		if(searchParams!=null){
			// Pre-increment so the first "load more" requests page 2; pageNo is rolled back if the
			// request fails.
			searchParams.put("pageNo",String.valueOf(++pageNo));
			http.get(UriUtils.buildAPIUrl("house"), searchParams, new BaseAjaxCallBack(){
				@Override
				public void onSuccess(String data){
					HouseSearchVO vo = JsonUtils.jsonToJava(HouseSearchVO.class, data);
					if(vo!=null){
						// Appends to the adapter built by loadHouseList rather than replacing it,
						// so earlier pages stay visible.
						houseAdapter.addHouse(vo.getData());
						if(vo.getTotalSize()>houseAdapter.getCount()){
							houseList.setHasMore(true);
						}else{
							houseList.setHasMore(false);
						}
						houseList.onBottomComplete();
					}
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					pageNo--;
					// Clears the list's loading state so that reaching the bottom can trigger the
					// request again.
					houseList.onBottomComplete();
					super.onFailure(t, errorNo, strMsg);
				}
			});
		}
		
	}
	public void onHouseItemClick(AdapterView<?> parent, View view, int position, long id){
		Intent intent = new Intent(this,HouseDetailActivity.class);
		// The house id is read from the holder the adapter stores as each row's tag, not from the
		// position.
		intent.putExtra("houseId", ((HouseListAdapter.HouseHolder)view.getTag()).houseId);
		startActivity(intent);
	}
	public void onButtonClick(View v){
		switch(v.getId()){
			// The back button is the only case handled; it closes this screen.
			case R.id.btn_previous:
				
				finish();
				break;
		}
	}
}
