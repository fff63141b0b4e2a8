/*
 * Collects a property owner's entrustment form, validates it and posts it to the
 * commissioned/house/add API. Tapping a row opens a single-choice dialog that stores a 1-based
 * code (trade type, purpose, gender) in a field and shows the chosen label. The city row starts a
 * chain of dialogs (city, then region, then block) built from the app's region tree, and only the
 * last step sets blockId. onsubmit reads the text fields plus these stored codes, derives the city
 * and region ids from blockId, and shows a spinner until the HTTP callback either closes the
 * screen on a zero reply or shows a failure toast.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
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
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class OwnerEntrustActivity extends OldBaseActivity {
private @ViewInject(id = R.id.lbl_block_name) TextView lblBlockName;
    private @ViewInject(id=R.id.et_wtname) EditText et_wtname;
	private @ViewInject(id=R.id.et_wtage) EditText et_wtage;
	private @ViewInject(id=R.id.et_wtphone1) EditText et_wtphone1;
	private @ViewInject(id=R.id.et_wtphone2) EditText et_wtphone2;
	private @ViewInject(id=R.id.et_wtliuyan) EditText et_wtliuyan;
	private @ViewInject(id=R.id.ln_wttype,click="onClick") LinearLayout ln_wttype;
	private @ViewInject(id=R.id.tv_wttype) TextView tv_wttype;
	private @ViewInject(id=R.id.tv_wytype) TextView tv_wytype;
	private @ViewInject(id=R.id.tv_sextype) TextView tv_sextype;
	private @ViewInject(id=R.id.ln_wytype,click="onClick") LinearLayout ln_wytype;
	private @ViewInject(id=R.id.ln_city,click="onClick") LinearLayout ln_city;
	private @ViewInject(id=R.id.ln_sextype,click="onClick") LinearLayout ln_sextype;
	
	private @ViewInject(id=R.id.bt_wtsub,click="onsubmit") Button bt_wtsub;
	private @ViewInject(id=R.id.iv_previous,click="onClick")ImageView iv_previous;
	
	/**
	 * Codes posted with the form. sex has no default, so it is sent as an empty string unless the
	 * gender dialog is used.
	 */
	private String wttype = "1",wytype = "1",sex = "";
	private ProgressDialog pd = null;
	private String title = "";
	/**
	 * blockId stays 0 until a block is picked in the last dialog. During that chain, regionId
	 * first holds the city id and then the region id.
	 */
	private int personGroupId = 0, regionId = 0, blockId = 0;
	/**
	 * Dialog handles are kept so item listeners can dismiss the dialog that raised them. Each is
	 * assigned right after create(), before any click can arrive.
	 */
	private AlertDialog alert = null;
	private AlertDialog alertBlock = null;
	private AlertDialog alertCity = null;
	private AlertDialog alertWtDialog = null;
	private AlertDialog alertWyDialog = null;
	private AlertDialog alertSexDialog = null;
	
	private String sendId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_owner_entrust2);
		
		 // Show the first entry of each array so the labels agree with the default code "1" held
		 // in wttype and wytype.
		 tv_wttype.setText(getResources().getStringArray(R.array.dialog_sellrent_title2)[0]);
         tv_wytype.setText(getResources().getStringArray(R.array.pub_need_yongtu2)[0]);
	}
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event){

		boolean ret = true;
		// Only the first back-key event finishes the screen and is consumed. Repeats of a held key
		// and every other key go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			this.finish();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
	
		return ret;
	}
	/**
	 * Bound through the click attribute of the injected views. The rows open their dialogs and the
	 * back arrow asks app to close this activity.
	 */
	public void onClick(View v) {
		switch(v.getId()){

		
			case R.id.iv_previous:
				app.finishActivity(this);
				break;
                case R.id.ln_city:
			
			citySelectDialog();
			break;
			case R.id.ln_wttype:
				//委托类型
				alertWttypeDialog();
				break;
			case R.id.ln_wytype:
				  //物业用途

				alertWYtypeDialog();
				break;
			case R.id.ln_sextype:
				  //性别

				alertSextypeDialog();
				break;
			default:	
				break;
		}
	}
	//委托类型
	private void alertWttypeDialog() {
		title = "委托类型";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(R.array.dialog_sellrent_title2);
		
		builder.setItems(names, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	String wtname = names[item];
		    	// Position to code: the first item (index 0) becomes "1" and the third becomes
		    	// "3", so the array order defines the values the server receives.
		    	wttype = (item+1)+"";
		    	tv_wttype.setText(wtname);
		    	alertWtDialog.dismiss();
		    }
		});
		alertWtDialog = builder.create();
		alertWtDialog.show();
}
	///物业用途
	private void alertWYtypeDialog() {
		title = "物业类型";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(R.array.pub_need_yongtu2);
		
		builder.setItems(names, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	String wyname = names[item];
		    	// Same 1-based position-to-code mapping as the trade-type dialog.
		    	wytype = (item+1)+"";
		    	tv_wytype.setText(wyname);
		    	alertWyDialog.dismiss();
		    }
		});
		alertWyDialog = builder.create();
		alertWyDialog.show();
}
//性别
	private void alertSextypeDialog() {
		title = "性别";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(R.array.sex);
		
		builder.setItems(names, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	String sexname = names[item];
		    	// Same 1-based mapping; the label is updated after the dialog is dismissed.
		    	sex = (item+1)+"";
		    	alertSexDialog.dismiss();
		    	tv_sextype.setText(sexname);
		    }
		});
		alertSexDialog = builder.create();
		alertSexDialog.show();
}
	
	
	/**
	 * Checks run in order and stop at the first failure, which shows a toast and focuses the
	 * field. Nothing is sent unless all pass. Age, message and gender are not checked.
	 */
	public void onsubmit(View v){

		if( StringUtils.isEmpty(et_wtname.getText().toString())){
			Toast.makeText(this, "请输入'真实姓名'", Toast.LENGTH_SHORT).show();
			et_wtname.requestFocus();
		}
		else if(et_wtname.getText().toString().length()>10){
			Toast.makeText(this, "真实姓名长度为1-10个字符", Toast.LENGTH_SHORT).show();
			et_wtname.requestFocus();
		}else if((StringUtils.isEmpty(et_wtphone1.getText().toString()))&&(StringUtils.isEmpty(et_wtphone2.getText().toString()))){
			Toast.makeText(this, "必须填写一个或一个以上的电话号码", Toast.LENGTH_SHORT).show();
			et_wtphone1.requestFocus();
		}else if(blockId == 0 || blockId/10000000==0){
			Toast.makeText(this, "请选择'城市区域'", Toast.LENGTH_SHORT).show();
			lblBlockName.requestFocus();
		}
		else {	
			final String wtname = et_wtname.getText().toString();
			final String kfage = et_wtage.getText().toString();
			final String phone1 = et_wtphone1.getText().toString();
			final String phone2 = et_wtphone2.getText().toString();
			final String liuyan = et_wtliuyan.getText().toString();
			// City and region ids come from the leading digits of the block id: blockId 12345678
			// posts cityId 1234, regionId 123456 and blockId 12345678. These locals hide the
			// regionId field, so the field's value is not what gets posted.
			final String cityId = String.valueOf(blockId/10000);
			final String regionId = String.valueOf(blockId/100);
			final String blockId2 = String.valueOf(blockId);
			
		// A new spinner is made for each submit and is dismissed by whichever callback runs.
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("正在提交数据...");
		pd.show();
		
    		AjaxParams params = new AjaxParams();
				
			params.put("tradetype",wttype);
			params.put("purpose",wytype);
			params.put("consignorName",wtname);
			params.put("consignorAge", kfage);
			
			params.put("consignorGender", sex);
			params.put("linkPhone1", phone1);
			params.put("linkPhone2", phone2);
			params.put("remark", liuyan);
			params.put("cityId", cityId);
			params.put("regionId", regionId);
			params.put("blockId", blockId2);
			String owner_entrustUrl = UriUtils.buildAPIUrl("commissioned/house/add");
			FinalHttp	http = new FinalHttp();
				http.post(owner_entrustUrl,params, new BaseAjaxCallBack() {					 
					@Override
					public void onSuccess(String data) {
						// The reply body is parsed as an integer. 0 closes the form; any other
						// number leaves it filled in for another try.
						int result = Integer.valueOf(data);
						
						if ( result == 0 ) {
							Toast.makeText(OwnerEntrustActivity.this, "委托成功", Toast.LENGTH_SHORT).show();
							finish();
						} else
							Toast.makeText(OwnerEntrustActivity.this, "委托失败", Toast.LENGTH_SHORT).show();
						pd.dismiss(); 
					
					}				
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						pd.dismiss();
						Toast.makeText(OwnerEntrustActivity.this, "委托失败", Toast.LENGTH_SHORT).show();
						// The spinner is dismissed before the toast, and then the base callback
						// receives the error details.
						super.onFailure(t, errorNo, strMsg);
					}					
				});				
		}
	}

	private void citySelectDialog() {
		// The two lists are read as parallel: the name at index i labels the RegionInfo at index
		// i. With an empty city list, no dialog appears.
		final List<RegionInfo> citylist = app.getCityRegionList();
		final List<String> cityNameList = app.getCityNameList();;
		
		if (citylist.size() > 0 ) {
			
		    title = "选择城市";
		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle(title);
		    
		    String[] names = new String[cityNameList.size()];
		    cityNameList.toArray(names);
		    builder.setItems(names, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int item) {
		        	RegionInfo info = citylist.get(item);
		        	
		        	regionId = info.getId();
		        	
		        	// The city's id goes to the region step, and cityName travels down so the
		        	// final label can join the city, region and block names.
		        	areaSelectDialog(OwnerEntrustActivity.this.regionId, info.getName());
				
		        	alertCity.dismiss();
				
		        } 
		    });
		    alertCity = builder.create();
		    alertCity.show();
		}
	}

	/**
	 * If the city has no subregions, the label shows only the city and blockId is reset to 0, so
	 * submit still asks for an area. Otherwise the region names are handed to regionDialog.
	 */
	private void areaSelectDialog(int cityId, final String cityName) {
		
		RegionInfo info = app.getRegionInfo(cityId);
		List<RegionInfo> regions = info.getSubRegion();
		final List<String> regionList = new ArrayList<String>();
		int size = 0;
		
		if (regions == null || regions.size() <= 0) {
			
			blockId = 0;
			lblBlockName.setText(cityName);
			return;
		}
		for (RegionInfo region : regions) {
			regionList.add(region.getName());
		}
		
		size = regionList.size();
		// regionDialog reads this field for its title, so it must be set before the call.
		title = "选择区域";
		regionDialog(regionList.toArray(new String[size]), cityId, cityName);
	}
	
	private void regionDialog(final String[] items, final int cityId, final String cityName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
    	

            public void onClick(DialogInterface dialog, int item) {
            	
            	// The region list is fetched again by cityId. Its order must match the names built
            	// in areaSelectDialog for item to point at the tapped region.
            	List<RegionInfo> regions = app.getRegionInfo(cityId).getSubRegion();
            	RegionInfo info = regions.get(item);
            	
            	regionId = info.getId();
            	// At this point items is still the region-name parameter. The block-name array
            	// declared below hides it only from its own declaration onward.
            	final String region = items[item];
            	
            	final List<RegionInfo> blocks = app.getRegionInfo(regionId).getSubRegion();
            	
        		alert.dismiss();
            		
            	final List<String> blockList = new ArrayList<String>();
            	
            	// A region with no blocks ends the chain with blockId 0 and a city-plus-region
            	// label, which submit still rejects.
            	if (blocks == null || blocks.size() <= 0) {
            		
            		blockId = 0;
            		lblBlockName.setText(cityName + " " + region);
		        	return;
            	}
	        	for (RegionInfo block : blocks){
	        		blockList.add(block.getName());
	        	}
	        	
	        	final String[] items = blockList.toArray(new String[blockList.size()]);
	        	
	        	AlertDialog.Builder builderBlock = new AlertDialog.Builder(OwnerEntrustActivity.this);
	        	builderBlock.setTitle("选择版块");
	        	builderBlock.setItems(items, new DialogInterface.OnClickListener() {
	        		
	        		public void onClick(DialogInterface dialog, int item) {
	        			
	        			RegionInfo info = blocks.get(item);
	        			
	        			// Only this step sets blockId to a block, the value that the submit check and the
	        			// city and region ids depend on.
	        			blockId = info.getId();
	        			lblBlockName.setText(cityName + " " + region + " " + items[item]);
	        			alertBlock.dismiss();
	        		}
	        	});
	        	alertBlock = builderBlock.create();
	        	alertBlock.show();
	        }
        });
		alert = builder.create();
		alert.show();
	}
	}
