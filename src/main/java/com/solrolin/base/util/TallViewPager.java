/*
 * onMeasure rewrites the height spec before handing it to ViewPager, and both touch overrides call
 * the ViewPager code inside a try, so paging itself is unchanged.
 */
package com.solrolin.base.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览用的ViewPager
 * <p>
 * When its height is not fixed by the layout it takes the height of its tallest page. Its pages
 * are zoomable photos, so a second finger can leave the pager's drag tracking without a pointer
 * index; the IllegalArgumentException that gives is swallowed instead of ending the app.
 */
public class TallViewPager extends ViewPager {

	public TallViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An EXACTLY height from the layout is kept. For wrap_content or AT_MOST, the pages are
		// measured first.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int tallest = 0;
			for (int i = 0; i < getChildCount(); i++) {
				// Only pages currently attached are measured, each with unbounded height. Example:
				// pages of 300 and 420 px with 10 px top and bottom padding give EXACTLY 440.
				getChildAt(i).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				tallest = Math.max(tallest, getChildAt(i).getMeasuredHeight());
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(tallest + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false drops this one event without intercepting, so the page keeps its
			// gesture.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
