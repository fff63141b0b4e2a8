/*
 * AdapterView that creates a child for every adapter item at once, with no recycling, and
 * positions the children itself from offsetX. Touches go only to a GestureDetector: drags move
 * offsetX directly, flings drive a Scroller that computeScroll polls each frame, and taps are
 * mapped to the child under the finger. onLayout derives maxOffsetX from the total child width and
 * the padded view width, and every scroll path clamps offsetX to 0..maxOffsetX before laying the
 * children out again.
 */
package com.solrolin.fybanks.b2b.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向排列的列表（图片、分类）
 * <p>
 * Every adapter item becomes a child laid out left to right; the row scrolls and flings
 * horizontally, and a tap on an item calls the OnItemClickListener with its position. The items
 * are rebuilt when the adapter's data changes.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/** 内容向左滚动的距离 */
	private int offsetX = 0;
	/**
	 * The largest allowed offsetX, set in onLayout; it is zero when all items fit.
	 */
	private int maxOffsetX = 0;
	private Scroller scroller;
	private GestureDetector gestureDetector;

	/**
	 * Any adapter change rebuilds all children. offsetX is kept and clamped again at the next
	 * layout.
	 */
	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetItems();
		}

		@Override
		public void onInvalidated() {
			resetItems();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any running fling. Returning true makes the detector receive
				// the rest of the gesture.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// 横向拖动时不让外层ScrollView拦截
				getParent().requestDisallowInterceptTouchEvent(true);
				// distanceX is positive when the finger moves left, so adding it scrolls the
				// content left.
				scrollToOffset(offsetX + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because a leftward fling has negative velocity but must
				// increase offsetX. The fling is bounded to 0..maxOffsetX.
				scroller.fling(offsetX, 0, (int) -velocityX, 0, 0, maxOffsetX, 0, 0);
				postInvalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// Only X is tested. Child index i equals the adapter position because
					// resetItems adds children in position order.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// A new adapter always starts at the left edge.
		offsetX = 0;
		resetItems();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** 滚动到position项 */
	@Override
	public void setSelection(int position) {
		// Positions outside the created children are ignored.
		if (position >= 0 && position < getChildCount()) {
			// Child left already equals padding minus offsetX plus the preceding widths, so this
			// yields the offset that puts the item at the left edge. Example: left 30, offset 100,
			// padding 10 gives 120.
			scrollToOffset(getChildAt(position).getLeft() + offsetX - getPaddingLeft());
		}
	}

	private void resetItems() {
		// The in-layout variants avoid one layout request per child; a single requestLayout
		// follows the loop.
		removeAllViewsInLayout();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			// convertView is always null, so the adapter builds a fresh view for every item on
			// each rebuild.
			View child = adapter.getView(i, null, this);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params == null) {
				// Children without params default to their content width and the full height.
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int paddingV = getPaddingTop() + getPaddingBottom();
		int tallest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			// Width is exact when the child asks for a fixed size. Otherwise it is measured
			// unconstrained, MATCH_PARENT included, so it takes its content width.
			int childWidthSpec = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, paddingV, params.height));
			tallest = Math.max(tallest, child.getMeasuredHeight());
		}
		// With an exact height spec that size is used. Otherwise the height is the tallest child
		// plus vertical padding, limited by an AT_MOST spec.
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
				: resolveSize(tallest + paddingV, heightMeasureSpec);
		// Width follows the parent spec rather than the content, since the content scrolls.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int contentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			contentWidth += getChildAt(i).getMeasuredWidth();
		}
		// Example: children of 120+120+120 = 360 px in a 300 px view with 10 px padding on each
		// side give maxOffsetX = 360 - 280 = 80.
		maxOffsetX = Math.max(0, contentWidth - (right - left - getPaddingLeft() - getPaddingRight()));
		// Keeps the current offset valid after the content shrinks or the view grows.
		offsetX = Math.min(offsetX, maxOffsetX);
		layoutItems();
	}

	private void layoutItems() {
		int x = getPaddingLeft() - offsetX;
		int y = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	private void scrollToOffset(int x) {
		// Clamping here keeps drags, flings and setSelection within 0..maxOffsetX.
		offsetX = Math.max(0, Math.min(x, maxOffsetX));
		layoutItems();
		invalidate();
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset returns true while the fling runs. postInvalidate schedules the next
		// frame, which calls computeScroll again.
		if (scroller.computeScrollOffset()) {
			scrollToOffset(scroller.getCurrX());
			postInvalidate();
		}
	}

	/**
	 * Children never receive touch events themselves, and the detector's result decides whether an
	 * event counts as handled.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 子项不单独处理触摸，点击由onSingleTapUp转为item click
		return gestureDetector.onTouchEvent(ev);
	}
}
