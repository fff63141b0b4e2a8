/*
 * Shows and edits the broker's four "familiar blocks" (板块). On creation it fetches the broker
 * detail and fills four parallel slot arrays: block ids, names and the TextViews that show them.
 * Tapping a slot records its index in currentBlockId, then opens a city → region → block chain of
 * dialogs whose final pick is written into that slot. The modify button PUTs all four ids and
 * returns the joined names to the caller. The city is taken from the region id passed in the
 * Intent extras.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.fybanks.b2b.B2BApp;
import com.solrolin.fybanks.b2b.BrokerDetailInfo;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.RegionInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 我熟悉的板块
 * 
 */
public class FamiliarBlocksActivity extends BaseActivity {

	@ViewInject(id=R.id.btn_select_blocks_previous,click="onBackClick")
	private ImageView btn_select_blocks_previous;
	@ViewInject(click="onTxtClick",id=R.id.btnModifyFamiliaBlocks)
	private Button btnModifyFamiliaBlocks;
	@ViewInject(click="onTxtClick",id=R.id.select_block_1)
	private TextView select_block_1;
	@ViewInject(click="onTxtClick",id=R.id.select_block_2)
	private TextView select_block_2;
	@ViewInject(click="onTxtClick",id=R.id.select_block_3)
	private TextView select_block_3;
	@ViewInject(click="onTxtClick",id=R.id.select_block_4)
	private TextView select_block_4;
	/**
	 * Holds the server response; stays null until the detail request succeeds.
	 */
	private BrokerDetailInfo brokerDetailInfo=null;
	
