/*
 * A full-screen dialog that pages through pictures with a ViewPager and a "current/total" label.
 * setPictures supplies the list and the start page; the adapter reads the dialog's pictures field
 * directly, so it always shows the latest list. A picture with a url loads through
 * SimpleDraweeView; otherwise its local path goes to ImageLoader with the screen size. Tapping a
 * picture closes the dialog. The delete button, when enabled, first sends the current index to the
 * caller's handler.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.ImageLoader;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏翻看图片; 可删除时点删除把当前序号发给handler(115)
 *
 */

public class PictureViewerDialog extends Dialog {

    private Handler handler;
    private ViewPager viewPager;
    private TextView indexText;
    private Button deleteButton;
    /**
     * Starts empty, so the adapter reports 0 pages until setPictures is called.
     */
    private List<MultiPictureBean> pictures = new ArrayList<MultiPictureBean>();
    private PicturePagerAdapter pagerAdapter = new PicturePagerAdapter();

    public PictureViewerDialog(Context context, Handler handler, boolean deletable) {
        super(context, R.style.Dialog);
        this.handler = handler;
        View contentView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_picture_viewer, null);
        setContentView(contentView);
        // Stretches the dialog window to fill the whole screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        viewPager = (ViewPager) contentView.findViewById(R.id.dynamic_picture_viewer_vp);
        indexText = (TextView) contentView.findViewById(R.id.dynamic_picture_viewer_index_tx);
        deleteButton = (Button) contentView.findViewById(R.id.dynamic_picture_viewer_delete_btn);
        deleteButton.setVisibility(deletable ? View.VISIBLE : View.GONE);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PictureViewerDialog.this.handler != null) {
                    // Sends what 115 with the current page index as arg1, and only when a handler
                    // was given. The dialog closes either way, and removing the picture is left to
                    // the message's receiver.
                    PictureViewerDialog.this.handler.obtainMessage(115, viewPager.getCurrentItem(), 0).sendToTarget();
                }
                dismiss();
            }
        });
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 设置要翻看的图片及开始的位置
     */
    public void setPictures(int position, List<MultiPictureBean> pictures) {
        // The list is kept by reference, not copied.
        this.pictures = pictures;
        // Setting the adapter again makes the ViewPager drop its pages and rebuild them from the
        // new list and count.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        showIndex(position);
    }

    private void showIndex(int position) {
        // For example, position 0 of 3 pictures shows "1/3".
        indexText.setText((position + 1) + "/" + pictures.size());
    }

    class PicturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view, so matching is by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SimpleDraweeView image = new SimpleDraweeView(getContext());
            MultiPictureBean picture = pictures.get(position);
            // The url wins over the local path. With neither, the page stays blank but still
            // closes the dialog on tap.
            if (!TextUtils.isEmpty(picture.getUrl())) {
                image.setImageURI(Uri.parse(CommonUtils.validOrEmpty(picture.getUrl())));
            } else if (!TextUtils.isEmpty(picture.getPath())) {
                new ImageLoader(picture.getPath(), picture.getPath(), null).loadBitmap(image,
                        MyApplication.deviceInfo.screenWidth, MyApplication.deviceInfo.screenHeight);
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes a page the pager no longer keeps; instantiateItem builds it again if needed.
            container.removeView((View) object);
        }
    }
}
