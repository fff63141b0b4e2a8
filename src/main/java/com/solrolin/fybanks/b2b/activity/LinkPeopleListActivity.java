/*
 * Shows the signed-in user's contacts in a list grouped under single-letter header rows, with a
 * letter strip on the right that scrolls the list to a letter's header. On create it fetches every
 * contact from the "contact/search" API using the session id, removes duplicates, orders them with
 * StringUtils.sortIndex into newPersons, and records in selector the list position of each header
 * row. The strip is built only once, on the first window focus, because each letter's height comes
 * from the measured height of layoutIndex. The add and export buttons pass the fetched list on to
 * other screens, and go through the login screen first when there is no session id.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.B2BApp;
import com.solrolin.fybanks.b2b.Constants;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.ContactPeopleListAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.PeopleMessageInfo;
import com.solrolin.fybanks.b2b.vo.PeopleMessageListVO;
import com.solrolin.fybanks.b2b.vo.PeopleMessageVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

public class LinkPeopleListActivity extends OldBaseActivity {

	@ViewInject(id = R.id.lv_indexitem)
	private ListView listPeople;
	@ViewInject(id = R.id.lv_indexrightitem)
	private LinearLayout layoutIndex;
	@ViewInject(id = R.id.tv)
	private TextView tv_show;
	@ViewInject(click = "onClick", id = R.id.btn_previous03)
	private ImageView backView;
	@ViewInject(click = "onClick", id = R.id.btn_add_link_people)
	private TextView addPeopleView;
	@ViewInject(click = "onClick", id = R.id.export_contact_message)
	private RelativeLayout contact_view;
	private String[] indexStr = Constants.indexStr;
	/**
	 * One TextView per index letter, created and added to layoutIndex by finishRightLayout.
	 */
	private TextView[] tv = new TextView[indexStr.length];
	/**
	 * Cleared after the first focus change so the strip is not built a second time on later focus
	 * changes.
	 */
	private boolean flag = true;
	/**
	 * Pixel height of one letter in the strip; the touch handler divides the touch y by it to find
	 * the letter.
	 */
	private int height;
	private HashMap<String, Integer> selector = new HashMap<String, Integer>();// 存放存在的汉语拼音首字母和与之对应的列表位置

	private List<PeopleMessageVO> listPeopleMessageVO = new ArrayList<PeopleMessageVO>();
	/**
	 * The displayed rows in order: a header entry built from a single letter, followed by the
	 * contacts filed under that letter.
	 */
	private List<PeopleMessageVO> newPersons = new ArrayList<PeopleMessageVO>();
	protected B2BApp app = B2BApp.getInstance();
	private FinalDb finalDb = app.getDB();
	private ContactPeopleListAdapter contactAdapter = null;
	private ProgressDialog pd;
	private StringUtils utils = new StringUtils();
	private boolean isTask = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_link_people);
		B2BApp.getInstance().addActivity1(this);
		// Task mode hides the export row.
		isTask = getIntent().getBooleanExtra("isTask", false);
		getListPeople(app.getSid());
		
		if(isTask){
			contact_view.setVisibility(View.GONE);
		}
		
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;

			}

			super.handleMessage(msg);
		};
	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// By the first focus gain the layout has been measured, so getMeasuredHeight returns the
		// real strip height rather than zero.
		if (flag) {
			// For example, a 520 px strip with 26 letters gives 20 px per letter.
			height = layoutIndex.getMeasuredHeight() / indexStr.length;
			finishRightLayout();
			flag = false;
		}

	}

	private void finishRightLayout() {
		//右边字母的添加
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, height);
		for (int i = 0; i < indexStr.length; i++) {
			tv[i] = new TextView(this);
			tv[i].setLayoutParams(params);
			tv[i].setText(indexStr[i]);
			tv[i].setPadding(15, 0, 15, 0);
			layoutIndex.addView(tv[i]);
		}

		//右边字母的点击
		layoutIndex.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float y = event.getY();// 获取触摸点的位置
				// The cast truncates: y = 45 with height 20 gives index 2, and a y of -5 gives
				// index 0. Values past the last letter are dropped by the check below.
				int index = (int) (y / height);
				if (index > -1 && index < indexStr.length) {// 防止越界
					String key = indexStr[index];
					// Letters with no contacts have no selector entry, so touching them only
					// updates the bubble text.
					if (selector.containsKey(key)) {
						int pos = selector.get(key);
						if (listPeople.getHeaderViewsCount() > 0) {// 防止ListView有标题栏，本例中没有。
							listPeople.setSelectionFromTop(
									pos + listPeople.getHeaderViewsCount(), 0);
						} else {
							listPeople.setSelectionFromTop(pos, 0);// 滑动到对应位置
						}
					}
					// Runs on every move event, so the bubble follows the finger as it slides.
					tv_show.setText(indexStr[index]);
				}

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					tv_show.setVisibility(View.VISIBLE);
					// 当手指触摸时，文字的描述
					if (index > -1 && index < indexStr.length) {
						tv_show.setText(indexStr[index]);
					}
					// 改变背景颜色
					layoutIndex.setBackgroundColor(Color.parseColor("#CCCCCC"));
					break;
				case MotionEvent.ACTION_UP:
					// 改变背景颜色
					layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
					tv_show.setVisibility(View.GONE);
					break;
				default:
					break;
				}

				// Returning true consumes the down event, so the strip keeps receiving the move
				// and up events for the same gesture.
				return true;
			}
		});
	}

	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_previous03:
			finish();
			break;
		case R.id.btn_add_link_people:
			intent = new Intent(this, LinkPeopleAddActivity.class);
			intent.putExtra("judge", 1);
			intent.putExtra("listPeopleMessageVO",
					(Serializable) listPeopleMessageVO);
			checkAndLogin(intent);
			break;

		case R.id.export_contact_message:
			Intent intent2 = new Intent(this, LinkPeopleContactList.class);
			intent2.putExtra("listPeopleMessageVO",
					(Serializable) listPeopleMessageVO);
			checkAndLogin(intent2);
			break;
		default:
			break;
		}
	}
	/**
	 * Without a session id, the login screen is opened with the intended screen as "origin_intent"
	 * and this screen closes; otherwise the intent is started directly.
	 */
	private void checkAndLogin(Intent intent){
		if (com.solrolin.base.util.StringUtils.isEmpty(app.getSid())) {
			Intent intent2=new Intent(this, LoginActivity.class);
			intent2.putExtra("origin_intent", intent);
			startActivity(intent2);
			finish();
		}else{
			startActivity(intent);
		}
	}
	
	/**
	 * Loads the stored PeopleMessageInfo rows from FinalDb and drops rows with an empty name as it
	 * scans them; a null or empty result is returned as loaded.
	 */
	private List<PeopleMessageInfo> getListPeople() {
		List<PeopleMessageInfo> list = finalDb.findAll(PeopleMessageInfo.class);
		if(list!=null&&list.size()>0){
			for (int i = 0; i < list.size(); i++) {
				if(list.get(i).getName().equals("")){
					list.remove(list.get(i));
				}
			}
			return list;
		}else{
			return list;
		}
		
		
	}

	// 获取联系人信息和人员列表展示
	private List<PeopleMessageInfo> getListPeople(String sid) {
		// The request completes asynchronously, so this empty list is what the method returns; the
		// fetched contacts are stored in fields in onSuccess instead.
		List<PeopleMessageInfo> list = new ArrayList<PeopleMessageInfo>();
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("加载中...");
		pd.show();
		// A page size of 10000 asks for all contacts in one page.
		String url = UriUtils.buildAPIUrl("contact/search") + "?pageNo=1&"
				+ "pageSize=10000&sid=" + sid;
		FinalHttp http = new FinalHttp();
		http.get(url, new BaseAjaxCallBack() {
			public void onSuccess(String data) {
				pd.dismiss();
				if(data!=null&&!data.equals("")){

					PeopleMessageListVO peopleListVO = (PeopleMessageListVO) JsonUtils
							.jsonToJava(PeopleMessageListVO.class, data);
					if(peopleListVO!=null){
						listPeopleMessageVO = getSelectPeopleList(peopleListVO.getData());
						if(listPeopleMessageVO!=null&&listPeopleMessageVO.size()>0){

							// sortIndex returns single letters, which become header rows, mixed
							// with pinyin strings, which sortList matches against each contact's
							// pinyin.
							String[] allNames = utils.sortIndex(listPeopleMessageVO);
							sortList(allNames);
							// For each letter, stores the position of the header row whose name
							// equals it; if several match, the last one wins.
							for (int j = 0; j < indexStr.length; j++) {
								for (int i = 0; i < newPersons.size(); i++) {
									if (newPersons.get(i).getName().equals(indexStr[j])) {
										selector.put(indexStr[j], i);
									}
								}
							}
							// sortList adds every contact with a matching pinyin each time that
							// pinyin appears, so contacts sharing a pinyin would be added twice
							// without this pass.
							newPersons = getSelectPeopleList(newPersons); 

							contactAdapter = new ContactPeopleListAdapter(LinkPeopleListActivity.this, newPersons,listPeopleMessageVO.size());
							listPeople.setAdapter(contactAdapter);
							contactAdapter.notifyDataSetChanged();

						}
					}
				}
			}

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				pd.dismiss();
			}

		});
		return list;
	}

	@Override
	protected void onRestart() {
		super.onStart();
		if(contactAdapter!=null){
			contactAdapter.notifyDataSetChanged();
		}
	}
	
	// 按姓名首字母排序
	private void sortList(String[] allNames) {
		for (int i = 0; i < allNames.length; i++) {
			// Length 1 marks a header. For example, {"A","anna","B"} yields header A, every
			// contact with pinyin "anna", then header B.
			if (allNames[i].length() != 1) {
				for (int j = 0; j < listPeopleMessageVO.size(); j++) {
					if (allNames[i].equals(listPeopleMessageVO.get(j)
							.getPinyin())) {
						PeopleMessageVO p = listPeopleMessageVO.get(j);
						newPersons.add(p);
					}
				}
			} else {
				PeopleMessageVO p = new PeopleMessageVO(allNames[i]);
				newPersons.add(p);
			}
		}
	}
	
	//去除list中重复的数据
		public List<PeopleMessageVO> getSelectPeopleList(List<PeopleMessageVO> 
		                                                 selectPeopleList){
			// For each i, j walks down from the end, so removing index j never shifts an element
			// that has not yet been compared.
			for (int i = 0; i < selectPeopleList.size()-1; i++) {
				for (int j = selectPeopleList.size()-1; j >i; j--) {
					if(isTwoObject(selectPeopleList.get(i),selectPeopleList.get(j))){
						System.out.println("-----------");
						selectPeopleList.remove(j);
					}
				}
			}
			return selectPeopleList;
		}
		//比较list中的对象是否重复
		public boolean isTwoObject(PeopleMessageVO people1,PeopleMessageVO people2){
			// Entries count as duplicates only when contact id, name, first mobile number and the
			// imaport value all match.
			boolean flag=false;
			if(people1.getContactId()==people2.getContactId()&&
					people1.getName().equals(people2.getName())&&people1.getMobilePhone1().equals(people2.getMobilePhone1())
					&&people1.getImaport()==people2.getImaport()){
				flag=true;
			}
			return flag;
		}
}
