/*
 * Shows banner ads in a ViewPager, one page per ad. Each page's image is loaded from the ad's
 * title field, and a tap sends message 33 carrying the Ad to a Handler. All page views are
 * inflated once in the constructor and reused: instantiateItem attaches the view for a position
 * and destroyItem detaches it. The page count is the number of views built at construction, so ads
 * added to the list afterwards get no page.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class HomeAdsAdapter extends PagerAdapter {

    private Context context;
    private Handler handler;
    private List<Ad> ads;
    /**
     * One inflated page per ad, indexed the same way as ads.
     */
    private List<View> views;// 每个页面

    /**
     * Overwritten on every instantiateItem, so it holds the image of the most recently attached
     * page.
     */
    private SimpleDraweeView currentImage;

    public HomeAdsAdapter(Context context, Handler handler, List<Ad> ads) {
        this.context = context;
        this.handler = handler;
        this.ads = ads;
        initViews();
    }

    private void initViews() {
        views = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < ads.size(); i++) {
            View view = inflater.inflate(R.layout.yh_base_home_ads_imageview,
                    null);
            views.add(view);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup arg0, int pos) {
        final int position = pos;

        View view = views.get(position);
        currentImage = (SimpleDraweeView) view.findViewById(R.id.home_ads_imageview);
        currentImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(ads.get(position).getTitle())));// 图片
        // Removing the view first means addView is never called on a view already attached to this
        // container, which would throw IllegalStateException.
        arg0.removeView(views.get(position));
        arg0.addView(views.get(position));

        currentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(33, ads.get(position)).sendToTarget();
            }
        });

        // The page view itself is the key returned to the pager, which is why isViewFromObject can
        // compare by identity.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        // Based on the pages built in the constructor, not on the current size of ads.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return (arg0 == arg1);
    }
}
