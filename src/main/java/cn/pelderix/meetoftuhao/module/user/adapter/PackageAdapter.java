/*
 * Shows a paged list of goods from a PageList, each row with an image, name, formatted price, an
 * in-use mark and a selection mark. A tap toggles the goods in selectedGoods by id and redraws, so
 * the selection marks follow that list, and getSelectedGoods exposes it to the screen. A long
 * press sends 661 when the goods are in use and 662 otherwise, with the goods as the object.
 * setData replaces the page data but leaves the selection as it was, so ids picked earlier still
 * count.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

/**
 * 背包/礼物列表: 每行一件物品, 点击一行选中或取消选中 (选中的物品见 getSelectedGoods);
 * 长按一行交给界面的 handler: 使用中的取下 (661), 否则使用 (662)
 */
public class PackageAdapter extends PageListAdapter<Goods> {

    private LayoutInflater inflater;
    private Handler handler;
    /**
     * Kept apart from the shown page data, and matched against rows by id rather than by position
     * or object identity.
     */
    private PageList<Goods> selectedGoods = new PageList<Goods>();

    public PackageAdapter(Context context, PageList<Goods> goods, Handler handler) {
        super(context, goods);
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
    }

    public PageList<Goods> getSelectedGoods() {
        return selectedGoods;
    }

    public void setData(PageList<Goods> goods) {
        setPageList(goods);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.yh_user_package_item, null);
            holder = new GoodsHolder();
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.user_package_item_ll);
            holder.goodsImage = (SimpleDraweeView) convertView.findViewById(R.id.user_package_item_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.user_package_item_name_tx);
            holder.priceText = (TextView) convertView.findViewById(R.id.user_package_item_price_tx);
            holder.useImage = (ImageView) convertView.findViewById(R.id.user_package_item_use_img);
            holder.selectImage = (ImageView) convertView.findViewById(R.id.user_package_item_select_img);
            convertView.setTag(holder);
        } else {
            holder = (GoodsHolder) convertView.getTag();
        }

        final Goods goods = getPageItem(position);
        holder.goodsImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(goods.getImageUrl())));
        holder.nameText.setText(goods.getName());
        holder.priceText.setText(CommonUtils.formatNumber(goods.getPrice()));
        // A use state of 1 shows the in-use mark; any other value hides it.
        holder.useImage.setVisibility(goods.getUseState() == 1 ? View.VISIBLE : View.GONE);
        // Worked out on every bind from selectedGoods, so a recycled row never keeps a stale mark.
        holder.selectImage.setVisibility(indexOfSelected(goods) != -1 ? View.VISIBLE : View.GONE);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the selection: with the ids [5] selected, tapping 5 removes index 0,
                // while tapping 7 appends it and gives [5, 7].
                int index = indexOfSelected(goods);
                if (index == -1) {
                    selectedGoods.getList().add(goods);
                } else {
                    selectedGoods.remove(index);
                }
                // Redraws every row, so the mark appears or disappears on the row that changed.
                notifyDataSetChanged();
            }
        });
        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                handler.obtainMessage(goods.getUseState() == 1 ? 661 : 662, goods).sendToTarget();
                // Returning true consumes the long press, so the row's click toggle does not also
                // fire.
                return true;
            }
        });
        return convertView;
    }

    /**
     * A linear scan by id that returns the first match's index or -1; both the binding and the tap
     * handler use it to decide selection.
     */
    private int indexOfSelected(Goods goods) {
        for (int i = 0; i < selectedGoods.size(); i++) {
            if (selectedGoods.get(i).getId() == goods.getId()) {
                return i;
            }
        }
        return -1;
    }

    class GoodsHolder {
        LinearLayout itemLayout;
        SimpleDraweeView goodsImage;
        TextView nameText;
        TextView priceText;
        ImageView useImage;
        ImageView selectImage;
    }

    @Override
    public String getKeyPrefix() {
        return getPageList().keyPrefix;
    }

    // PackageList and UserPackageList read the key as the page number to load
    @Override
    public String getFilterKey() {
        return "0";
    }

    @Override
    public String getItemKey(Goods goods) {
        // The goods id as a string, which serves as the row's item key.
        return "" + goods.getId();
    }
}
