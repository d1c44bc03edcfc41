/*
 * Wraps an already-inflated top bar: it finds the left back area, title, right container, right
 * icon and right text inside rootView and exposes them as public fields for callers to fill in.
 * Only the left area gets a click handler, which calls BaseTitleBar's goBack; the right-side views
 * get no handler here.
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
 * 顶部栏: 左边返回, 中间标题, 右边图标或文字按钮 (布局 yh_base_top_bar)
 */
public class TopBarView extends BaseTitleBar {

    public View rootView;

    /** 左边返回区域; leftLayout 与 leftLl 是同一个 */
    public LinearLayout leftLl;
    public LinearLayout leftLayout;
    public TextView titleTx;
    /** 右边区域, 放图标和文字 */
    public LinearLayout rightLl;
    /** 右边图标; rightIcon 与 rightImg 是同一个 */
    public ImageView rightImg;
    public ImageView rightIcon;
    /** 右边文字按钮 */
    public TextView finishText;

    public TopBarView(Context context, View rootView) {
        super(context);
        this.rootView = rootView;

        leftLl = (LinearLayout) rootView.findViewById(R.id.top_main_left_ll);
        titleTx = (TextView) rootView.findViewById(R.id.yh_top_bar_title_tx);
        rightLl = (LinearLayout) rootView.findViewById(R.id.top_main_right_ll);
        rightImg = (ImageView) rootView.findViewById(R.id.yh_top_bar_right_img);
        finishText = (TextView) rootView.findViewById(R.id.top_main_finish_tx);
        // Second names for the same views, so code using either name changes the same widget.
        leftLayout = leftLl;
        rightIcon = rightImg;

        leftLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_main_left_ll) {
            goBack();
        }
    }
}
