/*
 * The activity shows a broker's profile and account form, lets the user replace the head image and
 * attach an ID card photo, and submits the edited form. onCreate sends two GET requests: one fills
 * the header through showDetail, and the other fills the form through showUserDetail. showDialog
 * offers camera or gallery under a pair of request codes, and onActivityResult routes each result
 * by that code. Head image results go through a crop, then getImageToView saves and uploads the
 * crop; ID card results load a downsampled preview and set filePath. sendData validates the form
 * and uploads it together with filePath, so filePath, cameraPath, bitmap and liveIndoorStrList are
 * shared across these flows.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.sendPic.UploadImageManTask;
import com.solrolin.fybanks.b2b.util.CommonSdcardUtils;
import com.solrolin.fybanks.b2b.util.IDCard;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.BrokerBaseInfo;
import com.solrolin.fybanks.b2b.vo.BrokerInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 用户信息界面
 * 
 */
public class BrokerInfoActivity01  extends OldBaseActivity {
	
	/** 拍照 **/
	private static final int IMAGE_REQUEST_CODE = 0;
    /** 选择图片 **/
    private static final int CAMERA_REQUEST_CODE = 1;
    /** 身份证拍照 **/
    private static final int IMAGE_CARD_CAMERA = 2;
    /** 身份证选择图片 **/
    private static final int IMAGE_CARD = 3;
    /** 裁剪成功 **/
    private static final int RESULT_REQUEST_CODE = 5;
	/** 头像文件名 **/
	private static final String IMAGE_FILE_NAME = "headImg.jpg";
	
	/**
	 * pop is created by showDialog and set to null after every dismiss in its buttons; view holds
	 * that dialog's inflated content.
	 */
	private Dialog pop; //彈出mune框
	private View view;
	
