/*
 * Collects a new-housing listing from a developer (building name, address, size, price, company,
 * contact and message) and posts it to the commissioned/newHouse/add API. The location is chosen
 * through a chain of list dialogs: city, then region, then block. Each dialog is built from the
 * app's region tree and stores its choice in the activity's fields before opening the next. The
 * submit step reads only the chosen block id and derives the city and region ids from it by
 * integer division. A spinner covers the request, and a server reply of 0 closes the screen.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.RegionInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 发布开发商信息<br>
 */
public class DevelopersActivity extends OldBaseActivity {
	
	//城市区域
	@ViewInject(id = R.id.lbl_block_name)
	private TextView lblBlockName;
	
	@ViewInject(id = R.id.iv_previous, click = "onClick")
	private ImageView iv_previous;// 返回
	@ViewInject(id = R.id.ln_city, click = "onClick")
	private LinearLayout ln_city;// 城市
	
	@ViewInject(id = R.id.et_hname)
	private EditText et_hname;// 楼名
	@ViewInject(id = R.id.et_hadress)
	private EditText et_hadress;// 楼盘地址
	@ViewInject(id = R.id.et_zmj)
	private EditText et_zmj;// 总面积
	@ViewInject(id = R.id.et_zts)
	private EditText et_zts;// 总套数
	@ViewInject(id = R.id.et_junjia)
	private EditText et_junjia;// 均价
	@ViewInject(id = R.id.et_gsmc)
	private EditText et_gsmc;// 公司名称
	@ViewInject(id = R.id.et_kfname)
	private EditText et_kfname;// 开发商姓名
	@ViewInject(id = R.id.et_zhiwu)
	private EditText et_zhiwu;// 职位
	@ViewInject(id = R.id.et_kfphone1)
	private EditText et_kfphone1;// 联系电话1
	@ViewInject(id = R.id.et_kfphone2)
	private EditText et_kfphone2;// 联系电话2
	@ViewInject(id = R.id.et_wtliuyan)
	private EditText et_wtliuyan;// 委托留言
	@ViewInject(id = R.id.bt_wtsub, click = "onsubmit")
	private Button bt_wtsub;// 委托提交
	
