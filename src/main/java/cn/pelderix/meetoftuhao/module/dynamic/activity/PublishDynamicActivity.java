/*
 * Builds a post from free text plus either up to four images or one recorded video, then hands a
 * PublishStateBean to PublishManager.submit and closes. onCreate first checks the user's
 * invitation state, then binds views and runs initContent, which reads the intent action and may
 * load a pending entry from PublishManager.pendingList for editing. Camera, picker and recorder
 * results come back through onActivityResult into imagePaths or the video fields, with contentType
 * recording which kind is held. The grid adapter and preview dialog report taps and deletions
 * through handler messages 114 and 115. On publish, the click listener builds the bean from these
 * shared fields.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.activity.RecordVideoActivity;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.PublishImageAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishManager;
import cn.pelderix.meetoftuhao.module.dynamic.view.PictureViewerDialog;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.view.AvatarSourceDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ThumbnailLoader;

import frame.util.Logger;
import frame.image.BitmapUtil;
import frame.listener.ThrottleClickListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PublishDynamicActivity extends DynamicShowStateActivity {
	private LinearLayout backLayout;
	private TextView topPromptView;
	private RelativeLayout addLayout;
	private ImageView addImage;
	private ImageView videoImage;
	private ImageView playImage;
	private EditText contentEdit;
	private RelativeLayout picLayout;
	private GridView picGrid;
	private RelativeLayout syncLayout;
	private TextView syncText;
	private ToggleButton syncToggle;
	private Button publishButton;
	private PublishImageAdapter picAdapter;


	/**
	 * Filled by extractTags when publishing and passed to setTopics.
	 */
	private List<String> topicList = new ArrayList<String>();// 存放动态话题
	private String	videoUrl		;		// 视频路径
	private String videoCover;			//  视频封面
	private Double videoDuration;		// 视频时长

	private PictureViewerDialog	picDialog	;			// 动态查看图片预览对话窗
	/**
	 * This same list object is given to PublishImageAdapter and to the photo selector intent, and
	 * it is edited in place.
	 */
	private LinkedList<String> imagePaths = new LinkedList<String>();	// 存放图片地址
	private List<PublishImgFileBean> imageBeans = new ArrayList<>();
	/**
	 * Upper bound checked before the media dialog opens, so the add button refuses a fifth image.
	 */
	private int	maxImages	=	4;
	/**
	 * Side of one grid cell in pixels: (screen width - 78dp) / 4, e.g. (1080 - 234) / 4 = 211 on a
	 * 3x screen; refreshImages multiplies it by the row count.
	 */
	private int itemSize;
	/**
	 * 0 when the sync toggle is checked and 1 when it is unchecked; set to null for text-only
	 * posts.
	 */
	private Integer syncFlag = 0;
	/**
	 * -1 means no media chosen yet, 1 images, 2 video, and 0 text only (set on publish or when
	 * every image is removed).
	 */
	private Integer contentType = -1;
	private AvatarSourceDialog mediaDialog;
	private PublishStateBean publishState = new PublishStateBean();
	/**
	 * The pending entry being re-edited; set, together with editing, only by the edit branch of
	 * initContent.
	 */
	private PublishStateBean editingState;
	private boolean editing = false;
	private String action;
	private int fromType;
	private boolean fromTemplate = false;
	private String content;
	/**
	 * Output file handed to the camera; onActivityResult request 1 reads its path back.
	 */
	private File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

		// Users with invite state 0 and no invite code are sent to bind one, and the layout is
		// never inflated, so no views are bound on this path.
		if (MyApplication.currentUser.getInviteState() == 0 && TextUtils.isEmpty(MyApplication.currentUser.getInviteCode())) {
			openActivity(BindInvitationCodeActivity.class);
			finish();
		} else {
			MyApplication.lastDynamic = null;

			setContentView(R.layout.yh_dynamic_publish);

			action = getIntent().getStringExtra(StringDecoder.decode(""));
			fromType = getIntent().getIntExtra(StringDecoder.decode(""), -1);

			itemSize = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dpToPx(78)) / 4;

			// bindViews must run before initContent, which sets texts and listeners on the bound
			// views.
			bindViews();
			initContent();
			initViews();
		}

	}

	private void bindViews() {
		backLayout = (LinearLayout) findViewById(R.id.dynamic_publish_back_ly);
		topPromptView = (TextView) findViewById(R.id.yh_prompt_top_tx);
		addLayout = (RelativeLayout) findViewById(R.id.dynamic_publish_add_rl);
		addImage = (ImageView) findViewById(R.id.dynamic_publish_add_img);
		videoImage = (ImageView) findViewById(R.id.dynamic_publish_video_img);
		playImage = (ImageView) findViewById(R.id.dynamic_publish_play_img);
		contentEdit = (EditText) findViewById(R.id.dynamic_publish_content_et);
		picLayout = (RelativeLayout) findViewById(R.id.dynamic_publish_pic_rl);
		picGrid = (GridView) findViewById(R.id.dynamic_publish_pic_gv);
		syncLayout = (RelativeLayout) findViewById(R.id.dynamic_publish_sync_rl);
		syncText = (TextView) findViewById(R.id.dynamic_publish_sync_tx);
		syncToggle = (ToggleButton) findViewById(R.id.dynamic_publish_sync_tbtn);
		publishButton = (Button) findViewById(R.id.dynamic_publish_publish_btn);

		backLayout.setOnClickListener(clickListener);
		// Both listeners wrap the shared clickListener, whose switch on the view id does the work;
		// 300 and 500 are passed to ThrottleClickListener.
		addLayout.setOnClickListener(new ThrottleClickListener(clickListener, 300));
		publishButton.setOnClickListener(new ThrottleClickListener(clickListener, 500));
		syncToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The mapping is inverted: checked means syncFlag 0, unchecked means 1.
				if (isChecked)
				{
					syncFlag = 0;
					syncText.setText(StringDecoder.decode(""));
				}
				else
				{
					syncFlag = 1;
					syncText.setText(StringDecoder.decode(""));
				}
			}
		});
	}

	private void initContent() {

		playImage.setVisibility(View.GONE);
		picDialog = new PictureViewerDialog(this, handler, true);
		mediaDialog = new AvatarSourceDialog(this, R.style.Dialog);
		// Camera and video first check permissions with request codes 3 and 2;
		// onRequestPermissionsResult uses the same codes to retry takePhoto or recordVideo once
		// access is granted. The picker needs no check.
		mediaDialog.setOnSourceSelectedListener(new AvatarSourceDialog.OnSourceSelectedListener() {
			@Override
			public void onSourceSelected(String source) {
				if (TextUtils.equals(source, StringDecoder.decode(""))) {
					if (checkPermissions(3)) {
						takePhoto();
					}
				} else if (TextUtils.equals(source, StringDecoder.decode(""))) {
					choosePhoto();
				} else if (TextUtils.equals(source, StringDecoder.decode(""))) {
					if (checkPermissions(2)) {
						recordVideo();
					}
				}
			}
		});
		// Template mode hides the sync row and forces syncFlag to 1; for fromType 2 the add button
		// skips the media dialog and opens the video recorder directly.
		if (action != null && action.equals(StringDecoder.decode("")))
		{
			syncLayout.setVisibility(View.GONE);
			topPromptView.setText(StringDecoder.decode(""));
			publishButton.setText(StringDecoder.decode(""));
			syncText.setText(StringDecoder.decode(""));
			syncFlag = 1;
			syncToggle.setChecked(false);
			if (fromType == 2) {
				addLayout.setOnClickListener(new ThrottleClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (checkPermissions(2)) {
							recordVideo();
						}
					}
				}, 300));
			}
		} else if (action != null && action.equals(StringDecoder.decode(""))) {
			content = getIntent().getStringExtra(StringDecoder.decode(""));
			contentEdit.setText(content);
			// Puts the cursor after the text passed in the extra.
			contentEdit.setSelection(content.length());
		} else if (action != null && action.equals(StringDecoder.decode("")))
		{
			int index = getIntent().getIntExtra(StringDecoder.decode(""), 0);
			// The index from the intent is checked against the list size before use; an
			// out-of-range index leaves editing false and the screen empty.
			if (PublishManager.pendingList != null && PublishManager.pendingList.size() > index)
			{
				editing = true;
				editingState = PublishManager.pendingList.get(index);
				if (!TextUtils.isEmpty(editingState.getContent()))
				{
					contentEdit.setText(editingState.getContent());
					contentEdit.setSelection(editingState.getContent().length());
				}
				// The toggle is checked unless the stored flag is exactly 1; setChecked fires the
				// listener when the state changes, which keeps syncFlag and syncText in step.
				syncToggle.setChecked(editingState.getSyncFlag() == null || editingState.getSyncFlag() != 1);
				if (editingState.getType() == 1)
				{
					if (editingState.getImageFiles() != null && !editingState.getImageFiles().isEmpty())
					{
										contentType = 1;
										// Only file paths are copied here; publishing later
										// matches them back to these beans so that their stored
										// data is reused.
										for (int i = 0;i < editingState.getImageFiles().size(); i++)
											imagePaths.add(editingState.getImageFiles().get(i).getFilePath());

										refreshImages();
					}
				}
				else if (editingState.getType() == 2)
				{
					contentType = 2;
					addImage.setVisibility(View.GONE);
					playImage.setVisibility(View.VISIBLE);
					videoUrl = editingState.getVideoUrl();
					videoDuration = editingState.getVideoDuration();
					videoCover = editingState.getVideoCover();
					ThumbnailLoader thumbnailLoader = new ThumbnailLoader(videoUrl, videoUrl);
					thumbnailLoader.load(videoImage, -1);
				}

				// A positive fromType in the stored entry restores the same template setup as the
				// first action branch and sets fromTemplate, which the publish check relies on.
				if (editingState.getFromType() > 0)
				{
					fromTemplate = true ;
					fromType = editingState.getFromType();
					syncLayout.setVisibility(View.GONE);
					topPromptView.setText(StringDecoder.decode(""));
					publishButton.setText(StringDecoder.decode(""));
					syncText.setText(StringDecoder.decode(""));
					syncFlag = 1;
					syncToggle.setChecked(false);
					if (fromType == 2){
						addLayout.setOnClickListener(new ThrottleClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (checkPermissions(2)) {
									recordVideo();
								}
							}
						}, 300));
					}
				}
			}
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.dynamic_publish_back_ly:
					// Hides the keyboard before finishing so it does not stay open over the
					// previous screen.
					InputMethodManager imm =(InputMethodManager) getSystemService(StringDecoder.decode(""));
					imm.hideSoftInputFromWindow(contentEdit.getWindowToken(),0);
                    finish();
                    break;
                case R.id.dynamic_publish_add_rl:
                    if (imagePaths.size() >= maxImages) {
                        showToast(StringDecoder.decode("") + maxImages + StringDecoder.decode(""));
                    } else {
                        if (mediaDialog != null && !mediaDialog.isShowing()) {
                            // Once images are chosen, or in image template mode, only photo
                            // sources are offered, so images and video are not mixed in one post.
                            if (contentType == 1 || fromType ==1){
                                mediaDialog.showPhotoOptionsOnly();
                            } else {
                                mediaDialog.showAllOptions();
                            }

                            mediaDialog.show();
                        }
                    }
                    break;
                case R.id.dynamic_publish_publish_btn:
                    String content = formatContent(contentEdit.getText().toString());
                    if (contentType == 2)
                    {
                        publishState.setVideoUrl(videoUrl);
                        publishState.setVideoDuration(videoDuration);
						publishState.setVideoCover(videoCover);
						// When the edited entry is republished with the same video path, its
						// uploaded URLs and upload keys are carried over to the new bean.
						if (editing && videoUrl.equals(editingState.getVideoUrl()))
						{
							publishState.setUploadedVideoUrl(editingState.getUploadedVideoUrl());
							publishState.setUploadedCoverUrl(editingState.getUploadedCoverUrl());
							publishState.setVideoUploadKey(editingState.getVideoUploadKey());
							publishState.setCoverUploadKey(editingState.getCoverUploadKey());
						}
                    }
					else if (contentType == 1)
                    {
                        // Rebuilt on every publish tap. Each path reuses the edited entry's bean
                        // with the same file path; the labelled continue jumps to the next path.
                        // For example, pending a.jpg and b.jpg, now a.jpg and c.jpg: a's bean is
                        // reused and c gets a new bean.
                        imageBeans.clear();
                        nextImage:
                        for (int i = 0; i < imagePaths.size(); i++)
                        {
                            // 编辑时优先复用原有的图片信息
                            if (editing && editingState.getImageFiles() != null)
                            {
                                for (PublishImgFileBean bean : editingState.getImageFiles())
                                {
                                    if (imagePaths.get(i).equals(bean.getFilePath()))
                                    {
                                        imageBeans.add(bean);
                                        continue nextImage;
                                    }
                                }
                            }

                            PublishImgFileBean bean = new PublishImgFileBean();
                            bean.setFilePath(imagePaths.get(i));
                            // Reads only the image bounds; if this returns null, width and height
                            // stay unset on the bean.
                            BitmapFactory.Options size = BitmapUtil.decodeBounds(imagePaths.get(i));
                            if (size != null)
                            {
                                bean.setWidth(size.outWidth);
                                bean.setHeight(size.outHeight);
                            }
                            imageBeans.add(bean);
                        }

                        publishState.setImageFiles(imageBeans);
                    }
					else
                    {

						// A post with no media: template mode demands the media its fromType
						// needs, and other modes refuse empty text. The toast plus return keeps
						// the screen open.
						if ((action != null && action.equals(StringDecoder.decode(""))) || fromTemplate)
						{
							if (fromType == 1)
							{
								showToast(StringDecoder.decode(""));
								return;
							}
							else if (fromType == 2)
							{
								showToast(StringDecoder.decode(""));
								return;
							}
						}
						else if (content.equals(""))
						{
							showToast(StringDecoder.decode(""));
							return;
						}

						//文本动态
						contentType = 0;
                        syncFlag = null;
                    }

					// The return value is ignored, so the published content still contains the tag
					// markers; only topicList gains the tagged topics.
					extractTags(content, StringDecoder.decode(""));
					publishState.setTopics(topicList);
					publishState.setType(contentType);
					publishState.setContent(content);
					publishState.setSyncFlag(syncFlag);
					publishState.setFromType(fromType);

					// The edited entry leaves the pending list before its replacement is
					// submitted, so the list does not hold both.
					if (editing)
						PublishManager.pendingList.remove(editingState);

					PublishManager.submit(publishState);
					InputMethodManager inputMethodManager =(InputMethodManager) getSystemService(StringDecoder.decode(""));
					inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(),0);
					finish();
					break;
			}
		}
	};

	private void recordVideo() {
		// Recording needs API 14 or higher; result code 111 is handled in onActivityResult.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			startActivityForResult(new Intent(this, RecordVideoActivity.class), 111);
		} else {
			showVersionDialog();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// While editing a pending entry, the state notification is hidden each time the screen
		// returns to the foreground.
		if (editing)
			hideStateNotification();
	}

	private void takePhoto() {
		Intent intent = new Intent(StringDecoder.decode(""));

		// A name stamped with the current time in milliseconds keeps photos distinct; an existing
		// file of that name is deleted and recreated empty before the camera writes to it.
		photoFile = new File(MyApplication.filesDirPath
				, StringDecoder.decode("") + String.valueOf(System.currentTimeMillis()) + StringDecoder.decode(""));
		photoFile.getParentFile().mkdirs();
		if (photoFile.exists())
		{
			photoFile.delete();
			try
			{
				photoFile.createNewFile();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		Uri uri = Uri.fromFile(photoFile);
		intent.putExtra(StringDecoder.decode(""), uri);
		try
		{
			intent.putExtra(StringDecoder.decode(""), true);
			// If no app handles the intent, the exception is only logged and nothing is added.
			startActivityForResult(intent, 1);
		}
		catch (ActivityNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	private void choosePhoto()
	{
		Intent choosePicIntent = new Intent(this, PhotoSelectorActivity.class);
		choosePicIntent.putExtra(StringDecoder.decode(""), true);
		// The current selection is sent to the picker; result 3 replaces the whole list with what
		// comes back.
		choosePicIntent.putExtra(StringDecoder.decode(""), imagePaths);

		startActivityForResult(choosePicIntent, 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Cancelled or failed results leave all state unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1:
					if (photoFile != null) {
						contentType = 1;
						imagePaths.add(photoFile.getPath());
						refreshImages();
					}
					break;
				case 3:
					ArrayList<String> images = intent.getStringArrayListExtra(StringDecoder.decode(""));

					if (images != null && !images.isEmpty()) {
						contentType = 1;
						// Clear then addAll, because the picker returns the full selection, not
						// only new items.
						imagePaths.clear();
						imagePaths.addAll(images);
						refreshImages();
					}
					break;
				case 111:
					contentType = 2;
					addImage.setVisibility(View.GONE);
					playImage.setVisibility(View.VISIBLE);
					videoUrl = intent.getExtras().getString(StringDecoder.decode(""));
					// -1000 marks a missing duration extra and is turned into null below.
					videoDuration = intent.getExtras().getDouble(StringDecoder.decode(""), -1000);
					videoCover = intent.getExtras().getString(StringDecoder.decode(""));
					if (videoDuration == -1000) {
						videoDuration = null;
					}
					ThumbnailLoader thumbnailLoader = new ThumbnailLoader(videoUrl, videoUrl);
					thumbnailLoader.load(videoImage, -1);
					break;
			}
		}
	}

	/**
	 * Removes paths from the end until at most nine remain, e.g. 11 paths drop to 9 after two
	 * recursive calls.
	 */
	private void trimImages()
	{
		imagePaths.removeLast();
		if (imagePaths.size() > 9)
			trimImages();
	}

	/**
	 * Grid height follows the row count: up to 4 images use one row; 5 to 8 use two rows plus
	 * 12dp; more use three rows plus 24dp. E.g. 6 images with itemSize 211 and 12dp = 36px give
	 * 458px.
	 */
	private void refreshImages()
	{
		if (imagePaths.size() > 0)
		{
			// If the video preview is showing, switch back to the add icon and clear the
			// thumbnail.
			if (!addImage.isShown() || playImage.isShown())
			{
				addImage.setVisibility(View.VISIBLE);
				playImage.setVisibility(View.GONE);
				videoImage.setImageBitmap(null);
			}

			picLayout.setVisibility(View.VISIBLE);

			if (imagePaths.size() <= 4)
			{
				picGrid.getLayoutParams().height = itemSize;
			}
			else if (imagePaths.size() > 4 && imagePaths.size() <= 8)
			{
				picGrid.getLayoutParams().height = itemSize * 2 + MyApplication.deviceInfo.dpToPx(12);
			}
			else if (imagePaths.size() > 8)
			{
				picGrid.getLayoutParams().height = itemSize * 3 + MyApplication.deviceInfo.dpToPx(24);
				if (imagePaths.size() > 9)
					trimImages();
			}

			// The adapter is created once, on the first non-empty refresh; later calls only notify
			// it.
			if (picAdapter == null)
			{
				picAdapter = new PublishImageAdapter(this, handler, imagePaths);
				picGrid.setAdapter(picAdapter);
			}
			else
			{
				picAdapter.notifyDataSetChanged();
			}
		}
		else
		{
			// With no images left the post reverts to text only and the grid is hidden.
			contentType = 0;
			picLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Receives messages from the adapter and the preview dialog, which both get this handler: 114
	 * opens the preview at index arg1, 115 removes the image at arg1 and redraws the grid.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			int position = 0;

			switch (msg.what)
			{
				case 114:
					position = msg.arg1;

					List<MultiPictureBean> beans = new ArrayList<MultiPictureBean>();
					MultiPictureBean bean;
					for (int i = 0; i < imagePaths.size(); i++)
					{
						bean = new MultiPictureBean();
						bean.setPath(imagePaths.get(i));
						beans.add(bean);
					}

					picDialog.setPictures(position, beans);

					picDialog.show();
					break;
				case 115:
					position = msg.arg1;
					imagePaths.remove(position);
					refreshImages();
					break;
			}
		}
	};

	// 去除开头/末尾空格
	protected String formatContent(String content) {
		content = content.trim();
		// After trimming, every match of the decoded pattern is replaced with two newlines.
		return content.replaceAll(StringDecoder.decode(""), "\n\n");
	}

	/**
	 * Adds each tag-wrapped body to topicList and removes it from the text, recursing while the
	 * tag still occurs. For tag T and "aTxTbTyT": "TxT" is added, leaving "abTyT", then "TyT" is
	 * added. An empty body such as "TT", or a tag with no closing partner, stops the recursion.
	 */
	private String extractTags(String content, String tag) {
		String tagBody = subBetween(content, tag, tag);

		if (tagBody != null && !tagBody.equals("")) {
			topicList.add(tag + tagBody + tag);
			content = content.replace(tag + tagBody + tag, "");

			if (content.contains(tag))
				content = extractTags(content, tag);
		}

		return content;
	}

	// 取 open 与 close 之间的文本，找不到时返回空串
	private String subBetween(String str, String open, String close) {
		int openLength = open.length();
		int openIndex = str.indexOf(open);
		if (openIndex == -1) {
			return "";
		}
		int closeIndex = close != null && close.length() != 0 ? str.indexOf(close, openIndex + openLength) : 0;
		return closeIndex != -1 ? (openLength > 0 ? (closeIndex > 0 ? str.substring(openIndex + openLength, closeIndex) : str.substring(openIndex + openLength)) : "") : "";
	}

	/**
	 * Reset on every check; holds the permissions not yet granted.
	 */
	private List<String> deniedPermissions = new ArrayList<>();

	protected boolean checkPermissions(int requestCode) {
		String[] permissions = {StringDecoder.decode(""), StringDecoder.decode("")};
		return checkAndRequestPermissions(permissions, requestCode);
	}

	/**
	 * Returns true only if every permission is already granted. Otherwise it requests the whole
	 * array and returns false, and the action resumes in onRequestPermissionsResult. It uses the
	 * Activity methods added in API 23.
	 */
	public boolean checkAndRequestPermissions(String[] permissions, int requestCode) {
		boolean supportResult = true;
		deniedPermissions.clear();

		for (String permission : permissions) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				deniedPermissions.add(permission);
			}
		}

		if (deniedPermissions.size() > 0) {
			supportResult = false;
			requestPermissions(permissions, requestCode);
		}
		return supportResult;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		boolean successed = true;
		// Stops at the first denial; takePhoto or recordVideo is retried only when every result is
		// a grant.
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_GRANTED) {
				successed = true;
			} else {
				successed = false;
			}

			if (!successed) {
				break;
			}
		}

		if (successed) {
			if (requestCode == 3) {
				takePhoto();
			} else if (requestCode == 2) {
				recordVideo();
			}
		}
	}
}
