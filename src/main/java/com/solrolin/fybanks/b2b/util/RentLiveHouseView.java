/*
 * Builds and runs an Android form for publishing a residential rental listing, inflated from a
 * layout and added as this LinearLayout's only child. Row clicks open pick-lists whose chosen
 * index is stored as a code string, open a city-region-block picker, a date picker and text-edit
 * screens, and photo buttons launch the camera or an image picker through the host activity with
 * fixed request codes. On submit, a chain of checks runs in order and stops at the first failure.
 * Only when every check passes does sendPic check photo counts, group the image paths, build the
 * request parameters from the stored codes and field text, and start UploadImageTask against the
 * "house/add" API path.
 */
package com.solrolin.fybanks.b2b.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.B2BApp;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.activity.ChooseCommunityActivity;
import com.solrolin.fybanks.b2b.activity.EditTextActivity;
import com.solrolin.fybanks.b2b.activity.TakePicActivity;
import com.solrolin.fybanks.b2b.adapter.ImageGridViewAdapter;
import com.solrolin.fybanks.b2b.sendPic.UploadImageTask;
import com.solrolin.fybanks.b2b.vo.LoginBrokerUser;
import com.solrolin.fybanks.b2b.vo.RegionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 发布出租民用界面
 * */
public class RentLiveHouseView extends LinearLayout{

	/** activity 上下文 */
	private Activity mContext;
	
	/**
	 * Shared application object; it supplies the login user, the session id sent as "sid", and the
	 * region tree used by the area picker.
	 */
	protected B2BApp app = B2BApp.getInstance();
	
	/**
	 * Root of the inflated form; every widget below is looked up inside it, and it is the window
	 * token source used to hide the keyboard.
	 */
	private View saleLiveView = null;
	
	private ImageButton indoorImageBtn = null;
	private ImageButton houseHoldImageBtn = null;
	private ImageButton identityImageBtn = null;
	private ImageButton proxyImageBtn = null;
	
	/**
	 * Shows the chosen listing category; getAjaxParams also reads its text to decide whether the
	 * category code is replaced by 255.
	 */
	private TextView sale_house_category_type;
	
	private TextView sale_shops_payment_type;

	private EditText sale_house_phone;

	private EditText sale_house_name;
	
	private TextView sale_house_area;

	private EditText sale_house_high_count_num;

	private EditText sale_house_username;

	private EditText sale_house_num;

	private GridView indoorLiveGrid;

	private GridView houseHoldLiveGrid;

	private GridView identityLiveGrid;

	private GridView proxyLiveGrid;

	/**
	 * Image path lists are refreshed from each grid's ImageGridViewAdapter just before a picker
	 * opens and again in sendPic, so they mirror whatever the adapters hold at that moment.
	 */
	private List<String> imageList;
	
	private List<String> imageHoldList;

	private List<String> imageIdentityList;

	private List<String> imageProxyList;
	
	private Button submitBtn;

	
	private LinearLayout ln_1;

	private LinearLayout ln_2;

	private LinearLayout ln_3;

	private LinearLayout ln_4;

	private LinearLayout ln_5;

	private LinearLayout ln_6;

	private LinearLayout ln_7;

	private LinearLayout ln_8;

	private LinearLayout ln_9;

	private EditText sale_house_price;

	private EditText sale_house_square;

	private EditText sale_house_build_num;

	private EditText sale_house_high_num;

	private EditText sale_house_title;
	
	private TextView sale_house_validity;

	private TextView sale_house_remark2;
	
	private LinearLayout chooseLinear;
	
	/**
	 * Only the region picker sets regionId and blockId; blockId stays 0 until a block is picked,
	 * and it returns to 0 when the picked region has no blocks.
	 */
	private int regionId = 0;
	private int blockId = 0;
	/**
	 * Public and never assigned in this class, so the submit check on it passes only once outside
	 * code has set a nonzero value.
	 */
	public int communityId;
	private AlertDialog alertBlock=null;
	
	private AlertDialog alert=null;
	private AlertDialog alertCity = null;
	
	/**
	 * Dialog title shared by all pick-list methods; each one sets it before building its dialog,
	 * and regionDialog reads the value areaSelectDialog left here.
	 */
	private String title;
	/**
	 * Pick-list results are stored as code strings: wttype, ting and wei are the zero-based item
	 * index, while lx2, kf, pay, shi, zx and cx are the index plus one. Defaults match the text
	 * set in initValiable: wttype "0" is delegate_type item 0, kf "1" is kanfang_type item 0, and
	 * pay "3" is pay_type item 2 plus one.
	 */
	private String wttype="0"; //委托类型
	private String lx2; //类型
	private String kf="1";   //看房类型
	private String pay="3"; //支付方式
	private String shi;
	private String ting;
	private String wei;
	private String zx;
	private String cx;
	
	private Dialog alertWtlxDialog;
	private Dialog alertlxDialog;
	private Dialog alertkfDialog;
	private Dialog alertshiDialog;
	private Dialog alerttingDialog;
	private Dialog alertweiDialog;
	private Dialog alertzxDialog;
	private Dialog alertcxDialog;
	private Dialog alertpayDialog;
	
	private TextView delegateSpinner;  //委托类型
	private TextView decorationSpinner;
	private TextView towardSpinner; //朝向
	private TextView kanfangSpinner;
	
