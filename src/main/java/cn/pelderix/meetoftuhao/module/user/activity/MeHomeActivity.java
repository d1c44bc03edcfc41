/*
 * Shows the signed-in user's own profile page and sends taps on its sections to other screens.
 * onCreate requires a current user, fills the page at once from the cached
 * MyApplication.currentUser, then sends a request under id 111. onResult parses that reply into a
 * PersonalHome, copies locally held account fields onto it, saves it as the current user and
 * redraws. onCreate, onRestart, onResult and onActivityResult update the shared personalHome field
 * and then call showPersonalHome to redraw. Results from the photo wall (request 1) and gift
 * (request 2) screens patch personalHome locally without a new request.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.PublishDateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.image.ImageLoader;
import frame.util.Logger;
import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 用户的整体个人主页
 *
 */
@SuppressLint("SimpleDateFormat")
public class MeHomeActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout backLayout; // 返回
	private TextView fansNoText; // 粉丝数目
	private LinearLayout fansLayout;// 粉丝
	private TextView followsNoText; // 关注数
	private LinearLayout followsLayout; // 关注
	private TextView nicknameText; // 昵称
	private ImageView vipImage; // vip标签
	private TextView womanAgeText; // 女用户的年龄
	private LinearLayout womanLayout; // 女用户的年龄布局
	private TextView manAgeText; // 男用户的年龄
	private LinearLayout manLayout; // 男用户的年龄布局
	private TextView temperamentText; // 气质
	private RelativeLayout temperamentRelative;  // 气质布局
	private TextView constellationText; // 星座
	private ImageView editImage; // 编辑
	private TextView signatureText; // 签名
	private SimpleDraweeView headImage; // 头像
	private TextView headAuditText; // 头像审核字样


	private ImageView pic1Image; // 照片墙1
	private ImageView pic1PlayImage; // 照片墙1播放
	private ImageView pic2Image; // 照片墙2
	private ImageView pic2PlayImage; // 照片墙2播放
	private ImageView pic3Image; // 照片墙3
	private ImageView pic3PlayImage; // 照片墙3播放
	private LinearLayout pictureWallLayout; // 相片墙区域
	private RelativeLayout pictureWallRelative; // 相片墙陪TA布局
	private TextView userDataAuditText; // 修改资料审核字样


	private TextView userIdText; // 用户ID
	private RelativeLayout userIdRelative; // 用户ID布局
	private TextView maritalStatusText; //婚姻状态
	private RelativeLayout maritalStatusRelative; //婚姻状态布局
	private TextView heightWeightText; //身高体重
	private RelativeLayout heightWeightRelative; //身高体重布局
	private TextView occupationText; //职业
	private RelativeLayout occupationRelative; //职业布局
	private TextView hometownText; //家乡
	private RelativeLayout hometownRelative; //家乡布局
	private TextView interestText; //兴趣
	private RelativeLayout interestRelative; //兴趣布局
	private TextView oftenText; //常去地
	private RelativeLayout oftenRelative; //常去地布局

	private TextView dateNoText;  // 约会的次数
	private TextView themeText; // 约会的主题
	private TextView payTypeText; // 支付类型
	private TextView dateTimeText; // 约会的时间
	private TextView addressText; // 约会的地址
	private TextView dateTypeText; // 约会的类型

	private RelativeLayout dateRelative; // 约会布局
	private LinearLayout datePtLayout; //约会的陪同布局
	private ImageView wantGoImage; // 想去的图片
	private LinearLayout wantGoLayout; // 想去布局
	private TextView wantThemeText; // 想去的主题
	private TextView wantAddressText; // 想去的地址
	private ImageView situationImage; // 动态的图片
	private TextView situationContentText; // 动态的内容
	private TextView situationTimeText; // 动态的时间
	private LinearLayout dynamicLayout; // 动态布局

	private TextView giftNoText; // 礼物的数目
	private ImageView gift1Image; // 糖果
	private ImageView gift2Image; // 钻戒
	private ImageView gift3Image; // 别墅
	private LinearLayout giftPtLayout; // 送TA礼物区域
	private RelativeLayout giftRelative; // 送TA礼物区域
	private TextView detailText; // 内心独白
	private LinearLayout detailLayout; // 内心独白布局
	/**
	 * Reused by the head-image and gift clicks; each click builds a new Intent into it before
	 * starting the screen.
	 */
	private Intent intent;
	/**
	 * Created in onCreate only after the login check passes, so it stays null when the activity
	 * finishes early for a missing user.
	 */
	public Handler handler;
	/**
	 * Starts as an empty object that onCreate fills with the cached user. onResult replaces it
	 * with the parsed reply, which may be null; onRestart and onActivityResult change it in place.
	 */
	public PersonalHome personalHome = new PersonalHome(); // 个人数据对象，用于存储个人各种数据

	/**
	 * Converts density-independent pixels to pixels by multiplying by the display density and
	 * adding 0.5 before truncating, which rounds positive values to the nearest pixel. At density
	 * 3.0, 94 dp gives 282 + 0.5 = 282.5, which truncates to 282.
	 */
	public int dipToPx(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_me_home);
		// Clears app-wide state in MyApplication before anything else runs, even when the user
		// check below then sends the user to log in.
		MyApplication.previousUser = null;
		MyApplication.goodsList = new Vector<>();
		// With no signed-in user, the screen hands off to the login flow and finishes. It returns
		// before the handler or the views are set up, so none of the code below may run in that
		// case.
		if (MyApplication.currentUser == null) {
			ActivityNavigator.startActivityOrLogin(getActivity2(), MeHomeActivity.class);
			finish();
			return;
		}

		handler = new MessageHandler();
		// Seeds the page with the cached user so it can be drawn before the network reply arrives.
		personalHome.setUser(MyApplication.currentUser);

		// Views must be bound and listeners attached before showPersonalHome, which writes to
		// every view field.
		bindViews();
		bindListeners();


		showPersonalHome();
		// The user ID row is filled only here. showUserInfo only makes the row visible and never
		// sets its text.
		userIdText.setText(MyApplication.getCurrentUserId() + ""); //显示 用户id号


		// The loading dialog is dismissed in onResult when the reply for id 111 arrives. The id
		// passed here is the one onResult matches on.
		showLoadingDialog(null);
		RequestFactory.idOnlyRequest(MyApplication.getCurrentUserId()).send(getActivity2(), 111, StringDecoder.decode("") + MyApplication.getCurrentUserId()); //获取个人主页接口
	}

	private void bindViews() {
		backLayout = (LinearLayout) findViewById(R.id.user_me_home_back_ly);
		fansNoText = (TextView) findViewById(R.id.user_me_home_fans_no_tx);
		fansLayout = (LinearLayout) findViewById(R.id.user_me_home_fans_ly);
		followsNoText = (TextView) findViewById(R.id.user_me_home_follows_no_tx);
		followsLayout = (LinearLayout) findViewById(R.id.user_me_home_follows_ly);
		nicknameText = (TextView) findViewById(R.id.user_me_home_nickname_tx);
		vipImage = (ImageView) findViewById(R.id.user_me_home_vip_img);
		womanAgeText = (TextView) findViewById(R.id.user_me_home_woman_age_tx);
		womanLayout = (LinearLayout) findViewById(R.id.user_me_home_woman_ly);
		manAgeText = (TextView) findViewById(R.id.user_me_home_man_age_tx);
		manLayout = (LinearLayout) findViewById(R.id.user_me_home_man_ly);
		temperamentText = (TextView) findViewById(R.id.user_me_home_temperament_tx);
		temperamentRelative = (RelativeLayout) findViewById(R.id.user_me_home_temperament_rl);
		constellationText = (TextView) findViewById(R.id.user_me_home_constellation_tx);
		editImage = (ImageView) findViewById(R.id.user_me_home_edit_img);
		signatureText = (TextView) findViewById(R.id.user_me_home_signature_tx);
		headImage = (SimpleDraweeView) findViewById(R.id.user_me_home_personal_detail_head_iv);
		headAuditText = (TextView) findViewById(R.id.user_me_home_personal_detail_head_audit_tv);
		pic1Image = (ImageView) findViewById(R.id.user_me_home_pic_img1);
		pic1PlayImage = (ImageView) findViewById(R.id.user_me_home_pic_play_img1);
		pic2Image = (ImageView) findViewById(R.id.user_me_home_pic_img2);
		pic2PlayImage = (ImageView) findViewById(R.id.user_me_home_pic_play_img2);
		pic3Image = (ImageView) findViewById(R.id.user_me_home_pic_img3);
		pic3PlayImage = (ImageView) findViewById(R.id.user_me_home_pic_play_img3);
		pictureWallLayout = (LinearLayout) findViewById(R.id.personal_me_home_picture_wall_ll);
		pictureWallRelative = (RelativeLayout) findViewById(R.id.user_me_home_picture_wall_pt_rl);
		userDataAuditText = (TextView) findViewById(R.id.user_me_home_user_data_audit_tv);


		userIdText = (TextView) findViewById(R.id.user_me_home_user_id_tx);
		userIdRelative = (RelativeLayout) findViewById(R.id.user_me_home_user_id_rl);
		maritalStatusText = (TextView) findViewById(R.id.user_me_home_maritalStatus_text);
		maritalStatusRelative = (RelativeLayout) findViewById(R.id.user_me_home_maritalStatus_rl);
		heightWeightText = (TextView) findViewById(R.id.user_me_home_height_weight_text);
		heightWeightRelative = (RelativeLayout) findViewById(R.id.user_me_home_height_weight_rl);
		occupationText = (TextView) findViewById(R.id.user_me_home_occupation_text);
		occupationRelative = (RelativeLayout) findViewById(R.id.user_me_home_occupation_rl);
		hometownText = (TextView) findViewById(R.id.user_me_home_hometown_text);
		hometownRelative = (RelativeLayout) findViewById(R.id.user_me_home_hometown_rl);
		interestText = (TextView) findViewById(R.id.user_me_home_interest_text);
		interestRelative = (RelativeLayout) findViewById(R.id.user_me_home_interest_rl);
		oftenText = (TextView) findViewById(R.id.user_me_home_often_text);
		oftenRelative = (RelativeLayout) findViewById(R.id.user_me_home_often_rl);


		dateNoText = (TextView) findViewById(R.id.user_me_home_date_no_tx);
		themeText = (TextView) findViewById(R.id.user_me_home_theme_tx);
		payTypeText = (TextView) findViewById(R.id.user_me_home_pay_type_tx);
		dateTimeText = (TextView) findViewById(R.id.user_me_home_date_time_tx);
		addressText = (TextView) findViewById(R.id.user_me_home_address_tx);
		dateTypeText = (TextView) findViewById(R.id.user_me_home_date_type_tx);
		datePtLayout = (LinearLayout) findViewById(R.id.user_me_home_date_pt_ly);
		dateRelative = (RelativeLayout) findViewById(R.id.user_me_home_date_rl);

		wantGoImage = (ImageView) findViewById(R.id.user_me_home_want_go_img);
		wantThemeText = (TextView) findViewById(R.id.user_me_home_want_them_tx);
		wantAddressText = (TextView) findViewById(R.id.user_me_home_want_address_tx);
		wantGoLayout = (LinearLayout) findViewById(R.id.user_me_home_want_go_ly);

		situationImage = (ImageView) findViewById(R.id.user_me_home_situation_img);
		situationContentText = (TextView) findViewById(R.id.user_me_home_situation_content_tx);
		situationTimeText = (TextView) findViewById(R.id.user_me_home_situation_time_tx);
		dynamicLayout = (LinearLayout) findViewById(R.id.user_me_home_dynamic_ly);

		giftNoText = (TextView) findViewById(R.id.user_me_home_gift_no_tx);
		gift1Image = (ImageView) findViewById(R.id.user_me_home_gift1_img);
		gift2Image = (ImageView) findViewById(R.id.user_me_home_gift2_img);
		gift3Image = (ImageView) findViewById(R.id.user_me_home_gift3_img);
		giftPtLayout = (LinearLayout) findViewById(R.id.user_me_home_gif_tpt_ly);
		giftRelative = (RelativeLayout) findViewById(R.id.yh_personal_me_home_gift_rl);
		detailText = (TextView) findViewById(R.id.user_me_home_detail_tx);
		detailLayout = (LinearLayout) findViewById(R.id.user_me_home_detail_ly);


		// The picture wall is a row of three square-ish cells. Its height is one third of the
		// screen width left after a 94 dp margin.
		int pdValue = dipToPx(this, 94); //Dp转为像素
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// Worked example: a 1080 px screen at density 3.0 gives (1080 - 282) / 3 = 266 px. The
		// same height goes to the empty-wall placeholder so both states take the same space.
		int pictureWall = (screenWidth - pdValue) / 3;
		pictureWallLayout.getLayoutParams().height = pictureWall; //图片墙的高度
		pictureWallRelative.getLayoutParams().height = pictureWall; //陪 TA高度也改变
		// In the zero state the gift area starts hidden. showPersonalHome applies the same rule
		// again each time it redraws.
		giftRelative.setVisibility(MyApplication.isZeroState() ? View.GONE : View.VISIBLE);
	}

	/**
	 * Registers this activity as the listener for every tappable area; onClick tells them apart by
	 * view id.
	 */
	private void bindListeners() {
		headImage.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		editImage.setOnClickListener(this);
		pictureWallLayout.setOnClickListener(this);
		dateRelative.setOnClickListener(this);
		wantGoLayout.setOnClickListener(this);
		dynamicLayout.setOnClickListener(this);
		giftRelative.setOnClickListener(this);
		detailLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The user ID view has no listener, so it never reaches this switch. Ids without a case do
		// nothing.
		switch (v.getId()) {
			case R.id.user_me_home_edit_img: // 编辑按钮
				openActivity(PersonalDetailsEditorActivity.class);
				break;

			case R.id.user_me_home_personal_detail_head_iv: // 点击头像

				MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
				// The image viewer gets the original head image URL and the display URL. Each goes
				// through CommonUtils.validOrEmpty before Uri.parse.
				intent = new Intent(getActivity2(), ImageDetailActivity.class);
				// 将要显示的图片传过去
				intent.putExtra(StringDecoder.decode(""), Uri.parse(CommonUtils.validOrEmpty(personalHome.getUser().getOriginalHeadUrl())));
				intent.putExtra(StringDecoder.decode(""), Uri
						.parse(CommonUtils.validOrEmpty(personalHome.getUser().getHeadUrl())));
				// The third extra carries a decoded label only while the head image is under audit
				// (status 1); otherwise it is null.
				intent.putExtra(StringDecoder.decode(""), personalHome.getHeadAuditStatus() == 1 ? StringDecoder.decode("") : null);

				// 开始一个Activity并显示一张网络图片
				startActivity(intent);
				break;

			case R.id.personal_me_home_picture_wall_ll: // 照片墙
				// 记录当前用户ID
				PrefsUtils.saveLong(StringDecoder.decode(""), MyApplication.getCurrentUserId());
				startActivityForResult(new Intent(this, VideoAndPhotoActivity.class), 1);
				break;

			case R.id.user_me_home_date_rl: // 约会区域
				if (personalHome != null) {
					// A null date count counts as no dates. Only a count above zero opens the
					// publish screen; otherwise the create screen opens.
					if (personalHome.getDateCount() != null && personalHome.getDateCount() > 0) { // 有约会
						PrefsUtils.saveLong(StringDecoder.decode(""), MyApplication.getCurrentUserId());
						openActivity(PublishDateActivity.class);
					} else { // 没有约会,创建约会
						openActivity(CreateDateActivity.class);
					}
				}
				break;

			case R.id.user_me_home_want_go_ly: // 想去区域
				openActivity(WantGoActivity.class);
				break;

			case R.id.user_me_home_dynamic_ly: // 动态区域
				// Reads the ID straight from currentUser, where the other cases call
				// MyApplication.getCurrentUserId().
				PrefsUtils.saveLong(StringDecoder.decode(""), MyApplication.currentUser.getUserId());
				openActivity(DynamicMyselfActivity.class);
				break;

			case R.id.yh_personal_me_home_gift_rl: // 送TA礼物区域

				// 是零状态的就不可以
				if (MyApplication.isZeroState()) {
					showToast2(StringDecoder.decode(""));
					return;
				}

				// 记录当前用户ID
				PrefsUtils.saveLong(StringDecoder.decode(""), MyApplication.getCurrentUserId());
				intent = new Intent(this, GiftActivity.class);
				// Request code 2 sends the gift screen's result to the gift branch of
				// onActivityResult.
				startActivityForResult(intent, 2);
				break;

			case R.id.user_me_home_back_ly: // 返回
				finish();
				break;
		}

	}

	/**
	 * On return from another screen, the user part of the page is refreshed from the cached
	 * current user, which the edit screens may have changed. The date, gift and picture parts keep
	 * their last values.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (personalHome != null) {
			personalHome.setUser(MyApplication.currentUser); // 设置数据到个人数据对象中
		}
		showPersonalHome();
	}

	@Override
	public void onResult(ApiResponse result, int id) {
		// Only the home-page request is handled here; results for other ids are ignored.
		if (id == 111) { //获取个人主页接口
			dismissProgress();
			// JSONObject.optInt returns 0 for a missing key, so a reply without the status key
			// also counts as success.
			if (result.getJson().optInt(StringDecoder.decode("")) == 0) {
				JSONObject json = result.getJson();
				// The parser result replaces personalHome outright. If it is null, the branch
				// below is skipped and showPersonalHome draws nothing because of its own null
				// check.
				personalHome = JsonBeanParser.parsePersonalHome(json); //解析个人主页数据

				// These fields are copied from the current user onto the parsed user before it
				// replaces the current user, so their values come from the local copy rather than
				// from the reply.
				if (personalHome != null && personalHome.getUser() != null) {
					personalHome.getUser().setAccount(MyApplication.currentUser.getAccount());
					personalHome.getUser().setAuthInfo(MyApplication.currentUser.getAuthInfo());//认证信息
					personalHome.getUser().setVideoHeadState(
							MyApplication.currentUser.getVideoHeadState());//视频头像状态
					personalHome.getUser().setAuthImageUrl(MyApplication.currentUser.getAuthImageUrl());//认证图片地址
					personalHome.getUser().setPhone(MyApplication.currentUser.getPhone());//电话号码
					personalHome.getUser().setKey(MyApplication.currentUser.getKey());//key
					Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + MyApplication.currentUser.getPhone());
					// The parsed user becomes the app-wide current user and is saved. Later
					// onRestart calls therefore show these values.
					MyApplication.currentUser = personalHome.getUser(); //设置当前用户的个人主页
					MyApplication.saveUserData(); //保存当前用户的个人数据
					// The nested object is optional. When it is absent, the sent-gift and date
					// counts stay as the parser set them.
					JSONObject data = json.optJSONObject(StringDecoder.decode(""));
					if (data != null) {
						personalHome.setSentGiftCount(data.optInt(StringDecoder.decode("")));//送了多少礼物
						personalHome.setDateCount(data.optInt(StringDecoder.decode("")));//有多少约会数
					}
				}
				// Runs only on success; a failed reply shows the server's message and leaves the
				// page as it was.
				showPersonalHome();

			} else {
				showToast2(result.getJson().optString(StringDecoder.decode("")));
			}
		}
	}

	/**
	 * Fills the detail rows of the profile. Each row is shown only when its data is present and
	 * hidden otherwise, so a row never shows leftover text after the user clears a field.
	 */
	@SuppressWarnings("deprecation")
	private void showUserInfo(User user) {
		// The audit notice for edited profile data appears only while the data audit status is 1.
		userDataAuditText.setVisibility(personalHome.getDataAuditStatus() == 1 ? View.VISIBLE : View.GONE);


		//用户ID 显示
		userIdRelative.setVisibility(View.VISIBLE);
		//婚姻状况
		if (user.getMaritalStatus() != null) {
			maritalStatusRelative.setVisibility(View.VISIBLE);
			// Codes 1 to 5 each get a decoded label. Code 0 and any other value hide the row, the
			// same as a null status.
			switch (user.getMaritalStatus()) {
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
				case 0:
					maritalStatusRelative.setVisibility(View.GONE);
					break;
				default:
					maritalStatusRelative.setVisibility(View.GONE);
					break;
			}
		} else {
			maritalStatusRelative.setVisibility(View.GONE);
		}

		//身高体重显示
		if (user.getHeight() != null && user.getWeight() != null) {
			heightWeightRelative.setVisibility(View.VISIBLE);
			// The row needs both height and weight; if either is null it is hidden. The two
			// numbers are joined with decoded separators and units.
			heightWeightText.setText(StringDecoder.decode("") + user.getHeight() + StringDecoder.decode("") + user.getWeight() + StringDecoder.decode(""));
		} else {
			heightWeightRelative.setVisibility(View.GONE);
		}

		//职业 显示
		if (!TextUtils.isEmpty(user.getOccupation())) {
			occupationRelative.setVisibility(View.VISIBLE);
			occupationText.setText(user.getOccupation());
		} else {
			occupationRelative.setVisibility(View.GONE);
		}

		//家乡显示
		if (!TextUtils.isEmpty(user.getHometownProvince()) && !TextUtils.isEmpty(user.getHometownCity())) {
			hometownRelative.setVisibility(View.VISIBLE);
			// The hometown row needs both province and city to be non-empty, and it shows them
			// joined by a decoded separator.
			hometownText.setText(user.getHometownProvince() + StringDecoder.decode("") + user.getHometownCity());
		} else {
			hometownRelative.setVisibility(View.GONE);
		}

		//兴趣显示
		if (!TextUtils.isEmpty(user.getInterest())) {
			interestRelative.setVisibility(View.VISIBLE);
			interestText.setText(user.getInterest());
		} else {
			interestRelative.setVisibility(View.GONE);
		}

		//常去地显示
		if (!TextUtils.isEmpty(user.getOftenPlace())) {
			oftenRelative.setVisibility(View.VISIBLE);
			oftenText.setText(user.getOftenPlace());
		} else {
			oftenRelative.setVisibility(View.GONE);
		}


	}

	/**
	 * Redraws the whole page from personalHome. It is safe to call repeatedly because each section
	 * either sets or resets its views. It assumes personalHome.getUser() is not null once
	 * personalHome itself is.
	 */
	void showPersonalHome() {
		if (personalHome != null) { // 如果个人数据对象不为空
			showUserInfo(personalHome.getUser()); //显示个人信息


			// The head image URL goes through CommonUtils.validOrEmpty before Uri.parse. The audit
			// label shows only for head audit status 1.
			headImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(personalHome.getUser().getHeadUrl()))); // 头像
			headAuditText.setVisibility(personalHome.getHeadAuditStatus() == 1 ? View.VISIBLE : View.GONE);
			nicknameText.setText(personalHome.getUser().getNickname());

			// A null or zero VIP level hides the label; any other level shows the same VIP
			// drawable.
			if (personalHome.getUser().getVipLevel() != null && personalHome.getUser().getVipLevel() != 0) {
				vipImage.setVisibility(View.VISIBLE);
				vipImage.setImageResource(R.drawable.vip_label_vip);
			} else {
				vipImage.setVisibility(View.GONE);
			}

			// Sex 0 shows the woman age badge; every other value, including unexpected ones, shows
			// the man badge.
			if (personalHome.getUser().getSex() == 0) {
				manLayout.setVisibility(View.GONE);
				womanLayout.setVisibility(View.VISIBLE);
				womanAgeText.setText(personalHome.getUser().getAge() + ""); //女性年龄

			} else {
				manLayout.setVisibility(View.VISIBLE);
				womanLayout.setVisibility(View.GONE);
				manAgeText.setText(personalHome.getUser().getAge() + ""); //男性年龄
			}

			// The temperament value is used directly as an index into MyApplication.labelsSecond,
			// so it must be a valid index there. Null or 0 hides the row and clears its text.
			if (personalHome.getUser().getTemperament() != null && personalHome.getUser().getTemperament() != 0) {
				temperamentRelative.setVisibility(View.VISIBLE);
				temperamentRelative.setBackgroundResource(R.drawable.x_yh_icon_sex_man_small_b);
				temperamentText.setText(MyApplication.labelsSecond[personalHome.getUser().getTemperament()]);
			} else {
				temperamentRelative.setVisibility(View.GONE);
				temperamentText.setText("");
			}

			if (!TextUtils.isEmpty(personalHome.getUser().getBirthday())) {
				// An empty birthday clears the sign text. A birthday that fails to parse also
				// yields an empty string from getConstellation.
				constellationText.setText(getConstellation(personalHome.getUser().getBirthday()));
			} else {
				constellationText.setText("");
			}


			// Unlike the other fields, an empty signature leaves the current text in place instead
			// of clearing it.
			if (!TextUtils.isEmpty(personalHome.getUser().getSignature())) {
				signatureText.setText(personalHome.getUser().getSignature());
			}

			fansNoText.setText(personalHome.getUser().getFansCount() + ""); // 粉丝数目
			followsNoText.setText(personalHome.getUser().getFollowsCount() + ""); // 关注数目

			Integer dateCount = personalHome.getDateCount(); // 获取约会次数
			// A null date count shows a decoded placeholder; zero shows "0".
			dateNoText.setText(dateCount == null ? StringDecoder.decode("") : dateCount + "");

			// Date details appear only when a date object exists and the count is above zero.
			// Otherwise the prompt layout is shown and the detail views keep earlier text.
			if (personalHome.getDate() != null && dateCount != null && dateCount > 0) { //有约会


				datePtLayout.setVisibility(View.GONE);
				themeText.setText(personalHome.getDate().getTheme());

				// The date time uses a decoded weekday pattern. Time periods 1 to 5 each add a
				// decoded suffix, period 0 is formatted again with a second decoded pattern, and
				// any other period leaves the previous text.
				String formatWeekday = DateUtils.formatWeekday(personalHome.getDate().getDateTime(), StringDecoder.decode(""), null);
				if (personalHome.getDate().getTimePeriod() == 1) {
					dateTimeText.setText(formatWeekday + StringDecoder.decode(""));
				} else if (personalHome.getDate().getTimePeriod() == 2) {
					dateTimeText.setText(formatWeekday + StringDecoder.decode(""));
				} else if (personalHome.getDate().getTimePeriod() == 3) {
					dateTimeText.setText(formatWeekday + StringDecoder.decode(""));
				} else if (personalHome.getDate().getTimePeriod() == 4) {
					dateTimeText.setText(formatWeekday + StringDecoder.decode(""));
				} else if (personalHome.getDate().getTimePeriod() == 5) {
					dateTimeText.setText(formatWeekday + StringDecoder.decode(""));
				} else if (personalHome.getDate().getTimePeriod() == 0) {
					dateTimeText.setText(DateUtils.formatWeekday(personalHome.getDate().getDateTime(), StringDecoder.decode(""), StringDecoder.decode("")));
				}
				addressText.setText(personalHome.getDate().getAddress());
				dateTypeText.setText(personalHome.getDate().getTypeName());

				// Pay types 0 to 2 each map to a decoded label; other values leave the previous
				// label.
				switch (personalHome.getDate().getPayType()) {
					case 0:
						payTypeText.setText(StringDecoder.decode(""));
						break;
					case 1:
						payTypeText.setText(StringDecoder.decode(""));
						break;
					case 2:
						payTypeText.setText(StringDecoder.decode(""));
						break;
				}

				// 约会主题控件最大宽
				ScreenInfo deviceInfo = MyApplication.deviceInfo;
				// Caps the theme width at the screen width minus 180 dp. At 1080 px and density
				// 3.0 that is 1080 - 540 = 540 px.
				themeText.setMaxWidth(deviceInfo.width
						- dipToPx(getActivity2(), 180));
			} else { //没有约会
				datePtLayout.setVisibility(View.VISIBLE);
			}

			// A non-null, non-zero gift count shows the count and up to three gift images.
			// Otherwise the empty-gift prompt is shown, unless in the zero state.
			if (personalHome.getGiftCount() != null && personalHome.getGiftCount() != 0) {
				// 是零状态的就隐藏
				giftRelative.setVisibility(MyApplication.isZeroState() ? View.GONE
						: View.VISIBLE);
				// All three gift slots are hidden first so a shorter URL list after an update
				// leaves no stale images.
				giftPtLayout.setVisibility(View.GONE);
				giftNoText.setText(personalHome.getGiftCount() + "");
				gift1Image.setVisibility(View.GONE);
				gift2Image.setVisibility(View.GONE);
				gift3Image.setVisibility(View.GONE);
				// Only indexes 0 to 2 have a case, so URLs past the third are ignored. Each
				// image's cache key is its URL with the index appended.
				for (int i = 0; i < personalHome.getGiftUrls().length; i++) {
					switch (i) {
						case 0:
							gift1Image.setVisibility(View.VISIBLE);
							new ImageLoader(personalHome.getGiftUrls()[0], personalHome
									.getGiftUrls()[0] + i, 1000).load(gift1Image, 200);
							break;
						case 1:
							gift2Image.setVisibility(View.VISIBLE);
							new ImageLoader(personalHome.getGiftUrls()[1], personalHome
									.getGiftUrls()[1] + i, 1000).load(gift2Image, 200);
							break;
						case 2:
							gift3Image.setVisibility(View.VISIBLE);
							new ImageLoader(personalHome.getGiftUrls()[2], personalHome
									.getGiftUrls()[2] + i, 1000).load(gift3Image, 200);
							break;
					}
				}
			} else {
				// 是零状态的就隐藏
				giftRelative.setVisibility(MyApplication.isZeroState() ? View.GONE
						: View.VISIBLE);
				giftPtLayout.setVisibility(MyApplication.isZeroState() ? View.GONE
						: View.VISIBLE);
			}
			// Without a latest dynamic the whole section is hidden. Otherwise its image loads only
			// when a URL exists.
			if (personalHome.getDynamic() == null) {
				dynamicLayout.setVisibility(View.GONE);
			} else {
				dynamicLayout.setVisibility(View.VISIBLE);
				if (personalHome.getDynamic().getImageUrl() != null) {
					ImageLoader img = new ImageLoader(personalHome.getDynamic()
							.getImageUrl(), personalHome.getDynamic().getImageUrl() + StringDecoder.decode(""), 1000);
					img.load(situationImage, 450);
				}
				// When a replacement string is present, a decoded token in the content is replaced
				// with it before display.
				if (personalHome.getDynamic().getReplacement() != null) {

					situationContentText.setText(personalHome.getDynamic().getContent().replace(StringDecoder.decode(""),
							personalHome.getDynamic().getReplacement()));
				} else {
					situationContentText.setText(personalHome.getDynamic().getContent());
				}

				situationTimeText.setText(personalHome.getDynamic().getTimeText());
			}

			if (personalHome.getWantGo() != null) {
				wantGoLayout.setVisibility(View.VISIBLE);
				wantAddressText.setText(personalHome.getWantGo().getAddress());
				wantThemeText.setText(personalHome.getWantGo().getTheme());

				// Unlike the other loads here, this one is built from the URL and the Integer 200
				// alone.
				ImageLoader img = new ImageLoader(personalHome.getWantGo().getImageUrl(),
						Integer.valueOf(200));
				img.load(wantGoImage, 450);

			} else {
				wantGoLayout.setVisibility(View.GONE);
			}

			// The detail text is built from the often-visited place with a decoded prefix, and is
			// cleared when that place is empty.
			if (personalHome.getUser() != null && !TextUtils.isEmpty(personalHome.getUser().getOftenPlace())) {
				detailText.setText(StringDecoder.decode("") + personalHome.getUser().getOftenPlace());
			} else {
				detailText.setText("");
			}

			// Play icons and default pictures are reset before filling. A slot with no entry this
			// time keeps the default picture and never shows an earlier video icon.
			pic1PlayImage.setVisibility(View.GONE);
			pic2PlayImage.setVisibility(View.GONE);
			pic3PlayImage.setVisibility(View.GONE);
			pic1Image.setImageResource(R.drawable.yh_icon_default_pic_middle); // 图片墙
			pic2Image.setImageResource(R.drawable.yh_icon_default_pic_middle); // 图片墙
			pic3Image.setImageResource(R.drawable.yh_icon_default_pic_middle); // 图片墙
			// When there is at least one picture, all three cells are visible. Cells beyond the
			// list size keep the default drawable set above. An empty or null list shows the
			// placeholder layout instead.
			if (personalHome.getPics() != null && personalHome.getPics().size() > 0) { // 照片墙还是不为空的
				pictureWallRelative.setVisibility(View.GONE);
				pic1Image.setVisibility(View.VISIBLE);
				pic2Image.setVisibility(View.VISIBLE);
				pic3Image.setVisibility(View.VISIBLE);
				// Only indexes 0 to 2 are drawn. Type 1 marks a video, which also shows that
				// cell's play icon.
				for (int i = 0; i < personalHome.getPics().size(); i++) {
					switch (i) {
						case 0:
							new ImageLoader(personalHome.getPics().get(0).getUrl(), personalHome.getPics()
									.get(i).getUrl()
									+ "").load(pic1Image, R.drawable.yh_icon_default_pic_middle, 200);
							if (personalHome.getPics().get(0).getType() == 1) {// 如果为视频时显示
								pic1PlayImage.setVisibility(View.VISIBLE);
							}
							break;
						case 1:
							new ImageLoader(personalHome.getPics().get(1).getUrl(),
									personalHome.getPics().get(i).getUrl() + ""
							).load(pic2Image, R.drawable.yh_icon_default_pic_middle, 200);
							if (personalHome.getPics().get(1).getType() == 1) {// 如果为视频时显示
								pic2PlayImage.setVisibility(View.VISIBLE);
							}
							break;
						case 2:
							new ImageLoader(personalHome.getPics().get(2).getUrl(),
									personalHome.getPics().get(i).getUrl() + ""
							).load(pic3Image, R.drawable.yh_icon_default_pic_middle, 200);
							if (personalHome.getPics().get(2).getType() == 1) {// 如果为视频时显示
								pic3PlayImage.setVisibility(View.VISIBLE);
							}
							break;
					}
				}
			} else {
				pictureWallRelative.setVisibility(View.VISIBLE);
				pic1Image.setVisibility(View.GONE);
				pic2Image.setVisibility(View.GONE);
				pic3Image.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Applies results from the photo wall (1) and gift (2) screens to personalHome and redraws,
	 * without a new server request. Cancelled results change nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String[] paths = null;
		String[] newlinks = null;
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1: //照片墙
					List<Pic> picList = new ArrayList<>();
					// 本地录制
					try {
						// Any exception here, such as null data or extras, is swallowed. Both
						// arrays then stay null and the wall is redrawn empty.
						paths = data.getExtras().getStringArray(StringDecoder.decode(""));
						newlinks = data.getExtras().getStringArray(StringDecoder.decode(""));
					} catch (Exception e) {
					}
					// Recorded paths become type 1 entries and come first, with no cap of their
					// own.
					if (paths != null && paths.length > 0) {
						for (int i = 0; i < paths.length; i++) {
							Pic temp = new Pic();
							temp.setType(1);
							temp.setUrl(paths[i]);
							picList.add(temp);
						}
					}

					if (newlinks != null && newlinks.length > 0) {
						for (int i = 0; i < newlinks.length; i++) {
							Pic temp = new Pic();
							temp.setType(0);
							temp.setUrl(newlinks[i]);
							// The cap of three is checked only while adding link entries, so links
							// fill the slots the paths left. For example, 1 path and 4 links give
							// 1 video and 2 images.
							if (picList.size() >= 3) { // 最多3张
								break;
							}
							picList.add(temp);
						}
					}
					personalHome.setPics(picList);
					showPersonalHome();
					break;
				case 2: //送TA礼物
					// Unlike case 1, these reads are not wrapped in a try. A null paths array
					// leaves the gift data unchanged, and the count is applied only together with
					// the paths.
					paths = data.getExtras().getStringArray(StringDecoder.decode(""));
					int giftCount = data.getExtras().getInt(StringDecoder.decode(""));
					if (paths != null && personalHome != null) { // 网络地址数组,新增的礼物数目giftCount
						personalHome.setGiftUrls(paths);
						personalHome.setGiftCount(giftCount);
						showPersonalHome();
					}
					break;
			}
		}
	}

	/**
	 * One day threshold per month, indexed by month minus 1. A birth day below the threshold keeps
	 * the sign at the month's own index; otherwise the next index is used.
	 */
	private static final int[] monthThresholds = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * Thirteen names are needed because a December day at or past its threshold of 22 uses index
     * 12.
     */
    private static final String[] constellationNames = {
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };//星座数组

	/**
	 * 获取星座
	 */
	public static String getConstellation(String birthday) {

		// Returns an empty string when the birthday cannot be parsed.
		String constellationString = "";

		// The birthday is parsed with one decoded pattern; the month and day are then pulled out
		// by formatting the date with two other decoded patterns and reading the results as
		// integers.
		SimpleDateFormat monthFormat = new SimpleDateFormat(StringDecoder.decode(""));

		SimpleDateFormat dayFormat = new SimpleDateFormat(StringDecoder.decode(""));

		SimpleDateFormat birthdayFormat = new SimpleDateFormat(StringDecoder.decode(""));

		try {
			Date mDate = birthdayFormat.parse(birthday);
			int mMonth = Integer.valueOf(monthFormat.format(mDate));
			int mDay = Integer.valueOf(dayFormat.format(mDate));
			// Worked example: month 1, day 19 is below the threshold of 20 and gives name index 0.
			// Day 20 gives index 1. For month 3 the threshold is 21, so day 15 gives index 2 and
			// day 25 gives index 3.
			if (mDay < monthThresholds[mMonth - 1]) {
				constellationString = constellationNames[mMonth - 1];
			} else {
				constellationString = constellationNames[mMonth];
			}
		} catch (ParseException e) {
			// Only ParseException is caught here; the sign falls back to the empty string set
			// above.
			constellationString = "";
			e.printStackTrace();
		}

		return constellationString;
	}

	/**
	 * Installed as the public handler in onCreate. It handles no message codes of its own: every
	 * message reaches the default case and does nothing beyond the base handling.
	 */
	public class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

				default:
					break;
			}
		}

	}
}
