/*
 * Pages through a list of dynamics with one DynamicDetailFragment2 per position, each told its
 * index. getItemPosition is not overridden, so the ViewPager's default treats existing pages as
 * unchanged on notifyDataSetChanged and does not rebuild them while they are live.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.comment.DynamicDetailFragment2;

import java.util.List;

/**
 * 视频/图片动态详情翻页: 每页一条动态
 *
 */

public class DynamicDetailAdapter2 extends FragmentStatePagerAdapter {

    private List<Dynamic> dynamics;

    public DynamicDetailAdapter2(FragmentActivity activity, List<Dynamic> dynamics) {
        super(activity.getSupportFragmentManager());
        this.dynamics = dynamics;
    }

    @Override
    public Fragment getItem(int position) {
        DynamicDetailFragment2 fragment = new DynamicDetailFragment2(dynamics.get(position));
        fragment.setPosition(position);
        return fragment;
    }

    @Override
    public int getCount() {
        return dynamics == null ? 0 : dynamics.size();
    }
}
