/*
 * Lets a user fill in and submit an application for a role. The form takes an ID-card number,
 * either a referrer's name and phone or a referral code, an ID photo, and, for role 4, an equity
 * amount. onCreate reads the role from the "flag" extra and fetches any earlier application,
 * locking the fields that already have values and showing a stored photo. The photo comes from the
 * camera or the gallery through a dialog and onActivityResult, which keep the preview bitmap,
 * filePath and liveIndoorStrList in step; the handler clears all three when the image viewer
 * reports a deletion. sendData checks the fields in order, stops at the first failure, and
 * otherwise hands filePath and the form parameters to UploadImageManTask.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.solrolin.fybanks.b2b.vo.BrokerApplyChainInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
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
 * 我的认证数据编辑
 *
 */
public class MyCertificationDataActivity extends BaseActivity {
	
	@ViewInject(click = "onClick", id = R.id.iv_previous)
	private ImageView backImg;   //返回按钮
	@ViewInject(click = "onClick", id = R.id.btn_get_img)
	private Button getBtn;    //拍照按钮
	@ViewInject(click = "onClick", id = R.id.btn_send)
	private Button sendBtn;   //提交按钮
	@ViewInject(click = "onClick", id = R.id.btn_cancle)
	private Button cancleBtn;   //取消按钮
	@ViewInject(click = "onClick", id = R.id.image_id)
	private ImageView image_id;    //身份证照片
	
	@ViewInject(id = R.id.txt_user_id)
	private EditText txt_user_id;   //身份证号
	@ViewInject(id = R.id.txt_user_name)
	private EditText txt_user_name;     //推荐人姓名
	@ViewInject(id = R.id.txt_user_phone)
	private EditText txt_user_phone;    //推荐人电话
	
	/** 申请的股权 */
	@ViewInject(id = R.id.my_guquan)
	private EditText my_guquan;
	
	@ViewInject(id = R.id.lin)
	private LinearLayout lin;       //包含申请股权的布局
	@ViewInject(id = R.id.lin2)
	private LinearLayout lin2;       //包含推荐人布局
	@ViewInject(id = R.id.lin3)
	private LinearLayout lin3;       //包含推荐码布局

	@ViewInject(id = R.id.tuijian_ren_btn)
	private RadioButton tuijian_ren_btn;       //推荐人单项按钮
	@ViewInject(id = R.id.tuijian_code_btn)
	private RadioButton tuijian_code_btn;       //推荐码单项按钮
	@ViewInject(id = R.id.txt_tuijian_code)
	private EditText txt_tuijian_codeEdit;     //推荐码输入框
	
	@ViewInject(id = R.id.gendergroup)
	private RadioGroup gendergroup;
		
	/**
	 * Created anew by each builderAdapter call; each option's click handler dismisses it.
	 */
	private Dialog pop;                                                      //显示拍照的对话框
	
	private Bitmap bitmap;               //获取图片的对象
	/**
	 * Root of the picture dialog's layout. getPic looks up the dialog's buttons inside it right
	 * after builderAdapter sets it, so builderAdapter must run first.
	 */
	private View view;                                   
	private int flag;     //申请的角色id
	
	private String filePath = ""; // 文件存储的路径
	private String cameraPath;  //相机输出文件路径
	private String txt_user_idStr;  //身份证字符
	private String txt_user_nameStr;  //姓名字符
	private String txt_user_phoneStr;  //电话号字符
	/**
	 * Holds at most one path in practice, because each flow that sets a new picture clears it
	 * before adding. Its size decides whether tapping the preview opens the viewer.
	 */
	private List<String> liveIndoorStrList = new ArrayList<String>();  //存储路径用的
	
	/**
	 * Filled from the saved application or from the broker/recommondcode request. Once it is
	 * non-empty, switching to the code option does not fetch again.
	 */
	private String code="";    //获取的推荐码
	
	/**
	 * 1 means name and phone are sent, 2 means the code is sent; sendData branches on it.
	 */
	private int ch=1;        //判断使用的是推荐人还是推荐码的按钮
	
	//推荐人姓名
	private String applyRecommender = "";
	
