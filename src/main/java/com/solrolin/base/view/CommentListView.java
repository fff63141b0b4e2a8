/*
 * A vertical LinearLayout that draws rows from a CommentListAdapter itself, with no recycling, and
 * can keep an optional footer view as its last child. notifyChange only appends rows the layout
 * doesn't have yet. It counts the current children, leaving out the footer, and inserts each new
 * row at its adapter position so the footer stays at the bottom. Each row is a vertical wrapper
 * holding the adapter's view and a 2-pixel divider. A click on a row reports the wrapper, its
 * position and the adapter item. initFooterView must run before setFooterViewListener, and
 * mayHaveMorePages/noMorePages attach or detach the footer.
 */
package com.solrolin.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.CommentListAdapter;

public class CommentListView extends LinearLayout {

    private CommentListAdapter commentAdapter;

    private View footerview;

    /**
     * True while footerview is a child of this layout; notifyChange relies on it to keep the
     * footer out of the row count.
     */
    boolean footerViewAttached = false;

    private MyOnItemClickListener onItemClickListener;

    public static interface MyOnItemClickListener {
        public void onItemClick(ViewGroup parent, View view, int postion, Object obj);
    }

    public CommentListView(Context context) {
        super(context);
        initAttr(null);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs);
    }

    public void notifyChange() {
        int count = this.getChildCount();
        // Example: 3 rows plus the footer make 4 children, so count becomes 3 and the loop starts
        // at adapter position 3. Rows already built are never rebuilt, so only items beyond the
        // shown count appear.
        if (footerViewAttached)
            count = count - 1;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = count; i < this.commentAdapter.getCount(); i++) {
            // Copied into a final local so each click listener keeps its own position.
            final int index = i;
            final LinearLayout layout = new LinearLayout(this.getContext());
            layout.setLayoutParams(params);
            layout.setOrientation(LinearLayout.VERTICAL);
            // A null convertView and parent make the adapter build a fresh view for every row.
            final View v = this.commentAdapter.getView(i, null, null);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(CommentListView.this, layout, index, commentAdapter.getItem(index));
                }
            });
            View imageView = new View(getContext());
            imageView.setBackgroundResource(R.color.window_bg); //分割线
            // Divider is 2 pixels high, full width, with weight 1.
            imageView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 2, 1));
            layout.addView(v);
            layout.addView(imageView);
            // Inserting at index rather than appending keeps the footer below the new row.
            this.addView(layout, index);
        }
    }

    public void initAttr(AttributeSet attrs) {
        this.setOrientation(VERTICAL);
    }

    public void initFooterView(View footerView) {
        this.footerview = footerView;
    }

    public void setFooterViewListener(final OnClickListener onClickListener) {
        // Requires initFooterView to have been called first, since footerview is null until then.
        this.footerview.setOnClickListener(onClickListener);
    }

    public CommentListAdapter getAdapter() {
        return commentAdapter;
    }

    public void setAdapter(CommentListAdapter adpater) {
        this.commentAdapter = adpater;
        // Clears every old row. The footer is re-added only if it was attached, so notifyChange
        // then rebuilds rows from position 0 in front of it.
        this.removeAllViews();
        if (footerViewAttached)
            this.addView(footerview);
        this.notifyChange();
    }

    public void setOnItemClickListener(MyOnItemClickListener onClickListener) {
        this.onItemClickListener = onClickListener;
    }

    public void noMorePages() {
        if (footerview != null && footerViewAttached) {
            this.removeView(footerview);
            footerViewAttached = false;
        }
    }

    public void mayHaveMorePages() {
        // The flag prevents the same footer from being added twice.
        if (!footerViewAttached && footerview != null) {
            this.addView(footerview);
            footerViewAttached = true;
        }
    }

}
