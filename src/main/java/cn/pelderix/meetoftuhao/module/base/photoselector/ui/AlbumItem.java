/*
 * A list row for one photo folder: it inflates its own layout, and bindFolder fills cover, name,
 * count and highlight from a PhotoFolder. The cover is drawn by one of two image libraries
 * depending on isSmallImage: a Fresco SimpleDraweeView resized to photoSize, or an ImageView
 * filled by the Universal Image Loader singleton. The other view is hidden each time, so only one
 * cover shows.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoFolder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import frame.image.ImagePipelineHolder;
import frame.image.BitmapUtil;

/**
 * 代表一个相册文件夹
 */
public class AlbumItem extends LinearLayout {

    private LinearLayout itemLayout;
    private SimpleDraweeView thumbnailView;
    private ImageView fallbackImage;
    private TextView nameText;
    private TextView countText;


    public AlbumItem(Context context) {
        this(context,null);
    }

    public AlbumItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.yh_base_choice_photo_album, this, true);
        itemLayout = (LinearLayout) findViewById(R.id.photo_album_item_ly);
        thumbnailView = (SimpleDraweeView) findViewById(R.id.photo_album_item_sdview);
        fallbackImage = (ImageView) findViewById(R.id.photo_album_item_img);
        nameText = (TextView) findViewById(R.id.photo_album_item_name);
        countText = (TextView) findViewById(R.id.photo_album_item_num);
        // Caps the folder name at 0.618 of the screen width; a 1080 px screen gives (int) 667.44 =
        // 667 px.
        nameText.setMaxWidth((int) (MyApplication.deviceInfo.screenWidth*0.618));
    }

    public AlbumItem(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is not forwarded; this delegates to the two-argument constructor.
        this(context, attrs);
    }

    public void loadCover(String url, int photoSize) {
        // Concatenating with "" turns a null url into the text "null", so isSmallImage never
        // receives null.
        boolean isSmallImage = isSmallImage("" + url);
        if (isSmallImage) {
            fallbackImage.setVisibility(GONE);
            thumbnailView.setVisibility(VISIBLE);
            // The prefixed url is loaded at photoSize by photoSize through ImagePipelineHolder,
            // and the returned controller is attached to the drawee view.
            DraweeController draweeController = ImagePipelineHolder
                .loadImage(thumbnailView, Uri.parse(StringDecoder.decode("") + url), photoSize, photoSize);
            thumbnailView.setController(draweeController);
        } else {
            thumbnailView.setVisibility(GONE);
            fallbackImage.setVisibility(VISIBLE);
            // Large images and urls without a matching suffix go to the Universal Image Loader
            // singleton, which PhotoSelectorActivity initialises in onCreate.
            ImageLoader.getInstance().displayImage(StringDecoder.decode("") + url, fallbackImage);
        }
    }


    /**
     * Returns true when the url ends with one of the two decoded suffixes and the bounds fit: a
     * null bounds result counts as small, and either side above deviceInfo.maxImageSize counts as
     * large. With a limit of 4096, a 5000 by 3000 image is large; any other suffix returns false.
     */
    private boolean isSmallImage(String url) {
        boolean result = false;
        // Lower-casing makes the suffix test case-insensitive.
        String lowerUrl = url.toLowerCase();
        if (lowerUrl.endsWith(StringDecoder.decode("")) || lowerUrl.endsWith(StringDecoder.decode(""))) {
            BitmapFactory.Options options = BitmapUtil.decodeBounds(url);
            if (options == null) {
                result = true;
            } else if (options.outWidth > MyApplication.deviceInfo.maxImageSize
                || options.outHeight > MyApplication.deviceInfo.maxImageSize) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }


    /**
     * Sets all four parts of the row from the folder, so a reused row keeps nothing from the
     * folder it showed before.
     */
    public void bindFolder(PhotoFolder folder, int photoSize) {
        loadCover(folder.getCoverPath(), photoSize);
        setName(folder.getName());
        setCount(folder.getCount());
        setHighlight(folder.isSelected());
    }

    public void setName(CharSequence name) {
        nameText.setText(name);
    }

    public void setCount(int count) {
        countText.setText(StringDecoder.decode("") + count + StringDecoder.decode(""));
    }

    /**
     * The selected folder gets the listview_selector colour; others are reset to white, which
     * clears a highlight left on a reused row.
     */
    public void setHighlight(boolean highlight) {
        if (highlight) {
            itemLayout.setBackgroundColor(getContext().getResources().getColor(R.color.listview_selector));
        } else {
            itemLayout.setBackgroundColor(Color.WHITE);
        }

    }

}
