/*
 * Uses the same grade layout as RegisterGradeActivity but sends its choices to IdentifyActivity3.
 * Only txt02 to txt04 are underlined and mapped, to flags 2 to 4. txt01 is bound to onClick but
 * matches no case, so tapping it does nothing. The back image finishes the screen.
 */
package com.solrolin.fybanks.b2b.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 注册等级类
 *
 */
public class RegisterGradeActivity3 extends BaseActivity {
	
	@ViewInject(id=R.id.ln_huiyuan)
	private LinearLayout ln_huiyuan;
	
	@ViewInject(click="onClick",id=R.id.txt02)
	private TextView txt02;
	
	@ViewInject(click="onClick",id=R.id.txt03)
	private TextView txt03;
	
	@ViewInject(click="onClick",id=R.id.txt04)
	private TextView txt04;
	
	@ViewInject(click="onClick",id=R.id.txt01)
	private TextView txt01;
	
	//返回图片
	@ViewInject(click="onClick",id=R.id.btn_person_previous)
	private ImageView backBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_grade);
		this.app.addActivity1(this);
		// txt01 is left without the underline and colour that the other links get.
		txt02.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt02.setTextColor(Color.BLUE);
		txt03.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt03.setTextColor(Color.BLUE);
		txt04.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt04.setTextColor(Color.BLUE);
	}
	
	public void onClick(View v){
		Intent intent  = null;
		// There is no txt01 case, so its click falls through with intent still null and the check
		// below starts nothing.
		switch(v.getId()){
			case R.id.txt02:
				intent = new Intent(this, IdentifyActivity3.class);
				intent.putExtra("flag", 2);
				break;
			case R.id.txt03:
				intent = new Intent(this, IdentifyActivity3.class);
				intent.putExtra("flag", 3);
				break;
			case R.id.txt04:
				intent = new Intent(this, IdentifyActivity3.class);
				intent.putExtra("flag", 4);
				break;
			case R.id.btn_person_previous:
				if("".equals("")){
					finish();
				}
				break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}
}
