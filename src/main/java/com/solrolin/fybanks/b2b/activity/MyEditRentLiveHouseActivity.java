/*
 * Loads an existing rental residence listing by houseId, fills an edit form with it, lets the user
 * change fields through pick-list dialogs, a multi-select facilities dialog, child activities and
 * photo pickers, then checks the form and uploads the changes. onCreate must call initValable
 * before getHouseInfo, because the server callback indexes the label arrays and notifies the image
 * adapters that initValable creates. Most pickers keep a numeric code in a field (shi, ting, wei,
 * lx2, kf, cx, zx, pay, wttype, peitao) next to the displayed label, and getAjaxParams sends those
 * codes rather than the labels. Photos live in four path lists, each bound to a grid adapter.
 * Request codes 0 to 7 route camera and gallery results back into those lists, and the Handler
 * removes entries from them. onSubmit runs a chain of checks, then sendPic groups the lists by
 * image type and hands them, with the form parameters, to UploadImageTask.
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
import com.solrolin.fybanks.b2b.vo.CommunityListInfo;
import com.solrolin.fybanks.b2b.vo.HouseBasicPO;
import com.solrolin.fybanks.b2b.vo.HouseImage;
import com.solrolin.fybanks.b2b.vo.HouseVO;
import com.solrolin.fybanks.b2b.vo.LoginBrokerUser;
import com.solrolin.fybanks.b2b.vo.RegionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 我的发布编辑出租住宅 .
 */
public class MyEditRentLiveHouseActivity extends OldBaseActivity {

    /**
     * Each picker dialog is kept in a field so that its item listener, which is built before the
     * dialog exists, can dismiss it; every open replaces the previous instance.
     */
    private Dialog alertWtlxDialog;
    private Dialog alertcxDialog;
    private Dialog alertkfDialog;
    private Dialog alertlxDialog;
    private Dialog alertpayDialog;
    private Dialog alertshiDialog;
    private Dialog alerttingDialog;
    private Dialog alertweiDialog;
    private Dialog alertzxDialog;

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

    @ViewInject(id = R.id.tv_title)
    private TextView titleText;

    @ViewInject(id = R.id.live_linear_choose)
    private LinearLayout chooseLinear;

    @ViewInject(id = R.id.sale_house_name)
    private EditText houseNameEdit;

    /**
     * The listing to edit, read from the launching Intent in onCreate; it is 0 when the extra is
     * missing, and it is sent back unchanged as the houseId parameter.
     */
    private int houseId = 0;

    /**
     * Holds an index into deleteNames once loaded. It starts at 3, a value onSubmit rejects, so a
     * form whose listing never loaded cannot be submitted with its delegate type unset.
     */
    private int wttype = 3; // 委托类型
    @ViewInject(id = R.id.sale_house_delegate_type)
    private TextView delegateText;
    private String title;
    /**
     * Labels from R.array.delegate_type; the chosen item index is stored directly in wttype, with
     * no offset.
     */
    private String[] deleteNames;

    @ViewInject(id = R.id.sale_house_area)
    private TextView sale_houseEdit;

    @ViewInject(id = R.id.sale_house_price)
    private EditText saleText; // 租金

    @ViewInject(id = R.id.sale_house_square)
    private EditText squareText; // 面积

    @ViewInject(id = R.id.sale_house_num)
    private EditText buildHouseNumText;

    @ViewInject(id = R.id.sale_house_build_num)
    private EditText buildNumText;

    @ViewInject(id = R.id.rent_house_household_shi_type)
    private TextView shiSpinner; // 室

    @ViewInject(id = R.id.rent_house_household_ting_type)
    private TextView tingSpinner; // 厅
    
    @ViewInject(id = R.id.rent_house_household_wei_type)
    private TextView weiSpinner; // 卫
    
    @ViewInject(id = R.id.sale_house_category_type)
    private TextView categorySpinner; // 类型

    @ViewInject(id = R.id.sale_house_kanfang_type)
    private TextView kanfangSpinner; // 看房类型

    @ViewInject(id = R.id.sale_house_high_num)
    private EditText houseFloorEdit; // 楼层

    @ViewInject(id = R.id.sale_house_high_count_num)
    private EditText totalFloorEdit; // 总楼层

    @ViewInject(id = R.id.sale_house_toward_type)
    private TextView towardSpinner; // 朝向

    @ViewInject(id = R.id.sale_house_decoration_type)
    private TextView decorationSpinner; // 装修类型

    @ViewInject(id = R.id.sale_shops_payment_type)
    private TextView sale_shops_payment_type; // 支付方式

    // 设施配套
    @ViewInject(id = R.id.rent_shops_supporting)
    private TextView rent_shops_supporting;
    
    @ViewInject(id = R.id.sale_house_previous, click = "onClick")
    private ImageView backImage;

    @ViewInject(id = R.id.sale_house_title)
    private EditText titleEdit;

    @ViewInject(id = R.id.sale_house_descripe, click = "onClick")
    private TextView descripeEdit;

    @ViewInject(id = R.id.sale_house_username)
    private EditText ownerNameEdit;

    @ViewInject(id = R.id.sale_house_phone)
    private EditText mobilephone1Edit;

    @ViewInject(id = R.id.sale_house_before_home)
    private EditText leftCommissionEdit; // 上家

    @ViewInject(id = R.id.sale_house_next_home)
    private EditText rightCommissionEdit; // 下家

    @ViewInject(id = R.id.sale_house_seller_man)
    private EditText sellerDividedEdit; // 卖方经纪人

    @ViewInject(id = R.id.sale_house_buy_man)
    private EditText buyerDividedEdit; // 买方经纪人

    @ViewInject(id = R.id.sale_house_validity)
    private TextView validityEdit; // 委托有效期

    @ViewInject(id = R.id.sale_house_remark2, click = "onClick")
    private TextView remarkEdit;

    @ViewInject(click = "onClick", id = R.id.btn_sale_house_submit)
    private Button submitBtn;

    private HouseVO houseVO;

    /**
     * Label arrays filled in initValable. The codes map to them with different offsets: shi, lx2,
     * kf, cx, zx and pay are 1-based (code n shows entry n-1), while ting, wei and wttype are
     * 0-based.
     */
    private String[] shiType;
    
    private String[] tingType;
    
    private String[] categoryType;
    
    private String[] kanfangType;
    
    private String[] decorationType;
    
    private String[] directionType;
    
    private String[] payType;
    
    
    /**
     * Set from the loaded listing or when a region is tapped in regionDialog; sent as regionId.
     */
    private int regionId = 0;
    
    /**
     * Block chosen in the second-level dialog. Both onSubmit and the community picker treat 0, or
     * any value below 10000000 (integer division by 10000000 gives 0), as not chosen.
     */
    private int blockId = 0;
    
