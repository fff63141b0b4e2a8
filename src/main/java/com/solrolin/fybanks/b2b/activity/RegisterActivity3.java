/*
 * Runs the last registration step: the phone number, password and flag come in through the
 * launching Intent, and this screen collects a real name, referral details and a region before
 * posting everything to the broker/regchain API. A radio group picks the referral mode held in
 * mark: 1 sends a recommender name and phone, 2 sends a code that the server can pre-fill. The
 * region is chosen through chained dialogs (province, city, area, then an optional block). Each
 * pick writes regionId and blockId and updates lblBlockName, and onRegister reads blockId later.
 * Each dialog closes the previous one, so the alert fields must be assigned before their listeners
 * run.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.RegPramVO;
import com.solrolin.fybanks.b2b.vo.RegionInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 注册
 */
public class RegisterActivity3 extends OldBaseActivity{
	@ViewInject(id=R.id.iv_reg_previous, click = "onBack")
	private ImageView iv_reg_previous;
	@ViewInject(id=R.id.lin_2)
	private LinearLayout ln_2;
	@ViewInject(id=R.id.lin_3)
	private LinearLayout ln_3;
	@ViewInject(id=R.id.lin_4)
	private LinearLayout ln_4;
	@ViewInject(id=R.id.gendergroup)
	private RadioGroup gendergroup;
	@ViewInject(id=R.id.tuijian_code)
	private EditText tuijian_codeEdit;
	@ViewInject(id=R.id.tuijian_ren_btn)
	private RadioButton tuijian_ren_btn;
	@ViewInject(id=R.id.tuijian_code_btn)
	private RadioButton tuijian_code_btn;
	@ViewInject(id=R.id.tjpeople_edit)
	private EditText txtTJName;
	@ViewInject(id=R.id.tjpeople_phone_edit) 
	private EditText txtTJPhone;
	@ViewInject(id=R.id.lbl_block_name)
	private TextView lblBlockName;
	@ViewInject(id = R.id.txtName)
	private EditText txtName;
	@ViewInject(id=R.id.btnLogin,click="onLogin")
	private Button btnLogin;
	@ViewInject(id=R.id.btnRegister,click="onRegister")
	private Button btnRegister;
	@ViewInject(id = R.id.ln_city, click = "regionClick")
	private  LinearLayout ln_city;
	@ViewInject(id=R.id.btn_get_img,click="onClick")
	private Button getBtn;
	@ViewInject(id=R.id.my_guquan)
	private EditText my_guquan;
	@ViewInject(id = R.id.txt_user_id)
	private EditText txt_user_id;
	@ViewInject(id = R.id.image_id,click="onClick")
	private ImageView image_id;
	private FinalHttp http;
	/**
	 * A new dialog is created for each submit and is dismissed in both the success and failure
	 * callbacks.
	 */
	private ProgressDialog pd=null;
	private String mobilephone="";
	private String password;
	private String title="";//弹出框Title
	/**
	 * Holds the id from the most recent dialog pick; only blockId is sent to the server.
	 */
	private int regionId=0;//城市
	/**
	 * The id of the deepest level picked, or 0 when the chosen level has no sub-regions;
	 * onRegister derives all sent region ids from it.
	 */
	private int blockId=0;//城区
	private AlertDialog alert=null;//弹出框
	private AlertDialog alertBlock=null;//弹出框
	private AlertDialog alertBlock1=null;//弹出框
	private AlertDialog alertCity = null;
	/**
	 * Read from the Intent extra "flag", defaulting to 0, and sent as applyChainId.
	 */
	private int flag;
	/**
	 * Starts at 1 to match the initially selected recommender button.
	 */
	private int mark = 1;
	/**
	 * The code that onRegister compares against the edit text in mode 2.
	 */
	private String code="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register3);
		initData();
	}
	private void initData(){
		// Registering here lets onLogin's finishAllActivity1 close this screen along with the
		// other registration steps.
		app.addActivity1(this);
		mobilephone=getIntent().getStringExtra("phone");
		flag=getIntent().getIntExtra("flag", 0);
		password =getIntent().getStringExtra("password");
		// The label accepts no typed input; only the region dialogs change its text.
		lblBlockName.setInputType(InputType.TYPE_NULL);
		tuijian_ren_btn.setSelected(true);
		gendergroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				switch (id) {
				case R.id.tuijian_ren_btn:
					ln_2.setVisibility(View.VISIBLE);
					ln_3.setVisibility(View.GONE);
					mark = 1;
					break;
				case R.id.tuijian_code_btn:
					ln_2.setVisibility(View.GONE);
					ln_3.setVisibility(View.VISIBLE);
					mark = 2;
					// A code already in the field is kept; the server is asked for one only when
					// the field is empty.
					code=tuijian_codeEdit.getText().toString();
					if(code.equals("")){
						String path = UriUtils.buildAPIUrl("broker/recommondcode");
						System.out.println("path---->"+path);
						FinalHttp http = new FinalHttp();
						http.get(path, new BaseAjaxCallBack() {
							@Override
							public void onSuccess(String t) {
								// An empty or null response leaves both code and the field
								// unchanged.
								if (t!=null&&!t.equals("")) {
									code=t;
									tuijian_codeEdit.setText(t);
								}
							}
							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
							}
						});
					}
					break;
				default:
					break;
				}
			}
		});
	}
	
	public void onRegister(View v) {
		String name = txtName.getText().toString();
		if(StringUtils.isEmpty(name)){
			Toast.makeText(this, "请输入'真实姓名'", Toast.LENGTH_SHORT).show();
			txtName.requestFocus();
			return;
		}
		if(name.length()>10){
			Toast.makeText(this, "真实姓名长度为1-10个字符", Toast.LENGTH_SHORT).show();
			txtName.requestFocus();
			return;
		}
		// A blockId of 0 means the selection ended on a level without sub-regions. A value below
		// 10000000 also fails: 1234567 / 10000000 is 0 in integer division.
		if (blockId==0 || blockId/10000000==0) {
			Toast.makeText(this, "请选择'城市区域'", Toast.LENGTH_SHORT).show();
			lblBlockName.requestFocus();
			return;
		}
		final AjaxParams regParam = new AjaxParams();
		regParam.put("mobilephone",mobilephone);
		regParam.put("name",name);
		regParam.put("password",password);
		if (mark==1) {
			String recommender=txtTJName.getText().toString();
			regParam.put("recommender",recommender);
			String recommenderPhone=txtTJPhone.getText().toString();
			regParam.put("recommenderPhone",recommenderPhone);
		}else if(mark==2){
			String code1=tuijian_codeEdit.getText().toString();
			// The typed code must equal the stored code, either the one in the field when mode 2
			// was picked or the server reply. Editing the field after that makes the two differ
			// and stops the submit.
			if (code1.equals("")||!code.equals(code1)) {
				Toast.makeText(this, "获取推荐码有误...", Toast.LENGTH_SHORT).show();
				tuijian_codeEdit.requestFocus();
				return;
			}
			regParam.put("recommendCode",code1);
		}	
		// The parent ids come from integer division of blockId. For example, 123456789 gives
		// cityId 12345 and regionId 1234567.
		regParam.put("cityId",String.valueOf(blockId/10000));
		regParam.put("regionId",String.valueOf(blockId/100));
		regParam.put("blockId",String.valueOf(blockId));
		regParam.put("applyChainId",flag+"");
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("加载中...");
		pd.show();
		http = new FinalHttp();
		http.post(UriUtils.buildAPIUrl("broker/regchain"), regParam,new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				pd.dismiss();
				System.out.println(data);
				RegPramVO jsonToJava = JsonUtils.jsonToJava(RegPramVO.class,data);
				System.out.println("########"+jsonToJava.getStatus());
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				pd.dismiss();
				// The toast adds the label that CommonEnum.ReturnCode maps to errorNo.
				Toast.makeText(RegisterActivity3.this, "注册失败！"+CommonEnum.ReturnCode.findLabel(errorNo),Toast.LENGTH_SHORT).show();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	public void onBack(View v) {
		finish();
	}
	
	public void onLogin(View v){
		Intent intent=new Intent(this,LoginActivity.class);
		startActivity(intent);
		// Starts the login screen first, then closes every activity registered through
		// addActivity1, including this one.
		app.finishAllActivity1();
	}
	private void citySelectDialog(){
		final List<RegionInfo> citylist=app.getCityProvinceRegionList();
		List<String> cityNameList=app.getCityProvinceList();
		// With an empty province list no dialog opens and the selection stays as it was.
		if(citylist.size()>0){
			title="选择省级城市";
			AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity3.this);
			builder.setTitle(title);
			String[] items=new String[cityNameList.size()];
			cityNameList.toArray(items);
			builder.setItems(items,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// The clicked index is looked up in citylist, so this assumes the app's name
					// list and region list have the same order.
					RegionInfo region =citylist.get(item);
					regionId=region.getId();
					areaSelectDialog(regionId,region.getName());	
					// The next dialog is opened before this one is dismissed, so alertCity must
					// already hold the shown dialog.
					alertCity.dismiss();
				}
			});
			alertCity = builder.create();
			alertCity.show();
		}
	
	}
	private void areaSelectDialog(int cityId,String cityName){
		// The sub-regions of the chosen province become the city list; with none, the label
		// is set and blockId is cleared.
		List<RegionInfo> regions=app.getRegionInfo(cityId).getSubRegion();
		List<String> regionList=new ArrayList<String>();
		if(regions!=null && regions.size()>0){
			for(RegionInfo r1:regions){
				regionList.add(r1.getName());
			}
			int size=regionList.size();
			title="选择市级城市";
			regionDialog(regionList.toArray(new String[size]), cityId,cityName);
		}else{
			// The label changes and blockId is cleared, so the check in onRegister sees 0.
			lblBlockName.setText(cityName);
			blockId=0;
		}
	}
	
	public void regionClick(View view) {
		citySelectDialog();
	}
	
	private void regionDialog(final String[] items,final int cityId,final String cityName){
		AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity3.this);
		builder.setTitle(title);
		builder.setItems(items,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// The sub-regions are fetched again for cityId; the index matches because
				// areaSelectDialog built items from the same list.
				List<RegionInfo> subregions=app.getRegionInfo(cityId).getSubRegion();
				RegionInfo region=subregions.get(item);
				regionId=region.getId();
				final String region1 = items[item];
				final List<RegionInfo> blocks=app.getRegionInfo(regionId).getSubRegion();
				// alert is assigned before the dialog is shown, so it is set before any click
				// reaches this listener.
				alert.dismiss();
				List<String> blockList=new ArrayList<String>();
				if(blocks!=null && blocks.size()>0){
					for(RegionInfo r:blocks){
						blockList.add(r.getName());
					}
					int size=blockList.size();
					final String[] items1=blockList.toArray(new String[size]);
					AlertDialog.Builder builderBlock = new AlertDialog.Builder(RegisterActivity3.this);
					builderBlock.setTitle("选择区域");
					builderBlock.setItems(items1,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							RegionInfo region =blocks.get(item);
							// blockId takes the area id right away, so if the area has no blocks
							// this id is the one submitted.
							blockId=region.getId();							
							final List<RegionInfo> blocks1=app.getRegionInfo(blockId).getSubRegion();
							List<String> blockList=new ArrayList<String>();
							if(blocks1!=null && blocks1.size()>0){
								for(RegionInfo r:blocks1){
									blockList.add(r.getName());
								}
								String[] items2=new String[blockList.size()];
								items2=blockList.toArray(items2);
								String region2 = items1[item];
								AlertDialog.Builder builderBlock1 = new AlertDialog.Builder(RegisterActivity3.this);
								builderBlock1.setTitle("选择版块");
								final String[] items3=items2;
								final String region3=region1;
								final String region4=region2;
								builderBlock1.setItems(items2,new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										RegionInfo region =blocks1.get(which);
										blockId= region.getId();
										System.out.println("blockId:::::"+blockId);
										// The label joins all four chosen names, separated by
										// spaces.
										lblBlockName.setText(cityName+" "+region3+" "+region4+" "+items3[which]);
										alertBlock1.dismiss();
									}
								});
								alertBlock1 = builderBlock1.create();
								builderBlock1.show();
								alertBlock.dismiss();
							}else{
								// With no blocks under the area, blockId keeps the area id and the
								// label shows three names.
								lblBlockName.setText(cityName+" "+region1+" "+items1[item]);
							}
						}
					});
					alertBlock = builderBlock.create();
					alertBlock.show();
				}else{
					// With no areas, blockId is cleared and the label shows the chosen
					// city.
					lblBlockName.setText(cityName+" "+region1);
					blockId=0;
				}
			}
			
		});
		// Keeping the created dialog lets the item listener dismiss it once the next level opens.
		alert = builder.create();
		alert.show();
	}
}
