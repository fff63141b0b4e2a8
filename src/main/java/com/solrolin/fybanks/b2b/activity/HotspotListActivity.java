/*
 * Hot property list: fetches the "house/hot" endpoint, limited to the current city unless the
 * intent extra "isall" is true, and shows a spinner until the reply or failure. If the first entry
 * has type 1, it becomes a featured header with image, price, title, region, address and count,
 * and is removed from the list before the rest go to the adapter. Otherwise the header is hidden
 * and every entry is listed; an empty reply sets a background and hides the header. Tapping the
 * header opens the new-house detail, and tapping a row opens the house detail.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.HotspotListAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.HotHouseInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

	/**
	 * 热点楼盘列表页面
	 */
	public class HotspotListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
		
		@ViewInject(id = R.id.lv_hothouse1)
		private ListView lv_hothouse;
		private HotspotListAdapter hotspotListAdapter;
		@ViewInject(id = R.id.btn_previous, click = "onBack")
		private ImageView btn_previous;
		@ViewInject(id = R.id.tv_address)
		private TextView tv_address;
		@ViewInject(id = R.id.iv_imagePath)
		private ImageView iv_imagePath;
		@ViewInject(id=R.id.ln_hothouse)
		private LinearLayout ln_hothouse;
		@ViewInject(id=R.id.ln_hot_root)
		private LinearLayout ln_hot_root;
		@ViewInject(id = R.id.ln_junjia)
		private LinearLayout ln_junjia;
		@ViewInject(id = R.id.tv_region)
		private TextView tv_region;
		@ViewInject(id = R.id.tv_junjia)
		private TextView tv_junjia;
		@ViewInject(id = R.id.tv_advTitle)
		private TextView tv_advTitle;
		@ViewInject(id = R.id.tv_totalCount)
		private TextView tv_totalCount;
		private ProgressDialog pd = null;

		private List<HotHouseInfo> hotHouseInfos = new ArrayList<HotHouseInfo>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.hotspot_house_first2);

			// This activity also handles row taps.
			lv_hothouse.setOnItemClickListener(this);
			// 数据加载对话框显示
			pd = new ProgressDialog(this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("数据载入中...");
			pd.show();
			final String hotspotlUrl;
			if(getIntent().getBooleanExtra("isall", false)){
				hotspotlUrl = UriUtils.buildAPIUrl("house/hot");
			} else {
				hotspotlUrl = UriUtils.buildAPIUrl("house/hot") + "?cityId=" + app.getCityId();
			}
			System.out.println("hotspotlUrl:"+hotspotlUrl);
			FinalHttp http = new FinalHttp();
			final FinalBitmap finalBitmap = FinalBitmap.create(HotspotListActivity.this);
			http.get(hotspotlUrl, new BaseAjaxCallBack() {
				@Override
				public void onSuccess(String data) {
					// Drops any earlier results before the new list replaces them.
					if(hotHouseInfos != null &&  hotHouseInfos.size() > 0){
						hotHouseInfos.clear();
						hotHouseInfos = null;
					}
					hotHouseInfos = JsonUtils.jsonToJavaList(HotHouseInfo.class, data);
					if(hotHouseInfos != null && hotHouseInfos.size() > 0){
						final HotHouseInfo hotHouseInfo = hotHouseInfos.get(0);
						System.out.println("hotHouseInfo.getType():"+hotHouseInfo.getType());
						if(hotHouseInfo.getType() == 1){
							finalBitmap.display(iv_imagePath, UriUtils.buildImageUrl(hotHouseInfo.getImagePath(),hotHouseInfo.getId(), CommonEnum.ImageSize.D01));
							// Price text, traced through these checks: 0 and 0 hides the price
							// row; 5000 and 0 gives "5000"; 0 and 6000 gives "6000"; 5000 and
							// 6000, or 5000 and 5000, give "5000~6000" or "5000~5000" from the
							// last check.
							if(hotHouseInfo.getAvgPrice1() != 0){
								tv_junjia.setText(hotHouseInfo.getAvgPrice1()+"");
							}
							if(hotHouseInfo.getAvgPrice2() != 0){
								tv_junjia.setText(hotHouseInfo.getAvgPrice2()+"");
							}
							if(hotHouseInfo.getAvgPrice1() == hotHouseInfo.getAvgPrice2()){
								if(hotHouseInfo.getAvgPrice1() != 0){
									tv_junjia.setText(hotHouseInfo.getAvgPrice1()+"");
								}else {
									ln_junjia.setVisibility(View.GONE);
								}
							}
							if(hotHouseInfo.getAvgPrice1() != 0 && hotHouseInfo.getAvgPrice2()!= 0){
								tv_junjia.setText(hotHouseInfo.getAvgPrice1()+"~"+hotHouseInfo.getAvgPrice2());
							}
							tv_advTitle.setText(hotHouseInfo.getAdvTitle());
							if(hotHouseInfo.getRegion() != null){
								tv_region.setText(hotHouseInfo.getRegion());
							}
							if(hotHouseInfo.getAddress() != null){
								tv_address.setText(hotHouseInfo.getAddress());
							}
							tv_totalCount.setText(hotHouseInfo.getTotalCount()+"");

							// Removed so the featured entry does not appear again in the list.
							hotHouseInfos.remove(hotHouseInfo);
							hotspotListAdapter = new HotspotListAdapter(HotspotListActivity.this,hotHouseInfos);
							lv_hothouse.setAdapter(hotspotListAdapter);
							ln_hothouse.setVisibility(View.VISIBLE);
						}else {
							ln_hothouse.setVisibility(View.GONE);
							hotspotListAdapter = new HotspotListAdapter(HotspotListActivity.this,hotHouseInfos);
							lv_hothouse.setAdapter(hotspotListAdapter);
						}
						// Opens NewHouseDetailActivity with the first entry's id as "projectId";
						// the listener is set on both branches.
						ln_hothouse.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(HotspotListActivity.this,NewHouseDetailActivity.class);
								intent.putExtra("projectId", hotHouseInfo.getId());
								startActivity(intent);
							}
						});
					}else {
						ln_hot_root.setBackgroundResource(R.drawable.bg_image_repeat);
						ln_hothouse.setVisibility(View.GONE);
					}
					// Dismissed on every success path, and in onFailure as well.
					pd.dismiss();
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					pd.dismiss();
					// Duration 0 is Toast.LENGTH_SHORT.
					Toast.makeText(HotspotListActivity.this,"加载失败",0).show();
				}
			});
		}
		
		
		public void onBack(View v){
			app.finishActivity(this);
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(this, HouseDetailActivity.class);
			// Relies on the adapter storing a HouseHolder as each row's tag.
			HotspotListAdapter.HouseHolder houseHolder = (HotspotListAdapter.HouseHolder) view.getTag();
			intent.putExtra("houseId", houseHolder.houseId);
			startActivity(intent);
		}
	}
