/*
 * A full-width bottom popup menu inflated from home_popup. It offers six tab entries that all
 * share the caller's click listener, plus a close image that dismisses it. The window is
 * focusable, uses the AnimBottom animation and draws a translucent dark background. A touch
 * released above the top of the ll_add_tabs container dismisses it, and the content view consumes
 * every touch it receives.
 */
package com.solrolin.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.solrolin.fybanks.b2b.R;

public class HomePopupWindow extends PopupWindow {

    private View mMenuView;
    private ImageView ib;
    private LinearLayout llAddTab1;
    private LinearLayout llAddTab2;
    private LinearLayout llAddTab3;
    private LinearLayout llAddTab4;
    private LinearLayout llAddTab5;
    private LinearLayout llAddTab6;

    @SuppressWarnings("deprecation")
    public HomePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);

        //新建mMenuView用来显示弹出的popupwindow
        if (mMenuView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the root's own layout params are not applied. Width and
            // height are set on the window below instead.
            mMenuView = inflater.inflate(R.layout.home_popup, null);
        }

        // 初始化页面组件

        llAddTab1 = (LinearLayout) mMenuView.findViewById(R.id.ll_add_tab1);
        llAddTab2 = (LinearLayout) mMenuView.findViewById(R.id.ll_add_tab2);
        llAddTab3 = (LinearLayout) mMenuView.findViewById(R.id.ll_add_tab3);
        llAddTab4 = (LinearLayout) mMenuView.findViewById(R.id.ll_add_tab4);
        llAddTab5 = (LinearLayout) mMenuView.findViewById(R.id.ll_add_tab5);
        llAddTab6 = (LinearLayout) mMenuView.findViewById(R.id.ll_add_tab6);
        // 设置关闭监听器
        ib = (ImageView) mMenuView.findViewById(R.id.ib_close);
        ib.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HomePopupWindow.this.dismiss();
            }
        });

        // All six tabs report to the same listener. It receives the tapped view and has to tell
        // the tabs apart by itself.
        llAddTab1.setOnClickListener(itemsOnClick);
        llAddTab2.setOnClickListener(itemsOnClick);
        llAddTab3.setOnClickListener(itemsOnClick);
        llAddTab4.setOnClickListener(itemsOnClick);
        llAddTab5.setOnClickListener(itemsOnClick);
        llAddTab6.setOnClickListener(itemsOnClick);

        //设置弹出窗体的视图
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // getTop is relative to the tabs container's parent. It matches the event y, which
                // is relative to mMenuView, only when the container is a direct child of
                // mMenuView. Example: with the tabs starting at 800, a release at y=300 dismisses,
                // while a release at y=900 does not.
                int height = mMenuView.findViewById(R.id.ll_add_tabs).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Consuming ACTION_DOWN as well is what makes the later ACTION_UP arrive at this
                // listener.
                return true;
            }
        });

    }

}
