/*
 * ViewPager that swallows IllegalArgumentException from its own intercept check and answers false,
 * so that event is not intercepted and goes on to the child page, such as a zoomable image.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 装缩放图片的ViewPager: 多指缩放时ViewPager可能抛出的IllegalArgumentException不向外抛出
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
