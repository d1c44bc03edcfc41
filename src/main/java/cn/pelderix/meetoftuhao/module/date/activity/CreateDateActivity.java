/*
 * Runs the form for composing and publishing a new date: the user picks a type, a day and time
 * slot, an address, a payment mode, a car flag, an optional photo and a theme. onCreate sends
 * users without a login or without an invitation elsewhere; otherwise it restores a place saved in
 * preferences and builds the views. Picking a type sends request 51, whose result fills the
 * horizontal recommended-place strip, and taps in that strip come back through the Handler as
 * message 111, which copies the chosen place into the form fields. Publishing validates the form,
 * then either uploads the photo (tag 333) before creating the date (tag 112), creates it directly,
 * or caches the form and goes to the charge or VIP screen once the free quota is used up. The
 * photo chain runs camera (1) or album (3), then the select-image screen (4), then display, and it
 * sets the imageFile and the picImg tag that publishing later checks.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.RecommendPlaceAdapter;
import cn.pelderix.meetoftuhao.module.date.view.DateDayDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateTimeDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateTypeDialog;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.date.view.SolveHLvScrollView;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.SelectImgActivity;
import cn.pelderix.meetoftuhao.module.user.view.AvatarSourceDialog;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.utils.ActionLogger;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.EventShortcuts;
import frame.image.BitmapUtil;
import frame.cache.Cache;
import frame.cache.FilePathHelper;
import frame.util.Logger;
import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Also receives the ignore flags from RecommendPlaceAdapter through setIgnoreFlags, which lets the
 * adapter cancel the next strip item click.
 */
public class CreateDateActivity extends BaseActivity implements RecommendPlaceAdapter.Callback {

    /**
     * The handler scrolls the content so that this layout comes into view after a recommended
     * place is picked.
     */
    private LinearLayout descLayout;
    private ImageView backImg;
    private RelativeLayout uploadPicLayout;
    WindowManager windowManager;
    private SimpleDraweeView picImg;

    private LinearLayout topLayout;
    private HorizontalListView placeListView;
    private SolveHLvScrollView contentScrollView;
    private LinearLayout recommendPlaceLayout;

    private Button dateButton;
    private Button timeButton;
    /**
     * One-shot flag set by the adapter through setIgnoreFlags; the next strip item click clears it
     * and does nothing else.
     */
    boolean ignoreNextClick;
    private Button issueButton;
    private Button addressButton;
    private TextView payAText;
    private TextView payMeText;
    private TextView payYouText;
    private TextView byCarText;

    private EditText themeEdit;
    private EditText addressEdit;
    private EditText dateTypeEdit;
    private RelativeLayout dateTypeLayout;
    private RelativeLayout picDisplayLayout;

    /**
     * Index chosen in DateTypeDialog. It is sent with the place-quantity request and stored as
     * createDate.dateType, and it is parsed from savedDateType when a saved place exists.
     */
    private int dateTypeIndex;
    private DateTypeDialog dateTypeDialog;
    private DateTimeDialog timeDialog;
    private DateDayDialog dayDialog;
    /**
     * Today's date without the suffix used in dayList; it replaces the button text when day index
     * 1 is chosen, so that getMinutesUntilDate can parse the button text.
     */
    private String todayText;

    /**
     * Filled from a tag-111 response; only uploadId is copied into createDate by fillCreateDate.
     */
    private String uploadId, uploadToken;
    private String picName;
    private String picUrl;
    private String picKey;

    private HashMap<String, String> hintMap = new HashMap<String, String>();
    private String hint = "";

    private String placeId;
    private String placeLongitude;
    private String placeLatitude;
    private String placeName;
    private String picPath;

    /**
     * Payment mode: 2 matches the first toggle (payAText), which the click handler highlights, 0
     * matches payMeText and 1 matches payYouText.
     */
    private int payType = 2;
    /**
     * 0 or 1, flipped by the car toggle and sent as createDate.byCar.
     */
    private int byCarFlag = 0;

    /**
     * dateFormat builds the day list and the one-week default, and dateTimeFormat must parse the
     * date button text plus a space plus the time button text.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""));
    private SimpleDateFormat timeFormat = new SimpleDateFormat(StringDecoder.decode(""));
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat(StringDecoder.decode(""));
    private CreateDate createDate = new CreateDate();

    /**
     * -1 means no time slot chosen; fillCreateDate turns 0..2 into time types 3..5 and -1 into 1.
     */
    private int timeIndex = -1;
    /**
     * Index into dayList; 0 is the first, unspecified-day entry, which hides the time button and
     * sends time type 2.
     */
    private int dayIndex = -1;
    private ArrayList<String> dayList = null;

    /**
     * Coordinates returned by the map picker (request 3333); fillCreateDate uses them only when
     * the place itself has no coordinates.
     */
    private String fallbackLng;
    private String fallbackLat;

    private String savedPicPath;
    /**
     * The camera returns no path, so the file Uri created in openCamera is kept here and read back
     * in result 1.
     */
    private Uri cameraUri;
    private String savedDateType;

