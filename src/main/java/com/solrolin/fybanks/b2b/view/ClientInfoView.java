/*
 * Shows one contact's details. The constructor inflates the layout into the container it is given,
 * reads the contact id from the hosting activity's intent, binds the text views and then fetches
 * the contact in the background. When the response arrives, it is parsed into peopleVO and copied
 * field by field into the views. A spinner dialog covers the request and is dismissed on both
 * success and failure. initView must run before any response can reach setValue, because setValue
 * writes to the views that initView looks up.
 */
package com.solrolin.fybanks.b2b.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.DateUtil;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.PeopleMessageVO;

import net.tsz.afinal.FinalHttp;

/**
 * 个人客户详情 
 *
 */
public class ClientInfoView  extends LinearLayout{
	
	private TextView tv_cname,tv_cphone,tv_ccell,tv_cfrom,tv_czhongyao,
							tv_cis_sister,tv_changye,tv_ccompany,
							tv_cjob,tv_cqq,tv_cemail,tv_cmsn,tv_cjlr,tv_cclient_need_type,tv_cramrk;
	private LinearLayout root;
	private View view;
	private ProgressDialog pd = null;
	/**
	 * Stays null until a non-empty response has been parsed. It is public, so other code can read
	 * the loaded contact.
	 */
	public PeopleMessageVO peopleVO=null;
	private Activity mContext;
	private int contactid;
	
	
	public ClientInfoView(Activity context, LinearLayout root) {
		super(context);
		mContext = context;
		this.root=root;
		
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflate = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflate.inflate(R.layout.my_clientinfo, null);
		// Any views already in the container are removed, so this layout replaces them instead of
		// stacking on top of them.
		root.removeAllViews();
		root.addView(view);
		// A missing extra yields id 0, which is still sent in the request URL.
		contactid=mContext.getIntent().getIntExtra("contactId", 0);
		initView();
		initData();
		
	}
	/**
	 * 获得数据
	 */
	private void initData() {
		pd = new ProgressDialog(mContext);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中...");
		pd.show();
		String detailUrl = UriUtils.buildAPIUrl("contact",contactid);
		FinalHttp http = new FinalHttp();
		http.get(detailUrl, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				pd.dismiss();
				// A null or empty body leaves every field blank; the dialog has already been
				// dismissed either way.
				if (data != null && !data.equals("")) {
					peopleVO = JsonUtils.jsonToJava(PeopleMessageVO.class,
							data);
					setValue(peopleVO);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				pd.dismiss();
			}

		});
	}

	/**
	 * 填充数据
	 */
	private void setValue(PeopleMessageVO pm){
		tv_cname.setText(pm.getName());
		// Numbers are joined with commas and null ones are skipped, so "111", null, "333" shows as
		// "111,333".
		tv_cphone.setText((pm.getMobilePhone1()==null?"":pm.getMobilePhone1())
									+(pm.getMobilePhone2()==null?"":","+pm.getMobilePhone2())
									+(pm.getMobilePhone3()==null?"":","+pm.getMobilePhone3()));
		tv_ccell.setText((pm.getTelPhone1()==null?"":pm.getTelPhone1())
				+(pm.getTelPhone2()==null?"":","+pm.getTelPhone2())
				+(pm.getTelPhone3()==null?"":","+pm.getTelPhone3()));
		tv_cfrom.setText(pm.getSourceName());
		// Levels 1 to 4 map to vip, A, B and C; any other level leaves the text as it was inflated
		// from the layout.
		if(pm.getImportantLevel()==1){
			tv_czhongyao.setText("vip");
		}
		if(pm.getImportantLevel()==2){
			tv_czhongyao.setText("A");
		}
		if(pm.getImportantLevel()==3){
			tv_czhongyao.setText("B");
		}
		if(pm.getImportantLevel()==4){
			tv_czhongyao.setText("C");
		}
		// Any value other than 0, not only 1, is shown as 私密.
		if (pm.getPrivated() == 0) {       //是否私密，0为否
			tv_cis_sister.setText("否");
		} else {
			tv_cis_sister.setText("私密");
		}
		tv_changye.setText(pm.getIndustry());
		tv_ccompany.setText(pm.getCompany());
		tv_cjob.setText(pm.getPosition());
		tv_cqq.setText(pm.getQq());
		tv_cemail.setText(pm.getEmail());
		tv_cmsn.setText(pm.getMsn());
		// A null memorial day shows as empty; otherwise its long value is formatted by DateUtil.
		tv_cjlr.setText(pm.getMemorialDay()==null?"":DateUtil.getStringDate(pm.getMemorialDay().longValue()));
		tv_cclient_need_type.setText(pm.getCustomerTypeName());
		tv_cramrk.setText(pm.getMemo());
		
	}
	

	private void initView() {
	tv_cname=(TextView)view.findViewById(R.id.tv_cname);
	tv_cphone=(TextView)view.findViewById(R.id.tv_cphone);
	tv_ccell=(TextView)view.findViewById(R.id.tv_ccell);
	tv_cfrom=(TextView)view.findViewById(R.id.tv_cfrom);
	tv_czhongyao=(TextView)view.findViewById(R.id.tv_czhongyao);
	tv_cis_sister=(TextView)view.findViewById(R.id.tv_cis_sister);
	tv_changye=(TextView)view.findViewById(R.id.tv_changye);
	tv_ccompany=(TextView)view.findViewById(R.id.tv_ccompany);
	tv_cjob=(TextView)view.findViewById(R.id.tv_cjob);
	tv_cqq=(TextView)view.findViewById(R.id.tv_cqq);
	tv_cemail=(TextView)view.findViewById(R.id.tv_cemail);
	tv_cmsn=(TextView)view.findViewById(R.id.tv_cmsn);
	tv_cjlr=(TextView)view.findViewById(R.id.tv_cjlr);
	tv_cclient_need_type=(TextView)view.findViewById(R.id.tv_cclient_need_type);
	tv_cramrk=(TextView)view.findViewById(R.id.tv_cramrk);
	}

	

}
