/*
 * Loads one house listing by houseId, lets the user edit it in a form, and uploads the changes
 * together with its images. onCreate first lets initValable load every option array and create the
 * four image adapters, and only then calls getHouseInfo, because the HTTP callback's detailText
 * and getImagePic index those arrays and refresh those adapters. Single-choice dialogs, two
 * multi-choice dialogs, two date pickers and a two-step region/block picker write the chosen codes
 * into int fields and the chosen text into label views, and getAjaxParams reads both back. Photos
 * are kept in four pairs of lists (the list a grid shows and a list of local picks) that
 * onActivityResult fills from camera and gallery results and that the handler registered with app
 * prunes. Submitting runs the sendMessage validation chain, then sendPic checks photo counts and
 * passes the images and form parameters to UploadImageTask for house/update.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.ImageGridViewAdapter;
import com.solrolin.fybanks.b2b.sendPic.UploadImageTask;
import com.solrolin.fybanks.b2b.util.CommonSdcardUtils;
import com.solrolin.fybanks.b2b.util.DateTimePickDialogUtil1;
import com.solrolin.fybanks.b2b.util.DateUtil;
import com.solrolin.fybanks.b2b.util.HorizontalListView;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.HouseBasicPO;
import com.solrolin.fybanks.b2b.vo.HouseImage;
import com.solrolin.fybanks.b2b.vo.HouseVO;
import com.solrolin.fybanks.b2b.vo.LoginBrokerUser;
import com.solrolin.fybanks.b2b.vo.RegionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * The field app is not declared here, so it comes from OldBaseActivity; this class uses it for the
 * session id, the login user, region lookups and registering its handler.
 */
public class MyEditRentBusinessActivity extends OldBaseActivity {
    /**
     * The click attribute routes taps on this view to the public onClick method below, which
     * finishes the activity.
     */
    @ViewInject(click = "onClick", id = R.id.sale_house_previous)
    private ImageView backImage;
    @ViewInject(id = R.id.tv_title)
    private TextView titleText;
    /**
     * Shows the area as "city region block"; it is filled from the loaded listing and rewritten by
     * regionDialog, and is never sent itself, since the ids travel in regionId and blockId.
     */
    @ViewInject(id = R.id.sale_shops_area)
    private TextView sale_houseEdit;
    @ViewInject(id = R.id.sale_shops_type)
    private TextView shopSpinner;
    @ViewInject(id = R.id.sale_shops_delegate_type)
    private TextView delegateText;
    @ViewInject(id = R.id.rent_shops_address)
    private EditText addressEdit;
    @ViewInject(id = R.id.sale_shops_price_yuan_month)
    private EditText propertyPriceEdit;
    @ViewInject(id = R.id.sale_shops_second_type)
    private TextView houseSpinner;
    /**
     * Shows the labels chosen in the support dialog, while the matching bitmask is kept in peitao.
     */
    @ViewInject(id = R.id.et_rent_shops_supporting)
    private TextView rent_shops_supporting;
    /**
     * Its text, not the target field, is what getAjaxParams sends as targetFormat, so btnListener2
     * must write the final selection here.
     */
    @ViewInject(id = R.id.et_rent_shops_target)
    private TextView targetEdit;
    @ViewInject(id = R.id.rent_shops_now)
    private TextView transferSpinner;
    @ViewInject(id = R.id.rent_shops_kanfang)
    private TextView kanfangSpinner;
    @ViewInject(id = R.id.rent_jiaofangshijian)
    private TextView giveHouseDateEdit;
    @ViewInject(id = R.id.rent_deverleper)
    private EditText developersEdit;
    @ViewInject(id = R.id.rent_house_year)
    private EditText houseYearEdit;
    @ViewInject(id = R.id.sale_shops_price)
    private EditText saleText;
    @ViewInject(id = R.id.sale_shops_area_square)
    private EditText squareText;
    @ViewInject(id = R.id.sale_shops_high_num)
    private EditText houseFloorEdit;
    @ViewInject(id = R.id.sale_shops_high_count_num)
    private EditText totalFloorEdit;
    @ViewInject(id = R.id.sale_shops_decoration)
    private TextView decorationSpinner;
    @ViewInject(id = R.id.sale_shops_cut_spart_type)
    private TextView cutSpinner;
    @ViewInject(id = R.id.sale_shops_payment_type)
    private TextView sale_shops_payment_type;
    /**
     * getAjaxParams sends this label's text as propertyYear, so whatever alertcqDialog shows here
     * is the value that reaches the server.
     */
    @ViewInject(id = R.id.rent_shops_chanquan)
    private TextView yearSpinner;
    @ViewInject(id = R.id.sale_shops_transfer)
    private TextView sale_shops_transfer;
    @ViewInject(id = R.id.sale_shops_name)
    private EditText shopNameEdit;
    @ViewInject(id = R.id.sale_shops_title)
    private EditText titleEdit;
    @ViewInject(id = R.id.sale_house_descripe)
    private TextView descripeEdit;
    @ViewInject(id = R.id.sale_shops_name2)
    private EditText ownerNameEdit;
    @ViewInject(id = R.id.sale_shops_phone)
    private EditText mobilephone1Edit;
    @ViewInject(id = R.id.sale_shops_before_home)
    private EditText leftCommissionEdit;
    @ViewInject(id = R.id.sale_shops_next_home)
    private EditText rightCommissionEdit;
    @ViewInject(id = R.id.sale_shops_seller_man)
    private EditText sellerDividedEdit;
    @ViewInject(id = R.id.sale_shops_buy_man)
    private EditText buyerDividedEdit;
    @ViewInject(id = R.id.sale_shops_validity)
    private TextView validityEdit;
    @ViewInject(id = R.id.sale_shops_remark2)
    private TextView remarkEdit;

    // shineimap
    @ViewInject(id = R.id.btn_image_shops_indoor_pic)
    private ImageButton indoorImageBtn;
    @ViewInject(id = R.id.grid_shops_indoor)
    private HorizontalListView indoorLiveGrid;
    @ViewInject(id = R.id.btn_image_shops_household)
    private ImageButton houseHoldImageBtn;
    @ViewInject(id = R.id.grid_shops_household)
    private HorizontalListView houseHoldLiveGrid;
    @ViewInject(id = R.id.btn_image_shops_identity_card)
    private ImageButton identityImageBtn;
    @ViewInject(id = R.id.grid_shops_identity_card)
    private HorizontalListView identityLiveGrid;
    @ViewInject(id = R.id.btn_image_shops_proxy)
    private ImageButton proxyImageBtn;
    @ViewInject(id = R.id.grid_shops_proxy)
    private HorizontalListView proxyLiveGrid;

    /**
     * Each ln_N row is a tap target that initValable wires to a picker or dialog; the rows hold no
     * data of their own.
     */
    @ViewInject(id = R.id.ln_1)
    private LinearLayout ln_1;
    @ViewInject(id = R.id.ln_2)
    private LinearLayout ln_2;
    @ViewInject(id = R.id.ln_3)
    private LinearLayout ln_3;
    @ViewInject(id = R.id.ln_4)
    private LinearLayout ln_4;
    @ViewInject(id = R.id.ln_5)
    private LinearLayout ln_5;
    @ViewInject(id = R.id.ln_6)
    private LinearLayout ln_6;
    @ViewInject(id = R.id.ln_7)
    private LinearLayout ln_7;
    @ViewInject(id = R.id.ln_8)
    private LinearLayout ln_8;
    @ViewInject(id = R.id.ln_9)
    private LinearLayout ln_9;
    @ViewInject(id = R.id.ln_10)
    private LinearLayout ln_10;
    @ViewInject(id = R.id.ln_11)
    private LinearLayout ln_11;
    @ViewInject(id = R.id.ln_12)
    private LinearLayout ln_12;
    @ViewInject(id = R.id.ln_13)
    private LinearLayout ln_13;
    @ViewInject(id = R.id.ln_14)
    private LinearLayout ln_14;
    @ViewInject(id = R.id.ln_15)
    private LinearLayout ln_15;