	ProgressDialog pd=null;
	/**
	 * The three arrays are indexed by slot 0–3 and kept in step; a slot whose id has no RegionInfo
	 * keeps a null name.
	 */
	private String blockNames[]=new String[4];
	private int blockIds[]=new int[4];
	private TextView selectViews[]=new TextView[4];
	protected B2BApp app = B2BApp.getInstance();
	private int cityId=0;
	private int regionId=0;
	private int blockId=0;
	private String regionName=null;
	private String title=null;
	private AlertDialog alert=null;
	private AlertDialog alertBlock=null;
	/**
	 * Slot index (0–3) chosen by onTxtClick, read later by fillSelectResult once a block is
	 * picked; the name holds an index, not an id.
	 */
	private int currentBlockId=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_familiar_blocks);

		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("正在连接...");
		pd.show();
		// The slot views must be filled into selectViews after injection so fillSelectResult can
		// address them by index.
		selectViews[0]=select_block_1;
		selectViews[1]=select_block_2;
		selectViews[2]=select_block_3;
		selectViews[3]=select_block_4;
		Bundle bundle = getIntent().getExtras();
		int brokerId=bundle.getInt("brokerId");
		int regionId=bundle.getInt("regionId");
		// Region ids carry the city id in their leading digits, e.g. regionId 3105 gives cityId 31
		// by integer division; this local value is only used to derive cityId.
		cityId=regionId/100;
		String brokerDetailUrl = UriUtils.buildAPIUrl("broker/detail",brokerId);
		FinalHttp http=new FinalHttp();
		http.get(brokerDetailUrl, new BaseAjaxCallBack(){
			@Override
			public void onSuccess(String data) {
				brokerDetailInfo=JsonUtils.jsonToJava(BrokerDetailInfo.class, data);
				// If JSON parsing yields null, the slots stay blank but the spinner is still
				// dismissed.
				if(brokerDetailInfo!=null){
					showDetail(brokerDetailInfo);
				}
				pd.dismiss();
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				pd.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
		
		
	}
	/**
	 * Each of the four familiar-block ids is stored even when the app has no RegionInfo for it, so
	 * it is still sent back on update; only the text and name are left unset in that case.
	 */
	private void showDetail(BrokerDetailInfo info){
		int blockId=info.getFamiliarBlock1();
		blockIds[0]=blockId;
		String regionName;
		if(app.getRegionInfo(blockId)!=null){
			regionName=app.getRegionInfo(blockId).getName();
			select_block_1.setText(regionName);
			blockNames[0]=regionName;
		}
		blockId=info.getFamiliarBlock2();
		blockIds[1]=blockId;
		
		if(app.getRegionInfo(blockId)!=null){
			regionName=app.getRegionInfo(blockId).getName();
			select_block_2.setText(regionName);
			blockNames[1]=regionName;
		}
		blockId=info.getFamiliarBlock3();
		blockIds[2]=blockId;
		if(app.getRegionInfo(blockId)!=null){
			regionName=app.getRegionInfo(blockId).getName();
			select_block_3.setText(regionName);
			blockNames[2]=regionName;
		}
		blockId=info.getFamiliarBlock4();
		blockIds[3]=blockId;
		if(app.getRegionInfo(blockId)!=null){
			regionName=app.getRegionInfo(blockId).getName();
			select_block_4.setText(regionName);
			blockNames[3]=regionName;
		}
	}
	public void onBackClick(View v){
		switch(v.getId()){
		case R.id.btn_select_blocks_previous:
			finish();
		break;
		}
	}
	
	public void onTxtClick(View v){
		switch(v.getId()){
		case R.id.select_block_1:
			currentBlockId=0;
			areaSelectDialog(cityId);
		break;
		case R.id.select_block_2:
			currentBlockId=1;
			areaSelectDialog(cityId);
		break;
		case R.id.select_block_3:
			currentBlockId=2;
			areaSelectDialog(cityId);
		break;
		case R.id.select_block_4:
			currentBlockId=3;
			areaSelectDialog(cityId);
		break;
		
		
		case R.id.btnModifyFamiliaBlocks:
			updateFamiliarBlocks();
		break;
		}
	}
	/**
	 * The request carries all four slot ids, so untouched slots resend their loaded values;
	 * updateCode and sid go with them.
	 */
	private void updateFamiliarBlocks(){
		String sid=B2BApp.getInstance().getSid();
		B2BApp.getInstance().getLoginUser().getMobilephone();
		pd = new ProgressDialog(FamiliarBlocksActivity.this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("正在连接...");
		pd.show();
		// 参数集合
		AjaxParams params = new AjaxParams();
		params.put("familiarBlock1", Integer.toString(blockIds[0]));
		params.put("familiarBlock2", Integer.toString(blockIds[1]));
		params.put("familiarBlock3", Integer.toString(blockIds[2]));
		params.put("familiarBlock4", Integer.toString(blockIds[3]));
		params.put("updateCode","1");
		params.put("sid", sid);
	
		String updateUrl=UriUtils.buildAPIUrl("broker/update");
		
		FinalHttp http = new FinalHttp();
		http.put(updateUrl, params,new BaseAjaxCallBack(){
			@Override
			public void onSuccess(String data) {
				// The body is read as an integer status, where 0 means saved.
				int result=Integer.valueOf(data);
				if(result==0){
					Intent intent=new Intent();
					String names=new String("");
					// Only non-empty names are joined, each followed by two spaces, e.g. names
					// "A", null, "B", "" give "A  B  ".
					for(int i=0;i<4;i++){
						if(blockNames[i]!=null&&blockNames[i].length()>0){
							names=names+blockNames[i];
							names=names+"  ";
						}
					}
					intent.putExtra("newBlocks", names);
					FamiliarBlocksActivity.this.setResult(RESULT_OK,intent);
				} else {
					Toast.makeText(B2BApp.getInstance(), "保存失败", Toast.LENGTH_SHORT).show();
				}
				pd.dismiss();
				// The activity finishes whether or not the save succeeded; only a 0 result sets
				// RESULT_OK.
				FamiliarBlocksActivity.this.finish();
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				pd.dismiss();
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(B2BApp.getInstance(), "保存失败", Toast.LENGTH_SHORT).show();
				FamiliarBlocksActivity.this.finish();
			}
		});

	
	}
	/**
	 * The title field must be set before regionDialog reads it; a city with no sub-regions opens
	 * no dialog.
	 */
	private void areaSelectDialog(int cityId){
		List<RegionInfo> regions = app.getRegionInfo(cityId).getSubRegion();
		final List<String> regionList = new ArrayList<String>();
		if(regions != null&&regions.size()>0){
			for(RegionInfo info : regions){
				regionList.add(info.getName());
			}
			int size=regionList.size();
			title="选择区域";
			regionDialog(regionList.toArray(new String[size]),cityId);
		}
	}
	private void regionDialog(final String[] items,final int cityId){

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);

		builder.setItems(items, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	// The tapped index is mapped back by re-reading the city's sub-region list, which
		    	// relies on it being in the same order as the names built in areaSelectDialog.
		    	List<RegionInfo> regions = app.getRegionInfo(cityId).getSubRegion();
		    	RegionInfo info=regions.get(item);
		    	regionId=info.getId();
		    	String s=items[item];
		    	
		    	final List<RegionInfo> blocks=app.getRegionInfo(regionId).getSubRegion();
          	
		    	// The region dialog is closed before the block dialog opens; if the region has no
		    	// sub-blocks the chain simply ends here.
		    	alert.dismiss();
	       	  	final List<String> blockList = new ArrayList<String>();
	       	  	if(blocks != null&&blocks.size()>0){
	       	  		
	       	  		for(RegionInfo region : blocks){
	       	  			blockList.add(region.getName());
	       	  		}
	       	  	int size=blockList.size();
	       	  	final String[] items=blockList.toArray(new String[size]);
				AlertDialog.Builder builderBlock = new AlertDialog.Builder(FamiliarBlocksActivity.this);
				builderBlock.setTitle("选择版块");
				builderBlock.setItems(items, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int item) {
					    RegionInfo info=blocks.get(item);
					    blockId=info.getId();
					    
					    alertBlock.dismiss();
					    fillSelectResult(blockId);
				    }
				   
				});
				// alert and alertBlock are stored in fields so the item listeners can dismiss
				// their own dialog.
				alertBlock = builderBlock.create();
				alertBlock.show();
       	  		}
	
       	 
		    }
		   
		});
		alert = builder.create();
		alert.show();

	}
	/**
	 * The duplicate check covers all four slots including the current one, so choosing a block
	 * already in any slot (even the same slot) shows a toast and changes nothing.
	 */
	void fillSelectResult(int blockId){
		boolean isCollision=false;
		for(int i=0;i<4;i++){
			if(blockIds[i]==blockId)isCollision=true;
		}
		if(isCollision){
		
			Toast.makeText(B2BApp.getInstance(), "该区域已存在，请重新选择！", Toast.LENGTH_SHORT).show();
		}else {
			blockIds[currentBlockId]=blockId;
			blockNames[currentBlockId]=app.getRegionInfo(blockId).getName();
			selectViews[currentBlockId].setText(blockNames[currentBlockId]);
		}
	}	
}
