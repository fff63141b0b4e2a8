/*
 * A vertical LinearLayout that renders rows from a NewHouseUnitListAdapter without recycling. It
 * can keep a footer view as its last child for loading further pages. notifyChange counts the
 * existing children, minus the footer, and builds only the adapter rows past that count. Each new
 * row is inserted at its position so it lands above the footer. A row is a vertical wrapper around
 * the adapter view and a 2-pixel divider, and its click reports the wrapper, the position and the
 * adapter item. The footer must be set with initFooterView before setFooterViewListener,
 * mayHaveMorePages or noMorePages have any effect.
 */
package com.solrolin.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.adapter.NewHouseUnitListAdapter;

public class NewHouseListView extends LinearLayout {

    private NewHouseUnitListAdapter newHouseAdapter;

    private View footerview;

    /**
     * Records whether footerview is currently a child; notifyChange subtracts it when counting
     * rows.
     */
    boolean footerViewAttached = false;

    private MyOnItemClickListener onItemClickListener;

    public static interface MyOnItemClickListener {
        public void onItemClick(ViewGroup parent, View view, int postion, Object obj);
    }

    public NewHouseListView(Context context) {
        super(context);
        initAttr(null);
    }

    public NewHouseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs);
    }

    public void notifyChange() {
        int count = this.getChildCount();
        // Example: 5 rows and an attached footer give 6 children, so count is 5 and only adapter
        // positions 5 and up are built. Existing rows keep their old views even if their items
        // change.
        if (footerViewAttached)
            count = count - 1;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = count; i < this.newHouseAdapter.getCount(); i++) {
            // Final copy of i for the click listener of this row.
            final int index = i;
            final LinearLayout layout = new LinearLayout(this.getContext());
            layout.setLayoutParams(params);
            layout.setOrientation(LinearLayout.VERTICAL);
            // No convertView or parent is passed, so the adapter creates a new view each time.
            final View v = this.newHouseAdapter.getView(i, null, null);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(NewHouseListView.this, layout, index, newHouseAdapter.getItem(index));
                }
            });
            View imageView = new View(getContext());
            imageView.setBackgroundResource(R.color.window_bg); //分割线
            // Full-width divider, 2 pixels high, weight 1.
            imageView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 2, 1));
            layout.addView(v);
            layout.addView(imageView);
            // Inserting at index keeps the footer as the last child.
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
        // Calling this before initFooterView fails, because footerview is still null.
        this.footerview.setOnClickListener(onClickListener);
    }

    public NewHouseUnitListAdapter getNewHouseAdapter() {
        return newHouseAdapter;
    }

    public void setAdapter(NewHouseUnitListAdapter newHouseAdapter) {
        this.newHouseAdapter = newHouseAdapter;
        // Drops all rows. The footer comes back only if it was attached, so notifyChange rebuilds
        // every row from position 0.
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
        // Adds the footer only once and only after initFooterView.
        if (!footerViewAttached && footerview != null) {
            this.addView(footerview);
            footerViewAttached = true;
        }
    }

}
