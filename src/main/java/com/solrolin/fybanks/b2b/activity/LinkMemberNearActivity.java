/*
 * Shows a paged list of nearby brokers from the "broker/near" API, using the same adapter and
 * paging pattern as the linked-member list but with no keyword or target filter: only sid and
 * pageNo are sent. searchLinkMember loads page 1 into a new adapter and creates the FinalHttp and
 * params that moreLinkMember later reuses when the list bottom is reached. The first load runs at
 * once with a loading message and runs again silently about two seconds later through GetDataTask.
 * Tapping a row opens BrokerCenterActivity for that broker.
 */
package com.solrolin.fybanks.b2b.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.view.DropDownListView;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.LinkMemberAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.LinkMemberVO;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class LinkMemberNearActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	
    @ViewInject(id = R.id.tv_data_loading)
    private TextView tvDataLoading;
    @ViewInject(click = "onBtnClick", id = R.id.btn_previous)
    private ImageView btnPrevious;

    
    
	private LinkMemberAdapter linkMemberAdapter; 
	private DropDownListView dataListView;
	int screenWidth ,screenHeight;

	static final int IS_LOADING_NO_STYLE =0; 
	static final int IS_LOADING_YES_STYLE =1;
	/**
	 * Page last requested: reset to 1 by each search, incremented on each bottom event and
	 * decremented when that page fails.
	 */
	private int pageNo = 1; 
	
	Resources appResources = null;
	/**
	 * Stays null until the first search, as does searchParams, which is the value the paging guard
	 * checks.
	 */
	private FinalHttp http = null;
	AjaxParams searchParams = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_link_member_near);
		
		appResources = getResources();
		screenWidth = appResources.getDisplayMetrics().widthPixels;
		screenHeight = appResources.getDisplayMetrics().heightPixels;
		
		dataListView=(DropDownListView)findViewById(R.id.lv_link_member);	
		dataListView.setOnItemClickListener(this);
		
		searchLinkMember(IS_LOADING_YES_STYLE); 
		 
		refreshData();
		
	}

	/**
	 * Must run after dataListView is assigned, because it sets the bottom listener and registers
	 * the context menu on it.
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
	 * Sleeps about two seconds in the background, then reloads page 1 on the UI thread with the
	 * loading text left hidden.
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
	 * If isLoad equals IS_LOADING_YES_STYLE, the loading text shows until the reply arrives. Every
	 * call discards paging progress and replaces the adapter.
	 */
	private void searchLinkMember(int isLoad)
	{ 
		 
		searchParams = new AjaxParams();
		pageNo = 1;
    	searchParams.put("sid", app.getSid());
        
        if(isLoad == IS_LOADING_YES_STYLE){
			tvDataLoading.setVisibility(View.VISIBLE);
		}
        
		http = new FinalHttp();
		
        http.get(
                UriUtils.buildAPIUrl("broker/near"),
                searchParams,
                new BaseAjaxCallBack()
                { 
                    @Override
                    public void onSuccess(String data)
                    {  	
                    	// If parsing yields null, nothing on screen changes and the loading text
                    	// stays visible.
                    	LinkMemberVO vo = JsonUtils.jsonToJava(LinkMemberVO.class, data);
                    	if(vo != null)
                    	{
                    		linkMemberAdapter = new LinkMemberAdapter(LinkMemberNearActivity.this,vo.getData());
                    		// With a total of 12 and 10 rows held, more pages are flagged; the
                    		// flag turns false once all 12 are held.
                    		if(vo.getTotalSize() > linkMemberAdapter.getCount())
                    		{
                    			dataListView.setHasMore(true);
                    		}else{
                    			dataListView.setHasMore(false);
                    		}
                    		
                    		// A zero total switches the list to the tiled background.
                    		if(vo.getTotalSize() > 0){
                    			dataListView.setBackgroundResource(R.color.window_bg);
                    		}else{
                    			dataListView.setBackgroundResource(R.drawable.bg_image_repeat);
                    		}
                    		
                    		dataListView.setAdapter(linkMemberAdapter); 

                    		tvDataLoading.setVisibility(View.GONE);
                    		dataListView.onBottomComplete();
                    	}
                    	
                    
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg)
                    {
                        super.onFailure(t, errorNo, strMsg);  
                        tvDataLoading.setVisibility(View.GONE);
                    }

                }
        );
        
	}
	
	private void moreLinkMember()
	{ 
		if(this.searchParams != null){
			// The page number is rolled back on failure, so a failed page is asked for again.
			searchParams.put("pageNo", String.valueOf(++pageNo));
			// sid is put again on each page request with the current session id.
			searchParams.put("sid", app.getSid());
			http.get(
	                UriUtils.buildAPIUrl("broker/near"),
	                searchParams,  
	                new BaseAjaxCallBack()
	                { 
	                    @Override
	                    public void onSuccess(String data)
	                    {  	
	                    	LinkMemberVO vo = JsonUtils.jsonToJava(LinkMemberVO.class, data);
	                    	if(vo != null)
	                    	{
	                    		// Appends the page to the existing adapter, so the count compared
	                    		// below grows with each page.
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
	                        super.onFailure(t, errorNo, strMsg);
	                        // onBottomComplete then re-arms the bottom trigger so the same page
	                        // can be requested again.
	                        pageNo--;
	                        dataListView.onBottomComplete();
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
                
        }
    }
 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Intent intent = new Intent(LinkMemberNearActivity.this,BrokerCenterActivity.class);
		// Each row view must carry a LinkMemberAdapter.LinkMemberHolder as its tag; its
		// targetBrokerId is forwarded to the detail screen.
		LinkMemberAdapter.LinkMemberHolder holder = (LinkMemberAdapter.LinkMemberHolder)view.getTag(); 
		 
		intent.putExtra("targetBrokerId", holder.targetBrokerId);
		
		startActivity(intent); 
	}
}
