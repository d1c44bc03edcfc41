/*
 * Shows the images picked for a new post as square grid cells. Each local path is loaded through
 * ImageLoader at cell size. Taps go to the Handler as message 114, with the tapped position in
 * arg1.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.dynamic.publish.ImageLoader;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/**
 * 发布动态时已选图片的九宫格, 点击某张时通知查看
 *
 */

public class PublishImageAdapter extends BaseAdapter {

    private Context context;
    private Handler handler;
    private List<String> imagePaths;
    private int itemSize;

    public PublishImageAdapter(Context context, Handler handler, List<String> imagePaths) {
        this.context = context;
        this.handler = handler;
        this.imagePaths = imagePaths;
        // Four columns share the screen width minus 78dp. For example, a 1080px screen where
        // dpToPx(78) is 234 gives (1080 - 234) / 4 = 211px per cell, rounded down.
        this.itemSize = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dpToPx(78)) / 4;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_publish_image_item, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.dynamic_publish_image_item_img);
        String path = imagePaths.get(position);
        // Clears the recycled cell's old bitmap, so the previous image is not shown while the new
        // one loads.
        image.setImageBitmap(null);
        new ImageLoader(path, path, null).loadBitmap(image, itemSize, itemSize);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // arg2 is unused and sent as 0.
                handler.obtainMessage(114, position, 0).sendToTarget();
            }
        });
        return convertView;
    }
}
