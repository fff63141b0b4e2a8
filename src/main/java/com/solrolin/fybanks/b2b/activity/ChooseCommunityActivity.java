/*
 * Lets the user pick a residential community. onCreate reads the search keyword, region id and a
 * pass-through flag from the intent, then getListCommunity fetches up to 100 matches from the
 * community API. The results are rebuilt into one list where one-character index header rows sit
 * among community rows, repeated names are removed, and each index letter is mapped to its header
 * row's position in selector. On the first window focus, finishRightLayout builds a touchable
 * letter strip so that touching a letter scrolls the list to its header. Tapping a non-header row
 * returns it, with the flag, as the activity result.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.Constants;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.CommunityListNameAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.CommunityListInfo;
import com.solrolin.fybanks.b2b.vo.CommunitySearchVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 选择小区
 */
public class ChooseCommunityActivity extends BaseActivity {

	@ViewInject(id=R.id.lv_indexrightitem1)
	private LinearLayout layoutIndex;
	@ViewInject(id=R.id.lv_indexitem2)
    private ListView listCommunity;    //包含社区的listView
	@ViewInject(id=R.id.tv1)
	private TextView tv_show;
	@ViewInject(click="onClick",id=R.id.btn_people_previous)
	private ImageView backImage;
	private String [] indexStr = Constants.indexStr;
	/**
	 * One label per entry of indexStr, created by finishRightLayout.
	 */
	private TextView [] tv = new TextView [indexStr.length];
	/**
	 * onWindowFocusChanged checks and clears this so the strip is built on the first focus change
	 * only, not again on every refocus.
	 */
	private boolean flag = true;     //LinerLayout没绘制完成之前设置为true，绘制完成之后为false
	/**
	 * Pixel height of one index row; the touch handler divides the touch y by it to find the
	 * letter.
	 */
	private int height;
	private String name;            //楼盘名称
	private int blockId;            //街区id
	private ProgressDialog pd;
	private CommunityListNameAdapter communityAdapter;
	private StringUtils utils = new StringUtils();
	private List<CommunityListInfo> communityList = null;
	private List<CommunityListInfo> newCommunityList = new ArrayList<CommunityListInfo>();         //处理过的社区列表，既有社区名，也有社区的首拼
	private HashMap<String, Integer> selector = new HashMap<String, Integer>();    //存储社区的第一个字母在listView的新社区List里的位置
	/**
	 * Received as the "flag" extra (-1 when absent) and handed back unchanged with the chosen
	 * community.
	 */
	private int flag2 = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_community);
		
		Intent intent = getIntent();
		name = intent.getStringExtra("sale_house");
		blockId = intent.getIntExtra("blockId", 0);
		flag2 = intent.getIntExtra("flag",-1);
		getListCommunity();
	}
	
	/**
	 * 获取小区名字的列表
	 */
	private void getListCommunity() {
		communityList = new ArrayList<CommunityListInfo>();
		pd = new ProgressDialog(ChooseCommunityActivity.this);
		pd.setProgressStyle(0);
		pd.setMessage("加载中...");
		pd.show();
		StringBuilder sb=new StringBuilder();
		// The keyword is URI-encoded because it may hold non-ASCII text; only page 1 with 100
		// results is requested, so any further matches are not listed.
		sb.append(UriUtils.buildAPIUrl("community")).append("?kw=").append(Uri.encode(name))
		  .append("&regionId=").append(blockId).append("&pageNo=1&pageSize=100");
		String url =sb.toString();
		FinalHttp http = new FinalHttp();
		http.get(url,new BaseAjaxCallBack(){
			@Override
			public void onSuccess(String jValue) {
				// Dismissed before parsing, so the dialog closes even when the body is empty or
				// parses to null; in those cases neither a list nor a toast appears.
				pd.dismiss();
				if(jValue != null && !jValue.equals("")){
					CommunitySearchVO communityVO = JsonUtils.jsonToJava(CommunitySearchVO.class,jValue);
					if(communityVO!=null){
						communityList = communityVO.getData();
						if(communityList!= null && communityList.size()>0){
							// In the array sortIndex1 returns, each one-character entry becomes a
							// header row in sortList and each longer entry is matched against
							// community pinyin.
							String [] allNames = utils.sortIndex1(communityList);
							newCommunityList = sortList(allNames);
							newCommunityList = deleteCommonProject(newCommunityList);
							// For each index letter, stores the position of the row whose name is
							// exactly that letter; letters with no such row get no entry, so
							// touching them does not scroll.
							for (int j = 0; j < indexStr.length; j++) {
								for (int i = 0; i < newCommunityList.size(); i++) {
									if(newCommunityList.get(i).getCommunityName().equals(indexStr[j])){
										selector.put(indexStr[j], i);
									}
								}
							}
							communityAdapter = new CommunityListNameAdapter(ChooseCommunityActivity.this,newCommunityList);
							listCommunity .setAdapter(communityAdapter);
							clickListView();
						}else {
							 Toast.makeText(ChooseCommunityActivity.this,"无该地小区...",Toast.LENGTH_LONG).show();
						}
					}
				}			
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				pd.dismiss();
				Toast.makeText(ChooseCommunityActivity.this,"无该地小区...",Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onWindowFocusChanged(boolean)
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {   // 初始化右边的LinearLayout
		super.onWindowFocusChanged(hasFocus);
		if (flag) {
			// The strip must already be measured, which is why this runs on window focus and not
			// in onCreate; for example, a 540 px strip with 27 entries gives 20 px per row.
			height = this.layoutIndex.getMeasuredHeight() / indexStr.length;
			flag = false;
			finishRightLayout();     
		}
	}
	
	/**
	 * 将右边的索引动态的增加到LinearLayout里
	 */
	private void finishRightLayout() {
		// All labels share one params object with the computed height, so their stacked heights
		// add up to the measured strip.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
		for(int i = 0; i < indexStr.length; i++) {
			tv[i] = new TextView(this);
			tv[i].setLayoutParams(params);
			tv[i].setText(indexStr[i]);
			tv[i].setPadding(15, 0, 15, 0);
			layoutIndex.addView(tv[i]);
		}
		layoutIndex.setOnTouchListener(new View.OnTouchListener() {
			int item;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				float y = event.getY();
				// The cast truncates toward zero: with 20 px rows, y=45 gives row 2, and a touch
				// just above the strip (y=-10) still gives row 0. Larger out-of-range values fail
				// the bounds check.
				item = (int) (y/height);
				if(item > -1 && item < indexStr.length) {
					String key = indexStr[item];
					if (selector.containsKey(key)) {
						int pos = selector.get(key);
						// Header views shift adapter positions, so their count is added to land on
						// the intended row.
						if (listCommunity.getHeaderViewsCount() > 0) {
							listCommunity.setSelectionFromTop(pos
									+ listCommunity.getHeaderViewsCount(), 0);
						} else {
							listCommunity.setSelectionFromTop(pos, 0);
						}
					}
					tv_show.setText(indexStr[item]);
				}

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					tv_show.setVisibility(View.VISIBLE);
					if(item > -1 && item < indexStr.length) {
						tv_show.setText(indexStr[item]);
					}
					layoutIndex.setBackgroundColor(Color.parseColor("#CCCCCC"));
					break;
				case MotionEvent.ACTION_UP:
					layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
					tv_show.setVisibility(View.GONE);
					break;
				}
				// Returning true for every event, ACTION_DOWN included, keeps the move and up
				// events coming to this listener, so dragging keeps scrolling.
				return true;
			}
		});

	}
	
	/**
	 * 排序
	 */
	private List<CommunityListInfo> sortList(String[] names) {
		// Walks names in order. A one-character entry becomes a header row; any other entry adds
		// every community whose pinyin equals it. So if one pinyin appears twice in names and two
		// communities share it, four rows are added until deleteCommonProject removes the repeats.
		List<CommunityListInfo> list=new ArrayList<CommunityListInfo>();
		for (int i = 0; i < names.length; i++) {
			if(names[i].length() != 1) {  //如果名字往外可以展开
				for(int j=0;j < communityList.size();j++){
					if(names[i].equals(communityList.get(j).getPinyin())) {
						CommunityListInfo comm =  communityList.get(j);
						// Also appends to the field, which getListCommunity replaces with the
						// returned list right after this call.
						newCommunityList.add(comm);
						list.add(comm);
					}
				}
			}else {   //否则，将以名字形式出现（首拼）
				list.add(new CommunityListInfo(names[i]));
			}
		}
		return list;
    }
	
	/**
	 * 对小区名字进行去重
	 */
	private List<CommunityListInfo> deleteCommonProject(List<CommunityListInfo> newSocialDatas) {
		// Keeps the first row for each name and removes later ones, for example [A, anping,
		// anping] becomes [A, anping]. j runs from the end down to i+1, so a removal never shifts
		// an index still to be visited.
		for (int i = 0; i < newSocialDatas.size(); i++) {
			for (int j = newSocialDatas.size() - 1; j > i; j--) {
				if (newSocialDatas.get(i).getCommunityName().equals(newSocialDatas.get(j).getCommunityName())) {
					newSocialDatas.remove(j);
				}
			}
		}
		return newSocialDatas;
	}

	/**
	 * 点击社区List事件
	 */
	private void clickListView()
	{
		listCommunity.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes newCommunityList directly, the same list the adapter was given.
				CommunityListInfo comm = newCommunityList.get(position);
				// Header rows have one-character names and are ignored, so tapping them leaves the
				// screen open.
				if(comm.getCommunityName().length() != 1) {  //点击的不是拼音开头
					Intent intent = new Intent();
					intent.putExtra("CommunityListInfo",(Serializable) newCommunityList.get(position));
					intent.putExtra("flag", flag2);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	/**
	 * Bound by ViewInject to the back image; it closes the screen without setting a result.
	 */
	public void onClick(View v) {
		finish();
	}
}
