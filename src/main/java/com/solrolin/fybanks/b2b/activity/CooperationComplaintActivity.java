/*
 * Lets the logged-in broker file a complaint about a cooperation. onCreate copies the
 * cooperation's details from the launching intent into fields, then shows the party, date, house
 * title, status and the target broker's photo. onBtnComplaintClick checks the typed text, picks
 * which broker the complaint targets and hands the request to sendData, whose callback reports the
 * result. goCooperDetail passes the same fields back unchanged to reopen the cooperation detail
 * screen and close this one; the back button and a successful submit both use it.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class CooperationComplaintActivity extends BaseActivity {
    @ViewInject(id = R.id.txt_house_adv_title)
    private TextView txtHouseTitle;
    @ViewInject(id = R.id.txt_house_cooper_user)
    private TextView txtCooperUser;
    @ViewInject(id = R.id.txt_house_coop_date)
    private TextView txtCoopDate;
    @ViewInject(id = R.id.txt_coop_complaint)
    private TextView txtComplaint;
    @ViewInject(id = R.id.ivbroker_coopertion_image)
    private ImageView brokerCoopertionImage;
    @ViewInject(id = R.id.house_comment_status)
    private TextView houseCommentStatus;

    @ViewInject(click = "onButtonClick", id = R.id.btn_cooperation_complaint_previous)
    private ImageView btnCooperationPrevious;
    @ViewInject(click = "onBtnComplaintClick", id = R.id.btn_complaint_sub)
    private Button btnComplaint;
    private int cooperationId = 0;
      private int brokerId = 0;
      private int targetBrokerId = 0;
      private int object = 2;
      private int houseId = 0;
      private String brokerImg = "";
      private String brokerInfo = "";
      private String brokerInfoTow = "";
      private String coopTime = "";
      private String houseInfo = "";
      private int cooperStatus = 0;
      private String storeNameOne="";
      private String storeNameTow="";
      /**
       * Shared between onBtnComplaintClick, which creates and shows it, and the sendData
       * callbacks, which dismiss it.
       */
      ProgressDialog pd=null;

    private FinalBitmap finalBitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooperation_complaint);
        finalBitmap = FinalBitmap.create(CooperationComplaintActivity.this);
        Bundle bundle = getIntent().getExtras();
        cooperationId = bundle.getInt("cooperationId");
        targetBrokerId = bundle.getInt("targetBrokerId");
        brokerId = bundle.getInt("brokerId");
        houseId = bundle.getInt("houseId");
        brokerImg = bundle.getString("targetBrokerImg");
        
        storeNameOne = bundle.getString("storeNameOne");
        storeNameTow = bundle.getString("storeNameTow");
        

        object = bundle.getInt("object");
        brokerInfo = bundle.getString("brokerInfo");
        coopTime = bundle.getString("coopTime");
        houseInfo = bundle.getString("houseInfo");
        cooperStatus = bundle.getInt("cooperStatus");
        brokerInfoTow = bundle.getString("brokerInfoTow");

        // An object value of 2 shows the second party's label. Any other value shows the first,
        // including the 0 that Bundle.getInt returns for a missing extra.
        if (object == 2) {
            txtCooperUser.setText(brokerInfoTow);
        } else {
            txtCooperUser.setText(brokerInfo);
        }
        txtCoopDate.setText(coopTime);
        txtHouseTitle.setText(bundle.getString("houseInfo"));
        // 设置合作状态
        houseCommentStatus.setText("状态："+
                CommonEnum.CoopertionStatus
                        .findLabel(cooperStatus));

        brokerId = bundle.getInt("brokerId");
        // A missing image extra reads as null and falls back to the bundled placeholder. Any
        // non-null value, even an empty one, is turned into a D03-size URL keyed by targetBrokerId
        // and loaded asynchronously by FinalBitmap.
        if (brokerImg != null) {
            String imageUrl = UriUtils
                    .buildImageUrl(
                            brokerImg,
                            targetBrokerId,
                            CommonEnum.ImageSize.D03);
            finalBitmap.display(brokerCoopertionImage, imageUrl);
        } else {
            brokerCoopertionImage.setImageResource(R.raw.noimg);
        }
    }
	 /**
	  * Rejects text that is blank or only whitespace, and text longer than 199 characters measured
	  * before trimming, so 200 characters fails. Otherwise it shows a spinner and posts content,
	  * cooperationId, targetBrokerId and sid to cooperation/complaint.
	  */
	 public void onBtnComplaintClick(View v){
		 String cotent=String.valueOf(txtComplaint.getText());

		 if(cotent==null||cotent.trim().length()==0){
			 Toast.makeText(CooperationComplaintActivity.this, "请填写投诉的内容", 0).show();
			 return;
		 }else{
			 if(cotent.length()>199){
				 Toast.makeText(CooperationComplaintActivity.this, "投诉内容过长", 0).show();
			     return;
			 }
		 }
		 String sid=app.getSid();
		 pd = new ProgressDialog(CooperationComplaintActivity.this);
		   pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		   pd.setMessage("正在连接...");
		   pd.show();
		 
		 AjaxParams params = new AjaxParams();
		 params.put("cooperationId",String.valueOf(cooperationId));
		 params.put("content",cotent);
		 // The complaint names the party that is not the logged-in broker. If the logged-in broker
		 // is not brokerId, brokerId is the target; if it is, targetBrokerId is. For example, with
		 // brokerId 5 and targetBrokerId 9, logging in as 5 sends 9 and logging in as 9 sends 5.
		 if(app.getLoginUser().getBrokerId() != brokerId){
			 params.put("targetBrokerId",String.valueOf(brokerId)); 
		 }else{
			 params.put("targetBrokerId",String.valueOf(targetBrokerId));
		 }
		 params.put("sid",sid);

		 String url = UriUtils.buildAPIUrl("cooperation/complaint");
		
		 sendData(url,params);
		 pd.dismiss();
    }
    public void onButtonClick(View v) {
        switch(v.getId()){
        case R.id.btn_cooperation_complaint_previous:
        	goCooperDetail();
	break;
        }
    }
    /**
     * Rebuilds the full set of extras this screen received, adding nothing new, so the detail
     * screen can redraw. finish() then removes this screen from the back stack.
     */
    public void goCooperDetail(){
    	  Intent intent=new Intent(CooperationComplaintActivity.this,CooperationHouseDetailActivity.class);
    	  intent.putExtra("cooperationId",cooperationId);
          intent.putExtra("coopTime",coopTime);
          intent.putExtra("houseId",houseId);
          intent.putExtra("houseInfo",houseInfo);
          intent.putExtra("brokerInfoTow",brokerInfoTow);
          intent.putExtra("brokerInfo",brokerInfo);
          intent.putExtra("object",object);
          intent.putExtra("targetBrokerImg",brokerImg);
          intent.putExtra("brokerId",brokerId);
          intent.putExtra("targetBrokerId",targetBrokerId);
          intent.putExtra("storeNameOne",storeNameOne);
      	  intent.putExtra("storeNameTow",storeNameTow);
      	  intent.putExtra("object",object);
      	  intent.putExtra("cooperStatus",cooperStatus);
          startActivity(intent);
          finish();
       
    
    }
    /**
     * Posts asynchronously with a fresh FinalHttp client. The response body is parsed as an
     * integer: 0 means success and any other number shows a failure toast. A network failure only
     * closes the spinner before the base callback handles it.
     */
    private void sendData(String url,AjaxParams params)
	 {
	  FinalHttp http=new FinalHttp();
	  http.post(url, params, new BaseAjaxCallBack(){
	   @Override
	   public void onSuccess(String data) {
		   pd.dismiss();
		   int result=Integer.valueOf(data);
		   if(result==0){
			   Toast.makeText(CooperationComplaintActivity.this, "投诉提交成功", 0).show();
			   txtComplaint.setText("");
			   // Detaching the listener stops further taps from sending a second complaint before
			   // goCooperDetail closes the screen.
			   btnComplaint.setOnClickListener(null);
			   goCooperDetail();
		   }
		   else{
			   Toast.makeText(CooperationComplaintActivity.this, "投诉提交失败", 0).show();
		   }
		   
	   }
	   @Override
	 	  public void onFailure(Throwable t, int errorNo, String strMsg) {
		pd.dismiss();
	 	   super.onFailure(t, errorNo, strMsg);
	 	 
	 }
	  });
	 }

}
