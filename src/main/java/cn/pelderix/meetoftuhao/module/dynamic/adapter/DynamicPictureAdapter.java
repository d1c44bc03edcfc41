/*
 * Lists the thumbnails of a multi-picture dynamic and mirrors the selected one into a large image
 * view passed in from outside. Selection is kept in each MultiPictureBean's selected flag. The
 * constructor shows the first selected picture. A tap clears every flag, marks the tapped picture,
 * loads its full URL into the main image and redraws the list, so only that thumbnail is fully
 * opaque.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 多图动态的缩略图列表, 点击某张时在大图上显示它
 *
 */

public class DynamicPictureAdapter extends BaseAdapter {

    private Context context;
    private SimpleDraweeView mainImage;
    private List<MultiPictureBean> pictures;
    /**
     * Width and height, in pixels, of each square thumbnail cell.
     */
    private int size;

    public DynamicPictureAdapter(Context context, SimpleDraweeView mainImage,
                                 List<MultiPictureBean> pictures, int size) {
        this.context = context;
        this.mainImage = mainImage;
        this.pictures = pictures;
        this.size = size;
        // If no picture is flagged as selected, the main image is left as it is.
        for (MultiPictureBean picture : pictures) {
            if (picture.isSelected()) {
                showPicture(picture);
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_picture_item, null);
            // Layout params are set only when a cell is first inflated, and recycled cells keep
            // them. Each cell is size by size pixels with 4dp margins on the left and right.
            int margin = MyApplication.deviceInfo.dpToPx(4);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            convertView.setLayoutParams(params);
        }
        SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_picture_item_img);
        final MultiPictureBean picture = pictures.get(position);
        image.setImageURI(Uri.parse(CommonUtils.validOrEmpty(picture.getThumbUrl())));
        // Unselected thumbnails are dimmed to half opacity.
        image.setAlpha(picture.isSelected() ? 1.0f : 0.5f);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (MultiPictureBean p : pictures) {
                    p.setSelected(false);
                }
                picture.setSelected(true);
                showPicture(picture);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private void showPicture(MultiPictureBean picture) {
        mainImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(picture.getUrl())));
    }
}
