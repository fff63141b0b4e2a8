/*
 * Overrides only measuring: the height spec is replaced by an exact one derived from the width, so
 * the parent's height constraint is ignored.
 */
package com.solrolin.fybanks.b2b.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 宽高比固定的图片轮播ViewPager，高度由宽度按比例算出
 */
public class FixedRatioViewPager extends ViewPager {

	/** 宽高比，与ViewPagerRelativeLayout的轮播图相同 */
	static final float mFactor = ViewPagerRelativeLayout.mFactor;

	public FixedRatioViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		// Height is the width divided by the factor, truncated to int. For example, 720 px wide
		// with a factor of 2 gives 360.
		int h = MeasureSpec.makeMeasureSpec((int) (w / mFactor), MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, h);
	}
}
