/*
 * Shows the cooperation terms for a house and lets the logged-in broker apply to cooperate on it.
 * onCreate reads the house id and an optional superId from the intent and requests
 * cooperation/detail; when superId is positive it also requests the broker's registration chain.
 * The detail reply fills the party, house and commission texts and sets targetBrokerId, which the
 * common-friends request and the friends buttons then use. Submitting requires the agreement
 * checkbox, whose state reaches isLookHouse through onCheckedChanged. The agreement link opens the
 * pact screen, which later reopens this screen with the box ticked.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.B2BApp;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.BrokerInfo;
import com.solrolin.fybanks.b2b.vo.CooperationInfo;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 合作详情
 */
public class CooperationHouseInfoActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Field shared with the submit request's callbacks, which dismiss it when the reply or a
	 * failure arrives.
	 */
	ProgressDialog pd=null;
    @ViewInject(id = R.id.txt_coop_info_applyer)
    private TextView txtApplyer;
    @ViewInject(id = R.id.txt_coop_info_accepter)
    private TextView txtAccepter;
    @ViewInject(id = R.id.txt_coop_info_house)
    private TextView txtHouseInfo;
    @ViewInject(id = R.id.txt_coop_info_house_id)
    private TextView txtHouseId;
    @ViewInject(id = R.id.txt_coop_info_commission)
    private TextView txtCommissionInfo;
    @ViewInject(id = R.id.txt_payment_info)
    private TextView txtPaymentInfo;

    /**
     * This label and the icon below both open the same common-friends screen.
     */
    @ViewInject(click = "onButtonClick", id = R.id.txt_my_friends_tag)
    private TextView txtFriendsTag;
    @ViewInject(click = "onButtonClick", id = R.id.iv_my_friends_tag)
    private ImageView ivFriendsTag; 

    @ViewInject(click = "onButtonClick", id = R.id.txt_app_look_house)
    private TextView txtlookHouse;
    /**
     * The checkbox is routed to onButtonClick, which has no case for it; onCheckedChanged tracks
     * its ticked state instead.
     */
    @ViewInject(click = "onButtonClick", id = R.id.btn_app_look_house)
    private CheckBox btnLookHouse;
    @ViewInject(id = R.id.txt_have_common_frinds)
    private LinearLayout isHaveCommonFriends;
    @ViewInject(click = "onButtonClick", id = R.id.btn_coop_info_previous)
    private ImageView btnPrevious;
    @ViewInject(click = "onButtonClick", id = R.id.btn_coop_info_sub)
    private Button txtlookHouseSub;
    
    
    //经纪人相关
    private FinalBitmap finalBitmap;
    @ViewInject(id = R.id.btn_broker_info) 
    private RelativeLayout rLBrokerInfo;  
    @ViewInject(id = R.id.iv_broker_head_image)
    private ImageView ivBrokerHead; 
    
    
    /**
     * Overwritten with the logged-in broker's id before each request that sends it.
     */
    private int brokerId = 0;
    private int houseId = 0;
    /**
     * Set from the detail reply's acceptUserId. It stays 0 until that reply arrives, so a friends
     * button tapped before then passes 0.
     */
    private int targetBrokerId = 0;
    /**
     * Read from the intent, and 0 when absent. Zero hides the broker panel and skips the broker
     * request.
     */
    private int superId = 0;
    private String scoreNum = ""; //诚信分
    private String serviceNum = ""; //服务分
    private CooperationInfo info = null;
    /**
     * Party labels built by showDetail(CooperationInfo) and forwarded to the pact screen. Until
     * the detail reply arrives they are null and empty respectively.
     */
    private String brokerInfo = null;
    private String brokerInfoTwo = "";
    private boolean isLookHouse = false;
    /**
     * Reused by each request builder, and each one replaces it with a fresh AjaxParams before
     * filling it.
     */
    AjaxParams searchParams = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_house);
        // Registered before the restored checked state is applied below. That way a box ticked on
        // return from the pact screen also sets isLookHouse.
        btnLookHouse.setOnCheckedChangeListener(this);

        finalBitmap = FinalBitmap.create(CooperationHouseInfoActivity.this);
        Bundle bundle = getIntent().getExtras();
        houseId = bundle.getInt("houseId");
        // Coming back from the agreement screen ticks the agreement box.
        btnLookHouse.setChecked(bundle.getBoolean("isLookHouse"));
        superId = bundle.getInt("superId");
        scoreNum = bundle.getString("scoreNum");
        serviceNum = bundle.getString("serviceNum");
          pd = new ProgressDialog(CooperationHouseInfoActivity.this);
          pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
          pd.setMessage("正在连接...");
          pd.show();

        // Both loads run asynchronously, so onCreate returns before either reply and the views
        // stay empty until the callbacks fill them.
        getCooperInfoData();

        if(superId > 0){
        	rLBrokerInfo.setVisibility(View.VISIBLE );
        	getBrokerDetailData();
        }else{
        	rLBrokerInfo.setVisibility(View.GONE );
        }
        pd.dismiss();
    }
   
    /**
     * Asks how many friends the logged-in broker shares with targetBrokerId, so it is only called
     * after the detail reply has set that id. A positive count shows the common-friends row and
     * zero hides it. A null or empty body leaves the row's visibility unchanged.
     */
    private void getCommonFriendNum(){
		searchParams = new AjaxParams();
		brokerId = B2BApp.getInstance().getLoginUser().getBrokerId();
		searchParams.put("brokerId", String.valueOf(brokerId));
		searchParams.put("targetBrokerId", String.valueOf(targetBrokerId));		
		String cooperationInfoUrl = UriUtils.buildAPIUrl("broker/common/friendnum");
		FinalHttp http = new FinalHttp();	
		http.get(cooperationInfoUrl, searchParams, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {					
				if(null != data && !data.equals("")){
					int num = Integer.parseInt(data);
					if(num > 0){
						isHaveCommonFriends.setVisibility(View.VISIBLE);
					}else{
						isHaveCommonFriends.setVisibility(View.GONE);
					}
				}				
			}
		});
    }
    
    /**
     * Sends houseId, sid and the logged-in broker's id to cooperation/detail. A non-null
     * CooperationInfo sets targetBrokerId from its acceptUserId and fills the texts. Only then
     * does it start the common-friends count, which needs that id; a null result changes nothing.
     */
    private void getCooperInfoData() {
        searchParams = new AjaxParams();
        brokerId = B2BApp.getInstance().getLoginUser().getBrokerId();
        String sid = B2BApp.getInstance().getSid();
        searchParams.put("houseId", String.valueOf(houseId));
        searchParams.put("sid", sid);
        searchParams.put("brokerId", String.valueOf(brokerId));

        String cooperationInfoUrl = UriUtils.buildAPIUrl("cooperation/detail");
        FinalHttp http = new FinalHttp();	
        http.get(cooperationInfoUrl, searchParams, new BaseAjaxCallBack() {
            @Override
            public void onSuccess(String data) {
                info = JsonUtils.jsonToJava(CooperationInfo.class,
                        data);
                if (info != null) {
                	targetBrokerId = info.getAcceptUserId();
                    showDetail(info);
                    getCommonFriendNum();
                }
            }
        });
       
    }
    
    //得到经纪人信息
    private void getBrokerDetailData() {
        // superId is passed to buildAPIUrl along with broker/regchain. The parsed BrokerInfo fills
        // the broker panel, and a null result leaves the panel as laid out.
        String url = UriUtils.buildAPIUrl("broker/regchain", Integer.valueOf(superId));
        FinalHttp http = new FinalHttp();
        Log.v("httpRequest broker", url);
        http.get(url, new BaseAjaxCallBack() {
            @Override
            public void onSuccess(String data) {
                // This local shadows the String field brokerInfo, so the party label is not
                // touched here.
                final BrokerInfo brokerInfo = JsonUtils.jsonToJava(
                        BrokerInfo.class, data);
                if (brokerInfo != null) {
                	showDetail(brokerInfo);
                }
            }
         });
}
    /**
     * The scores come from the intent extras, not from the reply. The store line joins company and
     * store with a space when company is non-empty, and uses store alone otherwise. An empty head
     * image path shows the placeholder; otherwise a D03-size URL keyed by the broker's own id is
     * loaded asynchronously.
     */
    private void showDetail(BrokerInfo brokerInfo) {
    	((TextView)findViewById(R.id.txt_broker_name)).setText(brokerInfo.getName());
    	((TextView)findViewById(R.id.link_member_item_mobile)).setText(brokerInfo.getMobilephone());
    	((TextView)findViewById(R.id.link_member_item_truth_score)).setText(scoreNum);
    	((TextView)findViewById(R.id.link_member_item_service_score)).setText(serviceNum);

		String store = "";
		if(!StringUtils.isEmpty(brokerInfo.getCompany())){
			store = brokerInfo.getCompany() + " " + brokerInfo.getStore();
		}else{
			store = brokerInfo.getStore();
		}
    	((TextView)findViewById(R.id.link_member_item_store)).setText(store);
		
		String headImagePath = brokerInfo.getBrokerHeadImg();
		if (StringUtils.isEmpty(headImagePath)) {
			ivBrokerHead.setImageResource(R.raw.noimg);
		} else {
			String imageUrl = UriUtils.buildImageUrl(headImagePath,
					brokerInfo.getBrokerId(), CommonEnum.ImageSize.D03);
			finalBitmap.display(ivBrokerHead, imageUrl);
		}		
    }
    /**
     * Each party label gets its store name in parentheses when one is present; for example, broker
     * text X with store Y gives "甲方:X (Y)". The first store name is trimmed before the emptiness
     * test and the second is not, so a whitespace-only second store name still appears in
     * parentheses.
     */
    private void showDetail(CooperationInfo info) {
    	if(info.getStoreNameOne()!=null&&!"".equals(info.getStoreNameOne().trim())){
    		brokerInfo = "甲方:"+info.getBrokerInfo()+" ("+info.getStoreNameOne()+")";
    	}else{
    		brokerInfo = "甲方:"+info.getBrokerInfo(); 
    	}
        txtApplyer.setText(brokerInfo);

    	if(info.getStoreNameTow()!=null&&!"".equals(info.getStoreNameTow())){
    		brokerInfoTwo = "乙方:"+info.getBrokerInfoTow()+" ("+info.getStoreNameTow()+")" ;
    	}else{
    		brokerInfoTwo = "乙方:"+info.getBrokerInfoTow();
    		
    	}
        txtAccepter.setText(brokerInfoTwo);
        txtHouseInfo.setText(info.getHouseInfo());
        // Zero-padded to eight digits, so houseId 123 shows 00000123; longer ids print in full.
        txtHouseId.setText(String.format("%08d",houseId));

        // The four percentages are inserted as received and wrapped in orange font tags, so
        // Html.fromHtml highlights only the numbers.
        String commissStr1 = "甲方按本次交易买卖双方佣金总额的";
        String commissStr2 = "<font color=\"#FF6600\">" + info.getSellerPayment()
                + "%</font>";
        String commissStr3 = "， 乙方按本次交易买卖双方佣金总额的";
        String commissStr4 = "<font color=\"#FF6600\">" + info.getBuyerPayment()
                + "%</font>";

        txtCommissionInfo.setText(Html.fromHtml(commissStr1 + commissStr2
                + commissStr3 + commissStr4 + "。"));

        String payInfoStr1 = " (卖方支付";
        String payInfoStr2 = "<font color=\"#FF6600\">" + info.getApplyCommission()
                + "%</font>";
        String payInfoStr3 = "， 买方支付";
        String payInfoStr4 = "<font color=\"#FF6600\">" + info.getAcceptComission()
                + "%</font>";

        txtPaymentInfo.setText(Html.fromHtml(payInfoStr1 + payInfoStr2
                + payInfoStr3 + payInfoStr4 + " )"));

    }

    /**
     * Previous only closes the screen. The agreement link forwards the party labels to the pact
     * screen and finishes this one, relying on the pact screen to start a fresh copy with the box
     * ticked.
     */
    public void onButtonClick(View v) {
        Intent intent;

        switch(v.getId()){
            case R.id.btn_coop_info_previous:
                finish();
                break;
            case R.id.iv_my_friends_tag:
        		intent = new Intent(CooperationHouseInfoActivity.this, CommonFriendsActivity.class);
    			intent.putExtra("targetBrokerId", targetBrokerId);
    			intent.putExtra("houseId", houseId);
    			startActivity(intent);
            	break;
            case R.id.txt_my_friends_tag: //我的共同好友。
        		intent = new Intent(CooperationHouseInfoActivity.this, CommonFriendsActivity.class);
    			intent.putExtra("targetBrokerId", targetBrokerId);
    			intent.putExtra("houseId", houseId);
    			startActivity(intent);
            	break;
            case R.id.txt_app_look_house:
                intent = new Intent(CooperationHouseInfoActivity.this,
                        CooperationHousePactActivity.class);
                intent.putExtra("houseId", houseId);
                intent.putExtra("brokerInfo", brokerInfo);
                intent.putExtra("brokerInfoTwo", brokerInfoTwo);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_coop_info_sub:
                // Without the agreement ticked, only a toast is shown and nothing is sent.
                if (!isLookHouse) {
                    Toast.makeText(this, "同意看房协议方可提交看房申请!", Toast.LENGTH_SHORT)
                            .show();

                } else {
                     searchParams = new AjaxParams();
                    brokerId = B2BApp.getInstance().getLoginUser().getBrokerId();
                    String sid = B2BApp.getInstance().getSid();
                    searchParams.put("houseId", String.valueOf(houseId));
                    searchParams.put("sid", sid);
                    searchParams.put("brokerId", String.valueOf(brokerId));
                    // superId is sent as received, including 0 when the intent had no superId
                    // extra.
                    searchParams.put("superId", String.valueOf(superId));
                      pd = new ProgressDialog(CooperationHouseInfoActivity.this);
                      pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                      pd.setMessage("正在连接...");
                      pd.show();

                	String cooperationInfoUrl = UriUtils.buildAPIUrl("cooperation");
                	FinalHttp http = new FinalHttp();	
                	// Posted asynchronously. A reply of 0 shows the confirmation toast and any
                	// other number shows nothing; both a reply and a failure dismiss the spinner.
                	http.post(cooperationInfoUrl, searchParams, new BaseAjaxCallBack() {
                         @Override
                         public void onSuccess(String data) {
                       	  int result=Integer.valueOf(data);
                       	  if(result==0){
                       		  Toast.makeText(CooperationHouseInfoActivity.this,"您已经成功提交了合作申请！请等待回复或与对方电话联系！", Toast.LENGTH_LONG).show();
                       	  }
                       	  pd.dismiss();
                        
                         }
                         @Override
                       	  public void onFailure(Throwable t, int errorNo, String strMsg) {
                       		pd.dismiss();
                       	   super.onFailure(t, errorNo, strMsg);
                       	 
                       }
                         });
                  pd.dismiss();
                  // Runs right after the request is queued, without waiting for its reply, and
                  // replaces this screen with the house detail screen.
                  intent = new Intent(CooperationHouseInfoActivity.this,
          				HouseDetailActivity.class);
          		intent.putExtra("houseId",houseId);
          		startActivity(intent);
          		finish();
                }
                break;
        }

    }

   
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isLookHouse = isChecked;
    }
	
}
