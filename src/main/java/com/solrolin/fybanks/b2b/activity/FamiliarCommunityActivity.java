/*
 * Edits a broker's four familiar communities. onCreate fetches the saved ones from "broker/detail"
 * and shows them. Typing in a box clears that slot and searches communities in the city, and
 * picking a dropdown entry records its id and name. autoEdits, communityIds, communityNames and
 * suggestions all use index 0 to 3 as the slot number, with id 0 marking an empty slot. Saving
 * sends all four ids in one PUT and, when the reply is "0", builds the names result.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.fybanks.b2b.B2BApp;
import com.solrolin.fybanks.b2b.BrokerDetailInfo;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.CommunityListInfo;
import com.solrolin.fybanks.b2b.vo.CommunitySearchVO;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 我熟悉的小区：四个输入框，输入小区名时按城市搜索小区并从下拉中选择，
 * 保存后以 "newCommunity"（小区名，各后跟两个空格）返回 RESULT_OK
 */
public class FamiliarCommunityActivity extends BaseActivity {

	@ViewInject(id = R.id.btn_edit_community_previous, click = "onBackClick")
	private ImageView btn_edit_community_previous;
	@ViewInject(id = R.id.btnModifyFamiliarCommunity, click = "onBackClick")
	private Button btnModifyFamiliarCommunity;
	@ViewInject(id = R.id.auto_edit_1)
	private AutoCompleteTextView auto_edit_1;
	@ViewInject(id = R.id.auto_edit_2)
	private AutoCompleteTextView auto_edit_2;
	@ViewInject(id = R.id.auto_edit_3)
	private AutoCompleteTextView auto_edit_3;
	@ViewInject(id = R.id.auto_edit_4)
	private AutoCompleteTextView auto_edit_4;

	/** 第 i 格的输入框、小区id、小区名与搜索结果 */
	private AutoCompleteTextView autoEdits[] = new AutoCompleteTextView[4];
	/**
	 * Id 0 marks an empty slot; a slot counts as filled only when its id is nonzero, whatever text
	 * the box shows.
	 */
	private int communityIds[] = new int[4];
	private String communityNames[] = new String[4];
	/**
	 * One list per slot, replaced whole by each accepted search reply; onItemClick looks up the
	 * picked name only in its own slot's list.
	 */
	private List<List<CommunityListInfo>> suggestions = new ArrayList<List<CommunityListInfo>>();

