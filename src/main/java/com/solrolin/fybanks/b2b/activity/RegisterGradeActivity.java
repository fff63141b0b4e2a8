/*
 * Shows four underlined, blue grade links. Each one opens IdentifyActivity with a flag from 1 to 4
 * matching its position, and the back image closes the screen. The screen joins the app's
 * addActivity1 group, the same group RegisterActivity4 closes with finishAllActivity1 after a
 * successful registration.
 */
package com.solrolin.fybanks.b2b.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 注册等级类
 *
 */
public class RegisterGradeActivity extends BaseActivity {
	
	/**
	 * All five views route their clicks to onClick, which tells them apart by view id.
	 */
	@ViewInject(click="onClick",id=R.id.txt01)
	private TextView txt01;
	
	@ViewInject(click="onClick",id=R.id.txt02)
	private TextView txt02;
	
	@ViewInject(click="onClick",id=R.id.txt03)
	private TextView txt03;
	
	@ViewInject(click="onClick",id=R.id.txt04)
	private TextView txt04;
	
	//返回图片
	@ViewInject(click="onClick",id=R.id.btn_person_previous)
	private ImageView backBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_grade);
		this.app.addActivity1(this);
		// setFlags replaces the paint's existing flags rather than adding to them, leaving only
		// the underline flag set.
		txt01.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt01.setTextColor(Color.BLUE);
		txt02.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt02.setTextColor(Color.BLUE);
		txt03.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt03.setTextColor(Color.BLUE);
		txt04.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt04.setTextColor(Color.BLUE);
	}
	
	public void onClick(View v){
		Intent intent  = null;
		// txt01 to txt04 map to flags 1 to 4; the flag travels to IdentifyActivity as the int
		// extra "flag".
		switch(v.getId()){
			case R.id.txt01:
				intent = new Intent(this, IdentifyActivity.class);
				intent.putExtra("flag", 1);
				break;
			case R.id.txt02:
				intent = new Intent(this, IdentifyActivity.class);
				intent.putExtra("flag", 2);
				break;
			case R.id.txt03:
				intent = new Intent(this, IdentifyActivity.class);
				intent.putExtra("flag", 3);
				break;
			case R.id.txt04:
				intent = new Intent(this, IdentifyActivity.class);
				intent.putExtra("flag", 4);
				break;
			case R.id.btn_person_previous:
				if("".equals("")){
					finish();
				}
				break;
		}
		// An id with no case leaves intent null, so nothing is started.
		if (intent != null) {
			startActivity(intent);
		}
	}
}