    private RecommendPlaceAdapter placeAdapter;
    /**
     * Shared by the adapter, the Handler and the item-click listener; a tag-51 result replaces it,
     * and setupPlaceList(true) then passes the new list to the adapter.
     */
    private List<RecommendPlace> recommendPlaces = new ArrayList<RecommendPlace>();
    /**
     * Gets messages from RecommendPlaceAdapter: 111 carries a place in obj and its list index in
     * arg1 and toggles that place's selection, and 112 hides the strip.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    RecommendPlace place = (RecommendPlace) msg.obj;
                    int i = msg.arg1;
                    // Tapping the selected place again deselects it, drops every place field,
                    // makes the address editable again, re-enables the map button and hides the
                    // place photo.
                    if (place.isSelected() == true) {
                        place.setSelected(false);
                        // Removing and re-adding at index i keeps the place in the same list
                        // position.
                        recommendPlaces.remove(i);
                        recommendPlaces.add(i, place);
                        placeId = null;
                        addressEdit.setText("");
                        addressEdit.setHint(StringDecoder.decode(""));
                        placeLatitude = null;
                        placeLongitude = null;
                        placeName = null;
                        addressButton.setEnabled(true);
                        addressEdit.setText("");
                        addressEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                        // The tag is the marker the publish handler compares to decide whether
                        // imageFile must be uploaded; this branch sets it so the place picture is
                        // not treated as a user photo.
                        picImg.setTag(StringDecoder.decode(""));
                        setPicVisible(false);
                    } else {
                        // Single selection: every flag in the list is cleared and only index i is
                        // set.
                        for (int j = 0; j < recommendPlaces.size(); j++) {
                            if (recommendPlaces.get(j).isSelected()) {
                                recommendPlaces.get(j).setSelected(false);
                            }
                            if (j == i) {
                                recommendPlaces.get(j).setSelected(true);
                            }
                        }
                        // An id of 0 counts as no id, so placeId becomes null and fillCreateDate
                        // then sends 0.
                        placeId = place.getId() != 0 ? place.getId() + "" : null;
                        addressEdit.setText(place.getAddress());
                        placeLatitude = place.getLatitude() != null ? place.getLatitude() + "" : null;
                        placeLongitude = place.getLongitude() != null ? place.getLongitude() + "" : null;
                        placeName = place.getName();
                        // TYPE_NULL stops keyboard input, so the address stays the one the place
                        // supplies.
                        addressEdit.setInputType(InputType.TYPE_NULL);
                        // The map button is enabled only when both coordinates are present,
                        // because openMapOrPicker needs them to show the place.
                        addressButton.setEnabled(hasAddress(placeLatitude, placeLongitude) ? true : false);
                        setPicVisible(true);
                        picImg.setImageURI(Uri.parse(CommonUtils.validOrEmpty(place.getImageUrl())));
                        picImg.setTag(StringDecoder.decode(""));
                    }
                    placeAdapter.notifyDataSetChanged();
                    picImg.requestLayout();
                    // Posted so that it runs after the layout change from setPicVisible; the
                    // target is descLayout's screen y minus the scroll view's height, clamped at
                    // 0. For example, y 1500 and height 1200 scroll to 300, while y 900 gives -300
                    // and scrolls to 0.
                    contentScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            int[] location = new int[2];
                            descLayout.getLocationOnScreen(location);
                            int y = -contentScrollView.getMeasuredHeight();
                            y += location[1];
                            if (y < 0) {
                                y = 0;
                            }
                            contentScrollView.smoothScrollTo(0, y);
                        }
                    });
                    break;
                case 112:
                    RecommendPlace place1 = (RecommendPlace) msg.obj;
                    int j = msg.arg1;
                    recommendPlaceLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /**
     * True when preferences held both a place name and an id; it locks the date type and skips
     * opening the type dialog automatically.
     */
    private boolean hasSavedPlace = false;
    /**
     * Rebuilt on every checkPermissions call; only its size is read.
     */
    private List<String> permissionsDenied = new ArrayList<>();

    /**
     * Asks for two permissions under request code 6, and onRequestPermissionsResult opens the map
     * when the first one is granted.
     */
    protected boolean checkMapPermissions() {
        String[] strings = {
                StringDecoder.decode(""),
                StringDecoder.decode("")};
        return checkPermissions(strings, 6);
    }

    /**
     * Returns true only when the permission is already held; otherwise it starts the system
     * request and returns false, and the caller's action continues in onRequestPermissionsResult.
     */
    public boolean checkPermission(String permission, int requestCode) {
        boolean isGrant = false;
        if (CreateDateActivity.this.
                checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            CreateDateActivity.this.requestPermissions(
                    new String[]{permission}, requestCode);
        } else {
            isGrant = true;
        }
        return isGrant;
    }

    /**
     * If any permission is missing, the whole array is requested again, not only the denied ones;
     * the method returns true only when none is missing.
     */
    public boolean checkPermissions(String[] permissions, int requestCode) {
        boolean isGrant = false;
        permissionsDenied.clear();
        for (String permission : permissions) {
            if (CreateDateActivity.this.
                    checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsDenied.add(permission);
            }
        }
        if (permissionsDenied.size() > 0) {
            CreateDateActivity.this.requestPermissions(
                    permissions, requestCode);
        } else {
            isGrant = true;
        }
        return isGrant;
    }

