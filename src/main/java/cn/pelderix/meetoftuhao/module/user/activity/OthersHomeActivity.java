/*
 * Shows another user's profile page and the actions a viewer can take on it: follow, block or
 * report, greet or chat, agree to a date, send gifts and start a paid voice call. onCreate reads
 * the target id from PrefsUtils, sends the profile request (code 111) and redirects to
 * MeHomeActivity when the id is the viewer's own. BaseActivity delivers every server reply to
 * onResult, which dispatches on the request code, updates the shared homeInfo and targetUser, and
 * calls refreshViews or updateBottomBar to redraw. Click handlers start further requests or open
 * other screens, and the RongIM callbacks send chat messages and update the say-hello button.
 * Flags collected in resultIntent are returned as the activity result when finish runs.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.chat.UserInfoDao;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.PublishDateActivity;
import cn.pelderix.meetoftuhao.module.date.view.DeductionDialogHolder;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayDialog;
import cn.pelderix.meetoftuhao.utils.ActionLogger;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.analytics.EventShortcuts;
import frame.image.ImageLoader;
import frame.listener.ThrottleClickListener;
import frame.upload.request.ApiResponse;
import frame.cache.Cache;
import frame.util.Logger;
import frame.cache.PrefsUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles every view registered in bindViews by switching on the view id. BaseActivity
 * routes network replies to onResult by request code: 110 and 331 for the voice call, 111 for the
 * profile, 112–117 for follow and blacklist actions, 118 for the greeting and 119 for agreeing to
 * a date.
 */