    /**
     * Kept so the block dialog's item listener can dismiss it after a block is tapped.
     */
    private AlertDialog alertBlock = null;

    /**
     * The region dialog, dismissed as soon as a region is tapped, before the block list is built.
     */
    private AlertDialog alert = null;

    private String community;

    
    private int js = 1;
    
    private int wei, shi, ting, lx2, pay;  // 卫, 室, 厅, 类型, 支付类型
    
    private int kf = 1; // 看房类型
    
    private int cx; // 朝向
    
    private int zx;  // 装修类型
    
    /**
     * Starts at 0 and is filled from the loaded listing or from the ChooseCommunityActivity result
     * (request 30); a value of 0 blocks submission.
     */
    private int communityID; // 选择小区
    
    /**
     * Facilities bitmask. It is loaded from the server and recomputed only when the facilities
     * dialog's confirm button runs btnListener, so an untouched selection is resubmitted as
     * loaded.
     */
    private int peitao;
    
    /**
     * One flag per entry of R.array.rent_house_support_type. The dialog edits this array in place
     * through mutiListener, and its length of 22 is also the bit width of peitao.
     */
    private boolean[] supportSelected = new boolean[22]; // 存放选中项  配套
    
    
    @ViewInject(id = R.id.btn_image_indoor_pic)
    private ImageButton indoorImageBtn; // 室内图片button
    
    @ViewInject(id = R.id.grid_indoor)
    private HorizontalListView indoorLiveGrid; // 室内图片
    
    private ImageGridViewAdapter gridLiveHouseAdapter;
    
    /**
     * Paths shown in the indoor grid: server paths from getImagePic plus gallery picks. The
     * adapter is built over this same list, so edits made here appear after notifyDataSetChanged.
     */
    private List<String> shineiListStr = new ArrayList<String>();

    /**
     * The last set returned by the picker activity for this category, plus camera shots. It is
     * passed back to the picker as its listImage extra.
     */
    private List<String> shineiSDcardListStr = new ArrayList<String>();

    @ViewInject(id = R.id.btn_image_household)
    private ImageButton houseHoldImageBtn; // 户型
    
    @ViewInject(id = R.id.grid_household)
    private HorizontalListView houseHoldLiveGrid; // 户型
    
    private ImageGridViewAdapter gridLivehouseHoldAdapter;
    
    private List<String> huxingListStr = new ArrayList<String>();

    private List<String> huxingSDcardListStr = new ArrayList<String>();

    @ViewInject(id = R.id.btn_image_identity_card)
    private ImageButton identityImageBtn; // 房产证
    
    @ViewInject(id = R.id.grid_identity_card)
    private HorizontalListView identityLiveGrid; // 房产证
    
    private ImageGridViewAdapter gridLiveIdentityAdapter;
    
    /**
     * Holds at most one server image of type 3; any later type-3 images from the server go to
     * daiListStr instead.
     */
    private List<String> fangListStr = new ArrayList<String>();

    private List<String> fangSDcardListStr = new ArrayList<String>();

    
    @ViewInject(id = R.id.btn_image_proxy)
    private ImageButton proxyImageBtn; // 代理委托书
    
    @ViewInject(id = R.id.grid_proxy)
    private HorizontalListView proxyLiveGrid;// 代理委托书
    
    private ImageGridViewAdapter gridLiveProxyAdapter;
    
    private List<String> daiListStr = new ArrayList<String>();

    private List<String> daiSDcardListStr = new ArrayList<String>();
    
    private FinalHttp http;

    /**
     * Target file of the most recent camera capture, shared by all four categories. It is set just
     * before the camera intent and read back for request codes 0, 2, 4 and 6; while it is empty,
     * those result branches add nothing.
     */
    private String filePath="";

    /**
     * Content of the photo-source dialog. getPicBtn looks up its buttons only after builderAdapter
     * has inflated it.
     */
    private View view;
    
