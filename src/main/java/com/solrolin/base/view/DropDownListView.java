/*
 * Header state runs NORMAL, PULL, RELEASE, LOADING; onTouchEvent drives it and setHeaderStatus
 * applies each state's padding, text and icons. Footer state is the pair isOnBottomLoading and
 * hasMore, drawn by updateFooter. The footer button and automatic loading both go through
 * onBottom, which blocks a second load. The view is its own scroll listener, so replacing that
 * listener stops automatic loading.
 */
package com.solrolin.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;

/**
 * 下拉刷新、底部加载更多的ListView
 * <p>
 * The header (layout drop_down_list_header) sits above the first row in a holder whose negative
 * top padding hides it; pulling the list down at its top reveals it, and letting go once it is
 * pulled far enough calls {@link OnDropDownListener#onDropDown()} and keeps it shown until
 * {@link #onDropDownComplete()}. The footer
 * (layout drop_down_list_footer) holds a button that calls the bottom listener until
 * {@link #onBottomComplete()}; with isAutoLoadOnBottom, scrolling to the end does the same. When
 * {@link #setHasMore(boolean)} is false the button says there is no more and is disabled.
 */
public class DropDownListView extends ListView implements AbsListView.OnScrollListener {

	/** 下拉刷新监听 */
	public interface OnDropDownListener {
		public void onDropDown();
	}

	// 头部状态
	private static final int HEADER_NORMAL = 0;
	private static final int HEADER_PULL = 1;
	private static final int HEADER_RELEASE = 2;
	private static final int HEADER_LOADING = 3;

	/** 手指移动距离与头部露出距离之比 */
	private static final float PULL_RATIO = 2f;

	/**
	 * Defaults that the XML attributes read in the constructor may override.
	 */
	private boolean isDropDownStyle = true;
	private boolean isOnBottomStyle = true;
	private boolean isAutoLoadOnBottom = false;
	private boolean hasMore = true;

	private OnDropDownListener onDropDownListener;
	private View.OnClickListener onBottomListener;

	/** 头部外层，用负的paddingTop收起头部 */
	private LinearLayout headerLayout;
	private ImageView headerImage;
	private ProgressBar headerProgressBar;
	private TextView headerText;
	/**
	 * Measured once in the constructor; both the hidden padding and the pull padding are worked
	 * out from it.
	 */
	private int headerHeight;
	/**
	 * The release point is the larger of this resource size and headerHeight, so a short header
	 * still needs this much pull.
	 */
	private int headerReleaseMinDistance;
	private int headerStatus = HEADER_NORMAL;
	/** 下拉起点，-1表示还没开始下拉 */
	private float pullStartY = -1;

	private View footerLayout;
	private Button footerButton;
	private ProgressBar footerProgressBar;
	/**
	 * Set by onBottom and cleared only by onBottomComplete. While it is true, further bottom
	 * requests are ignored.
	 */
	private boolean isOnBottomLoading = false;