public class OthersHomeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private TextView locCityText;
    private TextView distanceText;
    private TextView timeText;

    private RelativeLayout moreRow;
    private TextView fansNoText;
    private LinearLayout fansLayout;
    private TextView followsNoText;
    private LinearLayout followsLayout;
    private TextView nicknameText;
    private ImageView vipImage;
    private TextView womanAgeText;
    private LinearLayout womanLayout;
    private TextView manAgeText;
    private LinearLayout manLayout;
    private TextView temperamentText;
    private RelativeLayout temperamentRow;
    private TextView constellationText;
    private ImageView attendImage;
    private TextView signatureText;

    //头像
    private SimpleDraweeView headImage;
    private TextView headAuditTv;


    //相册
    private ImageView picImg1;
    private ImageView picPlayImg1;
    private ImageView picImg2;
    private ImageView picPlayImg2;
    private ImageView picImg3;
    private ImageView picPlayImg3;
    private LinearLayout pictureWallLayout;//相册所在的布局可点击
    private RelativeLayout pictureWallPlaceholder;//相册为空时显示的布局

    private TextView userDataAuditTv;
    private TextView userIdText;
    private RelativeLayout userIdRow;
    private TextView maritalStatusText;
    private RelativeLayout maritalStatusRow;
    private TextView heightWeightText;
    private RelativeLayout heightWeightRow;
    private TextView occupationText;
    private RelativeLayout occupationRow;
    private TextView hometownText;
    private RelativeLayout hometownRow;
    private TextView interestText;
    private RelativeLayout interestRow;
    private TextView oftenText;
    private RelativeLayout oftenRow;

    private TextView dateNoText;
    private TextView themeText;
    private TextView payTypeText;//约会的支付方式
    private TextView datetimeText;
    private TextView addressText;
    private TextView dateTypeText;//约会的种类
    private LinearLayout datePlaceholderLayout;
    private RelativeLayout dateRow;

    private ImageView wantGoImage;
    private TextView wantThemText;
    private TextView wantAddressText;
    private LinearLayout wantGoLayout;

    private ImageView situationImage;
    private TextView situationContentText;
    private TextView situationTimeText;
    private LinearLayout dynamicLayout;

    private TextView giftNoText;
    private ImageView gift1Image;
    private ImageView gift2Image;
    private ImageView gift3Image;
    //为空时显示的布局
    private LinearLayout giftPlaceholderLayout;
    private RelativeLayout giftRow;//礼物所在的布局可点击

    private TextView detailText;
    private LinearLayout detailLayout;

    private ImageView sayHelloIcon;
    private TextView sayHelloText;
    private LinearLayout chatLayout;
    private ImageView chatIcon;//与语音通话入口一起显示或隐藏
    private LinearLayout voiceCallLayout;
    private LinearLayout sayHelloLayout;

    private RelativeLayout agreeBottomRow;
    private RelativeLayout dateDetailBottomRow;
    private LinearLayout agreeBottomLayout;

    /**
     * Starts as an empty PersonalHome so click handlers that dereference it before the profile
     * arrives do not hit null. Case 111 of onResult replaces it with the parsed response, and
     * later replies mutate this same object.
     */
    private PersonalHome homeInfo = new PersonalHome();
    /**
     * Read from PrefsUtils in onCreate and used as the subject of most requests. It may be null:
     * onCreate only skips the self-redirect in that case and still sends the profile request.
     */
    private Long targetUserId;
    /**
     * Stays null until the profile reply (code 111) sets it. refreshViews draws nothing while it
     * is null, so anything shown before the reply comes from the layout defaults.
     */
    private User targetUser;
    /**
     * Copied from targetUser.getLoginType() when the profile arrives and passed as an extra to
     * WantGoActivity.
     */
    private int targetGender;

    /**
     * Created in onCreate. Its only handled message, what == 33, opens MallActivity for the
     * current target.
     */
    private Handler messageHandler;

    private Cache < ConcurrentHashMap < String, Object > > chatCacheHolder = new Cache <> ();
    /**
     * Overwritten by the send-message callbacks with the conversation state that ChatMessageHelper
     * holds for the target user, or with a freshly built map when none exists.
     */
    private ConcurrentHashMap < String, Object > chatCacheMap;

    /**
     * Checked after a successful date agreement (code 119) to decide whether
     * ActionLogger.trackReplyEvents runs.
     */
    private boolean needStatsUpload = true;

    /**
     * Only read when it is non-null and showing: onResume refreshes it, and a successful agree
     * reply dismisses it.
     */
    private DeductionDialogHolder deductionDialog;
    /**
     * Amount the viewer would pay after the optional deduction is applied. It is reset to
     * totalDeductible on every dialog refresh. Example: total 100 with one unit of 10 selected
     * gives 90.
     */
    private long currentDeduction;
    /**
     * Full price parsed from homeInfo.getPriceText() as a whole number.
     */
    private long totalDeductible;
    /**
     * Size of the single optional deduction, computed by CommonUtils.computeLimit from the same
     * price text.
     */
    private long deductiblePerUnit;
    /**
     * Deduction actually chosen: 0 when the checkbox tag selects no deduction, deductiblePerUnit
     * when it selects one.
     */
    private long selectedDeduction;

    //声网
    private Agora agoraInfo;

    //计算dp，用于适配
    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before the login check, so even the redirect path briefly owns a
        // content view. bindViews, which runs later, depends on these ids existing.
        setContentView(R.layout.yh_user_others_home);
        // Every later step reads MyApplication.currentUser, so a logged-out viewer is sent to
        // login with this class as the destination and this instance closes at once.
        if (MyApplication.currentUser == null) {
            //跳转到登陆界面
            ActivityNavigator.startActivityOrLogin(getActivity2(), OthersHomeActivity.class);
            finish();
            return;
        }

        //从文件中获得userId
        targetUserId = PrefsUtils.getLong(StringDecoder.decode(""));
        // Viewing your own id is redirected to the self-profile screen. The comparison uses
        // longValue() because comparing two Long objects with == would test identity, not value.
        if (targetUserId != null && MyApplication.currentUser.getUserId().longValue() == targetUserId.longValue()) {
            openActivity(MeHomeActivity.class);
            finish();
            return;
        }

        // Handler is created on the main thread in onCreate, so its messages run on the UI thread.
        messageHandler = new MessageHandler();

        // Views must be bound before the request is sent and before refreshViews, because both the
        // response handler and the redraw write to these fields.
        bindViews();
        showLoadingDialog(null);
        //数值请求
        RequestFactory.idOnlyRequest(targetUserId).execute(getActivity2(), 111, StringDecoder.decode("") + MyApplication.getCacheKeySuffix());

        //刷新视图
        refreshViews();

        EventShortcuts.logEvent05();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
        //刷新约会扣费弹窗
        if (deductionDialog != null && deductionDialog.isShowing()) {
            refreshDeductionDialog();
        }
    }

    //从送礼页面返回后合并新送出的礼物并刷新视图
    @Override
    protected void onRestart() {
        // Merges gifts only when the goods list is non-empty and was collected for this same
        // target, which the gift click and MessageHandler record in MyApplication.previousUser.
        // Otherwise nothing changes.
        super.onRestart();
        if (homeInfo != null && MyApplication.goodsList != null && MyApplication.goodsList.size() > 0 && MyApplication.previousUser != null && targetUserId != null && targetUserId.longValue() == MyApplication.previousUser.getUserId().longValue()) {
            List < String > list = new ArrayList <> ();

            // Walks goodsList from its last element to its first, so the newest gifts lead the
            // list. Example: goods [a, b] and existing photo URLs [x] give [b, a, x].
            for (int i = 0; i < MyApplication.goodsList.size(); i++) {
                list.add(MyApplication.goodsList.get(MyApplication.goodsList.size() - 1 - i).getRegisterTime());
            }
            // Existing gift images follow the new ones. Only the first three entries are displayed
            // later by refreshViews.
            if (homeInfo.getPhotoUrls() != null && homeInfo.getPhotoUrls().length > 0) {
                for (int i = 0; i < homeInfo.getPhotoUrls().length; i++) {
                    list.add(homeInfo.getPhotoUrls()[i]);
                }
            }
            String[] photoUrls = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                photoUrls[i] = list.get(i);
            }
            homeInfo.setPhotoUrls(photoUrls);
            // The count grows by the number of goods merged, independent of how many images the
            // display can show.
            homeInfo.setGiftCount(homeInfo.getGiftCount() + MyApplication.goodsList.size());
            // Clearing both globals makes the merge run once per visit to the gift screen. A
            // second onRestart without new gifts leaves the page untouched.
            MyApplication.previousUser = null;
            MyApplication.goodsList = new Vector <> ();
            refreshViews();
        }
    }

    /**
     * Builds the "more" popup on demand from the current homeInfo. Its label and click action
     * depend on getBlockState(), so it must only be opened after the profile has loaded, which
     * onClick checks.
     */
    private PopupWindow createMorePopup() {
        View layout = LayoutInflater.from(getActivity2()).inflate(R.layout.yh_user_othershome_pop, null, false);
        // The final true makes the popup focusable, so it receives key events and touches outside
        // it.
        final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout blacklistLay = (LinearLayout) layout.findViewById(R.id.user_othershome_pop_block_ll);
        LinearLayout reportLay = (LinearLayout) layout.findViewById(R.id.user_othershome_pop_report_ll);
        TextView blacklistTx = (TextView) layout.findViewById(R.id.user_othershome_pop_block_tx);

        // Block state 0 shows the add-to-blacklist label and any other value shows the remove
        // label. The click handler below branches on the same test.
        if (homeInfo.getBlockState() == 0) {
            blacklistTx.setText(StringDecoder.decode(""));
        }else {
            blacklistTx.setText(StringDecoder.decode(""));
        }

        // A non-null background is what lets a focusable PopupWindow close on an outside touch or
        // back press on older Android versions.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        //加入或移出黑名单
        blacklistLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the request so it does not stay over the loading
                // dialog.
                popup.dismiss();
                // State 0 sends request 115, whose success sets the state to 1. Any other state
                // sends 116, whose success resets it to 0, so the next popup shows the opposite
                // action.
                if (homeInfo.getBlockState() == 0) {
                    showLoadingDialog(StringDecoder.decode(""));
                    RequestFactory.zeroStateRequest(targetUserId).execute(getActivity2(), 115, StringDecoder.decode(""));
                }else {
                    showLoadingDialog(StringDecoder.decode(""));
                    RequestFactory.oneStateRequest(targetUserId).execute(getActivity2(), 116, StringDecoder.decode(""));
                }
            }
        });
        //举报
        reportLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                showLoadingDialog(StringDecoder.decode(""));
                // Request code 117 routes the reply to the report branch of onResult, which only
                // shows a toast.
                RequestFactory.removeRequest(targetUserId).execute(getActivity2(), 117, StringDecoder.decode(""));
            }
        });
        return popup;
    }

    /**
     * Looks up every view, registers this activity as click listener, sizes the photo row and
     * applies the global gift-hiding switch. It must run after setContentView and before anything
     * writes to the view fields.
     */
    private void bindViews() {
        backLayout = (LinearLayout) findViewById(R.id.user_others_home_back_ly);

        locCityText = (TextView) findViewById(R.id.user_others_home_loc_city_tx);
        distanceText = (TextView) findViewById(R.id.user_others_home_distance_tx);
        timeText = (TextView) findViewById(R.id.user_others_home_time_tx);

        moreRow = (RelativeLayout) findViewById(R.id.user_others_home_top_main_more_img_rl);
        fansNoText = (TextView) findViewById(R.id.user_others_home_fans_no_tx);
        fansLayout = (LinearLayout) findViewById(R.id.user_others_home_fans_ly);
        followsNoText = (TextView) findViewById(R.id.user_others_home_follows_no_tx);
        followsLayout = (LinearLayout) findViewById(R.id.user_others_home_follows_ly);
        nicknameText = (TextView) findViewById(R.id.user_others_home_nickname_tx);

        vipImage = (ImageView) findViewById(R.id.user_others_home_vip_img);
        womanAgeText = (TextView) findViewById(R.id.user_others_home_woman_age_tx);
        womanLayout = (LinearLayout) findViewById(R.id.user_others_home_woman_ly);
        manAgeText = (TextView) findViewById(R.id.user_others_home_man_age_tx);
        manLayout = (LinearLayout) findViewById(R.id.user_others_home_man_ly);
        temperamentText = (TextView) findViewById(R.id.user_others_home_temperament_tx);
        temperamentRow = (RelativeLayout) findViewById(R.id.user_others_home_temperament_rl);
        constellationText = (TextView) findViewById(R.id.user_others_home_constellation_tx);
        attendImage = (ImageView) findViewById(R.id.user_others_home_attend_img);
        signatureText = (TextView) findViewById(R.id.user_others_home_signature_tx);

        headImage = (SimpleDraweeView) findViewById(R.id.user_others_home_personal_detail_head_iv);
        headAuditTv = (TextView) findViewById(R.id.user_others_home_personal_detail_head_audit_tv);

        picImg1 = (ImageView) findViewById(R.id.user_others_home_pic_img1);
        picPlayImg1 = (ImageView) findViewById(R.id.user_others_home_pic_play_img1);
        picImg2 = (ImageView) findViewById(R.id.user_others_home_pic_img2);
        picPlayImg2 = (ImageView) findViewById(R.id.user_others_home_pic_play_img2);
        picImg3 = (ImageView) findViewById(R.id.user_others_home_pic_img3);
        picPlayImg3 = (ImageView) findViewById(R.id.user_others_home_pic_play_img3);
        pictureWallLayout = (LinearLayout) findViewById(R.id.user_others_home_personal_picture_wall_ll);
        pictureWallPlaceholder = (RelativeLayout) findViewById(R.id.user_others_home_picture_wall_pt_rl);

        userDataAuditTv = (TextView) findViewById(R.id.user_others_home_user_data_audit_tv);
        userIdText = (TextView) findViewById(R.id.user_others_home_user_id_tx);
        userIdRow = (RelativeLayout) findViewById(R.id.user_others_home_user_id_rl);
        maritalStatusText = (TextView) findViewById(R.id.user_others_home_marital_status_text);
        maritalStatusRow = (RelativeLayout) findViewById(R.id.user_others_home_marital_status_rl);
        heightWeightText = (TextView) findViewById(R.id.user_others_home_height_weight_text);
        heightWeightRow = (RelativeLayout) findViewById(R.id.user_others_home_height_weight_rl);
        occupationText = (TextView) findViewById(R.id.user_others_home_occupation_text);
        occupationRow = (RelativeLayout) findViewById(R.id.user_others_home_occupation_rl);
        hometownText = (TextView) findViewById(R.id.user_others_home_hometown_text);
        hometownRow = (RelativeLayout) findViewById(R.id.user_others_home_hometown_rl);
        interestText = (TextView) findViewById(R.id.user_others_home_interest_text);
        interestRow = (RelativeLayout) findViewById(R.id.user_others_home_interest_rl);
        oftenText = (TextView) findViewById(R.id.user_others_home_often_text);
        oftenRow = (RelativeLayout) findViewById(R.id.user_others_home_often_rl);

        dateNoText = (TextView) findViewById(R.id.user_others_home_date_no_tx);
        themeText = (TextView) findViewById(R.id.user_others_home_theme_tx);
        payTypeText = (TextView) findViewById(R.id.user_others_home_pay_type_tx);
        datetimeText = (TextView) findViewById(R.id.user_others_home_datetime_tx);
        addressText = (TextView) findViewById(R.id.user_others_home_address_tx);
        dateTypeText = (TextView) findViewById(R.id.user_others_home_date_type_tx);
        datePlaceholderLayout = (LinearLayout) findViewById(R.id.user_others_home_date_pt_ly);
        dateRow = (RelativeLayout) findViewById(R.id.user_others_home_date_rl);

        wantGoImage = (ImageView) findViewById(R.id.user_others_home_want_go_img);
        wantThemText = (TextView) findViewById(R.id.user_others_home_want_them_tx);
        wantAddressText = (TextView) findViewById(R.id.user_others_home_want_address_tx);
        wantGoLayout = (LinearLayout) findViewById(R.id.user_others_home_want_go_ll);

        situationImage = (ImageView) findViewById(R.id.user_others_home_situation_img);
        situationContentText = (TextView) findViewById(R.id.user_others_home_situation_content_tx);
        situationTimeText = (TextView) findViewById(R.id.user_others_home_situation_time_tx);
        dynamicLayout = (LinearLayout) findViewById(R.id.user_others_home_dynamic_ly);

        giftNoText = (TextView) findViewById(R.id.user_others_home_gift_no_tx);
        gift1Image = (ImageView) findViewById(R.id.user_others_home_gift1_img);
        gift2Image = (ImageView) findViewById(R.id.user_others_home_gift2_img);
        gift3Image = (ImageView) findViewById(R.id.user_others_home_gift3_img);
        giftPlaceholderLayout = (LinearLayout) findViewById(R.id.user_others_home_gift_pt_ly);
        giftRow = (RelativeLayout) findViewById(R.id.user_others_home_personal_gift_rl);//礼物所在的布局可点击

        detailText = (TextView) findViewById(R.id.user_others_home_detail_tx);
        detailLayout = (LinearLayout) findViewById(R.id.user_others_home_detail_ly);

        sayHelloIcon = (ImageView) findViewById(R.id.user_others_home_chat_say_hello_iv);
        sayHelloText = (TextView) findViewById(R.id.user_others_home_chat_say_hello_tv);
        chatLayout = (LinearLayout) findViewById(R.id.user_others_home_chat_ly);
        chatIcon = (ImageView) findViewById(R.id.user_others_home_chat_iv);
        voiceCallLayout = (LinearLayout) findViewById(R.id.user_others_home_chat_voice_call_ll);
        sayHelloLayout = (LinearLayout) findViewById(R.id.user_others_home_chat_say_hello_ly);

        agreeBottomRow = (RelativeLayout) findViewById(R.id.user_others_home_personal_buttom_agreeAm_rl);
        dateDetailBottomRow = (RelativeLayout) findViewById(R.id.user_others_home_personal_buttom_date_detail_rl);
        agreeBottomLayout = (LinearLayout) findViewById(R.id.user_others_home_personal_buttom_agreeAm_main_ll);

        headImage.setOnClickListener(this);

        backLayout.setOnClickListener(this);
        moreRow.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        followsLayout.setOnClickListener(this);
        attendImage.setOnClickListener(this);

        pictureWallLayout.setOnClickListener(this);

        dateRow.setOnClickListener(this);

        wantGoLayout.setOnClickListener(this);

        dynamicLayout.setOnClickListener(this);

        giftRow.setOnClickListener(this);

        detailLayout.setOnClickListener(this);

        chatLayout.setOnClickListener(this);
        //防止语音通话入口被连续点击
        voiceCallLayout.setOnClickListener(new ThrottleClickListener(this, 1000));
        sayHelloLayout.setOnClickListener(this);

        agreeBottomRow.setOnClickListener(this);
        dateDetailBottomRow.setOnClickListener(this);
        //相册每张图的边长
        int space = dpToPx(OthersHomeActivity.this, 94);
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int recentPicWidthAndHeight = (screenWidth - space) / 3;
        // The placeholder gets the same height so the section does not jump when photos replace
        // it.
        pictureWallLayout.getLayoutParams().height = recentPicWidthAndHeight;
        pictureWallPlaceholder.getLayoutParams().height = recentPicWidthAndHeight;

        // The gift row starts visible or hidden according to MyApplication.isGiftHidden().
        // refreshViews applies the same switch again when the profile arrives.
        if(!MyApplication.isGiftHidden()){
            giftRow.setVisibility(View.VISIBLE);
        }else{
            giftRow.setVisibility(View.GONE);
        }

    }

    //返回的结果
    Intent resultIntent = new Intent();

    /**
     * Shows a loading dialog and sends the date-agree request. The only shown callers pass code
     * 119 and null coordinates.
     */
    protected void sendDateRequest(String agreeCount, long targetId, Double latitude, Double longitude, int code) {
        showLoadingDialog(StringDecoder.decode(""));
        RequestFactory.locationRequest(agreeCount, targetId, latitude, longitude).execute(getActivity2(), code, StringDecoder.decode(""));
    }

    /**
     * Recomputes the dialog's figures from the current price and re-applies the checkbox state. It
     * needs deductionDialog to be non-null, and the price text must parse as a number, or
     * Double.valueOf / Long.parseLong throw NumberFormatException.
     */
    private void refreshDeductionDialog() {
        deductiblePerUnit = CommonUtils.computeLimit(Double.valueOf(homeInfo.getPriceText()));
        totalDeductible = Long.parseLong(CommonUtils.formatNumber(homeInfo.getPriceText()));
        // The reply hint is filled with ten units and one unit. Example: a unit of 5 gives the
        // values "50" and "5".
        deductionDialog.replyDeductibleText.setText(CommonUtils.formatString(getActivity2(), new String[] {
            "" + deductiblePerUnit * 10,
            "" + deductiblePerUnit
        }, R.string.reply_date_deductible_desc));
        // Reset to the full price before re-applying the selection. Otherwise the fall-through
        // branch of updateDeductionSelection would keep a stale amount from an earlier price.
        currentDeduction = totalDeductible;
        deductionDialog.agreeNumText.setText(CommonUtils.formatString(getActivity2(), new String[] {
            "" + totalDeductible
        }, R.string.agree_date_novip_num));
        // The checkbox image's tag records which deduction option is selected, so passing it back
        // re-applies that choice to the new numbers.
        updateDeductionSelection(deductionDialog.boxImage.getTag());
    }

    /**
     * Sets currentDeduction from the checkbox tag, then compares the viewer's balance with it. The
     * labeled block with break works like a switch. A tag that is not a String throws
     * ClassCastException, while a null tag falls to the last branch, because TextUtils.equals
     * accepts null.
     */
    private void updateDeductionSelection(Object selection) {
        case_selection: {
            String str = (String) selection;
            if (TextUtils.equals(str, StringDecoder.decode(""))) {
                currentDeduction = totalDeductible;
                selectedDeduction = 0;
                deductionDialog.boxImage.setImageResource(R.drawable.deduction_box);
                deductionDialog.amountText.setText(currentDeduction + StringDecoder.decode(""));
                break case_selection;
            } else if (TextUtils.equals(str, StringDecoder.decode(""))) {
                // Selecting the deduction lowers the payable amount by exactly one unit. Example:
                // total 100 and unit 10 give currentDeduction 90 and selectedDeduction 10.
                currentDeduction = totalDeductible - deductiblePerUnit;
                selectedDeduction = deductiblePerUnit;
                deductionDialog.boxImage.setImageResource(R.drawable.deduction_box_selct);
                deductionDialog.amountText.setText(currentDeduction + StringDecoder.decode(""));
                break case_selection;
            } else {
                // An unrecognised tag leaves currentDeduction and selectedDeduction as they were
                // and only redraws the amount.
                deductionDialog.amountText.setText(currentDeduction + StringDecoder.decode(""));
                break case_selection;
            }
        }
        // The viewer's balance comes from currentUser.getLatitude(), formatted and parsed to a
        // whole number. Example: balance 95 against 100 shows the insufficient notice, while 95
        // against 90 after the deduction hides it.
        long availableBalance = Long.parseLong(CommonUtils.formatNumber(MyApplication.currentUser.getLatitude().doubleValue()));
        long required = currentDeduction;
        if (availableBalance >= required) {
            deductionDialog.insufficientView.setVisibility(View.GONE);
            // The confirm button's text and tag are switched together so its click handler can
            // read the tag to tell the pay case from the insufficient case.
            deductionDialog.confirmButton.setText(StringDecoder.decode(""));
            deductionDialog.confirmButton.setTag(StringDecoder.decode(""));
            return;
        } else {
            deductionDialog.insufficientView.setVisibility(View.VISIBLE);
            deductionDialog.confirmButton.setText(StringDecoder.decode(""));
            deductionDialog.confirmButton.setTag(StringDecoder.decode(""));
            return;
        }
    }

    @Override
    public void onResult(ApiResponse response, int requestCode) {
        // super.onResult runs first and the progress dialog is closed for every code, so no branch
        // below has to dismiss it, although 331 does so again.
        super.onResult(response, requestCode);
        dismissProgress();
        final JSONObject resp = response.getJson();
        //接口返回是否成功
        int ret = resp.optInt(StringDecoder.decode(""));
        switch (requestCode) {
            case 110://获取声网信息
                //成功
                if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
                    // The Agora info comes back from the re-fetch that case 331 triggers when the
                    // call request fails. Only its uid is logged here.
                    agoraInfo = JsonBeanParser.parseAgoraWithId(response.getJson());
                    int uid = agoraInfo.getUid();
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + uid);
                }
                break;
            case 111:
                if (ret == 0) {
                    //解析Json中的数据
                    final JSONObject messageStructureToParse = resp;
                    homeInfo = JsonBeanParser.parsePersonalHome(messageStructureToParse);
                    targetUser = homeInfo.getUserInfo();

                    // When both the viewer and the target report login type 1, the profile is not
                    // shown: a toast appears and the page closes before anything is stored or
                    // drawn.
                    if (MyApplication.currentUser.getLoginType().intValue() == 1 && targetUser.getLoginType().intValue() == 1) {
                        showToast2(StringDecoder.decode(""));
                        finish();
                        return;
                    }

                    // Registers the target's id, getIntro() value and getJob() URI with
                    // UserInfoDao, the same three values the say-hello click caches before opening
                    // a chat.
                    UserInfoDao.insertOrUpdateUser(new UserInfo("" + targetUserId, targetUser.getIntro(), Uri.parse(targetUser.getJob())));

                    targetGender = targetUser.getLoginType();

                    // The stats object is optional. Without it, agree and pending counts keep
                    // whatever parsePersonalHome set.
                    JSONObject statsData = messageStructureToParse.optJSONObject(StringDecoder.decode(""));
                    if (statsData != null) {
                        homeInfo.setAgreeCount(statsData.optInt(StringDecoder.decode("")));
                        homeInfo.setPendingCount(statsData.optInt(StringDecoder.decode("")));
                    }
                    //调整底部布局
                    updateBottomBar(homeInfo.getAgreeCount());
                    refreshViews();
                } else {
                    showToast2(response.getJson().optString(StringDecoder.decode("")));
                }
                break;
            case 112:
                if (ret == 0) {
                    showToast2(StringDecoder.decode(""));
                }else {
                    showToast2(response.getJson().optString(StringDecoder.decode("")));
                }
                break;
            case 113:
                //关注
                if (ret == 0) {
                    // Following bumps the fan count locally by one instead of reloading the
                    // profile, then redraws and sets the followed image directly.
                    homeInfo.setRelationState(1);
                    targetUser.setFansCount(targetUser.getFansCount() + 1);
                    refreshViews();
                    showToast2(StringDecoder.decode(""));
                    attendImage.setImageResource(R.drawable.profile_btn_attended);
                }else {
                    showToast2(response.getJson().optString(StringDecoder.decode("")));
                }
                break;
            case 114:
                //取消关注
                if (ret == 0) {
                    homeInfo.setRelationState(0);
                    // Mirrors the follow case: the fan count drops by one and the image returns to
                    // the not-followed state.
                    targetUser.setFansCount(targetUser.getFansCount() - 1);
                    refreshViews();
                    showToast2(StringDecoder.decode(""));
                    attendImage.setImageResource(R.drawable.profile_btn_attend);
                }else {
                    showToast2(response.getJson().optString(StringDecoder.decode("")));
                }
                break;
            case 115:
                //加入黑名单
                if (ret == 0) {
                    homeInfo.setBlockState(1);
                    // The blacklist result is written into resultIntent and returned to the caller
                    // from finish.
                    resultIntent.putExtra(StringDecoder.decode(""), false);
                    showToast2(StringDecoder.decode(""));
                }else {
                    showToast2(response.getJson().optString(StringDecoder.decode("")));
                }
                break;
            case 116:
                //移出黑名单后重新设置state
                if (ret == 0) {
                    homeInfo.setBlockState(0);
                    resultIntent.putExtra(StringDecoder.decode(""), true);
                    showToast2(StringDecoder.decode(""));
                } else {
                    showToast2(response.getJson().optString(StringDecoder.decode("")));
                }
                break;
            case 117:
                //举报
                if (ret == 0) {
                    showToast2(StringDecoder.decode(""));
                } else {
                    showToast2(response.getJson().optString(StringDecoder.decode("")));
                }
                break;
            case 118:
                if (ret == 0) {
                    // A sent greeting flags resultIntent, and setting age group 0 makes
                    // updateSayHelloState use its first branch from now on. The greeting text
                    // returned by the server is then sent over RongIM.
                    resultIntent.putExtra(StringDecoder.decode(""), true);
                    targetUser.setAgeGroup(0);
                    sendGreetMessage(JsonBeanParser.parseGreet(response.getJson()));
                    EventShortcuts.logEvent44();
                }else {
                    showToast2(response.getJson().optString(StringDecoder.decode("")));
                }
                break;
            case 119:
                //同意约会
                final JSONObject json = response.getJson();
                final int error = json.optInt(StringDecoder.decode(""));
                if (error == 0) {
                    showToast2(StringDecoder.decode(""));
                    //同意成功后待回复清空
                    homeInfo.setPendingCount(0L);
                    homeInfo.setAgreeCount(0L);
                    homeInfo.setPendingAmount(0.0D);
                    updateBottomBar(0);
                    if (deductionDialog != null && deductionDialog.isShowing()) {
                        deductionDialog.dismiss();
                    }
                    // A daily limit of -1 is treated as unlimited, matching the agree click, so
                    // usage is only counted when a real limit exists. Example: limit 3 with 2 used
                    // becomes 3, and the next agree click opens VipActivity.
                    if (MyApplication.userDataConfig.getDailyLimit() != -1) {
                        MyApplication.userDataConfig.setDailyUsed(MyApplication.userDataConfig.getDailyUsed() + 1);
                    }
                    if (needStatsUpload) {
                        ActionLogger.trackReplyEvents();
                    }
                    // Both coordinates returned by the agree call are passed to
                    // MyApplication.updateLocation before the confirmation chat message is sent.
                    MyApplication.updateLocation(Double.valueOf(json.optDouble(StringDecoder.decode(""))), Double.valueOf(json.optDouble(StringDecoder.decode(""))));
                    sendAgreeMessage();
                }else {
                    showToast2(json.optString(StringDecoder.decode("")));
                }
                break;
            case 331:
                dismissProgress();
                final JSONObject agoraJson = response.getJson();
                int res = agoraJson.optInt(StringDecoder.decode(""));
                //未有错误
                if (res == 0) {
                    //返回成功
                    if (agoraJson.optInt(StringDecoder.decode("")) == 1) {
                        EventShortcuts.logEvent27();
                        //解析声网的信息
                        agoraInfo = JsonBeanParser.parseAgora(response.getJson());
                        // A reply whose channel name equals its token is rejected with a toast.
                        // The early return also skips the location update below.
                        if (TextUtils.equals(agoraInfo.getChannelName(), agoraInfo.getToken())) {
                            showToast2(StringDecoder.decode(""));
                            return;
                        }
                        targetUser.setAuthState(1);
                        // Opens the call screen with the target user, the Agora info and a false
                        // flag, using request code 1002 for its result. The auth state is set to 1
                        // first.
                        openActivityWithFourExtras(ChatSingleCallActivity.class, StringDecoder.decode(""), targetUser, StringDecoder.decode(""), agoraInfo, StringDecoder.decode(""), false, StringDecoder.decode(""), 1002);
                    }else {
                        EventShortcuts.logEvent28();
                        String msg = agoraJson.optString(StringDecoder.decode(""));
                        // Falls back to a built-in message when the server sends none, so the
                        // toast is never blank.
                        if (TextUtils.isEmpty(msg)) {
                            msg = StringDecoder.decode("");
                        }
                        showToast2(msg);
                    }
                    // Only the longitude slot is updated here, and only when the reply carries
                    // that key; the latitude is passed as null.
                    if (!agoraJson.isNull(StringDecoder.decode(""))) {
                        double longitude = agoraJson.optDouble(StringDecoder.decode(""));
                        MyApplication.updateLocation(null, (double) longitude);
                    }
                }else {
                    //失败时重新获取声网信息
                    int type = 2;
                    int category = 4;
                    int offset = 0;
                    int limit = 0;
                    long lastId = System.currentTimeMillis();
                    showToast2(StringDecoder.decode(""));
                    RequestFactory.orderStatusRequest(type, category, lastId, offset, limit).execute(getActivity2(), 110, StringDecoder.decode(""));
                }
                break;

        }
    }

    //同意约会后给对方发送一条消息并更新本地会话状态
    protected void sendAgreeMessage() {
        TextMessage textMsg = TextMessage.obtain(StringDecoder.decode(""));
        textMsg.setExtra(buildMessageExtra());
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + targetUser.getUserId().longValue(), textMsg, null, null, new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer messageId) {
                handleSent(messageId);
            }

            private void handleSent(Integer messageId) {
                // A preference flag is set and the stored conversation state is checked. One of
                // two stored values saves the state without the decoded second argument, and any
                // other value, including a missing map, saves it with that argument.
                PrefsUtils.putBoolean(StringDecoder.decode(""), true);
                chatCacheMap = ChatMessageHelper.getConversationState("" + targetUser.getUserId().longValue());
                String localSearch = chatCacheMap == null ? null : (String)chatCacheMap.get(StringDecoder.decode(""));
                if (TextUtils.equals(localSearch, StringDecoder.decode("")) || TextUtils.equals(localSearch, StringDecoder.decode(""))) {
                    ChatMessageHelper.saveConversationState("" + targetUser.getUserId().longValue(), null, null, null, null, "" + targetUser.getLoginType().intValue(), false, true, null);
                }else {
                    ChatMessageHelper.saveConversationState("" + targetUser.getUserId().longValue(), StringDecoder.decode(""), null, null, null, "" + targetUser.getLoginType().intValue(), false, true, null);
                }
            }

            @Override
            public void onError(Integer messageId, RongIMClient.ErrorCode e) {
            }
        }, null);
    }

    /**
     * Builds the JSON extra attached to the agree message: a fixed key/value pair plus
     * homeInfo.getTargetId() as a string. If put throws JSONException, the trace is printed and
     * whatever was already added is returned.
     */
    private String buildMessageExtra() {
        JSONObject extra = new JSONObject();
        try {
            extra.put(StringDecoder.decode(""), StringDecoder.decode(""));
            extra.put(StringDecoder.decode(""), "" + homeInfo.getTargetId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extra.toString();
    }

    /**
     * Switches the bottom bar between the agree-date layout and the normal chat layout. Example:
     * agreeCount 2 hides chat and shows agree; 0 shows chat and say-hello.
     */
    private void updateBottomBar(long agreeCount) {
        if (agreeCount > 0) {
            chatLayout.setVisibility(View.GONE);
            agreeBottomLayout.setVisibility(View.VISIBLE);
        }else {
            chatLayout.setVisibility(View.VISIBLE);
            sayHelloLayout.setVisibility(View.VISIBLE);
            // The voice-call entry and chat icon appear only when the call plugin is ready and
            // MyApplication.hasPositiveCount() holds, and they are shown or hidden together.
            if (AgoraCallHelper.ensurePluginReady() && MyApplication.hasPositiveCount()) {
                voiceCallLayout.setVisibility(View.VISIBLE);
                chatIcon.setVisibility(View.VISIBLE);
            }else {
                voiceCallLayout.setVisibility(View.GONE);
                chatIcon.setVisibility(View.GONE);
            }
            agreeBottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * prepare() must run before the count, text and extra are read, since all three come from the
     * same Greet. The count is captured as final so the asynchronous callback can store it.
     */
    protected void sendGreetMessage(Greet greet) {
        greet.prepare();
        final Integer expiry = greet.getCount();
        TextMessage textMsg = TextMessage.obtain(greet.getText());
        textMsg.setExtra(greet.getExtra());
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + targetUser.getUserId().longValue(), textMsg, null, null, new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer messageId) {
                handleSent(messageId);
            }

            private void handleSent(Integer messageId) {
                PrefsUtils.putBoolean(StringDecoder.decode(""), true);
                chatCacheMap = ChatMessageHelper.getConversationState("" + targetUser.getUserId().longValue());
                // With no stored state for this conversation, a new five-entry map is built and
                // stored. Otherwise the existing state is updated with the same count, flag,
                // education and login-type values.
                if (chatCacheMap == null) {
                    chatCacheMap = new ConcurrentHashMap <String, Object> ();
                    chatCacheMap.put(StringDecoder.decode(""), targetUser.getEducation() == null ? StringDecoder.decode("") : "" + targetUser.getEducation().intValue());
                    chatCacheMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    chatCacheMap.put(StringDecoder.decode(""), expiry == null ? StringDecoder.decode("") : "" + expiry.intValue());
                    chatCacheMap.put(StringDecoder.decode(""), true);
                    chatCacheMap.put(StringDecoder.decode(""), targetUser.getLoginType() == null ? StringDecoder.decode("") : ("" + targetUser.getLoginType().intValue()));
                    ChatMessageHelper.putConversationState("" + targetUser.getUserId().longValue(), chatCacheMap);
                }else {
                    ChatMessageHelper.saveConversationState("" + targetUser.getUserId().longValue(), null, expiry == null ? StringDecoder.decode("") : ("" + expiry.intValue()), true, targetUser.getEducation() == null ? StringDecoder.decode("") : ("" + targetUser.getEducation().intValue()), targetUser.getLoginType() == null ? StringDecoder.decode("") : ("" + targetUser.getLoginType().intValue()), null, null, null);
                }
                // Marks the conversation with value 1 before the last two messages are fetched.
                ChatMessageHelper.setConversationDefault("" + targetUser.getUserId().longValue(), 1);
                RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "" + targetUser.getUserId().longValue(), 2, new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        handleLatest(messages);
                    }

                    /**
                     * 检测对话中消息的数量
                     */
                    private void handleLatest(List<Message> messages) {
                        boolean res = true;
                        //会话中不超过一条消息
                        if (messages == null || messages.size() <= 1) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //移除对话
                                    RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, "" + targetUser.getUserId().longValue(), null);
                                }
                            });
                            res = false;
                        }
                        //更新打招呼按钮的状态
                        updateSayHelloState(res);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode arg0) {
                        // If the message lookup fails, the button falls back to its active state
                        // rather than disabling itself.
                        updateSayHelloState(true);
                    }
                });
            }

            @Override
            public void onError(Integer messageId, RongIMClient.ErrorCode e) {
                // Only a failed greeting send is reported to the viewer. A failed agree message in
                // sendAgreeMessage is not.
                showToast2(StringDecoder.decode(""));
            }
        }, null);
    }

    /**
     * Sends the greeting request (code 118) with the target's id, login type and age group. Its
     * reply sets age group 0 and sends the returned text as a chat message.
     */
    protected void sendDateInvite() {
        showLoadingDialog(null);
        RequestFactory.ticketRequest("" + targetUser.getUserId().longValue(), "" + targetUser.getLoginType().intValue(), targetUser.getAgeGroup().intValue()).execute(getActivity2(), 118, StringDecoder.decode(""));
    }

    void refreshViews() {
        // Returns without drawing until both the profile and the target user exist. It runs after
        // the profile reply, follow changes and gift merges, so every section below sets both its
        // visible and hidden states.
        if (homeInfo == null || targetUser == null) {
            return;
        }

        //预览头像
        headImage.setImageURI(CommonUtils.validOrEmpty(homeInfo.getUserInfo().getJob()));
        //头像审核状态
        headAuditTv.setVisibility(homeInfo.getHeadAuditState() == 1 ? View.VISIBLE : View.GONE);

        nicknameText.setText(homeInfo.getUserInfo().getIntro());

        //vip标签
        if ((homeInfo.getUserInfo().getVipLevel() != null) && (homeInfo.getUserInfo().getVipLevel() != 0)) {
            vipImage.setVisibility(View.VISIBLE);
            vipImage.setImageResource(R.drawable.vip_label_vip);
        }else {
            vipImage.setVisibility(View.GONE);
        }

        // Login type 0 shows the first badge layout and any other value the second, and the
        // getVipType() value is written into the badge that is visible.
        if (homeInfo.getUserInfo().getLoginType() == 0) {
            womanLayout.setVisibility(View.VISIBLE);
            manLayout.setVisibility(View.GONE);
            womanAgeText.setText("" + homeInfo.getUserInfo().getVipType());
        }else {
            womanLayout.setVisibility(View.GONE);
            manLayout.setVisibility(View.VISIBLE);
            manAgeText.setText("" + homeInfo.getUserInfo().getVipType());
        }
        //标签（性格、个性）
        if ((homeInfo.getUserInfo().getDistrictCode() != null) && (homeInfo.getUserInfo().getDistrictCode() != 0)) {
            temperamentRow.setVisibility(View.VISIBLE);
            temperamentRow.setBackgroundResource(R.drawable.x_yh_icon_sex_man_small_b);
            temperamentText.setText(MyApplication.labelsSecond[homeInfo.getUserInfo().getDistrictCode()]);
        }else {
            temperamentRow.setVisibility(View.GONE);
            temperamentText.setText("");
        }
        if (!TextUtils.isEmpty(homeInfo.getUserInfo().getProvince())) {
            constellationText.setText(MeHomeActivity.getConstellation(homeInfo.getUserInfo().getProvince()));
        }else {
            constellationText.setText("");
        }
        //是否已关注
        if ((homeInfo.getAttendState() != null) && (homeInfo.getAttendState() == 0)) {
            attendImage.setImageResource(R.drawable.profile_btn_attend);
        }else if ((homeInfo.getAttendState() != null) && (homeInfo.getAttendState() == 1)) {
            attendImage.setImageResource(R.drawable.profile_btn_attended);
        }
        //签名
        if (!TextUtils.isEmpty(homeInfo.getUserInfo().getSignature())) {
            signatureText.setText(homeInfo.getUserInfo().getSignature());
        }

        //基本信息审核状态
        userDataAuditTv.setVisibility(homeInfo.getDataAuditState() == 1 ? View.VISIBLE : View.GONE);

        userIdText.setText("" + targetUserId);
        userIdRow.setVisibility(View.VISIBLE);

        if (targetUser.getCityCode() != null) {
            maritalStatusRow.setVisibility(View.VISIBLE);
            // Codes 1 to 5 each pick a label, and any other value hides the row, the same as a
            // null code.
            switch (targetUser.getCityCode()) {
                case 1:
                    maritalStatusText.setText(StringDecoder.decode(""));
                    break;
                case 2:
                    maritalStatusText.setText(StringDecoder.decode(""));
                    break;
                case 3:
                    maritalStatusText.setText(StringDecoder.decode(""));
                    break;
                case 4:
                    maritalStatusText.setText(StringDecoder.decode(""));
                    break;
                case 5:
                    maritalStatusText.setText(StringDecoder.decode(""));
                    break;
                default:
                    maritalStatusRow.setVisibility(View.GONE);
                    break;
            }
        }else {
            maritalStatusRow.setVisibility(View.GONE);
        }
        // Height and weight are shown only when both exist. The text joins weight and height with
        // decoded separators around them.
        if ((targetUser.getWeight() != null) && (targetUser.getHeight() != null)) {
            heightWeightRow.setVisibility(View.VISIBLE);
            heightWeightText.setText(StringDecoder.decode("") + targetUser.getWeight() + StringDecoder.decode("") + targetUser.getHeight() + StringDecoder.decode(""));
        }else {
            heightWeightRow.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(targetUser.getBloodType())) {
            occupationRow.setVisibility(View.VISIBLE);
            occupationText.setText(targetUser.getBloodType());
        }else {
            occupationRow.setVisibility(View.GONE);
        }
        // The row needs both values and shows them joined by a decoded separator. Either one
        // missing hides it.
        if (!TextUtils.isEmpty(targetUser.getConstellation()) && !TextUtils.isEmpty(targetUser.getZodiac())) {
            hometownRow.setVisibility(View.VISIBLE);
            hometownText.setText(targetUser.getConstellation() + StringDecoder.decode("") + targetUser.getZodiac());
        }else {
            hometownRow.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(targetUser.getHobby())) {
            interestRow.setVisibility(View.VISIBLE);
            interestText.setText(targetUser.getHobby());
        }else {
            interestRow.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(targetUser.getTag())) {
            oftenRow.setVisibility(View.VISIBLE);
            oftenText.setText(targetUser.getTag());
        }else {
            oftenRow.setVisibility(View.GONE);
        }

        Integer dateCount = homeInfo.getDateCount();

        // A null count shows a decoded placeholder text instead of a number.
        dateNoText.setText(dateCount == null ? StringDecoder.decode("") : ("" + dateCount));
        // Date details are shown only when a date object exists and the count is positive.
        // Otherwise the placeholder covers this section.
        if (homeInfo.getDateInfo() != null && dateCount != null && dateCount > 0) {
            datePlaceholderLayout.setVisibility(View.GONE);
            themeText.setText(homeInfo.getDateInfo().getTheme());
            String date = DateUtils.formatWeekday(homeInfo.getDateInfo().getDateTime(), StringDecoder.decode(""), null);
            // Type codes 1–5 append a suffix to the weekday-formatted date, code 0 uses a separate
            // format with a second pattern, and any other code leaves the time text unchanged.
            if (homeInfo.getDateInfo().getDateTypeCode() == 1) {
                datetimeText.setText(date + StringDecoder.decode(""));
            }else if (homeInfo.getDateInfo().getDateTypeCode() == 2) {
                datetimeText.setText(date + StringDecoder.decode(""));
            }else if (homeInfo.getDateInfo().getDateTypeCode() == 3) {
                datetimeText.setText(date + StringDecoder.decode(""));
            }else if (homeInfo.getDateInfo().getDateTypeCode() == 4) {
                datetimeText.setText(date + StringDecoder.decode(""));
            }else if (homeInfo.getDateInfo().getDateTypeCode() == 5) {
                datetimeText.setText(date + StringDecoder.decode(""));
            }else if (homeInfo.getDateInfo().getDateTypeCode() == 0) {
                datetimeText.setText(DateUtils.formatWeekday(homeInfo.getDateInfo().getDateTime(), StringDecoder.decode(""), StringDecoder.decode("")));
            }
            addressText.setText(homeInfo.getDateInfo().getAddress());
            dateTypeText.setText(homeInfo.getDateInfo().getDateTypeName());
            // Pay types 0–2 have labels, and any other value keeps the previous text.
            switch (homeInfo.getDateInfo().getPayType()) {
                case 0:
                    payTypeText.setText(StringDecoder.decode(""));
                    break;
                case 1:
                    payTypeText.setText(StringDecoder.decode(""));
                    break;
                case 2:
                    payTypeText.setText(StringDecoder.decode(""));
                    break;
                default:
                    break;
            }
            ScreenInfo screen = MyApplication.deviceInfo;
            // The theme is capped at the screen width minus 180dp. Example: 1080 px at density 3
            // leaves 1080 − 540 = 540 px.
            themeText.setMaxWidth(screen.width - dpToPx(getActivity2(), 180));
        }else {
            datePlaceholderLayout.setVisibility(View.VISIBLE);
        }

        // For a non-zero gift count all three slots are hidden first, then one slot is shown per
        // image URL. Only indices 0–2 have a slot, so a fourth URL is skipped.
        if ((homeInfo.getGiftCount() != null) && (homeInfo.getGiftCount() != 0)) {
            if (!MyApplication.isGiftHidden()) {
                giftRow.setVisibility(View.VISIBLE);
            }else {
                giftRow.setVisibility(View.GONE);
            }
            giftPlaceholderLayout.setVisibility(View.GONE);
            giftNoText.setText("" + homeInfo.getGiftCount());
            gift1Image.setVisibility(View.GONE);
            gift2Image.setVisibility(View.GONE);
            gift3Image.setVisibility(View.GONE);
            for (int i = 0; homeInfo.getPhotoUrls() != null && i < homeInfo.getPhotoUrls().length; i++) {
                switch (i) {
                    case 0:
                        gift1Image.setVisibility(View.VISIBLE);
                        // The cache key is the URL with its index appended, so the same image in
                        // two slots gets separate cache entries.
                        new ImageLoader(homeInfo.getPhotoUrls()[0], homeInfo.getPhotoUrls()[0] + i, 1000).load(gift1Image, 200);
                        break;
                    case 1:
                        gift2Image.setVisibility(View.VISIBLE);
                        new ImageLoader(homeInfo.getPhotoUrls()[1], homeInfo.getPhotoUrls()[1] + i, 1000).load(gift2Image, 200);
                        break;
                    case 2:
                        gift3Image.setVisibility(View.VISIBLE);
                        new ImageLoader(homeInfo.getPhotoUrls()[2], homeInfo.getPhotoUrls()[2] + i, 1000).load(gift3Image, 200);
                        break;
                    default:
                        break;
                }
            }
        }else {
            // With no gifts, the row and its empty placeholder follow the gift-hiding switch
            // together, so a hidden feature shows neither.
            if (!MyApplication.isGiftHidden()) {
                giftRow.setVisibility(View.VISIBLE);
            }else {
                giftRow.setVisibility(View.GONE);

            }
            if (!MyApplication.isGiftHidden()) {
                giftPlaceholderLayout.setVisibility(View.VISIBLE);
            }else {
                giftPlaceholderLayout.setVisibility(View.GONE);
            }
        }

        if (homeInfo.getDynamic() == null) {
            dynamicLayout.setVisibility(View.GONE);
        }else {
            dynamicLayout.setVisibility(View.VISIBLE);
            if (homeInfo.getDynamic().getImageUrl() != null) {
                new ImageLoader(homeInfo.getDynamic().getImageUrl(), homeInfo.getDynamic().getImageUrl() + StringDecoder.decode(""), 1000).load(situationImage, 450);
            }
            // When replacement text exists, a decoded marker in the content is replaced with it.
            // Otherwise the content is shown as delivered.
            if (homeInfo.getDynamic().getReplaceText() != null) {
                situationContentText.setText(homeInfo.getDynamic().getContentText().replace(StringDecoder.decode(""), homeInfo.getDynamic().getReplaceText()));
            }else {
                situationContentText.setText(homeInfo.getDynamic().getContentText());
            }
            situationTimeText.setText(homeInfo.getDynamic().getTimeText());
        }

        if (homeInfo.getWantGo() != null) {
            wantGoLayout.setVisibility(View.VISIBLE);
            wantAddressText.setText(homeInfo.getWantGo().getAddress());
            wantThemText.setText(homeInfo.getWantGo().getTheme());
            new ImageLoader(homeInfo.getWantGo().getImageUrl(), Integer.valueOf(200)).load(wantGoImage, 450);
        }else {
            wantGoLayout.setVisibility(View.GONE);
        }

        if (targetUser != null && !TextUtils.isEmpty(targetUser.getTag())) {
            detailText.setText(StringDecoder.decode("") + targetUser.getTag());
        }else {
            detailText.setText("");
        }

        // Play icons and default backgrounds are reset first because this method runs repeatedly.
        // A picture removed since the last draw must not keep its icon.
        picPlayImg1.setVisibility(View.GONE);
        picPlayImg2.setVisibility(View.GONE);
        picPlayImg3.setVisibility(View.GONE);
        picImg1.setBackgroundResource(R.drawable.yh_icon_default_pic_middle);
        picImg2.setBackgroundResource(R.drawable.yh_icon_default_pic_middle);
        picImg3.setBackgroundResource(R.drawable.yh_icon_default_pic_middle);
        // The placeholder is hidden and all three slots are shown when any picture exists, even if
        // fewer than three, and only indices 0–2 are loaded.
        if (homeInfo.getPics() != null && homeInfo.getPics().size() > 0) {
            //图片列表不为空时显示图片，否则显示空白布局
            for (int i = 0; i < homeInfo.getPics().size(); i++) {
                pictureWallPlaceholder.setVisibility(View.GONE);
                picImg1.setVisibility(View.VISIBLE);
                picImg2.setVisibility(View.VISIBLE);
                picImg3.setVisibility(View.VISIBLE);
                switch (i) {
                    case 0:
                        new ImageLoader(homeInfo.getPics().get(0).getUrl(), homeInfo.getPics().get(i).getUrl() + "").load(picImg1, R.drawable.yh_icon_default_pic_middle, 200);
                        //视频标签
                        if (homeInfo.getPics().get(0).getVideoFlag() == 1) {
                            picPlayImg1.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        new ImageLoader(homeInfo.getPics().get(1).getUrl(), homeInfo.getPics().get(i).getUrl() + "").load(picImg2, R.drawable.yh_icon_default_pic_middle, 200);
                        if (homeInfo.getPics().get(1).getVideoFlag() == 1) {
                            picPlayImg2.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        new ImageLoader(homeInfo.getPics().get(2).getUrl(), homeInfo.getPics().get(i).getUrl() + "").load(picImg3, R.drawable.yh_icon_default_pic_middle, 200);
                        if (homeInfo.getPics().get(2).getVideoFlag() == 1) {
                            picPlayImg3.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        }else {
            pictureWallPlaceholder.setVisibility(View.VISIBLE);
            picImg1.setVisibility(View.GONE);
            picImg2.setVisibility(View.GONE);
            picImg3.setVisibility(View.GONE);
        }

        if (targetUser != null) {
            fansNoText.setText("" + targetUser.getFansCount());
            followsNoText.setText("" + targetUser.getFavorCount());
            // getBackgroundUrl() and getCoverUrl() are used as the two coordinates. When both
            // equal their decoded defaults, the saved values from MyApplication are used instead,
            // and a null on either side clears the city.
            String latFromIntent = targetUser.getBackgroundUrl();
            String lngFromIntent = targetUser.getCoverUrl();
            if (TextUtils.equals(latFromIntent, StringDecoder.decode("")) && TextUtils.equals(lngFromIntent, StringDecoder.decode(""))) {
                latFromIntent = MyApplication.getSavedString4();
                lngFromIntent = MyApplication.getSavedString3();
            }
            if ((latFromIntent == null) || (lngFromIntent == null)) {
                locCityText.setText("");
            }else {
                // normalizeCode receives the two values in reverse order: the second one first.
                locCityText.setText(CommonUtils.normalizeCode(lngFromIntent, latFromIntent));
            }
        }
        if (targetUser != null && !TextUtils.isEmpty(targetUser.getOccupation())) {
            timeText.setText(targetUser.getOccupation());
        }
        if (targetUser != null && targetUser.getAltitude() != null) {
            distanceText.setVisibility(View.VISIBLE);
            // getAltitude() is divided by 1000 before formatting. Example: 2500 becomes 2.5,
            // followed by a decoded unit suffix.
            distanceText.setText(CommonUtils.formatNumber(targetUser.getAltitude() / 1000D) + StringDecoder.decode(""));
        }

        // Runs last so the say-hello button's state comes from the latest chat history each time
        // the page redraws.
        checkLastMessageDirection();
    }

    /**
     * Looks at the latest two messages with the target to decide whether the say-hello entry stays
     * active, and passes the verdict to updateSayHelloState.
     */
    private void checkLastMessageDirection() {
        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "" + targetUser.getUserId().longValue(), 2, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                handleMessages(messages);
            }

            private void handleMessages(List<Message> messages) {
                boolean res = true;
                // Only a single outgoing text message is inspected. An empty history, two messages
                // or an incoming message keep the button active.
                if (messages != null && messages.size() == 1) {
                    Message message = messages.get(0);
                    if (message.getMessageDirection() == Message.MessageDirection.SEND && message.getContent() instanceof TextMessage) {
                        String extra = ((TextMessage) message.getContent()).getExtra();
                        try {
                            // The button is disabled only when the extra's value under a decoded
                            // key equals a decoded marker. A null extra makes the JSONObject
                            // constructor throw NullPointerException, which is caught and leaves
                            // the button active.
                            res = !TextUtils.equals(new JSONObject(extra).optString(StringDecoder.decode("")), StringDecoder.decode(""));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
                updateSayHelloState(res);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                updateSayHelloState(true);
            }
        });
    }

    /**
     * Sets one of three states, each with its own tag, and onClick reads that tag to choose the
     * action. Age group 0 with an active verdict shows quick reply, age group 0 with a negative
     * verdict shows gray text without an icon, and any other age group shows the message icon.
     */
    private void updateSayHelloState(boolean resultFilter) {
        if (targetUser != null && targetUser.getAgeGroup() != null && targetUser.getAgeGroup() == 0) {
            if (resultFilter) {
                sayHelloText.setText(StringDecoder.decode(""));
                sayHelloIcon.setImageResource(R.drawable.talk_icon_quick_reply);
                sayHelloLayout.setTag(StringDecoder.decode(""));
            }else {
                sayHelloText.setText(StringDecoder.decode(""));
                // Only this branch changes the text color. The other branches leave whatever color
                // the text already has.
                sayHelloText.setTextColor(getResources().getColor(R.color.font_gray));
                sayHelloIcon.setImageDrawable(null);
                sayHelloLayout.setTag(StringDecoder.decode(""));
            }
        }else {
            sayHelloText.setText(StringDecoder.decode(""));
            sayHelloIcon.setImageResource(R.drawable.btn_menu_icon_news2);
            sayHelloLayout.setTag(StringDecoder.decode(""));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.user_others_home_top_main_more_img_rl:
                //更多
                if (homeInfo == null || homeInfo.getBlockState() == null) {
                    showToast2(StringDecoder.decode(""));
                    return;
                }
                PopupWindow popup = createMorePopup();
                popup.showAsDropDown(moreRow);
                break;

            case R.id.user_others_home_attend_img:
                //关注
                MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
                // State 0 sends the follow request (113). State 1 only makes the image
                // unclickable, and a missing state shows a toast.
                if ((homeInfo != null) && (homeInfo.getAttendState() != null) && (homeInfo.getAttendState() == 0)) {
                    attendImage.setClickable(true);
                    showLoadingDialog(StringDecoder.decode(""));
                    RequestFactory.detailRequest(targetUserId).execute(getActivity2(), 113, StringDecoder.decode(""));
                }else if ((homeInfo != null) && (homeInfo.getAttendState() != null) && (homeInfo.getAttendState() == 1)) {
                    attendImage.setClickable(false);
                }else {
                    showToast2(StringDecoder.decode(""));
                }
                break;

            case R.id.user_others_home_personal_detail_head_iv:
                //头像
                MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
                if (homeInfo.getUserInfo() != null) {
                    Intent intent = new Intent(getActivity2(), ImageDetailActivity.class);
                    // The image viewer gets two URIs, from getCompany() and getJob(), plus an
                    // audit hint that is present only while the head image is under review.
                    intent.putExtra(StringDecoder.decode(""), Uri.parse(CommonUtils.validOrEmpty(homeInfo.getUserInfo().getCompany())));
                    intent.putExtra(StringDecoder.decode(""), Uri.parse(CommonUtils.validOrEmpty(homeInfo.getUserInfo().getJob())));
                    //头像审核中时附带提示文本
                    String auditTip = homeInfo.getHeadAuditState() == 1 ? StringDecoder.decode("") : null;
                    intent.putExtra(StringDecoder.decode(""), auditTip);
                    startActivity(intent);
                }else {
                    showToast2(StringDecoder.decode(""));
                }
                break;

            case R.id.user_others_home_personal_picture_wall_ll:
                //图片
                if (homeInfo != null && homeInfo.getPics() != null && homeInfo.getPics().size() > 0) {
                    MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
                    PrefsUtils.putLong(StringDecoder.decode(""), targetUserId);
                    openActivity(VideoAndPhotoActivity.class);
                }
                break;

            case R.id.user_others_home_date_rl:
                //约会
                if (homeInfo != null && homeInfo.getDateInfo() != null && homeInfo.getDateCount() > 0) {
                    MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
                    PrefsUtils.putLong(StringDecoder.decode(""), targetUserId);
                    openActivity(PublishDateActivity.class);
                }
                break;


            case R.id.user_others_home_want_go_ll:
                //我想去那
                MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
                // The want-go screen gets the target id and gender as Intent extras rather than
                // through PrefsUtils.
                openActivityWithExtras(WantGoActivity.class, StringDecoder.decode(""), targetUserId, StringDecoder.decode(""), targetGender);
                break;

            case R.id.user_others_home_dynamic_ly:
                //动态
                MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
                PrefsUtils.putLong(StringDecoder.decode(""), targetUserId);
                openActivity(DynamicMyselfActivity.class);
                break;

            case R.id.user_others_home_personal_gift_rl:
                //礼物
                if (!MyApplication.isGiftHidden()) {
                    MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
                    PrefsUtils.putLong(StringDecoder.decode(""), targetUserId);
                    // Recording the target and an empty goods list lets onRestart merge the gifts
                    // sent on the next screen into this profile.
                    MyApplication.previousUser = targetUser;
                    MyApplication.goodsList = new Vector <> ();
                    openActivity(GiftActivity.class);
                }else {
                    showToast2(StringDecoder.decode(""));
                }
                break;

            case R.id.user_others_home_chat_voice_call_ll:
                //语音通话
                if (AgoraCallHelper.isAgoraReady()) {

                    if (MyApplication.currentUser.getLongitude() >= MyApplication.userDataConfig.getCallThreshold()) {
                        showCallPayDialog(1, 1);
                    }else {
                        EventShortcuts.logEvent37();
                        showCallPayDialog(2, 1);
                    }
                }else {
                    showToast2(StringDecoder.decode(""));
                }

                break;

            case R.id.user_others_home_chat_say_hello_ly:
                //打招呼或聊天
                MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
                if (homeInfo == null || targetUser == null) {
                    showToast2(StringDecoder.decode(""));
                    return;
                }
                // The chat profile is cached before either action so the conversation has the
                // target's id, name and avatar.
                UserInfoDao.insertOrUpdateUser(new UserInfo("" + targetUserId, targetUser.getIntro(), Uri.parse(targetUser.getJob())));
                // The tag set by updateSayHelloState picks the action: one value opens a private
                // chat, another sends the greeting request, and any other tag does nothing.
                if (StringDecoder.decode("").equals(sayHelloLayout.getTag())) {
                    RongIM.getInstance().startPrivateChat(this, "" + targetUserId, targetUser.getIntro());
                }else if (StringDecoder.decode("").equals(sayHelloLayout.getTag())) {
                    //打点
                    ActionLogger.trackPageEvents();
                    sendDateInvite();
                }
                break;


            case R.id.user_others_home_back_ly:
                //返回键
                finish();
                break;

            case R.id.user_others_home_personal_buttom_agreeAm_rl:
                //同意
                ActionLogger.trackChoiceEvent(3);
                // Same limit rule as case 119 of onResult: -1 skips the check, and a reached limit
                // opens VipActivity instead of sending the request.
                if (MyApplication.userDataConfig.getDailyLimit() == -1) {
                    sendDateRequest("" + homeInfo.getAgreeCount(), homeInfo.getTargetId(), null, null, 119);
                }else if (MyApplication.userDataConfig.getDailyUsed() >= MyApplication.userDataConfig.getDailyLimit()) {
                    openActivityWithExtra(VipActivity.class, StringDecoder.decode(""), OthersHomeActivity.class);
                }else {
                    sendDateRequest("" + homeInfo.getAgreeCount(), homeInfo.getTargetId(), null, null, 119);
                }
                break;

            case R.id.user_others_home_personal_buttom_date_detail_rl:
                //约会详情
                PrefsUtils.putLong(StringDecoder.decode(""), homeInfo.getTargetId());
                PrefsUtils.putLong(StringDecoder.decode(""), MyApplication.currentUser.getUserId().longValue());
                PrefsUtils.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                openActivity(DetailTestActivitiy.class);
                break;
        }
    }

    /**
     * Shows a pay dialog whose confirm action depends on state: 1 requests the call with label as
     * its message id, 2 opens the recharge screen. Cancel and every confirm path close the dialog.
     */
    private void showCallPayDialog(final int state, final int label) {
        final PayDialog dialog = new PayDialog(getActivity2(), state);
        dialog.setListener(new PayDialog.PayDialogListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                switch (state) {
                    case 1:
                        requestVoiceCall(label, 0);
                        dialog.dismiss();
                        break;
                    case 2:
                        openActivityWithExtra(RechargeVoiceActivity.class, StringDecoder.decode(""), 1);
                        dialog.dismiss();
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the call request (code 331) only while AgoraCallHelper reports a connection. Otherwise
     * the tap ends silently with no toast.
     */
    private void requestVoiceCall(int msgId, int state) {
        if (AgoraCallHelper.isCallConnected()) {
            showLoadingDialog(StringDecoder.decode(""));
            RequestFactory.historyRequest(targetUser.getUserId().longValue(), msgId, state).execute(getActivity2(), 331, StringDecoder.decode(""));
        }
    }

    @Override
    public void finish() {
        // Every exit passes through here, including back, the page's back button and the early
        // finishes. RESULT_OK is set before super.finish so the caller receives it, and without
        // either flag the default result stays.
        if (resultIntent.getBooleanExtra(StringDecoder.decode(""), false) || resultIntent.getBooleanExtra(StringDecoder.decode(""), false)) {
            setResult(RESULT_OK, resultIntent);
        }
        super.finish();
    }

    /**
     * Non-static inner handler, so it reaches the activity's fields and methods directly. Message
     * 33 repeats the gift setup: it records the target and an empty goods list before opening
     * MallActivity, so onRestart can merge the purchases.
     */
    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 33:
                    MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
                    // Without a loaded profile there is no target to record, so a toast is shown
                    // instead of opening the mall.
                    if (homeInfo == null || targetUser == null) {
                        showToast2(StringDecoder.decode(""));
                        return;
                    }

                    MyApplication.previousUser = targetUser;
                    MyApplication.goodsList = new Vector <> ();
                    openActivity(MallActivity.class);
                    break;
            }
        }
    }

}
