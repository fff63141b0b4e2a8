/*
 * Lets the user search for a community by keyword and hands the chosen keyword back to the calling
 * activity, plus a community id in requirement mode. Intent extras set tradeType, purpose and the
 * requirement flag. These pick the API path for suggestions and the SharedPreferences keys that
 * hold the history. As the user types, server results replace the history list. Every pick,
 * whether typed, from a suggestion or from the history, goes through goSearch, which may record
 * the word and then finishes with RESULT_OK. History lists are loaded once in onCreate, kept
 * newest first, capped at MAX_HISTORIES and stored as SEP-joined strings.
 */
package com.solrolin.fybanks.b2b.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.B2BApp;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.CommunityListAdapter;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.CommunitySearchVO;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.core.Arrays;
import net.tsz.afinal.http.AjaxParams;

/**
 * 房源搜索
 */
public class SearchHouseActivity extends BaseActivity {

	@ViewInject(click = "onButtonClick", id = R.id.btn_cancel)
	private Button btnCancel;

	@ViewInject(id = R.id.txt_search)
	private EditText txtSearch;

	@ViewInject(click = "onButtonClick", id = R.id.btn_search)
	private View btnSearch;

	@ViewInject(click = "onButtonClick", id = R.id.btn_clear_history)
	private TextView btnClearHistory;

	@ViewInject(id = R.id.lv_community, itemClick = "onCommunityItemClick")
	private ListView lvCommunity;

	@ViewInject(id = R.id.lv_history, itemClick = "onHistoryItemClick")
	private ListView lvHistory;

	@ViewInject(id = R.id.tv_search)
	private TextView tvSearch;

	@ViewInject(id = R.id.layout_history)
	private View layoutHistory;

	@ViewInject(id = R.id.layout_search_no_result)
	private View layoutSearchNoResult;

	private CommunityListAdapter communityAdapter;

	private int tradeType = 1;

	private int purpose = 1;

	/**
	 * Switches between requirement searches and house searches; this changes the API path, the
	 * history keys and whether community ids are tracked.
	 */
	private boolean isRequirementSearch = false;

	private SharedPreferences prefs = B2BApp.getInstance()
			.getSharedPreferences();

	/**
	 * In requirement mode searchIdList is read by history-row position, alongside searchList.
	 */
	private ArrayList<String> searchList = new ArrayList<String>();
	private ArrayList<String> searchIdList = new ArrayList<String>();

	/**
	 * Built over searchList when history is loaded in onCreate.
	 */
	ArrayAdapter<String> historyAdapter;

