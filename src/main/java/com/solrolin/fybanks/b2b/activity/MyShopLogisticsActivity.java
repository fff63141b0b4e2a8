/*
 * Shows shipment tracking for one shop order. The order passed in the intent under "order"
 * supplies the id for a GET to the mall/express endpoint. The returned track list is reversed and
 * shown in a list, and the header is filled from the order fields and the carrier name in the
 * response. The header is filled only after a parsed response, and initHttp reads the order at
 * once, so the extra must be present when the screen is created.
 */
package com.solrolin.fybanks.b2b.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.LogisticsAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.MallLogisticsInfo;
import com.solrolin.fybanks.b2b.vo.MallLogisticsVO;
import com.solrolin.fybanks.b2b.vo.MallOrderInfo;

import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 物流详情页面
 *
 */
public class MyShopLogisticsActivity extends BaseActivity {

	@ViewInject(click = "onClick", id = R.id.btn_previous )
	private ImageView backImg;
	
	@ViewInject(id = R.id.my_name )
	private TextView  loginstaicsText;
	
	@ViewInject(id = R.id.my_username)
	private TextView  expTextName;
	

	@ViewInject(id = R.id.my_goods_name)
	private  TextView orderNameText;
	
	@ViewInject(id = R.id.my_goods_img )
	private ImageView orderImage;
	
	@ViewInject(id = R.id.my_goods_color)
	private TextView  orderSpecText;
	
	@ViewInject(id = R.id.my_goods_price)
	private TextView  orderPriceText;
	
	@ViewInject(id = R.id.my_goods_quantity )
	private TextView orderQuantityText;
	
	// 从订单页面带回来的数据
    private MallOrderInfo order = null;
    private FinalHttp http = null;

	private LogisticsAdapter logisticsAdapter = null;
	
	/**
	 * The response's track list, reversed in place before it is shown.
	 */
	private List<MallLogisticsInfo> data ;
	
	@ViewInject(id = R.id.shop_order_progress_list)
	private ListView shop_order_progress_list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_progress_wuliu );
		
		// A missing extra leaves order null, and initHttp then fails on getId().
		order = (MallOrderInfo) this.getIntent().getSerializableExtra("order");
		
		initHttp();
		
	}
	
	private void initHttp() {
		http = new FinalHttp() ;
		// The endpoint URL followed by "/" and the order id forms the request path.
		String path = UriUtils.buildAPIUrl("mall/express") + "/" +order.getId();
		http.get(path , new BaseAjaxCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				MallLogisticsVO mallVO = JsonUtils.jsonToJava(MallLogisticsVO.class, t);
				
				//列表数据加载
				if(mallVO != null){
					 data = mallVO.getData();
					
						if (data != null && data.size() > 0) {
						    //数据倒序
							Collections.reverse(data);
							//获取第一条数据时间
							String firstTime =data.get(0).getTime();
							
							logisticsAdapter = new LogisticsAdapter(MyShopLogisticsActivity.this, data,firstTime);
							shop_order_progress_list.setAdapter(logisticsAdapter);
				      }
						// Runs even when the track list is empty, so the header still shows the
						// order and the carrier.
						intiData(mallVO);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On failure neither the list nor the header is filled.
				super.onFailure(t, errorNo, strMsg);
				
			}
			
		});
	}
	
	/**
	 * Only the back image is bound to this handler, so it simply closes the screen.
	 */
	public void onClick(View v){
		finish();
	}

	
	private void intiData(MallLogisticsVO mallVO){
		// 显示订单号
		loginstaicsText.setText(order.getOrderNum());
		//设置快递公司
		expTextName.setText(mallVO.getExpTextName());
		//设置商品名称
		orderNameText.setText(order.getProductName());
		//设置商品图片
		String imagePath = UriUtils.buildImageUrl(order.getImagePath1(),CommonEnum.ImageSize.D01);
		// 获取图片
		FinalBitmap finalBitmap = FinalBitmap.create(this);
		// FinalBitmap loads the image from the built URL into the view asynchronously.
		finalBitmap.display(orderImage, imagePath);
		//规格
		orderSpecText.setText(order.getSpecName());
		//单价
		orderPriceText.setText("￥"+order.getSalePrice());
		//数量
		orderQuantityText.setText("X"+order.getSaleSum());
		
	}
	
	
	

}
