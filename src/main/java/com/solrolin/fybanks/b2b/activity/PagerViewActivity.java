/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the intent's "images" list,
 * opening at the "position" extra. onCreate fills static fields that the static nested adapter
 * reads: the list, its size, the bitmap loader and the running instance. They must be set before
 * the adapter is attached. Each page is a HefaPhoto, and tapping it closes the activity through
 * the static instance.
 */
package com.solrolin.fybanks.b2b.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrolin.base.util.TallViewPager;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.photo.library.HefaPhoto;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class PagerViewActivity extends BaseActivity {
	public static PagerViewActivity instance = null;	
	
	private static FinalBitmap finalBitmap;
	@ViewInject(id = R.id.btn_previous, click = "onButtonClick")
	private ImageView btnPrevious;

	/**
	 * Static so that HefaPagerAdapter, a static nested class, can read it without holding a
	 * reference to the activity.
	 */
	private static List<String> imageList = new ArrayList<String>();
	private static int imageCount = 0;
	private int position = 0;
	private ViewPager viewPager;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newhouse_pager);
		finalBitmap = FinalBitmap.create(this);
		viewPager = (TallViewPager) findViewById(R.id.newhouse_view_pager);
		imageList = this.getIntent().getStringArrayListExtra("images");
		position = this.getIntent().getIntExtra("position", 0);
		// Must run before setAdapter, because getCount reports this cached size rather than
		// imageList.size().
		imageCount = imageList.size();
		PagerViewActivity.instance = this;
		viewPager.setAdapter(new HefaPagerAdapter());
		// Example: position 2 with five images opens on the third page.
		viewPager.setCurrentItem(position);
		btnPrevious.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PagerViewActivity.this.finish();
			}
		});
	}
	
	/**
	 * 关闭活动
	 */
	static void closeActivity(){
		instance.finish();
	}
	
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.btn_previous:
			PagerViewActivity.imageList.clear();
			finish();
			break;
		}
	}
	
	static class HefaPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return PagerViewActivity.imageCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
		
		@Override  
        public View instantiateItem(ViewGroup container, int position) {  
        	String imageUrl = getImageUri(position);
            HefaPhoto view = new HefaPhoto(container.getContext());
            if(imageUrl != null){
                // Rewrites the "!D01" segment to "!B01" before loading; URLs that lack it load
                // unchanged.
                imageUrl=imageUrl.replace("!D01", "!B01");
                finalBitmap.display(view, imageUrl);
            }else{
            	// Reached only when getImageUri returned null, that is, when position falls
            	// outside 0 to imageCount-1; a bundled placeholder is shown instead.
            	view.setImageResource(R.raw.noimg);
            }
            view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					closeActivity();
				}
			});
            // The page view itself is the key object returned, which is why isViewFromObject
            // compares by identity and destroyItem casts the object back to a View.
            container.addView(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            return view;  
        }  
          
        @Override  
        public void destroyItem(ViewGroup container, int position, Object object) {  
        	container.removeView((View)object);
        } 
		
		private String getImageUri(int position){
			String result = null;
			// The bounds check against the cached count keeps an out-of-range position from
			// throwing; such a position yields null.
			if(position>=0&&position<PagerViewActivity.imageCount){
				result = PagerViewActivity.imageList.get(position);
			}
			return result;
		}
	}
}
