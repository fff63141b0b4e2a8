/*
 * Shows a paged list of linked members from the "linkmem" API, filtered by the keyword typed into
 * etKW and by a targetBrokerId taken from the launching intent. Each searchLinkMember call starts
 * over at page 1, builds fresh searchParams and a fresh FinalHttp, and replaces the adapter. When
 * the list reaches its bottom, moreLinkMember reuses those same params and client to append the
 * next page. Because that state is shared, a page request sends the keyword captured by the latest
 * search, not the text now in the box. Tapping a row opens BrokerCenterActivity for that member.
 */
package com.solrolin.fybanks.b2b.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.base.view.DropDownListView;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.LinkMemberAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.LinkMemberVO;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class LinkMemberListActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	
    @ViewInject(id = R.id.tv_data_loading)
    private TextView tvDataLoading;
    @ViewInject(click = "onBtnClick", id = R.id.btn_previous)
    private ImageView btnPrevious;
    @ViewInject(click = "onBtnClick", id = R.id.btn_search_link_member)
    private ImageView btnSearchLinkMember;
	@ViewInject(id = R.id.kw)
    private EditText etKW;
    @ViewInject(id = R.id.btn_common_friend_member)
    private TextView txtFriendsMember;
    @ViewInject(click = "onBtnClick", id = R.id.btn_invite_friend)
    private Button btnInviteFriend;
    
    @ViewInject(click = "onBtnClick", id = R.id.btn_invite)
    private Button btnInvite;    
    
    @ViewInject(click = "onBtnClick", id = R.id.btn_nearby)
    private Button btnNearby;
    
    
    @ViewInject(id = R.id.layout_search_link_member)
    private View layoutSearchLinkMember; 
    @ViewInject(id = R.id.layout_search_result)
    private View layoutSearchResult; 
    @ViewInject(id = R.id.tv_keyword)
    private TextView tvKeyword; 
    @ViewInject(id = R.id.tv_result_count)
    private TextView tvResultCount; 
	/**
	 * Read from the "targetBrokerId" intent extra and sent with every request; a positive value
	 * also changes the friends label text.
	 */
	private int targetBrokerId = 0;
    
    
	private LinkMemberAdapter linkMemberAdapter; 
	private DropDownListView dataListView;
	int screenWidth ,screenHeight;

	static final int IS_LOADING_NO_STYLE =0; 
	static final int IS_LOADING_YES_STYLE =1;
	/**
	 * Page last requested: every search resets it to 1, and moreLinkMember advances it and stores
	 * it in searchParams as "pageNo".
	 */
	private int pageNo = 1;
	
	Resources appResources = null;
	/**
	 * Both this and searchParams are created anew by each searchLinkMember call and reused by
	 * moreLinkMember, so paging works only after a first search has run.
	 */
	private FinalHttp http = null;
	AjaxParams searchParams = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_link_member_list);
		
		Intent intent = this.getIntent(); 
		Bundle extras = intent.getExtras();
		
		// When the extras lack this key, getInt gives 0, which leaves the label unchanged and
		// sends targetBrokerId 0.
		targetBrokerId = extras.getInt("targetBrokerId");
		
		if(targetBrokerId > 0){
			txtFriendsMember.setText("共同好友");
		}
		
		appResources = getResources();
		screenWidth = appResources.getDisplayMetrics().widthPixels;
		screenHeight = appResources.getDisplayMetrics().heightPixels;
		
		dataListView=(DropDownListView)findViewById(R.id.lv_link_member);	
		dataListView.setOnItemClickListener(this);
		
		// The first load shows the loading text; GetDataTask, started in refreshData, loads page 1
		// again about two seconds later without it.
		searchLinkMember(IS_LOADING_YES_STYLE); 
		 
		 this.etKW.addTextChangedListener(new TextWatcher(){

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Every edit restarts the search from page 1 with the current text, so typing
					// "abc" one letter at a time sends three requests.
					searchLinkMember(IS_LOADING_YES_STYLE); 					
				}
		    	
		    });

		 refreshData();
		
	}

	/**
	 * Hooks bottom-of-list paging to moreLinkMember, schedules the delayed quiet reload and
	 * registers the list for a context menu; dataListView must already be assigned.
	 */
	private void refreshData(){
		dataListView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreLinkMember();
			}
		});
		new GetDataTask().execute();

		registerForContextMenu(dataListView);

	} 
	

	/**
	 * Sleeps about two seconds off the UI thread, then reloads page 1 on the UI thread in
	 * onPostExecute without the loading text; an interrupt only ends the wait early, and the empty
	 * result array is not used.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]>
	{
		@Override
		protected String[] doInBackground(Void... params)
		{
			try
			{
				Thread.sleep(2000);
			}
			catch (InterruptedException e)
			{
			}
			return new String[0];
		}

		@Override
		protected void onPostExecute(String[] result)
		{
			searchLinkMember(IS_LOADING_NO_STYLE);
			super.onPostExecute(result);
		} 
	}   

	/**
	 * If isLoad equals IS_LOADING_YES_STYLE, tvDataLoading is shown until the reply arrives; any
	 * other value loads without it.
	 */
	public void searchLinkMember(int isLoad)
	{ 
		 
		searchParams = new AjaxParams();
		pageNo = 1;
    	searchParams.put("sid", app.getSid());
    	searchParams.put("targetBrokerId", String.valueOf(this.targetBrokerId));
    	
        final String kw = etKW.getText().toString();
        // An empty keyword is left out of the request rather than sent as an empty value.
        if(!StringUtils.isEmpty(kw))
        {
        	searchParams.put("kw", kw);
        }   
        
        if(isLoad == IS_LOADING_YES_STYLE){
			tvDataLoading.setVisibility(View.VISIBLE);
		}
        
		http = new FinalHttp();
		
        http.get(
                UriUtils.buildAPIUrl("linkmem"),
                searchParams,
                new BaseAjaxCallBack()
                { 
                    @Override
                    public void onSuccess(String data)
                    {  	
                    	// If parsing yields null, the whole block is skipped, so the list, the
                    	// paging flag and the loading text stay as they were.
                    	LinkMemberVO vo = JsonUtils.jsonToJava(LinkMemberVO.class, data);
                    	if(vo != null)
                    	{
                    		linkMemberAdapter = new LinkMemberAdapter(LinkMemberListActivity.this,vo.getData());
                    		// More pages are flagged while the server total exceeds the rows held;
                    		// a total of 25 with 10 rows gives true and keeps the bottom trigger
                    		// active.
                    		if(vo.getTotalSize() > linkMemberAdapter.getCount())
                    		{
                    			dataListView.setHasMore(true);
                    		}else{
                    			dataListView.setHasMore(false);
                    		}
                    		dataListView.setAdapter(linkMemberAdapter);
                    		// The keyword and result-count strip shows only when rows came back
                    		// and a keyword was used; for example, kw "li" with a total of 37
                    		// shows "li" and a count text built from 37.
                    		if(linkMemberAdapter.getCount() == 0){
                       			 layoutSearchResult.setVisibility(View.GONE);
                       		}else{
                       		     if(!StringUtils.isEmpty(kw)){
                       	    		 tvKeyword.setText(kw);
                       	    		 tvResultCount.setText("共" + vo.getTotalSize() + "条结果");
                       	    		 layoutSearchResult.setVisibility(View.VISIBLE);
                       	    	 }else{
                       	    		 layoutSearchResult.setVisibility(View.GONE);
                       	    	 }
                       		}
                    		
                    		// The background is chosen from the server total rather than from the
                    		// adapter's row count.
                    		if(vo.getTotalSize() > 0){
                    			dataListView.setBackgroundResource(R.color.window_bg); 
                    		}else{
                    			dataListView.setBackgroundResource(R.drawable.bg_image_repeat);
                    		}
                    		
                    		dataListView.onBottomComplete();
                    		
                    		tvDataLoading.setVisibility(View.GONE);
                    	}
                    	
                    
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg)
                    {
                        // On failure only the loading text is hidden; the previous adapter and
                        // rows stay on screen.
                        super.onFailure(t, errorNo, strMsg);  
                        tvDataLoading.setVisibility(View.GONE);
                    }

                }
        );
        
	}
	
	private void moreLinkMember()
	{ 
		// Nothing is sent before the first search has created searchParams.
		if(this.searchParams != null){
			// pageNo advances before the reply arrives and is rolled back if the request
			// fails.
			searchParams.put("pageNo", String.valueOf(++pageNo));
			http.get(
	                UriUtils.buildAPIUrl("linkmem"),
	                searchParams,  
	                new BaseAjaxCallBack()
	                { 
	                    @Override
	                    public void onSuccess(String data)
	                    {  	
	                    	LinkMemberVO vo = JsonUtils.jsonToJava(LinkMemberVO.class, data);
	                    	if(vo != null)
	                    	{
	                    		// Rows are appended to the current adapter. With a total of 25 and
	                    		// pages of 10, page 2 brings the count to 20, so hasMore stays
	                    		// true; page 3 brings it to 25, so hasMore becomes false.
	                    		linkMemberAdapter.addLinkMember(vo.getData());
	                    		if(vo.getTotalSize() > linkMemberAdapter.getCount())
	                    		{
	                    			dataListView.setHasMore(true);
	                    		}else{
	                    			dataListView.setHasMore(false);
	                    		}
	                    		
	                    		dataListView.onBottomComplete();
	                    	}
	                    }

	                    @Override
	                    public void onFailure(Throwable t, int errorNo, String strMsg)
	                    {
	                    	pageNo--;
	                    	// onBottomComplete re-arms the list bottom so the user can trigger the
	                    	// retry.
	                    	dataListView.onBottomComplete();
	                    	super.onFailure(t, errorNo, strMsg);
	                    }
	                }
	        );  		
		}  
	}
	 
    /**
     * 按钮点击
     */
	public void onBtnClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_previous:
                finish();
                break;
             
            case R.id.btn_nearby:
         		Intent intent1 = new Intent(this,LinkMemberNearActivity.class);
         	    startActivity(intent1);            
         	    break;

            
            case R.id.btn_search_link_member:

        	   // Toggles the search panel. When hiding it, the soft keyboard is dismissed through
        	   // the decor view's window token, which is only used when peekDecorView returns a
        	   // view.
        	   if(this.layoutSearchLinkMember.getVisibility() == View.VISIBLE)
        	   {
        		    
                 	View foucsView = getWindow().peekDecorView();
                 	if (null != foucsView) {
                 		InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                 		inputmanger.hideSoftInputFromWindow(foucsView.getWindowToken(), 0);
                 	}
                 
        		   layoutSearchLinkMember.setVisibility(View.GONE);
        	   }else{
                   
        		   layoutSearchLinkMember.setVisibility(View.VISIBLE);
        	   }
        	   
        	   break;
        	   
            case R.id.btn_invite_friend:
           		Intent intent = new Intent(this,LinkInviteEmailActivity.class);
           	    startActivity(intent);                   	    
           	    break;
           	    
            case R.id.btn_invite:
       		    Intent intent2 = new Intent(this,RequestReceiveActivity.class);
       		    startActivity(intent2);                   	    
       		    break;
             
        }
    }
 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Intent intent = new Intent(LinkMemberListActivity.this,BrokerCenterActivity.class);
		// Each row view must carry a LinkMemberAdapter.LinkMemberHolder as its tag; its
		// targetBrokerId goes out under the same extra name that onCreate reads.
		LinkMemberAdapter.LinkMemberHolder holder = (LinkMemberAdapter.LinkMemberHolder)view.getTag(); 
		 
		intent.putExtra("targetBrokerId", holder.targetBrokerId);
		
		startActivity(intent); 
	}

}