    /**
     * Only the first grant result decides: code 3 opens the camera and code 6 opens the map or the
     * picker, and any other code is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == 3) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        } else if (requestCode == 6) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openMapOrPicker();
            }
        }
    }

    /**
     * Each early exit finishes before setContentView, so initViews and the place list are never
     * built in those cases.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        // Without a current user, it opens this screen through the login gate and closes this
        // instance.
        if (MyApplication.currentUser == null) {
            ActivityNavigator.startActivityOrLogin(this.getActivity2(), CreateDateActivity.class);
            finish();
            return;
        }

        // Invite state 0 with no invitation code sends the user to bind a code first.
        if (MyApplication.currentUser.getInviteState() == 0
                && TextUtils.isEmpty(MyApplication.currentUser.getInvitationCode())) {
            openActivity(BindInvitationCodeActivity.class);
            finish();
        } else {
            // Clears two cache entries before the form is built, and then reads the saved place,
            // photo and date type from preferences for initViews.
            Cache.remove(StringDecoder.decode(""));
            Cache.remove(StringDecoder.decode(""));
            placeName = PrefsUtils.getString(StringDecoder.decode(""), null);
            placeId = PrefsUtils.getString(StringDecoder.decode(""), null);
            placeLongitude = PrefsUtils.getString(StringDecoder.decode(""), null);
            placeLatitude = PrefsUtils.getString(StringDecoder.decode(""), null);
            savedPicPath = PrefsUtils.getString(StringDecoder.decode(""), null);
            savedDateType = PrefsUtils.getString(StringDecoder.decode(""), null);
            setContentView(R.layout.yh_date_createdate);
            initViews();
            setupPlaceList(false);
        }
    }

    /**
     * When the intent carries the marker extra, it opens the detail screen, clears the extra so a
     * later resume does not repeat this, and closes the form.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.equals(getIntent().getStringExtra(StringDecoder.decode("")),
                StringDecoder.decode(""))) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            openActivity(DetailTestActivitiy.class);
            getIntent().putExtra(StringDecoder.decode(""), (Serializable) null);
            finish();
        }
    }

    /**
     * setIntent makes the new intent's extra visible to onResume, which runs after onNewIntent for
     * an activity brought back to the front.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Runs only with network access; the loading dialog is dismissed in onResult under tag 51.
     * Without network nothing is sent and the strip stays as it was.
     */
    private void loadDateType(int index) {
        if (NetworkUtils.isNetworkAvailable(getActivity2())) {
            showLoadingDialog(StringDecoder.decode(""));
            RequestFactory.quantityRequest(MyApplication.getSavedString4(), index).send(getActivity2(),
                    51, StringDecoder.decode(""));
        }
    }