	/**
	 * Starts as the logged-in user and is replaced by the parsed detail response; getImageToView
	 * needs it non-null to name the upload folder.
	 */
	private BrokerInfo brokerInfo = null;
	private FinalBitmap finalBitmap;
	private FinalHttp http;
	/**
	 * Local copy of the cropped head image: saveImage overwrites it, and showDetail shows it when
	 * the server has no head image name.
	 */
	private final String pathImage = CommonSdcardUtils.getImagePathHefa() + "/" + IMAGE_FILE_NAME;
	/**
	 * Set by saveImage to a new timestamped file for each crop; that file is what gets uploaded.
	 */
	private String pathSendImage = "";
	/**
	 * Read from the launching intent with default 0 and only forwarded to the password screen.
	 */
	private int chainId;
	@ViewInject(id = R.id.txt_broker_user_name)
	private TextView brokerName;
	@ViewInject(id = R.id.txt_broker_phone)
	private TextView brokerPhone;
	@ViewInject(id = R.id.txt_broker_store)
	private TextView brokerStore;
	@ViewInject(id = R.id.txt_broker_company)
	private TextView txtCompanyName;
	@ViewInject(id = R.id.txt_broker_status)
	private TextView brokerAuthStatus;
	@ViewInject(click = "onClick", id = R.id.iv_broker_head_image)
	private ImageView brokerHeadImg;//头像
	@ViewInject(click = "onClick", id = R.id.txt_broker_modify_pwd)
	private RelativeLayout txt_broker_modify_pwd;//修改密码
	@ViewInject(click = "onClick", id = R.id.txt_broker_honesty)
	private RelativeLayout txt_broker_honesty;//个人诚信
	@ViewInject(click = "onClick", id = R.id.btn_get_img)
	private Button getImgBtn;//上传身份证
	@ViewInject(id = R.id.edit_broker_name)
	private EditText txtName;//姓名
	@ViewInject(id = R.id.edit_broker_telephone)
	private TextView txtTelephone;//手机号码
	@ViewInject(id = R.id.edit_broker_mark_telephone)
	private EditText txtMarkTelephone;//固定电话
	@ViewInject(id = R.id.edit_broker_email)
	private EditText txtMarkEmail;//邮箱
	@ViewInject(id = R.id.edit_broker_cardid)
	private EditText txtBrokerCardId;//身份证号
	@ViewInject(id = R.id.edit_broker_address)
	private EditText txtAddress;//通讯地址
	@ViewInject(id = R.id.edit_broker_bank_name)
	private EditText txtBrokerBankName;//银行卡开户名
	@ViewInject(id = R.id.edit_broker_bank_card)
	private EditText txtBrokerBankCard;//银行卡
	@ViewInject(id = R.id.edit_broker_bank_address)
	private EditText txtBrokerBankAddress;//开户行
	@ViewInject(id = R.id.edit_broker_bank_tuijianren)
	private TextView txtBrokerTuijianren;//推荐人
	@ViewInject(click = "onClick", id = R.id.btn_broker_info_previous)
	private ImageView backImg;
	@ViewInject(click = "onClick", id = R.id.btnCancle)
	private Button cancleBtn;//取消
	@ViewInject(click = "onClick", id = R.id.btnSend)
	private Button sendBtn;//提交
	@ViewInject(click = "onClick", id = R.id.image_id)
	private ImageView cardImg;
	/**
	 * Paths for the ID card viewer; clicking the card image opens the viewer only when this list
	 * is non-empty.
	 */
	private List<String> liveIndoorStrList = new ArrayList<String>();
	/**
	 * ID card image path, set from the server value or from the camera or gallery result; sendData
	 * hands it to the upload task.
	 */
	private String filePath = "";
	/**
	 * File the camera writes to; set just before the camera starts and read back in
	 * onActivityResult.
	 */
	private String cameraPath;
	/**
	 * Current ID card preview; it is recycled and nulled before each replacement to free the old
	 * pixels.
	 */
	private  Bitmap bitmap;
	/**
	 * Passed to the image viewer; it holds 1 on every path in this class.
	 */
	private int judge=1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broker_info01);
		// With no logged-in user the detail request below is skipped, so the header stays blank
		// and brokerInfo stays null.
		chainId = getIntent().getIntExtra("chainId", 0);
		brokerInfo = app.getLoginUser();
		http = new FinalHttp();
		if(brokerInfo != null) {
			String brokerDetailUrl = UriUtils.buildAPIUrl("broker/regchain", brokerInfo.getBrokerId());
			http.get(brokerDetailUrl, new BaseAjaxCallBack() {
				@Override
				public void onSuccess(String data) {
					// A parse result of null also overwrites brokerInfo, which later blocks the
					// head image upload.
					brokerInfo = JsonUtils.jsonToJava(BrokerInfo.class, data); 
					if(brokerInfo != null) {
						showDetail(brokerInfo);
					}
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}
			});
		}
		// Runs whether or not a user is logged in, keyed only by the session id.
		String path = UriUtils.buildAPIUrl("userinfo",app.getSid());
		http.get(path, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				 BrokerBaseInfo baseBroker= JsonUtils.jsonToJava(BrokerBaseInfo.class, data);
				if(baseBroker !=null){
					showUserDetail(baseBroker);
				}
			}
		});
	}
	
	/**
	 * The remote head image is requested first; when the server has no head image name, the saved
	 * local crop, or else the bundled placeholder, is set over it.
	 */
	private void showDetail(BrokerInfo brokerInfo) {
		finalBitmap = FinalBitmap.create(this);
		String imageUrl = UriUtils.buildImageUrl(brokerInfo.getBrokerHeadImg(), brokerInfo.getBrokerId(), CommonEnum.ImageSize.D03);
		finalBitmap.display(brokerHeadImg, imageUrl);
		if(brokerInfo.getBrokerHeadImg() == null) {//没有头像
			File file = new File(pathImage);
			if(file.exists()) {
				brokerHeadImg.setImageBitmap(BitmapFactory.decodeFile(pathImage));
			} else {//默认显示图片
				brokerHeadImg.setImageResource(R.raw.nophoto);
			}
		}
		brokerName.setText(brokerInfo.getName());
		brokerPhone.setText(brokerInfo.getMobilephone());
		if(!StringUtils.isEmpty(brokerInfo.getStore())){
			// For example, store "A" and region "B" give "A(B)"; with no store only the region is
			// shown.
			brokerStore.setText(brokerInfo.getStore() + "(" + brokerInfo.getRegion() + ")");
		} else {
			brokerStore.setText(brokerInfo.getRegion());
		}
		if(!StringUtils.isEmpty(brokerInfo.getCompany())) {//有的没有单位
			txtCompanyName.setText(brokerInfo.getCompany());
		} else {
			txtCompanyName.setVisibility(View.GONE);
		}
		// findLabel turns the auth status code into its display text.
		brokerAuthStatus.setText(CommonEnum.BrokerAuthStatus.findLabel(brokerInfo.getAuthStatus()));
	}
	/**
	 * Each non-empty server value fills its field; name, mobile, ID number and the three bank
	 * fields are then disabled, while landline, email and address stay editable.
	 */
	private void showUserDetail(BrokerBaseInfo baseBroker ) {
		String   nickName=baseBroker.getNickname();
		if(!StringUtils.isEmpty(nickName)){
			txtName.setText(nickName);;
			txtName.setEnabled(false);
		}
		String   mobilephone=baseBroker.getMobilephone();
		if(!StringUtils.isEmpty(mobilephone)){
			txtTelephone.setText(mobilephone);
			txtTelephone.setEnabled(false);
		}
		String   telphone=baseBroker.getTelphone();
		if(!StringUtils.isEmpty(telphone)){
			txtMarkTelephone.setText(telphone);
		}
		String   email=baseBroker.getEmail();
		if(!StringUtils.isEmpty(email)){
			txtMarkEmail.setText(email);
		}
		String   selfAdress=baseBroker.getSelfAdress();
		if(!StringUtils.isEmpty(selfAdress)){
			txtAddress.setText(selfAdress);;
		}
		String   identity=baseBroker.getIdentity();
		if(!StringUtils.isEmpty(identity)){
			txtBrokerCardId.setText(identity);
			txtBrokerCardId.setEnabled(false);
		}
		// Any non-null card URL loads the preview, seeds the viewer list and hides the upload
		// button, so no new card photo can be picked on this screen.
		filePath=baseBroker.getIdentity_url();
		if(filePath!=null){
			       String imageUrl = UriUtils.buildImageUrl(filePath, CommonEnum.ImageSize.L01);
			       judge=1;
					FinalBitmap  bitmap = FinalBitmap.create(this);
					bitmap.display(cardImg, imageUrl);
					liveIndoorStrList.add(filePath);
					getImgBtn.setVisibility(View.GONE);
		}
		
		String   cardName=baseBroker.getCardName();
		if(!StringUtils.isEmpty(cardName)){
			txtBrokerBankName.setText(cardName);
			txtBrokerBankName.setEnabled(false);
		}
		String   cardNo=baseBroker.getCardNo();
		if(!StringUtils.isEmpty(cardNo)){
			txtBrokerBankCard.setText(cardNo);
			txtBrokerBankCard.setEnabled(false);
		}
		String   cardBank=baseBroker.getCardBank();
		if(!StringUtils.isEmpty(cardBank)){
			txtBrokerBankAddress.setText(cardBank);
			txtBrokerBankAddress.setEnabled(false);
		}
		String   recommender=baseBroker.getRecommender();
		String   recommenderPhone=baseBroker.getRecommenderPhone();
		if(!StringUtils.isEmpty(recommender)){
			// Shown as "name,phone".
			txtBrokerTuijianren.setText(recommender+","+recommenderPhone);
		}
		
	}

	/**
	 * Bound to the views through the click attribute of ViewInject.
	 */
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn_broker_info_previous://返回键
				finish();//点击返回退出当前页
				break;
			case R.id.iv_broker_head_image://点击选头像
				// Codes 0 and 1 mark the head image flow; the ID card button below uses 2 and 3,
				// and onActivityResult tells the flows apart only by these codes.
				showDialog(IMAGE_REQUEST_CODE, CAMERA_REQUEST_CODE);
				break;
			case R.id.txt_broker_honesty://个人诚信
				Intent intent=new Intent(this, PersonScoreActivity.class);//诚信记录
				startActivity(intent);
				break;
			case R.id.txt_broker_modify_pwd:
				Intent intent2 = new Intent(this, UpdatePasswordActivity.class);//修改密码
				intent2.putExtra("title", "登录密码修改");//修改密码
				intent2.putExtra("chainId", chainId);
				startActivity(intent2);
				break;
			case R.id.image_id://查看图片
				if(liveIndoorStrList.size()>0){
					Intent intent3=new Intent(this, PagerImageActivity.class);
					// The cast holds because the field is created as an ArrayList.
					intent3.putStringArrayListExtra("images", (ArrayList<String>) liveIndoorStrList);
					intent3.putExtra("msg", 0);
					intent3.putExtra("position", 0);
					intent3.putExtra("judge", judge);
					startActivity(intent3);
				}
				
				break;
			case R.id.btn_get_img://上传图
				showDialog(IMAGE_CARD_CAMERA, IMAGE_CARD);
				break;
			case R.id.btnSend:
				sendData();//提交资料
				break;
			case R.id.btnCancle:
				finish();
				break;
		}
	}
	/**
	 * Fields are checked in a fixed order and the first failure shows a toast, focuses that field
	 * and stops. Nickname, a valid ID number, address, account name, card number and bank are
	 * required; landline and email are optional but checked when present. The mobile number is
	 * sent unchecked, and the upload task starts only after every check passes.
	 */
	private void sendData() {
		AjaxParams regParam=new AjaxParams();
		regParam.put("sid", app.getSid());
		regParam.put("mobilephone",txtTelephone.getText().toString().trim());
		String nickName=txtName.getText().toString().trim();//昵称
		if(StringUtils.isEmpty(nickName)){
			Toast.makeText(getApplicationContext(), "请输入昵称...", Toast.LENGTH_SHORT).show();
			txtName.requestFocus();
		}else{
			regParam.put("nickname",nickName);
			String markTelphone=txtMarkTelephone.getText().toString().trim();//固定电话(非必填)
			if(!StringUtils.isEmpty(markTelphone)){
				// The pattern accepts 11 digits starting with 1, for example 13800000000, or a
				// landline with its area code, for example 010-62345678. An empty value skips the check.
				Pattern ptn = Pattern.compile("^([1]\\d{10}|0\\d{2,3}-?\\d{7,8})$");
				Matcher mat = ptn.matcher(markTelphone);
				if(mat.matches()) {//电话号码有效
					regParam.put("telphone",markTelphone);
				} else {
					Toast.makeText(getApplicationContext(), "手机号有误或者含有非法字符...", Toast.LENGTH_SHORT).show();
					txtMarkTelephone.requestFocus();
					return;
				}
			}
			String markEmail=txtMarkEmail.getText().toString().trim();//邮箱(非必填)
			// For example, "a@b" passes and "ab" fails; an empty email passes and is sent as an
			// empty string.
			if(StringUtils.isEmpty(markEmail)||markEmail.contains("@")){
				regParam.put("email",markEmail);
				String brokerCardId=txtBrokerCardId.getText().toString().trim();//身份证号
				if(StringUtils.isEmpty(brokerCardId)){
					Toast.makeText(getApplicationContext(), "身份证号不能为空...", Toast.LENGTH_SHORT).show();
					txtBrokerCardId.requestFocus();
				}else{
					// Only the exact string "YES" counts as valid; any other returned text is
					// treated as a message meaning invalid.
					String isCard=IDCard.IDCardValidate(brokerCardId);//验证身份证号码是否有效
					if(isCard.equals("YES")){
						String address=txtAddress.getText().toString().trim();//通讯地址
						if(StringUtils.isEmpty(address)){
							Toast.makeText(getApplicationContext(), "请输入通讯地址...", Toast.LENGTH_SHORT).show();
							txtAddress.requestFocus();
						}else{
							regParam.put("selfAdress",address);
							regParam.put("identity", brokerCardId);
							String cardName=txtBrokerBankName.getText().toString().trim();//银行卡开户名
							if(!StringUtils.isEmpty(cardName)){
								regParam.put("cardName",cardName);
								String cardNo=txtBrokerBankCard.getText().toString().trim();//银行卡号
								if(!StringUtils.isEmpty(cardNo)){
									regParam.put("cardNo",  cardNo);
									String cardBank=txtBrokerBankAddress.getText().toString().trim();//开户行地址
									if(!StringUtils.isEmpty(cardBank)){
										regParam.put("cardBank", cardBank);
										String pathStr = UriUtils.buildAPIUrl("userinfo/update");
										// filePath is whatever the server or the last card pick
										// set; it goes to the task with the form parameters and
										// the folder "/hefa/".
										UploadImageManTask asy = new UploadImageManTask(this, filePath, regParam, "/hefa/", pathStr);
										asy.execute();
									}else{
										Toast.makeText(getApplicationContext(), "请输入开户行...", Toast.LENGTH_SHORT).show();
										txtBrokerBankAddress.requestFocus();
					}
								}else{
									Toast.makeText(getApplicationContext(), "请输入银行卡号...", Toast.LENGTH_SHORT).show();
									txtBrokerBankCard.requestFocus();
								}
							}else{
								Toast.makeText(getApplicationContext(), "请输入银行卡开户名...", Toast.LENGTH_SHORT).show();
								txtBrokerBankName.requestFocus();
					}
				}
			}else{
				Toast.makeText(getApplicationContext(), "身份证无效...", Toast.LENGTH_SHORT).show();
				txtBrokerCardId.requestFocus();
			}
				}
			}else{
				Toast.makeText(getApplicationContext(), "邮箱输入有误...", Toast.LENGTH_SHORT).show();
				txtMarkEmail.requestFocus();
		}
		}
	}
	/**
	 * The dialog is sized to the display width minus 100 by one third of the height, so 1080x1920
	 * gives 980x640; takeInt is the camera request code and getInt the gallery one.
	 */
	private void showDialog(final int takeInt,final int getInt) {
		view = LayoutInflater.from(this).inflate(R.layout.sale_btn_image, null);
		WindowManager wm = this.getWindowManager();
		@SuppressWarnings("deprecation")
		Display display = wm.getDefaultDisplay();
		pop = new Dialog(this, R.style.dialog);
		pop.setContentView(view, new LinearLayout.LayoutParams(display.getWidth() - 100, display.getHeight() / 3));
		pop.show();
		//拍照
		LinearLayout takePicBtn = (LinearLayout) view.findViewById(R.id.btn_take_pic);
		takePicBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// cameraPath is set before the camera starts because the camera writes to this file.
				// The result intent carries no path, so onActivityResult reads cameraPath back.
				cameraPath=CommonSdcardUtils.getSavePic();
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
				// takeInt decides which branch of onActivityResult handles the photo.
				startActivityForResult(camera, takeInt);
				pop.dismiss();
				pop = null;
			}
		});
		//选取图片
		LinearLayout getPicBtn = (LinearLayout) view.findViewById(R.id.btn_send_pic);
		getPicBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				Intent intentFromGallery = new Intent();
				intentFromGallery.setType("image/*"); // 设置文件类型
				intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
				// The gallery returns a content Uri in the result's data, which the matching
				// branch reads.
				startActivityForResult(intentFromGallery, getInt);
				pop.dismiss();
				pop = null;
			}
		});
		
		Button cancleBtn = (Button) view.findViewById(R.id.btn_cancle_pic);
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pop.dismiss();
				pop = null;
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result other than a cancel is processed, even when the intent is null.
		if(resultCode != RESULT_CANCELED) {
			switch(requestCode){
				case IMAGE_REQUEST_CODE://取相机拍照
					// The camera photo is cropped only when storage is present and cameraPath was
					// set by the dialog.
					if(CommonSdcardUtils.isSdcard()){
						 if(!StringUtils.isEmpty(cameraPath)) {
                                   System.out.println("cameraPath------>" + cameraPath);
                                    File tempFile = new File(cameraPath);
                                   startPhotoZoom(Uri.fromFile(tempFile));
								}
					}else{
						Toast.makeText(this,"未找到存储卡，无法存储照片！",Toast.LENGTH_LONG).show();
						
					}
					break;
				case CAMERA_REQUEST_CODE:
					// Gallery head image: the returned Uri goes straight to the crop.
					startPhotoZoom(data.getData());
					break;
				// Value of IMAGE_CARD_CAMERA: the old path list and preview are cleared, then
				// fitSizeImg decodes the camera file and adds filePath back to the list.
				case 2:
					if(liveIndoorStrList.size()>0){
						liveIndoorStrList.clear();
					}
					if (bitmap != null) {
						bitmap.recycle();
						bitmap = null;
					}
					filePath = cameraPath;
					bitmap=fitSizeImg(filePath);
					cardImg.setImageBitmap(bitmap);
					break;

				// Value of IMAGE_CARD: the stream is decoded at inSampleSize 4, so each side is
				// quartered, for example 4000x3000 becomes 1000x750.
				case 3:
					
					Uri uri = data.getData(); 
					ContentResolver cr = this.getContentResolver(); 
					try { 
						  if (bitmap != null) {
								bitmap.recycle();
								bitmap = null;
							}
						BitmapFactory.Options opts = new BitmapFactory.Options();
						 opts.inSampleSize = 4;
						bitmap = BitmapFactory.decodeStream( cr.openInputStream(uri), null, opts);
						bitmap=getSmallBitmap(bitmap);
						cardImg.setImageBitmap(bitmap);
						 String[] proj = { MediaStore.Images.Media.DATA };  
					       Cursor cursor = managedQuery(uri, proj, null, null, null);  
					       // A null cursor or a missing DATA column gives -1, so the lookup is
					       // skipped and filePath keeps its previous value.
					       int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);  
					       String pickedPath = null;
					       if (column_index >= 0 && cursor.moveToFirst()) {
					    	   pickedPath = cursor.getString(column_index);
					       }
					       
					       // The path list is replaced only when a real file path was resolved.
					       if (!StringUtils.isEmpty(pickedPath)) {
									filePath = pickedPath;
									liveIndoorStrList.clear();
									liveIndoorStrList.add(filePath);
								}
					} catch (FileNotFoundException e) { 
						cardImg.setImageBitmap(null);
						Toast.makeText(this, "图片读取失败...", Toast.LENGTH_SHORT).show();
						Log.e("Exception", e.getMessage(),e); 
					} 
					break;
				// Crop result for the head image; a null intent is ignored.
				case RESULT_REQUEST_CODE:
					if(data != null) {
						getImageToView(data);
					}
					break;
			}
		}
	}

	public void startPhotoZoom(Uri uri) {
        // With return-data true the crop returns its bitmap in the "data" extra, which
        // getImageToView reads, cropped at a 3:4 aspect to 300x405.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 4);
        // outputX outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 405);//300*405
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }
	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param data
	 */
	private void getImageToView(Intent data) {
		// The crop is shown at once, then saved and uploaded as imageType "1" into a folder named
		// after the broker id.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(photo);
			brokerHeadImg.setImageDrawable(drawable);
			if(CommonSdcardUtils.isSdcard()) {
				saveImage(photo);
				AjaxParams  inviteParam=new AjaxParams();
				inviteParam.put("sid", app.getSid());
				inviteParam.put("imageType", "1");
				String path = UriUtils.buildAPIUrl("broker/updateimg");
				// Without brokerInfo there is no folder name, so a toast is shown instead of
				// uploading.
				if(brokerInfo!=null){
					UploadImageManTask asy = new UploadImageManTask(this, pathSendImage, inviteParam, "/"+brokerInfo.getBrokerId()+"/", path);
					 asy.execute();
				}else{
					Toast.makeText(this, "上传失败，请连接网络...", Toast.LENGTH_LONG).show();
				}				
			} else {
				Toast.makeText(this, "无SDcard...", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * The photo is compressed once at quality 100 in memory, and the same bytes are written to
	 * pathImage, which is deleted first, and to a file named by the current millisecond count.
	 */
	private void saveImage(Bitmap photo) {
		long sys=System.currentTimeMillis();
		pathSendImage= CommonSdcardUtils.getImagePathHefa()+"/"+sys+".jpg";
		FileOutputStream sendOutputStream = null;
		FileOutputStream fileOutputStream = null;
		File file = new File(pathImage);
		if(file.exists()) {
			file.delete();
		}
		File file2=new File(pathSendImage);
		 ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
	

		// Both writes share one try, so if the first fails the second is not attempted;
		// pathSendImage is set either way.
		try {
			fileOutputStream = new FileOutputStream(file);
			fileOutputStream.write(bytes.toByteArray());
			sendOutputStream = new FileOutputStream(file2);
			sendOutputStream.write(bytes.toByteArray());
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			// Each stream is flushed and closed in its own try, so a failure closing one does not
			// skip the other.
			if(fileOutputStream != null) {
				try {
					fileOutputStream.flush();
					fileOutputStream.close();
				} catch(IOException e) {
					e.printStackTrace();
				}
			}
			if(sendOutputStream!=null){
				try {
					sendOutputStream.flush();
					sendOutputStream.close();
				} catch(IOException e) {
					e.printStackTrace();
				}
			}
		}
	}	
	   /**
	    * Returns null for an empty path or a missing file. The sample size grows with file size:
	    * under 300 KB gives 4, under 800 KB gives 6, under 1048576 bytes gives 8, else 10, so a
	    * 500000-byte file decodes at 6. It also adds the filePath field, not the argument, to the
	    * viewer list.
	    */
	   private Bitmap fitSizeImg(String path) {//按文件大小采样缩小图片
			Bitmap resizeBmp = null;
			if ((path == null) || (path.length() < 1)) {
				return resizeBmp;
			}
			File file = new File(path);
			if (!file.exists()) {
				return resizeBmp;
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			if (file.length() < 20480) {//20k
				opts.inSampleSize = 4;
			} else if (file.length() < 51200) {//50k
				opts.inSampleSize = 4;
			} else if (file.length() < 307200) {//300k
				opts.inSampleSize = 4;
			} else if (file.length() < 819200) {//800k
				opts.inSampleSize = 6;
			} else if (file.length() < 1048576) {//1m
				opts.inSampleSize = 8;
			} else {
				opts.inSampleSize = 10;
			}
			 resizeBmp = BitmapFactory.decodeFile(file.getPath(), opts);
			 liveIndoorStrList.add(filePath);
			resizeBmp=getSmallBitmap(resizeBmp);
			return resizeBmp;
	}
	   /**
	    * Returns null for null input; otherwise the bitmap is compressed to a JPEG at quality 80
	    * into a buffer that is then closed unused, and the same bitmap is returned.
	    */
	   private Bitmap getSmallBitmap(Bitmap bm){
			int quality=80;
			if (bm==null) {
				return null;
			}else{
				ByteArrayOutputStream baos = null;
				try {
					baos = new ByteArrayOutputStream();
					bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
				} finally {
					if (baos != null) {
						try {
							baos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			return bm;
		}
	
	
}
