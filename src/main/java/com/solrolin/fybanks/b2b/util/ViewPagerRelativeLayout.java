/*
 * Measures a RelativeLayout whose height always comes from the width it is given, so the content
 * scales at a fixed width-to-height ratio.
 */
package com.solrolin.fybanks.b2b.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 此类是为了让图片的等比缩放来实现图片适屏，但要告知图片的宽高比
 *
 */
public class ViewPagerRelativeLayout extends RelativeLayout {

	static final float mFactor = 3.6180904F;//宽高比

	public ViewPagerRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ViewPagerRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewPagerRelativeLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		// Height is the width divided by the ratio, truncated to an int and forced EXACTLY. For
		// example, a width of 362 px gives a height of 100 px. The incoming height spec is
		// ignored.
		int h = MeasureSpec.makeMeasureSpec((int) (w / mFactor), MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, h);
	}
}
