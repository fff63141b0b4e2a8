/*
 * Lets the user pick phone-book contacts and send them to the server's contact/add API. onCreate
 * reads the device contacts on a worker thread, orders them by pinyin with single-letter section
 * rows, records where each letter's row sits, and hands off to the main-thread handler, which
 * builds the adapter and closes the loading dialog. A letter strip on the right, built on the
 * first window focus, scrolls the list, and the search box swaps in a filtered adapter. Saving
 * drops picks that match the passed-in local list by name and phone, posts the rest one by one,
 * and opens LinkPeopleListActivity once every reply has come back.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.B2BApp;
import com.solrolin.fybanks.b2b.Constants;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.LinkContactPeopleListAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.PeopleMessageVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class LinkPeopleContactList extends OldBaseActivity {
	@ViewInject(id = R.id.lv_indexitem1)
	private ListView listPeople;
	@ViewInject(id = R.id.lv_indexrightitem1)
	private LinearLayout layoutIndex;
	@ViewInject(id = R.id.tv1)
	private TextView tv_show;// 显示字母索引
	@ViewInject(id = R.id.txt_search_contact)
	private EditText txt_search;
	@ViewInject(click = "onClick", id = R.id.btn_people_previous)
	private ImageView backImage;
	@ViewInject(click = "onClick", id = R.id.btn_link_save_contact)
	private Button savebutton;

	/**
	 * Set on first focus as the strip's measured height divided by indexStr.length; it sizes each
	 * letter view and maps a touch y back to a letter.
	 */
	private int height;//每个字母所占的高度
	private String[] indexStr = Constants.indexStr;//显示字母索引
	/**
	 * True only until the first focus change, so the letter strip is added once and not again on
	 * later focus changes.
	 */
	private boolean flag = true;// 处理重复布局
	private ProgressDialog pd = null;//对话框
	/**
	 * Device contacts in provider order, without section rows; search scans this list.
	 */
	private List<PeopleMessageVO> listPeopleInfo = new ArrayList<PeopleMessageVO>();
	/**
	 * Sorted list with single-letter section rows, shown whenever the search box is empty.
	 */
	private List<PeopleMessageVO> newPersons = new ArrayList<PeopleMessageVO>();//手机联系人
	private List<PeopleMessageVO> selectPeopleList = new ArrayList<PeopleMessageVO>();//选择人
	private StringUtils utils = new StringUtils();
	/**
	 * Maps an index letter to its row position in newPersons; letters without a row are absent, so
	 * touching them only shows the letter.
	 */
	private HashMap<String,Integer> selector=new HashMap<String,Integer>();
	private String[] allNames;
	private LinkContactPeopleListAdapter listAdapter=null;
	
	protected B2BApp app = B2BApp.getInstance();
	private FinalDb finalDb= app.getDB();
	/**
	 * Comes from the intent; a pick whose name and phone both match an entry here is not sent.
	 */
	private List<PeopleMessageVO> sqlPeopleList =new ArrayList<PeopleMessageVO>();//本地联系人
	/**
	 * Replaced by an empty list in beforeTextChanged, so each edit's results start from nothing.
	 */
	private List<PeopleMessageVO> searchPeopleList =null;//搜索联系人
	/**
	 * Collects the names of dropped picks, each followed by a comma, and is shown as the prefix of
	 * the save toasts.
	 */
	private StringBuffer buffer1 = new StringBuffer();

	
	private PeopleMessageVO peopleInfo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_link_people_contact);
		app.addActivity1(this);
		
		Bundle bundle = this.getIntent().getExtras();
		peopleInfo = (PeopleMessageVO) bundle.get("people");
		sqlPeopleList = (List<PeopleMessageVO>) bundle.getSerializable("listPeopleMessageVO");
		
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中...");       	
    	pd.show();
    	
		initSearchInput();//数据搜索
		
		// Contact reading and sorting run off the main thread; the results reach the views only
		// through the handler.
		new Thread(new Runnable() {
			public void run() {
				listPeopleInfo = getContactInfo();//获取通讯录联系人列表信息	
				Message message=new Message();
						
				if (listPeopleInfo.size()>0) {		
					allNames=utils.sortIndex(listPeopleInfo);			
					newPersons = sortList(allNames);//对联系人进行排序
			        selector=new HashMap<String, Integer>();
					// For each letter, a row whose name equals it is recorded; if "A" is the row
					// at position 0, selector gets "A" -> 0, and a later equal row would overwrite
					// it.
					for(int j = 0 ; j < indexStr.length; j++) {
						for (int i = 0; i < newPersons.size(); i++) {
							if (newPersons.get(i).getName().equals(indexStr[j])) {
								selector.put(indexStr[j], i);
							}
						}
					}
							    
					message.what = 1;
					} else {
						message.what =2;
					}
				// what 1 makes the handler build the adapter, what 2 shows the no-contacts toast.
				handler.sendMessage(message);
			}
		}).start();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (flag) {
			// If the strip measures 540 px and indexStr holds 27 letters, each letter gets 20 px.
			height = layoutIndex.getMeasuredHeight() / indexStr.length;// 动态获取每个字母所占的高度
			finishRightLayout();
			flag = false;
		}
	}
	
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_people_previous:
				this.finish();
				break;
			case R.id.btn_link_save_contact:
				pd = new ProgressDialog(this);
				pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pd.setMessage("数据载入中...");       	
		    	pd.show();
		    	
		    	// Reset so a second save counts its own replies from zero.
		    	count = 0;
		    	flag1 = false;
		    	getSelectListpeople();
		    	// An empty list after filtering means nothing is sent; the toast then names any
		    	// picks that were dropped.
		    	if(selectPeopleList.size()>0){
		    		for(int i=0;i<selectPeopleList.size();i++){
		    			PeopleMessageVO people = selectPeopleList.get(i);
		    			// flag1 is set before the last request is sent, so the completion check in
		    			// onSuccess and onFailure can only pass once every request has been issued.
		    			if(i==selectPeopleList.size()-1){
		    				flag1=true;
		    			}
		    			sendMessagePeople(people);
		    		}
		    	}else{
		    		pd.dismiss();
		    		Toast.makeText(this, buffer1.toString()+"请选择联系人...", Toast.LENGTH_SHORT).show();
		    	}
				break;
		}
	}
	
	private void initSearchInput(){
		txt_search.addTextChangedListener(new TextWatcher() {		
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				searchPeopleList=new ArrayList<PeopleMessageVO>();
				if (listAdapter != null) {
					listAdapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void afterTextChanged(Editable text) {
				if (text.length()>0) {
					searchContactPeople(text.toString());
				}else{					
					listAdapter = new LinkContactPeopleListAdapter(LinkPeopleContactList.this,
							newPersons,sqlPeopleList);//ListView适配器
					listPeople.setAdapter(listAdapter);										
					listAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	private void searchContactPeople(String text){
		for(PeopleMessageVO people:listPeopleInfo){
			String name=people.getName();
			String pinyin=people.getPinyin().replace(",", "").toLowerCase();
			// Pinyin "Zhang,San" becomes "zhangsan", so "zhang" matches through the lowercase form
			// and "Zhang" through the comma-free original.
			if (name.contains(text) || pinyin.contains(text)||people.getPinyin().replace(",", "").contains(text)) {
				searchPeopleList.add(people);
			}			
		}
		// A new adapter on every edit; getSelectListpeople later reads picks from whichever
		// adapter is current.
		listAdapter=new LinkContactPeopleListAdapter(LinkPeopleContactList.this,
				searchPeopleList,sqlPeopleList);//ListView适配器
		listPeople.setAdapter(listAdapter);
	}
	
	private List<PeopleMessageVO> getContactInfo()
	{
		//初始化联系人信息  
		List<PeopleMessageVO> list = new ArrayList<PeopleMessageVO>();  
		// Every contact row yields one entry, even with no name or number.
		Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,null,null,null,null);
	      
	    while (cursor.moveToNext())  
	    {  
	        //取得联系人名字  
	        PeopleMessageVO people = new PeopleMessageVO(); 
	        int nameFieldColumnIndex = cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME);  
	        String name = cursor.getString(nameFieldColumnIndex);
	        if(name !=null && !name.equals("")){
	        	people.setName(name);
	        }
	      
	         //取得联系人id  
	        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));  
	        
	        //取得电话号码 
	        String strHasPhoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
	        // A value of "1", in any case, means the contact has at least one number.
	        if (strHasPhoneNumber.equalsIgnoreCase("1")) {  
	        	strHasPhoneNumber = "true";  
	        } else {  
	        	strHasPhoneNumber = "false";
	        }
	        Boolean hasPhoneNumber =Boolean.parseBoolean(strHasPhoneNumber);
	        if(hasPhoneNumber){
	        	// Only phone rows whose contact id equals this contact's id are read.
	        	Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,  
	                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
	        	
	        	StringBuffer buffer = new StringBuffer();
	        	while (phones.moveToNext()) {
	        		String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	        		buffer.append(phoneNumber+",");
	        	}
	        	phones.close();
	        	// Numbers are joined with commas, then only the first is kept with spaces removed:
	        	// "12 34,56" gives "1234".
	        	String[] phone = buffer.toString().split(",");
	        	if(phone.length>0){
	        		people.setMobilePhone1(phone[0].replaceAll(" ", ""));
	        	}
	        }
	        
	        list.add(people);
	    }
	
	    cursor.close();  
	      
	    return list;
	}
	
	/**
	 * 设置右边布局
	 */
	private void finishRightLayout() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, height);
		for (int i = 0; i < indexStr.length; i++) {
			TextView tv = new TextView(this);
			tv.setLayoutParams(params);
			tv.setText(indexStr[i]);
			tv.setPadding(15, 0, 15, 0);
			layoutIndex.addView(tv);
			
			// The same listener is set on each pass; the last one stays, and all of them behave
			// alike.
			layoutIndex.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					float y = event.getY();
					// With 20 px per letter, a touch at y = 65 gives index 3, so indexStr[3] is
					// shown and its row scrolled to.
					int index = (int) (y / height);
					if (index > -1 && index < indexStr.length) {
						String key =indexStr[index];
						if (selector.containsKey(key)) {
							int pos = selector.get(key);
							if (listPeople.getHeaderViewsCount() > 0) {
								// Header views come before the data rows, so the row position is
								// shifted by their count.
								listPeople.setSelectionFromTop(pos+ listPeople.getHeaderViewsCount(), 0);
							} else {
								listPeople.setSelectionFromTop(pos, 0);
							}
						}
						tv_show.setVisibility(View.VISIBLE);
						tv_show.setText(indexStr[index]);
					}
					
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						layoutIndex.setBackgroundColor(Color.parseColor("#CCCCCC"));
						break;
					case MotionEvent.ACTION_UP:
						layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
						tv_show.setVisibility(View.GONE);
						break;
					default:
						break;
					}
					// Consuming every event keeps move and up events coming to this listener.
					return true;
				}
			});
			
		}
	}
	
	/**
	 * Entries of allNames with one character become section rows; longer entries pull in every
	 * contact whose pinyin equals them, so the list keeps allNames' order.
	 */
	private List<PeopleMessageVO> sortList(String[] allNames){
		List<PeopleMessageVO> list = new ArrayList<PeopleMessageVO>();
		for(int i=0;i<allNames.length;i++){
			if(allNames[i].length()!=1){
				for(int j=0;j<listPeopleInfo.size();j++){
					if (allNames[i].equals(listPeopleInfo.get(j).getPinyin())) {
					    PeopleMessageVO p = listPeopleInfo.get(j);
					    newPersons.add(p);
					    list.add(p);
					}
				}
			}else{
				list.add(new PeopleMessageVO(allNames[i]));
			}			
		}
		return list;
	}
	
	private void getSelectListpeople(){
		// With no adapter yet, for example while loading or when there are no contacts, nothing
		// counts as picked.
		selectPeopleList = listAdapter != null ? listAdapter.getSelectPeopleList() : new ArrayList<PeopleMessageVO>();	
		if(sqlPeopleList!=null&&sqlPeopleList.size()>0){
			Iterator<PeopleMessageVO> iterator = selectPeopleList.iterator();
			while(iterator.hasNext()){
				PeopleMessageVO people = iterator.next();
				String name=people.getName();
				String phone=people.getMobilePhone1();
				for(PeopleMessageVO p:sqlPeopleList){
					String n=p.getName();
					String ph=p.getMobilePhone1();
					// Both name and phone must match; removing through the iterator keeps the loop
					// valid.
					if(n.equals(name)&&ph.equals(phone)){
						iterator.remove();
						buffer1.append(name+",");
						break;
					}
				}
			}
		}
	}
	
	/**
	 * One POST per person, carrying the session id, name and first phone number.
	 */
	private void sendMessagePeople(final PeopleMessageVO people){
		AjaxParams inviteParam = new AjaxParams();
		inviteParam.put("sid", app.getSid());
		inviteParam.put("name", people.getName());
		inviteParam.put("mobilePhone1", people.getMobilePhone1());
		
		String url = UriUtils.buildAPIUrl("contact/add");
		FinalHttp http = new FinalHttp();
			
		http.post(url, inviteParam, new BaseAjaxCallBack(){
			//此方法参数   t 为请求结果
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				count++;
				// The reply body is read as an integer; a 0 logs the current count.
				int result = Integer.parseInt(t);
				if (result == 0) {
					System.out.println("count:"+count);
				}
				leaveWhenAllAnswered();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);					
				count++;
				// The failure toast also repeats the names dropped before sending.
				Toast.makeText(LinkPeopleContactList.this, buffer1.toString()+people.getName()+"添加失败...", Toast.LENGTH_SHORT).show();
				leaveWhenAllAnswered();
			}
		});
	}

	/** The dialog is closed and the screen left once all requests were sent and answered. */
	private void leaveWhenAllAnswered() {
		// With 3 picks, the third reply makes count 3 and, with flag1 true, the screen is left.
		if(count==selectPeopleList.size()&&flag1){
			pd.dismiss();
			// Closes the activities registered through addActivity1, this one included, before the
			// list screen opens.
			B2BApp.getInstance().finishAllActivity1();
			Intent intent =new Intent(LinkPeopleContactList.this,
				LinkPeopleListActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Created with the activity on the main thread, so handleMessage may touch views.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 1:
				listAdapter=new LinkContactPeopleListAdapter(LinkPeopleContactList.this,
						newPersons,sqlPeopleList);//ListView适配器
				listPeople.setAdapter(listAdapter);				
				listAdapter.notifyDataSetChanged();
				break;
			case 2:
				Toast.makeText(LinkPeopleContactList.this, "通讯录无联系人...", Toast.LENGTH_SHORT).show();
				break;
			}
			// The loading dialog closes in both cases.
			pd.dismiss();
		}
	};
	
	/**
	 * True only from the moment the last request of a save is about to be sent.
	 */
	private boolean flag1 = false;
	private int count= 0;
}
