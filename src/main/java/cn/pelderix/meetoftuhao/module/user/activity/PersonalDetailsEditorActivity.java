/*
 * Lets the signed-in user edit their profile. The screen starts from the profile held in
 * MyApplication.currentUser and keeps a working copy in editingUser, and user input changes only
 * that copy. Tapped rows open choice dialogs or switch to inline EditTexts, and focusListener
 * copies typed text back into editingUser when a field loses focus. The finish button, or the
 * confirm button in the exit prompt, sends editingUser as request 112. onResult merges the
 * server's answer into currentUser, saves it and closes the screen. Avatar changes go through
 * camera or album, then the crop activity, then an upload (request 222). Each of those steps is
 * matched by its request code in onActivityResult and onResult.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.TipsHelper;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog;
import cn.pelderix.meetoftuhao.module.user.view.AvatarSourceDialog;
import cn.pelderix.meetoftuhao.module.user.view.BirthdayDialog;
import cn.pelderix.meetoftuhao.module.user.view.HeightWeightDialog;
import cn.pelderix.meetoftuhao.module.user.view.HometownDialog;
import cn.pelderix.meetoftuhao.module.user.view.ManTemperamentDialog;
import cn.pelderix.meetoftuhao.module.user.view.MaritalStatusDialog;
import cn.pelderix.meetoftuhao.module.user.view.SexDialog;
import cn.pelderix.meetoftuhao.module.user.view.WomanTemperamentDialog;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.upload.request.ApiResponse;
import frame.util.Logger;
import frame.cache.PrefsUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.List;

import org.json.JSONObject;

/****************************************************************
 * [Description]
 * 编辑个人资料界面
 * [Tips]
 *         个人资料可选项：头像、性别、生日、婚姻状况、心情、身高、
 *         体重、职业、家乡、兴趣、常出入场所
 *****************************************************************
 */
public class PersonalDetailsEditorActivity extends BaseActivity{

    /**
     * 上一界面传过来的值，跳转时需用
     */
    private Class targetClass;

    /**
     * Root content layout. clickListener and handleBack give it focus so that any EditText holding
     * focus loses it, which makes focusListener commit that field's text into editingUser before
     * the rest of the handler runs.
     */
    private LinearLayout contentLayout;
    /**
     * 完成按钮
     */
    private LinearLayout finishLayout, backLayout;

    /**
     * 管理临时缓存数据
     */
    private User editingUser = new User();


    // ===========================================================
    // View
    // ===========================================================

    /**
     * 项选项目布局对象
     */
    private RelativeLayout headLayout, sexLayout, nicknameLayout,
           birthdayLayout, signatureLayout, maritalLayout, pointLayout,
           heightWeightLayout, occupationLayout, interestLayout,
            oftenLayout;
    /**
     * Static, so other classes can reach it without an instance. Each run of initViews overwrites
     * it with the row from the newest activity.
     */
    public static RelativeLayout hometownLayout;

    /**
     * 每一项的提示文字
     */
    private TextView sexHintText, birthdayHintText, maritalHintText, pointHintText,
                     heightWeightHintText, hometownHintText ;

    /**
     * 每一项选择对应项目后的显示
     */
    private TextView nicknameText, signatureText, sexText, birthdayText,
                     maritalText, pointText, heightText, weightText,
                     occupationText, interestText, hometownText, oftenText;

    /**
     * 输入框
     */
    private EditText nicknameEdit, signatureEdit, occupationEdit, interestEdit, oftenEdit;

    /**
     * 点击每一项时弹出的Dialog
     */
    private SexDialog sexDialog;
    /**
     * Except for hometownDialog, these dialogs are rebuilt by clickListener on every tap, so each
     * opening starts fresh and gets a new listener.
     */
    private AvatarSourceDialog avatarDialog;
    private BirthdayDialog birthdayDialog;
    private MaritalStatusDialog maritalDialog;
    private WomanTemperamentDialog pointDialog;
    private ManTemperamentDialog secondPointDialog;
    private HeightWeightDialog heightWeightDialog;
    /**
     * Created once on the first hometown tap and reused after that. Later taps show the same
     * instance after a delay.
     */
    private HometownDialog hometownDialog;

    /**
     * 头像
     */
    private SimpleDraweeView headImage;

    /**
     * 每项分割线
     */
  private View nicknameView, signatureView, interestView, oftenView, occupationView;

