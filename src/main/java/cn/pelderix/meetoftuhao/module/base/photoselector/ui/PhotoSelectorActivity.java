/*
 * Full-screen picker that shows a grid of device photos and a drop-down folder list, and returns
 * either one path or a list of paths to the caller. onCreate reads the multi-select flag and any
 * preselected paths from the intent, wires the views, builds both adapters, and asks PhotoLoader
 * for all photos and the folders; results arrive through photoCallback and folderCallback. Grid
 * taps come back as handler messages 333 (select) and 444 (deselect), which keep selectedPaths and
 * the count label in step. Picking a folder reloads the grid, and folderShown tracks the list
 * state for the title, back button, background and back key.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.module.base.photoselector.loader.PhotoLoader;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoFolder;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectorActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * A folder whose name equals this reloads every photo instead of querying one folder.
	 */
	public static final String ALL_TITLE = StringDecoder.decode(""); // 点击显示所有图片

	/**
	 * Read once from the intent in onCreate; false means a tap returns that photo at once.
	 */
	private boolean multiSelect; // 是否多选
	/**
	 * Kept by path rather than by PhotoModel, so choices survive folder switches that reload fresh
	 * models; the handler caps it at four.
	 */
	private ArrayList<String> selectedPaths = new ArrayList<String>(); // 选中的图片的path列表
	private RelativeLayout folderContainer; // 包裹目录列表的布局
	private ListView folderList; // 目录列表
	private RelativeLayout folderBackground ;
	private GridView gridView; // 照片列表
	private TextView emptyText;// 照片列表空的时候显示文字
	private LinearLayout backLayout; // 返回按钮
	private LinearLayout titleLayout; // 标题布局
	private TextView titleText; // 当前目录文字
	private ImageView titleArrow; // 指向上或下的角标
	private RelativeLayout bottomBar; // 底部栏
	private LinearLayout finishLayout;// 完成
	private TextView selectedCountText; // 选中数量

	/**
	 * Set true before the show animation starts and false before the hide animation starts, so it
	 * holds the target state.
	 */
	private boolean folderShown = false;

	private TranslateAnimation showAnim;
	private TranslateAnimation hideAnim;

	private PhotoLoader loader;
	/**
	 * Side in pixels of one grid cell, computed in onCreate before the image loader is configured
	 * with it.
	 */
	private int itemSize;

	private PhotoGridAdapter photoAdapter;
	private FolderAdapter folderAdapter = null;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 333 carries the tapped PhotoModel in its data bundle and, in multi-select,
			// the item's overlay layout in obj.
			case 333:
				PhotoModel p = (PhotoModel) msg.getData().get(StringDecoder.decode(""));
				// Single mode puts the path into the result intent and closes the activity.
				if (!multiSelect) {
					Intent intent = new Intent();
					intent.putExtra(StringDecoder.decode(""), p.getPath());
					setResult(RESULT_OK, intent);
					finish();
				} else {
					// With four already chosen, the tap only shows a toast, and break leaves the
					// switch without marking anything.
					if (selectedPaths.size() >= 4) {
						showToast(StringDecoder.decode("") );
						break;
					}
					LinearLayout layout = (LinearLayout) msg.obj;
					// Marks the model, shows its overlay and records the path, then refreshes the
					// count label.
					p.setSelected(true);
					layout.setVisibility(View.VISIBLE);
					selectedPaths.add(p.getPath());
					selectedCountText.setText(selectedPaths.size() + StringDecoder.decode("")+"");
				}
				break;
			case 444:
				// Message 444 carries the deselected path in obj; ArrayList.remove drops its first
				// occurrence before the count is refreshed.
				String path = (String) msg.obj;
				selectedPaths.remove(path);
				selectedCountText.setText(selectedPaths.size() + StringDecoder.decode("")+"");
				break;
			default:
			}
		}
	};

	private PhotoCallback photoCallback = new PhotoCallback() {

		@Override
		public void onPhotosLoaded(List<PhotoModel> photos) {
			// Models from the loader are new objects, so selection is restored by matching each
			// path against selectedPaths before the adapter sees them.
			if (photos != null && !photos.isEmpty()) {
				for(PhotoModel p : photos) {
					if(selectedPaths.contains(p.getPath())) {
						p.setSelected(true);
					}
				}
				photoAdapter.update(photos);
				// Returns to the top, since the grid now shows a different set of photos.
				gridView.smoothScrollToPosition(0);
				emptyText.setVisibility(View.GONE);
			} else {
				// A null or empty result still reaches the adapter, replacing the previous photos,
				// and the empty text is shown.
				photoAdapter.update(photos);
				emptyText.setVisibility(View.VISIBLE);
			}
		}

	};

	private FolderCallback folderCallback = new FolderCallback() {
		@Override
		public void onFoldersLoaded(List<PhotoFolder> folders) {
			folderAdapter.update(folders);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_base_choice_photo);

        ScreenInfo screenInfo = MyApplication.deviceInfo;
        // Three columns share the width minus 20 dp; if dpToPx(20) is 60, a 1080 px screen gives
        // (1080 - 60) / 3 = 340 px.
        itemSize = (screenInfo.screenWidth - screenInfo.dpToPx(20))/3;
		// Runs after itemSize is set, because the loader's cache options use it.
		initImageLoader();
		loader = new PhotoLoader(getApplicationContext());

		initView(); //初始化视图

		// 初始化动画
		initAnimations();

		titleText.setMaxWidth(MyApplication.deviceInfo.screenWidth/2);
		titleText.setText(ALL_TITLE);
		// Read before the branch below, which shows the bottom bar and finish button in
		// multi-select mode.
		multiSelect = getIntent().getBooleanExtra(StringDecoder.decode(""), false);

		if (multiSelect) {
			bottomBar.setVisibility(View.VISIBLE);
			List<String> photoUrls = getIntent().getStringArrayListExtra(
					StringDecoder.decode(""));
			if (photoUrls != null && !photoUrls.isEmpty()) {
				// Preselected paths from the caller seed the list, so those photos appear checked
				// once they load.
				selectedPaths.addAll(photoUrls);
			}
			selectedCountText.setText(selectedPaths.size() + StringDecoder.decode("")+"");
			finishLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Finishing with nothing chosen reports RESULT_CANCELED instead of an empty
					// list.
					if (selectedPaths.isEmpty()) {
						setResult(RESULT_CANCELED);
					} else {
						Intent intent = new Intent();
						intent.putStringArrayListExtra(
								StringDecoder.decode(""),
								selectedPaths);
						setResult(RESULT_OK, intent);
					}
					finish();
				}

			});
		} else {
			bottomBar.setVisibility(View.GONE);
		}
		// Tapping the area behind the folder list closes the list.
		folderBackground.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if (folderShown) {
					hideFolderList(folderList);
				}
			}
			
		});

		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Back closes an open folder list first and leaves the picker only when the list
				// is closed.
				if (folderShown) {
					hideFolderList(folderList);
				} else {
					finish();
				}
			}

		});
		titleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!folderShown) {
					showFolderList(folderList);
				} else {
					hideFolderList(folderList);
				}
			}
		});

		folderList.setOnItemClickListener(this);


		// Adapters start empty and exist before the loads below, since the callbacks write into
		// them; the handler is passed in so grid taps arrive as messages 333 and 444.
		photoAdapter = new PhotoGridAdapter(getApplicationContext(),
				new ArrayList<PhotoModel>(), handler,itemSize);
		gridView.setAdapter(photoAdapter);

		// 文件夹列表
		folderAdapter = new FolderAdapter(getApplicationContext(),
				new ArrayList<PhotoFolder>());
		folderList.setAdapter(folderAdapter);
		folderList.setOnItemClickListener(this);
		
		// The grid opens on all photos, matching the ALL_TITLE already set on the title.
		loader.loadAllPhotos(photoCallback);
		loader.loadFolders(folderCallback);
	}

	private void initView() {
		emptyText = (TextView) findViewById(R.id.nullTx);
		backLayout = (LinearLayout) findViewById(R.id.top_default_back_ll);
		titleLayout = (LinearLayout) findViewById(R.id.top_default_center_ly);
		titleText= (TextView) findViewById(R.id.top_default_center_tx);
		titleArrow = (ImageView) findViewById(R.id.top_default_center_img);
		gridView = (GridView) findViewById(R.id.photo_choice_girdview);
		bottomBar = (RelativeLayout) findViewById(R.id.photo_choice_bottom_rl);
		finishLayout = (LinearLayout) findViewById(R.id.photo_choice_finish_ly);
		selectedCountText = (TextView) findViewById(R.id.photo_choice_choice_num_tx);
		folderContainer = (RelativeLayout) findViewById(R.id.photo_folder_float_rl);
		folderBackground = (RelativeLayout) findViewById(R.id.photo_folder_float_bg_rl);
		folderList = (ListView) findViewById(R.id.photo_folder_listview);
		// Fixes the folder list at four sevenths of the screen height; 1920 px gives 7680 / 7 =
		// 1097 px.
		folderList.getLayoutParams().height=MyApplication.deviceInfo.screenHeight*4/7;
	}

	/**
	 * 重新初始化ImageLoader
	 */
	private void initImageLoader() {
		// Loading and failure placeholders, memory and disk caching, and ARGB_8888 decoding become
		// the default display options.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_picture_loading)
				.showImageOnFail(R.drawable.ic_picture_loadfailed).cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)
				.considerExifParams(false).bitmapConfig(Bitmap.Config.ARGB_8888).build();
		// Cached images are bounded to itemSize by itemSize; LIFO order serves the most recently
		// requested images first, which favours cells just scrolled into view, using five threads
		// and a 2 MB LRU memory cache.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.memoryCacheExtraOptions(itemSize, itemSize)
				.diskCacheExtraOptions(itemSize, itemSize, null)
				.threadPoolSize(5)
				.threadPriority(5)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.denyCacheImageMultipleSizesInMemory().memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024)
				.memoryCacheSizePercentage(13).diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(StorageUtils.getCacheDirectory(this, true)))
				.diskCacheSize(50 * 1024 * 1024) // disk缓存总为50M
				.diskCacheFileCount(100).diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator())
				// 实现了ImageDownloader接口的子类
				.imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(this))
				.imageDecoder(new com.nostra13.universalimageloader.core.decode.BaseImageDecoder(false))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple()).defaultDisplayImageOptions(options).build();

		// Installs this configuration on the shared singleton that AlbumItem also draws covers
		// with.
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list closes on any pick; picking the already-selected folder does nothing else.
		if (folderShown) {
			hideFolderList(folderList);
		}
		PhotoFolder folder = (PhotoFolder) parent.getItemAtPosition(position);
		if (!folder.isSelected()) {
			// Exactly one folder stays selected: the clicked row is set and every other row is
			// cleared before the adapter redraws.
			for (int i = 0; i < parent.getCount(); i++) {
				PhotoFolder item = (PhotoFolder) parent.getItemAtPosition(i);
				if (i == position) {
					item.setSelected(true);
				} else {
					item.setSelected(false);
				}
			}
			folderAdapter.notifyDataSetChanged();

			titleText.setText(folder.getName());
			// Compares names, so the all-photos entry must carry ALL_TITLE as its name to reload
			// everything; other folders are queried by their name.
			if (folder.getName().equals(ALL_TITLE)) {
				loader.loadAllPhotos(photoCallback);
			} else {
				loader.loadPhotosInFolder(folder.getName(), photoCallback);
			}
		}
	}

	/**
	 * The container is made visible first so the list can slide in from one parent height above.
	 */
	private void showFolderList(View anchor) {
		folderShown = true;
		titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
		folderContainer.setVisibility(View.VISIBLE);
		anchor.startAnimation(showAnim);
	}

	/**
	 * The container stays visible here; hideAnim's end listener hides it, so the slide-out can be
	 * seen.
	 */
	private void hideFolderList(View anchor) {
		folderShown = false;
		titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);
		anchor.startAnimation(hideAnim);
	}

	private void initAnimations() {
		// Moves from -1 to 0 parent heights on Y over 200 ms, bringing the list down into place.
		showAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1,
				Animation.RELATIVE_TO_PARENT, 0);
		showAnim.setDuration(200);

		hideAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, -1);
		hideAnim.setDuration(200);
		// Hiding the container waits for the slide to end; hiding it sooner would make the list
		// vanish before it moves.
		hideAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				folderContainer.setVisibility(View.GONE);
			}

		});
	}

	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		// Closes an open folder list and returns false without calling the base handler; otherwise
		// BaseActivity handles the key.
		if (folderShown) {
			hideFolderList(folderList);
			return false;
		}
		return super.handleBackKey(keyCode, event);
	}

	/**
	 * 图片的加载 回调
	 * 
	 */
	public interface PhotoCallback {
		/**
		 * Receives the photos for the current view; the implementation above accepts null or empty
		 * and then shows the empty text.
		 */
		public void onPhotosLoaded(List<PhotoModel> photos);
	}

	/**
	 * 相册文件夹的加载 回调
	 * 
	 */
	public interface FolderCallback {
		/**
		 * Receives the folder entries, which the implementation above passes straight to the
		 * folder adapter.
		 */
		public void onFoldersLoaded(List<PhotoFolder> folders);
	}

}
