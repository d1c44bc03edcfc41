/*
 * Lays out a paged list of users as a grid whose rows hold three square cells, binding one row per
 * adapter position. getView maps row r to list indices 3r, 3r+1 and 3r+2. It fills each cell's
 * avatar, badges, age text and distance text, then picks one of several action buttons from the
 * user's counters and from the AgoraCallHelper and MyApplication checks. Each tap becomes a
 * Message on the Handler given to the constructor, with a what code, the list index as arg1 and
 * the User as obj, so the owning screen decides what a tap does. Item lookup and keys go through
 * the PageListAdapter base, which this class feeds through getKeyPrefix, getFilterKey and
 * getItemKey.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

import java.text.DecimalFormat;

/**
 * Relies on the base class for pageList, context and getPageItem. The adapter's items are rows,
 * not users, so every count and position here is in rows until getView multiplies by three.
 */
public class NearbyGridAdapter extends PageListAdapter<User> {
    /**
     * Target of every click Message that ItemClickListener builds. It is used without a null
     * check, so the constructor must receive a live Handler.
     */
    private Handler handler;
    /**
     * Hold the what code chosen for each button of the row bound most recently. Each branch in
     * getView assigns its field before the listener is created, so the value a listener captures
     * always belongs to the row being bound.
     */
    private int leftAction = 0;
    private int centerAction = 0;
    private int rightAction = 0;
    /**
     * Side length in pixels of every cell, computed once here and reused for all rows.
     */
    private int itemSize;

    public NearbyGridAdapter(Context context, PageList<User> pageList,
                             String etag, Handler handler) {
        super(context, pageList, etag);
        // The context stored here is used to inflate rows and to read colour resources in getView.
        this.context = context;
        this.handler = handler;
        // Example: on a 1080 px wide screen where 20 dp is 60 px, itemSize is (1080 - 60) / 3 =
        // 340, so three cells fill 1020 px. Integer division drops any remainder, so 1081 px would
        // still give 340.
        ScreenInfo deviceInfo = MyApplication.deviceInfo;
        // screen width minus margins, split into three square cells
        itemSize = ((deviceInfo.width - deviceInfo
                .dpToPx(20))) / 3;
    }