    private Dialog pop;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_rent_release_live_house);
		
		// Hands this Activity's handler to the application object before the form is built.
		app.setHandler(handler);
		houseId = this.getIntent().getIntExtra("houseId", 0);
		community = this.getIntent().getStringExtra("community");
		// Must come before getHouseInfo: the response callback indexes shiType, deleteNames and
		// the other arrays and notifies the four adapters, all of which this call creates.
		initValable();
		getHouseInfo();
	}
    
    private void getHouseInfo() {
        // A GET to house/all with the session id and houseId as query parameters, for example
        // ...?sid=<sid>&houseId=42.
        String detailUrl = UriUtils.buildAPIUrl("house/all");
        StringBuffer buffer = new StringBuffer(detailUrl);
        buffer.append("?sid=").append(app.getSid());
        buffer.append("&houseId=").append(houseId);
        http = new FinalHttp();
        http.get(buffer.toString(), new BaseAjaxCallBack() {

            public void onSuccess(String data) {
                super.onSuccess(data);
                // A null parse result leaves the form blank. Otherwise images are sorted into
                // their lists before the text fields are filled.
                houseVO = JsonUtils.jsonToJava(HouseVO.class, data);
                if (houseVO != null) {
                    getImagePic(houseVO.getImages());
                    detailText(houseVO);
                }
            }

            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure the form keeps its defaults, including wttype 3 and blockId 0, so
                // onSubmit refuses to submit.
                Toast.makeText(MyEditRentLiveHouseActivity.this, "查询失败！"
                        + CommonEnum.ReturnCode.findLabel(errorNo), Toast.LENGTH_SHORT).show();
            }

        });
    }
    
    /** 
    * @Title: getImagePic 
    * @Description: 按图片类型分到室内、户型、房产证和代理委托书列表 
    * @param @param images
    * @return void    返回类型 
    */
    private void getImagePic(List<HouseImage> images) {
        if (images != null && images.size() > 0) {
            for (HouseImage image : images) {
                // Image types 1, 2 and 3 match the map keys sendPic uploads under; images of any
                // other type are dropped.
                if (image.getImageType() == 1) {
                    shineiListStr.add(image.getImagePath());
                } else if (image.getImageType() == 2) {
                    huxingListStr.add(image.getImagePath());
                } else if (image.getImageType() == 3) {
                    // Type 3 is split by arrival order: the first one goes to the identity list
                    // and each later one to the proxy list. With two type-3 images A then B,
                    // fangListStr becomes [A] and daiListStr becomes [B].
                    if(fangListStr.size() == 0) {
                        fangListStr.add(image.getImagePath());
                    } else {
                        daiListStr.add(image.getImagePath());
                    }
                }
            }
            // All four grids are refreshed because initValable built their adapters over these
            // same lists.
            gridLiveHouseAdapter.notifyDataSetChanged();
            gridLivehouseHoldAdapter.notifyDataSetChanged();
            gridLiveIdentityAdapter.notifyDataSetChanged();
            gridLiveProxyAdapter.notifyDataSetChanged();
        } else {
            return;
        }
    }

    
    
    /** 
    * @Title: detailText 
    * @Description: 给页面赋值 
    * @param @param houseVO
    * @return void    返回类型 
    */
    
    private void detailText(HouseVO houseVO) {
        // 切换楼盘
        titleText.setText(houseVO.getCommunityName());
        // The label joins city, region and block names with spaces, the same format regionDialog
        // produces after a block is picked.
        sale_houseEdit.setText(houseVO.getCityName() + " " + houseVO.getRegionName() + " " + houseVO.getBlockName());
        HouseBasicPO houseBasicPO = houseVO.getHouseBasicPO();
        // Seeding regionId and blockId from the listing lets an unchanged location pass the
        // blockId check in onSubmit.
        regionId = houseBasicPO.getRegionId();
        blockId = houseBasicPO.getBlockId();
        // 楼盘名字
        houseNameEdit.setText(houseVO.getCommunityName());
        communityID = houseBasicPO.getCommunityId();
        // 委托类型
        wttype = houseVO.getHouseBrokerPO().getExclusiveDelegate();
        // wttype is used as a 0-based index here, matching alertWtlxDialog, which stores the raw
        // item index.
        delegateText.setText(deleteNames[wttype]);
        // 租金
        saleText.setText(houseVO.getHouseRentPricePO().getMonthPrice() + "");
        //面积
        squareText.setText(houseBasicPO.getBuildArea() + "");
        // 栋号
        buildNumText.setText(houseBasicPO.getBuildingNum());
        //房号
        buildHouseNumText.setText(houseBasicPO.getHouseNum()+"");
        //室
        shi = houseVO.getHouseResidenceInfoPO().getBedRooms();
        // A stored 0 is shown and kept as 1 (the first entry), because shiType is indexed with
        // shi-1. For example, bedRooms 3 shows shiType[2].
        if(shi == 0) {
        	shi = 1;
        }
        shiSpinner.setText(shiType[shi-1]);
        //厅
        ting = houseVO.getHouseResidenceInfoPO().getLivingRooms();
        // ting and wei are 0-based, so livingRooms 0 shows tingType[0].
        tingSpinner.setText(tingType[ting]);
        //卫
        wei = houseVO.getHouseResidenceInfoPO().getWashRooms();
        // The washroom count reuses the tingType labels, the same array alertWeiDialog is opened
        // with.
        weiSpinner.setText(tingType[wei]);
        //类型
        lx2 = houseVO.getHouseResidenceInfoPO().getHouseType();
        // 255 is the code getAjaxParams sends when the label reads 其他. Here it becomes the array
        // length, so the label is the last entry: with N entries, 255 becomes N and the label is
        // categoryType[N-1].
        if(lx2 == 255) {
        	lx2 = categoryType.length;
        }
        // 0 leaves the type label blank and lx2 at 0, which is submitted as is unless a type is
        // picked.
        if(lx2 == 0) {
        	categorySpinner.setText("");
        } else {
        	categorySpinner.setText(categoryType[lx2-1]);
        }
        //看房类型
        kf = houseVO.getHouseBrokerPO().getLookHouse();
        // Same rule as the house type: 0 shows a blank label and is sent as 0 unless the user
        // picks a value.
        if(kf == 0) {
        	kanfangSpinner.setText("");
        } else {
        	kanfangSpinner.setText(kanfangType[kf-1]);
        }
        // 楼层
        houseFloorEdit.setText(houseBasicPO.getHouseFloor()+"");
        //总层
        totalFloorEdit.setText(houseBasicPO.getTotalFloor()+"");
        //朝向
        cx = houseBasicPO.getToward();
        // A 0 toward or decoration state is shown and kept as 1, so submission sends 1 even if the
        // user changes nothing.
        if(cx == 0) {
        	cx = 1;
        }
        towardSpinner.setText(directionType[cx-1]);
        //装修类型
        zx = houseBasicPO.getDecorationState();
        if(zx == 0) {
        	zx = 1;
        }
        decorationSpinner.setText(decorationType[zx-1]);
        // 付款方式
        pay = houseVO.getHouseRentPricePO().getPaymentType();
        // A 0 payment type leaves the label as laid out, and pay stays 0 on submit.
        if (pay != 0) {
            sale_shops_payment_type.setText(payType[pay - 1]);
        }
        peitao = houseVO.getHouseResidenceInfoPO().getFacilities();
        if(peitao>0) {
        	// The mask is expanded to a string of 0 and 1 characters for the array's length. The
        	// character at position i marks support item i, the same order btnListener uses to
        	// build the mask, so loading and saving agree.
        	char[] pt2 = StringUtils.convertToBinary(peitao, supportSelected.length).toCharArray();
        	String selectedStr = "";
            // Walking from the last index down lists the labels in reverse array order, and each
            // keeps a trailing comma, whereas btnListener strips the final one.
            for(int i=pt2.length-1; i>=0; i--) {
            	if(pt2[i] == '1') {
            		selectedStr = selectedStr + " " + getResources().getStringArray(R.array.rent_house_support_type)[i]+",";
            		// Pre-checks the item so that the multi-choice dialog opens with the loaded
            		// selection.
            		supportSelected[i] = true;
                }
            }
            rent_shops_supporting.setText(selectedStr);
        }
        
        // 标题
        titleEdit.setText(houseVO.getHouseAdvPO().getTitle());
        // 房源描述
        String descripe = Html.fromHtml(houseVO.getHouseAdvPO().getDescription()).toString();
        // The description arrives as HTML; only its plain text is shown, and that plain text is
        // what is later sent back as description.
        descripeEdit.setText(descripe);
        
        // 业主姓名
        ownerNameEdit.setText(houseVO.getHouseOwnerPO().getOwnerName());
        // 业主手机
        mobilephone1Edit.setText(houseVO.getHouseOwnerPO().getMobilephone1());
        // 上家
        leftCommissionEdit.setText(houseVO.getHouseBrokerPO().getLeftCommission()+"");
        // 下家
        rightCommissionEdit.setText(houseVO.getHouseBrokerPO().getRightCommission()+"");
        // 卖方经纪人
        sellerDividedEdit.setText(houseVO.getHouseBrokerPO().getSellerDivided()+"");
        // 买方经纪人
        buyerDividedEdit.setText(houseVO.getHouseBrokerPO().getBuyerDivided()+"");
        // 到期时间
        if (houseVO.getHouseBrokerPO().getDelegateEndDate() != null) {
            // The date is shown in DateUtil.ISO_DATE_FORMAT, and that same text is submitted as
            // delegateEndDate.
            validityEdit.setText(DateUtil.format(DateUtil.ISO_DATE_FORMAT, houseVO.getHouseBrokerPO().getDelegateEndDate()));
        }
        // 备注
        remarkEdit.setText(houseVO.getHouseAdvPO().getMemo());
        
        
        // The expiry picker is attached only here, so the date row does nothing until the listing
        // has loaded.
        ln_9.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker is seeded with the current label text and writes its result back into
                // validityEdit.
                DateTimePickDialogUtil1 dateTimePicKDialog = new DateTimePickDialogUtil1(MyEditRentLiveHouseActivity.this, validityEdit.getText().toString());
                dateTimePicKDialog.dateTimePicKDialog(validityEdit);
            }
        });
    }
    
    private void initValable() {
        // 选择楼盘
        chooseLinear.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Same block test as onSubmit: community search is offered only once a block id of
                // at least 10000000 is set.
                if (blockId == 0 || blockId / 10000000 == 0) {
                    Toast.makeText(MyEditRentLiveHouseActivity.this, "请先选择'城市区域'", Toast.LENGTH_SHORT).show();
                    sale_houseEdit.requestFocus();
                } else {
                    Intent intent = new Intent(MyEditRentLiveHouseActivity.this, ChooseCommunityActivity.class);
                    intent.putExtra("sale_house", houseNameEdit.getText().toString());
                    intent.putExtra("blockId", blockId);
                    // Request 30 returns a CommunityListInfo, which onActivityResult applies.
                    startActivityForResult(intent, 30);
                }
            }
        });
        
        //  点击城市区域
        ln_1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // No dialog opens when no user is logged in; a user whose city id is 0 gets a
                // toast instead.
                LoginBrokerUser user = app.getLoginUser();
                if (user != null) {
                    if (user.getCityId().intValue() != 0) {
                        areaSelectDialog(user.getCityId(), user.getCityName());
                    } else {
                        Toast.makeText(MyEditRentLiveHouseActivity.this, "请在重新登录一次...", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        
        
        // 委托类型
        deleteNames = getResources().getStringArray(R.array.delegate_type);
        ln_2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertWtlxDialog(deleteNames);
            }
        });
        
        // 室
        shiType = getResources().getStringArray(R.array.shi_type);
        shiSpinner.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                alertshiDialog(shiType);
            }
        });
        
        // 厅
        tingType = getResources().getStringArray(R.array.ting_type);
        tingSpinner.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                alertTingDialog(tingType);
            }
        });
        
        // 卫 
        tingType = getResources().getStringArray(R.array.ting_type);
        // The washroom picker is opened with the tingType labels.
        weiSpinner.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                alertWeiDialog(tingType);
            }
        });
        
        // 房屋类型
        categoryType = getResources().getStringArray(R.array.category_type);
        ln_3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertlxDialog(categoryType);
            }
        });
        
        // 看房类型
        kanfangType = getResources().getStringArray(R.array.kanfang_type);
        ln_4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertkfDialog(kanfangType);
            }
        });
        
        // 朝向
        directionType = getResources().getStringArray(R.array.direction_type);
        ln_5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertcxDialog(directionType);
            }
        });
        
        
        // 装修类型
        decorationType = getResources().getStringArray(R.array.decoration_type);
        ln_6.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertzxDialog(decorationType);
            }
        });
        
        // 付款方式
        payType = getResources().getStringArray(R.array.pay_type);
        ln_7.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertpayDialog(payType);
            }
        });
        
        // 配套
        ln_8.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap and seeded from supportSelected, which
                // mutiListener updates on every toggle; peitao changes only when the confirm
                // button runs btnListener.
                AlertDialog.Builder builder = new AlertDialog.Builder(MyEditRentLiveHouseActivity.this);  //对话框
                builder.setTitle("配套");
                builder.setMultiChoiceItems(R.array.rent_house_support_type, supportSelected, mutiListener);
                builder.setPositiveButton("确定", btnListener);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        
        // 室内图片
        gridLiveHouseAdapter = new ImageGridViewAdapter(this, shineiListStr);
        indoorLiveGrid.setAdapter(gridLiveHouseAdapter);
        indoorLiveGrid.setOnItemClickListener(gridListener);
        indoorImageBtn.setOnClickListener(listener);
        
        // 户型
        gridLivehouseHoldAdapter = new ImageGridViewAdapter(this, huxingListStr);
        houseHoldLiveGrid.setAdapter(gridLivehouseHoldAdapter);
        houseHoldLiveGrid.setOnItemClickListener(gridListener);
        houseHoldImageBtn.setOnClickListener(listener);
        
        
        // 房屋
        gridLiveIdentityAdapter = new ImageGridViewAdapter(this, fangListStr);
        identityLiveGrid.setAdapter(gridLiveIdentityAdapter);
        identityLiveGrid.setOnItemClickListener(gridListener);
        identityImageBtn.setOnClickListener(listener);
        
        
        // 代理
        gridLiveProxyAdapter = new ImageGridViewAdapter(this, daiListStr);
        proxyLiveGrid.setAdapter(gridLiveProxyAdapter);
        proxyLiveGrid.setOnItemClickListener(gridListener);
        proxyImageBtn.setOnClickListener(listener);
    }
    
    /**
     * 委托类型.
     * 
     * @param names
     */
    private void alertWtlxDialog(final String[] names) {
        title = "委托类型";
        AlertDialog.Builder builder = new AlertDialog.Builder(
                MyEditRentLiveHouseActivity.this);
        builder.setTitle(title);
        builder.setItems(names, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                String wtlx = names[item];
                // The raw index is stored, so picking the first item gives wttype 0; onSubmit
                // rejects only the value 3.
                wttype = item;
                delegateText.setText(wtlx);
                // Dismisses through the field assigned below. The listener runs only after show,
                // by which point the field is set.
                alertWtlxDialog.dismiss();
            }
        });
        alertWtlxDialog = builder.create();
        alertWtlxDialog.show();
    }
    
    /**
     * 【室】.
     * 
     * @param names
     */
    private void alertshiDialog(final String[] names) {
        title = "室";
        AlertDialog.Builder builder = new AlertDialog.Builder(
                MyEditRentLiveHouseActivity.this);
        builder.setTitle(title);
        builder.setItems(names, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                String shiname = names[item];
                // Item 0 stores 1, the reverse of detailText's shiType[shi-1].
                shi = item+1;
                shiSpinner.setText(shiname);
                alertshiDialog.dismiss();
            }
        });
        alertshiDialog = builder.create();
        alertshiDialog.show();
    }

    /**
     * 【厅】.
     * 
     * @param names
     */
    private void alertTingDialog(final String[] names) {
        title = "厅";
        AlertDialog.Builder builder = new AlertDialog.Builder(
                MyEditRentLiveHouseActivity.this);
        builder.setTitle(title);
        builder.setItems(names, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                String tingname = names[item];
                // 0-based, matching tingType[ting] in detailText.
                ting = item;
                tingSpinner.setText(tingname);
                alerttingDialog.dismiss();
            }
        });
        alerttingDialog = builder.create();
        alerttingDialog.show();
    }
    
    /**
     * 【卫】.
     * 
     * @param names
     */
    private void alertWeiDialog(final String[] names) {
        title = "卫";
        AlertDialog.Builder builder = new AlertDialog.Builder(
                MyEditRentLiveHouseActivity.this);
        builder.setTitle(title);
        builder.setItems(names, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                String weiname = names[item];
                // 0-based like the living-room count, matching tingType[wei] in detailText.
                wei = item;
                weiSpinner.setText(weiname);
                alertweiDialog.dismiss();
            }
        });
        alertweiDialog = builder.create();
        alertweiDialog.show();
    }
    
    
    
    /**
     * 【类型】.
     * 
     * @param names
     */
    private void alertlxDialog(final String[] names) {
        title = "类型";
        AlertDialog.Builder builder = new AlertDialog.Builder(
                MyEditRentLiveHouseActivity.this);
        builder.setTitle(title);
        builder.setItems(names, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                String lx = names[item];
                // 1-based, with 0 meaning none. A label reading 其他 is swapped for 255 at submit
                // time.
                lx2 = item+1;
                categorySpinner.setText(lx);
                alertlxDialog.dismiss();
            }
        });
        alertlxDialog = builder.create();
        alertlxDialog.show();
    }
    
    /**
     * 【看房类型】.
     * 
     * @param names
     */
    private void alertkfDialog(final String[] names) {
        title = "看房类型";
        AlertDialog.Builder builder = new AlertDialog.Builder(
                MyEditRentLiveHouseActivity.this);
        builder.setTitle(title);
        builder.setItems(names, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                String kfname = names[item];
                kf = item+1;
                kanfangSpinner.setText(kfname);
                alertkfDialog.dismiss();
            }
        });
        alertkfDialog = builder.create();
        alertkfDialog.show();
    }
    
    /**
     * 【朝向】.
     * 
     * @param names
     */
    private void alertcxDialog(final String[] names) {
        title = "朝向";
        AlertDialog.Builder builder = new AlertDialog.Builder(
                MyEditRentLiveHouseActivity.this);
        builder.setTitle(title);
        builder.setItems(names, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                String cxname = names[item];
                cx = item+1;
                towardSpinner.setText(cxname);
                alertcxDialog.dismiss();
            }
        });
        alertcxDialog = builder.create();
        alertcxDialog.show();
    }
    
    /**
     * 【装修类型】.
     * 
     * @param names
     */
    private void alertzxDialog(final String[] names) {
        title = "装修类型";
        AlertDialog.Builder builder = new AlertDialog.Builder(
                MyEditRentLiveHouseActivity.this);
        builder.setTitle(title);
        builder.setItems(names, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                String zxname = names[item];
                zx = item+1;
                decorationSpinner.setText(zxname);
                alertzxDialog.dismiss();
            }
        });
        alertzxDialog = builder.create();
        alertzxDialog.show();
    }
    
    /**
     * 付款方式.
     * 
     * @param names
     */
    private void alertpayDialog(final String[] names) {
        title = "支付方式";
        AlertDialog.Builder builder = new AlertDialog.Builder(
                MyEditRentLiveHouseActivity.this);
        builder.setTitle(title);
        builder.setItems(names, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                String payname = names[item];
                // 1-based, so the first payment option is sent as 1 and 0 means nothing was
                // chosen.
                pay = item + 1;
                sale_shops_payment_type.setText(payname);
                alertpayDialog.dismiss();
            }
        });
        alertpayDialog = builder.create();
        alertpayDialog.show();
    }
    
    
    
    
    /** 
    * @Title: areaSelectDialog 
    * @Description: 选择区域城市对话框 
    * @param @param cityId
    * @param @param cityName
    * @return void    返回类型 
    */
    private void areaSelectDialog(int cityId, final String cityName) {
        // Sub-regions of the user's city become the dialog labels. The title is set in the shared
        // field because regionDialog reads it from there.
        List<RegionInfo> regions = app.getRegionInfo(cityId).getSubRegion();
        List<String> regionList = new ArrayList<String>();
        if (regions != null && regions.size() > 0) {
            for (RegionInfo info : regions) {
                regionList.add(info.getName());
            }
            int size = regionList.size();
            title = "选择区域";
            regionDialog(regionList.toArray(new String[size]), cityId, cityName);
        } else {
            // A city without sub-regions just shows the city name; regionId and blockId keep their
            // previous values.
            sale_houseEdit.setText(cityName);
        }
    }
    /**
     * 区域选择显示
     * 
     * @param items
     * @param cityId
     * @param cityName
     */
    private void regionDialog(final String[] items, final int cityId,
            final String cityName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                MyEditRentLiveHouseActivity.this);
        builder.setTitle(title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // The region list is fetched again and indexed by the tapped position, so it must
                // come back in the same order that built items.
                List<RegionInfo> regions = app
                        .getRegionInfo(cityId).getSubRegion();
                RegionInfo info = regions.get(item);
                // regionId is updated at once, but blockId changes only when a block is tapped.
                // Closing the block dialog without a choice leaves the earlier blockId in place.
                regionId = info.getId();
                final String region = items[item];
                final List<RegionInfo> blocks = app.getRegionInfo(regionId).getSubRegion();
                alert.dismiss();
                List<String> blockList = new ArrayList<String>();
                if (blocks != null && blocks.size() > 0) {
                    for (RegionInfo region1 : blocks) {
                        blockList.add(region1.getName());
                    }
                    int size = blockList.size();
                    final String[] items1 = blockList.toArray(new String[size]);

                    AlertDialog.Builder builderBlock = new AlertDialog.Builder(
                            MyEditRentLiveHouseActivity.this);
                    builderBlock.setTitle("选择版块");
                    builderBlock.setItems(items1,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int item) {
                                    RegionInfo info = blocks.get(item);
                                    blockId = info.getId();
                                    sale_houseEdit.setText(cityName + " "
                                            + region + " " + items1[item]);
                                    alertBlock.dismiss();
                                }
                            });
                    alertBlock = builderBlock.create();
                    alertBlock.show();
                } else {
                    // With no blocks, blockId is cleared and the label changes.
                    blockId = 0;
                    sale_houseEdit.setText(cityName + " " + region);
                }
            }
        });
        alert = builder.create();
        alert.show();
    }

    /**
     * Handles the views bound with click = onClick. Requests 24 and 25 come back to
     * onActivityResult with a content extra.
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.sale_house_previous:
            finish();
            break;
        case R.id.sale_house_descripe:
            Intent intent = new Intent(MyEditRentLiveHouseActivity.this, EditTextActivity.class);
            intent.putExtra("title", "房源描述");
            intent.putExtra("text", descripeEdit.getText().toString());
            // Only the description editor gets this flag; the remark editor is opened without it.
            intent.putExtra("isdescripe", true);
            startActivityForResult(intent, 24);
            break; 
        case R.id.sale_house_remark2:
            Intent intent3 = new Intent(MyEditRentLiveHouseActivity.this, EditTextActivity.class);
            intent3.putExtra("title", "备注");
            intent3.putExtra("text", remarkEdit.getText().toString());
            startActivityForResult(intent3, 25);
            break;
        case R.id.btn_sale_house_submit:
            onSubmit();
            break;
        default:
            break;
        }

    }
    
    
    /** 
    * @Title: onSubmit 
    * @Description: 校验后提交编辑的出租住宅 
    * @return void    返回类型 
    */
    
    private void onSubmit() {
        // Checks run in order and stop at the first failure. A CommonSdcardUtils helper returning
        // true ends the chain at its branch without submitting, so the empty branches act as
        // stops.
        if (blockId == 0 || blockId / 10000000 == 0) {
            Toast.makeText(MyEditRentLiveHouseActivity.this, "请选择'城市区域'", Toast.LENGTH_SHORT)
                    .show();
            sale_houseEdit.requestFocus();
        } else if (communityID == 0) {
            Toast.makeText(MyEditRentLiveHouseActivity.this, "请选择楼盘的'快速选择'", Toast.LENGTH_SHORT)
                    .show();
            houseNameEdit.requestFocus();
        } else if (wttype == 3) {
            Toast.makeText(MyEditRentLiveHouseActivity.this, "委托类型不能为空", Toast.LENGTH_SHORT)
                    .show();
            // Reached when wttype still holds 3, its initial value.
            delegateText.requestFocus();
        } else if (CommonSdcardUtils.isEmpty(MyEditRentLiveHouseActivity.this, saleText, "租金")) {

        } else if (CommonSdcardUtils.isJudgeFloat(MyEditRentLiveHouseActivity.this, saleText, "售价输入1-99999之间的数字", 1, 99999)) {

        } else if (CommonSdcardUtils.isEmpty(MyEditRentLiveHouseActivity.this, squareText, "面积")) {

        } else if (CommonSdcardUtils.isJudgeFloat(MyEditRentLiveHouseActivity.this, squareText, "面积输入1-99999之间的数字", 1, 99999)) {

        } else if (CommonSdcardUtils.isEmpty(MyEditRentLiveHouseActivity.this, buildNumText, "栋号")) {

        } else if (CommonSdcardUtils.isEmpty(MyEditRentLiveHouseActivity.this, buildHouseNumText, "房号")) {

        } else if (CommonSdcardUtils.isEmpty(MyEditRentLiveHouseActivity.this, houseFloorEdit, "第几层")) {

        } else if (CommonSdcardUtils.isJudgeFloat(MyEditRentLiveHouseActivity.this, houseFloorEdit, "第几层输入1-150之间的数字", 1, 150)) {

        } else if (CommonSdcardUtils.isEmpty(MyEditRentLiveHouseActivity.this, totalFloorEdit, "总层")) {

        } else if (CommonSdcardUtils.isJudgeFloat(MyEditRentLiveHouseActivity.this, totalFloorEdit, "总层输入1-150之间的数字", 1, 150)) {

        } else if (Float.parseFloat(houseFloorEdit.getText().toString()) > Float.parseFloat(totalFloorEdit.getText().toString())) {
            // Reached only after both floor fields passed their checks. For example, floor 12 with
            // total 10 shows this toast and focuses the floor field.
            Toast.makeText(MyEditRentLiveHouseActivity.this, "楼层总数不能小于所在层数", Toast.LENGTH_SHORT).show();
            houseFloorEdit.requestFocus();
        } else if (CommonSdcardUtils.isEmpty(MyEditRentLiveHouseActivity.this, ownerNameEdit, "业主姓名")) {
            
        } else if (CommonSdcardUtils.isJudgeStrLength(MyEditRentLiveHouseActivity.this, ownerNameEdit, "业主姓名", 2)) {
        
        } else if (CommonSdcardUtils.isEmpty(MyEditRentLiveHouseActivity.this, mobilephone1Edit,"业主手机")) {

        } else if (StringUtils.isNotPhone(mobilephone1Edit.getText().toString())) {
            // Here a true result from isNotPhone is what triggers the error toast.
            Toast.makeText(MyEditRentLiveHouseActivity.this, "手机号有误或者含有非法字符", Toast.LENGTH_SHORT).show();
            mobilephone1Edit.requestFocus();
        } else if (CommonSdcardUtils.isEmpty(MyEditRentLiveHouseActivity.this, titleEdit, "标题")) {
            
        } else if (CommonSdcardUtils.isJudgeStrLength(MyEditRentLiveHouseActivity.this, titleEdit, "标题", 13)) {
            
        } else if (CommonSdcardUtils.isJudgeFloat2(MyEditRentLiveHouseActivity.this, leftCommissionEdit, "上家")) {
            
        } else if (CommonSdcardUtils.isJudgeFloat2(MyEditRentLiveHouseActivity.this, rightCommissionEdit, "下家")) {
            
        } else if (CommonSdcardUtils.isJudgeFloat1(MyEditRentLiveHouseActivity.this, sellerDividedEdit, "卖方经纪人")) {
            
        } else if (CommonSdcardUtils.isJudgeFloat1(MyEditRentLiveHouseActivity.this, buyerDividedEdit, "买方经纪人")) {
            
        } else {
            // Only a form that passes every check reaches the photo limits and upload.
            sendPic();
        }
    }
    
    /** 
    * @Title: sendPic 
    * @Description: 提交照片 
    * @return void    返回类型 
    */
    
    private void sendPic() {
        // Per-category limits: 8 indoor, 1 floor plan, 1 certificate and 1 proxy.
        if (shineiListStr.size() > 8) {
            Toast.makeText(this, "住宅图片不能超过8张", Toast.LENGTH_SHORT).show();
        } else if (huxingListStr.size() > 1) {
            Toast.makeText(this, "户型图片不能超过1张", Toast.LENGTH_SHORT).show();
        } else if (fangListStr.size() > 1) {
            Toast.makeText(this, "房产证图片不能超过1张", Toast.LENGTH_SHORT).show();
        } else if (daiListStr.size() > 1) {
            Toast.makeText(this, "代理委托书图片不能超过1张", Toast.LENGTH_SHORT).show();
        } else {
            List<String> list = new ArrayList<String>();
            // Certificate and proxy images are merged under type 3, the type getImagePic splits
            // them from on load.
            list.addAll(fangListStr);
            list.addAll(daiListStr);
            
            // The LinkedHashMap keeps keys 1, 2 and 3 in insertion order; the keys are the image
            // types.
            LinkedHashMap<String, List<String>> map = new LinkedHashMap<String, List<String>>();
            map.put("1", shineiListStr);
            map.put("2", huxingListStr);
            map.put("3", list);
            // The total photo count, for example 3 indoor + 1 plan + 2 type-3 images = 6.
            int picSice =shineiListStr.size() + huxingListStr.size() + list.size(); 
            AjaxParams inviteParam = getAjaxParams();
            String path = UriUtils.buildAPIUrl("house/update");
            // The form parameters are captured at this point, so edits made after tapping submit
            // are not part of this upload.
            new UploadImageTask(this, map, picSice, inviteParam, path).execute();
        }
    }

    /** 
    * @Title: getAjaxParams 
    * @Description: 获取服务器参数 
    * @return AjaxParams    返回类型 
    */
    
    private AjaxParams getAjaxParams() {
        AjaxParams inviteParam = new AjaxParams();
        // 参数  
        inviteParam.put("houseId", String.valueOf(houseId));
        inviteParam.put("sid", app.getSid());
        inviteParam.put("tradeType", "2");  // 出租类型
        inviteParam.put("purpose", "1");  // 住宅
        inviteParam.put("blockId", blockId + "");
        inviteParam.put("cityId", app.getLoginUser().getCityId()+"");
        inviteParam.put("regionId", regionId + "");
        inviteParam.put("communityId", communityID + "");
        inviteParam.put("exclusiveDelegate", wttype + "");
        // Text fields are sent as typed. The numeric ones have already passed the format checks in
        // onSubmit.
        inviteParam.put("buildingNum", buildNumText.getText().toString());
        inviteParam.put("houseNum", buildHouseNumText.getText().toString());
        inviteParam.put("bedRooms", shi + "");
        inviteParam.put("livingRooms", ting + "");
        inviteParam.put("washRooms", wei + "");
        inviteParam.put("buildArea", squareText.getText().toString());
        inviteParam.put("monthPrice", saleText.getText().toString());
        inviteParam.put("houseFloor", houseFloorEdit.getText().toString());
        inviteParam.put("totalFloor", totalFloorEdit.getText().toString());
        // If the category label is 其他, lx2 is overwritten with 255 before sending, the inverse of
        // detailText's 255 handling; the field itself keeps 255 afterwards.
        String isOther = categorySpinner.getText().toString().trim();
        if ("其他".equals(isOther)) {
            lx2 = 255;
        }
        inviteParam.put("houseType", lx2 + "");
        inviteParam.put("decorationState", zx + "");
        inviteParam.put("toward", cx + "");
        inviteParam.put("paymentType", pay + "");
        inviteParam.put("lookHouse", kf + "");
        // The bitmask from the load or from the last confirmed facilities dialog.
        inviteParam.put("facilities", peitao + "");
        inviteParam.put("ownerName", ownerNameEdit.getText().toString());
        inviteParam.put("mobilephone1", mobilephone1Edit.getText().toString());
        inviteParam.put("leftCommission", leftCommissionEdit.getText().toString());
        inviteParam.put("rightCommission", rightCommissionEdit.getText().toString());
        inviteParam.put("sellerDivided", sellerDividedEdit.getText().toString());
        inviteParam.put("buyerDivided", buyerDividedEdit.getText().toString());
        // Sent as the displayed text, which is empty if the listing had no end date and none was
        // picked.
        inviteParam.put("delegateEndDate", validityEdit.getText().toString());
        inviteParam.put("memo", remarkEdit.getText().toString());
        inviteParam.put("title", titleEdit.getText().toString());
        inviteParam.put("description", descripeEdit.getText().toString());
        return inviteParam;
    }
    
    /** 
    * @Title: sendPagerPic 
    * @Description: 进入图片浏览页 
    * @param @param liveIndoorStrList
    * @param @param msg
    * @param @param position
    * @return void    返回类型 
    */
    
    private void sendPagerPic(List<String> liveIndoorStrList, int msg, int position) {
        Intent intent = new Intent(MyEditRentLiveHouseActivity.this, PagerImageActivity.class);
        // The cast holds because every list passed here is one of the ArrayList fields.
        intent.putStringArrayListExtra("images", (ArrayList<String>)liveIndoorStrList);
        // msg carries the category code 0, 2, 4 or 6, the same values handleMessage switches on to
        // delete from the matching list.
        intent.putExtra("msg", msg);
        intent.putExtra("position", position);
        startActivity(intent);
    }
    
    
    private void builderAdapter() {
        // Replaces view and pop on every call, so getPicBtn always wires the dialog it has just
        // shown.
        view = LayoutInflater.from(MyEditRentLiveHouseActivity.this).inflate(
                R.layout.sale_btn_image, null);
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        // Sized to the screen width minus 100 pixels and a third of the screen height; for
        // example, a 1080x1920 display gives 980x640.
        pop = new Dialog(MyEditRentLiveHouseActivity.this,R.style.dialog);
        pop.setContentView(view, new LinearLayout.LayoutParams(display.getWidth()-100, display.getHeight()/3));
        pop.show();
    }

    /** 
     * @Title: getPicBtn
     * @Description: 获取图片方式的按钮
     * @param @param takeInt   拍照返回标识码
     * @param @param getPic    获取图片返回标识码
     * @param @param imageList  图片地址集合
     * @return void    返回类型 
     */
     
     private void getPicBtn(final int takeInt, final int getPic, final List<String> imageList) {

         builderAdapter();
         LinearLayout takePicBtn = (LinearLayout) view.findViewById(R.id.btn_take_pic);
         takePicBtn.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {
                 // A new save path is stored before the camera starts, because onActivityResult
                 // reads it from filePath rather than from the result Intent.
                 filePath = CommonSdcardUtils.getSavePic();
                 Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                 camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                 // takeInt is the category's even request code.
                 startActivityForResult(camera, takeInt);
                 pop.dismiss();
             }
         });

         LinearLayout getPicBtn = (LinearLayout) view.findViewById(R.id.btn_send_pic);
         getPicBtn.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent intent = new Intent(MyEditRentLiveHouseActivity.this, TakePicActivity.class);
                 // The picker receives its own request code and the current selection, and returns
                 // imageList, which displayGetPicImage merges.
                 intent.putExtra("getPic", getPic);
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

    
    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
            final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled camera shot leaves filePath set but
        // adds nothing.
        if (resultCode == RESULT_OK) {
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
            } else if (requestCode == 30)// 模糊搜索楼盘
            {
                if (data != null) {
                    // The community name and id are replaced together, so communityID always
                    // matches the label.
                    CommunityListInfo communityInfo = (CommunityListInfo) data.getSerializableExtra("CommunityListInfo");
                    houseNameEdit.setText(communityInfo.getCommunityName());
                    communityID = communityInfo.getCommunityId();
                }
            } else if (requestCode == 0) { // 室内拍照返回
                // The even codes 0 to 6 are camera returns; the captured file goes to the grid's
                // adapter and into the category's selection list.
                if(!filePath.equals("")) {
                    gridLiveHouseAdapter.addFileName(filePath);
                    shineiSDcardListStr.add(filePath);
                }
            } else if (requestCode == 1) { // 图库返回图片
                // The odd codes are picker returns, merged by displayGetPicImage.
                displayGetPicImage(data, shineiListStr, shineiSDcardListStr, gridLiveHouseAdapter);
            } else if(requestCode == 2) { // 户型拍照返回
                if(!filePath.equals("")) {
                    gridLivehouseHoldAdapter.addFileName(filePath);
                    huxingSDcardListStr.add(filePath);
                }
            }else if (requestCode == 3) { // 户型获取图片
                displayGetPicImage(data, huxingListStr, huxingSDcardListStr, gridLivehouseHoldAdapter);
            } else if (requestCode == 4) { // 房产拍照返回
                if(!filePath.equals("")) {
                    gridLiveIdentityAdapter.addFileName(filePath);
                    fangSDcardListStr.add(filePath);
                }
            } else if (requestCode == 5) { // 房产获取图片
                displayGetPicImage(data, fangListStr, fangSDcardListStr, gridLiveIdentityAdapter);
            } else if (requestCode == 6) { // 委托拍照返回
                if(!filePath.equals("")) {
                    gridLiveProxyAdapter.addFileName(filePath);
                    daiSDcardListStr.add(filePath);
                }
            } else if (requestCode == 7) { // 委托获取图片
                displayGetPicImage(data, daiListStr, daiSDcardListStr, gridLiveProxyAdapter);
            } 
        }
    }
    
    
    /** 
    * @Title: displayGetPicImage 
    * @Description: 显示获取本地图片或图库图片
    * @param @param data
    * @param @param listStr
    * @param @param listSDcardStr
    * @param @param gridAdapter
    * @return void    返回类型 
    */
    
    private void displayGetPicImage(Intent data, List<String> listStr, List<String> listSDcardStr, ImageGridViewAdapter gridAdapter) {
        // A null Intent changes nothing. A missing list still clears the selection and refreshes
        // the grid.
        if(data != null) {
            List<String> list = data.getStringArrayListExtra("imageList"); 
            // The selection list is replaced by the picker's full result, while the display list
            // only gains paths it lacks. For example, listStr [a, b] and result [b, c] give
            // listStr [a, b, c] and listSDcardStr [b, c].
            listSDcardStr.clear();
            if(list != null) {
                for(int i = 0; i < list.size(); i++) {
                    if(!listStr.contains(list.get(i))) {
                        listStr.add(list.get(i));
                    }
                    listSDcardStr.add(list.get(i));
                }  
            }
            gridAdapter.notifyDataSetChanged();
        }
    }
    
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Removes by path from the category's display list only; the selection list keeps the
            // path. Codes 0, 2, 4 and 6 match sendPagerPic's msg values, and any other code is
            // ignored.
            String imagePath = msg.getData().getString("imagePath");
            
            switch (msg.what) {
            
            case 0: // 删除室内图片
                // Removing by object drops the first matching path; a path that is absent changes
                // nothing.
                shineiListStr.remove(imagePath);
                gridLiveHouseAdapter.notifyDataSetChanged();
                break;
                
            case 2: // 删除户型图片
                huxingListStr.remove(imagePath);
                gridLivehouseHoldAdapter.notifyDataSetChanged();
                break;
            case 4: // 删除房产证
                fangListStr.remove(imagePath);
                gridLiveIdentityAdapter.notifyDataSetChanged();
                break;
            case 6: // 删除委托
                daiListStr.remove(imagePath);
                gridLiveProxyAdapter.notifyDataSetChanged();
                break;
            }
        }
    };

    
    // 配套
    private DialogInterface.OnMultiChoiceClickListener mutiListener = new DialogInterface.OnMultiChoiceClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
            // Writes straight into supportSelected, so toggles persist even if the dialog is
            // closed without confirming.
            supportSelected[which] = isChecked;
        }
    };

    private DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
            String selectedStr = "";
            StringBuilder sb = new StringBuilder();
            int flag = 0;
            // Builds one binary digit per item, item 0 first, so item 0 is the highest bit. With
            // 22 items, checking only item 0 gives 2^21 = 2097152, checking only item 21 gives 1,
            // and checking none gives 0.
            for (int i = 0; i < supportSelected.length; i++) {
                if (supportSelected[i]) {
                    flag = 1;
                    selectedStr = selectedStr + " "
                            + getResources().getStringArray(R.array.rent_house_support_type)[i] + ",";

                } else {
                    flag = 0;
                }
                sb.append(flag + "");
            }
            if (selectedStr.length() > 0) {
                // Drops the final trailing comma; with nothing checked the label becomes empty.
                selectedStr = selectedStr.substring(0, selectedStr.length() - 1);

            }
            // At most 22 digits, so the parsed value always fits in an int.
            peitao = Integer.valueOf(sb.toString(), 2);
            rent_shops_supporting.setText(selectedStr);
        }
    };
    
    private AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            // Dispatches on the grid's id and opens the pager with that category's list and its
            // deletion code.
            switch (parent.getId()) {
            case R.id.grid_indoor:
                sendPagerPic(shineiListStr, 0, position);
                break;
            case R.id.grid_household:
                sendPagerPic(huxingListStr, 2, position);
                break;
            case R.id.grid_identity_card:
                sendPagerPic(fangListStr, 4, position);
                break;
            case R.id.grid_proxy:
                sendPagerPic(daiListStr, 6, position);
                break;
            default:
                break;
            }

        }
    };
    
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_image_indoor_pic:
                // Request code pairs per category, camera even and picker odd: 0/1 indoor, 2/3
                // floor plan, 4/5 certificate, 6/7 proxy. The selection list is passed so the
                // picker starts from it.
                getPicBtn(0, 1, shineiSDcardListStr);
                
                break;
            case R.id.btn_image_household:
                getPicBtn(2, 3, huxingSDcardListStr);
                
                break;
            case R.id.btn_image_identity_card:
                getPicBtn(4, 5, fangSDcardListStr);
                
                break;
            case R.id.btn_image_proxy:
                getPicBtn(6, 7, daiSDcardListStr);
                
                break;
            default:
                break;
            }

        }
    };
    
}
