/*
 * The header and footer are revealed by scrolling this container. A negative scroll y shows the
 * header, a positive one the footer, and 0 hides both. onInterceptTouchEvent takes the gesture
 * from the content once startPull picks a direction; onTouchEvent then turns finger travel into
 * scroll and state. While either side is refreshing, no new pull starts.
 */
package com.solrolin.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrolin.fybanks.b2b.R;

/**
 * 下拉刷新、上拉加载更多的容器
 * <p>
 * Holds the scrollable content given in the layout (a GridView, ListView or ScrollView). The
 * header (layout refresh_header) lies just above the top edge and the footer (layout
 * refresh_footer) just below the bottom edge. Pulling the content down while it is at its top, or
 * up while it is at its end, scrolls this view to reveal them; letting go once one is fully shown
 * calls its listener, and it stays shown until onHeaderRefreshComplete or onFooterRefreshComplete.
 */
public class PullToRefreshView extends FrameLayout {

	/** 下拉刷新监听 */
	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	/** 上拉加载监听 */
	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}

	private static final int STATE_PULL = 0;
	private static final int STATE_RELEASE = 1;
	private static final int STATE_REFRESHING = 2;

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	/** 手指移动距离与头部（底部）露出距离之比 */
	private static final float PULL_RATIO = 2f;

	private View headerView;
	private ImageView headerImage;
	private ProgressBar headerProgress;
	private TextView headerText;
	private TextView headerUpdatedAt;
	/**
	 * Holds one of the STATE_ values, as footerState does for the footer.
	 */
	private int headerState;

	private View footerView;
	private ImageView footerImage;
	private ProgressBar footerProgress;
	private TextView footerText;
	private int footerState;

	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterRefreshListener onFooterRefreshListener;

	private int touchSlop;
	/**
	 * Chosen by startPull; reset on ACTION_DOWN and when a gesture ends.
	 */
	private int pullDirection = PULL_NONE;
	private float downY;
	/**
	 * Pull distances are measured from where the pull was recognised, not from downY, so the touch
	 * slop is not counted.
	 */
	private float pullStartY;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(context);

		headerView = inflater.inflate(R.layout.refresh_header, this, false);
		headerImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
		headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		headerUpdatedAt = (TextView) headerView.findViewById(R.id.pull_to_refresh_updated_at);
		// getContentView skips the header and footer by identity, so the first other child becomes
		// the content.
		addView(headerView);

		footerView = inflater.inflate(R.layout.refresh_footer, this, false);
		footerImage = (ImageView) footerView.findViewById(R.id.pull_to_load_image);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);
		footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
		addView(footerView);

		setHeaderState(STATE_PULL);
		setFooterState(STATE_PULL);
		// The update time is hidden until a refresh completes with a non-null value.
		setLastUpdated(null);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		onHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		onFooterRefreshListener = listener;
	}

	/** 头部显示的更新时间，null时不显示 */
	public void setLastUpdated(CharSequence lastUpdated) {
		headerUpdatedAt.setText(lastUpdated);
		headerUpdatedAt.setVisibility(lastUpdated == null ? View.GONE : View.VISIBLE);
	}

	/** 下拉刷新完成，收起头部并显示更新时间 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		setLastUpdated(lastUpdated);
		setHeaderState(STATE_PULL);
		// Scrolling back to 0 hides the header; the state was reset first so it shows the pull
		// text next time.
		scrollTo(0, 0);
	}

	/** 上拉加载完成，收起底部 */
	public void onFooterRefreshComplete() {
		setFooterState(STATE_PULL);
		scrollTo(0, 0);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// FrameLayout first lays every child at the top. The header is then moved to sit just
		// above the top edge and the footer just below the bottom edge. Example: height 800 with a
		// 60 px footer places it at 800–860, and scrollTo(0, 60) brings it into view.
		super.onLayout(changed, left, top, right, bottom);
		int width = right - left;
		int height = bottom - top;
		headerView.layout(0, -headerView.getMeasuredHeight(), width, 0);
		footerView.layout(0, height, width, height + footerView.getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pullDirection = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true once a pull starts takes the gesture: the content gets a cancel and
			// the remaining events come to onTouchEvent.
			return startPull(ev.getY());
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pullDirection = PULL_NONE;
			// Claiming DOWN here, when no child took it, keeps the later moves coming to this
			// view.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Reached when no child consumed the touch, so the direction still has to be worked
			// out here.
			if (pullDirection == PULL_NONE) {
				startPull(ev.getY());
			} else if (pullDirection == PULL_DOWN) {
				// Example: the finger 240 px below the start gives distance 120, so scrollTo(0,
				// -120). The state becomes RELEASE once the whole header height is showing.
				int distance = Math.max(0, (int) ((ev.getY() - pullStartY) / PULL_RATIO));
				scrollTo(0, -distance);
				setHeaderState(distance >= headerView.getHeight() ? STATE_RELEASE : STATE_PULL);
			} else {
				int distance = Math.max(0, (int) ((pullStartY - ev.getY()) / PULL_RATIO));
				scrollTo(0, distance);
				setFooterState(distance >= footerView.getHeight() ? STATE_RELEASE : STATE_PULL);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pullDirection == PULL_DOWN) {
				if (headerState == STATE_RELEASE) {
					setHeaderState(STATE_REFRESHING);
					// Parks the scroll exactly at header height, so the header stays fully visible
					// while refreshing.
					scrollTo(0, -headerView.getHeight());
					// The listener is non-null here, because startPull chooses PULL_DOWN only when
					// one is set.
					onHeaderRefreshListener.onHeaderRefresh(this);
				} else {
					scrollTo(0, 0);
				}
			} else if (pullDirection == PULL_UP) {
				if (footerState == STATE_RELEASE) {
					setFooterState(STATE_REFRESHING);
					scrollTo(0, footerView.getHeight());
					// As with the header, startPull ensured a footer listener exists before
					// choosing PULL_UP.
					onFooterRefreshListener.onFooterRefresh(this);
				} else {
					scrollTo(0, 0);
				}
			}
			pullDirection = PULL_NONE;
			return true;
		}
		// Other actions, such as a second pointer, go to FrameLayout unchanged.
		return super.onTouchEvent(ev);
	}

	/** 移动超过touchSlop且内容已到顶（底）时开始下拉（上拉） */
	private boolean startPull(float y) {
		float dy = y - downY;
		// Moves within touch slop are not pulls. Neither is any move while a refresh is running,
		// so both ends are locked until a complete call.
		if (Math.abs(dy) < touchSlop || headerState == STATE_REFRESHING || footerState == STATE_REFRESHING) {
			return false;
		}
		View content = getContentView();
		// canScrollVertically(-1) false means the content is already at its top. Example: dy = +30
		// with a slop of 16 and the list at its top gives PULL_DOWN. Without a content view, any
		// long enough move counts.
		if (dy > 0 && onHeaderRefreshListener != null && (content == null || !content.canScrollVertically(-1))) {
			pullDirection = PULL_DOWN;
		} else if (dy < 0 && onFooterRefreshListener != null && (content == null || !content.canScrollVertically(1))) {
			pullDirection = PULL_UP;
		} else {
			return false;
		}
		// This spot becomes the zero point for the distances in onTouchEvent.
		pullStartY = y;
		return true;
	}

	private View getContentView() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != headerView && child != footerView) {
				return child;
			}
		}
		return null;
	}

	private void setHeaderState(int state) {
		headerState = state;
		// Each state sets its own label, arrow and spinner. The arrow flips in RELEASE and gives
		// way to the progress bar while refreshing.
		headerText.setText(state == STATE_REFRESHING ? R.string.pull_to_refresh_refreshing_label
				: state == STATE_RELEASE ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
		headerImage.setVisibility(state == STATE_REFRESHING ? View.GONE : View.VISIBLE);
		headerImage.setRotation(state == STATE_RELEASE ? 180 : 0);
		headerProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
	}

	private void setFooterState(int state) {
		footerState = state;
		footerText.setText(state == STATE_REFRESHING ? R.string.pull_to_refresh_footer_refreshing_label
				: state == STATE_RELEASE ? R.string.pull_to_refresh_footer_release_label : R.string.pull_to_refresh_footer_pull_label);
		footerImage.setVisibility(state == STATE_REFRESHING ? View.GONE : View.VISIBLE);
		footerImage.setRotation(state == STATE_RELEASE ? 180 : 0);
		footerProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
	}
}
