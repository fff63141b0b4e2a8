/*
 * A plain ScrollView subclass with only the XML constructor, so it can be inflated from a layout
 * but not built with just a Context.
 */
package com.solrolin.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 页面内容的ScrollView，由布局创建
 */
public class ScrollViewEx extends ScrollView {

	public ScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
