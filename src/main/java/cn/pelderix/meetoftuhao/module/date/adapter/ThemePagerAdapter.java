/*
 * Feeds a ViewPager one full-size image page per DateTheme. instantiateItem builds a new
 * SimpleDraweeView, adds it to the container and returns that view as the page key. That is why
 * isViewFromObject compares by identity and destroyItem can cast the key back to a View to remove
 * it. A tap on a page sends Handler message 34 with that page's theme.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 约会列表顶部的主题轮播: 每页一张主题图片, 点击发 34 (obj: 主题)
 */
public class ThemePagerAdapter extends PagerAdapter {

    private Context context;
    private Handler handler;
    private List<DateTheme> themes;

    public ThemePagerAdapter(Context context, Handler handler, List<DateTheme> themes) {
        this.context = context;
        this.handler = handler;
        this.themes = themes;
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    /**
     * Views are not reused: each call creates a new image view, and destroyItem drops it.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final DateTheme theme = themes.get(position);
        SimpleDraweeView image = new SimpleDraweeView(context);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setImageURI(Uri.parse(CommonUtils.validOrEmpty(theme.getImageUrl())));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(34, theme).sendToTarget();
            }
        });
        container.addView(image);
        return image;
    }

    /**
     * object is the view that instantiateItem returned for this position.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
