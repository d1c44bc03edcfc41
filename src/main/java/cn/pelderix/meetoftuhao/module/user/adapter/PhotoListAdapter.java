/*
 * Lays out a photo album as rows of three square cells, each row being one ListView item built
 * from COLUMNS inflated cells. Photos map into cells by index. When showAddButton is set and there
 * are photos, every index shifts by one and cell -1 becomes the add button, which sends message
 * 33. Outside edit mode, a tap on a photo sends 34 with its index and the Pic; in edit mode with
 * the add button also enabled, taps on the photo and on its shadow set and clear the Pic's
 * selected flag instead. updatePics swaps the list and the mode and redraws.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册的adapter, 每行三张
 * 自己的相册第一格是添加按钮 (33); 点击图片发 34 (arg1 为图片下标), 编辑模式下点击选中或取消选中
 */
public class PhotoListAdapter extends BaseAdapter {

    private static final int COLUMNS = 3;

    private LayoutInflater inflater;
    private Handler handler;
    /**
     * Both Boolean flags are unboxed in the checks below, so null must not be passed for either
     * one.
     */
    private Boolean editMode;
    private Boolean showAddButton = false;
    private List<Pic> pics = new ArrayList<Pic>();
    /**
     * The side of each square cell in pixels, fixed at construction; a 1080px screen with
     * dpToPx(20) of 60 gives (1080 - 60) / 3 = 340.
     */
    private int itemWidth;

    public PhotoListAdapter(Handler handler, Context context, List<Pic> pics, Boolean editMode, Boolean showAddButton) {
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
        this.editMode = editMode;
        this.showAddButton = showAddButton;
        if (pics != null) {
            this.pics = pics;
        }
        ScreenInfo s = MyApplication.deviceInfo;
        itemWidth = (s.width - s.dpToPx(20)) / COLUMNS;
    }

    // 显示添加按钮时第一格是添加按钮
    private int getCellCount() {
        // The add cell exists only when there is at least one photo, so an empty album has zero
        // cells either way.
        if (showAddButton && pics.size() > 0) {
            return pics.size() + 1;
        }
        return pics.size();
    }

    @Override
    public int getCount() {
        // Divides by three and rounds up to whole rows: 4 photos plus the add cell make 5 cells,
        // and (5 + 2) / 3 = 2 rows.
        return (getCellCount() + COLUMNS - 1) / COLUMNS;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row position itself, since a row holds several photos and has no single item
        // object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoHolder[] holders;
        if (convertView == null) {
            LinearLayout row = (LinearLayout) inflater.inflate(R.layout.yh_user_videoandphoto_photo_row, null);
            holders = new PhotoHolder[COLUMNS];
            for (int i = 0; i < COLUMNS; i++) {
                View cell = inflater.inflate(R.layout.yh_user_videoandphoto_photo_item, row, false);
                PhotoHolder holder = new PhotoHolder();
                holder.container = (RelativeLayout) cell.findViewById(R.id.user_videoandphoto_photo_item_rl);
                holder.photo = (SimpleDraweeView) cell.findViewById(R.id.user_videoandphoto_photo_item_img);
                holder.addIcon = (ImageView) cell.findViewById(R.id.user_videoandphoto_photo_item_add_img);
                holder.shadow = (LinearLayout) cell.findViewById(R.id.user_videoandphoto_photo_item_shadow_ly);
                // Inflating against the row gives the cell layout parameters that can be resized
                // here before the cell is added.
                ViewGroup.LayoutParams p = holder.container.getLayoutParams();
                p.width = itemWidth;
                p.height = itemWidth;
                row.addView(cell);
                holders[i] = holder;
            }
            convertView = row;
            // The tag holds all three holders, so a recycled row rebinds its cells without
            // searching for the views again.
            convertView.setTag(holders);
        } else {
            holders = (PhotoHolder[]) convertView.getTag();
        }

        // With the add cell and 4 photos, row 0 binds indices -1, 0 and 1, and row 1 binds 2, 3
        // and 4, where 4 is past the end.
        int offset = (showAddButton && pics.size() > 0) ? 1 : 0;
        for (int i = 0; i < COLUMNS; i++) {
            bindCell(holders[i], position * COLUMNS + i - offset);
        }
        return convertView;
    }

    private void bindCell(PhotoHolder holder, final int index) {
        // The shadow is hidden first because a recycled cell may have shown it for another photo.
        holder.shadow.setVisibility(View.GONE);
        // -1 is the add cell, and anything below it or past the last photo is filler in the last
        // row, made invisible so it still takes up its width.
        if (index < -1 || index >= pics.size()) {
            holder.container.setVisibility(View.INVISIBLE);
            return;
        }
        holder.container.setVisibility(View.VISIBLE);
        if (index == -1) {
            holder.photo.setVisibility(View.GONE);
            holder.addIcon.setVisibility(View.VISIBLE);
            holder.addIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //添加图片
                    handler.sendEmptyMessage(33);
                }
            });
            return;
        }

        holder.addIcon.setVisibility(View.GONE);
        holder.photo.setVisibility(View.VISIBLE);
        final Pic pic = pics.get(index);
        // Uses the thumbnail url and falls back to the full url only when the thumbnail is null.
        String url = pic.getThumbUrl() != null ? pic.getThumbUrl() : pic.getUrl();
        holder.photo.setImageURI(Uri.parse(CommonUtils.validOrEmpty(url)));

        final LinearLayout shadow = holder.shadow;
        // Selection happens only when both flags are set; edit mode without the add button behaves
        // like plain viewing.
        if (editMode && showAddButton) {
            shadow.setVisibility(pic.isSelected() ? View.VISIBLE : View.GONE);
            holder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the photo only selects it, and the shadow then shown over it takes
                    // the next tap and deselects.
                    pic.setSelected(true);
                    shadow.setVisibility(View.VISIBLE);
                }
            });
            shadow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pic.setSelected(false);
                    shadow.setVisibility(View.GONE);
                }
            });
        } else {
            // The index goes out as both arg1 and arg2, with the Pic as the message object.
            holder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看大图
                    handler.obtainMessage(34, index, index, pic).sendToTarget();
                }
            });
        }
    }

    class PhotoHolder {
        RelativeLayout container;
        SimpleDraweeView photo;
        ImageView addIcon;
        LinearLayout shadow;
    }

    public void updatePics(List<Pic> pics, boolean editMode) {
        if (pics != null) {
            this.pics = pics;
        }
        // The edit mode is always replaced, while a null list keeps the current photos.
        this.editMode = editMode;
        notifyDataSetChanged();
    }
}
