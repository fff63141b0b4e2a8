/*
 * Collects the real name and a location for the last registration step, then posts them to
 * broker/regchain. The post also carries the phone, password and flag passed in by the previous
 * screen. Tapping the city row opens a chain of list dialogs (province, city, area, then an
 * optional board level). Each pick extends the label text, and the deepest pick leaves its id in
 * blockId. onRegister accepts only a blockId of at least eight digits and derives the city and
 * region ids from it by integer division. On success it opens LoginActivity and calls
 * finishAllActivity1 on the app.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * 注册界面4
 */
public class RegisterActivity4 extends OldBaseActivity {
	 

	@ViewInject(id = R.id.txtName)
	private EditText txtName;
	
	@ViewInject(click="regionClick",id = R.id.ln_city)
	private LinearLayout ln_city;
	
	@ViewInject(click = "onRegister", id = R.id.btnRegister)
	private Button btnRegister;
	/** 返回按钮 */
	@ViewInject(click = "onBack", id = R.id.iv_reg_previous)
	private ImageView iv_reg_previous;
	/** 登录按钮 */
	@ViewInject(click = "onLogin", id = R.id.btnLogin)
	private Button btnLogin;
	/** 加载进度 */
	private ProgressDialog pd = null;

	
	private FinalHttp http;
	/**
	 * Shared dialog title; each caller sets it before the builder that reads it is made.
	 */
	private String title = "";
	
