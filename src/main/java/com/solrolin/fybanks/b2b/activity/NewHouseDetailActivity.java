/*
 * Shows the detail screen for one new-house project, chosen by the projectId intent extra.
 * onCreate fetches the project record first. Only when that parses does it report a page view and
 * start two more requests, for the community and for its unit types; each reply fills its own part
 * of the screen through one of the three showDetail overloads. The community reply also builds the
 * image pager, its navigation dots and the static map preview, which share the image list, count
 * and index fields. Taps go through onButtonClick to the map, call, commission, award and
 * reservation screens, and the share icon builds a share sheet from whatever data has arrived by
 * then.
 */
package com.solrolin.fybanks.b2b.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.base.view.NewHouseListView;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.NewHouseUnitListAdapter;
import com.solrolin.fybanks.b2b.util.DialogUtil;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.CallRecord;
import com.solrolin.fybanks.b2b.vo.CommunityImage;
import com.solrolin.fybanks.b2b.vo.CommunityInfo;
import com.solrolin.fybanks.b2b.vo.HouseUnitParamResponse;
import com.solrolin.fybanks.b2b.vo.HouseUnitVO;
import com.solrolin.fybanks.b2b.vo.NewHouseInfo;
import com.solrolin.fybanks.b2b.vo.PositionInfo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class NewHouseDetailActivity extends BaseActivity {

	/**
	 * Each ViewInject field is looked up by its layout id; a click attribute sends taps to
	 * onButtonClick, which switches on the view id, so a new clickable view needs both the
	 * attribute and a matching case there.
	 */
	@ViewInject(id = R.id.iv_broker_head_image)
	private ImageView ivBrokerHead;

	@ViewInject(click = "onButtonClick", id = R.id.iv_community_position)
	private ImageView ivCommunityPosition;

	@ViewInject(id = R.id.iv_approve_status)
	private ImageView ivApproveStatus;

	@ViewInject(id = R.id.tv_approve_status)
	private TextView tvApproveStatus;

	@ViewInject(id = R.id.tv_ava_price)
	private TextView tvAvaPrice;

	@ViewInject(click = "onButtonClick", id = R.id.txt_commsion_rule)
	private TextView txtCommsionRule;

	@ViewInject(id = R.id.txt_commission_rule)
	private TextView txtCommissionRule;

	@ViewInject(id = R.id.txt_community_name)
	private TextView txtCommunityName;

	@ViewInject(id = R.id.txt_region)
	private TextView txtRegion;

	@ViewInject(id = R.id.txt_community_address)
	private TextView txtCommunityAddress;

	@ViewInject(id = R.id.txt_bulid_type)
	private TextView txtBulidType;

	@ViewInject(id = R.id.txt_property_type)
	private TextView txtPropertyType;

	@ViewInject(id = R.id.txt_property_corp)
	private TextView txtPropertyCorp;

	@ViewInject(id = R.id.txt_developer)
	private TextView txtDeveloper;

	@ViewInject(id = R.id.txt_open_date)
	private TextView txtOpenDate;

	@ViewInject(id = R.id.txt_deliver_date)
	private TextView txtDeliverDate;

	@ViewInject(id = R.id.txt_greening_rate)
	private TextView txtGreeningRate;

	@ViewInject(id = R.id.txt_volume_rate)
	private TextView txtVolumeRate;

	@ViewInject(id = R.id.txt_property_year)
	private TextView txtPropertyYear;

	@ViewInject(id = R.id.txt_payment)
	private TextView txtPayment;

	@ViewInject(click = "onButtonClick", id = R.id.txt_reword)
	private TextView txtReword;

	@ViewInject(id = R.id.txt_manage_fee)
	private TextView txtManageFee;

	@ViewInject(id = R.id.txt_customer_discount)
	private TextView txtCustomerDiscount;

	@ViewInject(id = R.id.txt_commnity_desc)
	private TextView txtCommnityDesc;

	@ViewInject(id = R.id.txt_bus)
	private TextView txtBus;

	@ViewInject(id = R.id.txt_subway)
	private TextView txtSubway;

	@ViewInject(id = R.id.txt_supported_01)
	private TextView txtSupported01;

	@ViewInject(id = R.id.txt_supported_02)
	private TextView txtSupported02;

	@ViewInject(id = R.id.txt_supported_03)
	private TextView txtSupported03;

	@ViewInject(id = R.id.txt_supported_04)
	private TextView txtSupported04;

	@ViewInject(id = R.id.txt_supported_05)
	private TextView txtSupported05;

	@ViewInject(id = R.id.txt_supported_06)
	private TextView txtSupported06;

	@ViewInject(id = R.id.txt_supported_07)
	private TextView txtSupported07;

	@ViewInject(id = R.id.txt_supported_08)
	private TextView txtSupported08;

	@ViewInject(id = R.id.txt_supported_09)
	private TextView txtSupported09;

	@ViewInject(id = R.id.txt_broker_name)
	private TextView txtBrokerLinkman;

	@ViewInject(id = R.id.txt_broker_phone)
	private TextView txtBrokerPhone;

	/**
	 * This icon has no click attribute; its listener is attached in shareNewHouse only after the
	 * project reply parses, so taps before that do nothing.
	 */
	@ViewInject(id = R.id.btn_newhouse_share)
	private ImageView btnNewHouseShare;

	@ViewInject(click = "onButtonClick", id = R.id.btn_big_map)
	private TextView btnBigMap;

	@ViewInject(click = "onButtonClick", id = R.id.btn_callto_broker)
	private View btnCallToBroker;

	@ViewInject(click = "onButtonClick", id = R.id.btn_reservation)
	private View btnReservation;

	@ViewInject(click = "onButtonClick", id = R.id.btn_broker_info)
	private View btnBrokerInfo;

	@ViewInject(click = "onButtonClick", id = R.id.btn_broker_info)
	private RelativeLayout brokerInfoRelative;

	@ViewInject(id = R.id.lv_newhouse)
	private NewHouseListView newHouseList;
	@ViewInject(id = R.id.ln_yj_jlzc_log)
	private LinearLayout ln_yj_jlzc_log;
	@ViewInject(id = R.id.ln_youjinbilei)
	private LinearLayout ln_youjinbilei;
	@ViewInject(id = R.id.ln_huxing)
	private LinearLayout ln_huxing;
	@ViewInject(id = R.id.ln_supported)
	private LinearLayout ln_supported;
	@ViewInject(id = R.id.ln_customer_discount)
	private LinearLayout ln_customer_discount;
	@ViewInject(id = R.id.ln_commnity_desc)
	private LinearLayout ln_commnity_desc;
	@ViewInject(id = R.id.new_house_detail_title)
	private TextView new_house_detail_title;

	@ViewInject(click = "onButtonClick", id = R.id.btn_previous)
	private ImageView btnPrevious;

	/**
	 * Assigned in showImageViewPager; the dot listeners created right after it call setCurrentItem
	 * on it.
	 */
	private ViewPager viewPager;
	/**
	 * Shown in onCreate and dismissed when the first request succeeds or fails, so it covers only
	 * the project request.
	 */
	ProgressDialog pd = null;

	// 轮播介绍图片
	private ImageView[] imageViews = null;
	private List<View> navDots = new ArrayList<View>();
	/**
	 * currImageIndex is the selected page; prevImageIndex is the dot that setCurrentNavDot must
	 * grey out on the next change.
	 */
	private int currImageIndex = 0;
	private int prevImageIndex = 0;
	/**
	 * Set from imageList's size when the community reply arrives; the pager's page count and the
	 * number of dots both follow it.
	 */
	private int imageCount = 0;
	private List<CommunityImage> imageList = new ArrayList<CommunityImage>();
	/**
	 * Static, so one list is shared by every instance of this activity, and each community reply
	 * replaces it with that community's image URLs.
	 */
	private static ArrayList<String> imagePagers = null;
	/**
	 * Returned by getImageView for a position outside the cache array.
	 */
	private ImageView noImageView;

	private int projectId;
	private NewHouseInfo newHouseInfo;
	private CommunityInfo communityInfo;
	private HouseUnitParamResponse houseUnit;
	private NewHouseUnitListAdapter newHouseAdapter;

	private FinalBitmap finalBitmap;

	/**
	 * Copied unchanged into every CallRecord that recordCall saves, next to the project id.
	 */
	private int relationType = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newhouse_detail);
        // Without a session id the commission link and the log row are removed from layout, while
        // the rate row is only made invisible and keeps its space.
        if(StringUtils.isEmpty(app.getSid())){
        	txtCommsionRule.setVisibility(8);
        	ln_youjinbilei.setVisibility(View.INVISIBLE);
        	ln_yj_jlzc_log.setVisibility(8);
        }else{
        	txtCommsionRule.setVisibility(View.VISIBLE);

        	ln_youjinbilei.setVisibility(View.VISIBLE);
        	ln_yj_jlzc_log.setVisibility(View.VISIBLE);
        }
        finalBitmap = FinalBitmap.create(this);
        // A missing projectId key reads as 0, which is then used in every URL and extra below.
        projectId = getIntent().getExtras().getInt("projectId");
		// 初始化数据加载动画提示
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中...");
		pd.show();
		String detailUrl = UriUtils.buildAPIUrl("new/house", projectId);
		System.out.println("detailUrl:"+detailUrl);
		final FinalHttp http = new FinalHttp();
		http.get(detailUrl, new BaseAjaxCallBack() {
			public void onSuccess(String data) {
				// When the parsed result is null nothing else is requested and the screen keeps
				// its empty layout.
				newHouseInfo = JsonUtils.jsonToJava(NewHouseInfo.class, data);
				// The spinner is dismissed before the follow-up requests start, so the community
				// and unit sections fill in without one.
				pd.dismiss();
				if (newHouseInfo == null) {
				} else {
					// Reports the view of this project.
					String viewUrl = UriUtils.buildAPIUrl("page/view");
					AjaxParams params = new AjaxParams();
					// An anonymous visitor is reported with an empty sid and uid 0.
					params.put("sid",
							app.getSid() == null ? "" : app.getSid());
					params.put(
							"uid",
							String.valueOf(app.getLoginUser() == null ? 0 : app
									.getLoginUser().getBrokerId()));
					params.put("rid", String.valueOf(projectId));
					// The reply to the view report is ignored.
					http.post(viewUrl, params, new BaseAjaxCallBack());
					String url = UriUtils.buildAPIUrl("community",
							newHouseInfo.getCommunityId());
					Log.v("httpRequest community", url);
					// The community and unit requests run side by side and either may finish
					// first, so each showDetail overload only touches its own views.
					http.get(url, new BaseAjaxCallBack() {
						public void onSuccess(String data) {
							communityInfo = JsonUtils.jsonToJava(
									CommunityInfo.class, data);
							if (communityInfo == null) {
							} else {
								showDetail(communityInfo);
							}
						}
					});
					url = UriUtils.buildAPIUrl("houseunit",
							newHouseInfo.getCommunityId());
					Log.v("httpRequest houseUnit", url);
					http.get(url, new BaseAjaxCallBack() {
						public void onSuccess(String data) {
							houseUnit = JsonUtils.jsonToJava(
									HouseUnitParamResponse.class, data);
							if (houseUnit == null) {
							} else {
								showDetail(houseUnit);
							}
						}
					});
					// The share listener is attached here, after newHouseInfo is set, because
					// showShare reads it without a null check.
					shareNewHouse();
					showDetail(newHouseInfo);
				}
			}

			// On failure the spinner is closed, no follow-up is requested and the screen stays
			// empty.
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				pd.dismiss();
			}
		});
    }


	@SuppressLint("SimpleDateFormat")
	protected void showDetail(NewHouseInfo newHouseInfo) {
		// Dates print as year-month-day; rates drop trailing zeros and keep at most one decimal,
		// so 35.0 shows as "35" and 2.56 as "2.6".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		DecimalFormat ndf = new DecimalFormat("####.#");

		new_house_detail_title.setText(newHouseInfo.getProjectName());
		txtCommissionRule.setText(newHouseInfo.getCommissionRate());
		// An empty average price is shown as 0.
		String avaPrice = "0";
		if (!StringUtils.isEmpty(newHouseInfo.getAveragePrice())) {
			avaPrice = newHouseInfo.getAveragePrice();
		}
		tvAvaPrice.setText("均价：" + avaPrice + "元/平米");
		txtPropertyType.setText(newHouseInfo.getPropertyType());
		txtDeveloper.setText(newHouseInfo.getDeveloper());
		String openDate = "";
		if(newHouseInfo.getOpenDate()!=null){
			openDate = sdf.format(newHouseInfo.getOpenDate());
		}
		String deliverDate = "";
		if(newHouseInfo.getDeliverDate()!=null){
			deliverDate = sdf.format(newHouseInfo.getDeliverDate());
		}
		txtOpenDate.setText(openDate);
		txtDeliverDate.setText(deliverDate);
		txtGreeningRate.setText(ndf.format(newHouseInfo.getGreeningRate()));
		txtVolumeRate.setText(ndf.format(newHouseInfo.getVolumeRate()));
		txtPropertyYear.setText(newHouseInfo.getPropertyYear() + "");
		txtPayment.setText(newHouseInfo.getPayment());
		txtManageFee.setText(newHouseInfo.getManageFee());
		// An empty discount hides its row, but the text is still set so the view always holds the
		// current value.
		if(StringUtils.isEmpty(newHouseInfo.getCustomerDiscount())){
			ln_customer_discount.setVisibility(View.GONE);
		}
		txtCustomerDiscount.setText(newHouseInfo.getCustomerDiscount());
		// A null linkman prints as the text "null" followed by the space.
		txtBrokerLinkman.setText(newHouseInfo.getBrokerLinkman()+" ");
		txtBrokerPhone.setText(newHouseInfo.getBrokerPhone());

	}

	/**
	 * Every image is copied with its path replaced by a full D01 URL. The copies are appended to
	 * imageList, which is not cleared first, while imagePagers is rebuilt from scratch.
	 */
	protected void showDetail(CommunityInfo communityInfo) {
		List<CommunityImage> images = communityInfo.getImages();
		imagePagers = new ArrayList<String>();
		if (images != null) {
			for (CommunityImage image : images) {
				CommunityImage newImage = new CommunityImage();
				newImage.setImageId(image.getImageId());
				newImage.setDefaulted(image.isDefaulted());
				String imageUrl = UriUtils.buildImageUrl(image.getImagePath(),
						image.getImageId(), CommonEnum.ImageSize.D01);
				newImage.setImagePath(imageUrl);
				imageList.add(newImage);
				imagePagers.add(imageUrl);
			}
		}
		noImageView = new ImageView(this);
		noImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		noImageView.setImageResource(R.raw.noimg);
		imageCount = imageList.size();
		// The cache array is sized before the pager is created, because the pager adapter indexes
		// into it.
		imageViews = new ImageView[imageCount];
		showImageViewPager();
		showNavDots();

		txtCommunityName.setText(communityInfo.getCommunity());
		txtRegion.setText(communityInfo.getRegion());
		txtCommunityAddress.setText(communityInfo.getAddress());
		txtPropertyCorp.setText(communityInfo.getPropertyCorp());
		txtBulidType.setText(communityInfo.getPropertyType());
		// Bus and metro get the raw map values first; the loop below overwrites them with
		// markup-stripped text or hides them.
		txtBus.setText(communityInfo.getMoreInfos().get(
				CommonEnum.CommunityMoreInfo.BUS.getValue()));
		txtSubway.setText(communityInfo.getMoreInfos().get(
				CommonEnum.CommunityMoreInfo.METRO.getValue()));
		// Stays true only while no facility entry has text; it decides whether the whole
		// facilities label is hidden.
		boolean supported = true;
		StringBuilder schools = new StringBuilder();
		for (int key : communityInfo.getMoreInfos().keySet()) {
			String title = CommonEnum.CommunityMoreInfo.findLabel(key);
			// Markup is stripped first, so a value holding only tags counts as empty in the checks
			// below.
			String content = Html.fromHtml(communityInfo.getMoreInfos().get(key))
					.toString();

			// An empty description hides its section but, unlike the facility keys, never affects
			// the supported flag.
			if (CommonEnum.CommunityMoreInfo.DESCRIPTION.getValue() == key) {
				if (StringUtils.isEmpty(content)) {
					ln_commnity_desc.setVisibility(View.GONE);
				}
				txtCommnityDesc.setText(content);
			} else if (CommonEnum.CommunityMoreInfo.BUS.getValue() == key) {
				// An empty facility hides both its value and its label and skips to the next key;
				// a non-empty one clears supported.
				if (StringUtils.isEmpty(content)) {
					txtBus.setVisibility(View.GONE);
					findViewById(R.id.lbl_bus).setVisibility(View.GONE);
					continue;
				}
				supported = false;
				txtBus.setText(content);
			} else if (CommonEnum.CommunityMoreInfo.METRO.getValue() == key) {
				if (StringUtils.isEmpty(content)) {
					txtSubway.setVisibility(View.GONE);
					findViewById(R.id.lbl_subway).setVisibility(View.GONE);
					continue;
				}
				supported = false;
				txtSubway.setText(content);
			} else if (CommonEnum.CommunityMoreInfo.SHOPPING.getValue() == key) {
				if (StringUtils.isEmpty(content)) {
					txtSupported02.setVisibility(View.GONE);
					findViewById(R.id.lbl_supported_02).setVisibility(View.GONE);
					continue;
				}
				supported = false;
				txtSupported02.setText(content);
			} else if (CommonEnum.CommunityMoreInfo.BANK.getValue() == key) {
				if (StringUtils.isEmpty(content)) {
					txtSupported03.setVisibility(View.GONE);
					findViewById(R.id.lbl_supported_03).setVisibility(View.GONE);
					continue;
				}
				supported = false;
				txtSupported03.setText(content);
			} else if (CommonEnum.CommunityMoreInfo.HOSPITAL.getValue() == key) {
				if (StringUtils.isEmpty(content)) {
					txtSupported04.setVisibility(View.GONE);
					findViewById(R.id.lbl_supported_04).setVisibility(View.GONE);
					continue;
				}
				supported = false;
				txtSupported04.setText(content);
			} else if (CommonEnum.CommunityMoreInfo.CATERING.getValue() == key) {
				if (StringUtils.isEmpty(content)) {
					txtSupported05.setVisibility(View.GONE);
					findViewById(R.id.lbl_supported_05).setVisibility(View.GONE);
					continue;
				}
				supported = false;
				txtSupported05.setText(content);
			} else if (CommonEnum.CommunityMoreInfo.RECREATION.getValue() == key) {
				if (StringUtils.isEmpty(content)) {
					txtSupported06.setVisibility(View.GONE);
					findViewById(R.id.lbl_supported_06).setVisibility(View.GONE);
					continue;
				}
				supported = false;
				txtSupported06.setText(content);
			} else if (CommonEnum.CommunityMoreInfo.INTERNALSUPPORTING
					.getValue() == key) {
				if (StringUtils.isEmpty(content)) {
					txtSupported07.setVisibility(View.GONE);
					findViewById(R.id.lbl_supported_07).setVisibility(View.GONE);
					continue;
				}
				supported = false;
				txtSupported07.setText(content);
			} else if (CommonEnum.CommunityMoreInfo.CVS.getValue() == key) {
				if (StringUtils.isEmpty(content)) {
					txtSupported08.setVisibility(View.GONE);
					findViewById(R.id.lbl_supported_08).setVisibility(View.GONE);
					continue;
				}
				supported = false;
				txtSupported08.setText(content);
			} else if (CommonEnum.CommunityMoreInfo.OTHERS.getValue() == key) {
				if (StringUtils.isEmpty(content)) {
					txtSupported09.setVisibility(View.GONE);
					findViewById(R.id.lbl_supported_09).setVisibility(View.GONE);
					continue;
				}
				supported = false;
				txtSupported09.setText(content);
			} else if (CommonEnum.CommunityMoreInfo.SCHOOL.getValue() == key) {
				// School texts share one builder, each followed by a double line break. The first
				// is appended and later ones are inserted at the front, so A then B gives
				// "B<br/><br/>A<br/><br/>".
				if (StringUtils.isEmpty(content)) {
					continue;
				}
				if (schools.length() > 0) {
					schools.insert(0, content + "<br/><br/>");
				} else {
					schools.append(content).append("<br/><br/>");
				}
			} else {
				// Unknown keys are added to the same builder only when findLabel gives no label;
				// entries that have a label are dropped.
				if (StringUtils.isEmpty(content)) {
					continue;
				}
				if (StringUtils.isEmpty(title)) {
					schools.append(content);
					schools.append("<br/><br/>");
				}
			}
		}

		// A community with no extra info at all hides the description section.
		if (communityInfo.getMoreInfos().keySet().size() == 0) {
			ln_commnity_desc.setVisibility(View.GONE);
		}
		// When no school or unlabelled entry had text, the whole facilities block and the first
		// facility row are hidden.
		if (StringUtils.isEmpty(schools.toString()))
			ln_supported.setVisibility(View.GONE);
		if (StringUtils.isEmpty(schools.toString())) {
			txtSupported01.setVisibility(View.GONE);
			findViewById(R.id.lbl_supported_01).setVisibility(View.GONE);
		} else {
			supported = false;
			// Every entry ends with the separator, so cutting its length off the end removes only
			// the last one: "A<br/><br/>" becomes "A".
			txtSupported01
					.setText(Html.fromHtml(schools.toString().substring(0,
							schools.length()
									- "<br/><br/>".length())));
		}

		// No facility row had text, so the facilities heading is hidden as well.
		if (supported) {
			findViewById(R.id.lbl_live_supported).setVisibility(View.GONE);
		}

		// The map preview needs communityInfo, which is set just before this method is called.
		showCommunityMap();
	}

	private void showCommunityMap() {
		// A coordinate at or below 0.01 counts as missing, which also hides the map for negative
		// longitudes or latitudes.
		if (communityInfo.getLongitude() > 0.01
				&& communityInfo.getLatitude() > 0.01) {
			// Coordinates are joined as longitude then latitude.
			String imageUrl = UriUtils.buildCommunityMapStaticImageUrl(
					communityInfo.getLongitude() + "," + communityInfo.getLatitude(),
					"");
			finalBitmap.display(ivCommunityPosition, imageUrl);
		} else {
			btnBigMap.setVisibility(View.GONE);
			ivCommunityPosition.setVisibility(View.GONE);
		}
	}

	public void shareNewHouse() {
		btnNewHouseShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The shared link carries the last username and the project id, read at the moment
				// of each tap.
				String urlInfo = "http://m.house-share.example/newhouse/detail.do?u="
						+ app.getLastUsername() + "&id=" + projectId;
				showShare(urlInfo);
			}
		});
	}

	public void showShare(String urlInfo) {
		// The SDK is initialised on every share before the sheet is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 通知栏标题
		oks.setNotification(R.drawable.logo, getString(R.string.app_name));
		// 标题
		oks.setTitle(txtCommunityName.getText().toString());
		// 标题的网络链接
		oks.setTitleUrl(urlInfo);
		String content ;
		// The title segment is included only when the project has a title; otherwise the shorter
		// template with three placeholders is used.
		if(newHouseInfo.getTitle() != null){
			content = "新楼盘【%s】，【%s】【%s】更多热卖楼盘，最低折扣价，详情点击:%s";
			content = String.format(content, newHouseInfo.getProjectName(),newHouseInfo.getCustomerDiscount(),newHouseInfo.getTitle(),urlInfo);
		}else{
			content = "新楼盘【%s】，【%s】更多热卖楼盘，最低折扣价，详情点击:%s";
			content = String.format(content, newHouseInfo.getProjectName(),newHouseInfo.getCustomerDiscount(),urlInfo);
		}
		// 分享文本
		oks.setText(content);

		// 获取楼盘图片url
		List<CommunityImage> images = communityInfo != null ? communityInfo.getImages() : null;
		if (images != null && images.size() > 0) {
			String imageUrl = UriUtils.buildImageUrl(images.get(0).getImagePath(),
					images.get(0).getImageId(), CommonEnum.ImageSize.D01);
			oks.setImageUrl(imageUrl);
		} else {
			String imageUrl = "http://static.house-share.example/broker/images/bg/noimg.jpg";
			oks.setImageUrl(imageUrl);
		}

		oks.setUrl(urlInfo);

		// 分享的评论
		oks.setComment("中国首家和唯一的MLS平台，房地产经纪人专业真实房源共享库");
		// 分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// 分享此内容的网站地址
		oks.setSiteUrl("http://www.house-share.example");
		oks.setSilent(false);
		oks.show(this);
	}

	/**
	 * Dots are built only for two or more images; with one or none the dot strip is made
	 * invisible.
	 */
	private void showNavDots() {
		LinearLayout rl = (LinearLayout) findViewById(R.id.layout_community_dots);
		if (imageCount > 1) {
			for (int i = 0; i < imageCount; i++) {
				View vDot = new View(this);
				vDot.setBackgroundColor(Color.GRAY);
				// The sizes are raw pixels, so the dots look smaller on denser screens.
				LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(8, 8);
				lps.setMargins(2, 0, 2, 0);
				rl.addView(vDot, lps);
				// The tag stores the dot's index, so each dot's click listener can read which page
				// to show from the view it is given.
				vDot.setTag(Integer.valueOf(i));
				vDot.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Integer pos = (Integer) v.getTag();
						viewPager.setCurrentItem(pos);
						setCurrentNavDot(pos);
					}
				});
				navDots.add(vDot);
			}
			// Highlights the dot for the current page once all dots exist, since setCurrentNavDot
			// indexes into navDots.
			setCurrentNavDot(currImageIndex);
		} else {
			rl.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Fills the unit-type list from the unit reply; a null or empty list hides the unit section.
	 */
	protected void showDetail(HouseUnitParamResponse houseUnit) {
		final List<HouseUnitVO> data = houseUnit.getData();
		// A null or empty list from the response hides the unit-type section.
		if(data == null || data.size()==0){
			ln_huxing.setVisibility(View.GONE);
		}
		// The adapter is set even for a null or empty list, but the click listener is attached
		// only when there are rows.
		newHouseAdapter = new NewHouseUnitListAdapter(this, data);
		newHouseList.setAdapter(newHouseAdapter);
		if (data == null || data.size() <= 0)
			return;
		newHouseList.setOnItemClickListener(new NewHouseListView.MyOnItemClickListener() {
			public void onItemClick(ViewGroup parent, View view, int position,
					Object o) {
				Intent intent = new Intent(NewHouseDetailActivity.this,
						HouseUnitDetailActivity.class);
				// The position indexes the list captured when the reply arrived, not the adapter.
				HouseUnitVO info = data.get(position);
				String imageUrl = UriUtils.buildImageUrl(info.getImagePath(),
						info.getUnitId(), CommonEnum.ImageSize.D01);
				String saleType = "在售";
				// Sell status 2 gets the sold-out label; every other value is shown as on sale.
				if (info.getSellStatus() == 2) {
					saleType = "售罄";
				}
				// For 89 m², 3/2/1 rooms and 10 units the tag reads "89平米|3室2厅1卫 |10套|朝" followed
				// by the facing label.
				String summary = info.getBuildArea() + "平米" + "|"
						+ info.getBedRooms() + "室" + "" + info.getLivingRooms()
						+ "厅" + info.getWashRooms() + "卫 |" + info.getUnitCount()
						+ "套" + "|" + "朝"
						+ CommonEnum.Toward.findLabel(info.getToward());
				intent.putExtra("title", info.getUnitName());
				intent.putExtra("imagePath", imageUrl);
				intent.putExtra("purpose",
						CommonEnum.Purpose.findLabel(info.getPurpose()));
				intent.putExtra("tradeType", saleType);
				intent.putExtra("mainUnit", info.getMainUnit());
				intent.putExtra("houseTag", summary);
				intent.putExtra("hotPoint", info.getHotPoint());
				intent.putExtra("projectId", projectId);
				// The phone extra falls back to an empty string when the project record is
				// missing.
				intent.putExtra("phone",
						newHouseInfo != null ? newHouseInfo.getBrokerPhone() : "");
				startActivity(intent);
			}
		});
	}

	private void showImageViewPager() {
		viewPager = (ViewPager) findViewById(R.id.np_community_image);
		viewPager.setAdapter(new PagerAdapter() {

			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Only detaches the page; the view stays in imageViews and is added back when the
				// page is shown again.
				container.removeView(imageViews[position]);
			}

			public Object instantiateItem(ViewGroup container, int position) {
				ImageView v = getImageView(position);
				// A tap opens the full-screen viewer with all image URLs, and only when there is
				// at least one.
				v.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(NewHouseDetailActivity.this,
								PagerViewActivity.class);
						if (imagePagers.size() > 0) {
							intent.putStringArrayListExtra("images", imagePagers);
							startActivity(intent);
						}
					}
				});
				container.addView(v);
				return v;
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			public int getCount() {
				// Pages follow imageCount, which is fixed once the community reply has been
				// handled.
				return imageCount;
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageScrollStateChanged(int pos) {

			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			// Swiping keeps the highlighted dot in step with the page shown.
			public void onPageSelected(int pos) {
				setCurrentNavDot(pos);
			}
		});
	}

	// 设置当前的引导页
	private void setCurrentNavDot(int position) {
		// Moving from page 0 to page 2 greys dot 0, whitens dot 2 and records 2 as the dot to grey
		// next time.
		currImageIndex = position;
		if (imageCount > 1) {
			navDots.get(prevImageIndex).setBackgroundColor(Color.GRAY);
			navDots.get(position).setBackgroundColor(Color.WHITE);
		}
		prevImageIndex = position;
	}

	// 获取显示的图片
	private ImageView getImageView(int position) {
		if (imageViews == null)
			imageViews = new ImageView[imageCount];
		// A position outside the cache array gets the shared no-image view.
		if (position < 0 || position >= imageViews.length)
			return noImageView;
		ImageView v = imageViews[position];
		if (v == null) {
			String imageUrl = imageList.get(position).getImagePath();
			if (imageUrl != null) {
				// The stored URL carries the D01 marker from buildImageUrl; the pager swaps it to
				// B01 and so loads a different variant from the one shared.
				imageUrl = imageUrl.replace("!D01", "!B01");
			}
			System.out.println("imageUrl------->" + imageUrl);
			v = new ImageView(this);
			v.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The view is cached right after its load starts, so later calls reuse it instead of
			// loading again.
			finalBitmap.display(v, imageUrl);
			imageViews[position] = v;
		}
		return v;
	}

	/**
	 * Returns false and saves nothing when no database is available or no user is logged in.
	 */
	private boolean recordCall() {
		FinalDb db = app.getDB();
		if (db == null || app.getLoginUser() == null)
			return false;
		// Each record links the logged-in broker to this project with relationType and the current
		// time.
		CallRecord record = new CallRecord();
		record.setBrokerId(app.getLoginUser().getBrokerId());
		record.setRelationType(relationType);
		record.setRelationId(projectId);
		record.setCreateTime(new Date());
		db.save(record);
		return true;
	}

	/**
	 * Dispatches every click-bound view by id; ids with no case are ignored.
	 */
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.btn_previous:
			finish();
			break;
		case R.id.btn_big_map:
		case R.id.iv_community_position:
			// The map does not open until the community reply has arrived.
			if (communityInfo == null)
				break;
			// The map screen takes a JSON array of positions, here holding the single community
			// position.
			Intent intent = new Intent(this, CommunityMapActivity.class);
			PositionInfo pInfo = new PositionInfo();
			pInfo.setLatitude(communityInfo.getLatitude());
			pInfo.setLongitude(communityInfo.getLongitude());
			pInfo.setTitle(communityInfo.getCommunity());
			intent.putExtra("positionInfos",
					JsonUtils.javaToJson(new PositionInfo[] { pInfo }));
			startActivity(intent);
			break;
		case R.id.btn_callto_broker:
			// The call starts whether or not a record was saved; an unloaded project gives an
			// empty number.
			recordCall();
			Intent callIntent = new Intent(
					Intent.ACTION_CALL,
					Uri.parse("tel://"
							+ (newHouseInfo != null ? newHouseInfo
									.getBrokerPhone() : "")));
			startActivity(callIntent);
			break;
		// The commission, award and reservation screens receive only the project id and load their
		// own data.
		case R.id.txt_commsion_rule:
			Intent commission = new Intent(this, NewHouseCommissionActivity.class);
			commission.putExtra("projectId", projectId);
			startActivity(commission);
			break;
		case R.id.txt_reword:
			Intent awardIntent = new Intent(this, NewHouseAwardActivity.class);
			awardIntent.putExtra("projectId", projectId);
			startActivity(awardIntent);
			break;

		case R.id.btn_reservation:
			Intent reservationIntent = new Intent(this, ReservationActivity.class);
			reservationIntent.putExtra("projectId", projectId);

			// Without a session id the reservation intent goes to DialogUtil.needLogin instead of
			// being started here.
			if (StringUtils.isEmpty(app.getSid())) {
				DialogUtil.needLogin(this, reservationIntent);
			} else {
				startActivity(reservationIntent);
			}
			break;

		default:
			break;
		}
	}
}
