/*
 * Shows income statistics for users in one of the current user's departments. loadDeps fetches the
 * department ids from chain/getmydeps/{sid}, keeps them as strings in ids and selects the first.
 * It then calls loadTableData, which fetches chain/getuserin/{sid}/{id}/{type} and replaces the
 * list adapter. The department dialog changes id and the three income tabs change type, and each
 * reloads the table with the current pair. loadTableData uses the http client created in loadDeps,
 * so loadDeps must run first.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.MyDepsListAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.ChainUserStatic;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class MyDepsListActivity extends BaseActivity {

	private List<ChainUserStatic> chainUserStatics;

	@ViewInject(id = R.id.lv_list)
	private ListView lv_list;
	@ViewInject(click = "onClick", id = R.id.layout_baranch)
	private RelativeLayout layout_baranch;
	@ViewInject(id = R.id.tv_bm)
	private TextView tv_bm;
	@ViewInject(click = "onClick2", id = R.id.tv_szsr)
	private TextView tv_szsr;
	@ViewInject(click = "onClick2", id = R.id.tv_hzsr)
	private TextView tv_hzsr;
	@ViewInject(click = "onClick2", id = R.id.tv_bzsr)
	private TextView tv_bzsr;
	@ViewInject(click = "onClick2", id = R.id.iv_back)
	private ImageView iv_back;
	private MyDepsListAdapter depsListAdapter;

	private FinalHttp http;
	private AlertDialog alertDialog1;
	private String title;
	/**
	 * Tab code: 0 for tv_szsr (the default tab), 3 for tv_hzsr and 6 for tv_bzsr, set in onClick2.
	 */
	private int type = 0;
	/**
	 * Stays null when the department list is empty or unparsable; loadTableData then puts the text
	 * "null" into the URL path.
	 */
	private String id;

	private int bmindex;
	private String[] ids;
	private ProgressDialog pd;
	private List<Object> list;
	private AjaxParams searchParams;
	private int pageNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_deps_list);
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("加载数据...");
		initData();
	}

	private void initData() {
		loadDeps();
	}

	// 我的直属部门点式下拉列表
	private void loadDeps() {
		// Dismissed by either loadTableData callback or by this request's failure; tab and dialog
		// reloads do not show it again.
		pd.show();
		http = new FinalHttp();
		http.get(UriUtils.buildAPIUrl("chain/getmydeps") + "/" + app.getSid(),
				new BaseAjaxCallBack() {

					@Override
					public void onSuccess(String json) {
						super.onSuccess(json);
						// The elements are parsed as plain Objects and turned into strings one by
						// one, so ids holds their string forms.
						list = JsonUtils.jsonToJavaList(Object.class, json);
						if (list != null && list.size() != 0) {
							ids = new String[list.size()];
							for (int i = 0; i < list.size(); i++) {
								ids[i] = list.get(i) + "";
							}
							id = ids[0];
							tv_bm.setText("我的直属部门");
						}
						
						// Runs even when no departments came back, using whatever id holds at that
						// point.
						loadTableData(type, id);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						pd.dismiss();
					}

				});
	}

	private void loadTableData(int type, String id) {
		// sid, department id and type are all passed as path segments, in that order.
		String url = UriUtils.buildAPIUrl("chain/getuserin") + "/"
				+ app.getSid() + "/" + id + "/" + type;
		http.get(url, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String json) {
				super.onSuccess(json);
				chainUserStatics = JsonUtils.jsonToJavaList(
						ChainUserStatic.class, json);
				// The adapter receives the id and type parameters this request was made with, not
				// the fields as they stand when the response arrives.
				depsListAdapter = new MyDepsListAdapter(MyDepsListActivity.this,
						chainUserStatics,id,type);
				lv_list.setAdapter(depsListAdapter);
				pd.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				pd.dismiss();
			}
		});
	}

	private void alertBMDialog() {
		title = "部门";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		// ids is only set after a non-empty department response, so the dialog shows no items
		// before that.
		if (ids != null && ids.length != 0) {
			// Index 0 is labelled as the direct department and later ones are numbered; for three
			// ids, the labels are 我的直属部门, 我的抢点部门1 and 我的抢点部门2.
			final String[] names = new String[ids.length];
			for (int i = 0; i < ids.length; i++) {
				if (i == 0) {
					names[i] = "我的直属部门";
				} else {
					names[i] = "我的抢点部门" + i;
				}
			}
			builder.setItems(names, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int item) {
					// Storing the choice in the field keeps this department for later tab switches
					// in onClick2.
					id = ids[item] + "";
					tv_bm.setText(names[item]);
					loadTableData(type, id);
					alertDialog1.dismiss();
				}
			});
		}
		// Built and shown even when ids is empty, in which case the dialog has only its title.
		alertDialog1 = builder.create();
		alertDialog1.show();
	}

	/**
	 * Bound by name to the layout_baranch click in the ViewInject attribute.
	 */
	public void onClick(View v) {
		alertBMDialog();
	}

	// 收益点击
	public void onClick2(View v) {
		// Handles the back icon and the three income tabs; each tab turns itself white on blue,
		// greys the other two, then reloads with the new type.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_szsr:
			tv_szsr.setTextColor(getResources().getColor(R.color.white));
			tv_szsr.setBackgroundResource(R.drawable.shape_blue_bg);
			tv_hzsr.setTextColor(getResources().getColor(R.color.gray));
			tv_hzsr.setBackgroundResource(R.drawable.table_frame_gray);
			tv_bzsr.setTextColor(getResources().getColor(R.color.gray));
			tv_bzsr.setBackgroundResource(R.drawable.table_frame_gray);
			type = 0;
			loadTableData(type, id);
			break;
		case R.id.tv_hzsr:
			tv_szsr.setTextColor(getResources().getColor(R.color.gray));
			tv_szsr.setBackgroundResource(R.drawable.table_frame_gray);
			tv_hzsr.setTextColor(getResources().getColor(R.color.white));
			tv_hzsr.setBackgroundResource(R.drawable.shape_blue_bg);
			tv_bzsr.setTextColor(getResources().getColor(R.color.gray));
			tv_bzsr.setBackgroundResource(R.drawable.table_frame_gray);
			type = 3;
			loadTableData(type, id);
			break;
		case R.id.tv_bzsr:
			tv_szsr.setTextColor(getResources().getColor(R.color.gray));
			tv_szsr.setBackgroundResource(R.drawable.table_frame_gray);
			tv_hzsr.setTextColor(getResources().getColor(R.color.gray));
			tv_hzsr.setBackgroundResource(R.drawable.table_frame_gray);
			tv_bzsr.setTextColor(getResources().getColor(R.color.white));
			tv_bzsr.setBackgroundResource(R.drawable.shape_blue_bg);
			type = 6;
			loadTableData(type, id);
			break;
		default:
			break;
		}
	}

}
