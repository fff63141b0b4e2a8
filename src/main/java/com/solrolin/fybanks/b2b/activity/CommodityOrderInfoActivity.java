/*
 * Checkout screen for one product. onCreate reads the product, unit price, spec and logistics mode
 * from the launching intent, fills the summary views and requests the user's default receiving
 * address. The receiver fields can be replaced in two ways: by picking a saved address in a
 * separate activity (request code 1), or by chaining a region dialog into a sub-region dialog.
 * Both ways write the shared provinceId1/cityId1/receiveId fields that the submit step later
 * posts. The plus and minus buttons recompute the total from the displayed unit price, and
 * submitting checks five fields, posts to mall/order/add and finishes when the reply is 0.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.app.Dialog;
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
import com.solrolin.fybanks.b2b.vo.MallProductDetail;
import com.solrolin.fybanks.b2b.vo.ProductPO;
import com.solrolin.fybanks.b2b.vo.ProductSpecPO;
import com.solrolin.fybanks.b2b.vo.ReceivePO;
import com.solrolin.fybanks.b2b.vo.RegionInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 订单信息提交页面
 * @ClassName: CommodityOrderInfoActivity
 */

public class CommodityOrderInfoActivity extends BaseActivity{
	
	@ViewInject(id=R.id.iv_order_image)
	private ImageView iv_order_image;
	@ViewInject(id=R.id.tv_order_name)
	private TextView tv_order_name;
	@ViewInject(id=R.id.tv_order_money)
	private TextView tv_order_money;
	@ViewInject(id=R.id.tv_order_standard)
	private TextView tv_order_standard;
	@ViewInject(click = "onClick2",id=R.id.tv_add)
	private TextView tv_add;
	@ViewInject(click = "onClick2",id=R.id.tv_sub)
	private TextView tv_sub;
	/**
	 * Rounded total from the last onClick2 call; the submit step reads the displayed total text
	 * instead of this field.
	 */
	private double sum_money;
	@ViewInject(id=R.id.tv_sum_money)
	private TextView tv_sum_money;//总金额
	/**
	 * Starts at 0, so the first plus press gives 1 and a first minus press is clamped back to 1 by
	 * onClick2.
	 */
	private int count;
	@ViewInject(id=R.id.tv_order_count2)
	private TextView tv_order_count2;//数量
	@ViewInject(id=R.id.tv_sum_count)
	private TextView tv_sum_count;
	@ViewInject(click = "onClick", id = R.id.tv_add_adress)
	private TextView tv_add_adress;//收货人地址
	@ViewInject(id=R.id.ed_shr)
	private EditText ed_shr;//收货人名称
	@ViewInject(id=R.id.ed_phone)
	private EditText ed_phone;//电话
	@ViewInject(click = "onClick", id=R.id.tv_province_city)
	private TextView tv_province_city;//省份城市
	@ViewInject(id=R.id.ed_detailed_adress)
	private EditText ed_detailed_adress;//详细地址
	@ViewInject(id=R.id.ed_postcode)
	private EditText ed_postcode;//邮编
	@ViewInject(id=R.id.ed_order_message)
	private EditText ed_order_message;//留言
	@ViewInject(click = "onClick", id = R.id.bt_order_sub)
	private Button bt_order_sub;//提交订单
	/**
	 * Quantity text sent as saleSum; only onClick2 writes it.
	 */
	@ViewInject(id=R.id.tv_order_count)
	private EditText tv_order_count;
	@ViewInject(click = "onClick", id = R.id.ln_express)
	private LinearLayout ln_express;//配送方式
	@ViewInject(id=R.id.tv_express)
	private TextView tv_express;
	@ViewInject(id=R.id.tv_logistics)
	private TextView tv_logistics;
	@ViewInject(click = "onClick", id = R.id.iv_order_back)
	private ImageView iv_order_back;
	/**
	 * Kept in a field so the item listener created before it exists can dismiss it.
	 */
	private Dialog alertDialog;
	private AlertDialog alertCity;
	private int expressType;
	/**
	 * Intent extra, default 0; the value 2 hides the express row and shows the no-logistics label.
	 */
	private int logistics;
	/**
	 * Shared by the express, region and sub-region dialogs; each overwrites it before building.
	 */
	private String title;
	
	private AlertDialog alert = null;
	private double rea_money;
	private String t_vlaue;
	private AjaxParams params;
	
	/**
	 * Region choice posted on submit. The id defaults to 0, and a name still null is posted as the
	 * string "null" through the + "" concatenation.
	 */
	private String provinceName1; 
	private String cityName1; 
	private int provinceId1=0; 
	private int cityId1=0; 
	
	private ProgressDialog pd;
	