    // ===========================================================
    // LifeCycle
    // ===========================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate must leave MyApplication.currentUser non-null before it reaches the field
        // copies below, because it dereferences it without checking.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_personaldetail_editor);
        // Request 121 fetches a date from the server. onResult stores it in serverDate, which the
        // birthday dialog receives. Until the reply arrives, serverDate stays null.
        RequestFactory.emptyRequest().send(getActivity2(), 121);
        // Must run before any line below, because every view field is null until findViewById has
        // run.
        initViews();
        // May be null. In that case the request-111 branch of onResult navigates to HomeActivity.
        targetClass = (Class) getIntent().getSerializableExtra(StringDecoder.decode(""));
        // Removes the listener that initViews just attached to the sex row. Tapping it no longer
        // reaches clickListener, so sex shows as read from currentUser.
        sexLayout.setOnClickListener(null);
        // editingUser copies each editable field from currentUser. handleBack compares the two
        // objects later to decide whether to ask before leaving, so the copy must be complete
        // before any edit.
        editingUser.setSex(MyApplication.currentUser.getSex());
        editingUser.setNickname(MyApplication.currentUser.getNickname());
        editingUser.setBirthday(MyApplication.currentUser.getBirthday());
        editingUser.setSignature(MyApplication.currentUser.getSignature());
        editingUser.setTemperament(MyApplication.currentUser.getTemperament());
        editingUser.setMaritalStatus(MyApplication.currentUser.getMaritalStatus());
        editingUser.setHeight(MyApplication.currentUser.getHeight());
        editingUser.setWeight(MyApplication.currentUser.getWeight());
        editingUser.setOccupation(MyApplication.currentUser.getOccupation());
        editingUser.setHometown(MyApplication.currentUser.getHometown());
        editingUser.setCity(MyApplication.currentUser.getCity());
        editingUser.setInterest(MyApplication.currentUser.getInterest());
        editingUser.setOftenPlace(MyApplication.currentUser.getOftenPlace());
        headImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(MyApplication.currentUser.getHeadImg())));
        sexHintText.setVisibility(View.GONE);
        sexText.setVisibility(View.VISIBLE);
        // Only sex values 0 and 1 get a label. Any other value leaves sexText visible but empty,
        // and the finish button then rejects the form until sexText has text.
        if (MyApplication.currentUser.getSex() == 0) {
            sexText.setText(StringDecoder.decode(""));
        } else if (MyApplication.currentUser.getSex() == 1) {
            sexText.setText(StringDecoder.decode(""));
        }
        nicknameText.setVisibility(View.VISIBLE);
        nicknameEdit.setVisibility(View.GONE);
        nicknameText.setText(MyApplication.currentUser.getNickname());
        // Birthday, signature, occupation, interest and often-visited place each show their
        // TextView only when the stored value is non-null and non-empty. Otherwise the layout's
        // default visibility stays.
        if (MyApplication.currentUser.getBirthday() != null && !"".equals(MyApplication.currentUser.getBirthday())) {
            birthdayHintText.setVisibility(View.GONE);
            birthdayText.setVisibility(View.VISIBLE);
            birthdayText.setText(MyApplication.currentUser.getBirthday());
        }
        if (MyApplication.currentUser.getSignature() != null && !"".equals(MyApplication.currentUser.getSignature())) {
            signatureEdit.setVisibility(View.GONE);
            signatureText.setVisibility(View.VISIBLE);
            signatureText.setText(MyApplication.currentUser.getSignature());
        }
        // Height and weight are shown only as a pair. The values are also kept in heightValue and
        // weightValue so the height/weight dialog can be pre-filled on the next tap.
        if (MyApplication.currentUser.getHeight() != null && MyApplication.currentUser.getWeight() != null) {
            heightText.setVisibility(View.VISIBLE);
            heightWeightHintText.setVisibility(View.GONE);
            heightText.setText(StringDecoder.decode("") + MyApplication.currentUser.getHeight() + StringDecoder.decode(""));
            weightText.setText(StringDecoder.decode("") + MyApplication.currentUser.getWeight() + StringDecoder.decode(""));
            heightValue = MyApplication.currentUser.getHeight();
            weightValue = MyApplication.currentUser.getWeight();
        }
        if (MyApplication.currentUser.getOccupation() != null && !"".equals(MyApplication.currentUser.getOccupation())) {
            occupationEdit.setVisibility(View.GONE);
            occupationText.setVisibility(View.VISIBLE);
            occupationText.setText(MyApplication.currentUser.getOccupation());
        }
        // Needs a non-null hometown and a non-empty city. The row then shows hometown, a separator
        // and city joined into one string.
        if (MyApplication.currentUser.getHometown() != null && MyApplication.currentUser.getCity() != null && !"".equals(MyApplication.currentUser.getCity())) {
            hometownHintText.setVisibility(View.VISIBLE);
            hometownHintText.setVisibility(View.GONE);
            hometownText.setText(MyApplication.currentUser.getHometown() + StringDecoder.decode("") + MyApplication.currentUser.getCity());
        }
        if (MyApplication.currentUser.getInterest() != null && !"".equals(MyApplication.currentUser.getInterest())) {
            interestEdit.setVisibility(View.GONE);
            interestText.setVisibility(View.VISIBLE);
            interestText.setText(MyApplication.currentUser.getInterest());
        }
        if (MyApplication.currentUser.getOftenPlace() != null && !"".equals(MyApplication.currentUser.getOftenPlace())) {
            oftenEdit.setVisibility(View.GONE);
            oftenText.setVisibility(View.VISIBLE);
            oftenText.setText(MyApplication.currentUser.getOftenPlace());
        }
        // Null and 0 both mean no status and leave the hint showing. Values 1 to 5 each pick a
        // label; for example 3 goes to the third case. A value above 5 makes maritalText visible
        // with no text set.
        if (MyApplication.currentUser.getMaritalStatus() != null && MyApplication.currentUser.getMaritalStatus() != 0) {
            maritalHintText.setVisibility(View.GONE);
            maritalText.setVisibility(View.VISIBLE);
            switch (MyApplication.currentUser.getMaritalStatus()) {
                case 1:
                    maritalText.setText(StringDecoder.decode(""));
                    break;
                case 2:
                    maritalText.setText(StringDecoder.decode(""));
                    break;
                case 3:
                    maritalText.setText(StringDecoder.decode(""));
                    break;
                case 4:
                    maritalText.setText(StringDecoder.decode(""));
                    break;
                case 5:
                    maritalText.setText(StringDecoder.decode(""));
                    break;
            }
        }
        // The temperament value is used directly as an index into MyApplication.labelsSecond. For
        // example, 2 shows labelsSecond[2]. A value beyond the array length throws
        // ArrayIndexOutOfBoundsException here.
        if (MyApplication.currentUser.getTemperament() != null && MyApplication.currentUser.getTemperament() != 0) {
            pointHintText.setVisibility(View.GONE);
            pointText.setVisibility(View.VISIBLE);
            pointText.setText(MyApplication.labelsSecond[MyApplication.currentUser.getTemperament()]);
        }
    }
    /**
     * Set by mergeUser when the server's nickname differs from the cached one. The request-112
     * branch of onResult reads it to refresh the IM user cache. Nothing in this class resets it to
     * false.
     */
    private boolean nameChanged;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK (for example, a cancelled camera or crop) are dropped
        // without any message.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Camera result (code 1). openCamera wrote the photo to photoUri, which
                    // cropImage uses as its input. The cropped output arrives later under code 4.
                    cropImage(720, 720, 4);
                    break;
                case 2:
                    // 缓存返回的图片并上传
                    Bundle bundle = data.getExtras();
                    // Code 2 carries a Bitmap in the result extras rather than a file. It is
                    // written as PNG at quality 100 and uploaded like the crop output.
                    if (bundle != null) {
                        Bitmap bitmap = bundle.getParcelable(StringDecoder.decode(""));
                        try {
                            File file = new File(MyApplication.imageDir, StringDecoder.decode(""));
                            // Creates imageDir if needed so the FileOutputStream below can open
                            // the file.
                            file.getParentFile().mkdirs();
                            FileOutputStream fos = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            imagePath = file.getAbsolutePath();
                            showLoadingDialog(StringDecoder.decode(""));
                            // Upload reply comes back to onResult as request 222, which dismisses
                            // the loading state and applies the new avatar.
                            RequestFactory.mediaUploadRequest(file, MyApplication.getCurrentUserId(), MyApplication.getCurrentUserField()).send(getActivity2(), 222, StringDecoder.decode(""));

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure while writing or uploading, including a missing bitmap
                            // under that key, ends here with a toast and no upload.
                            showToast2(StringDecoder.decode(""));
                        }
                    }
                    break;
                case 3: {
                    // Album result (code 3). PhotoSelectorActivity returns a file path string. A
                    // null path makes the File constructor throw NullPointerException, which the
                    // catch below turns into a toast.
                    String imgPath = data.getStringExtra(StringDecoder.decode(""));
                    try {
                        photoUri = Uri.fromFile(new File(imgPath));
                        // Both the camera and album paths crop to 720 by 720 with result code 4,
                        // so both end in the same upload branch.
                        cropImage(720, 720, 4);
                    } catch (Exception e) {
                        showToast2(StringDecoder.decode(""));
                    }
                    break;
                }
                case 4:
                    // photoFile is assigned by cropImage, so a code-4 result in an instance that
                    // never started a crop uploads nothing.
                    if (photoFile != null) {
                        imagePath = photoFile.getAbsolutePath();
                        showLoadingDialog(StringDecoder.decode(""));
                        RequestFactory.mediaUploadRequest(photoFile, MyApplication.getCurrentUserId(), MyApplication.getCurrentUserField()).send(getActivity2(), 222, StringDecoder.decode(""));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Absolute path of the last file handed to the avatar upload. It is assigned in both upload
     * branches.
     */
    private String imagePath;

    @Override
    public void onResult(final ApiResponse r, int requestCode) {
        // Handles replies by request code: 111 and 112 are profile-save replies, 121 carries the
        // server date, and 222 is the avatar upload.
        final JSONObject j = r.getJsonObject();
        switch (requestCode) {
            case 111:
                dismissProgress();
                // A status integer of 0 means success. optInt also returns 0 when the key is
                // absent, so a reply without that field takes the success branch.
                if (r.getJsonObject().optInt(StringDecoder.decode("")) == 0) {
                    // The success toast has two wordings, chosen by whether loginInfo reports a
                    // first login.
                    if (MyApplication.loginInfo != null && MyApplication.loginInfo.isFirstLogin()) {
                        showToast2(StringDecoder.decode(""));
                    } else {
                        showToast2(StringDecoder.decode(""));
                    }
                    User u = JsonBeanParser.parseUser2(j);
                    // With no cached user, the parsed user becomes the cached one. The account,
                    // token and merge steps below then apply to that same object.
                    if (MyApplication.currentUser == null) {
                        MyApplication.currentUser = u;
                    }
                    MyApplication.currentUser.setAccountId(Long.valueOf(MyApplication.getAccountId()));
                    MyApplication.currentUser.setAccount(MyApplication.getAccount());
                    MyApplication.currentUser.setToken(r.getJsonObject().optString(StringDecoder.decode("")));
                    mergeUser(u);
                    // Saves only after token and merged fields are in place, so the persisted copy
                    // matches memory.
                    MyApplication.saveUserData();
                    // Called after saving so the IM listeners are set up for the user just stored.
                    MyApplication.setupRongListeners();
                    if (targetClass != null) {
                        // Opens the caller-requested screen, or HomeActivity by default, clearing
                        // activities above it, then closes this editor.
                        openActivityClearTop(targetClass);
                    } else {
                        openActivityClearTop(HomeActivity.class);
                    }
                    finish();
                } else {
                    showToast2(r.getMessage(StringDecoder.decode("")));
                }
                break;
            case 112:
                dismissProgress();
                if (r.getJsonObject().optInt(StringDecoder.decode("")) == 0) {
                    if (MyApplication.loginInfo != null && MyApplication.loginInfo.isFirstLogin()) {
                        showToast2(StringDecoder.decode(""));
                    } else {
                        showToast2(StringDecoder.decode(""));
                    }
                    User u = JsonBeanParser.parseUser2(j);
                    // Merges before saving so nameChanged reflects this reply when it is checked
                    // below.
                    mergeUser(u);
                    MyApplication.currentUser.setToken(r.getJsonObject().optString(StringDecoder.decode("")));
                    MyApplication.saveUserData();
                    // Only a nickname change refreshes the IM user cache and the conversation
                    // list. Other field changes do not touch the IM side.
                    if(nameChanged){
                        RongIM.getInstance().refreshUserInfoCache(
                                new UserInfo("" + MyApplication.currentUser.getUserId().longValue(),
                                        MyApplication.currentUser.getNickname(), Uri
                                        .parse(CommonUtils.validOrEmpty(MyApplication.currentUser.getHeadImg()))));
                        TipsHelper.ConversationRefresher.refresh();
                    }
                    finish();
                } else {
                    // On failure the editor stays open and the reply's message is shown.
                    // editingUser keeps the user's edits.
                    showToast2(r.getMessage(StringDecoder.decode("")));
                }
                break;
            case 121:
                // Stored for the birthday dialog. It is not validated, and optString gives an
                // empty string when the key is missing.
                serverDate = r.getJsonObject().optString(StringDecoder.decode(""));
                Logger.log(StringDecoder.decode(""), serverDate);
                break;
            case 222:
                dismissProgress();
                if (r.getJsonObject().optInt(StringDecoder.decode("")) == 0) {
                    // Only this upload branch sets the flag.
                    avatarChanged = true;
                    String avatar = r.getJsonObject().optString(StringDecoder.decode(""));
                    // The new avatar URL goes into preferences and into both headImg and avatar on
                    // the cached user, so either field read elsewhere gives the new image.
                    PrefsUtils.putString(StringDecoder.decode(""), avatar);
                    MyApplication.currentUser.setHeadImg(avatar);
                    MyApplication.currentUser.setAvatar(avatar);
                    String token = r.getJsonObject().optString(StringDecoder.decode(""));
                    // Replaces the cached token only when the reply supplies one.
                    if (token != null) {
                        MyApplication.currentUser.setToken(token);
                    }
                    MyApplication.saveUserData();
                    PrefsUtils.putString(StringDecoder.decode(""), avatar);
                    if (MyApplication.loginInfo != null && MyApplication.loginInfo.isFirstLogin()) {
                        showToast2(StringDecoder.decode(""));
                    } else {
                        showToast2(StringDecoder.decode(""));
                    }
                    // Shows the uploaded avatar right away, without waiting for the profile save.
                    // The upload has already changed the stored avatar on its own.
                    headImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(avatar)));
                    // Pushes the new avatar to the IM cache and refreshes conversations so chat
                    // screens show it.
                    RongIM.getInstance().refreshUserInfoCache(
                            new UserInfo("" + MyApplication.currentUser.getUserId().longValue(),
                                    MyApplication.currentUser.getNickname(), Uri
                                    .parse(avatar)));
                    TipsHelper.ConversationRefresher.refresh();
                } else {
                    showToast2(r.getMessage(StringDecoder.decode("")));
                }
                break;

            default:
                break;
        }
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // Starts the camera with request code 1. photoUri points at a new file in imageDir named
        // with the current milliseconds, so each capture gets a fresh file that cropImage later
        // reads.
        Intent intentFromCapture = new Intent(StringDecoder.decode(""));
        photoUri = Uri.fromFile(new File(MyApplication.imageDir, StringDecoder.decode("") + String.valueOf(System.currentTimeMillis()) + StringDecoder.decode("")));
        intentFromCapture.putExtra(
                StringDecoder.decode(""), photoUri);
        try {
            intentFromCapture.putExtra(StringDecoder.decode(""), true);
            // If no activity can handle the intent, the exception is only printed, no result
            // arrives and nothing changes on screen.
            startActivityForResult(intentFromCapture, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        // Starts the in-app photo picker with request code 3. onActivityResult turns the returned
        // path into photoUri and crops it.
        Intent intent = new Intent(PersonalDetailsEditorActivity.this, PhotoSelectorActivity.class);
        intent.putExtra(StringDecoder.decode(""), false);
        startActivityForResult(intent, 3);
    }

    /**
     * 对选择的照片进行裁剪
     *
     * @param width 输出宽度
     * @param height 输出高度
     * @param requestCode 裁剪结果的请求码
     */
    private void cropImage(int width, int height, int requestCode) {
        // Each crop writes to a new timestamped file in imageDir. photoFile is replaced even when
        // no crop app is found below.
        photoFile = new File(MyApplication.imageDir, StringDecoder.decode("")
                + String.valueOf(System.currentTimeMillis()) + StringDecoder.decode(""));
        Uri uriC = Uri.fromFile(photoFile);
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setDataAndType(photoUri, StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        // Asks the package manager for activities that accept this crop intent, so a device with
        // none gets a toast instead of an ActivityNotFoundException.
        List<ResolveInfo> cropApps = getPackageManager().queryIntentActivities(intent, 0);
        if (cropApps.size() == 0) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        } else {
            intent.putExtra(StringDecoder.decode(""), 1);
            intent.putExtra(StringDecoder.decode(""), 1);
            // The requested output size comes from the arguments. Both callers pass 720 by 720.
            intent.putExtra(StringDecoder.decode(""), width);
            intent.putExtra(StringDecoder.decode(""), height);
            intent.putExtra(StringDecoder.decode(""), true);
            intent.putExtra(StringDecoder.decode(""), true);
            // The crop app writes its result to photoFile's Uri, which the code-4 branch of
            // onActivityResult uploads.
            intent.putExtra(StringDecoder.decode(""), uriC);
            intent.putExtra(StringDecoder.decode(""), false);
            intent.putExtra(StringDecoder.decode(""),
                    Bitmap.CompressFormat.JPEG.toString());
            // Both callers pass 4, which routes the result to the upload branch of
            // onActivityResult.
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates to the superclass. Nothing here reloads views or state when the
        // configuration changes.
        super.onConfigurationChanged(newConfig);
    }

    // ===========================================================
    // Method
    // ===========================================================

    /**
     * 当前的身高、体重
     */
    private Double heightValue, weightValue;
    /**
     * Formats the stored height and weight for pre-filling the dialog inputs.
     */
    private Format numberFormat = new DecimalFormat(StringDecoder.decode(""));
    /**
     * Set only by the request-121 reply. It stays null until that reply arrives.
     */
    private String serverDate;
    /**
     * Output file of the latest crop. Only cropImage assigns it.
     */
    private File photoFile;
    /**
     * Input image for the crop. openCamera sets it to the capture target, and the album branch
     * sets it to the picked file.
     */
    private Uri photoUri;

    /**
     * 初始化控件
     */
    void initViews() {
        // Every row gets clickListener, and every inline EditText gets focusListener. That
        // listener is what copies typed text into editingUser, so a new editable field needs both.
        nicknameView = findViewById(R.id.personaldetail_editor_nickname_view);
        signatureView = findViewById(R.id.personaldetail_editor_signature_view);
        interestView = findViewById(R.id.personaldetail_editor_interest_view);
        oftenView = findViewById(R.id.personaldetail_editor_often_view);
        occupationView = findViewById(R.id.personaldetail_editor_occupation_view);

        backLayout = (LinearLayout) findViewById(R.id.personaldetails_back_ly);
        backLayout.setOnFocusChangeListener(focusListener);
        backLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back button and the hardware back key both go through handleBack,
                // so both get the same unsaved-change check.
                handleBack();
            }
        });
        contentLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_ll);
        contentLayout.setOnClickListener(clickListener);
        finishLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_finish_ll);
        finishLayout.setOnClickListener(clickListener);

        headLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_head_rl);
        headLayout.setOnClickListener(clickListener);
        headImage = (SimpleDraweeView) findViewById(R.id.personaldetail_editor_head_img);

        sexLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_sex_rl);
        sexLayout.setOnClickListener(clickListener);
        sexHintText = (TextView) findViewById(R.id.personaldetail_editor_sexhint_text);
        sexText = (TextView) findViewById(R.id.personaldetail_editor_sex_text);

        nicknameLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_nickname_rl);
        nicknameLayout.setOnClickListener(clickListener);
        nicknameEdit = (EditText) findViewById(R.id.personaldetail_editor_nickname_edt);
        nicknameEdit.setOnFocusChangeListener(focusListener);
        nicknameText = (TextView) findViewById(R.id.personaldetail_editor_nickname_text);

        birthdayLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_birthday_rl);
        birthdayLayout.setOnClickListener(clickListener);
        birthdayHintText = (TextView) findViewById(R.id.personaldetail_editor_birthdayhint_text);
        birthdayText = (TextView) findViewById(R.id.personaldetail_editor_birthday_text);

        signatureLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_signature_rl);
        signatureLayout.setOnClickListener(clickListener);
        signatureEdit = (EditText) findViewById(R.id.personaldetail_editor_signature_edt);
        signatureEdit.setOnFocusChangeListener(focusListener);
        signatureText = (TextView) findViewById(R.id.personaldetail_editor_signature_text);

        maritalLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_maritalstatus_rl);
        maritalLayout.setOnClickListener(clickListener);
        maritalHintText = (TextView) findViewById(R.id.personaldetail_editor_maritalstatushint_text);
        maritalText = (TextView) findViewById(R.id.personaldetail_editor_maritalstatus_text);

        pointLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_piont_rl);
        pointLayout.setOnClickListener(clickListener);
        pointHintText = (TextView) findViewById(R.id.personaldetail_editor_pionthint_text);
        pointText = (TextView) findViewById(R.id.personaldetail_editor_piont_text);

        heightWeightLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_heightweight_rl);
        heightWeightLayout.setOnClickListener(clickListener);
        heightWeightHintText = (TextView) findViewById(R.id.personaldetail_editor_heightweighthint_text);
        heightText = (TextView) findViewById(R.id.personaldetail_editor_height_text);
        weightText = (TextView) findViewById(R.id.personaldetail_editor_weight_text);

        occupationLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_occupation_rl);
        occupationLayout.setOnClickListener(clickListener);
        occupationEdit = (EditText) findViewById(R.id.personaldetail_editor_occupation_edt);
        occupationEdit.setOnFocusChangeListener(focusListener);
        occupationText = (TextView) findViewById(R.id.personaldetail_editor_occupation_text);

        hometownLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_hometown_rl);
        hometownLayout.setOnClickListener(clickListener);
        hometownHintText = (TextView) findViewById(R.id.personaldetail_editor_hometownhint_text);
        hometownText = (TextView) findViewById(R.id.personaldetail_editor_hometown_text);

        interestLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_interest_rl);
        interestLayout.setOnClickListener(clickListener);
        interestEdit = (EditText) findViewById(R.id.personaldetail_editor_interest_edt);
        interestEdit.setOnFocusChangeListener(focusListener);
        interestText = (TextView) findViewById(R.id.personaldetail_editor_interest_text);

        oftenLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_often_rl);
        oftenLayout.setOnClickListener(clickListener);
        oftenEdit = (EditText) findViewById(R.id.personaldetail_editor_often_edt);
        oftenEdit.setOnFocusChangeListener(focusListener);
        oftenText = (TextView) findViewById(R.id.personaldetail_editor_often_text);
    }

    /**
     * 对不同控件进行点击事件处理
     */
    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Moving focus here first makes a focused EditText lose focus, so its text is stored
            // in editingUser before this click is handled. This matters most for the finish
            // button.
            contentLayout.setFocusable(true);
            contentLayout.setFocusableInTouchMode(true);
            contentLayout.requestFocus();
            switch (v.getId()) {
                case R.id.personaldetail_editor_head_rl:// 头像选择
                    // A tap on the camera option opens the camera only when permission is already
                    // granted. Otherwise hasStoragePermission requests it, and
                    // onRequestPermissionsResult opens the camera once it is granted.
                    avatarDialog =new AvatarSourceDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
                    avatarDialog.setListener(new AvatarSourceDialog.OnAvatarSourceSelectListener() {
                        @Override
                        public void onSelect(String name) {
                            if (TextUtils.equals(name, StringDecoder.decode(""))) {
                                if (hasStoragePermission()) {
                                    openCamera();
                                }
                            } else if (TextUtils.equals(name, StringDecoder.decode(""))) {
                                openAlbum();
                            }
                        }
                    });

                    if(!avatarDialog.isShowing()){
                        avatarDialog.show();
                    }
                    break;
                case R.id.personaldetail_editor_sex_rl:// 性别选择
                    // Temperament choices depend on the sex label, so changing sex clears the
                    // chosen temperament from both the screen and editingUser.
                    if (!pointHintText.getText().toString().equals("") || editingUser.getTemperament() != null) {
                        pointHintText.setVisibility(View.VISIBLE);
                        pointHintText.setText("");
                        pointText.setText("");
                        editingUser.setTemperament(null);
                    }
                    sexLayout.setBackgroundResource(R.drawable.interface_normal_bg);
                    sexDialog = new SexDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
                    sexDialog.setListener(new SexDialog.OnSexSelectListener() {
                        @Override
                        public void onSelect(String name) {
                            sexHintText.setVisibility(View.GONE);
                            sexText.setText(name);
                            // One label maps to sex 1, and any other selection maps to 0.
                            if (name.equals(StringDecoder.decode(""))) {
                                editingUser.setSex(1);
                            } else {
                                editingUser.setSex(0);
                            }
                        }
                    });
                    if(!sexDialog.isShowing()){
                        sexDialog.show();
                    }
                    break;
                case R.id.personaldetail_editor_nickname_rl:// 昵称
                    // Inline edit: the EditText takes over from the TextView with the current text
                    // and opens the keyboard. focusListener later writes the text back when focus
                    // leaves. The signature, interest, often-visited and occupation rows work the
                    // same way.
                    nicknameEdit.setVisibility(View.VISIBLE);
                    nicknameText.setVisibility(View.GONE);
                    nicknameEdit.setText(nicknameText.getText().toString());
                    nicknameEdit.setFocusable(true);
                    nicknameEdit.setFocusableInTouchMode(true);
                    nicknameEdit.requestFocus();
                    showKeyboard(nicknameEdit);
                    break;
                case R.id.personaldetail_editor_finish_ll:// 完成
                    try {
                        // Hides the keyboard through oftenEdit's window token, which all views in
                        // this window share. Any failure here is ignored.
                        InputMethodManager inputMethodManager = (InputMethodManager) PersonalDetailsEditorActivity.this
                                .getSystemService(StringDecoder.decode(""));
                        inputMethodManager.hideSoftInputFromWindow(oftenEdit.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    // Sex and nickname are required. If both are empty, both rows are marked red.
                    // If only one is empty, only that row is marked, with its own toast.
                    if (sexText.getText().toString().equals("") && nicknameText.getText().toString().equals("")) {
                        Toast.makeText(PersonalDetailsEditorActivity.this, StringDecoder.decode(""), Toast.LENGTH_LONG).show();
                        sexLayout.setBackgroundResource(R.drawable.interface_error_bg);
                        nicknameLayout.setBackgroundResource(R.drawable.interface_error_bg);
                    } else {
                        if (nicknameText.getText().toString().equals("") || sexText.getText().toString().equals("")) {
                            if (sexText.getText().toString().equals("")) {
                                Toast.makeText(PersonalDetailsEditorActivity.this, StringDecoder.decode(""), Toast.LENGTH_LONG).show();
                                sexLayout.setBackgroundResource(R.drawable.interface_error_bg);
                            } else {
                                Toast.makeText(PersonalDetailsEditorActivity.this, StringDecoder.decode(""), Toast.LENGTH_LONG).show();
                                nicknameLayout.setBackgroundResource(R.drawable.interface_error_bg);
                            }
                        } else {
                                showProgress(StringDecoder.decode(""), "");
                                // A temperament of 0 is sent as null. The request-112 reply then
                                // merges, saves and closes the screen.
                                if (editingUser.getTemperament() != null && editingUser.getTemperament() == 0) {
                                    editingUser.setTemperament(null);
                                }
                                RequestFactory
                                        .updateUserInfoRequest(MyApplication.getCurrentUserId(), MyApplication
                                                .getCurrentUserField(), editingUser).send(getActivity2(), 112);
                        }

                    }
                    break;
                case R.id.personaldetail_editor_birthday_rl:// 生日选择
                    String date = null;
                    // With no stored birthday, the dialog opens on a fixed default date. It also
                    // receives serverDate, which is null if request 121 has not answered yet.
                    if (MyApplication.currentUser.getBirthday() == null || "".equals(MyApplication.currentUser.getBirthday())) {
                        date = StringDecoder.decode("");
                    } else {
                        date = MyApplication.currentUser.getBirthday();
                    }
                    birthdayDialog = new BirthdayDialog(PersonalDetailsEditorActivity.this,
                            R.style.Dialog, serverDate, date);
                    birthdayDialog.setListener(new BirthdayDialog.DateSelectListener() {
                        @Override
                        public void onSelect(StringBuffer date) {
                            birthdayHintText.setVisibility(View.GONE);
                            birthdayText.setText(date);
                            // Turns the StringBuffer into a String for the User bean.
                            editingUser.setBirthday(date + "");
                        }
                    });
                    if(!birthdayDialog.isShowing()){
                        birthdayDialog.show();
                    }
                    break;
                case R.id.personaldetail_editor_signature_rl:// 签名设置
                    signatureEdit.setVisibility(View.VISIBLE);
                    signatureText.setVisibility(View.GONE);
                    signatureEdit.setText(signatureText.getText().toString());
                    signatureEdit.setFocusable(true);
                    signatureEdit.setFocusableInTouchMode(true);
                    signatureEdit.requestFocus();
                    showKeyboard(signatureEdit);
                    break;
                case R.id.personaldetail_editor_maritalstatus_rl:// 婚姻状态
                    maritalDialog = new MaritalStatusDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
                    maritalDialog.setListener(new MaritalStatusDialog.OnMaritalStatusSelectListener() {

                        @Override
                        public void onSelect(String name, int i) {
                            maritalHintText.setVisibility(View.GONE);
                            maritalText.setText(name);
                            editingUser.setMaritalStatus(i);
                        }
                    });
                    if(!maritalDialog.isShowing()){
                        maritalDialog.show();
                    }
                    break;
                case R.id.personaldetail_editor_piont_rl:// 心情
                    // The sex label picks the temperament dialog: one label opens the woman's
                    // list, another the man's. Without a matching label, only a toast appears.
                    if (sexText.getText().toString().equals(StringDecoder.decode(""))) {
                        pointDialog = new WomanTemperamentDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
                        pointDialog.setListener(new WomanTemperamentDialog.OnWomanTemperamentSelectListener() {
                            @Override
                            public void onSelect(String name, Integer i) {
                                pointHintText.setVisibility(View.GONE);
                                pointText.setText(name);
                                editingUser.setTemperament(i);
                            }
                        });
                        if(!pointDialog.isShowing()){
                            pointDialog.show();
                        }
                    } else if (sexText.getText().toString().equals(StringDecoder.decode(""))) {
                        secondPointDialog = new ManTemperamentDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
                        secondPointDialog.setListener(new ManTemperamentDialog.OnManTemperamentSelectListener() {

                            @Override
                            public void onSelect(String s, Integer i) {
                                pointHintText.setVisibility(View.GONE);
                                pointText.setText(s);
                                editingUser.setTemperament(i);
                            }

                        });
                        if(!secondPointDialog.isShowing()){
                            secondPointDialog.show();
                        }
                    } else {
                        Toast.makeText(PersonalDetailsEditorActivity.this, StringDecoder.decode(""), Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.personaldetail_editor_heightweight_rl:// 身高/体重
                    heightWeightDialog = new HeightWeightDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
                // Pre-fills the dialog only when both values are known, from the profile or an
                // earlier selection.
                if (heightValue != null && weightValue != null) {
                    heightWeightDialog.heightInput.setText(numberFormat.format(heightValue));
                    heightWeightDialog.weightInput.setText(numberFormat.format(weightValue));
                }
                heightWeightDialog.setListener(new HeightWeightDialog.OnHeightWeightSelectListener() {
                    @Override
                    public void onSelect(String height, String weight) {
                        // Both fields must be non-empty. For example, a height of 170 with an
                        // empty weight leaves the display and editingUser unchanged.
                        if (!"".equals(height) && !"".equals(weight)) {
                            heightWeightHintText.setVisibility(View.GONE);
                            heightValue = Double.valueOf(height);
                            weightValue = Double.valueOf(weight);
                            heightText.setText(StringDecoder.decode("") + heightValue + StringDecoder.decode(""));
                            editingUser.setHeight(Double.valueOf(height));
                            weightText.setText(StringDecoder.decode("") + weightValue + StringDecoder.decode(""));
                            editingUser.setWeight(Double.valueOf(weight));
                        }
                    }
                });
                    if(!heightWeightDialog.isShowing()){
                        heightWeightDialog.show();
                    }
                    break;
                case R.id.personaldetail_editor_interest_rl:// 兴趣
                    interestEdit.setVisibility(View.VISIBLE);
                    interestText.setVisibility(View.GONE);
                    interestEdit.setText(interestText.getText().toString());
                    interestEdit.setFocusable(true);
                    interestEdit.setFocusableInTouchMode(true);
                    interestEdit.requestFocus();
                    showKeyboard(interestEdit);
                    break;
                case R.id.personaldetail_editor_often_rl:// 常出入地
                    oftenEdit.setVisibility(View.VISIBLE);
                    oftenText.setVisibility(View.GONE);
                    oftenEdit.setText(oftenText.getText().toString());
                    oftenEdit.setFocusable(true);
                    oftenEdit.setFocusableInTouchMode(true);
                    oftenEdit.requestFocus();
                    showKeyboard(oftenEdit);
                    break;
                case R.id.personaldetail_editor_occupation_rl:// 职业
                    occupationEdit.setVisibility(View.VISIBLE);
                    occupationText.setVisibility(View.GONE);
                    occupationEdit.setText(occupationText.getText().toString());
                    occupationEdit.setFocusable(true);
                    occupationEdit.setFocusableInTouchMode(true);
                    occupationEdit.requestFocus();
                    showKeyboard(occupationEdit);
                    break;
                case R.id.personaldetail_editor_hometown_rl:// 家乡
                    // The first tap creates, wires and shows the dialog at once. Later taps reuse
                    // it and show it 500 ms later, and only if it is not already showing.
                    if (hometownDialog == null) {
                        hometownDialog = new HometownDialog(PersonalDetailsEditorActivity.this,
                                R.style.Dialog);
                        hometownDialog.setListener(new HometownDialog.OnHometownSelectListener() {
                            @Override
                            public void onSelect(String hometown, String city) {
                                hometownHintText.setVisibility(View.GONE);
                                hometownText.setText(hometown + StringDecoder.decode("") + city);
                                editingUser.setHometown(hometown);
                                editingUser.setCity(city);
                            }
                        });
                        hometownDialog.show();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(!hometownDialog.isShowing()){
                                    hometownDialog.show();
                                }
                            }
                        }, 500);

                    }
                    break;
            }
        }
    };

    /**
     * 输入框焦点变化时切换下划线颜色，失去焦点时保存输入内容
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus colours the field's underline with the accent colour. Losing it copies
            // the text into the TextView and editingUser and restores the normal underline colour.
            switch (v.getId()) {
                case R.id.personaldetail_editor_nickname_edt:
                    if (hasFocus) {
                        nicknameView.setBackgroundColor(getResources().getColor(R.color.subject_color));
                    } else {
                        // The nickname is trimmed and passed through CommonUtils.stripMarkup
                        // before being stored. The other fields are stored as typed.
                        String str = nicknameEdit.getText().toString().trim();
                        nicknameText.setText(CommonUtils.stripMarkup(str));
                        editingUser.setNickname(CommonUtils.stripMarkup(str));
                        // The emptiness test reads the untrimmed text, so spaces-only input still
                        // switches back to the TextView, which then shows the empty trimmed
                        // result. A truly empty field stays in edit mode.
                        if (!"".equals(nicknameEdit.getText().toString())) {
                            nicknameEdit.setVisibility(View.GONE);
                            nicknameText.setVisibility(View.VISIBLE);
                        }
                        nicknameView.setBackgroundColor(getResources().getColor(R.color.newbar));
                    }

                    break;
                case R.id.personaldetail_editor_signature_edt:
                    if (hasFocus) {
                        signatureView.setBackgroundColor(getResources().getColor(R.color.subject_color));
                    } else {
                        signatureText.setText(signatureEdit.getText().toString());
                        editingUser.setSignature(signatureEdit.getText().toString());
                        if (!"".equals(signatureEdit.getText().toString())) {
                            signatureEdit.setVisibility(View.GONE);
                            signatureText.setVisibility(View.VISIBLE);
                        }
                        signatureView.setBackgroundColor(getResources().getColor(R.color.newbar));
                    }
                    break;
                case R.id.personaldetail_editor_interest_edt:
                    if (hasFocus) {
                        interestView.setBackgroundColor(getResources().getColor(R.color.subject_color));
                    } else {
                        interestText.setText(interestEdit.getText().toString());
                        editingUser.setInterest(interestEdit.getText().toString());
                        if (!"".equals(interestEdit.getText().toString())) {
                            interestEdit.setVisibility(View.GONE);
                            interestText.setVisibility(View.VISIBLE);
                        }
                        interestView.setBackgroundColor(getResources().getColor(R.color.newbar));
                    }
                    break;
                case R.id.personaldetail_editor_often_edt:
                    if (hasFocus) {
                        oftenView.setBackgroundColor(getResources().getColor(R.color.subject_color));
                    } else {
                        oftenText.setText(oftenEdit.getText().toString());
                        editingUser.setOftenPlace(oftenEdit.getText().toString());
                        if (!"".equals(oftenEdit.getText().toString())) {
                            oftenEdit.setVisibility(View.GONE);
                            oftenText.setVisibility(View.VISIBLE);
                        }
                        oftenView.setBackgroundColor(getResources().getColor(R.color.newbar));
                    }
                    break;
                case R.id.personaldetail_editor_occupation_edt:
                    if (hasFocus) {
                        occupationView.setBackgroundColor(getResources().getColor(R.color.subject_color));
                    } else {
                        occupationText.setText(occupationEdit.getText().toString());
                        editingUser.setOccupation(occupationEdit.getText().toString());
                        if (!"".equals(occupationEdit.getText().toString())) {
                            occupationEdit.setVisibility(View.GONE);
                            occupationText.setVisibility(View.VISIBLE);
                        }
                        occupationView.setBackgroundColor(getResources().getColor(R.color.newbar));
                    }
                    break;
            }
        }
    };
    /**
     * 获取焦点的输入框弹出输入法
     *
     * @param view
     */
    void showKeyboard(View view) {
        // Asks the input method manager to show the keyboard for the view that just requested
        // focus.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(StringDecoder.decode(""));
        inputMethodManager.showSoftInput(view, 0);
    }

    /**
     * 按下Back键时处理返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is handed to handleBack, which either finishes or shows the exit prompt.
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                break;
        }
        // Returns false for every key, including Back, after any handling above.
        return false;
    }

    void handleBack() {
        try {
            // Hides the keyboard first. Exceptions are swallowed so back handling always
            // continues.
            InputMethodManager inputMethodManager2 = (InputMethodManager) PersonalDetailsEditorActivity.this.getSystemService(StringDecoder.decode(""));
            inputMethodManager2.hideSoftInputFromWindow(oftenEdit.getWindowToken(), 0);
        } catch (Exception e) {
        }
        // Taking focus here commits any field still being edited into editingUser before the
        // comparison below.
        contentLayout.setFocusable(true);
        contentLayout.setFocusableInTouchMode(true);
        contentLayout.requestFocus();
        // Any difference between the working copy's profile snapshot and the cached user's
        // snapshot triggers the exit prompt.
        if (!editingUser.getProfileSnapshot().equals(MyApplication.currentUser.getProfileSnapshot())) {
            showExitConfirm();
        }else{
            // Snapshots are equal: a non-empty nickname that differs from the cached one still
            // prompts. Otherwise the screen closes without a request.
            if (editingUser.getNickname() != null && !editingUser.getNickname().equals("") ){
              if (!TextUtils.equals(editingUser.getNickname(), MyApplication.currentUser.getNickname())) {
                  showExitConfirm();
                }else {
                    finish();
                }
            }else {
                finish();
            }
        }
    }

    /**
     * Two-button prompt. Confirm saves through request 112, and the screen closes in onResult on
     * success. Cancel closes at once and drops the edits.
     */
    void showExitConfirm(){
        final DatePromptDialog dialog = new DatePromptDialog(this, R.style.Dialog);
        dialog.setPromptText(StringDecoder.decode(""));
        dialog.cancelButton.setText(StringDecoder.decode(""));
        dialog.confirmButton.setText(StringDecoder.decode(""));
        dialog.setListener(new DatePromptDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                showProgress(StringDecoder.decode(""), "");
                // Same 0-to-null temperament rule as the finish button, so both save paths send
                // the same data.
                if(editingUser.getTemperament()!=null&&editingUser.getTemperament()==0){
                    editingUser.setTemperament(null);
                }
                RequestFactory.updateUserInfoRequest(MyApplication.getCurrentUserId(), MyApplication.getCurrentUserField(), editingUser)
                        .send(getActivity2(), 112);

            }
        });
        dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving without saving: editingUser is discarded and currentUser stays as it
                // was.
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Set to true by a successful avatar upload.
     */
    private Boolean avatarChanged = false;

    /**
     * 传递过来的用户信息
     *
     * @param u
     */
    void mergeUser(User u) {
        // Copies the server user's fields onto MyApplication.currentUser. Empty strings and null
        // objects do not overwrite cached values, and a null argument changes nothing. currentUser
        // must be non-null.
        if (u != null) {
            // TextUtils.equals accepts nulls, so a cached null nickname and a non-null reply
            // nickname count as a change.
            if(!TextUtils.equals(MyApplication.currentUser.getNickname(), u.getNickname())){
                nameChanged = true;
            }
            // For text fields, an empty or null value from the server keeps the cached value.
            if (!TextUtils.isEmpty(u.getNickname())) {
                MyApplication.currentUser.setNickname(u.getNickname());
            }
            if (!TextUtils.isEmpty(u.getBirthday())) {
                MyApplication.currentUser.setBirthday(u.getBirthday());
            }
            if (!TextUtils.isEmpty(u.getSignature())) {
                MyApplication.currentUser.setSignature(u.getSignature());
            }
            if (!TextUtils.isEmpty(u.getMaritalStatus() + "")) {
                MyApplication.currentUser.setMaritalStatus(u.getMaritalStatus());
            }
            if (!TextUtils.isEmpty(u.getTemperament() + "")) {
                MyApplication.currentUser.setTemperament(u.getTemperament());
            }
            if (u.getHeight() != null && u.getHeight() != Double.NaN) {
                MyApplication.currentUser.setHeight(u.getHeight());
            }
            if (u.getWeight() != null && u.getWeight() != Double.NaN) {
                MyApplication.currentUser.setWeight(u.getWeight());
            }
            if (!TextUtils.isEmpty(u.getInterest())) {
                MyApplication.currentUser.setInterest(u.getInterest());
            }
            if (!TextUtils.isEmpty(u.getOftenPlace())) {
                MyApplication.currentUser.setOftenPlace(u.getOftenPlace());
            }
            if (!TextUtils.isEmpty(u.getOccupation())) {
                MyApplication.currentUser.setOccupation(u.getOccupation());
            }
            if (!TextUtils.isEmpty(u.getCity())) {
                MyApplication.currentUser.setCity(u.getCity());
            }
            if (!TextUtils.isEmpty(u.getHometown())) {
                MyApplication.currentUser.setHometown(u.getHometown());
            }
            if (u.getLongitude() != null && u.getLongitude() != Double.NaN) {
                MyApplication.currentUser.setLongitude(u.getLongitude());
            }
            if (u.getLatitude() != null && u.getLatitude() != Double.NaN) {
                MyApplication.currentUser.setLatitude(u.getLatitude());
            }
            if (!TextUtils.isEmpty(u.getHeadImg())) {
                MyApplication.currentUser.setHeadImg(u.getHeadImg());
            }
            if (!TextUtils.isEmpty(u.getAvatar())) {
                MyApplication.currentUser.setAvatar(u.getAvatar());
            }
            // For object fields such as member level, registration time and auth state, only a
            // non-null server value replaces the cached one.
            if (u.getMemberLevel() != null) {
                MyApplication.currentUser.setMemberLevel(u.getMemberLevel());
            }
            if (u.getRegisterTime() != null) {
                MyApplication.currentUser.setRegisterTime(u.getRegisterTime());
            }
            if (u.getAuthState() != null) {
                MyApplication.currentUser.setAuthState(u.getAuthState());
            }
        }
    }

    protected boolean hasStoragePermission() {
        // Uses request code 3, which onRequestPermissionsResult matches to open the camera after a
        // grant.
        return checkPermission(StringDecoder.decode(""), 3);
    }
    /**
     * 检查是否有某项权限，没有则请求去申请
     * @param permissionName
     * @param permissionRequestCode
     */
    public boolean checkPermission(final String permissionName, int permissionRequestCode) {
        // Returns true only if the permission is already granted. Otherwise it starts a request
        // and returns false, and the caller must wait for onRequestPermissionsResult.
        if (checkSelfPermission(
                permissionName)
                != PackageManager.PERMISSION_GRANTED) {

            // The request is asynchronous. The answer comes back through
            // onRequestPermissionsResult with the given request code.
            requestPermissions(
                    new String[]{ permissionName },
                    permissionRequestCode);//权限回调至onRequestPermissionsResult
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 3:

                // Empty grant results, such as when the request is interrupted, or a denial leave
                // the camera closed and show no message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    openCamera();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter and D-pad centre are consumed before any view sees them, so the inline EditTexts
        // never act on Enter. Other keys go through normal dispatch.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }
}