    /**
     * Routed through onClick, which starts sendMessage validation and, if it passes, the upload.
     */
    @ViewInject(click = "onClick", id = R.id.btn_sale_shops_submit)
    private Button submitBtn;

    /**
     * Null until getHouseInfo succeeds; the form is populated only from the instance parsed in
     * that callback.
     */
    private HouseVO houseVO;
    /**
     * The inflated content of the picture-source popup; builderAdapter replaces it on every call,
     * and getPicBtn looks up its buttons straight afterwards.
     */
    private View view;
    private Dialog pop;

    // pic
    private List<String> shineiListStr = new ArrayList<String>();
    /**
     * Each kind of image has two lists: the one without SDcard is what the grid adapter shows and
     * what sendPic uploads (server paths and picked files), the SDcard one is the local selection
     * handed to TakePicActivity as its starting state.
     */
    private List<String> shineiSDcardListStr = new ArrayList<String>();
    private List<String> huxingListStr = new ArrayList<String>();
    private List<String> huxingSDcardListStr = new ArrayList<String>();
    private List<String> fangListStr = new ArrayList<String>();
    private List<String> fangSDcardListStr = new ArrayList<String>();
    private List<String> daiListStr = new ArrayList<String>();
    private List<String> daiSDcardListStr = new ArrayList<String>();

    /**
     * Each adapter wraps the matching display list, so changing that list and calling
     * notifyDataSetChanged is enough to refresh its grid.
     */
    private ImageGridViewAdapter gridLiveHouseAdapter;
    private ImageGridViewAdapter gridLivehouseHoldAdapter;
    private ImageGridViewAdapter gridLiveIdentityAdapter;
    private ImageGridViewAdapter gridLiveProxyAdapter;

    /**
     * Defaults to 0 when the intent carries no houseId extra; it is sent back unchanged as the
     * houseId parameter on update.
     */
    private int houseId = 0;
    private int regionId = 0;
    /**
     * Zero means no block chosen; sendMessage refuses to submit until this holds an id of at least
     * 10000000.
     */
    private int blockId = 0;
    /**
     * Holds the targetFormat string from the server only for initTarget; later edits change
     * targetEdit, not this field.
     */
    private String target = "";

    /**
     * Kept as fields so the item listeners in regionDialog can dismiss the dialog that invoked
     * them.
     */
    private AlertDialog alertBlock = null;
    private AlertDialog alert = null;
    private String[] shopsType;
    private String[] delegateType, nameJS;
    private String[] transferType, kanfangType;
    private String[] cutType;// 分割类型
    private String[] decorationType;// 装修

    /**
     * Stored 1-based, with 0 meaning no shop type, matching how detailText indexes shopsType with
     * sptype - 1.
     */
    private int sptype = 1;// 商铺类型
    /**
     * Today's date, captured once in setDateTime, used only to seed the delegation end date
     * picker.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private String[] rent_payType;// 付款方式
    private String[] shopsTransfer;// 转让状态

    /**
     * Shared by every picker; each dialog method overwrites it just before building its dialog,
     * and areaSelectDialog sets it just before regionDialog reads it.
     */
    private String title;
    /**
     * Path of the file the camera was told to write, kept across the camera round trip so
     * onActivityResult can add it to a grid; it starts empty so a camera result before any launch
     * adds nothing.
     */
    private String filePath = "";
    /**
     * Each single-choice dialog is stored in its own field so that its item listener can dismiss
     * it after recording the pick.
     */
    private Dialog alertspDialog;
    private Dialog alertWtlxDialog;
    private Dialog alertjsDialog;
    private Dialog alertxzDialog;
    private Dialog alertkfDialog;
    private Dialog alertcqDialog;
    private Dialog alertfgDialog;
    private Dialog alertzxDialog;
    private Dialog alertpayDialog;
    private Dialog alertzrDialog;


    /**
     * Created anew by each getHouseInfo call and used only for the detail request.
     */
    private FinalHttp http;


