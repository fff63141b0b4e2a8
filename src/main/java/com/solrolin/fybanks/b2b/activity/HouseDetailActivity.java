/*
 * Shows one property listing fetched from a server API. onCreate picks the owner's endpoint or the
 * public one from the "sid" extra, and refreshDetail fetches the listing. Using ids from that
 * listing, refreshDetail then requests a view counter, the community and the broker, and the
 * overloaded showDetail methods fill in each part of the screen. The image pager adapter, the page
 * listener and setCurrentNavDot share imageList, the imageViews cache and navDots. A Handler
 * registered on the application object clears that state and reloads on message 0. Taps go through
 * onButtonClick to call, map, broker, community, edit or cooperation screens, and sharing goes
 * through ShareSDK's one-key dialog.
 */
package com.solrolin.fybanks.b2b.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.BrokerInfo;
import com.solrolin.fybanks.b2b.vo.CallRecord;
import com.solrolin.fybanks.b2b.vo.CommunityInfo;
import com.solrolin.fybanks.b2b.vo.HouseImage;
import com.solrolin.fybanks.b2b.vo.HouseInfo;
import com.solrolin.fybanks.b2b.vo.PositionInfo;
import com.solrolin.fybanks.b2b.vo.QqShortUrlInfo;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class HouseDetailActivity extends BaseActivity {

    static final int SALE_RELATION_TYPE = 1;
    static final int RENT_RELATION_TYPE = 3;

    @ViewInject(id = R.id.tv_house_id)
    private TextView tvHouseId;
    @ViewInject(id = R.id.iv_approve_status)
    private ImageView ivApproveStatus;
    @ViewInject(id = R.id.tv_approve_status)
    private TextView tvApproveStatus;

    @ViewInject(click = "onButtonClick", id = R.id.btn_cooperation)
    private View btnCooperation;
    @ViewInject(click = "onButtonClick", id = R.id.btn_community)
    private View btnCommunity;
    @ViewInject(click = "onButtonClick", id = R.id.btn_broker_info)
    private View btnBrokerInfo;
    @ViewInject(id = R.id.iv_broker_head_image)
    private ImageView ivBrokerHead;

    @ViewInject(click = "onButtonClick", id = R.id.btn_callto_broker)
    private View btnCallToBroker;
    @ViewInject(click = "onButtonClick", id = R.id.btn_edit_house)
    private TextView editHouse;

    @ViewInject(click = "onButtonClick", id = R.id.btn_previous)
    private ImageView btnPrevious;

    @ViewInject(id = R.id.layout_tel_opt)
    private LinearLayout telOptLayout;

    /**
     * This uses the same view id as btnBrokerInfo. In own-listing mode this reference is used to
     * hide the broker row.
     */
    @ViewInject(click = "onButtonClick", id = R.id.btn_broker_info)
    private RelativeLayout brokerInfoRelative;

    @ViewInject(id = R.id.btn_broker_info_detail)
    private LinearLayout btn_broker_info_detail;

    @ViewInject(id = R.id.house_detail)
    private TextView house_detail;

    @ViewInject(click = "onButtonClick", id = R.id.btn_callto_yezhu)
    private LinearLayout btn_callto_yezhu;

    @ViewInject(id = R.id.txt_callto_yezhu)
    private TextView txt_callto_yezhu;

    @ViewInject(click = "onButtonClick", id = R.id.iv_community_position)
    private ImageView ivCommunityPosition;

    @ViewInject(click = "onButtonClick", id = R.id.btn_big_map)
    private TextView btnBigMap;

    @ViewInject(id = R.id.iv_house_exclusive)
    private ImageView ivHouseExclusive;

    @ViewInject(id = R.id.btn_share1)
    private ImageView btnShare1;

    @ViewInject(id = R.id.tv_view_count)
    private TextView tvViewCount;

    /**
     * Looked up again in showImageViewPager on every load, because the reload handler sets it to
     * null.
     */
    private ViewPager viewPager;

    int screenWidth;
    int screenHeight;

    /**
     * Shared by the detail load and the cooperation check. Each of them replaces it with a new
     * dialog before showing one.
     */
    ProgressDialog pd = null;

    /**
     * Cache of pager page views, indexed by page position and filled lazily by getImageView.
     * showDetail(HouseInfo) replaces it with a fresh array sized to the image count.
     */
    private ImageView[] imageViews = null;
    /**
     * Holds one dot view per image, in the same order as imageList, so a page position is also the
     * index of its dot.
     */
    private List<View> navDots = new ArrayList<View>();
    private int currImageIndex = 0;
    /**
     * Index of the dot that is currently white, so setCurrentNavDot can turn it back to gray
     * before highlighting the new one.
     */
    private int prevImageIndex = 0;
    private int imageCount = 0;
    /**
     * Images whose paths have already been converted to full URLs. showDetail appends to this
     * list, so a reload must clear it first, as the handler does.
     */
    private List<HouseImage> imageList = new ArrayList<HouseImage>();
    private int houseId;
    /**
     * Stays 0 when nobody is logged in. The cooperation button compares it with houseBrokerId.
     */
    private int brokerId = 0; // current broker id
    private int houseBrokerId = 0; // house broker id
    private int tradeType = 0;
    /**
     * The owner's mobile number from the listing. When it is empty, the owner-call button shows a
     * failure toast instead of dialing.
     */
    private String phoneNumber = "";

    /**
     * The dot container found in showNavDots. The reload handler empties it and sets it to null.
     */
    private LinearLayout rlLog;

    Resources appResources = null;

    private FinalBitmap finalBitmap;
    /**
     * A placeholder page with a bundled image, returned for any position that has no real image.
     */
    private ImageView noImageView;

    /**
     * The same URLs as imageList, handed to the full-screen viewer together with the tapped
     * position.
     */
    private ArrayList<String> imagePagers = null;
    private HouseInfo houseInfo;
    private CommunityInfo communityInfo;
    private BrokerInfo brokerInfo;
    private QqShortUrlInfo urlInfo;

    /**
     * A non-empty value from the launching intent switches the screen into own-listing mode.
     */
    private String sid = "";
    private String detailUrl;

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

    @ViewInject(id = R.id.ln_supported_01)
    private LinearLayout ln_supported_01;
    @ViewInject(id = R.id.ln_supported_02)
    private LinearLayout ln_supported_02;
    @ViewInject(id = R.id.ln_supported_03)
    private LinearLayout ln_supported_03;
    @ViewInject(id = R.id.ln_supported_04)
    private LinearLayout ln_supported_04;
    @ViewInject(id = R.id.ln_supported_05)
    private LinearLayout ln_supported_05;
    @ViewInject(id = R.id.ln_supported_06)
    private LinearLayout ln_supported_06;
    @ViewInject(id = R.id.ln_supported_07)
    private LinearLayout ln_supported_07;
    @ViewInject(id = R.id.ln_supported_08)
    private LinearLayout ln_supported_08;
    @ViewInject(id = R.id.ln_supported_09)
    private LinearLayout ln_supported_09;

    @ViewInject(id = R.id.txt_bus)
    private TextView txtBus;
    @ViewInject(id = R.id.txt_subway)
    private TextView txtSubway;
    @ViewInject(id = R.id.txt_community_name)
    private TextView txtCommunityName;
    @ViewInject(id = R.id.txt_community_address)
    private TextView txtCommunityAddress;

    @ViewInject(id = R.id.layout_house_detail)
    private LinearLayout houseDetailLayout;

    @ViewInject(id = R.id.txt_seller_divided)
    private TextView txtSellerDivided;
    @ViewInject(id = R.id.txt_buyer_divided)
    private TextView txtBuyerDivided;

    @ViewInject(id = R.id.txt_left_commission)
    private TextView txtLeftCommission;
    @ViewInject(id = R.id.txt_right_commission)
    private TextView txtRightCommission;
    @ViewInject(id = R.id.txt_price_unit)
    private TextView txtPriceUnit;

    @ViewInject(id = R.id.tl_yongjin)
    private TableLayout tl_yongjin;

    @ViewInject(id = R.id.yongjin_title)
    private LinearLayout yongjin_title;

    /**
     * Runs on the thread that created the activity. Message 0 resets every piece of pager and dot
     * state that showDetail appends to, then calls refreshDetail. Without the clear, a reload
     * would duplicate images and dots.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                imagePagers.clear();
                imageList.clear();
                navDots.clear();
                prevImageIndex = 0;
                currImageIndex = 0;
                // viewPager and rlLog may be nulled here because refreshDetail's success path
                // calls showImageViewPager and showNavDots, which look both views up again.
                viewPager.removeAllViews();
                viewPager = null;
                rlLog.removeAllViews();
                rlLog = null;
                refreshDetail();
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_detail1);

        // The commission table is shown only when the application holds a session id.
        if (StringUtils.isEmpty(app.getSid())) {
            tl_yongjin.setVisibility(View.GONE);
            yongjin_title.setVisibility(View.GONE);
        } else {
            tl_yongjin.setVisibility(View.VISIBLE);
            yongjin_title.setVisibility(View.VISIBLE);
        }

        if (app.getLoginUser() != null) {
            this.brokerId = app.getLoginUser().getBrokerId();
        }

        // 消息0会清空当前数据并重新加载详情
        app.setHouseHandler(handler);

        appResources = getResources();
        screenWidth = appResources.getDisplayMetrics().widthPixels;
        screenHeight = appResources.getDisplayMetrics().heightPixels;
        finalBitmap = FinalBitmap.create(this);

        Bundle bundle = getIntent().getExtras();
        // Assumes the launching intent always carries extras. getExtras() returns null otherwise,
        // and this line would throw.
        this.houseId = bundle.getInt("houseId");

        sid = bundle.getString("sid");

        // Own-listing mode hides the broker contact, broker details and share controls, and shows
        // edit and call-owner. The request goes to "house/my/{id}/{sid}" instead of "house/{id}".
        if (sid != null && !sid.equals("")) {
            telOptLayout.setVisibility(View.GONE);
            editHouse.setVisibility(View.VISIBLE);
            btnShare1.setVisibility(View.GONE);
            btn_callto_yezhu.setVisibility(View.VISIBLE);
            brokerInfoRelative.setVisibility(View.GONE);

            btn_broker_info_detail.setVisibility(View.GONE);
            detailUrl = UriUtils.buildAPIUrl("house/my", this.houseId) + "/" + sid;
        } else {
            detailUrl = UriUtils.buildAPIUrl("house", this.houseId);
        }

        // Must come after detailUrl is set, because the request uses it.
        refreshDetail();
    }

    /**
     * The spinner is dismissed only inside the success branch when a listing parses, or in
     * onFailure. The page-view, community and broker requests start only after the listing
     * arrives, because they need its ids.
     */
    private void refreshDetail() {

        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("数据载入中...");
        pd.show();

        final FinalHttp http = new FinalHttp();

        http.get(detailUrl, new BaseAjaxCallBack() {
            public void onSuccess(String data) {

                // Parses the whole response body into a HouseInfo. When the result is null,
                // nothing below runs.
                houseInfo = JsonUtils.jsonToJava(HouseInfo.class, data);

                if (houseInfo != null) {

                    String name = "";

                    if (houseInfo != null) {
                        name = houseInfo.getOwnerName();
                    }

                    txt_callto_yezhu.setText("致电业主:" + name);

                    // phoneNumber also feeds the call-owner button, which checks it for the empty
                    // string.
                    phoneNumber = houseInfo != null ? houseInfo.getMobilephone1() : "";

                    String url = UriUtils.buildAPIUrl("page/view");

                    AjaxParams params = new AjaxParams();

                    // pid is sent as the fixed value 101. sid becomes "" and uid becomes 0 when
                    // there is no session or no logged-in user. rid is this listing's id.
                    params.put("pid", String.valueOf(101));
                    params.put("sid", app.getSid() == null ? "" : app.getSid());
                    params.put("uid", String.valueOf(app.getLoginUser() != null ? app.getLoginUser().getBrokerId()
                            : 0));
                    params.put("rid", String.valueOf(houseInfo.getHouseId()));

                    Log.v("httpRequest page view", url);
                    http.post(url, params, new BaseAjaxCallBack() {
                        public void onSuccess(String data) {
                            try {
                                // The response body is taken to be the count as a decimal number.
                                // An empty body is skipped, and anything unparsable is dropped by
                                // the catch, leaving the text as it was.
                                if (data != null && !data.equals("")) {
                                    setViewCount(Integer.parseInt(data));
                                }
                            } catch (Exception e) {

                            }
                        };
                    });

                    url = UriUtils.buildAPIUrl("community", houseInfo.getCommunityId());

                    Log.v("httpRequest community", url);

                    // The community and broker requests run concurrently, and either callback may
                    // arrive first. Each one stores its result in a field that onButtonClick
                    // checks before using it.
                    http.get(url, new BaseAjaxCallBack() {

                        public void onSuccess(String data) {
                            communityInfo = JsonUtils.jsonToJava(CommunityInfo.class, data);

                            if (communityInfo != null) {
                                showDetail(communityInfo);
                            }
                        }

                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            // If the community can't be loaded, the button that opens the
                            // community screen is hidden.
                            btnCommunity.setVisibility(View.GONE);
                        };
                    });

                    url = UriUtils.buildAPIUrl("broker/regchain", houseInfo.getBrokerId());

                    Log.v("httpRequest broker", url);

                    http.get(url, new BaseAjaxCallBack() {
                        public void onSuccess(String data) {

                            brokerInfo = JsonUtils.jsonToJava(BrokerInfo.class, data);

                            if (brokerInfo != null) {
                                showDetail(brokerInfo);
                            }
                        }
                    });

                    // Only attaches the share button's listener. The listener reads houseInfo when
                    // tapped, and houseInfo is already set at this point.
                    shareHouse(http);

                    showDetail(houseInfo);
                    pd.dismiss();
                }
            }

            public void onFailure(Throwable t, int errorNo, String strMsg) {
                pd.dismiss();
                // CommonEnum.ReturnCode.findLabel turns the error number into text appended to the
                // failure message.
                Toast.makeText(HouseDetailActivity.this, "查询失败！" + CommonEnum.ReturnCode.findLabel(errorNo),
                        Toast.LENGTH_SHORT).show();
                super.onFailure(t, errorNo, strMsg);
            }
        });

    }

    /**
     * Replaces every "0" character in the view's current text with the count in an orange font
     * tag, then renders it as HTML. For example, with a count of 12, "viewed 0 times" becomes
     * "viewed 12 times" with 12 in orange.
     */
    private void setViewCount(int viewCount) {
        String viewCountStr = tvViewCount.getText().toString().replace("0",
                "<font color='#ff6600'>" + viewCount + "</font>");
        tvViewCount.setText(Html.fromHtml(viewCountStr));
    }

    @SuppressLint("SimpleDateFormat")
    protected void showDetail(HouseInfo houseInfo) {

        this.houseBrokerId = houseInfo.getBrokerId();
        this.tradeType = houseInfo.getTradeType();
        // A new list is created on each call, so the full-screen viewer never sees URLs from an
        // earlier load.
        imagePagers = new ArrayList<String>();
        List<HouseImage> images = houseInfo.getImages();

        if (images != null) {
            for (HouseImage image : images) {

                // Copies each image with its path replaced by a URL built at size D01. Both
                // imageList and imagePagers hold that URL.
                HouseImage newImage = new HouseImage();

                newImage.setImageId(image.getImageId());
                newImage.setImageType(image.getImageType());
                newImage.setDefaulted(image.isDefaulted());

                String imageUrl = UriUtils.buildImageUrl(image.getImagePath(), image.getImageId(),
                        CommonEnum.ImageSize.D01);
                newImage.setImagePath(imageUrl);

                imageList.add(newImage);

                imagePagers.add(imageUrl);
            }
        }

        noImageView = new ImageView(HouseDetailActivity.this);
        noImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        noImageView.setImageResource(R.raw.noimg);

        imageCount = imageList.size();
        // A fresh, empty cache of the new size. getImageView fills its slots on demand.
        imageViews = new ImageView[imageCount];

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // The listing id is zero-padded to eight digits, so 1234 is shown as "00001234".
        tvHouseId.setText(String.format("%08d", houseInfo.getHouseId()));
        ((TextView) findViewById(R.id.txt_adv_title)).setText(houseInfo.getAdvTitle());
        ((TextView) findViewById(R.id.txt_total_price)).setText(houseInfo.getTotalPrice() + "");
        ((TextView) findViewById(R.id.txt_create_time)).setText(sdf.format(houseInfo.getCreateTime()));

        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);

        // With no bedrooms and no living rooms, the room-type text is made INVISIBLE, which keeps
        // its space in the layout. Otherwise it shows "N室M厅", for example 3 and 2 give "3室2厅".
        if (houseInfo.getBedRooms() == 0 && houseInfo.getLivingRooms() == 0) {
            ((TextView) findViewById(R.id.txt_room_type)).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) findViewById(R.id.txt_room_type)).setText(houseInfo.getBedRooms() + "室"
                    + houseInfo.getLivingRooms() + "厅");
        }

        ((TextView) findViewById(R.id.txt_toward)).setText(CommonEnum.Toward.findLabel(houseInfo.getToward()));
        ((TextView) findViewById(R.id.txt_build_area)).setText(houseInfo.getBuildArea() + "平");

        // A missing build year leaves the layout's text in place. Once the first check passes,
        // String.valueOf always returns non-null, so the second test adds nothing.
        if (houseInfo.getBuildYear() != null && String.valueOf(houseInfo.getBuildYear()) != null) {
            ((TextView) findViewById(R.id.txt_build_year)).setText(String.valueOf(houseInfo.getBuildYear()));
        }

        ((TextView) findViewById(R.id.txt_decoration_state)).setText(CommonEnum.DecorationState.findLabel(houseInfo
                .getDecorationState()));
        ((TextView) findViewById(R.id.txt_floor)).setText(houseInfo.getHouseFloor() + "/" + houseInfo.getTotalFloor());

        ((TextView) findViewById(R.id.txt_adv_desc)).setText(Html.fromHtml(houseInfo.getAdvDesc()));

        // Picks the price unit. A rental office gets "元/平米.月", any sale gets "万", and every other
        // listing gets "元/月".
        if (houseInfo.getTradeType() == CommonEnum.TradeType.RENT.getValue()
                && houseInfo.getPurpose() == CommonEnum.Purpose.OFFICE.getValue()) {
            txtPriceUnit.setText("元/平米.月");
        } else if (houseInfo.getTradeType() == CommonEnum.TradeType.SALE.getValue()) {
            txtPriceUnit.setText("万");
        } else {
            txtPriceUnit.setText("元/月");
        }

        txtBuyerDivided.setText(String.valueOf(houseInfo.getBuyerDivided()) + "%");
        txtSellerDivided.setText(String.valueOf(houseInfo.getSellerDivided()) + "%");

        txtLeftCommission.setText(String.valueOf(houseInfo.getLeftCommission()) + "%");
        txtRightCommission.setText(String.valueOf(houseInfo.getRightCommission()) + "%");

        // INVISIBLE keeps the badge's space, so the rest of the row doesn't move when the listing
        // is not exclusive.
        if (houseInfo.isExclusiveDelegate()) {
            ivHouseExclusive.setVisibility(View.VISIBLE);
        } else {
            ivHouseExclusive.setVisibility(View.INVISIBLE);
        }

        // 显示图片轮播
        showImageViewPager();

        // 显示图片导航点
        showNavDots();

    }

    /**
     * Fills the community name, address, transport and facilities. A facility row is hidden when
     * its text is empty, and the whole facilities group is hidden when nothing in it was shown. It
     * then draws the static map.
     */
    protected void showDetail(CommunityInfo communityInfo) {

        house_detail.setText(communityInfo.getCommunity());

        if (communityInfo.getCommunity() == null || communityInfo.getCommunity().equals("")) {
            btnCommunity.setVisibility(View.GONE);
        }

        txtCommunityName.setText(communityInfo.getCommunity());
        txtCommunityAddress.setText(communityInfo.getAddress());

        // These first assignments use the raw map values. For keys present in the map, the loop
        // below overwrites them with text stripped of HTML.
        txtBus.setText(communityInfo.getMoreInfos().get(CommonEnum.CommunityMoreInfo.BUS.getValue()));
        txtSubway.setText(communityInfo.getMoreInfos().get(CommonEnum.CommunityMoreInfo.METRO.getValue()));

        // Stays true until some facility, bus, metro or combined entry has text. At the end, a
        // true value hides the group's label and title.
        boolean ifHideGroup = true;
        StringBuilder content = new StringBuilder();
        String labelText;

        for (int key : communityInfo.getMoreInfos().keySet()) {

            // DESCRIPTION entries are skipped here and never shown on this screen.
            if (CommonEnum.CommunityMoreInfo.DESCRIPTION.getValue() != key) {

                labelText = CommonEnum.CommunityMoreInfo.findLabel(key);
                // Html.fromHtml(...).toString() removes the markup, so an entry made only of tags
                // counts as empty below.
                String detailText = Html.fromHtml(communityInfo.getMoreInfos().get(key)).toString();

                if (CommonEnum.CommunityMoreInfo.BUS.getValue() == key) {
                    if (StringUtils.isEmpty(detailText)) {
                        txtBus.setVisibility(View.GONE);
                        findViewById(R.id.lbl_bus).setVisibility(View.GONE);
                    } else {
                        ifHideGroup = false;
                        txtBus.setText(detailText);
                    }
                } else if (CommonEnum.CommunityMoreInfo.METRO.getValue() == key) {
                    if (StringUtils.isEmpty(detailText)) {
                        txtSubway.setVisibility(View.GONE);
                        findViewById(R.id.lbl_subway).setVisibility(View.GONE);
                    } else {
                        ifHideGroup = false;
                        txtSubway.setText(detailText);
                    }
                } else if (CommonEnum.CommunityMoreInfo.SHOPPING.getValue() == key) {
                    if (StringUtils.isEmpty(detailText)) {
                        ln_supported_02.setVisibility(View.GONE);
                    } else {
                        ifHideGroup = false;
                        txtSupported02.setText(detailText);
                    }
                } else if (CommonEnum.CommunityMoreInfo.BANK.getValue() == key) {
                    if (StringUtils.isEmpty(detailText)) {
                        ln_supported_03.setVisibility(View.GONE);
                    } else {
                        ifHideGroup = false;
                        txtSupported03.setText(detailText);
                    }
                } else if (CommonEnum.CommunityMoreInfo.HOSPITAL.getValue() == key) {
                    if (StringUtils.isEmpty(detailText)) {
                        ln_supported_04.setVisibility(View.GONE);
                    } else {
                        ifHideGroup = false;
                        txtSupported04.setText(detailText);
                    }
                } else if (CommonEnum.CommunityMoreInfo.CATERING.getValue() == key) {
                    if (StringUtils.isEmpty(detailText)) {
                        ln_supported_05.setVisibility(View.GONE);
                    } else {
                        ifHideGroup = false;
                        txtSupported05.setText(detailText);
                    }
                } else if (CommonEnum.CommunityMoreInfo.RECREATION.getValue() == key) {
                    if (StringUtils.isEmpty(detailText)) {
                        ln_supported_06.setVisibility(View.GONE);
                    } else {
                        ifHideGroup = false;
                        txtSupported06.setText(detailText);
                    }
                } else if (CommonEnum.CommunityMoreInfo.INTERNALSUPPORTING.getValue() == key) {
                    if (StringUtils.isEmpty(detailText)) {
                        ln_supported_07.setVisibility(View.GONE);
                    } else {
                        ifHideGroup = false;
                        txtSupported07.setText(detailText);
                    }
                } else if (CommonEnum.CommunityMoreInfo.CVS.getValue() == key) {
                    if (StringUtils.isEmpty(detailText)) {
                        ln_supported_08.setVisibility(View.GONE);
                    } else {
                        ifHideGroup = false;
                        txtSupported08.setText(detailText);
                    }
                } else if (CommonEnum.CommunityMoreInfo.OTHERS.getValue() == key) {
                    if (StringUtils.isEmpty(detailText)) {
                        ln_supported_09.setVisibility(View.GONE);
                    } else {
                        ifHideGroup = false;
                        txtSupported09.setText(detailText);
                    }
                } else if (CommonEnum.CommunityMoreInfo.SCHOOL.getValue() == key) {

                    // An empty school entry adds nothing. Otherwise the school text always ends up
                    // at the front of the combined text, followed by a single line break.
                    if (StringUtils.isEmpty(detailText)) {

                    } else {

                        if (content.length() > 0) {
                            content.insert(0, detailText + "<br/>");
                        } else {
                            content.append(detailText + "<br/>");
                        }
                    }
                } else {

                    // Keys not matched above are added only when their label from
                    // CommonEnum.CommunityMoreInfo.findLabel is empty. Unmatched keys that do have
                    // a label are dropped. Their spaced non-breaking-space separators become "、",
                    // and each entry ends with a blank line.
                    if (!StringUtils.isEmpty(detailText)) {
                        if (StringUtils.isEmpty(labelText)) {
                            detailText = detailText.replace(" \u00a0 \u00a0 ", "、");
                            content.append(detailText + "<br/><br/>");
                        }
                    }
                }
            }
        }

        // The combined school and unlabeled text goes in the first facility field, or that field
        // and its label are hidden when nothing was collected.
        if (StringUtils.isEmpty(content.toString())) {
            txtSupported01.setVisibility(View.GONE);
            findViewById(R.id.lbl_supported_01).setVisibility(View.GONE);
        } else {
            ifHideGroup = false;
            // Strips the trailing separator: "<br/><br/>" after other entries, a single "<br/>"
            // when the text ends with the school entry. For example "A<br/><br/>" becomes "A".
            txtSupported01.setText(Html.fromHtml(content.toString().replaceAll("(<br/>)+$", "")));
        }

        if (ifHideGroup) {
            findViewById(R.id.lbl_live_supported).setVisibility(View.GONE);
            findViewById(R.id.lrl_supported_title).setVisibility(View.GONE);
        }

        // 显示小区地图
        showCommunityMap();

    }

    /**
     * Fills the broker's contact and company details, loads the head image at size D03 or shows
     * the bundled placeholder, and sets the approval icon and label from the auth status.
     */
    protected void showDetail(BrokerInfo brokerInfo) {

        ((TextView) findViewById(R.id.txt_broker_name)).setText(brokerInfo.getName());
        ((TextView) findViewById(R.id.txt_broker_phone)).setText(brokerInfo.getMobilephone());
        ((TextView) findViewById(R.id.txt_company)).setText(brokerInfo.getCompany());
        ((TextView) findViewById(R.id.txt_store)).setText(brokerInfo.getStore());

        String headImagePath = brokerInfo.getBrokerHeadImg();
        String imagUrl = "";

        if (StringUtils.isEmpty(headImagePath)) {
            ivBrokerHead.setImageResource(R.raw.noimg);
        } else {
            imagUrl = UriUtils.buildImageUrl(headImagePath, brokerInfo.getBrokerId(), CommonEnum.ImageSize.D03);
            finalBitmap.display(ivBrokerHead, imagUrl);
        }

        // Only the ISPASSED status shows the approved icon. Every other status shows the
        // not-approved icon, while the text label still comes from findLabel.
        if (brokerInfo.getAuthStatus() == CommonEnum.BrokerAuthStatus.ISPASSED.getValue()) {
            ivApproveStatus.setImageResource(R.drawable.ic_stat_approve_yes);
        } else {
            ivApproveStatus.setImageResource(R.drawable.ic_stat_approve_no);
        }

        tvApproveStatus.setText(CommonEnum.BrokerAuthStatus.findLabel(brokerInfo.getAuthStatus()));
    }

    /**
     * Uses the community coordinates, so it must run after communityInfo is set, which
     * showDetail(CommunityInfo) guarantees.
     */
    private void showCommunityMap() {

        // A coordinate counts as present only when both values exceed 0.01. A zero, missing or
        // negative value, for example (0, 0), hides the map and the big-map button.
        if (communityInfo.getLongitude() > 0.01 && communityInfo.getLatitude() > 0.01) {
            // The location string is "longitude,latitude", in that order.
            String url = UriUtils.buildCommunityMapStaticImageUrl(communityInfo.getLongitude() + ","
                    + communityInfo.getLatitude(), "");
            finalBitmap.display(ivCommunityPosition, url);
        } else {

            btnBigMap.setVisibility(View.GONE);
            ivCommunityPosition.setVisibility(View.GONE);
        }

    }

    /**
     * Creates one 8x8-pixel gray dot per image, with 2-pixel side margins, and stores its index as
     * the tag so a tap can move the pager to that page. With no images it adds no dots.
     */
    private void showNavDots() {

        rlLog = (LinearLayout) findViewById(R.id.layout_nav_dots);

        for (int i = 0; i < imageCount; i++) {

            View vDot = new View(HouseDetailActivity.this);
            vDot.setBackgroundColor(Color.GRAY);
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(8, 8);

            lps.setMargins(2, 0, 2, 0);
            rlLog.addView(vDot, lps);

            vDot.setTag(i);
            vDot.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Integer pos = (Integer) v.getTag();
                    viewPager.setCurrentItem(pos);
                    setCurrentNavDot(pos);
                }
            });

            navDots.add(vDot);
        }

        // Highlights the dot for the current index, which is 0 after a fresh load or a reload.
        setCurrentNavDot(currImageIndex);
    }

    /**
     * Sets up the image pager. The adapter always reports at least one page, so a listing with no
     * images still shows the placeholder view.
     */
    private void showImageViewPager() {

        viewPager = (ViewPager) findViewById(R.id.vp_house_image);
        // Keeps one page on each side of the current one alive. The adapter removes pages outside
        // that range in destroyItem.
        viewPager.setOffscreenPageLimit(1);

        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

                // Only cached image views are removed. The placeholder is used only when there are
                // no images, and then the pager has a single page that is never destroyed.
                if (imageViews.length > 0 && imageViews.length > position) {
                    container.removeView(imageViews[position]);
                }

            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {

                // Returns a view cached in imageViews, or the placeholder. Each instantiation sets
                // a new click listener on it.
                View v = getImageView(position);

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(HouseDetailActivity.this, PagerViewActivity.class);

                        // Tapping the placeholder does nothing, because no image URLs exist to
                        // open.
                        if (imagePagers.size() > 0) {
                            intent.putStringArrayListExtra("images", imagePagers);
                            intent.putExtra("position", position);
                            startActivity(intent);
                        }
                    }
                });

                container.addView(v);

                return v;
            }

            @Override
            public int getCount() {
                // For example, with 0 images this reports 1 page, position 0 falls outside the
                // empty imageViews array, and getImageView returns noImageView.
                return imageCount > 0 ? imageCount : 1;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // instantiateItem returns the page view itself as its key, so an identity
                // comparison is enough.
                return arg0 == arg1;
            }

        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pos) {
                setCurrentNavDot(pos);
            }
        });
    }

    /**
     * Records the new current index and moves the white highlight from the previous dot to this
     * one. For example, going from page 0 to page 2 turns dot 0 gray, turns dot 2 white and sets
     * prevImageIndex to 2. With one image or none, the dot colors are left alone.
     */
    private void setCurrentNavDot(int position) {
        currImageIndex = position;
        if (imageCount > 1) {
            navDots.get(prevImageIndex).setBackgroundColor(Color.GRAY);
            navDots.get(position).setBackgroundColor(Color.WHITE);
        }
        prevImageIndex = position;
    }

    /**
     * Lazily builds and caches the image view for a page. Positions outside the cache return the
     * shared placeholder. A cached view is reused each time its page comes back into range, so the
     * bitmap request runs only once per position.
     */
    private ImageView getImageView(int position) {

        // A fallback in case the cache was never created. showDetail normally allocates it before
        // the adapter is attached.
        if (imageViews == null) {
            imageViews = new ImageView[imageCount];
        }

        if (position < 0 || position >= imageViews.length) {
            return noImageView;
        } else {

            ImageView imageView = imageViews[position];

            if (imageView == null) {

                String imageUrl = imageList.get(position).getImagePath();

                if (imageUrl != null) {
                    // The pager swaps every "!D01" in the stored URL for "!B01", so it requests
                    // that variant instead of the one kept in imageList and imagePagers.
                    imageUrl = imageUrl.replace("!D01", "!B01");
                }

                imageView = new ImageView(HouseDetailActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                finalBitmap.display(imageView, imageUrl);
                imageViews[position] = imageView;
            }

            return imageView;
        }
    }

    /**
     * Saves a call log entry tied to this house. Sales get relation type 1 and every other trade
     * type gets 3. Returns false, saving nothing, when no database is available or no user is
     * logged in.
     */
    private boolean recordCall() {

        boolean result = true;
        FinalDb db = app.getDB();

        // Both a database handle and a logged-in user are needed, because the record is saved
        // under that user's broker id.
        if (db == null || app.getLoginUser() == null) {
            result = false;

        } else {

            CallRecord callRecord = new CallRecord();

            callRecord.setBrokerId(app.getLoginUser().getBrokerId());

            if (tradeType == CommonEnum.TradeType.SALE.getValue()) {
                callRecord.setRelationType(SALE_RELATION_TYPE);
            } else {
                callRecord.setRelationType(RENT_RELATION_TYPE);
            }

            // The relation id is the listing id from the launching intent, not the one in the
            // loaded response.
            callRecord.setRelationId(houseId);
            callRecord.setCreateTime(new Date());

            db.save(callRecord);
        }

        return result;
    }

    public void onButtonClick(View v) {

        Intent intent;

        switch (v.getId()) {
        case R.id.btn_previous:
            finish();
            break;
        case R.id.btn_big_map:
        case R.id.iv_community_position:

            if (communityInfo == null) {
                break;
            }

            // The map screen receives a JSON array holding one position, with the community's
            // coordinates and its name as the title.
            intent = new Intent(HouseDetailActivity.this, CommunityMapActivity.class);
            PositionInfo pInfo = new PositionInfo();

            pInfo.setLatitude(communityInfo.getLatitude());
            pInfo.setLongitude(communityInfo.getLongitude());
            pInfo.setTitle(communityInfo.getCommunity());

            intent.putExtra("positionInfos", JsonUtils.javaToJson(new PositionInfo[] { pInfo }));
            startActivity(intent);

            break;
        case R.id.btn_broker_info:

            if (brokerInfo == null) {
                break;
            }

            intent = new Intent(HouseDetailActivity.this, BrokerCenterActivity.class);
            intent.putExtra("targetBrokerId", brokerInfo.getBrokerId());

            startActivity(intent);

            break;
        case R.id.btn_cooperation:

            // This blocks cooperating on your own listing. When nobody is logged in, brokerId is
            // 0, so any listing with a non-zero broker reaches the login check.
            if (brokerId != houseBrokerId) {

                if (StringUtils.isEmpty(app.getSid())) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("该功能需要先登录才能使用,您是否需要登录");
                    builder.setTitle("提醒");
                    builder.setIcon(android.R.drawable.ic_dialog_info);

                    // The positive button slot carries the cancel label and only closes the
                    // dialog, while the negative slot starts the login screen.
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int arg1) {
                            dialog.dismiss();
                        }
                    });
                    // 点击登录按钮监听器
                    builder.setNegativeButton("登录", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            Intent intent = new Intent(HouseDetailActivity.this, LoginActivity.class);
                            // The login screen receives a flag and this listing's id along with
                            // the request.
                            intent.putExtra("housedatail", true);
                            intent.putExtra("houseId", houseId);
                            dialog.dismiss();
                            startActivity(intent);
                        }
                    });

                    builder.create().show();
                    
                } else {

                    // 查询是否已经合作
                    isHaveCooper();
                }
            } else {
                Toast.makeText(HouseDetailActivity.this, "不能够和自己合作！", Toast.LENGTH_SHORT).show();
            }

            break;
        case R.id.btn_community:

            if (houseInfo == null) {
                break;
            }

            intent = new Intent(HouseDetailActivity.this, CommunityDetailActivity.class);
            intent.putExtra("communityId", houseInfo.getCommunityId());

            if (communityInfo != null) {
                intent.putExtra("communityInfo", communityInfo);
            }

            startActivity(intent);
            break;
        case R.id.btn_callto_broker:

            // The call goes ahead whether or not recordCall saved a record.
            recordCall();

            // If the broker hasn't loaded, the tel URI has no number. ACTION_CALL dials directly
            // and needs the phone-call permission.
            intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel://"
                    + (brokerInfo != null ? brokerInfo.getMobilephone() : "")));
            startActivity(intent);

            break;
        case R.id.btn_edit_house:
            if (houseInfo == null) {
                break;
            }
            int tradeType = houseInfo.getTradeType();
            int purpose = houseInfo.getPurpose();

            Intent edit = new Intent();

            // Picks the edit screen from trade type 1 or 2 and purpose 1, 2 or 3, compared as
            // literal codes here.
            if (tradeType == 1 && purpose == 1) {
                edit.setClass(HouseDetailActivity.this, MyEditLiveHouseActivity.class);
            } else if (tradeType == 2 && purpose == 1) {
                edit.setClass(HouseDetailActivity.this, MyEditRentLiveHouseActivity.class);
            } else if (tradeType == 1 && purpose == 2) {
                edit.setClass(HouseDetailActivity.this, MyEditLiveOfficeBuildingActivity.class);
            } else if (tradeType == 1 && purpose == 3) {

                edit.setClass(HouseDetailActivity.this, MyEditLiveBusinessActivity.class);
                edit.putExtra("houseId", houseInfo.getHouseId());

            } else if (tradeType == 2 && purpose == 2) {
                edit.setClass(HouseDetailActivity.this, MyEditRentOfficeBuildingActivity.class);
            } else if (tradeType == 2 && purpose == 3) {

                edit.setClass(HouseDetailActivity.this, MyEditRentBusinessActivity.class);
                edit.putExtra("houseId", houseInfo.getHouseId());

            }

            // Every branch gets the listing id here, including the two business cases that already
            // set it above.
            edit.putExtra("houseId", houseInfo.getHouseId());

            // The community name is passed only once the community request has succeeded.
            if (communityInfo != null) {
                edit.putExtra("community", communityInfo.getCommunity());
            }

            startActivity(edit);
            break;
        case R.id.btn_callto_yezhu:

            // phoneNumber is "" until the listing loads, or when the listing has no owner mobile.
            if (!phoneNumber.equals("")) {
                intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel://" + phoneNumber));
                startActivity(intent);
            } else {
                Toast.makeText(HouseDetailActivity.this, "业主电话获取失败...", Toast.LENGTH_SHORT).show();
            }

            break;
        }
    }

    // 检测当前房源是否已经和这个经济人合作
    public boolean isHaveCooper() {

        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("正在连接...");
        pd.show();

        AjaxParams searchParams = new AjaxParams();

        searchParams.put("houseId", String.valueOf(houseId));
        searchParams.put("targetBrokerId", String.valueOf(0));
        searchParams.put("sid", app.getSid());

        String url = UriUtils.buildAPIUrl("cooperation/havecooper");

        final FinalHttp http = new FinalHttp();
        http.get(url, searchParams, new BaseAjaxCallBack() {

            public void onSuccess(String data) {

                if (data != null && !data.equals("")) {

                    // The body is read as a decimal number. 0 means no cooperation exists yet, so
                    // the cooperation screen opens and this screen finishes. Any other value shows
                    // the "already sent" toast.
                    int result = Integer.valueOf(data);

                    if (result == 0) {
                        // 没有合作信息，可以发起合作
                        Intent intent = new Intent(HouseDetailActivity.this, CooperationHouseInfoActivity.class);
                        intent.putExtra("houseId", houseId);
                        startActivity(intent);
                        pd.dismiss();
                        finish();

                    } else {
                        Toast.makeText(HouseDetailActivity.this, "您已经对此房源发送过合作了！", Toast.LENGTH_SHORT).show();
                        pd.dismiss();
                    }

                }
            }

            public void onFailure(Throwable t, int errorNo, String strMsg) {
                pd.dismiss();

                super.onFailure(t, errorNo, strMsg);
            }
        });

        return false;
    }

    // 分享房源
    public void shareHouse(final FinalHttp http) {

        // Builds the shared link only when tapped, from the last username and this listing's id,
        // so it reflects the values at that moment.
        btnShare1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String jsonUrl = "http://m.house-share.example/house/detail.do" + "?u=" + app.getLastUsername() + "&houseId=" + houseId;

                showShare(jsonUrl);
            }
        });
    }

    /**
     * Fills ShareSDK's one-key share dialog with the listing's title, a promotional text, an image
     * and the given link, then shows it. houseInfo must already be loaded.
     */
    public void showShare(String urlInfo) {

        // The SDK is initialised before a share object is built.
        ShareSDK.initSDK(this);

        OnekeyShare oks = new OnekeyShare();

        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setNotification(R.drawable.logo, getString(R.string.app_name));
        oks.setTitle(houseInfo.getAdvTitle());// 分享要显示的标题
        oks.setTitleUrl(urlInfo);// 显示分享内容中标题的超链接

        String content = "";

        // Math.random() * 2 + 1 falls in [1, 3), so the cast gives 1 or 2, and each message
        // template is picked about half the time.
        int contentInt = (int) (Math.random() * 2 + 1);
        if (contentInt == 1) {
            // 【房源的交易类型，房源标题】，【房源的更多信息的连接】
            content = String.format("在找房子吗，朋友出国，急着出手，全网性价比最高【%s】， 【%s】更多拍卖房、学区房、紧俏房源，点击：%s",
                    CommonEnum.TradeType.findLabel(houseInfo.getTradeType()), houseInfo.getAdvTitle(), urlInfo);
        } else {
            // In String.format, "%%" prints a literal percent sign. The three %s slots are the
            // trade type label, the title and the link.
            content = String.format("据说93%%的人看了会心动的房子【%s】， 【%s】更多拍卖房、学区房、紧俏房源，点击：%s",
                    CommonEnum.TradeType.findLabel(houseInfo.getTradeType()), houseInfo.getAdvTitle(), urlInfo);
        }

        oks.setText(content);

        // The default image is used when the listing has no images. Otherwise the first image is
        // used at size D01, matching the URLs built in showDetail.
        String imageUrl = "http://static.house-share.example/broker/images/bg/noimg.jpg";
        List<HouseImage> images = houseInfo.getImages();

        if (images != null && images.size() > 0) {
            imageUrl = UriUtils.buildImageUrl(images.get(0).getImagePath(), images.get(0).getImageId(),
                    CommonEnum.ImageSize.D01);
            oks.setImageUrl(imageUrl);
        } else {
            oks.setImageUrl(imageUrl);
        }

        // The same link is set as the title link, the content URL and inside the text, so each
        // share target gets a link whichever field it reads.
        oks.setUrl(urlInfo);// 微信分享使用

        oks.setComment("中国首家和唯一的MLS平台，房地产经纪人专业真实房源共享库");// 我对此分享内容的评论,某些平台使用

        oks.setSite(getString(R.string.app_name));// QZone分享完之后返回应用时提示框上显示的名称
        oks.setSiteUrl("http://www.house-share.example");

        oks.setSilent(false);

        oks.show(this);
    }
}
