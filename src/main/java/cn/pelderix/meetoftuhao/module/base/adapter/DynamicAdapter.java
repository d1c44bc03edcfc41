/*
 * Renders a feed of Dynamic posts, one row per post. A row shows an image or video thumbnail sized
 * to the post's aspect ratio, the post text with an optional mention substituted, like and comment
 * counts, the poster's avatar, name, VIP badge and location, and a greeting button. getView fills
 * a tag-held ViewHolder from the Dynamic at that position and its User, and turns taps into
 * Handler messages: 701 with the position for the row, 703 with the position for the greeting
 * button. The indented field is set during the type switch and read later in the same call when
 * the text is written, so those two steps must stay in that order. updateData swaps the whole list
 * and refreshes.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import frame.image.ImagePipelineHolder;
import frame.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DynamicAdapter extends BaseAdapter {

    private List<Dynamic> dynamics;
    private Handler handler;
    private Context context;
    /**
     * Holds the most recently built image controller. It is overwritten on each image bind and
     * used only right after being set.
     */
    private DraweeController controller;

    private ScreenInfo screen;
    private int imageWidth;
    /**
     * Upper bound for any thumbnail height, so a very tall image never exceeds the screen height
     * minus 104dp.
     */
    private int maxImageHeight;
    /**
     * Per-bind flag that lives in a field. Only type -2 sets it true, and the text step reads it
     * to add a seven-space prefix.
     */
    private boolean indented;

    public DynamicAdapter(Context context, Handler handler,
                          List<Dynamic> dynamics) {
        this.dynamics = dynamics;
        this.handler = handler;
        this.context = context;
        screen = MyApplication.deviceInfo;
        // For example, a 1920 px tall screen where dpToPx(104) returns 312 gives 1920 - 312 = 1608
        // px.
        maxImageHeight = screen.screenHeight - screen.dpToPx(104);
        // Every thumbnail uses this fixed width: half the screen after 24dp. For example, (1080 -
        // 72) / 2 = 504 px when dpToPx(24) returns 72.
        imageWidth = (screen.screenWidth - screen.dpToPx(24)) / 2;
    }

    @Override
    public int getCount() {
        return dynamics.size();
    }

    @Override
    public Object getItem(int position) {
        return dynamics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the post's own id rather than its position, so an id stays with its post when
        // the list is replaced.
        return dynamics.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.infos_list, null);
            holder = new ViewHolder();
            holder.thumb = (SimpleDraweeView) convertView.findViewById(R.id.yh_home_dynamics_item_img);
            holder.themeText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_theme_tx);
            holder.themeIcon = (ImageView) convertView.findViewById(R.id.yh_home_dynamics_item_theme_img);
            holder.zanNum = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_zan_num_tx);
            holder.commentNum = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_comment_num_tx);
            holder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_home_dynamics_item_head_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_name_tx);
            holder.cityText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_city_tx);
            holder.videoThumb = (ImageView) convertView.findViewById(R.id.yh_home_dynamics_item_video_img);
            holder.imageContainer = (RelativeLayout) convertView.findViewById(R.id.yh_home_dynamics_item_img_rl);
            holder.multiImageContainer = (RelativeLayout) convertView.findViewById(R.id.yh_home_dynamics_item_multi_img_rl);
            holder.multiImageText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_multi_img_tx);
            holder.vipIcon = (ImageView) convertView.findViewById(R.id.yh_home_dynamics_item_vipLevel_img);
            holder.sayHelloButton = (LinearLayout) convertView.findViewById(R.id.yh_home_dynamics_item_sayhello_btn);
            holder.sayHelloText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_sayhello_tv);
            holder.sayHelloIcon = (ImageView) convertView.findViewById(R.id.yh_home_dynamics_item_sayhello_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Dynamic dynamic = dynamics.get(position);
        final User user = dynamic.getUser();
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("")
                + user.getSayHelloState());

        // 打招呼按钮状态
        if (user.getSayHelloState() != null && user.getSayHelloState() == 0) {
            holder.sayHelloIcon.setVisibility(View.GONE);
            holder.sayHelloText.setText(StringDecoder.decode(""));
            holder.sayHelloText.setTextColor(Color.parseColor(StringDecoder
                    .decode("")));
            holder.sayHelloButton
                    .setBackgroundResource(R.drawable.x_yh_home_find_white_bg);
            holder.sayHelloButton.setEnabled(false);
        } else {
            holder.sayHelloIcon.setVisibility(View.VISIBLE);
            holder.sayHelloText.setText(StringDecoder.decode(""));
            holder.sayHelloText.setTextColor(Color.parseColor(StringDecoder
                    .decode("")));
            holder.sayHelloButton
                    .setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
            holder.sayHelloButton.setEnabled(true);
            holder.sayHelloButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sends only the row position; the receiver must look up the Dynamic in its
                    // own copy of the list.
                    handler.obtainMessage(703, position).sendToTarget();
                }
            });
        }

        // 根据type加载缩略图
        String url = "";
        int width = 0;
        int height = 0;
        // Must be reset on every bind because the field outlives the call. Otherwise a recycled
        // row would inherit the previous post's indentation.
        indented = false;
        RelativeLayout.LayoutParams params = null;
        // Hidden up front so that only an image post with more than one picture shows the count.
        // Without this, a recycled row would keep the badge.
        holder.multiImageContainer.setVisibility(View.GONE);
        // A null type skips all thumbnail sizing and loading.
        if (dynamic.getType() != null) {
            switch (dynamic.getType()) {

                case 1:// 普通图片
                {
                    holder.imageContainer.setVisibility(View.VISIBLE);
                    holder.videoThumb.setVisibility(View.GONE);
                    holder.themeIcon.setVisibility(View.GONE);
                    // The thumbnail URL and its integer dimensions are preferred. The full image
                    // URL is the fallback, with its dimensions passed through Double.valueOf and
                    // truncated to int. If neither URL is set, url stays empty and width stays 0.
                    if (!TextUtils.isEmpty(dynamic.getThumbUrl())) {
                        width = dynamic.getThumbWidth();
                        height = dynamic.getThumbHeight();
                        url = dynamic.getThumbUrl();
                    } else if (!TextUtils.isEmpty(dynamic.getImageUrl())) {
                        width = Double.valueOf(dynamic.getImageWidth()).intValue();
                        height = Double.valueOf(dynamic.getImageHeight()).intValue();
                        url = dynamic.getImageUrl();
                    }
                    // Keeps the source aspect ratio at the fixed column width, using integer math.
                    // For example, a 400x600 thumbnail in a 504 px column gives 504 * 600 / 400 =
                    // 756 px. A width of 0 gives a square instead of a division by zero.
                    int displayHeight = width > 0 ? imageWidth * height / width : imageWidth;
                    // The cap applies after scaling. A 100x400 image would need 2016 px at 504
                    // wide, so it is cut to maxImageHeight and the width stays 504.
                    if (displayHeight > maxImageHeight) {
                        displayHeight = maxImageHeight;
                    }
                    Logger.log(StringDecoder.decode(""),
                            StringDecoder.decode("") + width
                                    + StringDecoder.decode("")
                                    + height + StringDecoder.decode("")
                                    + displayHeight
                                    + StringDecoder.decode("")
                                    + imageWidth);
                    params = new RelativeLayout.LayoutParams(imageWidth,
                            displayHeight);
                    holder.thumb.setLayoutParams(params);
                    // The image is decoded at half the slot size in each dimension, for example
                    // 252x378 for a 504x756 slot.
                    controller = ImagePipelineHolder.loadImage(holder.thumb,
                            Uri.parse(CommonUtils.validOrEmpty(url)),
                            imageWidth / 2, displayHeight / 2);
                    holder.thumb.setController(controller);
                    Logger.log(StringDecoder.decode(""),
                            "" + url);
                    // Only image posts can show the picture-count badge.
                    if (dynamic.getImageCount() > 1) {
                        holder.multiImageContainer.setVisibility(View.VISIBLE);
                        holder.multiImageText.setText("" + dynamic.getImageCount());
                    }
                }
                break;

                // Video posts size and load the thumbnail exactly like image posts, but they also
                // show the play overlay and never the count badge.
                case 0:// 普通视频
                {
                    holder.imageContainer.setVisibility(View.VISIBLE);
                    holder.videoThumb.setVisibility(View.VISIBLE);
                    holder.themeIcon.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(dynamic.getThumbUrl())) {
                        width = dynamic.getThumbWidth();
                        height = dynamic.getThumbHeight();
                        url = dynamic.getThumbUrl();
                    } else if (!TextUtils.isEmpty(dynamic.getImageUrl())) {
                        width = Double.valueOf(dynamic.getImageWidth()).intValue();
                        height = Double.valueOf(dynamic.getImageHeight()).intValue();
                        url = dynamic.getImageUrl();
                    }
                    int displayHeight = width > 0 ? imageWidth * height / width : imageWidth;
                    if (displayHeight > maxImageHeight) {
                        displayHeight = maxImageHeight;
                    }
                    params = new RelativeLayout.LayoutParams(imageWidth,
                            displayHeight);
                    holder.thumb.setLayoutParams(params);
                    controller = ImagePipelineHolder.loadImage(holder.thumb,
                            Uri.parse(CommonUtils.validOrEmpty(url)),
                            imageWidth / 2, displayHeight / 2);
                    holder.thumb.setController(controller);
                }
                break;

                // Text-only posts hide the whole image container and load nothing.
                case 2:// 纯文本
                    Logger.log(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    holder.imageContainer.setVisibility(View.GONE);
                    holder.themeIcon.setVisibility(View.GONE);
                    break;

                // This type shows the theme icon and sets indented, so the text written later gets
                // a seven-space prefix. Sizing and loading are the same as for the other image
                // types.
                case -2:// 视频语音
                {
                    indented = true;
                    holder.imageContainer.setVisibility(View.VISIBLE);
                    holder.videoThumb.setVisibility(View.GONE);
                    holder.themeIcon.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(dynamic.getThumbUrl())) {
                        width = dynamic.getThumbWidth();
                        height = dynamic.getThumbHeight();
                        url = dynamic.getThumbUrl();
                    } else if (!TextUtils.isEmpty(dynamic.getImageUrl())) {
                        width = Double.valueOf(dynamic.getImageWidth()).intValue();
                        height = Double.valueOf(dynamic.getImageHeight()).intValue();
                        url = dynamic.getImageUrl();
                    }
                    int displayHeight = width > 0 ? imageWidth * height / width : imageWidth;
                    if (displayHeight > maxImageHeight) {
                        displayHeight = maxImageHeight;
                    }
                    params = new RelativeLayout.LayoutParams(imageWidth,
                            displayHeight);
                    holder.thumb.setLayoutParams(params);
                    controller = ImagePipelineHolder.loadImage(holder.thumb,
                            Uri.parse(CommonUtils.validOrEmpty(url)),
                            imageWidth / 2, displayHeight / 2);
                    holder.thumb.setController(controller);
                }
                break;

                default:
                    break;
            }

        }

        // theme
        String theme = dynamic.getTheme();
        if (TextUtils.isEmpty(theme)) {
            holder.themeText.setVisibility(View.GONE);
        } else {
            holder.themeText.setVisibility(View.VISIBLE);
            // If there is no mention name, the text is shown as it is, prefixed with seven spaces
            // when indented.
            if (dynamic.getMentionName() == null
                    || dynamic.getMentionName().equals("")) {
                if (indented) {
                    holder.themeText.setText("       " + theme);
                } else {
                    holder.themeText.setText(theme);
                }
            } else {
                // mList records the start of each match of the decoded pattern. Only its size is
                // used, to decide whether to substitute the mention.
                List<Integer> mList = new ArrayList<Integer>();
                String regex = StringDecoder.decode("");
                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher(theme);
                while (m.find()) {
                    mList.add(m.start());
                }
                if (mList.size() > 0) {
                    // String.replace swaps every literal occurrence of the decoded token for the
                    // mention name, independent of where the regex matched. For example, a theme
                    // holding the token twice gets both replaced.
                    String themeWithMention = theme.replace(StringDecoder.decode(""),
                            dynamic.getMentionName());
                    if (indented) {
                        holder.themeText.setText("       " + themeWithMention);
                    } else {
                        holder.themeText.setText(themeWithMention);
                    }
                } else if (indented) {
                    holder.themeText.setText("       " + theme);
                } else {
                    holder.themeText.setText(theme);
                }
            }
        }
        // 点赞和留言数量
        holder.zanNum.setText("" + dynamic.getLikeCount());
        holder.commentNum.setText("" + dynamic.getCommentCount());
        // head
        holder.headImage
                .setImageURI(Uri.parse(CommonUtils.validOrEmpty(user.getHeadUrl())));
        holder.nameText.setText((user.getNickname()));

        // vipLevel
        Integer vipLevel = user.getVipLevel();
        // Any positive level shows the same badge; null, 0 and negative levels hide it.
        if (vipLevel != null && vipLevel > 0) {
            holder.vipIcon.setVisibility(View.VISIBLE);
            holder.vipIcon.setBackgroundResource(R.drawable.vip_label_vip);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }

        // city
        String provinceCode = user.getProvinceCode();
        String cityCode = user.getCoverUrl();
        // When both codes equal decoded default values, the strings saved in MyApplication replace
        // them. If either code is still null afterwards, the city text is cleared.
        if (TextUtils.equals(provinceCode, StringDecoder.decode(""))
                && TextUtils.equals(cityCode, StringDecoder.decode(""))) {
            provinceCode = MyApplication.getSavedString4();
            cityCode = MyApplication
                    .getSavedString3();
        }
        if (provinceCode == null || cityCode == null)
            holder.cityText.setText("");
        else
            holder.cityText.setText(CommonUtils.normalizeCode(cityCode,
                    provinceCode));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the row sends 701 with the position, separate from the
                // greeting button's 703.
                handler.obtainMessage(701, position).sendToTarget();
            }
        });

        return convertView;
    }

    /**
     * Stores the given list itself rather than copying it, so later changes to that list appear on
     * the next refresh.
     */
    public void updateData(List<Dynamic> dynamics) {
        this.dynamics = dynamics;
        Logger.log(StringDecoder.decode(""),
                StringDecoder.decode(""));
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views on its tag, so a rebind only reassigns content and visibility.
     */
    class ViewHolder {

        SimpleDraweeView thumb;
        ImageView themeIcon;
        TextView themeText;
        LinearLayout sayHelloButton;
        TextView sayHelloText;
        ImageView sayHelloIcon;
        TextView zanNum;
        TextView commentNum;
        SimpleDraweeView headImage;
        TextView nameText;
        TextView cityText;
        ImageView videoThumb;// 播放按钮
        RelativeLayout imageContainer;// 图片容器
        RelativeLayout multiImageContainer;// 多图容器
        TextView multiImageText;
        ImageView vipIcon;
    }
}