	/**
	 * Lets onScroll tell a user scroll from the onScroll calls that come from layout or data
	 * changes while the list is idle.
	 */
	private int scrollState = SCROLL_STATE_IDLE;

	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.drop_down_list_attr);
		isDropDownStyle = a.getBoolean(R.styleable.drop_down_list_attr_isDropDownStyle, true);
		isOnBottomStyle = a.getBoolean(R.styleable.drop_down_list_attr_isOnBottomStyle, true);
		isAutoLoadOnBottom = a.getBoolean(R.styleable.drop_down_list_attr_isAutoLoadOnBottom, false);
		a.recycle();

		LayoutInflater inflater = LayoutInflater.from(context);
		// The header is wrapped in a holder so that padding on the holder can hide or show it
		// without touching the inflated layout.
		headerLayout = new LinearLayout(context);
		View header = inflater.inflate(R.layout.drop_down_list_header, headerLayout, false);
		headerLayout.addView(header);
		headerImage = (ImageView) header.findViewById(R.id.drop_down_list_header_image);
		headerProgressBar = (ProgressBar) header.findViewById(R.id.drop_down_list_header_progress_bar);
		headerText = (TextView) header.findViewById(R.id.drop_down_list_header_default_text);
		headerReleaseMinDistance = getResources().getDimensionPixelSize(R.dimen.drop_down_list_header_release_min_distance);
		// Measured with no limits because the view is not attached yet and has no real size.
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
		// Applies the -headerHeight padding at once, so the header starts hidden.
		setHeaderStatus(HEADER_NORMAL);
		if (isDropDownStyle) {
			// Added as a non-selectable header, so it never counts as a clickable row.
			addHeaderView(headerLayout, null, false);
		}

		// The list is passed only for layout params; the footer is attached later by
		// addFooterView, if at all.
		footerLayout = inflater.inflate(R.layout.drop_down_list_footer, this, false);
		footerButton = (Button) footerLayout.findViewById(R.id.drop_down_list_footer_button);
		footerProgressBar = (ProgressBar) footerLayout.findViewById(R.id.drop_down_list_footer_progress_bar);
		footerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBottom();
			}
		});
		updateFooter();
		if (isOnBottomStyle) {
			addFooterView(footerLayout, null, false);
		}

		setOnScrollListener(this);
	}

	public void setOnDropDownListener(OnDropDownListener onDropDownListener) {
		this.onDropDownListener = onDropDownListener;
	}

	/** 底部“更多”按钮点击（或自动加载）时调用 */
	public void setOnBottomListener(View.OnClickListener onBottomListener) {
		this.onBottomListener = onBottomListener;
	}

	/** 是否还有更多数据 */
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
		updateFooter();
	}

	/** 打开或关闭下拉刷新，关闭时去掉头部 */
	public void setDropDownStyle(boolean isDropDownStyle) {
		// Returning early keeps the same header from being added twice or removed when absent.
		if (this.isDropDownStyle == isDropDownStyle) {
			return;
		}
		this.isDropDownStyle = isDropDownStyle;
		if (isDropDownStyle) {
			addHeaderView(headerLayout, null, false);
		} else {
			removeHeaderView(headerLayout);
		}
		// Resets the status so a header left half pulled is hidden again.
		setHeaderStatus(HEADER_NORMAL);
	}

	/** 下拉刷新完成，收起头部 */
	public void onDropDownComplete() {
		setHeaderStatus(HEADER_NORMAL);
	}

	/** 加载更多完成，底部按钮恢复（或显示没有更多） */
	public void onBottomComplete() {
		isOnBottomLoading = false;
		updateFooter();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While loading, touches go straight to ListView, so a second pull cannot start. Every
		// event still reaches the ListView code at the end.
		if (isDropDownStyle && headerStatus != HEADER_LOADING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pullStartY = -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (pullStartY < 0) {
					// 列表到顶时开始计算下拉距离
					if (getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop())) {
						pullStartY = ev.getY();
					}
				} else {
					// Example: with the finger 200 px below the start, distance is 100. With a 60
					// px header the padding is 40, so the header shows in full with a 40 px gap
					// above it.
					int distance = (int) ((ev.getY() - pullStartY) / PULL_RATIO);
					if (distance > 0) {
						headerLayout.setPadding(0, distance - headerHeight, 0, 0);
						setHeaderStatus(distance >= Math.max(headerHeight, headerReleaseMinDistance) ? HEADER_RELEASE : HEADER_PULL);
						// Keeps the list pinned to its first position while the header grows, so
						// the pull does not scroll the rows.
						setSelection(0);
					} else if (headerStatus != HEADER_NORMAL) {
						setHeaderStatus(HEADER_NORMAL);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				pullStartY = -1;
				// A cancel counts as a release too. Without a listener the header just collapses
				// instead of entering LOADING.
				if (headerStatus == HEADER_RELEASE && onDropDownListener != null) {
					setHeaderStatus(HEADER_LOADING);
					onDropDownListener.onDropDown();
				} else if (headerStatus != HEADER_NORMAL) {
					setHeaderStatus(HEADER_NORMAL);
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 只在用户滚动到底时自动加载，避免数据少时一页接一页地加载
		if (isAutoLoadOnBottom && scrollState != SCROLL_STATE_IDLE && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			onBottom();
		}
	}

	private void onBottom() {
		// The footer must be shown and there must be more data, no load running and a listener
		// set; the button itself is passed as the clicked View.
		if (isOnBottomStyle && hasMore && !isOnBottomLoading && onBottomListener != null) {
			// The flag is set before the callback, so a re-entrant call during the listener is
			// ignored.
			isOnBottomLoading = true;
			updateFooter();
			onBottomListener.onClick(footerButton);
		}
	}

	private void setHeaderStatus(int status) {
		headerStatus = status;
		switch (status) {
		case HEADER_NORMAL:
			// Only NORMAL and LOADING set the padding: NORMAL hides the header and LOADING shows
			// it exactly. PULL and RELEASE keep the padding onTouchEvent set.
			headerLayout.setPadding(0, -headerHeight, 0, 0);
			headerText.setText(R.string.drop_down_list_header_default_text);
			break;
		case HEADER_PULL:
			headerText.setText(R.string.drop_down_list_header_pull_text);
			break;
		case HEADER_RELEASE:
			headerText.setText(R.string.drop_down_list_header_release_text);
			break;
		case HEADER_LOADING:
			headerLayout.setPadding(0, 0, 0, 0);
			headerText.setText(R.string.drop_down_list_header_loading_text);
			break;
		}
		headerImage.setVisibility(status == HEADER_LOADING ? View.GONE : View.VISIBLE);
		// The arrow is turned upside down only in RELEASE, hinting that letting go will refresh.
		headerImage.setRotation(status == HEADER_RELEASE ? 180 : 0);
		headerProgressBar.setVisibility(status == HEADER_LOADING ? View.VISIBLE : View.GONE);
	}

	private void updateFooter() {
		footerProgressBar.setVisibility(isOnBottomLoading ? View.VISIBLE : View.GONE);
		// Loading takes precedence over hasMore, so the button stays disabled until
		// onBottomComplete.
		if (isOnBottomLoading) {
			footerButton.setText(R.string.drop_down_list_footer_loading_text);
			footerButton.setEnabled(false);
		} else if (hasMore) {
			footerButton.setText(R.string.drop_down_list_footer_default_text);
			footerButton.setEnabled(true);
		} else {
			footerButton.setText(R.string.drop_down_list_footer_no_more_text);
			footerButton.setEnabled(false);
		}
	}
}
