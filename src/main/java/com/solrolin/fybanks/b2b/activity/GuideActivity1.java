/*
 * Runs the first-run guide: four full-screen images stacked in a ViewFlipper and paged by vertical
 * flings through the GestureDetector. mIndexHelpPic counts how far the user has paged, from 0 to
 * the last image. Reaching the last image reveals the start button. That button records in
 * SharedPreferences that the app has been opened, then moves on to Home2Activity.
 */
package com.solrolin.fybanks.b2b.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.solrolin.fybanks.b2b.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

@SuppressWarnings("deprecation")
public class GuideActivity1 extends OldBaseActivity implements GestureDetector.OnGestureListener    {
	private GestureDetector gestureDetector;
	private ViewFlipper viewFlipper;
	private List<ImageView> images;
	@ViewInject(id=R.id. btn,click="startbutton")
	private TextView button;

	/**
	 * Children are added in this order, but paging forward uses showPrevious, which wraps:
	 * starting at child 0 (guide1), successive upward flings show guide2, guide3 then guide4.
	 */
	private int[] CONTENT = new int[] {
		R.drawable.guide1,R.drawable.guide4,R.drawable.guide3,R.drawable.guide2  
	};
	/**
	 * Counts pages advanced, not the flipper's child index.
	 */
	private int mIndexHelpPic = 0;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide1);

		viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
        for (int i = 0; i < CONTENT.length; i++) {
           ImageView imagview=new ImageView(this);
            imagview.setImageResource(CONTENT[i]);
            
            imagview.setScaleType(ImageView.ScaleType.FIT_XY);
            viewFlipper.addView(imagview,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		}
		gestureDetector = new GestureDetector(this);
	}

	/**
	 * Builds a separate list of ImageViews with the guide drawables as backgrounds; it does not
	 * change the flipper.
	 */
	public void setData() {
		images = new ArrayList<ImageView>();
		for (int i = 0; i < CONTENT.length; i++) {
			ImageView mImageView = new ImageView(this);
			mImageView.setBackgroundResource(CONTENT[i]);
			images.add(mImageView);
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling whose end is more than 120 pixels above its start counts as moving forward; less
		// than 120 either way does nothing.
		if (e2.getY() - e1.getY() < -120) {
			Animation lInAnim=AnimationUtils.loadAnimation(this, R.anim.push_down_in);
			Animation lOutAnim=AnimationUtils.loadAnimation(this, R.anim.push_down_out); 

			viewFlipper.setInAnimation(lInAnim);
			viewFlipper.setOutAnimation(lOutAnim);
					System.out.println("mIndexHelpPic:"+mIndexHelpPic);
			// At the last page further upward flings are ignored, so the index never passes
			// CONTENT.length - 1.
			if (mIndexHelpPic != CONTENT.length - 1) {
				// 显示为向上滑动的动画
				viewFlipper.showPrevious(); 
				mIndexHelpPic++;
				if(mIndexHelpPic==CONTENT.length-1){
					button.setVisibility(View.VISIBLE);
				}
			}
		} else if (e2.getY() - e1.getY() > 120) {
			// 显示屏幕为向下移动的动画
			Animation lInAnim=AnimationUtils.loadAnimation(this, R.anim.push_up_in);
			Animation lOutAnim=AnimationUtils.loadAnimation(this, R.anim.push_up_out); 
			// At the first page downward flings are ignored, keeping the index at 0 or above.
			if (mIndexHelpPic != 0) {
				mIndexHelpPic--;
				viewFlipper.setInAnimation(lInAnim);
				viewFlipper.setOutAnimation(lOutAnim);
				viewFlipper.showNext();
				// After stepping back the index is below the last page, so the start button is
				// hidden again.
				if(mIndexHelpPic!=CONTENT.length-1){
					button.setVisibility(View.GONE);
					
				}
			}
			
		}
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override 

	public boolean onTouchEvent(MotionEvent event) { 
		// Every touch is handed to the detector, which calls onFling above for qualifying swipes.
		return gestureDetector.onTouchEvent(event); 
	} 
	public void startbutton(View v){
		gotoHomeActivity();
	}
	private void gotoHomeActivity() {

		// commit() writes the false flag synchronously before the next screen starts; finish()
		// then drops the guide from the back stack.
		SharedPreferences preferences = getSharedPreferences("isFirstInstal", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("is_first_install_app", false);
		editor.commit();		
	Intent intent = new Intent();
	
	intent = new Intent(this, Home2Activity.class);
	
	startActivity(intent);
	finish();

}

}