	/**
	 * Shared title for the city and region dialogs; it is set just before each builder reads it.
	 */
	private String title = "";
	private int personGroupId = 0;
	/**
	 * Holds the city id after the first dialog and is then overwritten with the region id after
	 * the second. Submit does not read it, since it derives both ids from blockId.
	 */
	private int regionId = 0;//选中的区域id
	/**
	 * The only location value the submit reads; 0 means no block is chosen, and submission is
	 * refused.
	 */
	private int blockId = 0; // 选中的板块id
	/**
	 * Dialogs are kept in fields so their own item listeners can dismiss them once a choice is
	 * made.
	 */
	private AlertDialog alert = null;
	private AlertDialog alertBlock = null;
	private AlertDialog alertCity = null;
	private ProgressDialog pd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_developers2);
		onInit();
	}
	
	/**
	 * 初始化
	 */
	private void onInit(){
		// Both phone fields accept only digits and '-', and report a phone input type so a phone
		// keyboard is shown.
		et_kfphone1.setKeyListener(new NumberKeyListener() {
			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_PHONE;
			}
			@Override
			protected char[] getAcceptedChars() {
				char[] numberChars = { '-', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
				return numberChars;
			}
		});
		
		et_kfphone2.setKeyListener(new NumberKeyListener() {
			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_PHONE;
			}
			@Override
			protected char[] getAcceptedChars() {
				char[] numberChars = { '-', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
				return numberChars;
			}
		});
	}

	/**
	 * 点击返回键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first BACK press finishes the activity and is consumed. Other keys, and repeated BACK
		// events from a held key, go to the default handling.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * control点击触发
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_previous://返回
			app.finishActivity(this);
			break;
		case R.id.ln_city://城市
			citySelectDialog();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks run in this order: building name, at least one of the two phones, company, developer
	 * name, block. The first failure shows a toast, focuses that field and returns before any
	 * request is built.
	 */
	public void onsubmit(View v) {
		if (StringUtils.isEmpty(et_hname.getText().toString())) {
			Toast.makeText(this, "楼盘名不能为空", Toast.LENGTH_SHORT).show();
			et_hname.requestFocus();
			return;
		}
		if (StringUtils.isEmpty(et_kfphone1.getText().toString())
				&& StringUtils.isEmpty(et_kfphone2.getText().toString())) {
			Toast.makeText(this, "必须填写一个或一个以上的电话号码", Toast.LENGTH_SHORT)
					.show();
			et_kfphone1.requestFocus();
			return;
		}
		if(StringUtils.isEmpty(et_gsmc.getText().toString())){
			Toast.makeText(this, "公司名不能为空", Toast.LENGTH_SHORT)
			.show();
			et_gsmc.requestFocus();
			return;
		}
		if (StringUtils.isEmpty(et_kfname.getText().toString())) {
			Toast.makeText(this, "开发商姓名不能为空", Toast.LENGTH_SHORT).show();
			et_kfname.requestFocus();
			return;
		}
		// A block id needs at least eight digits. For example, 12345678 passes (12345678/10000000
		// = 1), while 1234567 gives 0 and is refused like an unset block.
		if(blockId == 0 || blockId/10000000 == 0){
			Toast.makeText(this, "请选择'城市区域'", Toast.LENGTH_SHORT).show();
			lblBlockName.requestFocus();
			return;
		}
		String et_hname_value = et_hname.getText().toString();//楼盘名
		String et_hadress_value = et_hadress.getText().toString();//楼盘地址
		String et_zmj_value = et_zmj.getText().toString();//总面积
		String et_zts_value = et_zts.getText().toString();//总套数
		String et_junjia_value = et_junjia.getText().toString();//均价
		String et_gsmc_value = et_gsmc.getText().toString();//公司名称
		String et_kfname_value = et_kfname.getText().toString();//开发商姓名
		String et_zhiwu_value = et_zhiwu.getText().toString();//职务
		String et_kfphone1_value = et_kfphone1.getText().toString();//联系电话1
		String et_kfphone2_value = et_kfphone2.getText().toString();//联系电话2
		String et_wtliuyan_value = et_wtliuyan.getText().toString();//留言
		
		// The ids nest by decimal digits. For blockId 12345678, the city is 12345678/10000 = 1234
		// and the region is 12345678/100 = 123456.
		String citys_str = String.valueOf(blockId / 10000);//城市id
		// These locals shadow the regionId and blockId fields, so the field value is reached
		// through this.blockId.
		String regionId = String.valueOf(blockId / 100);//城市区域id
		String blockId = String.valueOf(this.blockId);//小板块id
		
		// Stored in a field so the request callbacks can dismiss it once the reply arrives.
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("正在提交数据...");
		pd.show();
		
		AjaxParams params = new AjaxParams();
		params.put("communityName", et_hname_value);
		params.put("communityAddress", et_hadress_value);
		params.put("coverArea", et_zmj_value);
		params.put("unitCount", et_zts_value);
		params.put("avgPrice", et_junjia_value);
		params.put("companyName", et_gsmc_value);
		params.put("consignorName", et_kfname_value);
		params.put("consignorPosition", et_zhiwu_value);
		params.put("linkPhone1", et_kfphone1_value);
		params.put("LinkPhone2", et_kfphone2_value);
		params.put("remark", et_wtliuyan_value);
		params.put("consignorPosition", et_zhiwu_value);
		params.put("cityId", citys_str);
		params.put("regionId", regionId);
		params.put("blockId", blockId);
		String owner_entrustUrl = UriUtils.buildAPIUrl("commissioned/newHouse/add");
		FinalHttp http = new FinalHttp();
		//向服务端提交数据
		http.post(owner_entrustUrl,params , new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				// The reply body is read as an integer code. 0 means accepted and finishes the
				// screen; any other value keeps the filled form so the user can retry.
				int result = Integer.valueOf(data);
				if(result == 0){
					Toast.makeText(DevelopersActivity.this, "委托成功", Toast.LENGTH_SHORT).show();
					DevelopersActivity.this.finish();
				}else{
					Toast.makeText(DevelopersActivity.this, "委托失败", Toast.LENGTH_SHORT).show();
				}
				DevelopersActivity.this.pd.dismiss();
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On a transport failure the spinner is closed and the form stays filled.
				DevelopersActivity.this.pd.dismiss();
				Toast.makeText(DevelopersActivity.this, "委托失败", Toast.LENGTH_SHORT).show();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	/**
	 * 选择城市对话框
	 */
	private void citySelectDialog(){
		// Positions from the name list are used as indexes into the region list, so both lists
		// must share the same order and length.
		final List<RegionInfo> citylist =  app.getCityRegionList();
		final List<String> cityNameList = app.getCityNameList();
		
		// With no cities loaded, the tap does nothing.
		if(citylist.size()>0){
			title = "选择城市";
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title);
			String []items = new String[cityNameList.size()];
			cityNameList.toArray(items);
			builder.setItems(items, new DialogInterface.OnClickListener() {
			    @Override
				public void onClick(DialogInterface dialog, int item) {
					// Picking a city records its id and opens the region dialog for it; the city
					// dialog is dismissed after that call returns.
					RegionInfo info = citylist.get(item);
					regionId = info.getId();
					areaSelectDialog(regionId,info.getName());
					alertCity.dismiss();
				}
		    });
			alertCity = builder.create();
			alertCity.show();
		}
	}
	
	/**
	 * 地区选择
	 * @param cityId
	 */
	private void areaSelectDialog(int cityId,String cityName){
		// The city is looked up again by id to get its sub-regions. Names are listed in the same
		// order, so a dialog position maps back to the same entry.
		RegionInfo regionInfo = app.getRegionInfo(cityId);
		List<RegionInfo> regions = regionInfo.getSubRegion();
		
		List<String> regionList = new ArrayList<String>();
		if(regions != null && regions.size()>0){
			for (RegionInfo info : regions) {
				regionList.add(info.getName());
			}
			int size = regionList.size();
			title = "选择区域";
			String[] items = regionList.toArray(new String[size]);
			regionDialog(items,cityId,cityName);
		}else{
			// A city with no sub-regions sets the label and clears blockId, so a submit is
			// refused until a block is picked.
			blockId = 0;
			lblBlockName.setText(cityName);
		}
	}
	
	/**
	 * 选择区域跳出的对话框
	 * @param items
	 * @param cityId
	 * @param cityName
	 */
	private void regionDialog(final String[] items, final int cityId,final String cityName){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    @Override
			public void onClick(DialogInterface dialog, int item) {
				// The region is found again by position in the city's sub-region list, which has
				// the same order used to build items.
				RegionInfo regionInfo = app.getRegionInfo(cityId);
				List<RegionInfo> regions = regionInfo.getSubRegion();
				RegionInfo region = regions.get(item);
				regionId = region.getId();
				final String region_str = items[item];
				//地区子级
				final List<RegionInfo> blocks = app.getRegionInfo(regionId).getSubRegion();
				
				// The region list is dismissed before the block list opens, so only one dialog is
				// up at a time.
				alert.dismiss();
				
				List<String> blockList = new ArrayList<String>();
				if (blocks != null && blocks.size() > 0) {// 子项存在
					for (RegionInfo b : blocks) {
						blockList.add(b.getName());
					}
					final int size = blockList.size();
					final String[] items1 = blockList.toArray(new String[size]);
					AlertDialog.Builder builderBlock = new AlertDialog.Builder(DevelopersActivity.this);
					builderBlock.setTitle("选择版块");
					builderBlock.setItems(items1,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int item) {
							RegionInfo b = blocks.get(item);
							// This is the only place a non-zero blockId is set. The label shows
							// the city, region and block names separated by spaces.
							blockId = b.getId();
							lblBlockName.setText(cityName+" "+region_str+" "+items1[item]);
							alertBlock.dismiss();
						}
					});
					alertBlock = builderBlock.create();
					alertBlock.show();
				}else{
					// A region with no blocks clears blockId, so no earlier block is submitted
					// for the place shown in the label.
					blockId = 0;
					lblBlockName.setText(cityName+" "+region_str);
				}
			}
	    });
		alert = builder.create();
		alert.show();
	}
}
