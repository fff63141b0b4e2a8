/*
 * Lets the user add a new contact (judge 1) or edit or delete an existing one (judge 2), using the
 * contact and mode passed in the starting intent's extras. onCreate starts two asynchronous GETs
 * that fill the source and type spinners; when editing, their callbacks preselect the contact's
 * stored values. Saving validates the form, copies it into peopleInfo and either PUTs an update
 * or, after a duplicate check against the passed contact list, POSTs a new contact. Deleting asks
 * for confirmation, then sends a GET. The shared url field must be set just before each request
 * method runs, and pd is created before each request and dismissed in its callbacks.
 */
package com.solrolin.fybanks.b2b.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.B2BApp;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.PeopleBrokerUser;
import com.solrolin.fybanks.b2b.vo.PeopleCustomerInfo;
import com.solrolin.fybanks.b2b.vo.PeopleMessageVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class LinkPeopleAddActivity extends BaseActivity{
	private FinalDb finalDb = null;
	
	/**
	 * judge comes from the intent: 2 edits the passed contact, 1 makes save start from a fresh
	 * PeopleMessageVO.
	 */
	int judge,screenWidth,screenHeight ;
	/**
	 * Set by onClick or getPeopleMessage right before a request method reads it; deletePeople
	 * appends path segments to it.
	 */
	private String url = "";
	/**
	 * A new dialog is created for each save or delete and dismissed in that request's callbacks,
	 * or directly when a duplicate stops an add.
	 */
	private ProgressDialog pd;
	
	private FinalHttp http;
	Resources appResources = null;
	private List<PeopleBrokerUser> listOriginPeople = new ArrayList<>();
	private List<PeopleCustomerInfo> listCustomerPeople = new ArrayList<>();
	private PeopleMessageVO peopleInfo = null;// 传过来的联系人信息
	private StringUtils utils = new StringUtils();
	/**
	 * Replaced in onCreate by the "listPeopleMessageVO" extra; judgePeople scans it to reject
	 * duplicate adds.
	 */
	private List<PeopleMessageVO> listPeopleMessageVO = new ArrayList<>();		//所有存在的联系人信息，用于判断
	
	@ViewInject(id=R.id.link_contact_editname)// 名称
	private EditText nameEdit;
	@ViewInject(id = R.id.link_contact_editenglish_name)// 英文名称
	private EditText englishEdit;
	@ViewInject(id = R.id.link_editcontact_phone)// 电话
	private EditText phoneEdit;
	@ViewInject(id = R.id.link_contact_edittelephone)// 固话
	private EditText teleEdit; 
	@ViewInject(id = R.id.link_contact_edithangye)// 行业
	private EditText hangyeEdit;
	@ViewInject(id = R.id.link_contact_editorigin)// 来源
	private Spinner originSpinner;
	@ViewInject(id=R.id.link_contact_editimportant)// 重要性
	private Spinner imporSpinner; 
	@ViewInject(id=R.id.link_contact_edittype)// 类型
	private Spinner typeSpinner; 
	@ViewInject(id = R.id.link_contact_editcompany)// 公司
	private EditText companyEdit; 
	@ViewInject(id = R.id.link_contact_editzhiwu)// 职务
	private EditText zhiwuEdit;
	@ViewInject(id = R.id.link_contact_editqq) //qq
	private EditText qqEdit;
	@ViewInject(id = R.id.link_contact_editemails)//邮箱
	private EditText emailEdit;
	@ViewInject(id = R.id.link_contact_editaddress)//地址
	private EditText addEdit;
	@ViewInject(id = R.id.link_contact_editbeizhu)//备注
	private EditText beizhuEdit;
	@ViewInject(id=R.id.btn_save_people,click="onClick")//保存按钮
	private Button saveBtn;
	@ViewInject(id=R.id.btn_previous_edit,click="onClick")//退出编辑状态
	private ImageView backImage;
	@ViewInject(id=R.id.btn_delete_people,click="onClick")//删除
	private Button deleteBtn;
	@ViewInject(id=R.id.link_contact_editweixin)//微信
	private EditText weixin;
	@ViewInject(id=R.id.btn_cancle_people,click="onClick")//取消
	private Button cancleBtn; // 取消
	
	private String nameStr,englishStr, phoneStr, teleStr, hangyeStr, comStr,zhiwuStr,qqStr,emailStr, weixinStr,
	               addStr,beizhuStr, originStr, typeStr, impStr, jinianrStr, birStr;	
	
	/**
	 * Values sent to the server: impInt is the 1-based importance, while originInt and typeInt are
	 * spinner positions with the last position sent as 255.
	 */
	int impInt, originInt, typeInt;

	
	private int mYear; 
	private int mMonth; 
	private int mDay;  
	private List<String> imporList;// 重要
	/**
	 * originList and typeList stay null until getOriginType and getCustomerType succeed; the save
	 * path checks the spinners before using their sizes.
	 */
	private List<String> originList;// 来源
	private List<String> typeList;// 类型

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_link_people_edit);

		//获得屏幕大小
		appResources = getResources();
		screenWidth = appResources.getDisplayMetrics().widthPixels;
		screenHeight = appResources.getDisplayMetrics().heightPixels;
		
		getCustomerType();// 获取客户类型
		getOriginType();// 获取来源列表
		initSpinner();
		
		getListText();// 获取重要性列表
        // The extras carry "people" (the contact being edited), "judge" (the mode) and
        // "listPeopleMessageVO" (the existing contacts).
        Bundle bundle = getIntent().getExtras();  
        peopleInfo =  (PeopleMessageVO)bundle.get("people");  
        judge = bundle.getInt("judge");
        listPeopleMessageVO = (List<PeopleMessageVO>)bundle.getSerializable("listPeopleMessageVO");
        // Edit mode shows delete instead of cancel and fills the fields from the passed contact.
        if (judge == 2 && peopleInfo != null) {
        	deleteBtn.setVisibility(View.VISIBLE);
            cancleBtn.setVisibility(View.GONE);
            peopleInfo.setSid(peopleInfo.getSid());
            nameEdit.setText(peopleInfo.getName());// 姓名
 			englishEdit.setText(peopleInfo.getNickName());// 别名
 			phoneEdit.setText(peopleInfo.getMobilePhone1());// 电话
 			teleEdit.setText(peopleInfo.getTelPhone1());// 固话
 			
 			// Importance is stored 1-based (save adds 1), so it is shifted back to a spinner
 			// position; e.g. level 3 selects position 2, and 0 is kept at position 0.
 			if(peopleInfo.getImportantLevel() == 0){
 				imporSpinner.setSelection(peopleInfo.getImportantLevel());
 			}else{
 				imporSpinner.setSelection(peopleInfo.getImportantLevel()-1);
 			}
 			
 			hangyeEdit.setText(peopleInfo.getIndustry());//行业
 			companyEdit.setText(peopleInfo.getCompany());// 公司
 			zhiwuEdit.setText(peopleInfo.getPosition());//职务
 			qqEdit.setText(peopleInfo.getQq());//QQ
 			emailEdit.setText(peopleInfo.getEmail());//邮箱
 			weixin.setText(peopleInfo.getWeixin());//微信
 			addEdit.setText(peopleInfo.getAddress());//地址
 			beizhuEdit.setText(peopleInfo.getMemo());//备注
		}else{
			deleteBtn.setVisibility(View.GONE);
			cancleBtn.setVisibility(View.VISIBLE);
		}
        
	}

	/**
	 * Also fetches the app's FinalDb; the importance entries come from the same people_important
	 * array that getListText reads.
	 */
	private void initSpinner() {
		finalDb = B2BApp.getInstance().getDB();
		imporSpinner.setPrompt("重要性");
		ArrayAdapter<CharSequence> imporArray= ArrayAdapter.createFromResource(
				 getApplicationContext(), R.array.people_important, R.layout.simple_spinner_item);
		imporSpinner.setAdapter(imporArray);
	}

	/**
	 * Bound through the click="onClick" attributes of the injected buttons.
	 */
	public void onClick(View v) {		
		switch (v.getId()) {
			case R.id.btn_previous_edit:// 退出编辑状态
				finish();
				break;
			case R.id.btn_save_people:// 保存
				 getPeopleMessage();
				break;	
			
			case R.id.btn_cancle_people:// 取消修改
				finish();
				break;	
			case R.id.btn_delete_people:// 删除
				// Delete works only in edit mode; url is set before the dialog because
				// deletePeople builds its path from it.
				if (judge == 2) {// 删除
					url = UriUtils.buildAPIUrl("contact/delete");
					isDelete();			
				} 
				break;	
			}	
	}

	/**
	 * 获取此次输入的内容，赋值给联系人信息并提交
	 */
	private void getPeopleMessage() {
		// In add mode a new VO is built; in edit mode the passed contact is changed in place,
		// keeping its contactId for getParam.
		if (judge == 1) {
			peopleInfo = new PeopleMessageVO();
		}
		nameStr = nameEdit.getText().toString();// 姓名
		englishStr = englishEdit.getText().toString();// 别名
		phoneStr = phoneEdit.getText().toString();// 电话
		// Checks run in order: mobile present, mobile pattern, spinners loaded, email pattern. Any
		// failure shows a toast and sends nothing.
		if (StringUtils.isEmpty(phoneStr)) {
			Toast.makeText(getApplicationContext(), "请输入'手机'", Toast.LENGTH_SHORT).show();
			phoneEdit.requestFocus();
		} else {
			//正则表达式判断手机号码和邮箱的规范性
			String regExp = "^[1][3458]\\d{9}$"; 
			// The first pattern accepts eleven digits starting with 1 and then 3, 4, 5 or 8; the
			// second is used for the email field.
			String regExp2 = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$"; 
			Pattern p = Pattern.compile(regExp); 
			Matcher m = p.matcher(phoneStr);
			Pattern p2 = Pattern.compile(regExp2); 
			if (!m.matches()) {  //手机号码不对
				Toast.makeText(getApplicationContext(), "手机输入有误...", Toast.LENGTH_SHORT).show();
				phoneEdit.requestFocus();
			} else {

				teleStr = teleEdit.getText().toString();// 固话
				// Until the load callbacks set adapters, both spinners have no selected item and
				// originList/typeList are null, so this stops the size() calls below.
				if (originSpinner.getSelectedItem() == null || typeSpinner.getSelectedItem() == null) {
					Toast.makeText(getApplicationContext(), "来源或类型列表尚未加载", Toast.LENGTH_SHORT).show();
					return;
				}
				// The last spinner position is sent as 255, the special value that the load
				// callbacks map to the last entry.
				originInt = originSpinner.getSelectedItemPosition();// 来源
				// Example: with five sources, picking position 4 sends 255; picking position 2
				// sends 2.
				if (originInt == originList.size() - 1)
					originInt = 255;
				// Position 0 becomes importance 1, which matches the minus one applied when
				// editing.
				impInt = imporSpinner.getSelectedItemPosition() +1;// 重要性
				typeInt = typeSpinner.getSelectedItemPosition();// 类型
				if (typeInt == typeList.size() - 1)
					typeInt = 255;
				originStr = typeSpinner.getSelectedItem().toString();// 来源
				impStr = imporSpinner.getSelectedItem().toString();// 重要
				typeStr = originSpinner.getSelectedItem().toString();// 类型
				hangyeStr = hangyeEdit.getText().toString();// 行业
				comStr = companyEdit.getText().toString();// 公司
				zhiwuStr = zhiwuEdit.getText().toString();// 职务
				qqStr = qqEdit.getText().toString();// QQ
				emailStr = emailEdit.getText().toString();// 邮箱
				Matcher m2 = p2.matcher(emailStr);
				// Email is optional: an empty field skips the pattern check.
				if ( !StringUtils.isEmpty(emailStr) && !m2.matches()){
					Toast.makeText(getApplicationContext(), "电子邮件有误或者含有非法字符", Toast.LENGTH_SHORT).show();
					emailEdit.requestFocus();
				}else{
					weixinStr = weixin.getText().toString();// 微信
					addStr = addEdit.getText().toString();// 地址
					beizhuStr = beizhuEdit.getText().toString();// 备注
									
					// The session id is always taken from the app, not from the passed contact.
					peopleInfo.setSid(app.getSid());
					peopleInfo.setName(nameStr);// 姓名
					peopleInfo.setNickName(englishStr);// 别名
					peopleInfo.setMobilePhone1(phoneStr);// 电话
					peopleInfo.setTelPhone1(teleStr);// 固话
					peopleInfo.setIndustry(hangyeStr); // 行业
					peopleInfo.setImportantLevel(impInt);// 重要
					peopleInfo.setSourceId(originInt);// 来源
					peopleInfo.setLinkType(typeInt);// 类型
					peopleInfo.setCompany(comStr);// 公司
					peopleInfo.setPosition(zhiwuStr);// 职务
					peopleInfo.setQq(qqStr);// QQ
					peopleInfo.setEmail(emailStr);// 邮箱
					peopleInfo.setWeixin(weixinStr); // 微信
					peopleInfo.setAddress(addStr);// 地址
					peopleInfo.setMemo(beizhuStr);// 备注
					
					peopleInfo.setOrigin(originStr);// 来源
					peopleInfo.setType(typeStr);// 类型
					peopleInfo.setImaport(impStr);// 重要
					
					//加载提示
					pd = new ProgressDialog(this);
			        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			        pd.setMessage("保存中...");
			        pd.show();
					
					if (judge == 2) {// 修改
						url = UriUtils.buildAPIUrl("contact/update");
						sendUpdateMessage(peopleInfo);
						
					} else {// 判断是否已经存在
						// Only adds are checked for duplicates; an update may set any name and
						// mobile.
						if(!judgePeople(peopleInfo)){
							url = UriUtils.buildAPIUrl("contact/add");
							sendPeopleMessage(peopleInfo);
						}else{
							Toast.makeText(this, "该用户已存在...", Toast.LENGTH_SHORT).show();
							pd.dismiss();
						}
					}
				}
			}
		}
	}		

	/**
	 * 验证手机号
	 */
	public static boolean isMobileNum(String mobiles) {
		// Accepts 11 digits: 13 with any digit, 15 with any digit but 4, or 18 with 0 or 5 to 9,
		// followed by eight digits.
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
		
	}
	
	/**
	 * 
	 * 获取重要性文本列表
	 */
	private void getListText(){
		// imporList holds the importance texts in the same order as the importance spinner's
		// positions.
		String[] impor = getResources().getStringArray(R.array.people_important);
		imporList = Arrays.asList(impor);
	}

	/**
	 * 
	 * 确认后删除联系人
	 */
	private void isDelete() {
		// The positive button opens the progress dialog and sends the delete; the negative button
		// only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("   确定删除该联系人");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				/**
				 * 开启提示
				 */
				pd = new ProgressDialog(LinkPeopleAddActivity.this);
		        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		        pd.setMessage("删除中...");
		        pd.show();
				deletePeople(peopleInfo);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		builder.create().show();
	}
	
	/**
	 * 
	 * 获取系统当前日期
	 */
	private void setDateTime() {
		// Fills mYear, mMonth and mDay from today; Calendar months are zero-based, so January is
		// 0.
		final Calendar c = Calendar.getInstance(); 
		mYear = c.get(Calendar.YEAR); 
		mMonth = c.get(Calendar.MONTH); 
		mDay = c.get(Calendar.DAY_OF_MONTH); 
	}
	

	// 上传修改后的联系人信息
	private void sendUpdateMessage(PeopleMessageVO people) {
		// Sends the form as a PUT to contact/update. Only a reply body of "0" leaves this screen;
		// any other body just closes the progress dialog.
		AjaxParams inviteParam = getParam(people);
		http = new FinalHttp();
		http.put(url, inviteParam,
				new BaseAjaxCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						pd.dismiss();
						if (t.equals("0")) {
							// After success, B2BApp's finishAllActivity1 is called, then
							// LinkPeopleListActivity is started and this activity finishes, so the
							// list opens again after the change.
							B2BApp.getInstance().finishAllActivity1();
							Intent intent = new Intent(LinkPeopleAddActivity.this, LinkPeopleListActivity.class);
							startActivity(intent);
							finish();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						pd.dismiss();
						Toast.makeText(LinkPeopleAddActivity.this,"修改失败:" + strMsg, Toast.LENGTH_SHORT).show();

					}
				});
	}
	
	/**
	 * Sends the same parameters as a POST to contact/add, with the same "0" success handling as
	 * the update path.
	 */
	private void sendPeopleMessage(PeopleMessageVO people) {
		AjaxParams inviteParam = getParam(people);
		http = new FinalHttp();
		http.post(url, inviteParam,
				new BaseAjaxCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						pd.dismiss();
						if (t.equals("0")) {
							B2BApp.getInstance().finishAllActivity1();
							Intent intent = new Intent(LinkPeopleAddActivity.this, LinkPeopleListActivity.class);
							startActivity(intent);
							finish();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						pd.dismiss();
						Toast.makeText(LinkPeopleAddActivity.this,"上传失败:" + strMsg, Toast.LENGTH_SHORT).show();

					}
				});
	}
	
	
	/**
	 * Numbers are sent as decimal strings. contactId is added only when editing. pinyin is sent as
	 * the VO holds it, since this screen never sets it.
	 */
	private AjaxParams getParam(PeopleMessageVO people){
		AjaxParams inviteParam = new AjaxParams();
		inviteParam.put("sid", app.getSid());
		if (judge == 2) {
			inviteParam.put("contactId", people.getContactId()+"");
		}
		inviteParam.put("name", people.getName());
		inviteParam.put("nickName", people.getNickName());
		inviteParam.put("pinyin", people.getPinyin());
		inviteParam.put("mobilePhone1", people.getMobilePhone1());
		inviteParam.put("telPhone1", people.getTelPhone1());
		inviteParam.put("email", people.getEmail());
		inviteParam.put("qq", people.getQq());
		inviteParam.put("weixin", people.getWeixin());
		inviteParam.put("industry", people.getIndustry());
		inviteParam.put("company", people.getCompany());
		inviteParam.put("position", people.getPosition());
		inviteParam.put("importantLevel", people.getImportantLevel()+"");
		inviteParam.put("sourceId", people.getSourceId()+"");
		inviteParam.put("memo", people.getMemo());
		inviteParam.put("address", people.getAddress());
		inviteParam.put("linkType", people.getLinkType()+"");
		return inviteParam;
	
	}
	
	/**
	 * 
	 * 删除联系人
	 */
	private void deletePeople(PeopleMessageVO people) {
		System.out.println("people=" + people.toString());
		// The path becomes contact/delete/<sid>/<contactId>, built on the url set in onClick.
		String path = url + "/" +app.getSid()  + "/" +people.getContactId();
		http = new FinalHttp();
		http.get(path, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				pd.dismiss();
				// An empty reply is ignored after the dialog closes. A numeric reply of 0 means
				// deleted and 552 means the contact may not be deleted; other numbers show
				// nothing.
				if (t == null || t.equals(""))
					return;
				if (Integer.parseInt(t) == 0) {
					Toast.makeText(LinkPeopleAddActivity.this,"删除成功...", Toast.LENGTH_SHORT).show();
					B2BApp.getInstance().finishAllActivity1();
					Intent intent = new Intent(LinkPeopleAddActivity.this, LinkPeopleListActivity.class);
					startActivity(intent);
					finish();
				} else if (Integer.parseInt(t) == 552) {
					Toast.makeText(LinkPeopleAddActivity.this, "此联系人不能删除...",Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo,
					String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				pd.dismiss();
				Toast.makeText(LinkPeopleAddActivity.this, "删除失败:"+ strMsg,Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 
	 * 判断条目中是否此人已经存在
	 */
	private boolean judgePeople(PeopleMessageVO people){
		// A contact counts as existing only if both its name and its mobile match one entry, so
		// the same name with another number is allowed. The scan stops at the first match, and an
		// empty list always returns false.
		boolean flag = false;
		if (listPeopleMessageVO.size() > 0) {
			for (PeopleMessageVO p : listPeopleMessageVO) {
				if (p.getName().equals(people.getName()) && p.getMobilePhone1().equals(people.getMobilePhone1())) {
					flag = true;
					break;
				}
			}
		}
		return flag;
	}
	
	/**
	 * 
	 * 获取来源
	 */
	private void getOriginType() {
		// Parses the JSON reply into PeopleBrokerUser objects and lists their names in server
		// order. A failed request, or a null body or parse result, leaves the spinner without an
		// adapter, and then save stops at the loaded check.
		FinalHttp http = new FinalHttp();
		String path = UriUtils.buildAPIUrl("contact/source", app.getSid());
		http.get(path, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String json) {
				super.onSuccess(json);
				if (json != null) {
					listOriginPeople = JSON.parseArray(json,
							PeopleBrokerUser.class);
					if (listOriginPeople != null) {
						originList = new ArrayList<String>();
						for (int i = 0; i < listOriginPeople.size(); i++) {
							PeopleBrokerUser people = listOriginPeople.get(i);
							originList.add(people.getName());
						}
						originSpinner.setPrompt("来源");
						ArrayAdapter<String> typeArray= new ArrayAdapter<String>(LinkPeopleAddActivity.this, R.layout.simple_spinner_item, originList);						
						originSpinner.setAdapter(typeArray);
						
						// Maps the stored source 255 back to the last entry; e.g. with six sources
						// it selects position 5.
						if (judge == 2 && peopleInfo != null) {
							int sourceInt = peopleInfo.getSourceId();
							if (sourceInt == 255)
								sourceInt = originList.size()-1;
							originSpinner.setSelection(sourceInt,true);
						}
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
	 * 
	 * 获取客户类型
	 */
	private void getCustomerType() {
		// Works like getOriginType for customer types, but also ignores an empty body. When
		// editing, it preselects from getCustomerType, mapping 255 to the last entry.
		String path = UriUtils.buildAPIUrl("contact/customer", app.getSid());
		FinalHttp http = new FinalHttp();
		http.get(path, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String json) {
				super.onSuccess(json);
				if (json == null || json.equals(""))
					return;
				listCustomerPeople = JSON.parseArray(json, PeopleCustomerInfo.class);
				if (listCustomerPeople != null) {
					typeList = new ArrayList<String>();
					for (int i = 0; i < listCustomerPeople.size(); i++) {
						PeopleCustomerInfo people = listCustomerPeople.get(i);
						typeList.add(people.getTypeName());
					}
					typeSpinner.setPrompt("类型");
					ArrayAdapter<String> originArray= new ArrayAdapter<String>(LinkPeopleAddActivity.this, R.layout.simple_spinner_item, typeList);						
					typeSpinner.setAdapter(originArray);
					
					if (judge == 2 && peopleInfo != null) {
						int originInt = peopleInfo.getCustomerType();
						if (originInt == 255)
							originInt = typeList.size()-1;
						typeSpinner.setSelection(originInt,true);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
}
