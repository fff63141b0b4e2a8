/*
 * Shows the logged-in broker's profile card, score figures and a paged list of comments. onCreate
 * reads the broker id once and starts two independent requests, broker/regchain for the profile
 * and broker/score for the scores and first comment page, so either can finish first. The score
 * request stores its AjaxParams in searchParams, and moreComments reuses that object with a rising
 * pageNo to append further pages to the same adapter. Tapping "load more" does nothing until the
 * score request has been issued, because moreComments needs searchParams to be set.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.base.view.CommentListView;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.CommentListAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.BrokerInfo;
import com.solrolin.fybanks.b2b.vo.BrokerRelatedParamResponse;
import com.solrolin.fybanks.b2b.vo.BrokerScoreParamResponse;

import java.text.DecimalFormat;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 经纪人积分详情
 */
public class PersonScoreActivity extends BaseActivity{
	 
	 @ViewInject(click="onButtonClick" , id = R.id.btn_broker_center_previous)
	 private ImageView btnPersonPrevious;
	 @ViewInject(id = R.id.txt_broker_center_name)
	 private TextView brokerName;//姓名
	 @ViewInject(id = R.id.broker_center_status)
	 private TextView brokerAuthStatus;//认证状态
	 @ViewInject(id = R.id.txt_broker_center_phone)
	 private TextView brokerPhone; //电话
	 @ViewInject(id = R.id.iv_broker_center_head_image)
	 private ImageView brokerHeadImg;//头像
	 @ViewInject(id = R.id.ic_center_approve_no)
	 private ImageView brokerStatApproveNo;//认证图标
	 @ViewInject(id=R.id.txt_broker_center_company)
	 private TextView txtCompanyName;//所属公司名称
	 @ViewInject(id=R.id.txt_person_score_num )
	 private TextView scoreNum; //经纪人积分
	 @ViewInject(id=R.id.txt_person_cooper_num)
	 private TextView cooNum; //合作数
	 @ViewInject(id=R.id.txt_group_friends)
	 private TextView friendsNum; //群组的数目
	 @ViewInject(id=R.id.lv_score_comment)
	 private CommentListView commentList;
	 //总的滚动视图
	 @ViewInject(id = R.id.sv_score_content)
	 private ScrollView svContent;
	 @ViewInject(id = R.id.tv_comment_data_loading)
	 private TextView tvDataLoading;
	 @ViewInject(id = R.id.tv_score_no_data_load)
	 private LinearLayout scoreNoData;
	 @ViewInject(id = R.id.txt_broker_center_store)
	 private TextView brokerStore;//所属门店
	 
	 
	 private CommentListAdapter commentAdapter;
	 private TextView tvMorePrompt;
	 private ProgressBar pbMore;
	 private FinalBitmap finalBitmap;
	 private View moreView;
	 /**
	  * Counts the comment pages already shown; it starts at 1 because the first score request,
	  * which sends no pageNo, fills page 1.
	  */
	 private int pageNo = 1;
	 /**
	  * Shared between the first score request and every later page request, so the brokerId and
	  * targetBrokerId keys are sent again with each page; it stays null until getResponseData
	  * runs.
	  */
	 AjaxParams searchParams = null;
	 private BrokerInfo brokerInfo = null;
	 private BrokerScoreParamResponse response = null;
	 /**
	  * Sent as targetBrokerId with the score request; nothing in this class changes it from 0.
	  */
	 private int targetBrokerId = 0;
	 /**
	  * Created anew by each getResponseData call and dismissed by its success branches, by its
	  * onFailure and by onDestroy.
	  */
	 ProgressDialog pd=null;
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	     setContentView(R.layout.activity_person_score);
	     finalBitmap = FinalBitmap.create(this);
	     // The same broker id feeds both the profile request and the score request below.
	     int brokerId = app.getLoginUser().getBrokerId();
	     // The footer is inflated once and handed to the list by initFooterView each time more
	     // pages may follow; its prompt is hidden while a page loads and shown again afterwards.
	     moreView = getLayoutInflater().inflate(R.layout.more_data, null);
	     tvMorePrompt = (TextView) moreView.findViewById(R.id.load_more);
	     tvMorePrompt.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	             moreComments();
	         }
	     });
	     pbMore = (ProgressBar) moreView.findViewById(R.id.loadMore_progressbar);
	     //中国经纪人信息
		 getBrokerData(brokerId);
	     //获取评分数据
	     getResponseData(brokerId, targetBrokerId);
	 }
	 //显示经纪人详细信息
	 private void showDetail(BrokerInfo broker) {
	        	//更换头像加载路径
	    	    String imageUrl = UriUtils.buildImageUrl(broker.getBrokerHeadImg() , broker.getBrokerId() , CommonEnum.ImageSize.D03);
	    	    // The image is requested first, and a missing head-image name then overrides it
	    	    // with the bundled placeholder.
	    	    finalBitmap.display(brokerHeadImg, imageUrl);
	    	    if(broker.getBrokerHeadImg() == null){
	    	    	brokerHeadImg.setImageResource(R.raw.nophoto);
	    	    }
	        	brokerName.setText(broker.getName());
	            brokerPhone.setText(broker.getMobilephone());
	            brokerAuthStatus.setText(CommonEnum.BrokerAuthStatus.findLabel(broker.getAuthStatus()));
	            txtCompanyName.setText(broker.getCompany());
	            // An empty company name hides the view rather than showing blank text.
	            if(!StringUtils.isEmpty(broker.getCompany())){
	            	txtCompanyName.setText(broker.getCompany());
	        	}else{
	        		txtCompanyName.setVisibility(View.GONE);
	        	}
	            // With a store the line reads store then region in brackets, e.g. store "A" and
	            // region "B" give "A(B)"; without a store only the region shows.
	            if(!StringUtils.isEmpty(broker.getStore())){
	            	brokerStore.setText(broker.getStore() + "(" + broker.getRegion() + ")");
	            }else{
	            	brokerStore.setText(broker.getRegion());
	            }
	            // Only a passed status swaps in the approved icon; any other status keeps the icon
	            // set by the layout.
	            if(broker.getAuthStatus() == CommonEnum.BrokerAuthStatus.ISPASSED.getValue()){
	            	brokerStatApproveNo.setImageResource(R.drawable.ic_stat_approve_yes);//显示认证后勾勾图片
	            }
	    }
	  //用来加载经纪人详细信息
	    public void getBrokerData(int brokerId){
	    	String brokerDetailUrl = UriUtils.buildAPIUrl("broker/regchain" , brokerId);
	    	FinalHttp http=new FinalHttp();
	    	http.get(brokerDetailUrl,new BaseAjaxCallBack(){

				public void onSuccess(String data) {
					// Kept in a field; a reply that does not parse leaves the card as the layout
					// drew it.
					brokerInfo = JsonUtils.jsonToJava(BrokerInfo.class, data);
					//判断非空则显示经纪人电子信息卡片展示
					if (brokerInfo != null) {
						showDetail(brokerInfo);
					}
				}
	    		
				});
	    }
	 
	 
	//请求评分接口获取评论信息
	public void getResponseData(int brokerId , int targetBrokerId){
		// The spinner is shown before the request and is closed on parse success, parse failure
		// and network failure alike.
		pd = new ProgressDialog(this); 
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("正在连接..."); 
		pd.show();
		searchParams = new AjaxParams();
		searchParams.put("brokerId", String.valueOf(brokerId));
		searchParams.put("targetBrokerId", String.valueOf(targetBrokerId));
		
		String url = UriUtils.buildAPIUrl("broker/score");
		FinalHttp http = new FinalHttp();
		http.get(url , searchParams , new BaseAjaxCallBack(){

			public void onSuccess(String data) {
				response = JsonUtils.jsonToJava(BrokerScoreParamResponse.class , data);
				if(response != null){
					// "#.#" keeps at most one decimal digit and drops a trailing zero, so 4.56
					// shows as "4.6" and 5.0 as "5".
					DecimalFormat df=new DecimalFormat(   "#.#");
					String scoreNums = df.format(response.getScoreNum());
					String serviceNum = df.format(response.getServiceNum());
					scoreNum.setText(scoreNums);
					cooNum.setText(serviceNum);
					commentAdapter = new CommentListAdapter(PersonScoreActivity.this, 0 , response.getData());
		        	// Footer and paging depend on whether the server reports more rows than this
		        	// first page holds, e.g. totalSize 25 with 10 rows loaded shows "load more".
		        	if(response.getTotalSize() > commentAdapter.getCount()){
		                commentList.initFooterView(moreView);
		                tvMorePrompt.setVisibility(View.VISIBLE);
		                commentList.mayHaveMorePages();
		            }else{
		            	tvMorePrompt.setVisibility(View.GONE);
		            	commentList.noMorePages();
		            }
		            commentList.setAdapter(commentAdapter);
		            // A total of 0 shows the empty-state layout.
		            if(response.getTotalSize() > 0){
		            	 scoreNoData.setVisibility(View.GONE);
		            	 commentList.setVisibility(View.VISIBLE);
		            }else{
		            	 scoreNoData.setVisibility(View.VISIBLE);
		            }
		            tvDataLoading.setVisibility(View.GONE);
		            pd.dismiss();
				}else{
					 // When the reply does not parse, fixed default figures are shown and the
					 // comment list is left untouched.
					 scoreNum.setText("5");
					 cooNum.setText("5");
					 friendsNum.setText("0");
					 pd.dismiss();
				}
				
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Closes the spinner before the base callback handles the error.
				pd.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
			
			
		});
	}
	
	//评论加载更多
	private void moreComments(){
		// Guards against taps that come before getResponseData has built the request parameters.
		if(searchParams != null){
			//下载数据之前打开进度条
			 pbMore.setVisibility(View.VISIBLE);
	         tvMorePrompt.setVisibility(View.GONE);
			 // pageNo is raised before the request and lowered again when it fails, so the next tap
			 // asks for the same page; the first extra request asks for page 2.
			 this.searchParams.put("pageNo", String.valueOf(++pageNo));
			 FinalHttp http = new FinalHttp();
			 http.get(UriUtils.buildAPIUrl("broker/score"), searchParams , new BaseAjaxCallBack(){
				 	public void onSuccess(String data) {
			            // Later pages are parsed as BrokerRelatedParamResponse, while the first
			            // page used BrokerScoreParamResponse.
			            BrokerRelatedParamResponse vo = JsonUtils.jsonToJava(BrokerRelatedParamResponse.class, data);
			            if (vo != null) {
			           //可以显示分页的
				            commentAdapter.addComment(vo.getData());
				            pbMore.setVisibility(View.GONE);
				            // The check is repeated against the grown adapter count, so "load
				            // more" disappears once every reported row is loaded.
				            if(vo.getTotalSize()>commentAdapter.getCount()){
				                commentList.initFooterView(moreView);
				                tvMorePrompt.setVisibility(View.VISIBLE);
				                commentList.mayHaveMorePages();
				            }else{
				            	commentList.noMorePages();
				            }
			                commentList.setAdapter(commentAdapter);
			            }else{
			            	// An unparsable page is treated like a failed request: the page number
			            	// is rolled back and the prompt returns.
			            	pageNo--;
			            	pbMore.setVisibility(View.GONE);
			            	tvMorePrompt.setVisibility(View.VISIBLE);
			            }
				 	}

				 	@Override
				 	public void onFailure(Throwable t, int errorNo, String strMsg) {
				 		pageNo--;
				 		pbMore.setVisibility(View.GONE);
				 		tvMorePrompt.setVisibility(View.VISIBLE);
				 		super.onFailure(t, errorNo, strMsg);
				 	}
			 });
		}
	}
	
	
	@Override
	protected void onDestroy() {
		// A spinner still showing when the activity is destroyed is dismissed here, so it does not
		// outlive its window.
		if(pd != null && pd.isShowing()){
			pd.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Target of the click named in the back button's ViewInject annotation.
	 */
	public void onButtonClick(View v) {
	        switch (v.getId()) {
	            case R.id.btn_broker_center_previous:
	                finish();
	                break;
	        }
	}
}