	private TextView rent_house_household_shi_type;
	
	private TextView rent_house_household_ting_type;
	
	private TextView rent_house_household_wei_type;
	
	private EditText sale_house_buy_man;
	private EditText sale_house_seller_man;
	private EditText sale_house_before_home;
	private EditText sale_house_next_home;
	private TextView descripeEdit;
	
	/**
	 * Bitmask of the selected facilities built by btnListener; it stays 0 until the facilities
	 * dialog is confirmed and is sent as "facilities".
	 */
	private int peitao; //设施
	
	private TextView rent_shops_supporting;
	
	private TextView rent_sp_yongtu;
	
	/**
	 * 获取图片的对话框
	 * */
    private Dialog pop;
    /**
     * Content of the most recent photo-source dialog; builderAdapter replaces it and
     * getLiveHousePic then looks up its buttons.
     */
    private View view ;
    
	/**
	 * Path of the file handed to the camera as its output; set each time the camera is launched
	 * and readable through getFilePath.
	 */
	private String filePath;
	
	/**
	 * Both constructors keep the activity as mContext because startActivityForResult and
	 * getWindowManager need an Activity, so request results are delivered to that activity.
	 */
	public RentLiveHouseView(Activity context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context);
	}
	
	public RentLiveHouseView(Activity context) {
		super(context);
		mContext = context;
		init(context);
	}

	/**
	 * Field initializers such as listener, supportSelected and the dialog listeners have already
	 * run when the constructor calls this, so they are non-null while widgets are wired here.
	 */
	private void init(Activity context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The field is still null during construction, so this always inflates; passing a null
		// root means the layout's own root params are not applied until addView.
		if(saleLiveView == null){
			saleLiveView = inflater.inflate(R.layout.rent_release_live_house2, null);
		}
		
		// Widget lookup must come before initListener, which attaches handlers to these fields and
		// would hit null references otherwise.
		initValiable();
		
		initListener();
		
		addView(saleLiveView);
	}
	
	private void initListener(){
		
		//配套
		ln_8.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The boolean array passed here is the same supportSelected instance the check
				// listener writes to, so earlier choices reappear checked when the dialog is
				// opened again.
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("配套");
				builder.setMultiChoiceItems(R.array.rent_house_support_type,supportSelected,mutiListener);
				builder.setPositiveButton("确定",btnListener);
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
		
		chooseLinear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//须先选到版块
				if(blockId !=0 && blockId/10000000 != 0){
					Intent intent = new Intent(mContext, ChooseCommunityActivity.class);
					intent.putExtra("sale_house", sale_house_name.getText().toString());
					intent.putExtra("blockId", blockId);
					// Request code 30 and the extras go to the activity's result handling; the
					// current building-name text is passed along with the block id.
					mContext.startActivityForResult(intent, 30);
				}else{
					Toast.makeText(mContext, "请先选择'城市区域'", Toast.LENGTH_SHORT).show();
					sale_house_area.requestFocus();
				}
			}
		});
		
		ln_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no login user nothing happens; with a user whose city id is 0 the user is
				// told to log in again instead of opening the picker.
				LoginBrokerUser user = app.getLoginUser();
				if(user != null){
					if(user.getCityId() != 0){
						areaSelectDialog((int)user.getCityId(),user.getCityName(), sale_house_area);
					}else{
						Toast.makeText(mContext, "请在重新登录一次...", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		
		//信息有效期
		ln_9.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picker is seeded with the current validity text and writes the chosen date
				// back into the same TextView, which getAjaxParams later sends as
				// "delegateEndDate".
				DateTimePickDialogUtil1 dateTimePicKDialog = new DateTimePickDialogUtil1(mContext, sale_house_validity.getText().toString());
				dateTimePicKDialog.dateTimePicKDialog(sale_house_validity);
			}
		});
		
		//提交按钮
		submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onSubmit();
			}
		});
		
		//委托类型
		ln_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertWtlxDialog();
			}
		});
		
		//房源类型
		ln_3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertlxDialog();
			}
		});
		
		//看房类型
		ln_4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertkfDialog();
			}
		});
		
		// The room-count rows are wired directly on their TextViews rather than on an enclosing
		// ln_ row.
		rent_house_household_shi_type.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertshiDialog();
			}
		});
		
		rent_house_household_ting_type.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertTingDialog();
			}
		});
		
		rent_house_household_wei_type.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertWeiDialog();
			}
		});
		
		//装修类型
		ln_6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertzxDialog();
			}
		});
		
		//朝向
		ln_5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertcxDialog();
			}
		});
		
		//支付方式
		ln_7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertpayDialog();
			}
		});
		
	    //卖家佣金
	    sale_house_seller_man.setOnClickListener(new View.OnClickListener() {
		
	    	@Override
	    	public void onClick(View v) {
	    		// Each commission field clears itself on click so a new value can be typed over
	    		// the previous one.
	    		sale_house_seller_man.setText("");
	    	}
	    });
		
	    //买家佣金
	    sale_house_buy_man.setOnClickListener(new View.OnClickListener() {
		    	
	    	@Override
	    	public void onClick(View v) {
	    		sale_house_buy_man.setText("");
	    	}
	    });
	    
	    //上家佣金
	    sale_house_before_home.setOnClickListener(new View.OnClickListener() {
		
	    	@Override
	    	public void onClick(View v) {
	    		sale_house_before_home.setText("");
	    	}
	    });
	    
	    //下家佣金
	    sale_house_next_home.setOnClickListener(new View.OnClickListener() {
		
	    	@Override
	    	public void onClick(View v) {
	    		sale_house_next_home.setText("");
	    	}
	    });
	}

	//委托类型  对话框
	private void alertWtlxDialog(){
		title = "委托类型";
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(R.array.delegate_type);
		
		builder.setItems(names, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(final DialogInterface dialog, final int item) {
				final String wtlx = names[item];
				// Stores the zero-based position, so the first delegate_type entry becomes "0";
				// this matches the "0" default.
				wttype = new StringBuilder(String.valueOf(item)).toString();
				delegateSpinner.setText(wtlx);
				alertWtlxDialog.dismiss();
			}
		});
		alertWtlxDialog = builder.create();
		alertWtlxDialog.show();
	}
	
	//房源 类型  对话框
	private void alertlxDialog(){
		title = "类型";
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(R.array.category_type);
		
		builder.setItems(names, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(final DialogInterface dialog, final int item) {
				String lx = names[item];
				// Stores position plus one, so the first category_type entry becomes "1";
				// getAjaxParams may still replace it with 255.
				lx2 = new StringBuilder(String.valueOf(item+1)).toString();
				sale_house_category_type.setText(lx);
				
				alertlxDialog.dismiss();
			}
		});
		alertlxDialog = builder.create();
		alertlxDialog.show();
	}
	
	//看房类型 对话框
	private void alertkfDialog(){
		title = "看房类型";
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(R.array.kanfang_type);
		
		builder.setItems(names, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(final DialogInterface dialog, final int item) {
				String kfname = names[item];
				// Position plus one: the second kanfang_type entry becomes "2"; the default "1"
				// matches item 0 shown at startup.
				kf = new StringBuilder(String.valueOf(item+1)).toString();
				kanfangSpinner.setText(kfname);
				alertkfDialog.dismiss();
			}
		});
		alertkfDialog = builder.create();
		alertkfDialog.show();
	}
	
	//室 对话框
	private void alertshiDialog(){
		title = "室";
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(R.array.shi_type);
		
		builder.setItems(names, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(final DialogInterface dialog, final int item) {
				String shiname = names[item];
				// Bedrooms use position plus one, so the first shi_type entry means "1", unlike
				// living rooms and bathrooms, which use the raw index.
				shi = new StringBuilder(String.valueOf(item+1)).toString();
				rent_house_household_shi_type.setText(shiname);
				alertshiDialog.dismiss();
			}
		});
		alertshiDialog = builder.create();
		alertshiDialog.show();
	}
	
	//厅 对话框
	private void alertTingDialog(){
		title = "厅";
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(R.array.ting_type);
		
		builder.setItems(names, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(final DialogInterface dialog, final int item) {
				String tingname = names[item];
				// Zero-based: the first ting_type entry becomes "0".
				ting = new StringBuilder(String.valueOf(item)).toString();
				rent_house_household_ting_type.setText(tingname);
				alerttingDialog.dismiss();
			}
		});
		alerttingDialog = builder.create();
		alerttingDialog.show();
	}
	
	//卫 对话框
	private void alertWeiDialog(){
		title = "卫";
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		// Bathrooms reuse the ting_type list and the same zero-based coding as living rooms.
		final String[] names = getResources().getStringArray(R.array.ting_type);
		
		builder.setItems(names, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(final DialogInterface dialog, final int item) {
				final String weiname = names[item];
				wei = new StringBuilder(String.valueOf(item)).toString();
				rent_house_household_wei_type.setText(weiname);
				alertweiDialog.dismiss();
			}
		});
		alertweiDialog = builder.create();
		alertweiDialog.show();
	}
	
	//装修类型 对话框
	private void alertzxDialog(){
		title = "装修类型";
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(R.array.decoration_type);
		
		builder.setItems(names, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(final DialogInterface dialog, final int item) {
				String zxname = names[item];
				// Position plus one: the third decoration_type entry becomes "3".
				zx = new StringBuilder(String.valueOf(item+1)).toString();
				decorationSpinner.setText(zxname);
				alertzxDialog.dismiss();
			}
		});
		alertzxDialog = builder.create();
		alertzxDialog.show();
	}
	
	//朝向 对话框
	private void alertcxDialog(){
		title = "朝向";
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(R.array.direction_type);
		
		builder.setItems(names, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(final DialogInterface dialog, final int item) {
				String cxname = names[item];
				cx = new StringBuilder(String.valueOf(item+1)).toString();
				towardSpinner.setText(cxname);
				alertcxDialog.dismiss();
			}
		});
		alertcxDialog = builder.create();
		alertcxDialog.show();
	}
	
	//支付方式 对话框
	private void alertpayDialog(){
		title = "支付方式";
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		final String[] names = getResources().getStringArray(R.array.pay_type);
		
		builder.setItems(names, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(final DialogInterface dialog, final int item) {
				String payname = names[item];
				// Position plus one, so pay_type item 2 gives "3", the same value as the default
				// set at field declaration.
				pay = new StringBuilder(String.valueOf(item+1)).toString();
				sale_shops_payment_type.setText(payname);
				alertpayDialog.dismiss();
			}
		});
		alertpayDialog = builder.create();
		alertpayDialog.show();
	}
	
	
	/**
	 * 提交按钮
	 * */
	private void onSubmit(){
		// Checks run strictly in order and only the first failure is handled. Branches that call
		// CommonSdcardUtils.isJudgeFloat or isJudgeStrLength have empty bodies: a true return ends
		// the chain there, passing that helper the field, message and range. The floor comparison
		// parses both floor fields only after both range checks have returned false. Floor 12 with
		// total 10 is rejected, while equal values pass. Only when every branch is skipped does
		// sendPic run.
		if (blockId == 0 || blockId/10000000 == 0) {
			Toast.makeText(mContext, "请选择'城市区域'", Toast.LENGTH_SHORT).show();
			sale_house_area.requestFocus();
		} else if (communityId == 0) {
			Toast.makeText(mContext, "请选择楼盘的'快速选择'", Toast.LENGTH_SHORT).show();
			sale_house_name.requestFocus();
		} else if (wttype == null) {
			Toast.makeText(mContext, "委托类型不能为空", Toast.LENGTH_SHORT).show();
			delegateSpinner.requestFocus();
		} else if(StringUtils.isEmpty(sale_house_price.getText().toString())){
			Toast.makeText(mContext, "租金不能为空", Toast.LENGTH_SHORT).show();
			sale_house_price.requestFocus();
		}else if(StringUtils.isEmpty(sale_house_square.getText().toString())){
			Toast.makeText(mContext, "面积不能为空", Toast.LENGTH_SHORT).show();
			sale_house_square.requestFocus();
		}else if (CommonSdcardUtils.isJudgeFloat(mContext, sale_house_square, "面积只能是1-99999之间的数", 1, 99999)) {
		} else if(StringUtils.isEmpty(sale_house_build_num.getText().toString())){
			Toast.makeText(mContext, "栋号不能为空", Toast.LENGTH_SHORT).show();
			sale_house_build_num.requestFocus();
		} else if(StringUtils.isEmpty(sale_house_num.getText().toString())){
			Toast.makeText(mContext, "房号不能为空", Toast.LENGTH_SHORT).show();
			sale_house_num.requestFocus();
		} else if(StringUtils.isEmpty(sale_house_high_num.getText().toString())){
			Toast.makeText(mContext, "楼层所在层不能为空", Toast.LENGTH_SHORT).show();
			sale_house_high_num.requestFocus();
		}else if (CommonSdcardUtils.isJudgeFloat(mContext, sale_house_high_num, "楼层所在层只能是1-150之间的数", 1, 150)) {
		} else if(StringUtils.isEmpty(sale_house_high_count_num.getText().toString())){
			Toast.makeText(mContext, "楼层总数不能为空", Toast.LENGTH_SHORT).show();
			sale_house_high_count_num.requestFocus();
		}else if (CommonSdcardUtils.isJudgeFloat(mContext, sale_house_high_count_num, "楼层总数只能是1-150之间的数", 1, 150)) {
		} else if(Float.parseFloat(sale_house_high_num.getText().toString()) > Float.parseFloat(sale_house_high_count_num.getText().toString())){
				Toast.makeText(mContext, "楼层总数不能小于所在层数", Toast.LENGTH_SHORT).show();
				sale_house_high_count_num.requestFocus();
		} else if(StringUtils.isEmpty(sale_house_title.getText().toString())){
			Toast.makeText(mContext, "标题不能为空", Toast.LENGTH_SHORT).show();
			sale_house_title.requestFocus();
		} else if(CommonSdcardUtils.isJudgeStrLength(mContext, sale_house_title, "标题", 13)){
		}else if(StringUtils.isEmpty(sale_house_username.getText().toString())){
			Toast.makeText(mContext, "业主姓名不能为空", Toast.LENGTH_SHORT).show();
			sale_house_username.requestFocus();
		} else if(CommonSdcardUtils.isJudgeStrLength(mContext, sale_house_username, "业主姓名", 2)){
		} else if(StringUtils.isEmpty(sale_house_phone.getText().toString())){
			Toast.makeText(mContext, "业主手机不能为空", Toast.LENGTH_SHORT).show();
			sale_house_phone.requestFocus();
		} else if (StringUtils.isNotPhone(sale_house_phone.getText().toString())) {
			Toast.makeText(mContext, "手机号有误或者含有非法字符", Toast.LENGTH_SHORT).show();
			sale_house_phone.requestFocus();
		} else if(CommonSdcardUtils.isJudgeFloat(mContext, sale_house_before_home, "上家佣金只能是0-300之间的数",0, 300)){
		} else if(CommonSdcardUtils.isJudgeFloat(mContext, sale_house_next_home, "下家佣金只能是0-300之间的数",0, 300)){
		} else if(CommonSdcardUtils.isJudgeFloat(mContext, sale_house_seller_man, "卖家佣金只能是0-100之间的数",0, 100)){
		} else if(CommonSdcardUtils.isJudgeFloat(mContext, sale_house_buy_man, "买家佣金只能是0-100之间的数",0, 100)){
		}else{
			// Photo-count limits are checked only here, after all field checks have passed.
			sendPic();
		}
	}
	
	private void sendPic(){
		// Each grid must already carry an ImageGridViewAdapter, because the casts here and in the
		// photo listener assume it.
		ImageGridViewAdapter gridLiveHouseAdapter = (ImageGridViewAdapter)indoorLiveGrid.getAdapter();
		imageList = gridLiveHouseAdapter.getListStr();
		// Limits are checked grid by grid and the first one over its limit stops the upload: at
		// most 8 room photos, and at most 1 each for layout, certificate and proxy images.
		if(imageList.size() > 8){
			Toast.makeText(mContext, "住宅图片不能超过8张", Toast.LENGTH_SHORT).show();
		}else{
		   ImageGridViewAdapter gridHoldLiveAdapter = (ImageGridViewAdapter)houseHoldLiveGrid.getAdapter();
		   imageHoldList = gridHoldLiveAdapter.getListStr();
		   if(imageHoldList.size() > 1){
			   Toast.makeText(mContext, "户型图片不能超过1张", Toast.LENGTH_SHORT).show();
		   }else{
			   ImageGridViewAdapter gridIdentityLiveAdapter = (ImageGridViewAdapter)identityLiveGrid.getAdapter();
			   imageIdentityList = gridIdentityLiveAdapter.getListStr();
			   if(imageIdentityList.size() > 1 ){
				   Toast.makeText(mContext, "房产证图片不能超过1张", Toast.LENGTH_SHORT).show();
			   }else{
				   ImageGridViewAdapter gridProxyLiveAdapter = (ImageGridViewAdapter)proxyLiveGrid.getAdapter();
				   imageProxyList = gridProxyLiveAdapter.getListStr();
				   if(imageProxyList.size() > 1){
					   Toast.makeText(mContext, "代理委托书图片不能超过1张", Toast.LENGTH_SHORT).show();
				   }else{
					   
					   //证明合同
					   final List<String> list = new ArrayList<String>();
					   // Certificate and proxy images are merged into one list and uploaded
					   // together under group "3".
					   list.addAll(imageIdentityList);
					   list.addAll(imageProxyList);
					   // LinkedHashMap keeps the groups in insertion order "1", "2", "3" for the
					   // upload task.
					   LinkedHashMap<String, List<String>> map = new LinkedHashMap<String, List<String>>();
					   map.put("1", imageList);
					   map.put("2", imageHoldList);
					   map.put("3", list);
					   // Total image count across the three groups, e.g. 3 room photos, 1 layout,
					   // 1 certificate and 0 proxy gives 5.
					   int picSice = imageList.size()+imageHoldList.size()+list.size();
					   
					   AjaxParams inviteParam = getAjaxParams();
					   String path = UriUtils.buildAPIUrl("house/add");
					   // Upload and listing submission are handed to UploadImageTask together,
					   // with the parameters and API path built just before.
					   new UploadImageTask(mContext, map, picSice, inviteParam, path).execute();
				   }
			   }
		   }
		}
	}
	
	private AjaxParams getAjaxParams(){
		// Maps the form state onto request parameters; code fields come from the pick-list strings
		// and other fields from current widget text.
		AjaxParams inviteParam = new AjaxParams();
		inviteParam.put("sid", app.getSid());
		// Fixed values for every listing from this form; they are not read from any widget.
		inviteParam.put("tradeType", "2");
		inviteParam.put("purpose", "1");
		inviteParam.put("blockId", blockId+"");
		// Reads the login user again without a null check, so submission relies on a user still
		// being logged in.
		inviteParam.put("cityId", app.getLoginUser().getCityId()+"");
		inviteParam.put("regionId", regionId+"");
		inviteParam.put("communityId", communityId+"");
		inviteParam.put("exclusiveDelegate", wttype+"");
		
		inviteParam.put("buildingNum", sale_house_build_num.getText().toString());
		inviteParam.put("houseNum", sale_house_num.getText().toString());
		// Concatenation with "" turns a room-count code that no dialog has set into the text
		// "null".
		inviteParam.put("bedRooms", shi+"");
		inviteParam.put("livingRooms", ting+"");
		inviteParam.put("washRooms", wei+"");
		inviteParam.put("buildArea", sale_house_square.getText().toString());
		
		inviteParam.put("monthPrice", sale_house_price.getText().toString());
		inviteParam.put("houseFloor", sale_house_high_num.getText().toString());
		inviteParam.put("totalFloor", sale_house_high_count_num.getText().toString());
		
		String category = lx2;
		
		// The category code is chosen by display text: if the shown category reads "其他" the code
		// becomes 255 whatever index was picked, otherwise lx2 is sent as is.
		if("其他".equals(sale_house_category_type.getText().toString().trim())){
			category = 255+"";
		}
		
		inviteParam.put("houseType", category+"");
		inviteParam.put("decorationState", zx);
		inviteParam.put("toward", cx+"");
		inviteParam.put("paymentType", pay+"");
		inviteParam.put("lookHouse", kf);
		
		// Sent as the decimal form of the facilities bitmask, e.g. only the last of the 22 entries
		// checked gives "1".
		inviteParam.put("facilities", peitao+""); //设施
		inviteParam.put("ownerName", sale_house_username.getText().toString());
		inviteParam.put("mobilephone1", sale_house_phone.getText().toString());
		
		inviteParam.put("leftCommission", sale_house_before_home.getText().toString());
		inviteParam.put("rightCommission", sale_house_next_home.getText().toString());
		inviteParam.put("sellerDivided", sale_house_seller_man.getText().toString());
		inviteParam.put("buyerDivided", sale_house_buy_man.getText().toString());
		inviteParam.put("delegateEndDate", sale_house_validity.getText().toString());
		
		inviteParam.put("memo", sale_house_remark2.getText().toString());
		inviteParam.put("title", sale_house_title.getText().toString());
		inviteParam.put("description", descripeEdit.getText().toString());
		return inviteParam;
	}
	
	/**
	 * 初始化各个变量
	 * */
	private void initValiable(){
		// The ln_ rows are the clickable containers wired in initListener: 1 area, 2 delegate
		// type, 3 category, 4 viewing, 5 orientation, 6 decoration, 7 payment, 8 facilities, 9
		// validity.
		ln_1 = (LinearLayout) saleLiveView.findViewById(R.id.ln_1);
		
		ln_2 = (LinearLayout) saleLiveView.findViewById(R.id.ln_2);
		
		ln_3 = (LinearLayout) saleLiveView.findViewById(R.id.ln_3);
		
		ln_4 = (LinearLayout) saleLiveView.findViewById(R.id.ln_4);
		
		ln_5 = (LinearLayout) saleLiveView.findViewById(R.id.ln_5);
		
		ln_6 = (LinearLayout) saleLiveView.findViewById(R.id.ln_6);
		
		ln_7 = (LinearLayout) saleLiveView.findViewById(R.id.ln_7);
		
		ln_8 = (LinearLayout) saleLiveView.findViewById(R.id.ln_8);
		
		ln_9 = (LinearLayout) saleLiveView.findViewById(R.id.ln_9);
		
		sale_house_price = (EditText) saleLiveView.findViewById(R.id.sale_house_price);
		
		sale_house_square = (EditText) saleLiveView.findViewById(R.id.sale_house_square);
		
		sale_house_build_num = (EditText) saleLiveView.findViewById(R.id.sale_house_build_num);
		
		sale_house_high_num = (EditText) saleLiveView.findViewById(R.id.sale_house_high_num);
		
		sale_house_title = (EditText) saleLiveView.findViewById(R.id.sale_house_title);
		
		sale_house_phone = (EditText) saleLiveView.findViewById(R.id.sale_house_phone);
		
		sale_house_name = (EditText) saleLiveView.findViewById(R.id.sale_house_name);
		
		sale_house_area = (TextView) saleLiveView.findViewById(R.id.sale_house_area);
		
		sale_house_high_count_num = (EditText) saleLiveView.findViewById(R.id.sale_house_high_count_num);
		
		sale_house_username = (EditText) saleLiveView.findViewById(R.id.sale_house_username);
		
		sale_house_num = (EditText) saleLiveView.findViewById(R.id.sale_house_num);
		
		sale_house_before_home = (EditText) saleLiveView.findViewById(R.id.sale_house_before_home);
		
		sale_house_next_home = (EditText) saleLiveView.findViewById(R.id.sale_house_next_home);
		
		sale_house_seller_man = (EditText) saleLiveView.findViewById(R.id.sale_house_seller_man);
		
		sale_house_buy_man = ( EditText) saleLiveView.findViewById(R.id.sale_house_buy_man);
		
		sale_house_validity = (TextView) saleLiveView.findViewById(R.id.sale_house_validity);
		// Validity starts from the value DateUtil returns, so "delegateEndDate" is never taken
		// from an untouched blank field.
		sale_house_validity.setText(DateUtil.getCurDateAdd_3());
		
		sale_house_remark2 = (TextView) saleLiveView.findViewById(R.id.sale_house_remark2);
		
		indoorLiveGrid = (GridView) saleLiveView.findViewById(R.id.grid_indoor);
		houseHoldLiveGrid = (GridView) saleLiveView.findViewById(R.id.grid_household);
		identityLiveGrid = (GridView) saleLiveView.findViewById(R.id.grid_identity_card);
		proxyLiveGrid = (GridView) saleLiveView.findViewById(R.id.grid_proxy);
		
		chooseLinear = (LinearLayout)saleLiveView.findViewById(R.id.live_linear_choose);
		
		rent_shops_supporting = (TextView) saleLiveView.findViewById(R.id.rent_shops_supporting);
		
		delegateSpinner = (TextView) saleLiveView.findViewById(R.id.sale_house_delegate_type);
		// The initial texts for delegate type, viewing type and payment are chosen to match the
		// default codes in wttype, kf and pay.
		delegateSpinner.setText(getResources().getStringArray(R.array.delegate_type)[0]);
		
		decorationSpinner = (TextView) saleLiveView.findViewById(R.id.sale_house_decoration_type);
		
		towardSpinner = (TextView) saleLiveView.findViewById(R.id.sale_house_toward_type);
		
		kanfangSpinner = (TextView) saleLiveView.findViewById(R.id.sale_house_kanfang_type);
		kanfangSpinner.setText(getResources().getStringArray(R.array.kanfang_type)[0]);
		
		sale_house_category_type = (TextView) saleLiveView.findViewById(R.id.sale_house_category_type);
		
		sale_shops_payment_type = (TextView) saleLiveView.findViewById(R.id.sale_shops_payment_type);
		sale_shops_payment_type.setText(getResources().getStringArray(R.array.pay_type)[2]);
		
		rent_house_household_shi_type = (TextView) saleLiveView.findViewById(R.id.rent_house_household_shi_type);
		
		rent_house_household_ting_type = (TextView) saleLiveView.findViewById(R.id.rent_house_household_ting_type);
		
		rent_house_household_wei_type = (TextView) saleLiveView.findViewById(R.id.rent_house_household_wei_type);
		
		// Description and remark are read-only displays; tapping them opens EditTextActivity, and
		// only the description request sets "isdescripe".
		descripeEdit = (TextView)saleLiveView.findViewById(R.id.sale_house_descripe);
		descripeEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, EditTextActivity.class);
				intent.putExtra("title", "房源描述");
				intent.putExtra("text", descripeEdit.getText().toString());
				intent.putExtra("isdescripe", true);
				// Request code 24 is the description edit; 25 below is the remark edit.
				mContext.startActivityForResult(intent, 24);
			}
		});
		
		sale_house_remark2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, EditTextActivity.class);
				intent.putExtra("title", "备注");
				intent.putExtra("text", sale_house_remark2.getText().toString());
				mContext.startActivityForResult(intent, 25);
			}
		});
		
		// All four photo buttons share one listener, which tells them apart by view id.
		indoorImageBtn = (ImageButton) saleLiveView.findViewById(R.id.btn_image_indoor_pic);
		indoorImageBtn.setOnClickListener(listener);
		houseHoldImageBtn = (ImageButton) saleLiveView.findViewById(R.id.btn_image_household);
		houseHoldImageBtn.setOnClickListener(listener);
		identityImageBtn = (ImageButton) saleLiveView.findViewById(R.id.btn_image_identity_card);
		identityImageBtn.setOnClickListener(listener);
		proxyImageBtn = (ImageButton) saleLiveView.findViewById(R.id.btn_image_proxy);
		proxyImageBtn.setOnClickListener(listener);
		
		submitBtn = (Button) saleLiveView.findViewById(R.id.btn_sale_house_submit);
	}


	/**
	 * 获取照片按钮的点击事件
	 * */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The keyboard is hidden first so the photo dialog is not shown over it; focus is then
			// taken from the text fields.
			InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			boolean isOpen = imm.isActive();
			
			if(isOpen){
				imm.hideSoftInputFromWindow(saleLiveView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			saleLiveView.setFocusableInTouchMode(false);
			saleLiveView.requestFocusFromTouch();
			//拍照与选图的请求码
			switch(v.getId()){
				case R.id.btn_image_indoor_pic:
					// Each button reads its grid's current image list and passes a distinct pair
					// of request codes: camera 0, 2, 4, 6 and picker 1, 3, 5, 7, so a result can
					// be matched to room, layout, certificate or proxy photos.
					ImageGridViewAdapter gridLiveHouseAdapter = (ImageGridViewAdapter)indoorLiveGrid.getAdapter();
					imageList = gridLiveHouseAdapter.getListStr();
					getLiveHousePic(0, 1, imageList);
					break;
				case R.id.btn_image_household:
					ImageGridViewAdapter gridHoldLiveAdapter = (ImageGridViewAdapter)houseHoldLiveGrid.getAdapter();
					imageHoldList = gridHoldLiveAdapter.getListStr();
					getLiveHousePic(2, 3, imageHoldList);
					break;
				case R.id.btn_image_identity_card:
					ImageGridViewAdapter gridIdentityLiveAdapter = (ImageGridViewAdapter)identityLiveGrid.getAdapter();
					imageIdentityList = gridIdentityLiveAdapter.getListStr();
					getLiveHousePic(4, 5, imageIdentityList);
					break;
				case R.id.btn_image_proxy:
					ImageGridViewAdapter gridProxyLiveAdapter = (ImageGridViewAdapter)proxyLiveGrid.getAdapter();
					imageProxyList = gridProxyLiveAdapter.getListStr();
					getLiveHousePic(6, 7, imageProxyList);
					break;
				default:
					break;
			}
			
		}
	};
	
	 /**
	  * One flag per facilities entry; the array length 22 fixes the width of the binary string
	  * built in btnListener.
	  */
	 private boolean[] supportSelected=new boolean[22];
	 private DialogInterface.OnMultiChoiceClickListener mutiListener=new DialogInterface.OnMultiChoiceClickListener() {
		 
		 @Override
		 public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			 // Only records the check state; the text and bitmask change when the confirm button
			 // is pressed.
			 supportSelected[which]=isChecked;
		 }
	 };
	 private DialogInterface.OnClickListener btnListener=new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Builds the summary text and the bitmask from all 22 flags in one pass, entry 0
				// becoming the most significant bit.
				String selectedStr = "";
				//各配套的选中状态拼成二进制数
				StringBuilder sb = new StringBuilder();
				// Example: only entries 0 and 21 checked gives "1" followed by twenty "0" digits
				// and a final "1", which is 2^21 + 1 = 2097153.
				for(int i=0;i<supportSelected.length;i++){
					int flag = 0;
					if(supportSelected[i]){
						selectedStr+=" "+getResources().getStringArray(R.array.rent_house_support_type)[i]+",";
						flag = 1;
					}
					sb.append(flag+"");
				}
				if (selectedStr.length() > 0) {
					// Removes only the trailing comma; the leading space before the first name
					// stays. With nothing checked the text becomes empty.
					selectedStr = selectedStr.substring(0, selectedStr.length() - 1);
				}
				// Parsing 22 binary digits stays within int range, as the maximum is 2^22 - 1 =
				// 4194303. With all flags false, peitao becomes 0.
				peitao = Integer.valueOf(sb.toString(), 2);
				rent_shops_supporting.setText(selectedStr);
			}
		};
	
	/**
	 * 建立获取图片的对话框
	 * */
	private void builderAdapter(){
		// Every call inflates a new view and replaces both view and pop, so getLiveHousePic must
		// call this before looking up buttons in view.
		view = LayoutInflater.from(mContext).inflate(R.layout.sale_btn_image, null);
		WindowManager wm = mContext.getWindowManager();
		Display display = wm.getDefaultDisplay();
		pop = new Dialog(mContext, R.style.dialog);
		// Size comes from the default display: on a 1080 by 1920 display the dialog content is 980
		// wide and 640 high.
		pop.setContentView(view,new LinearLayout.LayoutParams(display.getWidth()-100, display.getHeight()/3));
	    pop.show();
	}
	
	/**
	 * 获取相片
	 * */
	private void getLiveHousePic(final int takeInt,final int getPic,final List<String> imageList){
		// The callbacks capture the request codes and list, so each dialog launch is tied to the
		// grid whose button opened it.
		builderAdapter();
		LinearLayout takePicBtn = (LinearLayout) view.findViewById(R.id.btn_take_pic);
		takePicBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The photo path is chosen before launching the camera and kept in filePath, since
				// the camera writes to that file and the result does not carry the path.
				filePath = CommonSdcardUtils.getSavePic();
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
				// The camera result arrives at the host activity with takeInt as its request code.
				mContext.startActivityForResult(camera, takeInt);
				pop.dismiss();
			}
		});
		
		LinearLayout getPicBtn = (LinearLayout) view.findViewById(R.id.btn_send_pic);
		getPicBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, TakePicActivity.class);
				intent.putExtra("getPic", getPic);
				// The picker gets the current selection and its own request code; the cast
				// requires the adapter's list to be an ArrayList.
				intent.putStringArrayListExtra("listImage",(ArrayList<String>) imageList);
				mContext.startActivityForResult(intent, getPic);
				pop.dismiss();
			}
		});
		Button cancleBtn = (Button) view.findViewById(R.id.btn_cancle_pic);
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
       // A touch on this view closes an open photo dialog and drops the reference; the next photo
       // button press builds a fresh one.
       if(pop!=null&&pop.isShowing())
       {
           pop.dismiss();
           pop=null;

       }

       return super.onTouchEvent(event);
    }
	
	/**
	 * 获取文件路径
	 * */
	public String getFilePath() {
		// Returns the path set by the latest camera launch or setFilePath, or null if neither has
		// happened.
		return filePath;
	}
	
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	 //--------------------------市区--------------------------  
    private void areaSelectDialog(final int cityId,final String cityName ,final View editText) {
    	// Region children of the user's city; if the city has none, the area text shows just the
    	// city name and regionId and blockId are left as they were.
    	final List<RegionInfo> regions = app.getRegionInfo(cityId).getSubRegion();

    	final List<String> regionList = new ArrayList<String>();

    	if (regions != null && regions.size() > 0) {
    		for (RegionInfo info : regions) {
    			regionList.add(info.getName());
    		}
    		int size = regionList.size();
    		title = "选择区域";
    		// title is set just above because regionDialog reads it for the dialog heading.
    		regionDialog(regionList.toArray(new String[size]), cityId, cityName);
    		
    	} else {
    		((TextView) editText).setText(cityName);
    	}
    }
    
	private void regionDialog(final String[] items, final int cityId, final String cityName) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, final int item) {
				// Looks up the region list again and indexes it by the clicked position, relying
				// on it having the same order as the names shown.
				final List<RegionInfo> regions = app.getRegionInfo(cityId).getSubRegion();
				final RegionInfo info = regions.get(item);
				regionId = info.getId();
				final String region = items[item];

				final List<RegionInfo> blocks = app.getRegionInfo(regionId).getSubRegion();
				// Dismisses the region dialog through the alert field, which holds the dialog
				// regionDialog just created.
				alert.dismiss();

				final List<String> blockList = new ArrayList<String>();
				// With no blocks under the region, the text changes and blockId is cleared.
				if (blocks != null && blocks.size() > 0) {
					for(RegionInfo block:blocks){
						blockList.add(block.getName());
					}
					int size = blockList.size();
					final String[] items1 = blockList.toArray(new String[size]);
					//版块选择对话框
					AlertDialog.Builder builderBlock = new AlertDialog.Builder(mContext);
					builderBlock.setTitle("选择版块");
					builderBlock.setItems(items1, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							RegionInfo info = blocks.get(item);
							// This is the only place blockId is set to a block, and the submit check
							// depends on it.
							blockId = info.getId();
							sale_house_area.setText(cityName+" "+region+" "+items1[item]);
							alertBlock.dismiss();
						}
					});
					alertBlock = builderBlock.create();
					alertBlock.show();
				}else{
					// The text then shows only city and region, and the block check in
					// chooseLinear and onSubmit fails until a block is picked.
					blockId = 0;
					sale_house_area.setText(cityName+" "+region);
				}
			}
		});
		alert = builder.create();
		alert.show();
	}
}