	/**区域ID**/
	private int regionId = 0;
	/** 街区ID*/
	private int blockId=0;
	/**
	 * The dialog handles are kept so that click handlers can dismiss the dialog they run in; each
	 * one is assigned right after create().
	 */
	private AlertDialog alert = null;
	private AlertDialog alertBlock = null;
	private AlertDialog alertBlock1 = null;
	private AlertDialog alertCity = null;
	@ViewInject(id= R.id.lbl_block_name)
	private TextView lblBlockName;
	/** 密码 */
	private String password;
	/** 手机号码 */
	private String mobilephone = "";
	/**
	 * Read from the intent with a default of 0 and sent unchanged as applyChainId.
	 */
	private int flag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register4);
		initData();//初始化数据
	}
	private void initData() {
		app.addActivity1(this);
		mobilephone = getIntent().getStringExtra("phone");//接收手机号码
		password = getIntent().getStringExtra("password");//接收密码
		flag = getIntent().getIntExtra("flag", 0);
		
		
	}

	/**提交注册**/
	public void onRegister(View v){
		//判断真实姓名的值
		String name = txtName.getText().toString();
		// The checks run in order, and the first failure shows one toast and skips the post.
		if (StringUtils.isEmpty(name)) {
			Toast.makeText(this, "请输入'真实姓名'", Toast.LENGTH_SHORT).show();
			txtName.requestFocus();
		}			
		else if (name.length() > 10) {
			Toast.makeText(this, "真实姓名长度为1-10个字符", Toast.LENGTH_SHORT).show();
			txtName.requestFocus();
		}
		else if (blockId==0||blockId/10000000==0) {
			 
			// blockId/10000000==0 holds for every id from 0 to 9999999, so any pick shorter than
			// eight digits lands here. That includes the 0 set when a level has no children.
			Toast.makeText(this, "请选择'城市区域'", Toast.LENGTH_SHORT).show();
			lblBlockName.requestFocus();
			
		}else{
			AjaxParams regParam = new AjaxParams();
			regParam.put("mobilephone", mobilephone);
			regParam.put("name", name);
			regParam.put("password", password);
			// Both parent ids come from blockId by integer division: for 12345678, cityId is 1234
			// and regionId is 123456. The regionId field set in the dialogs is not sent.
			regParam.put("cityId", String.valueOf((blockId/(10000))));
			regParam.put("regionId", String.valueOf((blockId/100)));
			regParam.put("blockId", String.valueOf(blockId));
			// Concatenation sends "0" when no flag extra was given.
			regParam.put("applyChainId", flag+"");
			// 显示加载框
			this.pd = new ProgressDialog(this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("正在提交数据...");
			pd.show();
			http = new FinalHttp();
			http.post(UriUtils.buildAPIUrl("broker/regchain"), regParam, new BaseAjaxCallBack() {
				@Override
				public void onSuccess(String data) {
					// 取消加载框
					pd.dismiss();
				
					// Only statuses 0, 501 and 502 show a message; any other status just closes
					// the progress dialog.
					RegPramVO vo = JsonUtils.jsonToJava(RegPramVO.class, data);//转为成java对象
					if (vo.getStatus() == 0) {
						// 注册成功
						Toast.makeText(RegisterActivity4.this, "注册成功!", Toast.LENGTH_SHORT).show();
						Intent intent  = new Intent();//跳转到登录页面
						intent.setClass(RegisterActivity4.this, LoginActivity.class);
						startActivity(intent);
						// The login screen is started before the registration screens in the app's
						// activity group are closed.
						app.finishAllActivity1();//完成所有界面1
					} else if (vo.getStatus() == 501) {
						// 注册人已经注册过
						Toast.makeText(RegisterActivity4.this, "注册人已经注册过...", Toast.LENGTH_SHORT).show();
					} else if (vo.getStatus() == 502) {
						// 推荐人不存在
						Toast.makeText(RegisterActivity4.this, "推荐人不存在...", Toast.LENGTH_SHORT).show();
					}
					
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// 取消加载框
					pd.dismiss();
					// 注册失败
					Toast.makeText(RegisterActivity4.this, "注册失败！" + CommonEnum.ReturnCode.findLabel(errorNo), Toast.LENGTH_SHORT).show();
					// The base callback runs after this screen's own toast.
					super.onFailure(t, errorNo, strMsg);
				}
			});
		}
	}
	/**
	 * 返回
	 */
	public void onBack(View v) {
		// Closes only this step, unlike onLogin, which also calls finishAllActivity1.
		finish();
	}
	/**
	 * 跳登录界面
	 */
	public void onLogin(View v) {
		Intent intent = new Intent(this, LoginActivity.class);//跳转到登录界面
		startActivity(intent);
		app.finishAllActivity1();//关闭所有界面1
	}
	
	
	/**街区 -start**/
	/**
	 * 创建城市Dialog
	 */
	private void citySelectDialog() {
		// The names label the rows while citylist.get(item) supplies the id, so both lists must
		// match in order and length. An empty citylist shows no dialog at all.
		final List<RegionInfo> citylist = this.app.getCityProvinceRegionList();
		List<String> cityNameList = this.app.getCityProvinceList();
		
		if (citylist.size() > 0) {
			title="选择省级城市";
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title);
			String[] items = new String[cityNameList.size()];
			cityNameList.toArray(items);

			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// 取所选中的ID
					RegionInfo rg=citylist.get(item);
					regionId = rg.getId();
					// The next level is opened before this dialog is dismissed.
					areaSelectDialog(regionId, rg.getName());
					alertCity.dismiss();
				}
			});
			alertCity = builder.create();
			alertCity.show();
		}
	}
	
	/**
	 * 创建区域Dialog
	 */
	private void areaSelectDialog(int cityId,String cityName ) {
		final List<RegionInfo> regions = this.app.getRegionInfo(cityId).getSubRegion();
		List<String> regionList = new ArrayList<String>();
		if (regions != null && regions.size() > 0) {
			for (RegionInfo rg : regions) {
				regionList.add(rg.getName());
			}
			int size=regionList.size();

			// Set here because regionDialog reads the field when building its dialog.
			title="选择市级城市";
			regionDialog(regionList.toArray(new String[size]),cityId,cityName);
		}else{
			// Resets blockId so that an earlier full pick cannot survive a city that has no
			// sub-regions. The label then shows only the province.
			blockId = 0;
			lblBlockName.setText(cityName);
		}
	}
	/**
	 * 区域Dialog
	 * @param items 区域Name列表
	 * @param cityId 所选城市ID
	 * @param cityName 所选城市名称
	 */
	private void regionDialog(final String[] items,final int cityId,final String cityName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity4.this);
		builder.setTitle(title);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// 取所选中的ID
				final List<RegionInfo> regions = RegisterActivity4.this.app.getRegionInfo(cityId).getSubRegion();
				final RegionInfo rg=regions.get(item);
				regionId = rg.getId();
				final String region= items[item];
				// The chosen city's own children decide whether an area dialog follows.
				final List<RegionInfo> blocks = RegisterActivity4.this.app.getRegionInfo(regionId).getSubRegion();
				alert.dismiss();
				List<String> blockList=new ArrayList<String>();
				if(blocks!=null&&!blocks.isEmpty()){
					for (RegionInfo region2 : blocks) {
						blockList.add(region2.getName());
					}
					int size=blockList.size();
					final String[] items1 = blockList.toArray(new String[size]);
					AlertDialog.Builder builderBlock = new AlertDialog.Builder(RegisterActivity4.this);
					builderBlock.setTitle("选择区域");
					builderBlock.setItems(items1, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int item) {
							// blockId takes the area id here. It stays if no board level exists
							// and is overwritten by the board pick otherwise.
							RegionInfo rg=blocks.get(item);
							blockId=rg.getId();
							final List<RegionInfo> blocks1 = RegisterActivity4.this.app.getRegionInfo(blockId).getSubRegion();
							List<String> blockList1=new ArrayList<String>();
							if(blocks1!=null&&!blocks1.isEmpty()){
								for (RegionInfo region1 : blocks1) {
									blockList1.add(region1.getName());
								}
								final String[] items2 = blockList1.toArray(new String[blockList1.size()]);
								
								// The area name is captured for the four-part label.
								final String region1= items1[item];
								AlertDialog.Builder builderBlock1 = new AlertDialog.Builder(RegisterActivity4.this);
								builderBlock1.setTitle("选择版块");
								builderBlock1.setItems(items2, new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										RegionInfo rg=blocks1.get(which);
										
										blockId=rg.getId();
										
										
										System.out.println("blockId:::::"+blockId);
										// The label joins province, city, area and board names
										// with spaces.
										lblBlockName.setText(cityName+" "+region+" "+region1+" "+items2[which]);
										alertBlock1.dismiss();
									}
								});
								alertBlock1  = builderBlock1.create();
								builderBlock1.show();
								// The area dialog is closed only after the board dialog is shown.
								alertBlock.dismiss();

							}else{
								// Three names only; blockId keeps the area id set above.
								lblBlockName.setText(cityName + " " + region + " "
										+ items1[item]);
							}
						
						}
					});
					alertBlock  = builderBlock.create();
					alertBlock.show();
				
				}else{
					// A region without blocks clears blockId, so the label can change while the
					// submit check still rejects the choice.
					blockId = 0;
					lblBlockName.setText(cityName + " " + region);
				}
			}

		});
		// Assigned before show() so that the click handler's alert.dismiss() finds this dialog.
		alert = builder.create();
		alert.show();
	}
	/**
	 * Wired to the ln_city row through the click attribute of its injection.
	 */
	public void regionClick(View v){
		citySelectDialog();
		
		
	}
	/**街区 -end**/
	
	
}