	private String load_prompt;
	private List<ReceivePO> receivePOs;
	private ReceivePO receivePO;
	/**
	 * Id of the saved address in use; stays 0 until an address is loaded or picked.
	 */
	private int receiveId;
	
	private MallProductDetail productDetail;
	
	private ProductPO productPO;
	
	private String productMoney;
	private String productStandard;
	private int specId;
	private ProductSpecPO prodeSpecPO;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_order_info);
		productDetail =(MallProductDetail) getIntent().getSerializableExtra("productDetail");
		productMoney = (String) getIntent().getStringExtra("productMoney");
		productStandard = getIntent().getStringExtra("productStandard");
		// Missing spec id or logistics extras fall back to 0.
		specId = getIntent().getIntExtra("specId", 0);
		logistics = getIntent().getIntExtra("logistics", 0);
		initData();
		// Mode 1 asks the server for the default address only; mode 0 (address button) asks for
		// all of them.
		loadAdress("加载默认地址...",1);
	}

	//初始化数据
	private void initData() {
		// Without a productDetail extra nothing is filled in and productPO stays null.
		if(productDetail!=null){
			productPO = (ProductPO) productDetail.getProductBO().getProductPO();
			FinalBitmap finalBitmap = FinalBitmap.create(this);
			String imageurl = "";
			imageurl = UriUtils.buildImageUrl(productPO.getImagePath1(), productPO.getId(), CommonEnum.ImageSize.L03);
			finalBitmap.display(iv_order_image, imageurl);
			tv_order_name.setText(productPO.getName());
			tv_order_money.setText("￥"+productMoney);
			tv_order_standard.setText(productStandard);
			// The total starts as a single unit price, before any quantity button has been
			// pressed.
			tv_sum_money.setText("￥"+productMoney);
			// Mode 2 hides the express picker row entirely; any other mode hides only the label.
			if(logistics == 2){
				tv_logistics.setText("无需物流");
				ln_express.setVisibility(View.GONE);
			}else{
				tv_logistics.setVisibility(View.GONE);
			}
			
		}
	}


	private void alertExpressDialog() {
		/**
		 *@变量说明 ：快递公司
		 */
		title = "快递公司";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		// The product stores express choices as comma-separated numeric codes; for "1,3", mas
		// holds the two labels in that order.
		String collect = productDetail.getProductBO().getProductPO().getExpress();
		final String[] express = collect.split(",");
		final String[] mas = new String[express.length];
		for (int i = 0; i < express.length; i++) {
			mas[i]  = CommonEnum.MallExpress.findLabel(Integer.parseInt(express[i]));
		}
		
		builder.setItems(mas, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String name = mas[item];
				// The chosen label is turned back into its code, and the label itself is what
				// later goes into the order message.
				expressType = CommonEnum.MallExpress.findExpress(name);;
				tv_express.setText(name);
				alertDialog.dismiss();
			}
		});
		alertDialog = builder.create();
		alertDialog.show();
	}
	
	/**
	 * Handler named in the click attribute of the five injected views above; each case matches one
	 * of them.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_order_back:
			finish();
			break;
		case R.id.tv_province_city:
			citySelectDialog();
			break;
		case R.id.tv_add_adress:
			loadAdress("加载所有地址....",0);
			break;
		case R.id.ln_express:
			alertExpressDialog();
			break;
		case R.id.bt_order_sub:
			onSubmitOrder();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks run in a fixed order and stop at the first empty field, which receives focus; nothing
	 * is sent until all five hold text.
	 */
	private void onSubmitOrder() {
		// 提交数据
		if(StringUtils.isEmpty(ed_shr.getText().toString())){
			Toast.makeText(this, "收货人不能为空", Toast.LENGTH_SHORT).show();
			ed_shr.requestFocus();
		}else if(StringUtils.isEmpty(ed_phone.getText().toString())){
			Toast.makeText(this, "收货人手机不能为空", Toast.LENGTH_SHORT).show();
			ed_phone.requestFocus();
		}else if(StringUtils.isEmpty(tv_province_city.getText().toString())){
			Toast.makeText(this, "收货人地址不能为空", Toast.LENGTH_SHORT).show();
			tv_province_city.requestFocus();
		}else if(StringUtils.isEmpty(ed_detailed_adress.getText().toString())){
			Toast.makeText(this, "收货人详细地址不能为空", Toast.LENGTH_SHORT).show();
			ed_detailed_adress.requestFocus();
		}else if(StringUtils.isEmpty(ed_postcode.getText().toString())){
			Toast.makeText(this, "收货人邮编不能为空", Toast.LENGTH_SHORT).show();
			ed_postcode.requestFocus();
		}else{
			// Replaces the dialog held in pd, which the callbacks below dismiss.
			pd = new ProgressDialog(this);// 转圈
			pd.setProgressStyle(pd.STYLE_SPINNER);
			pd.setMessage("正在提交数据...");
			pd.show();
			AjaxParams params = new AjaxParams();
			// Region values come from the default address, the picked address or the region
			// dialogs, whichever ran last.
			params.put("provinceId", provinceId1 + "");
			params.put("provinceName", provinceName1 + "");
			params.put("cityId", cityId1 + "");
			params.put("cityName", cityName1 +"");
			params.put("receiveId",receiveId+"");
			params.put("sid", app.getSid());
			params.put("brokerName", app.getLoginUser().getName());
			params.put("brokerAccount", app.getLoginUser().getUsername());//登录名
			params.put("receiveAddress", ed_detailed_adress.getText()+"");
			params.put("postCode", ed_postcode.getText()+"");
			params.put("receiveName", ed_shr.getText()+"");
			params.put("receivePhone", ed_phone.getText()+"");
			params.put("productId", productPO.getId()+"");
			params.put("productName", productPO.getName());
			params.put("productNum", productPO.getProductNum());
			params.put("imagePath1", productPO.getImagePath1());
			params.put("specId", specId+"");
			params.put("specName", productStandard+"");
			params.put("salePrice", productMoney+"");
			// Quantity comes from the count field rather than from the count field in memory.
			params.put("saleSum", tv_order_count.getText()+"");//数量
			String msg_express;
			// A chosen express is appended to the buyer message; message "hi" with express "X" is
			// sent as "hi   买家要求X".
			if(!tv_express.getText().toString().equals("")){
				msg_express = ed_order_message.getText().toString()+"   买家要求" +tv_express.getText().toString();
			}else{
				msg_express = ed_order_message.getText().toString();
			}
			
			params.put("message", msg_express);
			// The total is taken from its displayed text with the currency sign removed; if the
			// text has no ￥, buyMoney is not sent at all.
			String cc = tv_sum_money.getText()+"";
			if(cc.contains("￥")){
			String vv = cc.replace("￥", "");
			params.put("buyMoney", vv);
			}
			// Fixed value sent with every order.
			params.put("buyScore", "11");
			String url = UriUtils.buildAPIUrl("mall/order/add");
			FinalHttp http = new FinalHttp();// 联网框架
			http.post(url, params, new BaseAjaxCallBack() {
				@Override
				public void onSuccess(String data) {
					// The reply body is read as an integer; 0 means the order was accepted.
					int result = Integer.valueOf(data);//获取返回的数据
					if(result==0){
						Toast.makeText(CommodityOrderInfoActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(CommodityOrderInfoActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
					}
					
					pd.dismiss();
					System.out.println(data+"rrrrrrrrrrrrrrr");
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					pd.dismiss();
					Toast.makeText(CommodityOrderInfoActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
					super.onFailure(t, errorNo, strMsg);
					
				}
			});
		}
	}

	/**
	 * The unit price is read back from the displayed price text on every press, after removing ￥,
	 * so it always follows what the screen shows.
	 */
	public void onClick2(View v) {
		t_vlaue = (tv_order_money.getText()+"").replace("￥", "");
		rea_money = Double.parseDouble(t_vlaue);
		switch (v.getId()) {
		case R.id.tv_add:
			count++;
			break;
		case R.id.tv_sub:
			count--;
			break;

		default:
			break;
		}
		// 数量最少为1
		if (count < 1) {
			count = 1;
		}
		 // Multiplies in BigDecimal and rounds half-up to 2 places; price 12.5 and count 3 give
		 // 37.50, and doubleValue turns that into 37.5, which is shown as "￥37.5".
		 sum_money = BigDecimal.valueOf(rea_money).multiply(BigDecimal.valueOf(count)).setScale(2, RoundingMode.HALF_UP).doubleValue();
		tv_order_count.setText("" + count);
		tv_sum_money.setText("￥" + sum_money);
		tv_order_count2.setText("X" + count);
		tv_sum_count.setText(""+count);
	}	
	
	private void citySelectDialog() {
		// Region objects and display names are matched by index, so a tap on name i selects
		// citylist.get(i).
		final List<RegionInfo> citylist = app.getCityRegionList();
		List<String> cityNameList = app.getCityNameList();
		// With an empty region list no dialog appears and the current selection is kept.
		if (citylist.size() > 0) {
			title = "选择城市";
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title);
			String[] names = new String[cityNameList.size()];
			cityNameList.toArray(names);
			builder.setItems(names, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					RegionInfo info = citylist.get(item);
					provinceId1 = info.getId();
					provinceName1 = info.getName();
					// A new top-level choice clears the sub-region so an older one is not posted
					// with it.
					cityId1 = 0;
					cityName1 = null;
					tv_province_city.setText(info.getName());
					// The sub-region dialog is opened before the first dialog is dismissed.
					areaSelectDialog(provinceId1, info.getName());
					alertCity.dismiss();
				}
			});
			alertCity = builder.create();
			alertCity.show();
		}
	}

	/**
	 * The cityId parameter holds the top-level region id chosen in the first dialog.
	 */
	private void areaSelectDialog(final int cityId, String cityName) {// 选择区域
		List<RegionInfo> subRegions = app.getRegionInfo(cityId)
				.getSubRegion();
		List<String> regionList = new ArrayList<String>();
		if (subRegions != null && subRegions.size() > 0) {
			for (RegionInfo info : subRegions) {
				regionList.add(info.getName());
			}
			final String[] items = regionList.toArray(new String[regionList
					.size()]);
			title = "选择区域";
			regionDialog(items, cityId, cityName);
		} else {
			tv_province_city.setText(cityName);
		}
	}

	private void regionDialog(final String[] items, final int cityId,
			final String cityName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// The list is fetched again inside the listener; item indexes match items because
				// both come from the same getSubRegion order.
				List<RegionInfo> subRegions = app.getRegionInfo(cityId)
						.getSubRegion();
				RegionInfo info1 = subRegions.get(item);
				cityId1= info1.getId();
				cityName1 = info1.getName();
				final String region = items[item];
				// Shown as "parent child", for example "A B".
				tv_province_city.setText(cityName + " " + region);
			}
		});
		alert = builder.create();
		alert.show();
	}
	
	/**
	 * The request URL ends in /sid/mode. The same callback handles both modes, and the mode
	 * chooses between filling the form and opening the picker.
	 */
	private void loadAdress(String load_prompt,int defualutId){
		pd = new ProgressDialog(this);// 转圈
		pd.setProgressStyle(pd.STYLE_SPINNER);
		pd.setMessage(load_prompt);
		pd.show();
		String url = UriUtils.buildAPIUrl("mall/receive/mylist");
		url = new StringBuilder(String.valueOf(url)).append("/").append(app.getSid()).append("/").append(defualutId).toString();
		FinalHttp http = new FinalHttp();
		http.get(url, new BaseAjaxCallBack() {

			@Override
			public void onSuccess(String data) {
				if(defualutId==1){
					receivePOs = JsonUtils.jsonToJavaList(ReceivePO.class,data);
					// A null parse result leaves the form unchanged, but the progress dialog is
					// still dismissed below.
					if(receivePOs!=null){
						showDefaultAdress(receivePOs);
					}
				}
			
				if(defualutId==0){
				receivePOs = JsonUtils.jsonToJavaList(ReceivePO.class,data);
					if(receivePOs!=null){
						showAllAdress(receivePOs);
					}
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
	 * Only the first entry of the reply is used; an empty list leaves the form as it is.
	 */
	private void showDefaultAdress(List<ReceivePO> Defaultlist){
		if(Defaultlist!=null&&Defaultlist.size()>0){
			ReceivePO myever = Defaultlist.get(0);
			provinceId1 = myever.getProvinceId();
			provinceName1 = myever.getProvinceName();
			tv_province_city.setText(myever.getProvinceName()+" "+myever.getCityName());
			cityId1 = myever.getCityId();
			cityName1 = myever.getCityName();
			ed_shr.setText(myever.getName());
			ed_phone.setText(myever.getMobile());
			ed_detailed_adress.setText(myever.getAddress());
			ed_postcode.setText(myever.getPostCode());
			receiveId = myever.getId();
		}
	}
	//显示所有address
	private void showAllAdress(List<ReceivePO> receivePOs){//加载所有的地址
		// The picker's answer comes back through onActivityResult under request code 1.
		Intent intent = new Intent(this,CommodityOrderAdressActivity.class);
		intent.putExtra("receivePOs", (Serializable)receivePOs);//集合保证实现Serializable接口
		this.startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		   case 1:
			 // Only RESULT_OK replaces the receiver fields; a cancelled picker leaves the form as
			 // it was.
			 if(resultCode == RESULT_OK) {
				    receivePO = (ReceivePO) data.getSerializableExtra("receivePO");
					provinceId1 = receivePO.getProvinceId();
					cityId1 = receivePO.getCityId();
					provinceName1 = receivePO.getProvinceName();
					cityName1 = receivePO.getCityName();
					ed_shr.setText(receivePO.getName());
					ed_phone.setText(receivePO.getMobile());
					ed_detailed_adress.setText(receivePO.getAddress());
					tv_province_city.setText(receivePO.getProvinceName()+" "+receivePO.getCityName());
					ed_postcode.setText(receivePO.getPostCode());
					receiveId = receivePO.getId();
			  }
		   
		   break;

		default:
			break;
		}
	}
}