	private static final int MAX_HISTORIES = 20;
	private static final String SEP = ",";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_house);

		Bundle bundle = this.getIntent().getExtras();

		// getInt returns 0 when the extra is absent, so 0 becomes 1. Example: no extra gives 1,
		// which selects the "house_search_his" key, while 2 selects "renthouse_search_his".
		this.tradeType = bundle.getInt("tradeType");
		this.tradeType = this.tradeType == 0 ? 1 : this.tradeType;

		this.isRequirementSearch = bundle.getBoolean("requirement");

		this.purpose = bundle.getInt("purpose");

		this.purpose = this.purpose == 0 ? 1 : this.purpose;

		// History must be loaded before the text listeners can switch between the history and
		// result views.
		if (this.isRequirementSearch) {
			loadRequirementSearchHistory();
		} else {
			loadSearchHistory();
		}

		initSearchInput();
	}

	@SuppressWarnings("deprecation")
	private void initSearchInput() {
		// 搜索框事件处理
		txtSearch.addTextChangedListener(new TextWatcher() {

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
				// Each edit with non-empty text hides the history and sends a new request. Typing
				// "ab" sends two requests, and each response installs its own adapter, so the last
				// one handled wins. Clearing the text shows the history again.
				if (s.length() > 0) {

					layoutHistory.setVisibility(View.GONE);
					tvSearch.setVisibility(View.VISIBLE);
					tvSearch.setText("搜索“" + s + "”");
					searchCommunity(s.toString());
				} else {
					layoutHistory.setVisibility(View.VISIBLE);
					tvSearch.setVisibility(View.GONE);
					lvCommunity.setVisibility(View.GONE);
					layoutSearchNoResult.setVisibility(View.GONE);
				}
			}
		});

		txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard search action is handled, and empty text gets a toast instead
				// of a search. Returning false leaves the event to default handling as well.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (txtSearch.getText().length() == 0) {
						Toast.makeText(SearchHouseActivity.this, "请输入小区或地址",
								Toast.LENGTH_SHORT).show();
					} else {
						goSearch(txtSearch.getText().toString());
					}

				}
				return false;
			}
		});
	}

	/**
	 * Sends kw, tradeType and purpose as query parameters. The path is "community" in requirement
	 * mode and "house/community" otherwise, and UriUtils.buildAPIUrl resolves it.
	 */
	protected void searchCommunity(final String kw) {
		AjaxParams searchParams = new AjaxParams();
		searchParams.put("kw", kw);
		searchParams.put("tradeType", String.valueOf(this.tradeType));
		searchParams.put("purpose", String.valueOf(this.purpose));

		FinalHttp http = new FinalHttp();
		String searchKey = "";
		if (this.isRequirementSearch) {
			searchKey = "community";
		} else {
			searchKey = "house/community";
		}
		http.get(UriUtils.buildAPIUrl(searchKey), searchParams,
				new BaseAjaxCallBack() {

					@Override
					public void onSuccess(String data) {

						CommunitySearchVO vo = JsonUtils.jsonToJava(
								CommunitySearchVO.class, data);

						// A null parse result leaves every view as it was.
						if (vo != null) {
							if (vo.getTotalSize() > 0) {

								// Each response gets a new adapter, which is given kw along with
								// the rows.
								communityAdapter = new CommunityListAdapter(
										SearchHouseActivity.this, vo.getData(),
										kw, R.layout.community_item);

								lvCommunity.setAdapter(communityAdapter);
								lvCommunity.setVisibility(View.VISIBLE);
								layoutSearchNoResult.setVisibility(View.GONE);
							} else {
								// Zero results clear the previous adapter so stale rows cannot be
								// shown behind the no-result layout.
								if (communityAdapter != null) {
									communityAdapter.clear();
								}
								lvCommunity.setVisibility(View.GONE);
								layoutSearchNoResult.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// A failed request is shown the same way as an empty result before the
						// base callback runs.
						if (communityAdapter != null) {
							communityAdapter.clear();
						}
						lvCommunity.setVisibility(View.GONE);
						layoutSearchNoResult.setVisibility(View.VISIBLE);
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	/**
	 * Joins searchList with SEP, so ["A","B"] becomes "A,B". Requirement mode also writes the id
	 * list under a second key. Otherwise the key follows tradeType as in loadSearchHistory. commit
	 * writes synchronously before returning.
	 */
	private void saveSearhHistory() {
		SharedPreferences.Editor editor = prefs.edit();
		String key = null;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < searchList.size(); i++) {
			if (i > 0) {
				sb.append(SEP);
			}
			sb.append(searchList.get(i));
		}
		if (isRequirementSearch) {
			key = "require_search_his";
			editor.putString(key, sb.toString());

			StringBuilder sb1 = new StringBuilder();
			for (int j = 0; j < searchIdList.size(); j++) {
				if (j > 0) {
					sb1.append(SEP);
				}
				sb1.append(searchIdList.get(j));
			}
			key = "require_id_search_his";
			editor.putString(key, sb1.toString());
		} else {
			if (this.tradeType == 1) {
				key = "house_search_his";
			} else {
				key = "renthouse_search_his";
			}
			editor.putString(key, sb.toString());
		}
		editor.commit();
	}

	/**
	 * Reads both requirement keys and splits each on SEP into its list. The clear button shows
	 * only if the word list has entries.
	 */
	private void loadRequirementSearchHistory() {
		String key = "require_search_his";
		String searchHistory = prefs.getString(key, null);
		if (!StringUtils.isEmpty(searchHistory)) {
			String[] historyItems = searchHistory.split(SEP);
			searchList.addAll(Arrays.asList(historyItems));
		}
		key = "require_id_search_his";
		searchHistory = prefs.getString(key, null);
		if (!StringUtils.isEmpty(searchHistory)) {
			String[] historyItems = searchHistory.split(SEP);
			searchIdList.addAll(Arrays.asList(historyItems));
		}
		historyAdapter = new ArrayAdapter<String>(this, R.layout.list_item_01,
				R.id.tv_list_item, searchList);
		lvHistory.setAdapter(historyAdapter);
		btnClearHistory.setVisibility(searchList.size() > 0 ? View.VISIBLE
				: View.GONE);
	}

	private void loadSearchHistory() {
		String key = "";
		// This key rule must match the one in saveSearhHistory, or history would be written and
		// read under different keys.
		if (this.tradeType == 1) {
			key = "house_search_his";
		} else {
			key = "renthouse_search_his";
		}

		String searchHistory = prefs.getString(key, null);
		if (!StringUtils.isEmpty(searchHistory)) {
			String[] historyItems = searchHistory.split(SEP);
			searchList.addAll(Arrays.asList(historyItems));
		}
		historyAdapter = new ArrayAdapter<String>(this, R.layout.list_item_01,
				R.id.tv_list_item, searchList);
		lvHistory.setAdapter(historyAdapter);
		btnClearHistory.setVisibility(searchList.size() > 0 ? View.VISIBLE
				: View.GONE);
	}

	private void saveSearchWord(String word) {
		// Moves a repeated word to the front instead of duplicating it. Example: ["a","b","c"]
		// plus "b" gives ["b","a","c"]. With 21 entries only the first 20 are kept, so the oldest
		// is dropped.
		searchList.remove(word); // remove if exists
		searchList.add(0, word);
		if (searchList.size() > MAX_HISTORIES) {
			searchList = new ArrayList<String>(searchList.subList(0,
					MAX_HISTORIES));
		}
		saveSearhHistory();
	}

	private void saveSearchWord(String word, int communityId) {
		searchList.remove(word); // remove if exists
		searchList.add(0, word);
		String reqId = String.valueOf(communityId);
		// Ids are de-duplicated and capped on their own, independently of the word list.
		searchIdList.remove(reqId); // remove if exists
		searchIdList.add(0, reqId);
		if (searchList.size() > MAX_HISTORIES) {
			searchList = new ArrayList<String>(searchList.subList(0,
					MAX_HISTORIES));
		}
		if (searchIdList.size() > MAX_HISTORIES) {
			searchIdList = new ArrayList<String>(searchIdList.subList(0,
					MAX_HISTORIES));
		}
		saveSearhHistory();
	}

	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			this.finish();
			break;
		case R.id.btn_clear_history:
			searchList.clear();
			historyAdapter.clear();
			historyAdapter.notifyDataSetChanged();
			saveSearhHistory();
			btnClearHistory.setVisibility(View.GONE);
			break;
		case R.id.btn_search:
			goSearch(txtSearch.getText().toString());
			break;
		}
	}

	public void onCommunityItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The community name and id come from the ViewHolder that CommunityListAdapter set as the
		// row tag.
		CommunityListAdapter.ViewHolder holder = (CommunityListAdapter.ViewHolder) view
				.getTag();
		String kw = holder.name.getText().toString();
		goSearch(kw, holder.communityId);
	}

	public void onHistoryItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		String kw = null;

		// The keyword comes from the history adapter at the clicked position. In requirement mode
		// the id at the same position is parsed from its stored string.
		kw = (String) ((Adapter) parent.getAdapter()).getItem(position);

		if (this.isRequirementSearch) {

			String idx = this.searchIdList == null ? null : this.searchIdList
					.get(position);

			if (idx != null) {

				goSearch(kw, Integer.parseInt(idx));

			} else {

				goSearch(kw);
			}

		} else {
			goSearch(kw);
		}

	}

	/**
	 * Only non-requirement searches are recorded here. The keyword is returned as the "kw" extra
	 * and the activity finishes.
	 */
	private void goSearch(String kw) {
		if (!this.isRequirementSearch) {
			saveSearchWord(kw);
		}
		Intent intent = new Intent();
		intent.putExtra("kw", kw);
		setResult(RESULT_OK, intent);
		SearchHouseActivity.this.finish();
	}

	private void goSearch(String kw, int communityId) {
		Intent intent = new Intent();
		// Requirement mode records and returns the community id too. Otherwise only the keyword is
		// kept.
		if (this.isRequirementSearch) {
			saveSearchWord(kw, communityId);
			intent.putExtra("kw", kw);
			intent.putExtra("communityId", communityId);
		} else {
			saveSearchWord(kw);
			intent.putExtra("kw", kw);
		}

		setResult(RESULT_OK, intent);
		SearchHouseActivity.this.finish();

	}
}
