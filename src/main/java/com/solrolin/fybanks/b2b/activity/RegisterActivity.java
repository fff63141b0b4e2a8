/*
 * Runs a registration form where the user enters passwords, a name and a recommender, picks a
 * location through cascading list dialogs and, unless the intent's flag is 1, supplies an ID
 * number and a photo. The location dialogs write the chosen id into blockId, and onRegister
 * derives the city and region ids from it. Photo picking stores a local path in filePath and a
 * preview in bitmap, and the handler can clear both. onRegister checks the fields in a fixed
 * order, then either posts the parameters directly (flag 1) or passes them with the image to
 * UploadImageManTask.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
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
import com.solrolin.fybanks.b2b.vo.RegPramVO;
import com.solrolin.fybanks.b2b.vo.RegionInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class RegisterActivity extends OldBaseActivity {

	@ViewInject(id = R.id.txtPassword)
	private EditText txtPassword;

	@ViewInject(id = R.id.txtPassword2)
	private EditText txtPassword2;

	@ViewInject(id = R.id.lbl_block_name)
	private TextView lblBlockName;

	@ViewInject(click = "onRegister", id = R.id.btnRegister)
	private Button btnRegister;

	@ViewInject(click = "onLogin", id = R.id.btnLogin)
	private Button btnLogin;

	@ViewInject(id = R.id.txtName)
	private EditText txtName;

	@ViewInject(id = R.id.txt_user_id)
	private EditText txt_user_id;

	@ViewInject(id = R.id.ln_1)
	private LinearLayout ln_1;
	
	@ViewInject(id = R.id.lin_2)
	private LinearLayout ln_2;
	
	@ViewInject(id = R.id.lin_3)
	private LinearLayout ln_3;
	
	@ViewInject(id = R.id.lin_4)
	private LinearLayout ln_4;
	
	@ViewInject(id = R.id.my_guquan)
	private EditText my_guquan;
	
	@ViewInject(id = R.id.tjpeople_phone_edit)
	private EditText txtTJPhone;
	
	@ViewInject(id = R.id.tjpeople_edit)
	private EditText txtTJName;
	
	@ViewInject(id = R.id.gendergroup)
	private RadioGroup gendergroup;
	
	@ViewInject(id = R.id.tuijian_ren_btn)
	private RadioButton tuijian_ren_btn;
	
	@ViewInject(id = R.id.tuijian_code_btn)
	private RadioButton tuijian_code_btn;
	
	@ViewInject(id = R.id.tuijian_code)
	private EditText tuijian_codeEdit;
	
	@ViewInject(click = "onClick", id = R.id.btn_get_img)
	private Button getBtn;
	
	@ViewInject(click = "onClick", id = R.id.image_id)
	private ImageView image_id;

	private ProgressDialog pd = null;

	/**
	 * Heading for the next list dialog; citySelectDialog and areaSelectDialog set it before
	 * regionDialog reads it.
	 */
	private String title = "";
	private int personGroupId = 0;
	/**
	 * Working id that each location dialog overwrites while descending; it is not sent to the
	 * server itself.
	 */
	private int regionId = 0;
	/**
	 * Id of the deepest location picked, or 0 when a branch ended with no selectable child;
	 * onRegister derives cityId and regionId from it by integer division.
	 */
	private int blockId = 0;
	private AlertDialog alert = null;
	private AlertDialog alertBlock = null;
	private AlertDialog alertBlock1 = null;
	private AlertDialog alertCity = null;
	/**
	 * Read from the intent extra "phone"; sent as mobilephone and checked against the recommender
	 * phone so the two differ.
	 */
	private String mobilephone = "";
	/**
	 * Intent extra with default 0: 1 hides ln_1 and skips the ID and photo steps, 4 shows ln_4 and
	 * adds applyPrice, and any value other than 1 is also sent as applyChainId.
	 */
	private int flag;
	
	/********************* 回退按钮 ********************/
	@ViewInject(click = "onBack", id = R.id.iv_reg_previous)
	private ImageView iv_reg_previous;

	private Dialog pop;
	private View view;
	/**
	 * Local path of the chosen image; an empty string means none, and onRegister then asks for an
	 * image instead of submitting.
	 */
	private String filePath = "";
	/**
	 * A new file path is generated before each camera launch and copied into filePath when the
	 * camera returns.
	 */
	private String cameraPath;
	/**
	 * Which recommender input is active: 1 means name and phone, 2 means code; the radio listener
	 * sets it and onRegister branches on it.
	 */
	private int mark = 1;
	/**
	 * Last code received from the server, or the field text at the moment the code radio was
	 * checked; onRegister requires the field to still equal it.
	 */
	private String code = "";
	/**
	 * Holds at most the current image path, because every add is preceded by a clear; it is the
	 * list handed to the image viewer.
	 */
	private List<String> liveIndoorStrList = new ArrayList<String>();
	private Bitmap bitmap;
	private FinalHttp http;
	@ViewInject(click = "regionClick", id = R.id.ln_city)
	private LinearLayout ln_city;

	/**
	 * 收到删除图片的消息时清除图片预览
	 */
	private Handler handler = new Handler() {
		// A message with what 0 and a bundle entry imagePath drops that path and the preview;
		// resetting filePath means onRegister will ask for an image again.
		public void handleMessage(Message msg) {
			String imagePath = msg.getData().getString("imagePath");
			switch (msg.what) {
			case 0:
				liveIndoorStrList.remove(imagePath);
				filePath = "";
				image_id.setImageBitmap(null);
				if(bitmap!=null){
					bitmap.recycle();
					bitmap = null;
				}
				break;
	
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register2);

		initData();

	}

	private void initData() {

		// 添加进来
		app.addActivity1(this);
		// The handler is passed to the application object here; nothing in this class posts to it
		// itself.
		app.setHandler(handler);
		Intent intent = getIntent();
		mobilephone = intent.getStringExtra("phone");
		flag = intent.getIntExtra("flag", 0);
		// Only 1 and 4 change the layout; any other flag leaves the default visibility.
		if(flag==1){
			ln_1.setVisibility(View.GONE);
		}else if(flag==4){
			ln_4.setVisibility(View.VISIBLE);
		}

		// TYPE_NULL keeps the keyboard from editing the location label, so its text comes only
		// from the location dialogs.
		lblBlockName.setInputType(InputType.TYPE_NULL);
		tuijian_ren_btn.setSelected(true);
		
		// Switching the radio toggles between the ln_2 and ln_3 inputs and records the choice in
		// mark for onRegister.
		gendergroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.tuijian_ren_btn:
					ln_2.setVisibility(View.VISIBLE);
					ln_3.setVisibility(View.GONE);
					mark = 1;
					break;
				case R.id.tuijian_code_btn:
					ln_2.setVisibility(View.GONE);
					ln_3.setVisibility(View.VISIBLE);
					mark = 2;
					code = tuijian_codeEdit.getText().toString();
					// The server is asked only when the field is empty, so an existing code is
					// kept; a nonempty response body is used verbatim as the code.
					if(code.equals("")){
						String path = UriUtils.buildAPIUrl("broker/recommondcode");
						System.out.println("path---->"+path);
						FinalHttp http = new FinalHttp();
						http.get(path, new BaseAjaxCallBack() {

							@Override
							public void onSuccess(String t) {
								if(t!=null&&!t.equals("")){
									code = t;
									tuijian_codeEdit.setText(t);
								}
							}

							@Override
							public void onFailure(Throwable t, int errorNo, String strMsg) {
								super.onFailure(t, errorNo, strMsg);
							}
							
						});
					}
					break;
				}
				
			}
		});

	}

	/**操作图片*/
	public void onClick(View v){
		switch(v.getId()){
		case R.id.btn_get_img:
			getPic();
			break;
		case R.id.image_id:
			// The viewer opens only when a path is held, with the single path at position 0.
			if(liveIndoorStrList.size()>0){
				Intent intent = new Intent(this, PagerImageActivity.class);
				intent.putStringArrayListExtra("images", (ArrayList<String>)liveIndoorStrList);
				intent.putExtra("msg", 0);
				intent.putExtra("position",0);
				startActivity(intent);
			}
			break;
		}
	}
	/**
	 * 注册
	 * @param v
	 */
	public void onRegister(View v) {
		// Checks run in order and stop at the first failure, focusing the offending field:
		// passwords, name, location, recommender, then (unless flag is 1) ID, image and, for flag
		// 4, applyPrice.
		final String password = txtPassword.getText().toString();
		String password2 = txtPassword2.getText().toString();
		final String name = txtName.getText().toString();

		if (StringUtils.isEmpty(password)) {
			Toast.makeText(this, "请输入'密码'", Toast.LENGTH_SHORT).show();
			txtPassword.requestFocus();
			return;
		}
		// Bounds are inclusive: a 5-character password is rejected, a 16-character one accepted.
		if (password.length() < 6 || password.length() > 16) {
			Toast.makeText(this, "密码长度为6-16个字符", Toast.LENGTH_SHORT).show();
			txtPassword.requestFocus();
			return;
		}

		if (StringUtils.isEmpty(password2)) {
			Toast.makeText(this, "请输入'重复密码'", Toast.LENGTH_SHORT).show();
			txtPassword2.requestFocus();
			return;
		}
		if (password2.length() < 6 || password2.length() > 16) {
			Toast.makeText(this, "密码长度为6-16个字符", Toast.LENGTH_SHORT).show();
			txtPassword2.requestFocus();
			return;
		}
		// This branch has no return; the else around the rest is what stops registration on a
		// mismatch.
		if (!password2.equals(password)) {
			Toast.makeText(this, "密码不一致...", Toast.LENGTH_SHORT).show();
			txtPassword2.requestFocus();

		} else {
			if (StringUtils.isEmpty(name)) {
				Toast.makeText(this, "请输入'真实姓名'", Toast.LENGTH_SHORT).show();
				txtName.requestFocus();
				return;
			} else if (name.length() > 10) {
				Toast.makeText(this, "真实姓名长度为1-10个字符", Toast.LENGTH_SHORT).show();
				txtName.requestFocus();
				return;
			} else if (blockId != 0&&blockId/10000000!=0) {
				final AjaxParams regParam = new AjaxParams();
				regParam.put("mobilephone", mobilephone);
				regParam.put("name", name);
				regParam.put("password", password);
				if(mark==1){
					String recommender = txtTJName.getText().toString();
					if(StringUtils.isEmpty(recommender)){
						Toast.makeText(this, "请输入推荐人姓名...", Toast.LENGTH_SHORT).show();
						txtTJName.requestFocus();
						return;
					}
					regParam.put("recommender", recommender);
					String recommenderPhone = txtTJPhone.getText().toString();
					// Accepts exactly 11 digits starting with 1, such as 1 followed by ten digits;
					// spaces or a leading plus fail.
					Pattern ptn = Pattern.compile("^[1]\\d{10}$");
					Matcher mat = ptn.matcher(recommenderPhone);
					if(StringUtils.isEmpty(recommenderPhone)){
						Toast.makeText(this, "请输入推荐人电话...", Toast.LENGTH_SHORT).show();
						txtTJPhone.requestFocus();
						return;
					}
					if(!mat.matches()){
						Toast.makeText(getApplicationContext(), "手机号有误或者含有非法字符...", Toast.LENGTH_SHORT).show();
						txtTJPhone.requestFocus();
						return;
					}
					if(mobilephone.equals(recommenderPhone)){
						Toast.makeText(getApplicationContext(), "推荐人电话不能是注册号码...", Toast.LENGTH_SHORT).show();
						txtTJPhone.requestFocus();
						return;
					}
					regParam.put("recommenderPhone", recommenderPhone);
				}else if(mark==2){
					String code2 = tuijian_codeEdit.getText().toString();
					// The typed code must equal the one held in code, so editing the field after
					// switching to the code radio makes registration refuse.
					if(code2.equals("")||!code.equals(code2)){
						Toast.makeText(this, "获取推荐码有误...", Toast.LENGTH_SHORT).show();
						tuijian_codeEdit.requestFocus();
						return;
					}
					regParam.put("recommendCode", code2);
				}
				// Parent ids come from dropping digits of blockId: blockId 12345678 gives cityId
				// 1234 and regionId 123456.
				regParam.put("cityId", String.valueOf(blockId / 10000));
				regParam.put("regionId", String.valueOf(blockId / 100));
				regParam.put("blockId", String.valueOf(blockId));
				// With flag 1 no image or ID is needed, so the parameters are posted straight to
				// the same endpoint the upload task uses.
				if(flag==1){
					pd = new ProgressDialog(RegisterActivity.this);
					pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					pd.setMessage("加载中...");
					pd.show();
					http = new FinalHttp();
					http.post(UriUtils
							.buildAPIUrl("broker/regchain"), regParam, new BaseAjaxCallBack() {

								@Override
								public void onSuccess(String t) {
									// The reply is a RegPramVO, as for the other registration forms.
									int result = JsonUtils.jsonToJava(RegPramVO.class, t).getStatus();
									// Status 0 counts as success and opens the login screen; 501
									// and 502 each get their own message, and any other status
									// shows nothing.
									if (result == 0) {
										Toast.makeText(RegisterActivity.this,
												"注册成功!", Toast.LENGTH_SHORT)
												.show();
										Intent intent = new Intent();
										intent.setClass(RegisterActivity.this,
												LoginActivity.class);
										startActivity(intent);
										app.finishAllActivity1();
									} else if(result==501){
										Toast.makeText(RegisterActivity.this,
												"注册人已经注册过...", Toast.LENGTH_SHORT).show();
									}else if(result==502){
										Toast.makeText(RegisterActivity.this,
												"推荐人不存在...", Toast.LENGTH_SHORT).show();
									}
									
									// The spinner is dismissed after every status, not just on
									// success.
									pd.dismiss();
								}

								@Override
								public void onFailure(Throwable t, int errorNo,
										String strMsg) {
									pd.dismiss();
									Toast.makeText(RegisterActivity.this,
											"注册失败！"+CommonEnum.ReturnCode.findLabel(errorNo), Toast.LENGTH_SHORT)
											.show();

									super.onFailure(t, errorNo, strMsg);
								}

							});
				}else{
					// Each failing branch below ends the method by reaching its end instead of
					// returning.
					String txt_user_idStr = txt_user_id.getText().toString().trim();
					if (StringUtils.isEmpty(txt_user_idStr)) {
						Toast.makeText(getApplicationContext(), "身份证号不能为空...", Toast.LENGTH_SHORT).show();
						txt_user_id.requestFocus();
					}else if(!IDCard.IDCardValidate(txt_user_idStr).equals("YES")){
						Toast.makeText(getApplicationContext(), "身份证无效...", Toast.LENGTH_SHORT).show();
						txt_user_id.requestFocus();
					}else{
						regParam.put("identity", txt_user_idStr);
						if(filePath.equals("")){
							Toast.makeText(getApplicationContext(), "请上传图片...", Toast.LENGTH_SHORT).show();
						}else{
							regParam.put("imagePath", filePath);					
							if(flag==4){
								String applyPrice = my_guquan.getText().toString();
								if (StringUtils.isEmpty(applyPrice)) {
									Toast.makeText(getApplicationContext(), "股权不能为空...", Toast.LENGTH_SHORT).show();
									my_guquan.requestFocus();
									return;
								}
								// A true result from isJudgeFloat stops registration; the range
								// 100000 to 99999999 is passed along with the message.
								if (CommonSdcardUtils.isJudgeFloat(
										getApplicationContext(), my_guquan,
										"股权输入100000-99999999之间的数字",
										100000, 99999999)){
									return;
								}
								regParam.put("applyPrice", applyPrice);
							}
							// The flag goes out as text, for example "4" or "0".
							regParam.put("applyChainId", flag+"");
							String pathStr = UriUtils.buildAPIUrl("broker/regchain");
							System.out.println("------>"+pathStr);
							// The task receives the image path, the parameters, the "/hefa/"
							// argument and the endpoint URL.
							new UploadImageManTask(RegisterActivity.this, filePath,
									regParam, "/hefa/", pathStr).execute();							
							}
						}
					}
			} else {
				Toast.makeText(this, "请选择'城市区域'", Toast.LENGTH_SHORT).show();
				lblBlockName.requestFocus();
				return;

			}
		}
		
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void onBack(View v) {
		// The preview is recycled before finishing, so later callbacks see null instead of a
		// recycled bitmap.
		if(bitmap!=null){
			bitmap.recycle();
			bitmap = null;
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Covers exits that do not pass through onBack.
		if(bitmap!=null){
			bitmap.recycle();
		}
	}

	/**
	 * 登录
	 * 
	 * @param v
	 */
	public void onLogin(View v) {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		app.finishAllActivity1();
	}

	/**
	 * 城市区域选择
	 */
	private void citySelectDialog() {
		// Names and RegionInfo entries come from two separate lists indexed by the same position,
		// so both must be in the same order.
		final List<RegionInfo> citylist = app.getCityProvinceRegionList();
		List<String> cityNameList = app.getCityProvinceList();

		if (citylist.size() > 0) {
			title = "选择省级城市";
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title);
			String[] names = new String[cityNameList.size()];
			cityNameList.toArray(names);

			builder.setItems(names, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int item) {
					RegionInfo info = citylist.get(item);
					regionId = info.getId();
					// The next level opens before this dialog is dismissed.
					areaSelectDialog(regionId, info.getName());
					alertCity.dismiss();
				}

			});

			alertCity = builder.create();
			alertCity.show();

		}
	}

	/**
	 * 市级城市选择
	 * 
	 */
	private void areaSelectDialog(int cityId, String cityName) {
		// With no children for the chosen province, blockId is reset to 0 and only the province
		// name is shown, so onRegister will ask for a location again.
		List<RegionInfo> regions = app.getRegionInfo(cityId).getSubRegion();
		List<String> regionList = new ArrayList<String>();
		if (regions != null && regions.size() > 0) {
			for (RegionInfo info : regions) {
				regionList.add(info.getName());
			}
			int size = regionList.size();
			title = "选择市级城市";
			regionDialog(regionList.toArray(new String[size]), cityId, cityName);// 地区选择
		} else {
			blockId = 0;
			lblBlockName.setText(cityName);
		}

	}

	public void regionClick(View v) {
		citySelectDialog();
	}

	/**
	 * @Description: 区域选择
	 * @param items
	 */
	@SuppressWarnings("deprecation")
	private void regionDialog(final String[] items, final int cityId,
			final String cityName) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title);
			builder.setItems(items, new DialogInterface.OnClickListener() {

				// The child list is fetched again for cityId, the same list the item names were
				// built from, so the clicked index lines up.
				public void onClick(DialogInterface dialog, final int item) {
					List<RegionInfo> regions = app.getRegionInfo(cityId)
							.getSubRegion();
					RegionInfo info = regions.get(item);
					regionId = info.getId();
					final String region = items[item];
					final List<RegionInfo> blocks = app.getRegionInfo(regionId)
							.getSubRegion();
					// This dialog closes before the third level is built, whether or not that
					// level has entries.
					alert.dismiss();
					List<String> blockList = new ArrayList<String>();
					if (blocks != null && blocks.size() > 0) {
						for (RegionInfo regionInfo : blocks) {
							blockList.add(regionInfo.getName());
						}
						int size = blockList.size();
						final String[] items1 = blockList
								.toArray(new String[size]);
						AlertDialog.Builder builderBlock = new AlertDialog.Builder(
								RegisterActivity.this);
						builderBlock.setTitle("选择区域");
						builderBlock.setItems(items1,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int item) {
										RegionInfo info = blocks.get(item);
										// blockId is set at this level already, so when there is
										// no fourth level this third-level id is the final choice.
										blockId = info.getId();
										final List<RegionInfo> blocks = app
												.getRegionInfo(blockId)
												.getSubRegion();
										List<String> blockList = new ArrayList<String>();
										if (blocks != null && blocks.size() > 0) {
											for (RegionInfo regionInfo : blocks) {
												blockList.add(regionInfo
														.getName());
											}
											final String[] items2 = blockList
													.toArray(new String[blockList
															.size()]);
											final String region1 = items1[item];
											AlertDialog.Builder builderBlock1 = new AlertDialog.Builder(
													RegisterActivity.this);
											builderBlock1.setTitle("选择版块");
											builderBlock1
													.setItems(
															items2,
															new DialogInterface.OnClickListener() {

																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	RegionInfo info = blocks
																			.get(which);
																	// The fourth-level pick overwrites blockId and
																	// completes the label with all four names.
																	blockId = info
																			.getId();
																	System.out
																			.println("blockId:::::"
																					+ blockId);
																	lblBlockName
																			.setText(cityName
																					+ " "
																					+ region
																					+ " "
																					+ region1
																					+ " "
																					+ items2[which]);
																	alertBlock1
																			.dismiss();
																}

															});

											alertBlock1 = builderBlock1.create();
											builderBlock1.show();
											// The third-level dialog closes only after the
											// fourth-level one is shown.
											alertBlock.dismiss();

										} else {
											lblBlockName.setText(cityName + " "
													+ region + " "
													+ items1[item]);
										}

									}
								});

						alertBlock = builderBlock.create();
						alertBlock.show();
					} else {
						// A city with no children resets blockId to 0, which onRegister treats as
						// no location chosen.
						blockId = 0;
						lblBlockName.setText(cityName + " " + region);
					}
				}

			});
		alert = builder.create();
		alert.show();
	}
	
	private void getPic() {
		// builderAdapter must run first because it inflates the view whose buttons are looked up
		// below.
		builderAdapter();
		LinearLayout takePicBtn = (LinearLayout) view
				.findViewById(R.id.btn_take_pic);
		takePicBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each camera launch gets a fresh save path from CommonSdcardUtils; the camera
				// writes the photo there instead of returning it in the result intent.
				cameraPath = CommonSdcardUtils.getSavePic();
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				camera.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(cameraPath)));
				// Request 1 is the camera, which writes to cameraPath; request 2 is the gallery.
				// onActivityResult tells the two apart by these codes.
				startActivityForResult(camera, 1);
				pop.dismiss();
			}
		});
		LinearLayout getPicBtn = (LinearLayout) view
				.findViewById(R.id.btn_send_pic);
		getPicBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent, 2);
				pop.dismiss();
			}
		});
		Button cancleBtn = (Button) view.findViewById(R.id.btn_cancle_pic);
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	private void builderAdapter() {
		view = LayoutInflater.from(this).inflate(R.layout.sale_btn_image, null);
		WindowManager wm = (WindowManager) getWindowManager();

		Display display = wm.getDefaultDisplay();
		// 窗口的宽度
		pop = new Dialog(this, R.style.dialog);
		// The dialog is sized to the screen width minus 100 pixels and a third of the screen
		// height.
		pop.setContentView(view, new LinearLayout.LayoutParams(display.getWidth() - 100,
				display.getHeight() / 3));
		pop.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// Any earlier path and preview are discarded before the new photo is loaded.
				if (liveIndoorStrList.size() > 0)
					liveIndoorStrList.clear();
				if(bitmap!=null){
					bitmap.recycle();
					bitmap = null;
				}
				// filePath must be set before fitSizeImg because that method adds the field
				// filePath, not its argument, to the list.
				filePath = cameraPath;
				bitmap = fitSizeImg(filePath);
				image_id.setImageBitmap(bitmap);
			} else if (requestCode == 2) {
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				try {
					if(bitmap!=null){
						bitmap.recycle();
						bitmap = null;
					}
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// A sample size of 4 decodes at a quarter of the width and height, one
					// sixteenth of the pixels.
					opts.inSampleSize = 4;
					bitmap = getSmallBitmap(BitmapFactory.decodeStream(
							cr.openInputStream(uri), null, opts));

					image_id.setImageBitmap(bitmap);
					// 查询文件的真实地址
					String[] proj = { MediaStore.Images.Media.DATA };
					// The file path is read from the MediaStore DATA column; when the column or
					// row is missing, filePath stays empty and the preview is shown without an
					// uploadable path.
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					filePath = "";
					if (cursor != null) {
						int column_index = cursor
								.getColumnIndex(MediaStore.Images.Media.DATA);
						if (column_index >= 0 && cursor.moveToFirst()
								&& cursor.getString(column_index) != null) {
							filePath = cursor.getString(column_index);
						}
					}

					// The list is replaced only when a path was found; otherwise it keeps whatever
					// it held.
					if (!filePath.equals("")) {
						liveIndoorStrList.clear();
						liveIndoorStrList.add(filePath);
					}
				} catch (FileNotFoundException e) {
					image_id.setImageBitmap(null);
					Toast.makeText(this, "图片读取失败...", Toast.LENGTH_SHORT).show();
					Log.e("Exception", e.getMessage(), e);
				}
			}
		} 
	}

	/**
	 * 适应大小
	 * 
	 * @param str
	 * @return
	 */
	private Bitmap fitSizeImg(String str) {
		Bitmap resizeBmp = null;
		if (str != null && str.length() >= 1) {
			File file = new File(str);
			if (file.exists()) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// The sample size grows with file size: a 512000-byte file falls in the
				// under-819200 tier and gets 6, a 2 MB file gets 10, and anything under 307200
				// bytes gets 4.
				if (file.length() < 20480) { // 0-20k
					opts.inSampleSize = 4;
				} else if (file.length() < 51200) { // 20-50k
					opts.inSampleSize = 4;
				} else if (file.length() < 307200) { // 50-300k
					opts.inSampleSize = 4;
				} else if (file.length() < 819200) { // 300-800k
					opts.inSampleSize = 6;
				} else if (file.length() < 1048576) { // 800-1024k
					opts.inSampleSize = 8;
				} else {
					opts.inSampleSize = 10;
				}
				resizeBmp = BitmapFactory.decodeFile(file.getPath(), opts);

				liveIndoorStrList.add(filePath);
				return getSmallBitmap(resizeBmp);
			}
		}
		return resizeBmp;
	}
	
	/** 图片压缩 */
	private Bitmap getSmallBitmap(Bitmap bm) {
		// Null in gives null out. Otherwise the bitmap is encoded as JPEG at quality 80 into an
		// in-memory buffer that is then closed, and the same bitmap passed in is returned.
		if (bm == null)
			return null;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		} finally {
			{
				if (baos != null)
					try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
		return bm;
	}
}