	/**
	 * Passed to the image viewer as "judge"; it is set only when the saved application already has
	 * a photo.
	 */
	private int judge = 0;  //1表示已上传过图片
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_certification_data);
		// The handler field is built by its initializer before onCreate runs, so it is non-null
		// here.
		app.setHandler(handler);
		// Defaults to 0 when the extra is absent. The value is sent as applyChainId, and only 4
		// shows and requires the equity field.
		flag = getIntent().getIntExtra("flag", 0);
		if(flag == 4){
			lin.setVisibility(View.VISIBLE);
		}
		
		// Starts on the referrer option, matching the initial ch of 1.
		tuijian_ren_btn.setChecked(true);       //使用推荐人按钮为点击状态
		gendergroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				 
				switch(checkedId)
				{
				case R.id.tuijian_ren_btn:
					lin2.setVisibility(View.VISIBLE);
					lin3.setVisibility(View.GONE);
					ch=1;
				       break;
				case R.id.tuijian_code_btn:
					 lin2.setVisibility(View.GONE);
				     lin3.setVisibility(View.VISIBLE);
				     ch=2;
				     
				     // Skips the request when a code is already known, either fetched earlier or
				     // loaded from the saved application.
				     if((code!=null&&!code.equals("")))
				     {
				    	return;
				     }
				     
				     String path = UriUtils.buildAPIUrl("broker/recommondcode");
				     FinalHttp http = new FinalHttp();
				     http.get(path, new BaseAjaxCallBack() {

							@Override
							public void onSuccess(String t) {
								
								// An empty response leaves code empty, so the next switch to this
								// option asks again, and sendData refuses to submit.
								if(!t.equals("")){
								code=t;
								txt_tuijian_codeEdit.setText(t);
								}
							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								
								
							}	
						});
					
				     
				       break;
				default:
					break;
				}
				
			}
			
		});

		app.setHandler(handler);
		// Requests the saved application for this session's sid; a failure leaves the form empty
		// and editable.
		String path = UriUtils.buildAPIUrl("broker/applychaininfo", app.getSid());
		FinalHttp http = new FinalHttp();
		http.get(path, new BaseAjaxCallBack() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// When parsing yields null, nothing on the form changes.
				BrokerApplyChainInfo apply = (BrokerApplyChainInfo) JsonUtils.jsonToJava(BrokerApplyChainInfo.class, t);
				if(apply!=null){
					txt_user_id.setText(apply.getIdentity());
					txt_user_id.setFocusable(false);
					txt_user_id.setEnabled(false);
					
					// A stored code takes precedence over a stored referrer. The form is switched
					// to the code option and the referrer button is made unclickable, so the user
					// cannot leave that option.
					code=apply.getRecommendCode();
					if(code!=null)
				    {
					  txt_tuijian_codeEdit.setEnabled(false);
					  txt_tuijian_codeEdit.setFocusable(false);
					  txt_tuijian_codeEdit.setText(code);
					  
					  lin2.setVisibility(View.GONE);
				      lin3.setVisibility(View.VISIBLE);
				      ch=2;
				      tuijian_ren_btn.setClickable(false);
				      tuijian_ren_btn.setChecked(false);
				      tuijian_code_btn.setChecked(true);
					}else{
						// Name and phone are locked separately, each only when its stored value is
						// non-null. The layout is forced to the referrer option either way.
						applyRecommender = apply.getRecommender();
						if(applyRecommender!=null){
							txt_user_name.setEnabled(false);
							txt_user_name.setFocusable(false);
							txt_user_name.setText(applyRecommender);
							tuijian_ren_btn.setChecked(true);
							tuijian_code_btn.setChecked(false);
							tuijian_code_btn.setClickable(false);
						}
						
						if(apply.getRecommenderPhone()!=null){
							txt_user_phone.setEnabled(false);
							txt_user_phone.setFocusable(false);
							txt_user_phone.setText(apply.getRecommenderPhone());
						}
						lin2.setVisibility(View.VISIBLE);
					    lin3.setVisibility(View.GONE);
					    ch=1;
					}
						// A stored image path counts as an uploaded photo. It is shown from the
						// server at size L01, put in the list for the viewer, and the picture
						// button is hidden so the photo cannot be replaced. When the path is null,
						// filePath becomes null and sendData will ask for a picture.
						filePath = apply.getImagePath();
						if(filePath!=null){
							
						String imageUrl = UriUtils.buildImageUrl(filePath, CommonEnum.ImageSize.L01);
							judge = 1;
							FinalBitmap bitmap = FinalBitmap.create(MyCertificationDataActivity.this);
							bitmap.display(image_id, imageUrl);
							liveIndoorStrList.add(filePath);
							getBtn.setVisibility(View.GONE);
							}
					}
				}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	 
	/**
	 * What 0 means: the image at "imagePath" was deleted elsewhere. Drop it from the list and
	 * clear filePath and the preview, so sendData asks for a picture again.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Read before the switch; for any what other than 0 it is unused.
			String imagePath = msg.getData().getString("imagePath");
			switch (msg.what) {
			case 0:
				liveIndoorStrList.remove(imagePath);
				filePath = "";
				image_id.setImageBitmap(null);
				// The recycled bitmap is also nulled so that a later cancel, onDestroy or new pick
				// does not recycle it again.
				if(bitmap != null){
					bitmap.recycle();
					bitmap = null;
				}
				break;
			}
		}
	};
	
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.image_id:
			// Nothing opens when there is no picture yet.
			if(liveIndoorStrList.size()>0){
				Intent intent = new Intent(this,PagerImageActivity.class);
				// The cast holds because the field is created as an ArrayList.
				intent.putStringArrayListExtra("images",(ArrayList<String>) liveIndoorStrList);
				intent.putExtra("msg", 0);
				intent.putExtra("position",0);
				intent.putExtra("judge", judge);
				startActivity(intent);
			}
			break;
		case R.id.btn_get_img: 
			getPic();
			break;
		case R.id.iv_previous:
			finish();
			break;
		case R.id.btn_send: 
			 sendData();
			break;
		case R.id.btn_cancle: 
			 // Frees the preview's pixel memory before leaving; the back arrow simply finishes.
			 if(bitmap != null){
				 bitmap.recycle();
				 bitmap = null;
			 }
			 finish();
			break;
		}
	}
	
	//提交中心
	private void sendData()
	{
				
  		    AjaxParams regParam = new AjaxParams();  //请求服务器的参数
  		    // Checks run in a fixed order: ID number, then referrer or code, then picture, then
  		    // equity. Each failure shows a toast, focuses the field where there is one, and
  		    // returns without sending.
  		    txt_user_idStr = txt_user_id.getText().toString().trim(); //获取身份证号内容
			 if(txt_user_idStr.equals(""))
			 {   
				 Toast.makeText(getApplicationContext(), "身份证号不能为空...", Toast.LENGTH_SHORT).show();
				 txt_user_id.requestFocus();
				 return;
			 }
			 else
			 {    
				  //调取身份证验证接口
				    String str = IDCard.IDCardValidate(txt_user_idStr);
					// Only the exact string "YES" from the validator is accepted; any other result
					// is treated as invalid.
					if(!str.equals("YES"))
					{
					  Toast.makeText(getApplicationContext(), "身份证无效...", Toast.LENGTH_SHORT).show();
					  txt_user_id.requestFocus();
					  return;
					} 
			 }
                if(ch==1)
                {
                	    //判断用户姓名
            		    txt_user_nameStr = txt_user_name.getText().toString().trim();
            			if(txt_user_nameStr.equals(""))
            			{
            				Toast.makeText(getApplicationContext(), "分销推荐人姓名不能为空...", Toast.LENGTH_SHORT).show();
            				txt_user_name.requestFocus();
            				return;
            			}
            			else
            			{
            				  //判断正则表达式
            				  txt_user_phoneStr = txt_user_phone.getText().toString().trim();
            				  // Accepts exactly 11 digits starting with 1. For example, "1"
            				  // followed by ten digits passes, while ten or twelve digits, or a
            				  // letter or space inside, fails. Trimming has already removed any
            				  // outer spaces.
            				  Pattern ptn = Pattern.compile("^[1]\\d{10}$");
            				  Matcher mat = ptn.matcher(txt_user_phoneStr);
            				
            				  if(txt_user_phoneStr.equals(""))
            				  {
            					  	Toast.makeText(getApplicationContext(), "分销推荐人电话不能为空...", Toast.LENGTH_SHORT).show();
            					    txt_user_phone.requestFocus();
            		  				return;
            				  }
            				  else if(!mat.matches())
            				  {
            					  Toast.makeText(getApplicationContext(), "手机号有误或者含有非法字符", Toast.LENGTH_SHORT).show();
            					  txt_user_phone.requestFocus();
            					  return;
            				  }
            			}
            			regParam.put("applyRecommenderPhone", txt_user_phoneStr);   //推荐人电话
                        regParam.put("applyRecommender", txt_user_nameStr);               //推荐人姓名
                }
                else
                {
                	 // The field code is what gets sent, not the text box, so typing into the box
                	 // changes nothing that is submitted.
                	 if(code == null || code.equals(""))
                	 {
	                	 Toast.makeText(getApplicationContext(), "获取推荐码有误...", Toast.LENGTH_SHORT).show();
	       				 txt_tuijian_codeEdit.requestFocus();
	       				 return;
                	 }
                	 regParam.put("applyRecommendCode", code);          //推荐码
                }
      			// A missing picture only shows a toast, and the method ends without a request.
      			if(filePath == null || filePath.equals("")) {
      				Toast.makeText(getApplicationContext(), "请上传图片...", Toast.LENGTH_SHORT).show();
    			} else {
    				regParam.put("sid", app.getSid());
	   			    regParam.put("applyChainId", flag+"");   //角色id
	   			    regParam.put("identity", txt_user_idStr);      //身份证
	   			    if(flag == 4){
	   			    	String applyPrice = my_guquan.getText().toString();
	   			    	if(StringUtils.isEmpty(applyPrice)) {
	   			    		Toast.makeText(getApplicationContext(), "股权不能为空...", Toast.LENGTH_SHORT).show();
	   			    		my_guquan.requestFocus();
	   			    		return;
	   			    	}
	   			    	// A true result stops submission; the range passed is 100000 to 99999999.
	   			    	// The raw text, not a parsed number, is sent as applyPrice.
	   			    	if(CommonSdcardUtils.isJudgeFloat(getApplicationContext(), my_guquan, "股权输入100000-99999999之间的数字", 100000, 99999999)) return;
	   			    	regParam.put("applyPrice", applyPrice);
	   			    }
	    			String pathStr = UriUtils.buildAPIUrl("broker/applychain");
	    			//提交请求
	    			new UploadImageManTask(MyCertificationDataActivity.this, filePath, regParam, "/hefa/", pathStr).execute();
      		}
	}
	
	/**
	 * 创建选择图片的Dialog
	 */
	private void builderAdapter()
	{
		// Inflated fresh on each call, so every dialog gets new views and listeners.
		view = LayoutInflater.from(this).inflate(R.layout.sale_btn_image, null);
	    WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay(); //获取屏幕的宽度
        pop = new Dialog(this, R.style.dialog);
        // For example, on a 1080 by 1920 display the dialog is 980 wide and 640 high.
        pop.setContentView(view, new LinearLayout.LayoutParams(display.getWidth() - 100, display.getHeight()/3));
        pop.show(); //显示对话框
         
	}
	
	@SuppressWarnings("deprecation")
	private void getPic()
	{
		//弹出保存图片 获取相机 的提示框
		builderAdapter();
	    LinearLayout takePicBtn = (LinearLayout) view.findViewById(R.id.btn_take_pic);  //启动照相机操作  
	    takePicBtn.setOnClickListener(new View.OnClickListener() 
	    {
			@Override
			public void onClick(View arg0) 
			{
				 // The camera writes to this new file. onActivityResult (request 1) then copies
				 // cameraPath into filePath, so cameraPath must not change while the camera is open.
				 cameraPath = CommonSdcardUtils.getSavePic();
				 Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				 camera.putExtra(MediaStore.EXTRA_OUTPUT,   Uri.fromFile(new File(cameraPath)));
				 startActivityForResult(camera, 1);
				 pop.dismiss();
			}
		});
	     
	    //从相册中选择一张
	    LinearLayout getPicBtn = (LinearLayout) view.findViewById(R.id.btn_send_pic);  //获取相册中的图片  
	    getPicBtn.setOnClickListener(new View.OnClickListener() 
	    {   
			@Override
			public void onClick(View v) 
			{
				// Request code 2 routes the result to the gallery branch of onActivityResult.
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent, 2);
				pop.dismiss();
			}
	    });
	  
	    
	    Button cancleBtn = (Button) view.findViewById(R.id.btn_cancle_pic);  //取消按钮的实现操作   
	    cancleBtn.setOnClickListener(new View.OnClickListener() 
	    {
			@Override
			public void onClick(View arg0)  
			{
				pop.dismiss();
				
			}
		});
		
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only recycles; the field is not cleared since the activity is ending.
		if(bitmap != null)
		bitmap.recycle();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 用户选择或拍摄完照片
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK. A cancelled camera or gallery leaves the previous picture,
		// filePath and list untouched.
		if (resultCode == -1) { 
			//如果返回参数正常
			if (requestCode == 1) {// 拍照获取数据
				// The list is emptied here because fitSizeImg adds the new path to it.
				if(liveIndoorStrList.size()>0){
					liveIndoorStrList.clear();
				}
				if(bitmap != null){
					bitmap.recycle();
					bitmap = null;
				}
				//调用 fitSizeImg 图片尺寸压缩函数
				filePath = cameraPath;
				bitmap = fitSizeImg(filePath);
				image_id.setImageBitmap(bitmap);
			} else if (requestCode == 2) {// 从相册获取
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				try {
					if(bitmap != null){
						bitmap.recycle();
						bitmap = null;
					}
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// Asks the decoder for a quarter of each side; for example, a 4000 by 3000
					// image comes out at about 1000 by 750.
					opts.inSampleSize = 4;
					bitmap = getSmallBitmap(BitmapFactory.decodeStream(cr.openInputStream(uri), null, opts));
					image_id.setImageBitmap(bitmap);

					// The preview is decoded from the content stream, but the path used for upload
					// comes from the media store's DATA column. Setting filePath to null first
					// means that a missing row or column leaves no path, so sendData asks for a
					// picture again.
					String[] proj = { MediaStore.Images.Media.DATA };
					@SuppressWarnings("deprecation")
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					filePath = null;
					if(cursor != null){
						int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						if(column_index >= 0 && cursor.moveToFirst()){
							filePath = cursor.getString(column_index);
						}
					}
					// The list is replaced only when a path was found; otherwise it keeps its
					// previous content.
					if(filePath != null && !filePath.equals("")){
						liveIndoorStrList.clear();
						liveIndoorStrList.add(filePath);
						}
				} catch (FileNotFoundException e) {
					// A stream that cannot be opened clears the preview; bitmap was already
					// recycled and nulled above.
					image_id.setImageBitmap(null);
					Toast.makeText(this, "图片读取失败...", Toast.LENGTH_SHORT).show();
					Log.e("Exception", e.getMessage(), e);
				}
			   }
		}
	}
	
	/**
	 * Returns null for a null, empty or missing path. Otherwise the sample size grows with file
	 * size: 4 under 300 KB, 6 under 800 KB, 8 under 1 MB, and 10 above that. For example, a 500 KB
	 * photo falls in the 300 to 800 KB band and is decoded with sample size 6.
	 */
	private Bitmap fitSizeImg(String filePath) {
		Bitmap bitmap = null;
		if (filePath == null || filePath.length() < 1) {
			return null;
		} else {
			BitmapFactory.Options opts = null;
			File mFile = new File(filePath);
			if (!mFile.exists())
				return null;
			else {
				opts = new BitmapFactory.Options();		
				// 按文件大小设置采样率
				if (mFile.length() < 20480) { // 0-20k
					opts.inSampleSize = 4;
				} else if (mFile.length() < 51200) { // 20-50k
					opts.inSampleSize = 4;
				} else if (mFile.length() < 307200) { // 50-300k
					opts.inSampleSize = 4;
				} else if (mFile.length() < 819200) { // 300-800k
					opts.inSampleSize = 6;
				} else if (mFile.length() < 1048576) { // 800-1024k
					opts.inSampleSize = 8;
				} else { // 1024k以上
					opts.inSampleSize = 10;
				}
				Bitmap resizeBmp = BitmapFactory.decodeFile(mFile.getPath(), opts);
				// Adds the field filePath; onActivityResult sets it to the same path just before
				// the call.
				liveIndoorStrList.add(this.filePath);
				bitmap = getSmallBitmap(resizeBmp);
			}
		}
		return bitmap;
	}
	
	/**
	 * Returns the same bitmap object it receives, or null for null. Callers assign the result
	 * straight to the preview.
	 */
	private Bitmap getSmallBitmap(Bitmap bm) {
		if (bm == null) {
			bm = null;
		} else {
			ByteArrayOutputStream baos = null;
			try {
				baos = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);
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
