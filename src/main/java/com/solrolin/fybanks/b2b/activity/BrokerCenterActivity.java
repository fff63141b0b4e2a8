/*
 * Shows a broker's profile page: basic details, ratings, up to two friends, one listed house and a
 * paged list of cooperation comments. onCreate decides whose profile to show from the
 * targetBrokerId extra and starts two independent HTTP loads. The "broker/regchain" load fills the
 * header through showDetail. The "broker/related" load fills everything else through injectXmlData
 * and keeps its request parameters in searchParams so moreComments can page through comments.
 * Click handlers read ids that injectXmlData stores in fields to open friend profiles or the house
 * detail; adding a friend goes from a confirmation dialog to inviteFriend, which sends an SMS
 * invitation.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.solrolin.fybanks.b2b.vo.HouseListInfo;

import java.text.DecimalFormat;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class BrokerCenterActivity extends  BaseActivity {
    @ViewInject(id = R.id.btn_relative_layout_title)
	private RelativeLayout btnLayoutTitle;
    
	@ViewInject(id = R.id.txt_broker_center_name)
	private TextView brokerName;
	
	@ViewInject(id = R.id.txt_broker_center_phone)
	private TextView brokerPhone;
	
	@ViewInject(id = R.id.iv_broker_center_head_image)
	private ImageView brokerHeadImg;
	
	@ViewInject(id = R.id.broker_center_status)
	private TextView brokerAuthStatus;
	
	@ViewInject(id = R.id.txt_broker_center_company)
	private TextView txtCompanyName;
	
	@ViewInject(id = R.id.txt_broker_center_store)
	private TextView brokerStore;
	
	@ViewInject(id = R.id.ic_center_approve_no)
	private ImageView brokerStatApproveNo;

    @ViewInject(id = R.id.txt_house_cooper_num)
    private TextView cooNum;

    @ViewInject(id = R.id.txt_house_score_num)
    private TextView scoreNum;

    @ViewInject(id = R.id.txt_group_friends)
    private TextView friendsNum;

    @ViewInject(id = R.id.broker_friend_one_image)
    private ImageView friendsOneImg;

    @ViewInject(id = R.id.broker_friend_two_image)
    private ImageView friendsTwoImg;

    @ViewInject(id = R.id.txt_friend_one_name)
    private TextView friendOneName;

    @ViewInject(id = R.id.txt_friend_two_name)
    private TextView friendTwoName;

    @ViewInject(id = R.id.txt_friend_one_mobile)
    private TextView friendOneMobile;

    @ViewInject(id = R.id.txt_friend_two_mobile)
    private TextView friendTwoMobile;

    @ViewInject(id = R.id.txt_house_title)
    private TextView labelTitle;

    @ViewInject(id = R.id.txt_house_info_image)
    private ImageView houseInfoImage;

    @ViewInject(id = R.id.txt_house_info_title)
    private TextView houseInfoTitle;

    @ViewInject(id = R.id.txt_house_info_community)
    private TextView houseInfoCommunity;

    @ViewInject(id = R.id.txt_house_info_area)
    private TextView houseInfoArea;

    @ViewInject(id = R.id.txt_house_info_price)
    private TextView houseInfoPrice;

    @ViewInject(id = R.id.txt_house_info_exclusive)
    private ImageView houseInfoExclusive;

    @ViewInject(id = R.id.txt_friends_layout)
    private LinearLayout friendsLearOut;

    @ViewInject(id = R.id.txt_house_info)
    private LinearLayout houseInfo;


    @ViewInject(id = R.id.house_no_data_load)
    private  LinearLayout houseNoDataLoad;


	@ViewInject(click = "onButtonClick", id = R.id.btn_broker_center_previous)
	private ImageView btnPersonPrevious;
	
	@ViewInject(click = "onButtonClick", id = R.id.btn_add_friends)
	private ImageView btnAddFriends;
	
	@ViewInject(click = "onButtonClick", id = R.id.txt_group_friends_layout)
	private RelativeLayout layoutFriends;
	
	@ViewInject(click = "onButtonClick", id = R.id.broker_friend_one)
	private RelativeLayout friendsOneLayout;
	
	@ViewInject(click = "onButtonClick", id = R.id.broker_friend_two)
	private RelativeLayout friendsTwoLayout;
	
	@ViewInject(click = "onButtonClick", id = R.id.layout_broker_house)
	private RelativeLayout brokerHouse;
	
	@ViewInject(click = "onButtonClick", id = R.id.layout_broker_house_item)
	private RelativeLayout brokerHouseItem;
		
	@ViewInject(id = R.id.sv_content)
	private ScrollView svContent;
	
	@ViewInject(id = R.id.txt_comment_title)
	private TextView commentTitle;
	
	@ViewInject(id = R.id.lv_comment)
	private CommentListView commentList;
	
	@ViewInject(id = R.id.tv_score_no_data_load)
	private LinearLayout scoreNoData;
	
	@ViewInject(id = R.id.tv_comment_data_loading)
	private TextView tvDataLoading;
	/**
	 * Created in injectXmlData from the first comment page; moreComments appends later pages to
	 * it, so it must exist before any "load more" tap.
	 */
	private CommentListAdapter commentAdapter;
	
	
	/**
	 * Footer holding the "load more" prompt and spinner, inflated once in onCreate and reattached
	 * to the list whenever more pages remain.
	 */
	private View moreView;
	private TextView tvMorePrompt;
	private ProgressBar pbMore;
	@ViewInject(id = R.id.txt_broker_friends_title)
	private TextView txtBrokerTitle;
	
	@ViewInject(id = R.id.txt_comment)
	private LinearLayout commentArea;
	
	/**
	 * Default display name used in the add-friend confirmation until showDetail replaces it with
	 * the loaded broker's name.
	 */
	private String name = "该经纪人";
	/**
	 * Id of the single house shown, set in injectXmlData and passed to HouseDetailActivity on
	 * click; stays 0 if no house was returned.
	 */
	private int houseItemId = 0;
	/**
	 * Parameters of the first "broker/related" request, kept so moreComments resends the same
	 * brokerId and targetBrokerId with a new pageNo; null until getResponseData runs.
	 */
	AjaxParams searchParams = null;
	private FinalBitmap finalBitmap;
	/**
	 * Comment page last loaded; the first request sends no pageNo, and moreComments pre-increments
	 * this so its first call asks for page 2.
	 */
	private int pageNo = 1;
	private BrokerInfo brokerInfo = null;
	private BrokerRelatedParamResponse response = null;
	private int targetBrokerId = 0;
    /**
     * Broker ids of the two friends shown, used as targetBrokerId when a friend row is tapped;
     * they stay 0 when that friend is absent.
     */
    private int targetBrokerOneId = 0;
    private int targetBrokerTwoId = 0;

	/**
	 * Spinner created by getResponseData and dismissed by its failure path, by injectXmlData, and
	 * by the invitation callbacks in inviteFriend.
	 */
	ProgressDialog pd = null; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broker_center);
		finalBitmap = FinalBitmap.create(this);
		
		// A missing key reads as 0 through Bundle.getInt, which takes the own-profile branch
		// below; getExtras itself must not be null here.
		targetBrokerId = this.getIntent().getExtras().getInt("targetBrokerId");
		int brokerId = 0;
		// With no logged-in user brokerId stays 0 and that value is sent to both requests.
		if(app.getLoginUser()!=null){
			brokerId	= app.getLoginUser().getBrokerId();
		}
		
		
		moreView = getLayoutInflater().inflate(R.layout.more_data, null);
		tvMorePrompt = (TextView) moreView.findViewById(R.id.load_more);
		tvMorePrompt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				moreComments();
				
			}
		});
		pbMore = (ProgressBar) moreView.findViewById(R.id.loadMore_progressbar);
		
		// A positive target means someone else's profile. Otherwise the page shows the logged-in
		// broker, so the add-friend button is hidden and the friend section gets its own title.
		if(targetBrokerId>0){
			this.getBrokerData(targetBrokerId);
		}else{
			btnAddFriends.setVisibility(View.GONE);
			txtBrokerTitle.setText("我的好友");
			
			this.getBrokerData(brokerId);
		}
		
		// Runs with the raw targetBrokerId, so for the own profile the related request gets
		// targetBrokerId 0 together with the user's own brokerId.
		this.getResponseData(brokerId , targetBrokerId);
		
	}
	
	//显示经纪人的基本信息
	private void showDetail(BrokerInfo brokerInfo) {
		// Kept in a field so addFriends can name this broker in its dialog.
		name = brokerInfo.getName();
		
		String imageUrl = UriUtils.buildImageUrl(
				brokerInfo.getBrokerHeadImg(), brokerInfo.getBrokerId(),
				CommonEnum.ImageSize.D03);
		finalBitmap.display(brokerHeadImg, imageUrl);
		
		// With no head image path the placeholder photo is set after the display call, so the view
		// does not stay empty.
		if (brokerInfo.getBrokerHeadImg() == null) {
			brokerHeadImg.setImageResource(R.raw.nophoto);
		}
		
		brokerName.setText(brokerInfo.getName());
		brokerPhone.setText(brokerInfo.getMobilephone());
		brokerAuthStatus.setText(CommonEnum.BrokerAuthStatus.findLabel(brokerInfo.getAuthStatus()));
		// Set unconditionally first; the check below then hides the view when the company is
		// empty.
		txtCompanyName.setText(brokerInfo.getCompany());
		// 公司
		if (!StringUtils.isEmpty(brokerInfo.getCompany())) {
			txtCompanyName.setText(brokerInfo.getCompany());
		} else {
			txtCompanyName.setVisibility(View.GONE);
		}
		
		//门店  地域
		if (!StringUtils.isEmpty(brokerInfo.getStore())) {
			// A store and a region show as "store(region)"; without a store only the region text
			// is shown.
			brokerStore.setText(brokerInfo.getStore() + "(" + brokerInfo.getRegion() + ")");
		} else {
			brokerStore.setText(brokerInfo.getRegion());
		}
		
		//认证状态
		if (brokerInfo.getAuthStatus() == CommonEnum.BrokerAuthStatus.ISPASSED.getValue()) {
			brokerStatApproveNo.setImageResource(R.drawable.ic_stat_approve_yes);
		} 
	}
	
	/**
	 * GETs "broker/regchain" for the given id, parses the body into BrokerInfo, stores it in
	 * brokerInfo and renders it; a body that does not parse leaves the header as laid out.
	 */
	public  void getBrokerData(int brokerId){
    	String brokerDetailUrl = UriUtils.buildAPIUrl("broker/regchain",
    			brokerId);
    	FinalHttp http = new FinalHttp();
    	http.get(brokerDetailUrl,new BaseAjaxCallBack(){

    		@Override
    		public void onSuccess(String data) {
    			
    			brokerInfo = JsonUtils.jsonToJava(BrokerInfo.class, data);
    			if(brokerInfo != null){
    				showDetail(brokerInfo);
    			}
    		}
    		
    	});
    }
	
	/**
	 * Shows a spinner, then GETs "broker/related" with both ids. A parsed response goes to
	 * injectXmlData, which dismisses the spinner; a failed request dismisses it here before the
	 * base callback handles the error.
	 */
	public void getResponseData(int brokerId,int targetBrokerId){
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("正在连接...");
		pd.show();
		searchParams = new  AjaxParams();
		searchParams.put("brokerId", String.valueOf(brokerId));
		searchParams.put("targetBrokerId", String.valueOf(targetBrokerId));
        String url = UriUtils.buildAPIUrl("broker/related");
        FinalHttp http  = new  FinalHttp();
    	http.get(url, searchParams, new BaseAjaxCallBack() {
         	@Override
            public void onSuccess(String data) {
         		response = JsonUtils.jsonToJava(BrokerRelatedParamResponse.class,data);
         		if (response != null) {
                   injectXmlData(response);
         		}
    		}
        	
        	@Override
    		public void onFailure(Throwable t, int errorNo, String strMsg) {
    				pd.dismiss();
    			super.onFailure(t, errorNo, strMsg);
    		}
        });
    }
	
	private void injectXmlData(BrokerRelatedParamResponse response){
		
       if ( response != null) {
    	    DecimalFormat decimalFormat = new DecimalFormat(
    				"#.#");
    	   // "#.#" keeps at most one decimal and drops a trailing zero: 4.56 becomes "4.6" and 5.0
    	   // becomes "5".
    	   String  scoreNums = decimalFormat.format(response.getScoreNum());
    	   String  serviceNum  =  decimalFormat.format(response.getServiceNum());
    	   
    	   scoreNum.setText(scoreNums);
    	   cooNum.setText(serviceNum);
    	   
    	// The friend count is wrapped in full-width brackets and coloured orange through HTML, for
    	// example 12 is shown as （12）.
    	friendsNum.setText(Html
    			.fromHtml("（<font color=\"#FF6600\">"
    					+ response.getFriendsNum()
    					+ "</font>）"));

		    // Three cases: both friends fill both rows, only the first fills row one and hides row
		    // two's name, mobile and image, and none hides the whole friend block.
		    if (response.getFriendOne() != null
					&& response.getFriendTwo() != null) {
				friendsLearOut.setVisibility(View.VISIBLE);

				friendOneName.setText(response.getFriendOne().getName());
				friendTwoName.setText(response.getFriendTwo().getName());
				friendOneMobile.setText(response.getFriendOne()
						.getMobilephone());
				friendTwoMobile.setText(response.getFriendTwo()
						.getMobilephone());
				// Stored for onButtonClick so tapping a row opens that friend's profile.
				targetBrokerOneId = response.getFriendOne().getBrokerId();
				targetBrokerTwoId = response.getFriendTwo().getBrokerId();

                // An empty head image path shows the no-image placeholder instead of building a
                // URL.
                if(!StringUtils.isEmpty(response.getFriendOne().getBrokerHeadImg())){
                	String imageUrl = UriUtils.buildImageUrl(
                			response.getFriendOne().getBrokerHeadImg(), response.getFriendOne().getBrokerId(),
            				CommonEnum.ImageSize.D03);
                	finalBitmap.display(friendsOneImg, imageUrl);
                } else {
                	friendsOneImg.setImageResource(R.raw.noimg);

                }
                
                if(!StringUtils.isEmpty(response.getFriendTwo().getBrokerHeadImg())){
                	String imageUrl = UriUtils.buildImageUrl(
                			response.getFriendTwo().getBrokerHeadImg(), response.getFriendTwo().getBrokerId(),
            				CommonEnum.ImageSize.D03);
                	finalBitmap.display(friendsTwoImg , imageUrl);
                } else {
                	
                	friendsTwoImg.setImageResource(R.raw.noimg);
                	
                }

			} else if (response.getFriendOne() != null) {
				friendsLearOut.setVisibility(View.VISIBLE);

				friendOneName.setText(response.getFriendOne().getName());
				friendOneMobile.setText(response.getFriendOne()
						.getMobilephone());
				targetBrokerOneId = response.getFriendOne().getBrokerId();

				
				if(!StringUtils.isEmpty(response.getFriendOne().getBrokerHeadImg())){
                	String imageUrl = UriUtils.buildImageUrl(
                			response.getFriendOne().getBrokerHeadImg(), response.getFriendOne().getBrokerId(),
            				CommonEnum.ImageSize.D03);
                	finalBitmap.display(friendsOneImg, imageUrl);
                } else {
                	friendsOneImg.setImageResource(R.raw.noimg);
                }
				
				friendTwoName.setVisibility(View.GONE);
				friendTwoMobile.setVisibility(View.GONE);
				friendsTwoImg.setVisibility(View.GONE);
			} else {
				friendsLearOut.setVisibility(View.GONE);
			}

		  //----------显示房源部分-------
	
		 
           if (response.getInfo() != null) {
				houseInfo.setVisibility(View.VISIBLE);
				
				HouseListInfo houseItem = response.getInfo();

				// Kept so tapping the house row opens this house's detail page.
				houseItemId = houseItem.getHouseId();

				// The section title shows the broker's total house count in orange; getInfo itself
				// holds just one house.
				String titleSize = "<font color=\"#FF6600\">" + response.getHouseSize() + "</font>";
				labelTitle.setText(Html.fromHtml("二手房（" + titleSize + "）"));

				if (!StringUtils.isEmpty(houseItem.getImagePath())) {
					String imageUrl = UriUtils.buildImageUrl(
							houseItem.getImagePath(), houseItem.getHouseId(),
							CommonEnum.ImageSize.D01);
					finalBitmap.display(houseInfoImage, imageUrl);
				} else {
					houseInfoImage.setImageResource(R.raw.noimg);
				}

				houseInfoTitle.setText(houseItem.getAdvTitle());

				// Null region or community print as empty text, so a house with only a community
				// shows " community".
				houseInfoCommunity
						.setText((houseItem.getRegion() == null ? ""
								: houseItem.getRegion())
								+ " "
								+ (houseItem.getCommunity() == null ? ""
										: houseItem.getCommunity()));

				// Rooms and area are concatenated into one line, for example 3 bedrooms, 2 living
				// rooms and 89.50 m² become "3室2厅    89.5平米".
				houseInfoArea.setText(houseItem.getBedRooms() + "室"
						+ houseItem.getLivingRooms() + "厅    "
						+ decimalFormat.format(houseItem.getBuildArea()) + "平米");

				// The price uses the same one-decimal format, so 120.0 shows as "120万".
				houseInfoPrice.setText(decimalFormat.format(houseItem
						.getPrice()) + "万");
				
				
			} else {
				houseInfo.setVisibility(View.GONE);
				houseNoDataLoad.setVisibility(View.VISIBLE);
				
			}
           //------------end-----------------
           
           if(response.getIsMyFriend() == 0){
        	   // Zero hides the add-friend button. A non-zero value shows it only when the
        	   // logged-in user is not the profile's broker; otherwise the visibility set in
        	   // onCreate stays.
        	   btnAddFriends.setVisibility(View.GONE);
           }else if(response.getIsMyFriend()!=0 && app.getLoginUser().getBrokerId()!=targetBrokerId){
        	   btnAddFriends.setVisibility(View.VISIBLE);
           }
           
           
           //--显示评论信息
           
           commentAdapter = new CommentListAdapter(this,1, response.getData());
           
			// The footer appears only while the server total exceeds what is loaded, for example
			// 25 total with 10 loaded shows "load more", while 10 of 10 marks the list finished.
			if (response.getTotalSize() > commentAdapter.getCount()) {
				commentList.initFooterView(moreView);
				
				tvMorePrompt.setVisibility(View.VISIBLE);
				commentList.mayHaveMorePages();

			} else {
				tvMorePrompt.setVisibility(View.GONE);
				commentList.noMorePages();
			}
			

			commentList.setAdapter(commentAdapter);
			
			
			// A positive total titles the section with the orange count; zero shows the no-data
			// view and hides the whole comment area.
			if(response.getTotalSize()>0){
			
			  String   titleSize = "<font color=\"#FF6600\">" + response.getTotalSize() + "</font>";
			  commentTitle.setText(Html.fromHtml("合作评价（" + titleSize + "）"));
				scoreNoData.setVisibility(View.GONE);
				commentList.setVisibility(View.VISIBLE);
			}
			else{
       		  scoreNoData.setVisibility(View.VISIBLE);
       		  commentArea.setVisibility(View.GONE);
			}
			
			tvDataLoading.setVisibility(View.GONE);
           
           // Dismissing here closes the spinner opened in getResponseData once the page is filled.
           pd.dismiss();
    		
		}else{
			// With no response the ratings and friend count fall back to fixed defaults and the
			// friend block is hidden.
			scoreNum.setText("5");
			cooNum.setText("5");
			friendsNum.setText("0");
			friendsLearOut.setVisibility(View.GONE);
			
			pd.dismiss();
			
		}
	}
	
	
	/**
	 * Does nothing until getResponseData has set searchParams. It swaps the prompt for the spinner
	 * while the next page loads.
	 */
	private void moreComments(){
		 if (searchParams != null) {
			 pbMore.setVisibility(View.VISIBLE);
			 tvMorePrompt.setVisibility(View.GONE);
			 // Pre-increment means the first tap asks for page 2; the shared params object resends
			 // the original broker ids with the new page.
			 searchParams.put("pageNo", String.valueOf(++pageNo));	 
			 
			 FinalHttp http = new FinalHttp();
			 http.get(UriUtils.buildAPIUrl("broker/related"), searchParams, new BaseAjaxCallBack() {

				 @Override
				 public void onSuccess(String data){
					BrokerRelatedParamResponse vo = JsonUtils.jsonToJava(BrokerRelatedParamResponse.class,
								data);
					if(vo!=null){	
						// New comments are appended before the count check, so the comparison with
						// getTotalSize uses the updated total loaded.
						commentAdapter.addComment(vo.getData());
						pbMore.setVisibility(View.GONE);
						if (vo.getTotalSize() > commentAdapter.getCount()) {
								commentList.initFooterView(moreView);
								tvMorePrompt.setVisibility(View.VISIBLE);
								commentList.mayHaveMorePages();

							} else {
								
								commentList.noMorePages();
							}
						
							commentList.setAdapter(commentAdapter);
					}
				 }

				 @Override
				 public void onFailure(Throwable t, int errorNo, String strMsg) {
					// Undoing the increment makes the next tap retry the same page: pageNo 1
					// requests 2, fails back to 1, and the next tap requests 2 again.
					pageNo--;
					pbMore.setVisibility(View.GONE);
					tvMorePrompt.setVisibility(View.VISIBLE);
					super.onFailure(t, errorNo, strMsg);
				 }
			 });
		 }
	}
	
	/**
	 * Handles every view declared with click = "onButtonClick"; ids not listed fall through to the
	 * default branch and do nothing.
	 */
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.btn_broker_center_previous:
			finish();
			break;
		case R.id.btn_add_friends: // 添加好友
			addFriends();
			break;
		case R.id.txt_group_friends_layout: // 显示当前经纪人的经纪人链表
			Intent intent = new Intent(this,LinkMemberListActivity.class);
			// Passes the profile's own targetBrokerId, which is 0 when viewing the logged-in
			// user's page.
			intent.putExtra("targetBrokerId", targetBrokerId);
			startActivity(intent);
			break;
			
		case R.id.broker_friend_one: 
			// Opens another instance of this activity for the first friend; an id of 0 would make
			// that instance show the logged-in user's own profile.
			Intent intentFriendOne = new Intent(this,BrokerCenterActivity.class);
		    intentFriendOne.putExtra("targetBrokerId",targetBrokerOneId);
		    
		    
		    startActivity(intentFriendOne);
		    break;
		    
		case R.id.broker_friend_two: 
			Intent intentFriendTwo = new Intent(this,BrokerCenterActivity.class);
			intentFriendTwo.putExtra("targetBrokerId", targetBrokerTwoId);
			startActivity(intentFriendTwo);
		    break;
		case R.id.layout_broker_house: //显示经纪人对应的二手房
			Intent intentHouse = new Intent(this,BrokerHouseActivity.class);
			// The house list is keyed by targetBrokerId, so on the own-profile page it receives 0.
			intentHouse.putExtra("brokerId", targetBrokerId);
			startActivity(intentHouse);
			break;
			
		case R.id.layout_broker_house_item://显示房源的详情
			Intent intentHouseItem = new Intent(this,HouseDetailActivity.class);
			// houseItemId is 0 if injectXmlData found no house.
			intentHouseItem.putExtra("houseId", houseItemId);
		    startActivity(intentHouseItem);
			break;
			
		default:
			break;
		}		
	}

	/**
	 * Asks for confirmation naming the broker. The button labelled 取消 is the positive one and only
	 * closes the dialog; the one labelled 确定 is the negative one and calls inviteFriend.
	 */
	private void addFriends() {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);  
				builder.setMessage("你正在添加"+name+"为好友，确认添加吗？");
				builder.setTitle("提示");
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				builder.setNegativeButton("确定",	new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
									inviteFriend();
									dialog.dismiss();
							}
				});
				builder.create().show();
		
	}

    /**
     * Refuses to invite the user's own account. Otherwise it reloads the target through
     * "broker/regchain" to get a name and mobile number, then POSTs an SMS invitation to
     * "linkinvite/sms". Both steps are asynchronous and chained inside the first callback.
     */
    private void inviteFriend(){
    	
    	int brokerId = app.getLoginUser().getBrokerId();
    	if(brokerId!=targetBrokerId){
    		  String brokerDetailUrl = UriUtils.buildAPIUrl("broker/regchain",targetBrokerId);
    		  FinalHttp http = new FinalHttp();
    		  http.get(brokerDetailUrl,new BaseAjaxCallBack(){

    			@Override
    			public void onSuccess(String data) {
    	    			
    		    BrokerInfo  bInfo = JsonUtils.jsonToJava(BrokerInfo.class, data);
    	    			if(bInfo!=null){
    	    				
    	    				// %s is filled with the logged-in user's name through String.format
    	    				// below.
    	    				String defaultMessage = "我是%s,正在示例平台构建房源合作人脉,特邀你加入.登录platform.example添加我为人脉，我们就可以合作啦！";
    	    				AjaxParams inviteParam = new AjaxParams();
    	    				
    	    				inviteParam.put("receiverName", bInfo.getName());
    	    	    			   inviteParam.put("receiverMobilephone", bInfo.getMobilephone());
    	    	    			   inviteParam.put("content", String.format(defaultMessage,app.getLoginUser().getName()));
    	    	    			   // The session id from app goes with the invitation request
    	    	    			   // along with the receiver and message.
    	    	    			   inviteParam.put("sid", app.getSid());
    	    	    			   
    	    	    			   FinalHttp http = new FinalHttp();
    	    	    				
	    	    			   http.post(UriUtils.buildAPIUrl("linkinvite/sms"), inviteParam, new BaseAjaxCallBack() {
    	    	    		    		    @Override
    	    	    		    		    public void onSuccess(String t) {
    	    	    		    		    	pd.dismiss();
    	    	    		    		    	Toast.makeText(BrokerCenterActivity.this, "邀请发送成功!", Toast.LENGTH_SHORT).show();
    	    	    		    		    }
    	    	    		    		    @Override
    	    	    		    		    public void onFailure(Throwable t, int errorNo, String strMsg) {
    	    	    		    		    	pd.dismiss();
    	    	    		    		    	// The failure toast appends the label that
    	    	    		    		    	// CommonEnum.ReturnCode gives for the callback's
    	    	    		    		    	// errorNo.
    	    	    		    		    	Toast.makeText(BrokerCenterActivity.this, "邀请发送失败！"+CommonEnum.ReturnCode.findLabel(errorNo), Toast.LENGTH_SHORT).show();
    	    	    		    		    }
    	    	    		    		});
    			                }
    		         }
             		
    		 });
               
    	}else{
    		Toast.makeText(this, "不能加自己为好友!",Toast.LENGTH_SHORT).show();
    		return;
    	}

    }

}