    /**
     * Registered with app in onCreate; a message carries an imagePath and a what code that picks
     * the image list to remove it from.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The what codes 0, 2, 4 and 6 are the same msg values sendPagerPic hands to
            // PagerImageActivity for the four grids; any other code is ignored.
            Bundle data = msg.getData();
            String imagePath = data.getString("imagePath");
            switch (msg.what) {
                case 0:
                    // Only the display list loses the path; the matching SDcard list keeps it
                    // until the next gallery result rebuilds that list.
                    shineiListStr.remove(imagePath);
                    gridLiveHouseAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    huxingListStr.remove(imagePath);
                    gridLivehouseHoldAdapter.notifyDataSetChanged();
                    break;
                case 4:
                    fangListStr.remove(imagePath);
                    gridLiveIdentityAdapter.notifyDataSetChanged();
                    break;
                case 6:
                    daiListStr.remove(imagePath);
                    gridLiveProxyAdapter.notifyDataSetChanged();
                    break;

            }

        }
    };

    /**
     * Order matters: initValable must load the option arrays and create the adapters before
     * getHouseInfo's callback indexes the arrays and refreshes the adapters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rent_business_house);
        // Registers this activity's handler with app so that image removal messages reach the
        // lists below.
        app.setHandler(handler);
        houseId = getIntent().getIntExtra("houseId", 0);
        setDateTime();
        initValable();
        getHouseInfo();
    }

    /**
     * Calendar.MONTH is 0-based, so mMonth for March is 2; the ln_15 listener adds 1 when it
     * builds the date string.
     */
    private void setDateTime() {
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Asynchronous GET: the form stays empty until onSuccess runs, and a failure only shows a
     * toast, leaving houseVO null.
     */
    private void getHouseInfo() {
        String detailUrl = UriUtils.buildAPIUrl("house/all");
        // The session id and houseId are appended as query parameters, so a houseId of 0 is still
        // sent when the extra was missing.
        detailUrl += "?sid=" + app.getSid() + "&houseId=" + houseId;
        http = new FinalHttp();
        http.get(detailUrl, new BaseAjaxCallBack() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // If parsing yields null nothing on screen changes, and the fields keep their
                // defaults, such as wttype 3.
                houseVO = JsonUtils.jsonToJava(HouseVO.class, data);
                if (houseVO != null) {
                    getImagePic(houseVO.getImages());
                    detailText(houseVO);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Shows the label that CommonEnum.ReturnCode finds for the error number next to a
                // failure message.
                Toast.makeText(MyEditRentBusinessActivity.this, "查询失败！" + CommonEnum.ReturnCode.findLabel(errorNo), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sorts the server images into the display lists by imageType; a null or empty list leaves the
     * grids untouched and skips the refresh.
     */
    private void getImagePic(List<HouseImage> images) {
        if (images != null && images.size() > 0) {
            for (HouseImage image : images) {
                if (image.getImageType() == 1) {
                    shineiListStr.add(image.getImagePath());
                } else if (image.getImageType() == 2) {
                    huxingListStr.add(image.getImagePath());
                } else if (image.getImageType() == 3) {
                    // Type 3 covers two grids: the first type 3 image goes to fangListStr and any
                    // later one to daiListStr, so images A then B give fang [A] and dai [B], and
                    // sendPic recombines them in that order.
                    if (fangListStr.size() == 0) {
                        fangListStr.add(image.getImagePath());
                    } else {
                        daiListStr.add(image.getImagePath());
                    }
                }
            }
            // All four adapters are refreshed together because one pass over the images can touch
            // any of the lists.
            gridLiveHouseAdapter.notifyDataSetChanged();
            gridLivehouseHoldAdapter.notifyDataSetChanged();
            gridLiveIdentityAdapter.notifyDataSetChanged();
            gridLiveProxyAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Picker codes shared between detailText, the dialogs and getAjaxParams; wttype starts at 3,
     * which sendMessage treats as no delegate type, and kf starts at 1.
     */
    private int js, wttype = 3, xz, kf = 1, cq, fg, zx, pay, zr, peitao;

    /**
     * Copies the listing into the form; each code field is stored alongside its label, so a
     * listing the user never touches is sent back with the codes it arrived with.
     */
    private void detailText(HouseVO houseVO) {
        sale_houseEdit.setText(houseVO.getCityName() + " " + houseVO.getRegionName() + " " + houseVO.getBlockName());
        HouseBasicPO houseBasicPO = houseVO.getHouseBasicPO();
        regionId = houseBasicPO.getRegionId();
        blockId = houseBasicPO.getBlockId();
        addressEdit.setText(houseVO.getHouseShopInfoPO().getAddress());
        sptype = houseVO.getHouseShopInfoPO().getShopType();// 商铺类型
        // A stored 0 means unset and leaves the label blank; otherwise the 1-based code maps to
        // shopsType, so code 2 shows shopsType[1].
        if (sptype == 0) {
            shopSpinner.setText("");// 商铺类型
        } else {
            shopSpinner.setText(shopsType[sptype - 1]);// 商铺类型
        }
        wttype = houseVO.getHouseBrokerPO().getExclusiveDelegate();
        // Unlike most codes, the delegate type is 0-based and indexes delegateType directly with
        // no blank case.
        delegateText.setText(delegateType[wttype]);
        js = houseVO.getHouseResidenceInfoPO().getNewOldState();// 新旧程度
        if (js == 0) {
            houseSpinner.setText("");
        } else {
            houseSpinner.setText(nameJS[js - 1]);// 新旧程度
        }

        // The support selection arrives as a bitmask integer; 0 means nothing selected and skips
        // restoring the checkboxes.
        peitao = houseVO.getHouseResidenceInfoPO().getFacilities();// 配套
        if (peitao > 0) {
            initPeiTao(peitao);// 配套初始化选中
        }
        target = houseVO.getHouseShopInfoPO().getTargetFormat();// 目标业态
        // initTarget restores the checkboxes from the comma-separated names, and an empty string
        // skips both that and the label.
        if (target.length() > 0) {
            initTarget(target);// 目标业态初始化选中
            targetEdit.setText(target);// 目标业态
        }
        xz = houseVO.getHouseShopInfoPO().getCurrentStatus();// 现状
        if (xz == 0) {
            transferSpinner.setText("");
        } else {
            transferSpinner.setText(transferType[xz - 1]);// 现状
        }

        kf = houseVO.getHouseBrokerPO().getLookHouse();
        if (kf == 0) {
            kanfangSpinner.setText("");
        } else {
            kanfangSpinner.setText(kanfangType[kf - 1]);// 看房类型
        }
        // Numbers are turned into text by appending an empty string, so a numeric 0 from the
        // server shows as "0" rather than blank.
        houseYearEdit.setText(houseVO.getHouseShopInfoPO().getShopYear() + "");// 商铺房龄
        if (houseVO.getHouseShopInfoPO().getGiveHouseDate() != null) {
            giveHouseDateEdit.setText(DateUtil.format(DateUtil.ISO_DATE_FORMAT, houseVO.getHouseShopInfoPO().getGiveHouseDate()));// 交房时间
        }
        developersEdit.setText(houseVO.getHouseShopInfoPO().getDevelopers());// 开发商
        cq = houseVO.getHouseShopInfoPO().getPropertyYear();// 产权
        // Property years are shown as the raw number, and 0 leaves whatever text the view already
        // had.
        if (cq != 0)
            yearSpinner.setText(cq + "");// 产权
        saleText.setText(houseVO.getHouseRentPricePO().getMonthPrice() + "");// 租金
        squareText.setText(houseBasicPO.getBuildArea() + "");// 建筑面积
        fg = houseVO.getHouseShopInfoPO().getSeperate();// 分割类型
        // The split type is 0-based like the delegate type, so fg indexes cutType directly.
        cutSpinner.setText(cutType[fg]);
        houseFloorEdit.setText(houseBasicPO.getHouseFloor() + "");// 楼层所在层
        totalFloorEdit.setText(houseBasicPO.getTotalFloor() + "");// 楼层总数
        zx = houseBasicPO.getDecorationState();// 装修
        if (zx == 0) {
            decorationSpinner.setText("");
        } else {
            decorationSpinner.setText(decorationType[zx - 1]);// 装修
        }
        propertyPriceEdit.setText(houseVO.getHouseRentPricePO().getPropertyPrice() + "");// 物业费
        pay = houseVO.getHouseRentPricePO().getPaymentType();// 付款方式
        if (pay != 0) {
            sale_shops_payment_type.setText(rent_payType[pay - 1]);// 付款方式
        }
        zr = houseVO.getHouseShopInfoPO().getTransfer();// 商铺是否转让
        // The transfer flag is also 0-based and indexes shopsTransfer directly.
        sale_shops_transfer.setText(shopsTransfer[zr]);// 商铺是否转让
        shopNameEdit.setText(houseVO.getHouseShopInfoPO().getShopName());// 商铺名称
        titleEdit.setText(houseVO.getHouseAdvPO().getTitle());// 标题
        // The description may hold HTML; Html.fromHtml strips the markup so only plain text is
        // shown and later sent back.
        String descripe = Html.fromHtml(houseVO.getHouseAdvPO().getDescription()).toString();
        descripeEdit.setText(descripe);// 房源描述
        ownerNameEdit.setText(houseVO.getHouseOwnerPO().getOwnerName());// 业主姓名
        mobilephone1Edit.setText(houseVO.getHouseOwnerPO().getMobilephone1());// 业主手机号码
        leftCommissionEdit.setText(houseVO.getHouseBrokerPO().getLeftCommission() + "");// 上家佣金
        rightCommissionEdit.setText(houseVO.getHouseBrokerPO().getRightCommission() + "");// 下家佣金
        sellerDividedEdit.setText(houseVO.getHouseBrokerPO().getSellerDivided() + "");// 卖方经纪人
        buyerDividedEdit.setText(houseVO.getHouseBrokerPO().getBuyerDivided() + "");// 买方经纪人
        if (houseVO.getHouseBrokerPO().getDelegateEndDate() != null) {
            validityEdit.setText(DateUtil.format(DateUtil.ISO_DATE_FORMAT, houseVO.getHouseBrokerPO().getDelegateEndDate()));// 委托书有效期结束时间
        }
        remarkEdit.setText(houseVO.getHouseAdvPO().getMemo());// 备注
        // The description and remark views are edited in EditTextActivity rather than in place;
        // request codes 24 and 25 tell onActivityResult which view gets the returned content.
        descripeEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyEditRentBusinessActivity.this, EditTextActivity.class);
                intent.putExtra("title", "房源描述");
                intent.putExtra("text", descripeEdit.getText().toString());
                intent.putExtra("isdescripe", true);
                // Only this request passes isdescripe, so EditTextActivity can treat the
                // description differently from the remark.
                startActivityForResult(intent, 24);
            }
        });
        remarkEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyEditRentBusinessActivity.this, EditTextActivity.class);
                intent.putExtra("title", "备注");
                intent.putExtra("text", remarkEdit.getText().toString());
                startActivityForResult(intent, 25);
            }
        });
    }

    /***
     * 配套
     *
     * @param peitao
     */
    private void initPeiTao(int peitao) {
        // Reads the mask as a string of digits, character i standing for support item i, in the
        // same left-to-right order btnListener writes; if btnListener produced 257 from items 0
        // and 8, a nine-digit form "100000001" marks those two again.
        char[] pt2 = StringUtils.convertToBinary(peitao, supportSelected.length).toCharArray();
        String selectedStr = "";
        for (int i = 0; i < pt2.length; i++) {
            if (pt2[i] == '1') {
                selectedStr += " " + getResources().getStringArray(R.array.support_type)[i] + ",";
                supportSelected[i] = true;
            }
        }
        // Each name is added as " name," so the last comma is cut; items A and B give " A, B",
        // keeping the leading space.
        if (selectedStr.length() != 0) {
            rent_shops_supporting.setText(selectedStr.substring(0, selectedStr.length() - 1));
        }
    }

    /**
     * 目标业态
     *
     * @param target
     */
    private void initTarget(String target) {
        // Matches each stored name against the target_type array after trimming, which absorbs the
        // leading spaces btnListener2 adds, so " A, B" restores the checkboxes for A and B.
        String[] tar = target.split(",");
        String[] pts = getResources().getStringArray(R.array.target_type);
        String pt = null;
        for (int i = 0; i < pts.length; i++) {
            pt = pts[i];
            for (int j = 0; j < tar.length; j++) {
                // Only sets flags to true and never clears them, so it relies on targetSelected
                // starting all false.
                if (pt.trim().equals(tar[j].trim())) {
                    targetSelected[i] = true;
                }
            }
        }
    }

    /**
     * Loads each option array before wiring its row, and creates all four image adapters;
     * detailText and getImagePic depend on both being done first.
     */
    private void initValable() {
        // 城市区域 dialog
        ln_1.setOnClickListener(new OnClickListener() {
            // The area picker needs a logged-in user with a nonzero city id; a missing user does
            // nothing, and a zero city id asks the user to log in again.
            public void onClick(View v) {
                LoginBrokerUser user = app.getLoginUser();
                if (user != null) {
                    if (user.getCityId() != 0) {
                        areaSelectDialog(user.getCityId(), user.getCityName());
                    } else {
                        Toast.makeText(MyEditRentBusinessActivity.this, "请在重新登录一次...", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // 商铺类型
        shopsType = getResources().getStringArray(R.array.shops_type);
        // Each single-choice row passes its array to a dialog method that records the chosen index
        // in a code field and the chosen text in the row's label.
        ln_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertspDialog(shopsType);
            }
        });
        // 委托类型delegate_type
        delegateType = getResources().getStringArray(R.array.delegate_type);
        ln_3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertWtlxDialog(delegateType);
            }
        });
        // 一手二手 house_type
        nameJS = getResources().getStringArray(R.array.house_type);
        ln_4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertjsDialog(nameJS);
            }
        });

        ln_5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The support dialog is built over supportSelected, so it opens with the flags
                // restored by initPeiTao or left by a previous opening.
                AlertDialog.Builder builder = new AlertDialog.Builder(MyEditRentBusinessActivity.this);  //先得到构造器  
                builder.setTitle("配套"); //设置标题  
                // Ticks are written into supportSelected at once, but peitao and the label change
                // only when the positive button runs btnListener; closing another way keeps the
                // ticks but not the mask.
                builder.setMultiChoiceItems(R.array.support_type, supportSelected, mutiListener);
                builder.setPositiveButton("确定", btnListener);
                AlertDialog dialog = builder.create(); //创建对话框  
                dialog.show(); //显示对话框  
            }
        });

        ln_6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MyEditRentBusinessActivity.this);  //先得到构造器  
                builder.setTitle("目标业态"); //设置标题  
                // Same pattern as the support dialog, with targetSelected and btnListener2
                // producing the comma-separated text in targetEdit.
                builder.setMultiChoiceItems(R.array.target_type, targetSelected, mutiListener2);
                builder.setPositiveButton("确定", btnListener2);
                AlertDialog dialog = builder.create(); //创建对话框  
                dialog.show(); //显示对话框  

            }
        });
        // 现状
        transferType = getResources().getStringArray(R.array.transfer_type);
        ln_7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertxzDialog(transferType);
            }
        });
        // 看房
        kanfangType = getResources().getStringArray(R.array.kanfang_type);
        ln_8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertkfDialog(kanfangType);
            }
        });

        ln_9.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seeds the date picker with the handover date already shown, and hands it
                // giveHouseDateEdit as its target view.
                DateTimePickDialogUtil1 dateTimePicKDialog = new DateTimePickDialogUtil1(
                        MyEditRentBusinessActivity.this, giveHouseDateEdit.getText().toString());
                dateTimePicKDialog.dateTimePicKDialog(giveHouseDateEdit);
            }
        });
        // 产权
        yearType = getResources().getStringArray(R.array.year_type);
        ln_10.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertcqDialog(yearType);
            }
        });
        // 分割类型
        cutType = getResources().getStringArray(R.array.cut_type);
        ln_11.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertfgDialog(cutType);
            }
        });

        // 装修decoration_type
        decorationType = getResources().getStringArray(R.array.decoration_type);
        ln_12.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertzxDialog(decorationType);
            }
        });

        // payType 付款方式
        rent_payType = getResources().getStringArray(R.array.rent_pay_type);
        ln_13.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertpayDialog(rent_payType);
            }
        });
        // 商铺是否转让
        shopsTransfer = getResources().getStringArray(R.array.shops_transfer);
        ln_14.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertzrDialog(shopsTransfer);
            }
        });

        // 委托有效期结束时间
        ln_15.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a zero-padded yyyy-MM-dd string from today's date; with mMonth 2 and mDay
                // 5 it ends in -03-05, since the 0-based month gets 1 added before padding.
                String current = (mYear + "-") + (mMonth + 1 < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1)) + "-"
                        + (mDay < 10 ? ("0" + mDay) : mDay);
                DateTimePickDialogUtil1 dateTimePicKDialog = new DateTimePickDialogUtil1(
                        MyEditRentBusinessActivity.this, current);
                dateTimePicKDialog.dateTimePicKDialog(validityEdit);
            }
        });

        // shineimap
        gridLiveHouseAdapter = new ImageGridViewAdapter(MyEditRentBusinessActivity.this, shineiListStr);
        // Each grid shares gridListener for opening the pager and each add button shares listener,
        // both of which branch on the view id.
        indoorLiveGrid.setAdapter(gridLiveHouseAdapter);
        indoorLiveGrid.setOnItemClickListener(gridListener);
        indoorImageBtn.setOnClickListener(listener);

        gridLivehouseHoldAdapter = new ImageGridViewAdapter(MyEditRentBusinessActivity.this, huxingListStr);
        houseHoldLiveGrid.setAdapter(gridLivehouseHoldAdapter);
        houseHoldLiveGrid.setOnItemClickListener(gridListener);
        houseHoldImageBtn.setOnClickListener(listener);

        gridLiveIdentityAdapter = new ImageGridViewAdapter(MyEditRentBusinessActivity.this, fangListStr);
        identityLiveGrid.setAdapter(gridLiveIdentityAdapter);
        identityLiveGrid.setOnItemClickListener(gridListener);
        identityImageBtn.setOnClickListener(listener);

        gridLiveProxyAdapter = new ImageGridViewAdapter(MyEditRentBusinessActivity.this, daiListStr);
        proxyLiveGrid.setAdapter(gridLiveProxyAdapter);
        proxyLiveGrid.setOnItemClickListener(gridListener);
        proxyImageBtn.setOnClickListener(listener);

    }

    /**
     * Each single-choice dialog method follows this pattern; the ones that store item + 1 keep 0
     * free to mean unset, while alertWtlxDialog, alertfgDialog and alertzrDialog store the index
     * as is.
     */
    private void alertspDialog(final String[] names) {
        title = "商铺类型";
        AlertDialog.Builder builder = new AlertDialog.Builder(MyEditRentBusinessActivity.this);
        builder.setTitle(title);
        builder.setItems(names, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                String splx = names[item];
                // Picking the first entry stores sptype 1, which detailText maps back to
                // shopsType[0].
                sptype = item + 1;// 商铺类型
                shopSpinner.setText(splx);// 商铺类型
                // Dismisses through the field that is assigned right after the builder creates the
                // dialog, so the field is set before any item can be tapped.
                alertspDialog.dismiss();
            }
        });
        alertspDialog = builder.create();
        alertspDialog.show();
    }

    private void alertWtlxDialog(final String[] names) {
        title = "委托类型";
        AlertDialog.Builder builder = new AlertDialog.Builder(MyEditRentBusinessActivity.this);
        builder.setTitle(title);
        builder.setItems(names, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                String wtlx = names[item];
                // Stored 0-based to match delegateType[wttype] in detailText; any real pick
                // therefore clears the sentinel value 3 unless the array has a fourth entry.
                wttype = item;
                delegateText.setText(wtlx);
                alertWtlxDialog.dismiss();
            }
        });
        alertWtlxDialog = builder.create();
        alertWtlxDialog.show();
    }

    private void alertjsDialog(final String[] names) {
        title = "一手二手";
        AlertDialog.Builder builder = new AlertDialog.Builder(MyEditRentBusinessActivity.this);
        builder.setTitle(title);
        builder.setItems(names, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                String name = names[item];
                js = item + 1;// 新旧程度
                houseSpinner.setText(name);
                alertjsDialog.dismiss();
            }
        });
        alertjsDialog = builder.create();
        alertjsDialog.show();
    }

    private void alertxzDialog(final String[] names) {
        title = "现状";
        AlertDialog.Builder builder = new AlertDialog.Builder(MyEditRentBusinessActivity.this);
        builder.setTitle(title);
        builder.setItems(names, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                String name = names[item];
                xz = item + 1;// 现状
                transferSpinner.setText(name);
                alertxzDialog.dismiss();
            }
        });
        alertxzDialog = builder.create();
        alertxzDialog.show();
    }

    private void alertkfDialog(final String[] names) {
        title = "看房类型";
        AlertDialog.Builder builder = new AlertDialog.Builder(MyEditRentBusinessActivity.this);
        builder.setTitle(title);
        builder.setItems(names, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                String kfname = names[item];
                kf = item + 1;// 看房类型
                kanfangSpinner.setText(kfname);
                alertkfDialog.dismiss();
            }
        });
        alertkfDialog = builder.create();
        alertkfDialog.show();
    }

    private String[] yearType;

    private void alertcqDialog(final String[] names) {
        title = "产权";
        AlertDialog.Builder builder = new AlertDialog.Builder(MyEditRentBusinessActivity.this);
        builder.setTitle(title);
        builder.setItems(names, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                String name = names[item];
                // cq is updated here, but only the label text set on the next line is sent as
                // propertyYear.
                cq = item + 1;// 产权
                yearSpinner.setText(name);
                alertcqDialog.dismiss();
            }
        });
        alertcqDialog = builder.create();
        alertcqDialog.show();
    }

    private void alertfgDialog(final String[] names) {
        title = "分割类型";
        AlertDialog.Builder builder = new AlertDialog.Builder(MyEditRentBusinessActivity.this);
        builder.setTitle(title);
        builder.setItems(names, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                String name = names[item];
                // 0-based, matching cutType[fg] in detailText.
                fg = item;// 分割类型
                cutSpinner.setText(name);
                alertfgDialog.dismiss();
            }
        });
        alertfgDialog = builder.create();
        alertfgDialog.show();
    }

    private void alertzxDialog(final String[] names) {
        title = "装修类型";
        AlertDialog.Builder builder = new AlertDialog.Builder(MyEditRentBusinessActivity.this);
        builder.setTitle(title);
        builder.setItems(names, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                String zxname = names[item];
                zx = item + 1;// 装修
                decorationSpinner.setText(zxname);
                alertzxDialog.dismiss();
            }
        });
        alertzxDialog = builder.create();
        alertzxDialog.show();
    }

    private void alertpayDialog(final String[] names) {
        title = "支付方式";
        AlertDialog.Builder builder = new AlertDialog.Builder(MyEditRentBusinessActivity.this);
        builder.setTitle(title);
        builder.setItems(names, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                String payname = names[item];
                pay = item + 1;// 付款方式
                sale_shops_payment_type.setText(payname);
                alertpayDialog.dismiss();
            }
        });
        alertpayDialog = builder.create();
        alertpayDialog.show();
    }

    private void alertzrDialog(final String[] names) {
        title = "是否转让";
        AlertDialog.Builder builder = new AlertDialog.Builder(MyEditRentBusinessActivity.this);
        builder.setTitle(title);
        builder.setItems(names, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                String name = names[item];
                // 0-based, matching shopsTransfer[zr] in detailText.
                zr = item;// 商铺是否转让
                sale_shops_transfer.setText(name);
                alertzrDialog.dismiss();
            }
        });
        alertzrDialog = builder.create();
        alertzrDialog.show();
    }

    /**
     * 选择区域 dialog
     */
    private void areaSelectDialog(final int cityId, final String cityName) {
        // The city's sub-regions become the first picker's entries, kept in the same order so
        // regionDialog can look a region up again by its index.
        List<RegionInfo> regions = app.getRegionInfo(cityId).getSubRegion();
        List<String> regionList = new ArrayList<String>();
        if (regions != null && regions.size() > 0) {
            for (RegionInfo info : regions) {
                regionList.add(info.getName());
            }
            int size = regionList.size();
            title = "选择区域";
            // title is set just before regionDialog reads it for the dialog title.
            regionDialog(regionList.toArray(new String[size]), cityId, cityName);
        } else {
            // A city with no sub-regions only shows the city name; regionId and blockId keep their
            // previous values.
            sale_houseEdit.setText(cityName);
        }

    }

    /**
     * Reached only for the views whose ViewInject annotation names onClick here: the back image
     * and the submit button.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sale_house_previous:
                finish();
                break;
            case R.id.btn_sale_shops_submit:
                sendMessage();
                break;
        }
    }

    /**
     * Validation runs as one chain in form order; the first failing check shows its message,
     * focuses the field and stops, and only a fully passing form reaches sendPic.
     */
    private void sendMessage() {
        boolean cityFlag = true;
        // Integer division rejects any block id below 10000000: 12345678 / 10000000 is 1 and
        // passes, while 9999999 gives 0 and fails.
        if (blockId == 0 || blockId / 10000000 == 0) {
            cityFlag = false;
            Toast.makeText(MyEditRentBusinessActivity.this, "请选择'城市区域'", Toast.LENGTH_SHORT).show();
            sale_houseEdit.requestFocus();
        }
        // The remaining checks run only when a block is set; branches with empty bodies stop the
        // chain whenever their CommonSdcardUtils check returns true, with the message text passed
        // to that helper.
        if (cityFlag) {
            if (StringUtils.isEmpty(addressEdit.getText().toString())) {
                Toast.makeText(MyEditRentBusinessActivity.this, "商铺地址不能为空", Toast.LENGTH_SHORT).show();
                addressEdit.requestFocus();
            } else if (wttype == 3) {
                Toast.makeText(MyEditRentBusinessActivity.this, "委托类型不能为空", Toast.LENGTH_SHORT).show();
                delegateText.requestFocus();
            } else if (CommonSdcardUtils.isJudgeFloat(MyEditRentBusinessActivity.this, houseYearEdit, "房龄只能是0-100之间的数", 0, 100)) {
            } else if (StringUtils.isEmpty(saleText.getText().toString())) {
                Toast.makeText(MyEditRentBusinessActivity.this, "租金不能为空", Toast.LENGTH_SHORT).show();
                saleText.requestFocus();
            } else if (StringUtils.isEmpty(squareText.getText().toString())) {
                Toast.makeText(MyEditRentBusinessActivity.this, "建筑面积不能为空", Toast.LENGTH_SHORT).show();
                squareText.requestFocus();
            } else if (CommonSdcardUtils.isJudgeFloat(MyEditRentBusinessActivity.this, squareText, "面积只能是1-99999之间的数", 1, 99999)) {
            } else if (StringUtils.isEmpty(houseFloorEdit.getText().toString())) {
                Toast.makeText(MyEditRentBusinessActivity.this, "楼层所在层不能为空", Toast.LENGTH_SHORT).show();
                houseFloorEdit.requestFocus();
            } else if (CommonSdcardUtils.isJudgeFloat(MyEditRentBusinessActivity.this, houseFloorEdit, "楼层所在层只能是1-150之间的数",
                    1, 150)) {
            } else if (StringUtils.isEmpty(totalFloorEdit.getText().toString())) {
                Toast.makeText(MyEditRentBusinessActivity.this, "楼层总数不能为空", Toast.LENGTH_SHORT).show();
                totalFloorEdit.requestFocus();
            } else if (CommonSdcardUtils.isJudgeFloat(MyEditRentBusinessActivity.this, totalFloorEdit, "楼层总数只能是1-150之间的数", 1,
                    150)) {
            } else {
                // Parsed only after the emptiness and range checks on both floor fields have
                // returned false.
                float lou1 = Float.parseFloat(houseFloorEdit.getText().toString());
                float lou2 = Float.parseFloat(totalFloorEdit.getText().toString());
                // The total must be at least the floor number: floor 5 of 3 is rejected, floor 3
                // of 3 is accepted.
                if (lou2 < lou1) {
                    Toast.makeText(MyEditRentBusinessActivity.this, "楼层总数不能小于所在层数", Toast.LENGTH_SHORT).show();
                    houseFloorEdit.requestFocus();
                } else if (StringUtils.isEmpty(shopNameEdit.getText().toString())) {
                    Toast.makeText(MyEditRentBusinessActivity.this, "商铺名称不能为空", Toast.LENGTH_SHORT).show();
                    shopNameEdit.requestFocus();
                } else if (CommonSdcardUtils.isJudge_bq_StrLength(MyEditRentBusinessActivity.this, shopNameEdit, "商铺名称", 12)) {
                } else if (StringUtils.isEmpty(titleEdit.getText().toString())) {
                    Toast.makeText(MyEditRentBusinessActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
                    titleEdit.requestFocus();
                } else if (CommonSdcardUtils.isJudgeStrLength(MyEditRentBusinessActivity.this, titleEdit, "标题", 13)) {
                } else if (StringUtils.isEmpty(ownerNameEdit.getText().toString())) {
                    Toast.makeText(MyEditRentBusinessActivity.this, "业主姓名不能为空", Toast.LENGTH_SHORT).show();
                    ownerNameEdit.requestFocus();
                } else if (CommonSdcardUtils.isJudgeStrLength(MyEditRentBusinessActivity.this, ownerNameEdit, "业主姓名", 2)) {
                } else if (StringUtils.isEmpty(mobilephone1Edit.getText().toString())) {
                    Toast.makeText(MyEditRentBusinessActivity.this, "业主手机号码不能为空", Toast.LENGTH_SHORT).show();
                    mobilephone1Edit.requestFocus();
                } else if (StringUtils.isNotPhone(mobilephone1Edit.getText().toString())) {
                    Toast.makeText(MyEditRentBusinessActivity.this, "手机号有误或者含有非法字符", Toast.LENGTH_SHORT).show();
                    mobilephone1Edit.requestFocus();
                } else if (CommonSdcardUtils.isJudgeFloat2(MyEditRentBusinessActivity.this, leftCommissionEdit, "上家")) {

                } else if (CommonSdcardUtils.isJudgeFloat2(MyEditRentBusinessActivity.this, rightCommissionEdit, "下家")) {

                } else if (CommonSdcardUtils.isJudgeFloat1(MyEditRentBusinessActivity.this, sellerDividedEdit, "卖方经纪人")) {

                } else if (CommonSdcardUtils.isJudgeFloat1(MyEditRentBusinessActivity.this, buyerDividedEdit, "买方经纪人")) {

                } else {
                    // Reached only when every check above passed, including the commission and
                    // split fields checked by the isJudgeFloat helpers.
                    sendPic();
                }
            }
        }
    }

    /**
     * Limits photos per grid (8 interior, 1 in each other grid) by counting the display lists,
     * which hold both server paths and new picks.
     */
    private void sendPic() {
        if (shineiListStr.size() > 8) {
            Toast.makeText(MyEditRentBusinessActivity.this, "住宅图片不能超过8张", Toast.LENGTH_SHORT).show();
        } else if (huxingListStr.size() > 1) {
            Toast.makeText(MyEditRentBusinessActivity.this, "户型图片不能超过1张", Toast.LENGTH_SHORT).show();
        } else if (fangListStr.size() > 1) {
            Toast.makeText(MyEditRentBusinessActivity.this, "房产证图片不能超过1张", Toast.LENGTH_SHORT).show();
        } else if (daiListStr.size() > 1) {
            Toast.makeText(MyEditRentBusinessActivity.this, "代理委托书图片不能超过1张", Toast.LENGTH_SHORT).show();
        } else {
            // The two grids that came from image type 3 are merged, fangListStr first, so the
            // upload sees them under one key as they were loaded.
            List<String> list = new ArrayList<String>();
            list.addAll(fangListStr);
            list.addAll(daiListStr);

            // LinkedHashMap keeps keys in insertion order, and "1", "2" and "3" are the imageType
            // values getImagePic split on.
            LinkedHashMap<String, List<String>> map = new LinkedHashMap<String, List<String>>();
            map.put("1", shineiListStr);
            map.put("2", huxingListStr);
            map.put("3", list);

            // Total number of images across all keys, handed to UploadImageTask with the map; for
            // example 3 interior, 1 plan, 1 fang and 1 dai give 6.
            int picSice = shineiListStr.size() + huxingListStr.size() + list.size();
            AjaxParams inviteParam = getAjaxParams();
            String path = UriUtils.buildAPIUrl("house/update");
            // The map holds the live display lists rather than copies, so they should not change
            // while the task runs.
            new UploadImageTask(this, map, picSice, inviteParam, path).execute();
        }
    }

    /**
     * Builds the update request from the shared code fields and the current text of the views; all
     * values are sent as strings.
     */
    private AjaxParams getAjaxParams() {
        AjaxParams inviteParam = new AjaxParams();
        inviteParam.put("houseId", String.valueOf(houseId));
        inviteParam.put("sid", app.getSid());
        // tradeType and purpose are fixed values for this screen, not taken from the loaded
        // listing.
        inviteParam.put("tradeType", "2");
        inviteParam.put("purpose", "3");
        inviteParam.put("blockId", blockId + "");
        // The city id comes from the current login user, not from the loaded listing.
        inviteParam.put("cityId", app.getLoginUser().getCityId() + "");
        inviteParam.put("regionId", regionId + "");
        inviteParam.put("address", addressEdit.getText().toString());// 商铺地址
        inviteParam.put("shopType", sptype + "");// 商铺类型
        inviteParam.put("buildArea", squareText.getText().toString());// 建筑面积
        inviteParam.put("exclusiveDelegate", wttype + "");// 委托类型
        inviteParam.put("propertyPrice", propertyPriceEdit.getText().toString());// 物业费
        inviteParam.put("monthPrice", saleText.getText().toString());// 租金
        inviteParam.put("houseFloor", houseFloorEdit.getText().toString());// 楼层所在层
        inviteParam.put("totalFloor", totalFloorEdit.getText().toString());// 楼层总数
        inviteParam.put("seperate", fg + "");// 分割类型
        inviteParam.put("paymentType", pay + "");// 付款方式
        inviteParam.put("transfer", zr + "");// 商铺是否转让
        inviteParam.put("decorationState", zx + "");// 装修
        inviteParam.put("newOldState", js + "");// 一手二手
        inviteParam.put("facilities", peitao + "");// 配套
        inviteParam.put("targetFormat", targetEdit.getText().toString());// 目标业态
        inviteParam.put("currentStatus", xz + "");// 现状
        inviteParam.put("giveHouseDate", giveHouseDateEdit.getText().toString());// 交房时间
        inviteParam.put("developers", developersEdit.getText().toString());// 开发商
        inviteParam.put("lookHouse", kf + "");// 看房类型
        inviteParam.put("shopYear", houseYearEdit.getText().toString());// 商铺房龄
        inviteParam.put("shopName", shopNameEdit.getText().toString());// 商铺名称
        // Takes the label text rather than cq, so the number shown from the server or the name
        // picked in alertcqDialog is what is sent.
        inviteParam.put("propertyYear", "" + yearSpinner.getText());// 产权
        inviteParam.put("ownerName", ownerNameEdit.getText().toString());// 业主姓名
        inviteParam.put("mobilephone1", mobilephone1Edit.getText().toString());// 业主手机号码
        inviteParam.put("leftCommission", leftCommissionEdit.getText().toString());// 上家佣金
        inviteParam.put("rightCommission", rightCommissionEdit.getText().toString());// 下家佣金
        inviteParam.put("sellerDivided", sellerDividedEdit.getText().toString());// 卖方经纪人
        inviteParam.put("buyerDivided", buyerDividedEdit.getText().toString());// 买方经纪人
        inviteParam.put("delegateEndDate", validityEdit.getText().toString());// 委托书有效期结束时间
        // The description is sent as the plain text shown, since detailText stripped any HTML on
        // load.
        inviteParam.put("description", descripeEdit.getText().toString());// 房源描述
        inviteParam.put("title", titleEdit.getText().toString());
        inviteParam.put("memo", remarkEdit.getText().toString());// 备注
        return inviteParam;
    }

    /**
     * Two-step picker. The first dialog picks a region and the second picks a block within it.
     * Picking a region sets regionId at once. blockId is set when a block is picked, and a
     * region without blocks clears it.
     */
    private void regionDialog(final String[] items, final int cityId, final String cityName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MyEditRentBusinessActivity.this);
        builder.setTitle(title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Looks the region up again by the tapped index, which works because
                // areaSelectDialog built the entry names from this same list in the same order.
                List<RegionInfo> regions = app.getRegionInfo(cityId).getSubRegion();
                RegionInfo info = regions.get(item);
                regionId = info.getId();
                final String region = items[item];
                // The region's own sub-regions are the blocks; regionId is already updated even if
                // the user then leaves the block dialog without picking.
                final List<RegionInfo> blocks = app.getRegionInfo(regionId).getSubRegion();
                // The region dialog is closed before the block dialog is built, so only one picker
                // is on screen at a time.
                alert.dismiss();
                List<String> blockList = new ArrayList<String>();
                if (blocks != null && blocks.size() > 0) {
                    Iterator<RegionInfo> iterator = blocks.iterator();
                    while (iterator.hasNext()) {
                        RegionInfo region1 = iterator.next();
                        blockList.add(region1.getName());
                    }
                    int size = blockList.size();
                    final String[] items1 = blockList.toArray(new String[size]);
                    AlertDialog.Builder builderBlock = new AlertDialog.Builder(
                            MyEditRentBusinessActivity.this);
                    builderBlock.setTitle("选择版块");
                    builderBlock.setItems(items1, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, final int item) {
                            // The block id comes from the block list by index, matching the order
                            // of items1.
                            RegionInfo info = blocks.get(item);
                            blockId = info.getId();
                            sale_houseEdit.setText(cityName + " " + region + " " + items1[item]);
                            alertBlock.dismiss();
                        }
                    });
                    alertBlock = builderBlock.create();
                    alertBlock.show();
                } else {
                    // A region without blocks resets blockId to 0, so sendMessage will refuse to
                    // submit until a region with blocks and one of its blocks is picked.
                    blockId = 0;
                    sale_houseEdit.setText(cityName + " " + region);
                }

            }
        });

        alert = builder.create();
        alert.show();
    }

    /**
     * Creates and shows the picture-source popup at display width minus 100 by one third of
     * display height; a 1080 by 1920 display gives 980 by 640.
     */
    private void builderAdapter() {
        view = LayoutInflater.from(this).inflate(R.layout.sale_btn_image, null);
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        pop = new Dialog(this, R.style.dialog);
        // The size comes from the deprecated Display.getWidth and getHeight, which report the
        // whole default display.
        pop.setContentView(view, new LinearLayout.LayoutParams(
                display.getWidth() - 100, display.getHeight() / 3));
        pop.show();
    }

    // 采集房源相关事件监听器
    private void getPicBtn(final int takeInt, final int getPic, final List<String> imageList) {
        // Must run first because it inflates the view field whose buttons are looked up next.
        builderAdapter();

        LinearLayout takePicBtn = (LinearLayout) view.findViewById(R.id.btn_take_pic);
        takePicBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new target path is chosen for each camera launch and kept in filePath, because
                // the camera result does not return the path itself.
                filePath = CommonSdcardUtils.getSavePic();
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT asks the camera app to write the full image to that file; the even
                // takeInt code tells onActivityResult which grid gets it.
                camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                startActivityForResult(camera, takeInt);
                pop.dismiss();
            }
        });

        LinearLayout getPicBtn = (LinearLayout) view.findViewById(R.id.btn_send_pic);
        getPicBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyEditRentBusinessActivity.this, TakePicActivity.class);
                intent.putExtra("getPic", getPic);
                // The cast holds because every list passed in is created as an ArrayList in the
                // field initializers; the odd getPic code is both the request code and an extra
                // for TakePicActivity.
                intent.putStringArrayListExtra("listImage", (ArrayList<String>) imageList);
                startActivityForResult(intent, getPic);
                pop.dismiss();
            }
        });

        Button cancleBtn = (Button) view.findViewById(R.id.btn_cancle_pic);
        cancleBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    /**
     * Maps each add button to its request codes: camera 0, 2, 4, 6 and gallery 1, 3, 5, 7, paired
     * with the local list of the same grid.
     */
    private OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_image_shops_indoor_pic:
                    getPicBtn(0, 1, shineiSDcardListStr);
                    break;
                case R.id.btn_image_shops_household:
                    getPicBtn(2, 3, huxingSDcardListStr);
                    break;
                case R.id.btn_image_shops_identity_card:
                    getPicBtn(4, 5, fangSDcardListStr);
                    break;
                case R.id.btn_image_shops_proxy:
                    getPicBtn(6, 7, daiSDcardListStr);
                    break;
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; cancelled or failed results change nothing.
        if (resultCode == -1) {
            if (requestCode == 24) {
                if (data != null) {
                    String content = data.getStringExtra("content");
                    descripeEdit.setText(content);
                }
            } else if (requestCode == 25) {
                if (data != null) {
                    String content = data.getStringExtra("content");
                    remarkEdit.setText(content);
                }
            } else if (requestCode == 0) {// 拍照上传
                // The camera path goes into the grid through the adapter's addFileName and into
                // the grid's local list.
                if (!filePath.equals("")) {
                    gridLiveHouseAdapter.addFileName(filePath);
                    shineiSDcardListStr.add(filePath);
                }
            } else if (requestCode == 1) {// 图库选择
                // Gallery results for each grid go through displayGetPicImage with that grid's two
                // lists and adapter.
                displayGetPicImage(data, shineiListStr, shineiSDcardListStr, gridLiveHouseAdapter);
            } else if (requestCode == 2) {// 拍照上传
                if (!filePath.equals("")) {
                    gridLivehouseHoldAdapter.addFileName(filePath);
                    huxingSDcardListStr.add(filePath);
                }
            } else if (requestCode == 3) {// 图库选择
                displayGetPicImage(data, huxingListStr, huxingSDcardListStr,
                        gridLivehouseHoldAdapter);
            } else if (requestCode == 4) {// 拍照上传
                if (!filePath.equals("")) {
                    gridLiveIdentityAdapter.addFileName(filePath);
                    fangSDcardListStr.add(filePath);
                }
            } else if (requestCode == 5) {// 图库选择
                displayGetPicImage(data, fangListStr, fangSDcardListStr,
                        gridLiveIdentityAdapter);
            } else if (requestCode == 6) {// 拍照上传
                if (!filePath.equals("")) {
                    gridLiveProxyAdapter.addFileName(filePath);
                    daiSDcardListStr.add(filePath);
                }
            } else if (requestCode == 7) {// 图库选择
                displayGetPicImage(data, daiListStr, daiSDcardListStr,
                        gridLiveProxyAdapter);
            }
        }
    }

    /**
     * Merges the gallery selection into a grid: the local list is replaced by exactly the returned
     * selection, while the display list only gains paths it lacks.
     */
    private void displayGetPicImage(Intent data, List<String> listStr,
                                    List<String> listSDcardStr, ImageGridViewAdapter gridAdapter) {
        if (data != null) {
            List<String> list = data.getStringArrayListExtra("imageList");
            // Cleared before the null check, so a result without an imageList extra empties the
            // local list but leaves the grid as it was.
            listSDcardStr.clear();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    // Skips paths already shown, so with display list [a] and a result of [a, b]
                    // the display list becomes [a, b] and the local list [a, b].
                    if (!listStr.contains(list.get(i))) {
                        listStr.add(list.get(i));
                    }
                    listSDcardStr.add(list.get(i));
                }
            }
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the full-screen pager for one grid at the tapped position; msg is the code the handler
     * uses to know which list a removed image belongs to.
     */
    private void sendPagerPic(List<String> liveIndoorStrList, int msg, int position) {
        Intent intent = new Intent(MyEditRentBusinessActivity.this, PagerImageActivity.class);
        // The cast holds because all four display lists are created as ArrayList.
        intent.putStringArrayListExtra("images", (ArrayList<String>) liveIndoorStrList);
        intent.putExtra("msg", msg);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * One listener serves all four grids and picks the list and handler code from the parent's
     * view id.
     */
    private OnItemClickListener gridListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
            switch (parent.getId()) {
                case R.id.grid_shops_indoor:
                    sendPagerPic(shineiListStr, 0, position);
                    break;
                case R.id.grid_shops_household:
                    sendPagerPic(huxingListStr, 2, position);
                    break;
                case R.id.grid_shops_identity_card:
                    sendPagerPic(fangListStr, 4, position);
                    break;
                case R.id.grid_shops_proxy:
                    sendPagerPic(daiListStr, 6, position);
                    break;
            }
        }
    };

    /**
     * Nine flags per dialog, shared by the dialogs that show them, the listeners that update them
     * and initPeiTao and initTarget that restore them.
     */
    private boolean[] supportSelected = new boolean[9];
    private boolean[] targetSelected = new boolean[9];

    private DialogInterface.OnMultiChoiceClickListener mutiListener = new DialogInterface.OnMultiChoiceClickListener() {
        @Override
        public void onClick(DialogInterface di, int position, boolean isChecked) {
            // 重要：在按了某个项目的时候就记录下该项目是否被选中
            supportSelected[position] = isChecked;

        }
    };
    private DialogInterface.OnMultiChoiceClickListener mutiListener2 = new DialogInterface.OnMultiChoiceClickListener() {
        @Override
        public void onClick(DialogInterface di, int position, boolean isChecked) {
            // 重要：在按了某个项目的时候就记录下该项目是否被选中
            targetSelected[position] = isChecked;

        }
    };
    /**
     * Turns the support flags into a bit string and a label; item 0 is the most significant of
     * nine bits, so items 0 and 8 give "100000001", which is peitao 257.
     */
    private DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            String selectedStr = "";
            StringBuilder sb = new StringBuilder();
            boolean bl = false;
            int flag = 0;
            for (int i = 0; i < supportSelected.length; i++) {
                bl = supportSelected[i];
                if (bl) {
                    selectedStr += " " + getResources().getStringArray(R.array.support_type)[i] + ",";
                    flag = 1;
                }
                // Appends exactly one digit per item, so the string always has nine digits and
                // Integer.valueOf in base 2 cannot overflow; nothing ticked gives 0.
                sb.append(flag + "");
                flag = 0;
            }
            if (selectedStr.length() > 0) {
                selectedStr = selectedStr.substring(0, selectedStr.length() - 1);
            }
            // peitao is what getAjaxParams sends as facilities, so the mask changes only when this
            // positive button runs.
            peitao = Integer.valueOf(sb.toString(), 2);
            rent_shops_supporting.setText(selectedStr);
        }
    };
    /**
     * Rebuilds the target label from targetSelected in array order, with the same leading-space,
     * comma-joined format that initTarget can read back.
     */
    private DialogInterface.OnClickListener btnListener2 = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            String selectedStr = "";
            // The bound is supportSelected.length, which equals targetSelected's length because
            // both arrays are created with nine entries.
            for (int i = 0; i < supportSelected.length; i++) {
                if (targetSelected[i]) {
                    selectedStr += " " + getResources().getStringArray(R.array.target_type)[i] + ",";
                }
            }
            if (selectedStr.length() > 0) {
                selectedStr = selectedStr.substring(0, selectedStr.length() - 1);
            }
            targetEdit.setText(selectedStr);
        }
    };
}