    // each row holds three users
    @Override
    public int getCount() {
        // Rounds up so a partial last row still counts: 7 users give (7 + 2) / 3 = 3 rows, 6 users
        // give 2, and an empty list gives 0, so no row is requested with nothing in it.
        return (pageList.size() + 2) / 3;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index, not a User. Code that needs the user gets it from the click
        // Message or from getPageItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // IDs equal row positions, so a row's ID changes whenever users are inserted ahead of it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows arrive as convertView with a ViewHolder in their tag, so the view lookups
        // below run once per inflated row rather than on every bind.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so layout params on the root of the row layout are not
            // applied; the three cells are sized explicitly just below.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.yh_nearby_girdview_item, null);
            holder.leftItemRl = (RelativeLayout) convertView
                    .findViewById(R.id.nearby_gird_leftRl);
            holder.centerItemRl = (RelativeLayout) convertView
                    .findViewById(R.id.nearby_gird_centerRl);
            holder.rightItemRl = (RelativeLayout) convertView
                    .findViewById(R.id.nearby_gird_rightRl);
            holder.leftAvatar = (SimpleDraweeView) convertView
                    .findViewById(R.id.nearby_gird_left_Img);
            holder.centerAvatar = (SimpleDraweeView) convertView
                    .findViewById(R.id.nearby_gird_center_Img);
            holder.rightAvatar = (SimpleDraweeView) convertView
                    .findViewById(R.id.nearby_gird_right_Img);

            // Each cell gets fixed square LinearLayout params of itemSize, which assumes its
            // parent in the row layout is a LinearLayout. This runs only on inflation, so recycled
            // rows keep the size they were given.
            holder.leftItemRl.setLayoutParams(new LinearLayout.LayoutParams(
                    itemSize, itemSize));
            holder.centerItemRl.setLayoutParams(new LinearLayout.LayoutParams(
                    itemSize, itemSize));
            holder.rightItemRl.setLayoutParams(new LinearLayout.LayoutParams(
                    itemSize, itemSize));

            holder.leftButtonsLl = (LinearLayout) convertView
                    .findViewById(R.id.nearby_gird_leftLl);
            holder.centerButtonsLl = (LinearLayout) convertView
                    .findViewById(R.id.nearby_gird_centerLl);
            holder.rightButtonsLl = (LinearLayout) convertView
                    .findViewById(R.id.nearby_gird_rightLl);

            holder.leftVipIcon = (ImageView) convertView
                    .findViewById(R.id.nearby_gird_vip_left_Img);
            holder.leftOnlineIcon = (ImageView) convertView
                    .findViewById(R.id.nearby_gird_online_left_Img);
            holder.leftSexIcon = (ImageView) convertView
                    .findViewById(R.id.nearby_gird_sex_left_Img);
            holder.leftAgeText = (TextView) convertView
                    .findViewById(R.id.nearby_gird_age_left_tx);
            holder.leftDistanceText = (TextView) convertView
                    .findViewById(R.id.nearby_gird_distance_left_tx);

            holder.centerVipIcon = (ImageView) convertView
                    .findViewById(R.id.nearby_gird_vip_center_Img);
            holder.centerOnlineIcon = (ImageView) convertView
                    .findViewById(R.id.nearby_gird_online_center_Img);
            holder.centerSexIcon = (ImageView) convertView
                    .findViewById(R.id.nearby_gird_sex_center_Img);
            holder.centerAgeText = (TextView) convertView
                    .findViewById(R.id.nearby_gird_age_center_tx);
            holder.centerDistanceText = (TextView) convertView
                    .findViewById(R.id.nearby_gird_distance_center_tx);

            holder.rightVipIcon = (ImageView) convertView
                    .findViewById(R.id.nearby_gird_vip_right_Img);
            holder.rightOnlineIcon = (ImageView) convertView
                    .findViewById(R.id.nearby_gird_online_right_Img);
            holder.rightSexIcon = (ImageView) convertView
                    .findViewById(R.id.nearby_gird_sex_right_Img);
            holder.rightAgeText = (TextView) convertView
                    .findViewById(R.id.nearby_gird_age_right_tx);
            holder.rightDistanceText = (TextView) convertView
                    .findViewById(R.id.nearby_gird_distance_right_tx);

            holder.leftBtnLl = (LinearLayout) convertView
                    .findViewById(R.id.nearby_gird_left_btn_ll);
            holder.rightBtnLl = (LinearLayout) convertView
                    .findViewById(R.id.nearby_gird_right_btn_ll);
            holder.centerBtnLl = (LinearLayout) convertView
                    .findViewById(R.id.nearby_gird_center_btn_ll);

            holder.leftBtnIcon = (ImageView) convertView
                    .findViewById(R.id.yh_nearby_gird_left_btn_iv);
            holder.rightBtnIcon = (ImageView) convertView
                    .findViewById(R.id.yh_nearby_gird_right_btn_iv);
            holder.centerBtnIcon = (ImageView) convertView
                    .findViewById(R.id.yh_nearby_gird_center_btn_iv);

            holder.leftBtnText = (TextView) convertView
                    .findViewById(R.id.yh_nearby_gird_left_btn_tv);
            holder.rightBtnText = (TextView) convertView
                    .findViewById(R.id.yh_nearby_gird_right_btn_tv);
            holder.centerBtnText = (TextView) convertView
                    .findViewById(R.id.yh_nearby_gird_center_btn_tv);
            // Storing the holder is what lets the else branch reuse it; a row view without this
            // tag would fail the cast.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // First list index of this row, so row 2 starts at index 6. The value is advanced by one
        // for the center cell and again for the right cell.
        int itemPosition = position * 3;
        // The left cell is bound without a bounds check because getCount rounds up, so 3 *
        // position is always below pageList.size() for any row the list asks for.
        final User leftUser = getPageItem(itemPosition);
        // The value of getJob() becomes the avatar image URI. It is passed through
        // CommonUtils.validOrEmpty first, so Uri.parse receives that result rather than the raw
        // value.
        holder.leftAvatar.setImageURI(Uri.parse(CommonUtils.validOrEmpty(leftUser.getJob())));
        // getVipLevel is a boxed Integer, so it is checked for null before the comparison. The
        // badge shows only for levels above zero; hiding it otherwise also clears a badge left on
        // a recycled row.
        Integer levelVip = leftUser.getVipLevel();
        if (levelVip != null && levelVip > 0) {
            holder.leftVipIcon.setVisibility(View.VISIBLE);
            holder.leftVipIcon.setBackgroundResource(R.drawable.vip_label_vip);
        } else {
            holder.leftVipIcon.setVisibility(View.GONE);
        }
        // getEducation picks the status icon: 1 shows icon_online, 2 shows icon_offline, and any
        // other value hides the icon.
        if (leftUser.getEducation().equals(1)) {
            holder.leftOnlineIcon.setVisibility(View.VISIBLE);
            holder.leftOnlineIcon.setImageResource(R.drawable.icon_online);
        } else if (leftUser.getEducation().equals(2)) {
            holder.leftOnlineIcon.setVisibility(View.VISIBLE);
            holder.leftOnlineIcon.setImageResource(R.drawable.icon_offline);
        } else {
            holder.leftOnlineIcon.setVisibility(View.GONE);
        }
        // A getLoginType of 0 shows the woman icon and every other value shows the man icon. The
        // icon is set in both cases, so nothing from a recycled row remains.
        if (leftUser.getLoginType() == 0) {
            holder.leftSexIcon
                    .setImageResource(R.drawable.icon_sex_woman);
        } else {
            holder.leftSexIcon
                    .setImageResource(R.drawable.icon_sex_man);
        }
        // Appending an empty string turns the number into text; a bare int passed to setText would
        // be read as a string resource ID.
        holder.leftAgeText.setText(leftUser.getVipType() + "");
        // One formatter is built per getView call and reused by the center and right cells below,
        // so this left-cell block has to run before them.
        DecimalFormat format = new DecimalFormat(cn.pelderix.meetoftuhao.StringDecoder.decode(""));
        // getAltitude is divided by 1000 before formatting, so a value of 2500 is formatted from
        // 2.5, and a decoded suffix is appended.
        holder.leftDistanceText.setText(format.format(leftUser.getAltitude().doubleValue() / 1000.0) + cn.pelderix.meetoftuhao.StringDecoder.decode(""));
        // A tap anywhere on the cell always sends what 35 with this cell's list index, whatever
        // the button below shows.
        holder.leftItemRl.setOnClickListener(new ItemClickListener(
                35, itemPosition, 0, leftUser));


        // The button state is chosen in a fixed order: a positive getRegisterTime wins, then a
        // positive getFavorCount, then a zero getFavorCount with getFansCount equal to 1. Anything
        // else falls to the last branch, and only the first match applies.
        if (leftUser.getRegisterTime() != null && leftUser.getRegisterTime() > 0) {
            // Every branch makes this same check first. When AgoraCallHelper.ensurePluginReady()
            // and MyApplication.hasPositiveCount() are both true, the button gets the yellow
            // background, the voice icon and what 41, so the counters then only decide which
            // branch is entered. Because of the && short-circuit, hasPositiveCount is not called
            // when ensurePluginReady returns false.
            if (AgoraCallHelper.ensurePluginReady() && MyApplication.hasPositiveCount()) {
                holder.leftBtnLl
                        .setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
                holder.leftBtnText.setTextColor(Color.parseColor(cn.pelderix.meetoftuhao.StringDecoder.decode("" )));
                holder.leftBtnIcon.setVisibility(View.VISIBLE);
                holder.leftBtnText.setText(cn.pelderix.meetoftuhao.StringDecoder.decode("" ));
                holder.leftBtnIcon.setImageResource(R.drawable.icon_voice_commun);
                leftAction = 41;
            } else {
                // With a positive getRegisterTime and the check failing, the button gets the light
                // red background, icon_data_small and what 32.
                holder.leftBtnLl
                        .setBackgroundResource(R.drawable.yh_date_theme_interest_light_red_bg);
                holder.leftBtnText.setText(cn.pelderix.meetoftuhao.StringDecoder.decode("" ));
                holder.leftBtnText.setTextColor(Color.parseColor(cn.pelderix.meetoftuhao.StringDecoder.decode(
                        "" )));
                holder.leftBtnIcon.setImageResource(R.drawable.icon_data_small);
                holder.leftBtnIcon.setVisibility(View.VISIBLE);
                leftAction = 32;
            }
        } else if (leftUser.getFavorCount() > 0) {
            if (AgoraCallHelper.ensurePluginReady() && MyApplication.hasPositiveCount()) {
                holder.leftBtnLl
                        .setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
                holder.leftBtnText.setTextColor(Color.parseColor(cn.pelderix.meetoftuhao.StringDecoder.decode("" )));
                holder.leftBtnIcon.setVisibility(View.VISIBLE);
                holder.leftBtnText.setText(cn.pelderix.meetoftuhao.StringDecoder.decode("" ));
                holder.leftBtnIcon.setImageResource(R.drawable.icon_voice_commun);
                leftAction = 41;
            } else {

                // With a positive getFavorCount and the check failing, the button uses
                // nearby_btn_talk with subject_color text and sends what 33. The icon is set to
                // GONE so it takes no room beside the text.
                holder.leftBtnLl.setBackgroundResource(R.drawable.nearby_btn_talk);
                holder.leftBtnText.setText(cn.pelderix.meetoftuhao.StringDecoder.decode("" ));
                holder.leftBtnText.setTextColor(context.getResources().getColor(R.color.subject_color));
                holder.leftBtnIcon.setVisibility(View.GONE);
                leftAction = 33;
            }

        } else if (leftUser.getFavorCount() == 0
                && leftUser.getFansCount() == 1) {
            // Reached only when getRegisterTime is null or not positive and getFavorCount is not
            // positive. A getFansCount other than 1 here falls through to the last branch.
            if (AgoraCallHelper.ensurePluginReady() && MyApplication.hasPositiveCount()) {
                holder.leftBtnLl
                        .setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
                holder.leftBtnText.setTextColor(Color.parseColor(cn.pelderix.meetoftuhao.StringDecoder.decode("" )));
                holder.leftBtnIcon.setVisibility(View.VISIBLE);
                holder.leftBtnText.setText(cn.pelderix.meetoftuhao.StringDecoder.decode("" ));
                holder.leftBtnIcon.setImageResource(R.drawable.icon_voice_commun);
                leftAction = 41;
            } else {
                // This is the one state that uses a parsed colour instead of a drawable
                // background. It sets what 0, so tapping the button still sends a Message, just
                // with code 0.
                holder.leftBtnLl
                        .setBackgroundColor(Color.parseColor(cn.pelderix.meetoftuhao.StringDecoder.decode("" )));
                holder.leftBtnText.setText(cn.pelderix.meetoftuhao.StringDecoder.decode("" ));
                holder.leftBtnText.setTextColor(context.getResources().getColor(R.color.font_gray));
                holder.leftBtnIcon.setVisibility(View.GONE);
                leftAction = 0;
            }
        } else {
            // In the last branch the background, text colour and icon visibility are the same for
            // both outcomes. Only the label, icon and code differ: what 41 with the voice icon, or
            // what 34 with icon_greet_yellow.
            holder.leftBtnLl
                    .setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
            holder.leftBtnText.setTextColor(Color.parseColor(cn.pelderix.meetoftuhao.StringDecoder.decode("" )));
            holder.leftBtnIcon.setVisibility(View.VISIBLE);
            if (AgoraCallHelper.ensurePluginReady() && MyApplication.hasPositiveCount()) {
                holder.leftBtnText.setText(cn.pelderix.meetoftuhao.StringDecoder.decode("" ));
                holder.leftBtnIcon.setImageResource(R.drawable.icon_voice_commun);
                leftAction = 41;
            } else {
                holder.leftBtnText.setText(cn.pelderix.meetoftuhao.StringDecoder.decode("" ));
                holder.leftBtnIcon.setImageResource(R.drawable.icon_greet_yellow);
                leftAction = 34;
            }
        }
        // Built after the branches so it captures the leftAction value just assigned. The new
        // listener replaces whatever listener a recycled row carried.
        holder.leftBtnLl.setOnClickListener(new ItemClickListener(
                leftAction, itemPosition, 0, leftUser));
        // Moves to the center cell's index. For row 2 of a 7-user list this gives 7, which equals
        // pageList.size(), so the center cell is skipped.
        itemPosition++;
        if (itemPosition >= pageList.size()) {
            // INVISIBLE rather than GONE keeps this layout's space in the row, so the cells that
            // are shown keep their positions.
            holder.centerButtonsLl.setVisibility(View.INVISIBLE);
        } else {
            holder.centerButtonsLl.setVisibility(View.VISIBLE);
            // From here the center cell repeats the left cell's binding and button rules, using
            // its own views and the centerAction field.
            final User centerUser = getPageItem(itemPosition);
            holder.centerAvatar.setImageURI(Uri.parse(CommonUtils.validOrEmpty(centerUser.getJob())));
            Integer vipLevel = centerUser.getVipLevel();
            if (vipLevel != null && vipLevel > 0) {
                holder.centerVipIcon.setVisibility(View.VISIBLE);
                holder.centerVipIcon.setBackgroundResource(R.drawable.vip_label_vip);
            } else {
                holder.centerVipIcon.setVisibility(View.GONE);
            }
            if (centerUser.getEducation().equals(1)) {
                holder.centerOnlineIcon.setVisibility(View.VISIBLE);
                holder.centerOnlineIcon.setImageResource(R.drawable.icon_online);
            } else if (centerUser.getEducation().equals(2)) {
                holder.centerOnlineIcon.setVisibility(View.VISIBLE);
                holder.centerOnlineIcon.setImageResource(R.drawable.icon_offline);
            } else {
                holder.centerOnlineIcon.setVisibility(View.GONE);
            }
            if (centerUser.getLoginType() == 0) {
                holder.centerSexIcon
                        .setImageResource(R.drawable.icon_sex_woman);
            } else {
                holder.centerSexIcon
                        .setImageResource(R.drawable.icon_sex_man);
            }
            holder.centerAgeText.setText(centerUser.getVipType() + "");
            // Uses the formatter created in the left-cell block, so the distance pattern matches
            // across the row.
            holder.centerDistanceText.setText(format.format(centerUser.getAltitude().doubleValue() / 1000.0) + cn.pelderix.meetoftuhao.StringDecoder.decode(""));
            holder.centerItemRl.setOnClickListener(new ItemClickListener(
                    35, itemPosition, 0, centerUser));


            // Same order of conditions as the left button: getRegisterTime, then getFavorCount,
            // then getFansCount equal to 1, then the default.
            if (centerUser.getRegisterTime() != null && centerUser.getRegisterTime() > 0) {
                if (AgoraCallHelper.ensurePluginReady() && MyApplication.hasPositiveCount()) {
                    holder.centerBtnLl
                            .setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
                    holder.centerBtnText.setTextColor(Color.parseColor(cn.pelderix.meetoftuhao.StringDecoder.decode("" )));
                    holder.centerBtnIcon.setVisibility(View.VISIBLE);
                    holder.centerBtnText.setText(cn.pelderix.meetoftuhao.StringDecoder.decode("" ));
                    holder.centerBtnIcon.setImageResource(R.drawable.icon_voice_commun);
                    centerAction = 41;
                } else {
                    holder.centerBtnLl
                            .setBackgroundResource(R.drawable.yh_date_theme_interest_light_red_bg);
                    holder.centerBtnText.setText(cn.pelderix.meetoftuhao.StringDecoder.decode("" ));
                    holder.centerBtnText.setTextColor(Color.parseColor(cn.pelderix.meetoftuhao.StringDecoder.decode(
                            "" )));
                    holder.centerBtnIcon.setImageResource(R.drawable.icon_data_small);
                    holder.centerBtnIcon.setVisibility(View.VISIBLE);
                    centerAction = 32;
                }
            } else if (centerUser.getFavorCount() > 0) {
                if (AgoraCallHelper.ensurePluginReady() && MyApplication.hasPositiveCount()) {
                    holder.centerBtnLl
                            .setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
                    holder.centerBtnText.setTextColor(Color.parseColor(cn.pelderix.meetoftuhao.StringDecoder.decode("" )));
                    holder.centerBtnIcon.setVisibility(View.VISIBLE);
                    holder.centerBtnText.setText(cn.pelderix.meetoftuhao.StringDecoder.decode("" ));
                    holder.centerBtnIcon.setImageResource(R.drawable.icon_voice_commun);
                    centerAction = 41;
                } else {

                    holder.centerBtnLl.setBackgroundResource(R.drawable.nearby_btn_talk);
                    holder.centerBtnText.setText(cn.pelderix.meetoftuhao.StringDecoder.decode("" ));
                    holder.centerBtnText.setTextColor(context.getResources().getColor(R.color.subject_color));
                    holder.centerBtnIcon.setVisibility(View.GONE);
                    centerAction = 33;
                }

            } else if (centerUser.getFavorCount() == 0
                    && centerUser.getFansCount() == 1) {
                if (AgoraCallHelper.ensurePluginReady() && MyApplication.hasPositiveCount()) {
                    holder.centerBtnLl
                            .setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
                    holder.centerBtnText.setTextColor(Color.parseColor(cn.pelderix.meetoftuhao.StringDecoder.decode("" )));
                    holder.centerBtnIcon.setVisibility(View.VISIBLE);
                    holder.centerBtnText.setText(cn.pelderix.meetoftuhao.StringDecoder.decode("" ));
                    holder.centerBtnIcon.setImageResource(R.drawable.icon_voice_commun);
                    centerAction = 41;
                } else {
                    holder.centerBtnLl
                            .setBackgroundColor(Color.parseColor(cn.pelderix.meetoftuhao.StringDecoder.decode("" )));
                    holder.centerBtnText.setText(cn.pelderix.meetoftuhao.StringDecoder.decode("" ));
                    holder.centerBtnText.setTextColor(context.getResources().getColor(R.color.font_gray));
                    holder.centerBtnIcon.setVisibility(View.GONE);
                    centerAction = 0;
                }
            } else {
                holder.centerBtnLl
                        .setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
                holder.centerBtnText.setTextColor(Color.parseColor(cn.pelderix.meetoftuhao.StringDecoder.decode("" )));
                holder.centerBtnIcon.setVisibility(View.VISIBLE);
                if (AgoraCallHelper.ensurePluginReady() && MyApplication.hasPositiveCount()) {
                    holder.centerBtnText.setText(cn.pelderix.meetoftuhao.StringDecoder.decode("" ));
                    holder.centerBtnIcon.setImageResource(R.drawable.icon_voice_commun);
                    centerAction = 41;
                } else {
                    holder.centerBtnText.setText(cn.pelderix.meetoftuhao.StringDecoder.decode("" ));
                    holder.centerBtnIcon.setImageResource(R.drawable.icon_greet_yellow);
                    centerAction = 34;
                }
            }
            // Carries the centerAction value set by the branch just taken, together with the
            // center cell's list index, 3 * position + 1.
            holder.centerBtnLl.setOnClickListener(new ItemClickListener(
                    centerAction, itemPosition, 0, centerUser));
        }
        // Moves to the right cell's index. With 8 users, row 2 covers indices 6 and 7, so index 8
        // hides the right cell.
        itemPosition++;
        if (itemPosition >= pageList.size()) {
            holder.rightButtonsLl.setVisibility(View.INVISIBLE);
        } else {
            holder.rightButtonsLl.setVisibility(View.VISIBLE);
            // The right cell mirrors the center cell, including its bounds check, and writes its
            // button choice to rightAction.
            final User rightUser = getPageItem(itemPosition);
            holder.rightAvatar.setImageURI(Uri.parse(CommonUtils.validOrEmpty(rightUser.getJob())));
            Integer vipLevel1 = rightUser.getVipLevel();
            if (vipLevel1 != null && vipLevel1 > 0) {
                holder.rightVipIcon.setVisibility(View.VISIBLE);
                holder.rightVipIcon.setBackgroundResource(R.drawable.vip_label_vip);
            } else {
                holder.rightVipIcon.setVisibility(View.GONE);
            }
            if (rightUser.getEducation().equals(1)) {
                holder.rightOnlineIcon.setVisibility(View.VISIBLE);
                holder.rightOnlineIcon.setImageResource(R.drawable.icon_online);
            } else if (rightUser.getEducation().equals(2)) {
                holder.rightOnlineIcon.setVisibility(View.VISIBLE);
                holder.rightOnlineIcon.setImageResource(R.drawable.icon_offline);
            } else {
                holder.rightOnlineIcon.setVisibility(View.GONE);
            }
            if (rightUser.getLoginType() == 0) {
                holder.rightSexIcon
                        .setImageResource(R.drawable.icon_sex_woman);
            } else {
                holder.rightSexIcon
                        .setImageResource(R.drawable.icon_sex_man);
            }
            holder.rightAgeText.setText(rightUser.getVipType() + "");
            holder.rightDistanceText.setText(format.format(rightUser.getAltitude().doubleValue() / 1000.0) + cn.pelderix.meetoftuhao.StringDecoder.decode(""));
            holder.rightItemRl.setOnClickListener(new ItemClickListener(
                    35, itemPosition, 0, rightUser));


            // Same precedence as the other two buttons; the right cell has no rules of its own.
            if (rightUser.getRegisterTime() != null && rightUser.getRegisterTime() > 0) {
                if (AgoraCallHelper.ensurePluginReady() && MyApplication.hasPositiveCount()) {
                    holder.rightBtnLl
                            .setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
                    holder.rightBtnText.setTextColor(Color.parseColor(cn.pelderix.meetoftuhao.StringDecoder.decode("" )));
                    holder.rightBtnIcon.setVisibility(View.VISIBLE);
                    holder.rightBtnText.setText(cn.pelderix.meetoftuhao.StringDecoder.decode("" ));
                    holder.rightBtnIcon.setImageResource(R.drawable.icon_voice_commun);
                    rightAction = 41;
                } else {
                    holder.rightBtnLl
                            .setBackgroundResource(R.drawable.yh_date_theme_interest_light_red_bg);
                    holder.rightBtnText.setText(cn.pelderix.meetoftuhao.StringDecoder.decode("" ));
                    holder.rightBtnText.setTextColor(Color.parseColor(cn.pelderix.meetoftuhao.StringDecoder.decode(
                            "" )));
                    holder.rightBtnIcon.setImageResource(R.drawable.icon_data_small);
                    holder.rightBtnIcon.setVisibility(View.VISIBLE);
                    rightAction = 32;
                }
            } else if (rightUser.getFavorCount() > 0) {
                if (AgoraCallHelper.ensurePluginReady() && MyApplication.hasPositiveCount()) {
                    holder.rightBtnLl
                            .setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
                    holder.rightBtnText.setTextColor(Color.parseColor(cn.pelderix.meetoftuhao.StringDecoder.decode("" )));
                    holder.rightBtnIcon.setVisibility(View.VISIBLE);
                    holder.rightBtnText.setText(cn.pelderix.meetoftuhao.StringDecoder.decode("" ));
                    holder.rightBtnIcon.setImageResource(R.drawable.icon_voice_commun);
                    rightAction = 41;
                } else {

                    holder.rightBtnLl.setBackgroundResource(R.drawable.nearby_btn_talk);
                    holder.rightBtnText.setText(cn.pelderix.meetoftuhao.StringDecoder.decode("" ));
                    holder.rightBtnText.setTextColor(context.getResources().getColor(R.color.subject_color));
                    holder.rightBtnIcon.setVisibility(View.GONE);
                    rightAction = 33;
                }

            } else if (rightUser.getFavorCount() == 0
                    && rightUser.getFansCount() == 1) {
                if (AgoraCallHelper.ensurePluginReady() && MyApplication.hasPositiveCount()) {
                    holder.rightBtnLl
                            .setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
                    holder.rightBtnText.setTextColor(Color.parseColor(cn.pelderix.meetoftuhao.StringDecoder.decode("" )));
                    holder.rightBtnIcon.setVisibility(View.VISIBLE);
                    holder.rightBtnText.setText(cn.pelderix.meetoftuhao.StringDecoder.decode("" ));
                    holder.rightBtnIcon.setImageResource(R.drawable.icon_voice_commun);
                    rightAction = 41;
                } else {
                    holder.rightBtnLl
                            .setBackgroundColor(Color.parseColor(cn.pelderix.meetoftuhao.StringDecoder.decode("" )));
                    holder.rightBtnText.setText(cn.pelderix.meetoftuhao.StringDecoder.decode("" ));
                    holder.rightBtnText.setTextColor(context.getResources().getColor(R.color.font_gray));
                    holder.rightBtnIcon.setVisibility(View.GONE);
                    rightAction = 0;
                }
            } else {
                holder.rightBtnLl
                        .setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
                holder.rightBtnText.setTextColor(Color.parseColor(cn.pelderix.meetoftuhao.StringDecoder.decode("" )));
                holder.rightBtnIcon.setVisibility(View.VISIBLE);
                if (AgoraCallHelper.ensurePluginReady() && MyApplication.hasPositiveCount()) {
                    holder.rightBtnText.setText(cn.pelderix.meetoftuhao.StringDecoder.decode("" ));
                    holder.rightBtnIcon.setImageResource(R.drawable.icon_voice_commun);
                    rightAction = 41;
                } else {
                    holder.rightBtnText.setText(cn.pelderix.meetoftuhao.StringDecoder.decode("" ));
                    holder.rightBtnIcon.setImageResource(R.drawable.icon_greet_yellow);
                    rightAction = 34;
                }
            }
            // Sends rightAction with the right cell's list index, which is 3 * position + 2.
            holder.rightBtnLl.setOnClickListener(new ItemClickListener(
                    rightAction, itemPosition, 0, rightUser));
        }
        // The same row view is returned whether it was inflated or recycled. By now the left cell
        // has been rebound, and the other two cells have been rebound or had their button layout
        // hidden.
        return convertView;
    }


