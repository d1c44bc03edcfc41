/*
 * Wraps an already-inflated title bar: the constructor looks up the back area, icon and title
 * inside the given root view, and a click on the back area calls BaseTitleBar's goBack. The four
 * differently named setters all forward to setBackAndTitle.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import frame.base.BaseTitleBar;

/**
 * 通用标题栏: 左边返回, 中间标题 (布局 yh_base_title_bar)
 */
public class TitleBar extends BaseTitleBar {

    public View rootView;

    /** 返回区域; backView, backButton 是同一个返回区域 */
    public LinearLayout backLayout;
    public View backView;
    public View backButton;

    private ImageView backIcon;
    private TextView titleText;

    public TitleBar(Context context, View rootView) {
        super(context);
        this.rootView = rootView;

        backLayout = (LinearLayout) rootView.findViewById(R.id.yh_title_bar_back_ly);
        backIcon = (ImageView) rootView.findViewById(R.id.yh_title_bar_back_img);
        titleText = (TextView) rootView.findViewById(R.id.yh_title_bar_title_tx);
        // Both fields point at backLayout, so a listener or visibility change set through any of
        // the three affects the same view.
        backView = backLayout;
        backButton = backLayout;

        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view that is handed this listener are ignored.
        if (v.getId() == R.id.yh_title_bar_back_ly) {
            goBack();
        }
    }

    /**
     * 设置返回图标和标题
     */
    public void setBackAndTitle(int iconRes, String title) {
        // Expects an image resource id; the title replaces any previous text.
        backIcon.setImageResource(iconRes);
        titleText.setText(title);
    }

    public void init(int iconRes, String title) {
        setBackAndTitle(iconRes, title);
    }

    public void setup(int iconRes, String title) {
        setBackAndTitle(iconRes, title);
    }

    public void setLeftIconAndTitle(int iconRes, String title) {
        setBackAndTitle(iconRes, title);
    }

    public void setLeftIcon(int iconRes, String title) {
        setBackAndTitle(iconRes, title);
    }
}