    /**
     * True only when both coordinate strings are non-null and non-empty.
     */
    protected boolean hasAddress(String placeLatitude, String placeLongitude) {
        return !TextUtils.isEmpty(placeLatitude) && !TextUtils.isEmpty(placeLongitude);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Must run after setContentView; it binds every clickable view to the shared clickListener,
     * prepares the day, type and time dialogs, and applies the saved place and photo read in
     * onCreate.
     */
    void initViews() {

        descLayout = (LinearLayout) this.findViewById(R.id.yh_date_createdate_desc_ll);
        recommendPlaceLayout = (LinearLayout) this.findViewById(R.id.recommend_place_ll);
        picDisplayLayout = (RelativeLayout) this.findViewById(R.id.yh_createdate_pic_display_rl);
        uploadPicLayout = (RelativeLayout) this.findViewById(R.id.yh_createdate_upload_pic_rl);
        uploadPicLayout.setOnClickListener(clickListener);
        picImg = (SimpleDraweeView) this.findViewById(R.id.createdate_pic_img);
        picImg.setOnClickListener(clickListener);
        picImg.setTag(StringDecoder.decode(""));
        topLayout = (LinearLayout) this.findViewById(R.id.createdate_top_ly);
        contentScrollView = (SolveHLvScrollView) this.findViewById(R.id.createdate_content_sv);
        backImg = (ImageView) this.findViewById(R.id.createdate_back_img);
        backImg.setOnClickListener(clickListener);
        windowManager = this.getWindowManager();
        dateButton = (Button) this.findViewById(R.id.createdate_date_btn);
        dateButton.setOnClickListener(clickListener);
        timeButton = (Button) this.findViewById(R.id.createdate_time_btn);
        timeButton.setOnClickListener(clickListener);
        issueButton = (Button) this.findViewById(R.id.createdate_issue_btn);
        issueButton.setOnClickListener(clickListener);
        addressButton = (Button) this.findViewById(R.id.createdate_address_btn);
        addressButton.setOnClickListener(clickListener);
        payAText = (TextView) this.findViewById(R.id.createdate_paytypeA_tx);
        payAText.setOnClickListener(clickListener);
        payMeText = (TextView) this.findViewById(R.id.createdate_paytypeMe_tx);
        payMeText.setOnClickListener(clickListener);
        payYouText = (TextView) this.findViewById(R.id.createdate_paytypeYou_tx);
        payYouText.setOnClickListener(clickListener);
        byCarText = (TextView) this.findViewById(R.id.createdate_bycar_tx);
        byCarText.setOnClickListener(clickListener);
        addressEdit = (EditText) this.findViewById(R.id.createdate_address_et);
        // A saved place fixes the address text; the map button here is disabled when coordinates
        // exist and enabled when they do not.
        if (!TextUtils.isEmpty(placeName) && !TextUtils.isEmpty(placeId)) {
            hasSavedPlace = true;
            addressEdit.setText(placeName);
            addressEdit.setInputType(InputType.TYPE_NULL);
            if (!TextUtils.isEmpty(placeLatitude) && !TextUtils.isEmpty(placeLongitude)) {
                addressButton.setEnabled(false);
            } else {
                addressButton.setEnabled(true);
            }
        }
        dateTypeLayout = (RelativeLayout) this.findViewById(R.id.createdate_dateType_rl);
        dateTypeLayout.setOnClickListener(clickListener);
        dateTypeEdit = (EditText) this.findViewById(R.id.createdate_dateType_et);
        themeEdit = (EditText) this.findViewById(R.id.createdate_theme_et);
        // dayList holds 15 entries: the unspecified label, today with a suffix, and the next 13
        // days.
        Calendar cal = Calendar.getInstance();
        Date dt = new Date();
        cal.setTime(dt);
        String textValues = StringDecoder.decode("");
        dateButton.setText(textValues);
        dayIndex = 0;
        dayList = new ArrayList<String>();
        dayList.add(textValues);
        dayList.add(dateFormat.format(cal.getTime()) + StringDecoder.decode(""));
        todayText = dateFormat.format(cal.getTime());
        // the following 13 days
        for (int i = 0; i < 13; i++) {
            // Calendar's lenient rollover carries month ends over, so Jan 31 plus one gives Feb 1.
            cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 1);
            dayList.add(dateFormat.format(cal.getTime()));
        }
        dayDialog = new DateDayDialog(this, R.style.Dialog, dayList);
        dayDialog.setListener(new DateDayDialog.DateSelectListener() {
            @Override
            public void onDateSelected(String value, Integer index) {
                dayIndex = index;
                dateButton.setText(value);
                if (index == 0) {
                    timeButton.setVisibility(View.GONE);
                } else if (index == 1) {
                    timeButton.setVisibility(View.VISIBLE);
                    dateButton.setText(todayText);
                } else {
                    timeButton.setVisibility(View.VISIBLE);
                }

            }
        });
        timeButton.setText(StringDecoder.decode(""));
        hintMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hintMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hintMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hintMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hintMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hintMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hintMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hintMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hintMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hintMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hintMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        // With no saved place, the type dialog opens at once, and a non-empty choice sets the text
        // and loads recommended places.
        if (!hasSavedPlace) {
            dateTypeDialog = new DateTypeDialog(this, R.style.Dialog);
            dateTypeDialog.setListener(new DateTypeDialog.TypeSelectListener() {
                @Override
                public void onTypeSelected(String value, Integer index) {
                    dateTypeIndex = index;
                    if (!"".equals(value)) {
                        dateTypeEdit.setText(value);
                        dateTypeEdit.setEnabled(true);
                        loadDateType(dateTypeIndex);
                    }
                }
            });
            dateTypeDialog.show();
        } else {
            // Expects savedDateType to hold an integer string that indexes labelsThird whenever a
            // saved place exists; the type can then no longer be changed.
            dateTypeIndex = Integer.parseInt(savedDateType);
            dateTypeEdit.setText(MyApplication.labelsThird[dateTypeIndex]);
            dateTypeEdit.setInputType(InputType.TYPE_NULL);
            dateTypeEdit.setEnabled(false);
            dateTypeLayout.setOnClickListener(null);
        }
        timeDialog = new DateTimeDialog(this, R.style.Dialog);
        timeDialog.setListener(new DateTimeDialog.DateSelectListener() {
            @Override
            public void onDateSelected(String value, Integer index) {
                timeIndex = index;
                // The dialog reports -1 for no slot, which restores the default time label.
                if (index == -1) {
                    timeButton.setText(StringDecoder.decode(""));
                } else {
                    timeButton.setText(value);
                }
            }
        });

        // A saved picture is shown at a height of width × 312 / 720; for example, a width of 1080
        // gives 468.
        if (!TextUtils.isEmpty(savedPicPath)) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            ((RelativeLayout.LayoutParams) picDisplayLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
            picDisplayLayout.getLayoutParams().height = MyApplication.deviceInfo.width * 312 / 720;
            picImg.setImageURI(Uri.parse(CommonUtils.validOrEmpty(savedPicPath)));
            picImg.setTag(StringDecoder.decode(""));
            picImg.setClickable(true);
            picImg.setVisibility(View.VISIBLE);
        }
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + recommendPlaceLayout.getScrollY());

    }

    /**
     * With false, it creates the adapter bound to the Handler and the current list (called once
     * from onCreate); with true, after a tag-51 result, it swaps in the new list, shows the strip
     * and installs the item click.
     */
    private void setupPlaceList(boolean again) {
        if (!again) {
            placeListView = (HorizontalListView) this.findViewById(R.id.hlv);
            placeAdapter = new RecommendPlaceAdapter(this, messageHandler, recommendPlaces);
            placeListView.setAdapter(placeAdapter);
        } else {
            placeAdapter.setPlaces(recommendPlaces);
            recommendPlaceLayout.setVisibility(View.VISIBLE);
            placeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Either ignore flag cancels this click, and both are cleared so that only one
                    // click is swallowed.
                    if (ignoreNextClick || ignoreItemClick) {
                        ignoreNextClick = false;
                        ignoreItemClick = false;
                        return;
                    }
                    if (!recommendPlaces.isEmpty()) {
                        Intent intent = new Intent(CreateDateActivity.this.getActivity2(), DateThemeDetailActivity.class);
                        // position indexes recommendPlaces directly; REORDER_TO_FRONT brings an
                        // existing detail screen forward, where there is one, instead of stacking
                        // a new one.
                        intent.putExtra(StringDecoder.decode(""), "" + recommendPlaces.get(position).getId());
                        intent.putExtra(StringDecoder.decode(""), false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * true hides the upload prompt and shows the picture as a square as wide as the device; false
     * brings back the prompt and gives the container a 15 dp bottom margin.
     */
    private void setPicVisible(boolean has) {
        if (has) {
            uploadPicLayout.setVisibility(View.GONE);

            picImg.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) picDisplayLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
            picImg.getLayoutParams().height = MyApplication.deviceInfo.width;
            picImg.getLayoutParams().width = MyApplication.deviceInfo.width;
        } else {
            uploadPicLayout.setVisibility(View.VISIBLE);
            picImg.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) picDisplayLayout.getLayoutParams()).setMargins(0, 0, 0, MyApplication.deviceInfo.dpToPx(15));
        }
    }

    /**
     * With a name and both coordinates, it only shows the place on DateMapActivity; otherwise it
     * opens MapActivity to pick a point, and the result comes back as 3333.
     */
    private void openMapOrPicker() {
        if (!TextUtils.isEmpty(placeName) && !TextUtils.isEmpty(placeLatitude)
                && !TextUtils.isEmpty(placeLongitude)) {
            Intent intent = new Intent(this, DateMapActivity.class);
            // Double.parseDouble requires numeric coordinate strings here; a saved or place value
            // that cannot be parsed throws.
            intent.putExtra(StringDecoder.decode(""), Double.parseDouble(placeLatitude));
            intent.putExtra(StringDecoder.decode(""), Double.parseDouble(placeLongitude));
            intent.putExtra(StringDecoder.decode(""), placeName);
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            startActivity(intent);
        } else {
            startActivityForResult(new Intent(this, MapActivity.class), 3333);
        }
    }

    /**
     * Handles every click bound in initViews, switching on the view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @SuppressLint("ResourceAsColor")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.createdate_back_img:
                    CreateDateActivity.this.finish();
                    break;
                case R.id.yh_createdate_upload_pic_rl:
                case R.id.createdate_pic_img:
                    AvatarSourceDialog dialog = new AvatarSourceDialog(CreateDateActivity.this, R.style.Dialog);
                    dialog.show();
                    dialog.setOnSourceSelectListener(new AvatarSourceDialog.SourceListener() {
                        @Override
                        public void onSourceSelected(String source) {
                            // The camera needs a permission first (code 3) and may continue in
                            // onRequestPermissionsResult; the album path is opened with no check.
                            if (TextUtils.equals(source, StringDecoder.decode(""))) {
                                if (checkPermission(StringDecoder.decode(""), 3)) {
                                    openCamera();
                                }
                            } else if (TextUtils.equals(source, StringDecoder.decode(""))) {
                                openAlbum();
                            }
                        }
                    });
                    break;
                case R.id.createdate_dateType_rl:
                    // Created here if onCreate did not create it; the listener is the same as the
                    // one in initViews.
                    if (dateTypeDialog == null) {
                        dateTypeDialog = new DateTypeDialog(CreateDateActivity.this, R.style.Dialog);
                        dateTypeDialog.setListener(new DateTypeDialog.TypeSelectListener() {
                            @Override
                            public void onTypeSelected(String value, Integer index) {
                                dateTypeIndex = index;
                                if (!"".equals(value)) {
                                    dateTypeEdit.setText(value);
                                    dateTypeEdit.setEnabled(true);
                                    loadDateType(dateTypeIndex);
                                }
                            }
                        });
                    }
                    dateTypeDialog.show();
                    break;
                // Each payment toggle highlights itself, dims the other two and sets payType: 2, 0
                // or 1 in turn.
                case R.id.createdate_paytypeA_tx:
                    payAText.setBackgroundResource(R.drawable.yh_default_checkbox2);
                    payMeText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payYouText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payAText.setTextColor(getResources().getColor(R.color.default_text));
                    payMeText.setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payYouText.setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payType = 2;
                    break;
                case R.id.createdate_paytypeMe_tx:
                    payAText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payMeText.setBackgroundResource(R.drawable.yh_default_checkbox2);
                    payYouText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payAText.setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payMeText.setTextColor(getResources().getColor(R.color.default_text));
                    payYouText.setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payType = 0;
                    break;
                case R.id.createdate_paytypeYou_tx:
                    payAText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payMeText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payYouText.setBackgroundResource(R.drawable.yh_default_checkbox2);
                    payAText.setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payMeText.setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payYouText.setTextColor(getResources().getColor(R.color.default_text));
                    payType = 1;
                    break;
                case R.id.createdate_date_btn:
                    dayDialog.show();
                    break;
                case R.id.createdate_time_btn:
                    timeDialog.show();
                    break;
                case R.id.createdate_address_btn:
                    if (checkMapPermissions()) {
                        openMapOrPicker();
                    }
                    break;
                case R.id.createdate_bycar_tx:
                    // Flips the car flag between 0 and 1 and swaps the toggle's colours to match.
                    if (byCarFlag == 1) {
                        byCarText.setTextColor(getResources().getColor(R.color.default_checkbox2));
                        byCarText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                        byCarFlag = 0;
                    } else {
                        byCarText.setTextColor(getResources().getColor(R.color.default_text));
                        byCarText.setBackgroundResource(R.drawable.yh_default_checkbox2);
                        byCarFlag = 1;
                    }
                    break;
                // Publishing requires validateInput. The free-quota test passes when the limit is
                // -1 (unlimited) or above the created count; for example, limit 3 with count 2
                // passes, and count 3 goes to charging.
                case R.id.createdate_issue_btn:
                    if (validateInput()) {
                        showProgressTitle(StringDecoder.decode(""));
                        // A user photo is uploaded first (tag 333), and the date is created once
                        // the upload answers; a tag other than the marker skips the upload.
                        if (StringDecoder.decode("").equals(picImg.getTag()) && imageFile != null) {
                            if (MyApplication.userDataConfig.getFreeDateLimit() == -1
                                    || MyApplication.userDataConfig.getFreeDateLimit() > MyApplication.userDataConfig.getCreatedDateCount()) {
                                try {
                                    RequestFactory.fileRequest(imageFile).send(getActivity2(), 333,
                                            StringDecoder.decode(""));
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Over quota, the filled form and the photo are cached before
                                // leaving, so the charge flow can find them.
                                dismissProgress();
                                fillCreateDate();
                                Cache.put(StringDecoder.decode(""), imageFile);
                                Cache.put(StringDecoder.decode(""), createDate);
                                ActionLogger.trackRegisterEvents();
                                goToCharge();
                            }
                        } else {
                            Logger.log(StringDecoder.decode(""),
                                    StringDecoder.decode("") + MyApplication.userDataConfig.getFreeDateLimit() +
                                            StringDecoder.decode("") + MyApplication.userDataConfig.getCreatedDateCount());
                            if (MyApplication.userDataConfig.getFreeDateLimit() == -1 ||
                                    MyApplication.userDataConfig.getFreeDateLimit() > MyApplication.userDataConfig.getCreatedDateCount()) {
                                fillCreateDate();
                                RequestFactory.createDateRequest(createDate).send(getActivity2(), 112,
                                        StringDecoder.decode(""));
                            } else {
                                dismissProgress();
                                fillCreateDate();
                                Cache.put(StringDecoder.decode(""), createDate);
                                ActionLogger.trackRegisterEvents();
                                goToCharge();
                            }
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Non-VIP users go to VipActivity with this class passed as an extra; VIP users go to
     * ChargeCreateDateActivity.
     */
    protected void goToCharge() {
        if (!MyApplication.isVip()) {
            openActivityWithClassExtra(VipActivity.class,
                    StringDecoder.decode(""), CreateDateActivity.class);
        } else {
            openActivity(ChargeCreateDateActivity.class);
        }
    }

    /**
     * Copies the form into the shared createDate just before each create request or cache write,
     * so it must run after the upload fields (picUrl, uploadId, picKey) are set.
     */
    public void fillCreateDate() {
        createDate.placeId = !TextUtils.isEmpty(placeId) ? Long.parseLong(placeId) : 0;
        createDate.dateType = dateTypeIndex;
        createDate.theme = themeEdit.getText().toString();
        String extraDesc = "";
        // A timeIndex outside -1..2 leaves timeType as it was from an earlier call.
        if (timeIndex == -1) {
            extraDesc = StringDecoder.decode("");
            createDate.timeType = 1;
        } else if (timeIndex == 0) {
            extraDesc = StringDecoder.decode("");
            createDate.timeType = 3;
        } else if (timeIndex == 1) {
            extraDesc = StringDecoder.decode("");
            createDate.timeType = 4;
        } else if (timeIndex == 2) {
            extraDesc = StringDecoder.decode("");
            createDate.timeType = 5;
        }
        // Day index 0 overrides the time type with 2 and replaces the date text with the formatted
        // date plus a suffix; any other index sends the button text plus the slot text.
        if (dayIndex == 0) {
            createDate.timeType = 2;
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 7); //默认是一星期以后
            createDate.dateText = dateFormat.format(cal.getTime()) + StringDecoder.decode("");
        } else {
            createDate.dateText = dateButton.getText().toString() + extraDesc;
        }
        createDate.address = addressEdit.getText().toString();
        // Without place coordinates, it falls back to the map picker's values, and -1 is sent for
        // a missing value.
        if (!TextUtils.isEmpty(placeLongitude) && !TextUtils.isEmpty(placeLatitude)) {
            createDate.latitude = Double.parseDouble(placeLatitude);
            createDate.longitude = Double.parseDouble(placeLongitude);
        } else {
            createDate.latitude = TextUtils.isEmpty(fallbackLat) ? -1 : Double.parseDouble(fallbackLat);
            createDate.longitude = TextUtils.isEmpty(fallbackLng) ? -1 : Double.parseDouble(fallbackLng);
        }
        createDate.dateTypeName = dateTypeEdit.getText().toString();
        createDate.payType = payType;
        createDate.byCar = byCarFlag;
        createDate.picUrl = picUrl;
        createDate.uploadId = uploadId;
        createDate.picKey = picKey;
    }

    /**
     * Checks run in order and only the first failure is shown as a toast. 43200 minutes is 30
     * days, so the chosen time must lie between now and 30 days ahead.
     */
    Boolean validateInput() {
        Boolean valid = false;
        if (dateTypeEdit.getText().toString().equals("")) {
            showToast2(StringDecoder.decode(""));
        } else if (getMinutesUntilDate() < 0) {
            showToast2(StringDecoder.decode(""));
        } else if (getMinutesUntilDate() > 43200) {
            showToast2(StringDecoder.decode(""));
        } else if (addressEdit.getText().toString().equals("")) {
            showToast2(StringDecoder.decode(""));
        } else if (trimSpaces(themeEdit.getText().toString().trim()).equals("")) {
            showToast2(StringDecoder.decode(""));
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Parses the two button texts into one time and subtracts now, after now has been formatted
     * and parsed again so both sides have the format's precision. Integer division truncates, so 2
     * h 30 s ahead (7,230,000 ms) gives 120 minutes.
     */
    long getMinutesUntilDate() { //获取截至到结束的时间的分钟数

        long minutes = 0L;
        Date dateTime = null;
        Date today = null;

        try {
            dateTime = dateTimeFormat.parse(dateButton.getText().toString() + " " + timeButton.getText().toString());
            today = dateTimeFormat.parse(dateTimeFormat.format(new Date()).toString());
        } catch (ParseException e) {
            e.printStackTrace();
            return minutes;
        } catch (Exception e) {
            e.printStackTrace();
            return minutes;
        }

        minutes = ((dateTime.getTime() - today.getTime()) / 1000) / 60;
        return minutes;
    }

    /**
     * Set by the camera (1) or album (3) results; a non-null file together with the marker tag is
     * what makes publishing upload it.
     */
    private File imageFile;

    /**
     * Only RESULT_OK results are handled; cancelled pickers leave the form as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String path;
                    // Resolves the camera file from the Uri saved in openCamera, then passes it to
                    // the select-image screen, whose result arrives as 4.
                    path = FilePathHelper.getPath(CreateDateActivity.this.getActivity2(), cameraUri);
                    imageFile = new File(path);
                    Intent intent = new Intent(this, SelectImgActivity.class);
                    intent.putExtra(StringDecoder.decode(""), imageFile.getPath());
                    startActivityForResult(intent, 4);
                    break;
                case 2:
                    // Writes a bitmap from the extras as a PNG into the app image directory;
                    // imageFile and the displayed picture are not changed.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        final Bitmap photo = extras.getParcelable(StringDecoder.decode(""));
                        try {
                            File headFile = new File(MyApplication.imageDir,
                                    StringDecoder.decode(""));
                            headFile.getParentFile().mkdirs();
                            FileOutputStream fos = new FileOutputStream(headFile);
                            photo.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        } catch (Exception e) {
                            e.printStackTrace();
                            CreateDateActivity.this.showToast2(StringDecoder.decode(""));
                        }
                    }
                    break;
                case 3:
                    // The album returns a path string; it becomes imageFile and is sent
                    // URL-decoded to the select-image screen.
                    String str = data.getStringExtra(StringDecoder.decode(""));
                    try {
                        imageFile = new File(str);
                        Logger.log(StringDecoder.decode(""), Uri.decode(imageFile.getPath()) + "");
                        Intent intent1 = new Intent(this, SelectImgActivity.class);
                        intent1.putExtra(StringDecoder.decode(""), Uri.decode(imageFile.getPath()));
                        startActivityForResult(intent1, 4);
                    } catch (Exception e) {
                        CreateDateActivity.this.showToast2(StringDecoder.decode(""));
                    }
                    break;
                case 4:
                    // Shows the processed image and marks the tag for upload only if a camera or
                    // album file was set first.
                    picPath = data.getStringExtra(StringDecoder.decode(""));
                    Logger.log(StringDecoder.decode(""), picPath + "");
                    if (imageFile != null) {
                        Bitmap bitmap = BitmapUtil.decodeFile(picPath);
                        picImg.setVisibility(View.VISIBLE);
                        picImg.setImageBitmap(bitmap);
                        picImg.setTag(StringDecoder.decode(""));
                        setPicVisible(true);
                    }
                    break;
                case 3333:
                    // The map picker's coordinates go only into the fallback fields, and the
                    // address text is replaced; placeId and the place coordinates stay unchanged.
                    fallbackLng = data.getExtras().getString(StringDecoder.decode(""));
                    fallbackLat = data.getExtras().getString(StringDecoder.decode(""));
                    addressEdit.setText(data.getExtras().getString(StringDecoder.decode("")));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Dispatches responses by the tag each request was sent with. 111 and 333 lead on to a create
     * request (112), 112 completes publishing, and 51 fills the recommended places; a non-zero
     * status shows the response message.
     */
    @Override
    public void onResult(ApiResponse response, int tag) {
        // Stores the upload fields from the response first, because fillCreateDate copies them
        // into createDate.
        if (tag == 111) {
            if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
                uploadId = response.getJson().optString(StringDecoder.decode(""));
                uploadToken = response.getJson().optString(StringDecoder.decode(""));
                picName = response.getJson().optString(StringDecoder.decode(""));
                picUrl = response.getJson().optString(StringDecoder.decode(""));
                fillCreateDate();
                RequestFactory.createDateRequest(createDate).send(getActivity2(), 112,
                        StringDecoder.decode(""));
            } else {
                dismissProgress();
                showToast2(response.getJson().optString(StringDecoder.decode("")));
            }
        } else if (tag == 112) {
            dismissProgress();
            // On success it stores two ids and a string, clears five saved-place preferences and
            // the matching fields, opens the detail screen, increments and saves the created
            // count, logs the events and closes the form.
            if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
                if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isVip()) {
                    showToast2(StringDecoder.decode(""));
                } else {
                    showToast2(StringDecoder.decode(""));
                }
                PrefsUtils.putLong(StringDecoder.decode(""),
                        response.getJson().optLong(StringDecoder.decode("")));
                PrefsUtils.putLong(StringDecoder.decode(""),
                        MyApplication.getCurrentUserId().longValue());
                PrefsUtils.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                PrefsUtils.putString(StringDecoder.decode(""), null);
                PrefsUtils.putString(StringDecoder.decode(""), null);
                PrefsUtils.putString(StringDecoder.decode(""), null);
                PrefsUtils.putString(StringDecoder.decode(""), null);
                PrefsUtils.putString(StringDecoder.decode(""), null);
                placeName = null;
                placeLongitude = null;
                placeLatitude = null;
                placeId = null;
                savedPicPath = null;
                hasSavedPlace = false;
                openActivity(DetailTestActivitiy.class);
                MyApplication.userDataConfig
                        .setCreatedDateCount(MyApplication.userDataConfig.getCreatedDateCount() + 1);
                MyApplication.saveUserData();
                ActionLogger.trackInviteEvents();
                EventShortcuts.logEvent45();
                finish();
            } else {
                showToast2(response.getJson().optString(StringDecoder.decode("")));
            }

        } else if (tag == 333) {
            // The upload's returned key is stored before fillCreateDate so that the create request
            // includes it.
            if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
                picKey = response.getJson().optString(StringDecoder.decode(""));
                fillCreateDate();
                RequestFactory.createDateRequest(createDate).send(getActivity2(), 112,
                        StringDecoder.decode(""));
            } else {
                dismissProgress();
                showToast2(response.getJson().optString(StringDecoder.decode("")));
            }
        } else if (tag == 51) {
            dismissProgress();
            // A non-empty parse result replaces recommendPlaces and shows the strip; an empty or
            // null one hides it.
            if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
                recommendPlaces = JsonBeanParser.parseRecommendPlaces(response.getJson());
                if (recommendPlaces != null && recommendPlaces.size() > 0) {
                    setupPlaceList(true);
                } else {
                    recommendPlaceLayout.setVisibility(View.GONE);
                }
            } else {
                showToast2(response.getJson().optString(StringDecoder.decode("")));
            }
            Logger.log(StringDecoder.decode(""), recommendPlaceLayout.getScrollY() + "");
        }
    }

    /**
     * Any failed request hides the recommended-place strip, along with the base handling.
     */
    @Override
    public void onRequestFailed(int requestCode) {
        super.onRequestFailed(requestCode);
        recommendPlaceLayout.setVisibility(View.GONE);
    }

    /**
     * Replaces each match of a decoded regular expression with one space; validateInput calls it
     * on the trimmed theme to decide whether the theme is empty.
     */
    protected String trimSpaces(String line) {
        return line.replaceAll(StringDecoder.decode(""), " ");
    }

    /**
     * Each call makes a new file name from the current time, so one shot does not overwrite
     * another; the Uri is kept for result 1, and a missing camera app is caught and only logged.
     */
    private void openCamera() {
        Intent intent = new Intent(StringDecoder.decode(""));
        cameraUri = Uri.fromFile(new File(MyApplication.imageDir,
                StringDecoder.decode("") + String.valueOf(System.currentTimeMillis()) +
                        StringDecoder.decode("")));
        intent.putExtra(StringDecoder.decode(""), cameraUri);
        try {
            intent.putExtra(StringDecoder.decode(""), true);
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The selector's path comes back in onActivityResult under code 3.
     */
    private void openAlbum() {
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.putExtra(StringDecoder.decode(""), false);
        startActivityForResult(intent, 3);
    }

    /**
     * Enter and D-pad centre are consumed here and never reach the focused view; every other key
     * goes through normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                handled = true;
                break;
            default:
                handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    /**
     * Called by the adapter; both flags stay set until the next strip item click consumes them.
     */
    @Override
    public void setIgnoreFlags(boolean ignoreNext, boolean ignoreItem) {
        ignoreNextClick = ignoreNext;
        ignoreItemClick = ignoreItem;
    }

    private boolean ignoreItemClick;
}
