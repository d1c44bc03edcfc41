/*
 * Shows the signed-in user's own menu screen. Without a current user, onCreate redirects to login
 * and finishes; otherwise it inflates the layout and wires each menu row to one shared click
 * listener. Every resume redraws the avatar, user id, the balance text (capped at 1,000,000), the
 * sign-in icon and the badges, then sends request 111. onResult answers that request by storing
 * the new balance and redrawing it. The current user and the badge counters live in static
 * MyApplication state shared with other screens, and several menu clicks clear a counter before
 * navigating. A guidance overlay is driven by a boolean preference that onStart reads and that a
 * touch on the overlay, or onDestroy, sets to false.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.view.MainTabBar;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SignActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PrepaidActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.setting.SettingMainActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.image.ImageLoader;
import frame.util.Logger;
import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONObject;

public class MineActivity extends BaseWithRedActivity {

	private RelativeLayout dateManageRl, settingRl, personalRl, cloakroomRl,
			myFriendsRl, bookstoreRl, vipRl,prepaidRl;
    private TextView userIdText, fcoinText, fansNewsText, replyNewsText,
            giftNewsText, gainFcoinNewsText;
    private RelativeLayout gainFcoinRl,exchangeCodeRl;
    private ImageView headImage,signButton;
    private RelativeLayout guidanceRl;
    /**
     * 1 when onCreate redirected to login and finished without a layout, 0 when the screen was
     * built; onDestroy reads it so that only a built instance writes the guidance preference.
     */
    private int redirectFlag;
    /**
     * Shared by onResume and onResult, so both paths render the balance with the same pattern.
     */
    Format numberFormat = new DecimalFormat(StringDecoder.decode(""));

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Entering this screen zeroes the mine-reply counter; refreshBadges adds it to the
        // follow-reply counter to decide whether the reply badge shows.
        MyApplication.configHolder.setMineReplyCount(0);
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        // Calling finish() inside onCreate makes Android skip onStart and onResume and go straight
        // to onDestroy. This is why those methods touch views without their own setup check, and
        // why redirectFlag = 1 only matters in onDestroy.
        if (MyApplication.currentUser == null) {
            ActivityNavigator.startActivityOrLogin(getActivity2(), MineActivity.class);
            redirectFlag = 1;
            finish();
        } else {
            setContentView(R.layout.yh_user_mine);
            this.redirectFlag = 0;

            initViews();
        }
    }
    /**
     * Builds a key from today's formatted date followed by the user id and compares it with the
     * stored last-sign value. Any stored value other than that exact key, including one from an
     * earlier day or another user, means not signed today. For example, with user id 42 the key is
     * the date text plus "42". With no user it returns false, so the signed icon is shown.
     */
    private Boolean notSignedToday() {
        boolean notSigned = false;
        if (MyApplication.currentUser != null) {
            //当前系统时间
            SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
            // SimpleDateFormat uses the device's default time zone, so "today" follows the local
            // calendar day.
            String date = sdf.format(new java.util.Date());
            String lastSign = PrefsUtils.getString(StringDecoder.decode(""));
            String key =date+ MyApplication.currentUser.getUserId();
            if (key.equals(lastSign)  ) {
                notSigned = false;
            }else{
                notSigned = true;
            }
        } else {
            notSigned = false;
        }
        return notSigned;
    }

	@Override
	protected void onResume() {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		super.onResume();
		MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
		// mainViews is created in initViews; this marks the mine tab as selected on every return
		// to the screen.
		mainViews.selectTab(this.mainViews.mineButton);
		if (MyApplication.currentUser != null) {
			Logger.log(StringDecoder.decode(""), MyApplication.currentUser.getJob());
			// The avatar source is the user's getJob() value; the default login avatar drawable is
			// passed to the loader alongside it.
			new ImageLoader(MyApplication.currentUser.getJob(),StringDecoder.decode("")).load(headImage,R.drawable.login_avatar_default, 200);
			userIdText.setText(StringDecoder.decode("") + MyApplication.currentUser.getUserId());
			// Balances strictly above 1,000,000 show the formatted 1,000,000 plus a suffix instead
			// of the real amount. For example, 2,500,000 shows the capped text, while exactly
			// 1,000,000 or 999,999 is formatted as is.
			if (MyApplication.currentUser.getLongitude() > 1000000) {
                fcoinText.setText(numberFormat.format(1000000) + StringDecoder.decode(""));
			} else {
                fcoinText.setText("" + numberFormat.format(MyApplication.currentUser.getLongitude()));
			}
            //显示用户是否签到
            signButton.setImageResource(notSignedToday() ? R.drawable.mine_btn_sign : R.drawable.mine_btn_signed);
		}
		// Run on each resume so that counters cleared by the click handlers before navigating are
		// reflected when the user comes back.
		refreshBadges();
		// The reply arrives in onResult under request code 111, which refreshes the stored and
		// shown balance.
		RequestFactory.resetRequest().send(getActivity2(), 111, StringDecoder.decode(""));
	}

	/**
	 * One listener serves every menu row and the sign button, dispatching on view id; unlisted ids
	 * hit default and do nothing.
	 */
	View.OnClickListener menuClickListener = new View.OnClickListener() {
		public void onClick(View paramView) {
			switch (paramView.getId()) {
			default:
				return;
			case R.id.user_mine_personal_rl:
				openActivityClearTop(MeHomeActivity.class);
				return;
			case R.id.user_mine_datemanage_rl:
				// Zeroing the fans counter here hides the fans badge on the next refreshBadges.
				MyApplication.configHolder.setFansCount(0);
                openActivityClearTop(CreateDateListActivity.class);
				return;
			case R.id.user_mine_setting_rl:
                openActivityClearTop(SettingMainActivity.class);
				return;
			case R.id.user_mine_myfriment_rl:
				// Zeroing the follow-reply counter removes its share of the reply badge sum in
				// refreshBadges.
				MyApplication.configHolder.setFollowReplyCount(0);
                openActivityClearTop(MyFollowsActivity.class);
				return;
			case R.id.user_mine_cloakroom_rl:
                // In zero state the row is already hidden by initViews, and a click only shows a
                // toast. Otherwise previousUser is cleared and goodsList is replaced with a new
                // empty Vector before PackageActivity opens.
                if (!MyApplication.isZeroState()) {
                        MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
					MyApplication.previousUser = null;
					MyApplication.goodsList = new Vector<>();
                    openActivityClearTop(PackageActivity.class);
					return;
				}
                showToast2(StringDecoder.decode(""));
				return;
			case R.id.user_mine_bookstore_rl:
                openActivityWithExtras(
                        EmbedHtmlActivity.class,
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""));
				return;
			case R.id.user_mine_vip_rl:
				if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
					openActivityWithExtras(VipActivity.class,
                            StringDecoder.decode(""),
                            MineActivity.class, StringDecoder.decode(""),
                            StringDecoder.decode(""));
				} else {
					MyApplication.secondaryActivityClass = null;
                    openActivityWithExtra(VipActivity.class,
                            StringDecoder.decode(""),
                            StringDecoder.decode(""));
				}
				return;
			case R.id.user_mine_gain_fcion_rl:
                // The analytics event is logged before navigating, so it counts taps on the row.
                MobclickAgent.onEvent(getActivity2(),
                        StringDecoder.decode(""));
                openActivityClearTopWithExtra(GainFcionActivity.class,
                        StringDecoder.decode(""),
                        StringDecoder.decode(""));
				return;
			case R.id.user_mine_prepaid_rl:
                openActivity(PrepaidActivity.class);
				return;
			case R.id.user_mine_sign_btn:
                openActivity(SignActivity.class);
				return;
			case R.id.user_mine_exchange_code_rl:
                openActivity(ExchangeCodeActivity.class);
		}
		}
	};

	/**
	 * Shows the overlay and sets a touch listener on it. Any touch hides the overlay and writes
	 * false to the guidance preference, so onStart will not show it again. Returning true consumes
	 * the touch, so nothing beneath the overlay reacts to it.
	 */
	private void showPromptDialog() {
        guidanceRl = (RelativeLayout) findViewById(R.id.mine_guidance_rl);
		guidanceRl.setVisibility(View.VISIBLE);
		guidanceRl.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
				guidanceRl.setVisibility(View.GONE);
				PrefsUtils.putBoolean(StringDecoder.decode(""), false);
				return true;
			}
		});

	}

	@Override
	protected void onStart() {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

        // The flag defaults to true, so the overlay appears on every start until something writes
        // false.
        if (PrefsUtils.getBoolean(StringDecoder.decode(""), true)) {
			showPromptDialog();
		}
		super.onStart();
	}

	@Override
	protected void onDestroy() {
        Logger.log(StringDecoder.decode(""),
                StringDecoder.decode(""));
        // If the overlay was never dismissed, destroying a built screen still marks it as seen. A
        // redirected instance (redirectFlag 1) leaves the flag untouched, so the user still sees
        // the overlay after logging in.
        if (PrefsUtils.getBoolean(StringDecoder.decode(""), true)) {
            if (this.redirectFlag == 0)
                PrefsUtils.putBoolean(StringDecoder.decode(""), false);
		}
		super.onDestroy();
	}

	/**
	 * Must run after setContentView because every lookup depends on the inflated layout. It also
	 * creates mainViews, which onResume needs for selectTab.
	 */
	void initViews() {
        giftNewsText = (TextView) findViewById(R.id.user_mine_gift_news_tx);
        fansNewsText = (TextView) findViewById(R.id.user_mine_fans_news_tx);
        replyNewsText = (TextView) findViewById(R.id.user_mine_reply_news_tx);
        gainFcoinNewsText = (TextView) findViewById(R.id.user_mine_gain_fcoin_news_tx);
        fcoinText = (TextView) findViewById(R.id.user_mine_fcoin_tx);
        mainViews = new MainTabBar(getActivity2(), findViewById(R.id.yh_bottom));
        gainFcoinRl = (RelativeLayout) findViewById(R.id.user_mine_gain_fcion_rl);
        gainFcoinRl.setOnClickListener(menuClickListener);
        dateManageRl = (RelativeLayout) findViewById(R.id.user_mine_datemanage_rl);
        dateManageRl.setOnClickListener(menuClickListener);
        personalRl = (RelativeLayout) findViewById(R.id.user_mine_personal_rl);
        personalRl.setOnClickListener(menuClickListener);
        settingRl = (RelativeLayout) findViewById(R.id.user_mine_setting_rl);
        settingRl.setOnClickListener(menuClickListener);
        userIdText = (TextView) findViewById(R.id.user_mine_userid_tx);
        headImage = (ImageView) findViewById(R.id.user_mine_head_img);
        cloakroomRl = (RelativeLayout) findViewById(R.id.user_mine_cloakroom_rl);
        cloakroomRl.setOnClickListener(menuClickListener);
        myFriendsRl = (RelativeLayout) findViewById(R.id.user_mine_myfriment_rl);
        myFriendsRl.setOnClickListener(menuClickListener);
        bookstoreRl = (RelativeLayout) findViewById(R.id.user_mine_bookstore_rl);
        bookstoreRl.setOnClickListener(menuClickListener);
        vipRl = (RelativeLayout) findViewById(R.id.user_mine_vip_rl);
        vipRl.setOnClickListener(menuClickListener);
        prepaidRl = (RelativeLayout) findViewById(R.id.user_mine_prepaid_rl);
        prepaidRl.setOnClickListener(menuClickListener);
        signButton = (ImageView) findViewById(R.id.user_mine_sign_btn);
        signButton.setOnClickListener(menuClickListener);

		//兑换码
		exchangeCodeRl = (RelativeLayout) findViewById(R.id.user_mine_exchange_code_rl);
		exchangeCodeRl.setOnClickListener(menuClickListener);

		// With pay hidden, the prepaid, VIP, bookstore and gain-fcoin rows are removed from the
		// menu.
		if (MyApplication.userDataConfig.isPayHidden()) {
			prepaidRl.setVisibility(View.GONE);
			vipRl.setVisibility(View.GONE);
		    bookstoreRl.setVisibility(View.GONE);
			gainFcoinRl.setVisibility(View.GONE);
        }

        // Hidden in every case, whatever isPayHidden returned.
        bookstoreRl.setVisibility(View.GONE);
		// The exchange-code row shows only when the state is exactly 1; any other value, or no
		// config, hides it.
		if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.getExchangeCodeState() == 1) {
			exchangeCodeRl.setVisibility(View.VISIBLE);
		} else {
			exchangeCodeRl.setVisibility(View.GONE);
		}

        // Mirrors the zero-state check in the click listener, so the cloakroom row normally cannot
        // be tapped in that state.
        cloakroomRl.setVisibility(MyApplication.isZeroState() ? View.GONE
                : View.VISIBLE);

	}

	@Override
	public boolean handleBackKey(int paramInt, KeyEvent paramKeyEvent) {
		handleBackPress();
		return true;
	}

	@Override
	public void onResult(ApiResponse tResponse, int requestCode) {
		super.onResult(tResponse, requestCode);
		JSONObject jsonObject = tResponse.getJsonObject();

		switch (requestCode) {
		case 111:
			// Only a result code of 0 updates anything. The balance from the response is stored on
			// the current user and persisted with saveUserData, so the onResume display reads the
			// new value. It is then redrawn with the same 1,000,000 cap.
			if (jsonObject.optInt(StringDecoder.decode("")) == 0) {
				jsonObject.optDouble(StringDecoder.decode(""));
				Double fcoin = jsonObject.optDouble(StringDecoder.decode(""));
				if (fcoin != null && MyApplication.currentUser != null) {
					MyApplication.currentUser.setLongitude(fcoin);
					MyApplication.saveUserData();
					if (MyApplication.currentUser.getLongitude() > 1000000) {
						this.fcoinText.setText(
                                numberFormat.format(1000000)
                                + StringDecoder.decode(""));
					} else {
						this.fcoinText.setText(
                                ""
                                        + numberFormat.format(MyApplication.currentUser
                                        .getLongitude()));
					}
				}
			}
			break;
        case 222:
            if (jsonObject.optInt(StringDecoder.decode("")) == 0) {

            }
            break;
        default:
			return;
		}
		return;
	}

	@Override
	public void onRequestFailed(int requestCode) {
	}

	/**
	 * The fans badge shows the count when it is positive. The reply badge shows without a number
	 * when mine plus follow replies is positive; for example, 0 + 2 shows it and 0 + 0 hides it.
	 * The gift badge follows hasNewGift, and the gain-fcoin badge stays visible until
	 * isGainFcoinSeen returns true.
	 */
	@Override
	public void refreshBadges() {
		if (MyApplication.configHolder.getFansCount() > 0) {
			this.fansNewsText.setVisibility(View.VISIBLE);
			this.fansNewsText.setText(""
					+ MyApplication.configHolder.getFansCount());
		} else {
            this.fansNewsText.setVisibility(View.GONE);
        }

		if ((MyApplication.configHolder.getMineReplyCount()
				+ MyApplication.configHolder.getFollowReplyCount()) > 0) {
            this.replyNewsText.setVisibility(View.VISIBLE);
        } else {
            this.replyNewsText.setVisibility(View.GONE);
        }
        if (MyApplication.configHolder.hasNewGift()) {
            this.giftNewsText.setVisibility(View.VISIBLE);
        } else {
            this.giftNewsText.setVisibility(View.GONE);
        }
		if (MyApplication.configHolder.isGainFcoinSeen()) {
            this.gainFcoinNewsText.setVisibility(View.GONE);
        } else {
            this.gainFcoinNewsText.setVisibility(View.VISIBLE);
        }
    }

	@Override
	public void refreshUi() {
	}

}
