/*
 * Edits one text value for a calling screen. It shows the title and text passed in the starting
 * intent. On send, it returns the edited text under the extra "content" with RESULT_OK; the back
 * button finishes without setting a result.
 */
package com.solrolin.fybanks.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;

import net.tsz.afinal.annotation.view.ViewInject;

public class EditTextActivity extends OldBaseActivity {
	@ViewInject(id = R.id.btn_previous05, click = "onClick")
	private ImageView backImage;
	@ViewInject(id = R.id.btn_common_friend_member)
	private TextView titleView;
	@ViewInject(id = R.id.btn_send_message, click = "onClick")
	private TextView sendText;
	@ViewInject(id = R.id.edit_text_activity)
	private EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_text);

		// Both values come from the intent's extras bundle, so callers must start this screen with
		// a bundle holding title and text.
		String title = getIntent().getExtras().getString("title");
		String content = getIntent().getExtras().getString("text");
		titleView.setText(title);
		editText.setText(content);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the caller sets isdescripe, input is capped at 500 characters.
		if (getIntent().getBooleanExtra("isdescripe", false)) {
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					500) });
		}
	}

	public void onClick(View v) {
		// 隐藏输入法
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		switch (v.getId()) {
		case R.id.btn_previous05:// 退出
			finish();
			break;
		case R.id.btn_send_message:// 获取修改数据，返回给父activity
			Intent intent = new Intent();
			String content = editText.getText().toString();
			intent.putExtra("content", content);
			this.setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
}