	/**
	 * Sent as "regionId" in every search; it stays 0 until onCreate computes it from the extras.
	 */
	private int cityId = 0;
	/** 显示已保存的小区时不触发搜索 */
	private boolean showing = false;
	/**
	 * Shared by the load and the save: each one creates a new dialog, and its callback dismisses
	 * whichever pd is current.
	 */
	private ProgressDialog pd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_familiar_community);
		autoEdits[0] = auto_edit_1;
		autoEdits[1] = auto_edit_2;
		autoEdits[2] = auto_edit_3;
		autoEdits[3] = auto_edit_4;
		// autoEdits must be filled before this loop, because initAutoEdit reads autoEdits[index]
		// to attach its listeners.
		for (int i = 0; i < 4; i++) {
			suggestions.add(new ArrayList<CommunityListInfo>());
			initAutoEdit(i);
		}

		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("正在连接...");
		pd.show();
		Bundle bundle = getIntent().getExtras();
		// A missing brokerId or regionId reads as 0, which makes cityId 0.
		int brokerId = bundle.getInt("brokerId");
		// 城市id为区域id去掉后两位，如区域 2305 属于城市 23
		cityId = bundle.getInt("regionId") / 100;
		String brokerDetailUrl = UriUtils.buildAPIUrl("broker/detail", brokerId);
		FinalHttp http = new FinalHttp();
		http.get(brokerDetailUrl, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				BrokerDetailInfo info = JsonUtils.jsonToJava(BrokerDetailInfo.class, data);
				// A body that doesn't parse leaves every box empty, but the dialog is still
				// dismissed.
				if (info != null) {
					showDetail(info);
				}
				pd.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				pd.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	private void showDetail(BrokerDetailInfo info) {
		communityIds[0] = info.getFamiliarCommunity1();
		communityIds[1] = info.getFamiliarCommunity2();
		communityIds[2] = info.getFamiliarCommunity3();
		communityIds[3] = info.getFamiliarCommunity4();
		communityNames[0] = info.getFamiliarCommunityName1();
		communityNames[1] = info.getFamiliarCommunityName2();
		communityNames[2] = info.getFamiliarCommunityName3();
		communityNames[3] = info.getFamiliarCommunityName4();
		// setText fires afterTextChanged; while showing is true that handler neither clears the
		// ids just copied in nor starts a search.
		showing = true;
		for (int i = 0; i < 4; i++) {
			// Slots with id 0 or no name stay blank.
			if (communityIds[i] != 0 && communityNames[i] != null) {
				autoEdits[i].setText(communityNames[i]);
			}
		}
		showing = false;
	}

	/**
	 * 输入的文字改变时清掉该格已选的小区并重新搜索，选中下拉中的一项时记下该小区
	 */
	private void initAutoEdit(final int index) {
		final AutoCompleteTextView autoEdit = autoEdits[index];
		autoEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// isPerformingCompletion is true while a dropdown pick writes its text into the
				// box, so the pick is not wiped and searched again; onItemClick records it
				// afterwards.
				if (showing || autoEdit.isPerformingCompletion()) {
					return;
				}
				// After any hand edit the box counts as empty until an entry is picked again, even
				// if the typed text equals a community name.
				communityIds[index] = 0;
				communityNames[index] = null;
				String kw = s.toString().trim();
				// Blank or whitespace-only text clears the slot without sending a search.
				if (kw.length() > 0) {
					searchCommunity(index, kw);
				}
			}
		});
		autoEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter holds plain names, so the pick is mapped back by name; if two
				// communities share a name, the first one in the list wins.
				String name = (String) parent.getItemAtPosition(position);
				for (CommunityListInfo info : suggestions.get(index)) {
					if (info.getCommunityName().equals(name)) {
						fillSelectResult(index, info);
						break;
					}
				}
			}
		});
	}

	private void searchCommunity(final int index, final String kw) {
		AjaxParams params = new AjaxParams();
		params.put("kw", kw);
		// The search covers the city only and asks for the first ten matches.
		params.put("regionId", cityId);
		params.put("pageNo", 1);
		params.put("pageSize", 10);
		FinalHttp http = new FinalHttp();
		http.get(UriUtils.buildAPIUrl("community"), params, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				AutoCompleteTextView autoEdit = autoEdits[index];
				CommunitySearchVO communityVO = JsonUtils.jsonToJava(CommunitySearchVO.class, data);
				// 只用仍与输入框文字相同的那次搜索的结果
				if (communityVO == null || communityVO.getData() == null
						|| !kw.equals(autoEdit.getText().toString().trim())) {
					return;
				}
				suggestions.set(index, communityVO.getData());
				List<String> names = new ArrayList<String>();
				for (CommunityListInfo info : communityVO.getData()) {
					names.add(info.getCommunityName());
				}
				autoEdit.setAdapter(new ArrayAdapter<String>(FamiliarCommunityActivity.this,
						android.R.layout.simple_dropdown_item_1line, names));
				// The dropdown opens only when there are names and the box still has focus, so a
				// reply that arrives after the user has moved on stays closed.
				if (names.size() > 0 && autoEdit.hasFocus()) {
					autoEdit.showDropDown();
				}
			}
		});
	}

	private void fillSelectResult(int index, CommunityListInfo info) {
		for (int i = 0; i < 4; i++) {
			// A community already held by another slot is refused: the box is emptied and this
			// slot is not set.
			if (i != index && communityIds[i] == info.getCommunityId()) {
				Toast.makeText(B2BApp.getInstance(), "该小区已存在，请重新选择！", Toast.LENGTH_SHORT).show();
				autoEdits[index].setText("");
				return;
			}
		}
		communityIds[index] = info.getCommunityId();
		communityNames[index] = info.getCommunityName();
	}

	public void onBackClick(View v) {
		switch (v.getId()) {
		case R.id.btn_edit_community_previous:
			finish();
			break;
		case R.id.btnModifyFamiliarCommunity:
			updateFamiliarCommunity();
			break;
		}
	}

	private void updateFamiliarCommunity() {
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("正在连接...");
		pd.show();
		// 没有从下拉中选中小区的格子以 0 发送，即清空
		AjaxParams params = new AjaxParams();
		params.put("familiarCommunity1", communityIds[0]);
		params.put("familiarCommunity2", communityIds[1]);
		params.put("familiarCommunity3", communityIds[2]);
		params.put("familiarCommunity4", communityIds[3]);
		params.put("updateCode", "2");
		params.put("sid", app.getSid());
		FinalHttp http = new FinalHttp();
		http.put(UriUtils.buildAPIUrl("broker/update"), params, new BaseAjaxCallBack() {
			@Override
			public void onSuccess(String data) {
				pd.dismiss();
				// A body of "0" means success. Either way the activity closes, but RESULT_OK and
				// "newCommunity" are set only on success.
				if ("0".equals(data.trim())) {
					String names = "";
					for (int i = 0; i < 4; i++) {
						if (communityIds[i] != 0 && communityNames[i] != null) {
							// For example, slots "阳光花园", empty, "翠苑", empty give "阳光花园  翠苑  ",
							// with trailing spaces.
							names = names + communityNames[i] + "  ";
						}
					}
					Intent intent = new Intent();
					intent.putExtra("newCommunity", names);
					setResult(RESULT_OK, intent);
				} else {
					Toast.makeText(B2BApp.getInstance(), "保存失败", Toast.LENGTH_SHORT).show();
				}
				finish();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				pd.dismiss();
				super.onFailure(t, errorNo, strMsg);
				// A network failure also closes the screen, with no result set.
				Toast.makeText(B2BApp.getInstance(), "保存失败", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}
}
