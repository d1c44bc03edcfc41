/*
 * Top bar shared by the date management screens, one for dates the user created and one for
 * replies. It wires the back area and both tabs to its own onClick, which it has as a listener
 * through BaseController. defaultTab records which tab belongs to the hosting screen, chosen by
 * whether the context is a ReplyDateListActivity. Tapping the other tab opens the other screen
 * with showActivity; tapping the current tab does nothing.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyDateListActivity;

import frame.base.BaseController;

/**
 * 约会管理顶部栏: 返回, "我发起的"和"我回复的"两个标签, 新消息数
 */
public class DateTopBar extends BaseController {

    private View rootView;
    private RadioGroup radioGroup;
    private RadioButton createTab;
    private RadioButton replyTab;
    /** 所在界面对应的标签 */
    public RadioButton defaultTab;
    public TextView badgeText;
    private LinearLayout backLayout;

    public DateTopBar(Context context, View rootView) {
        super(context);
        this.rootView = rootView;
        backLayout = (LinearLayout) rootView.findViewById(R.id.date_top_back_ll);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.date_top_rg);
        createTab = (RadioButton) rootView.findViewById(R.id.date_top_create_rb);
        replyTab = (RadioButton) rootView.findViewById(R.id.date_top_reply_rb);
        badgeText = (TextView) rootView.findViewById(R.id.date_top_badge_tx);
        // Any context that is not a ReplyDateListActivity counts as the create screen.
        defaultTab = context instanceof ReplyDateListActivity ? replyTab : createTab;

        backLayout.setOnClickListener(this);
        createTab.setOnClickListener(this);
        replyTab.setOnClickListener(this);
    }

    /**
     * Only checks the tab in the RadioGroup. The tabs react to clicks, so this call opens no
     * screen.
     */
    public void selectTab(RadioButton tab) {
        radioGroup.check(tab.getId());
    }

    /**
     * 返回: 关闭所在的界面
     */
    public void handleBack() {
        ((Activity) context).finish();
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, comparing against the same ids used to find the views in the
        // constructor.
        if (v.getId() == R.id.date_top_back_ll) {
            handleBack();
        } else if (v.getId() == R.id.date_top_create_rb) {
            // A tap on the hosting screen's own tab is ignored. Only the other tab opens a screen.
            if (defaultTab != createTab) {
                showActivity(CreateDateListActivity.class);
            }
        } else if (v.getId() == R.id.date_top_reply_rb) {
            if (defaultTab != replyTab) {
                showActivity(ReplyDateListActivity.class);
            }
        }
    }
}
