/*
 * Pages through a list of dynamics, building a new DynamicDetailFragment for each position with
 * the shared Handler and its index. getItemPosition always returns POSITION_NONE, so every
 * notifyDataSetChanged, including the one in refresh, makes the ViewPager destroy and rebuild all
 * live pages instead of keeping them.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.comment.DynamicDetailFragment;

import java.util.List;

/**
 * 动态详情翻页: 每页一条动态
 *
 */

public class DynamicDetailAdapter extends FragmentStatePagerAdapter {

    private List<Dynamic> dynamics;
    private Handler handler;

    public DynamicDetailAdapter(FragmentActivity activity, List<Dynamic> dynamics, Handler handler) {
        super(activity.getSupportFragmentManager());
        this.dynamics = dynamics;
        this.handler = handler;
    }

    @Override
    public Fragment getItem(int position) {
        DynamicDetailFragment fragment = new DynamicDetailFragment(dynamics.get(position), handler);
        fragment.setPosition(position);
        return fragment;
    }

    @Override
    public int getCount() {
        // A null list yields no pages.
        return dynamics == null ? 0 : dynamics.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * 重新生成各页
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