    @Override
    public String getKeyPrefix() {
        // The key prefix comes from the page list itself, so every row uses whatever prefix that
        // list holds.
        return getPageList().keyPrefix;
    }

    @Override
    public String getFilterKey() {
        // Returns the same decoded string on every call; it does not depend on the list or its
        // users.
        return cn.pelderix.meetoftuhao.StringDecoder.decode("" );
    }

    @Override
    public String getItemKey(User vu) {
        // Each user is keyed by getUserId as text, so two entries with the same ID produce the
        // same key.
        return vu.getUserId() + "";
    }

    // forwards clicks to the handler as (what, position, 0, user) messages
    class ItemClickListener implements View.OnClickListener {

        /**
         * Becomes Message.what. The values used in this file are 35 for a cell tap, and 41, 32,
         * 33, 34 or 0 for a button.
         */
        int messageWhat = 0;
        User clickedUser;
        /**
         * Index of the user in the page list, not the row index; it is sent as Message.arg1.
         */
        int position;

        /**
         * arg2 of the sent Message is always 0, whatever is passed as extra.
         */
        public ItemClickListener(int messageWhat, int position, int extra,
                                 User user) {
            this.messageWhat = messageWhat;
            this.clickedUser = user;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // obtainMessage takes a Message from the handler's pool, and sendToTarget posts it to
            // that handler. The work therefore runs on the handler's thread after this click
            // returns.
            handler.obtainMessage(messageWhat, position, 0,
                    clickedUser).sendToTarget();
        }

    }

    /**
     * Caches every view of one three-cell row. The fields come in left, center and right trios, so
     * each cell's block in getView touches only its own trio.
     */
    public static class ViewHolder {
        public RelativeLayout leftItemRl, centerItemRl, rightItemRl;
        public SimpleDraweeView leftAvatar, centerAvatar, rightAvatar;
        public LinearLayout leftButtonsLl, centerButtonsLl, rightButtonsLl;
        public ImageView leftVipIcon, centerVipIcon, rightVipIcon;
        public ImageView leftOnlineIcon, centerOnlineIcon, rightOnlineIcon;
        public ImageView leftSexIcon, centerSexIcon, rightSexIcon;
        public TextView leftAgeText, centerAgeText, rightAgeText;
        public TextView leftDistanceText, centerDistanceText, rightDistanceText;
        /**
         * These private fields are still readable from getView because ViewHolder is nested in
         * this adapter class.
         */
        private LinearLayout leftBtnLl, rightBtnLl, centerBtnLl;
        private ImageView leftBtnIcon, rightBtnIcon, centerBtnIcon;
        private TextView leftBtnText, rightBtnText, centerBtnText;
    }
}
