/*
 * Shows a swipeable full-screen gallery of the photos passed in by the launching intent, starting
 * at a given index, with the current photo's number, praise count and comment count in the header.
 * onCreate reads the extras and then builds views, listeners and the pager, while refreshCounts
 * keeps the header matched to the position field that onPageSelected updates. Praise or comment
 * taps wrap the current photo into a one-item Dynamic list for DynamicVideoPicDetailActivity, and
 * the counts it returns are copied back onto matching photos. Delete, when allowed, asks for
 * confirmation and sends a request; a success reply removes the photo. Each page loads its image
 * through Fresco with the thumbnail first, and a postprocessor posts a scaled bitmap to a
 * main-thread handler that fills a zoomable PhotoView.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.image.BitmapUtil;
import frame.util.Logger;
import frame.upload.request.ApiResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class PhotoDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{
    /**
     * One inflated page per photo, all created up front; the adapter's count comes from this list,
     * so it must stay the same size as pics.
     */
    private List<View> pageViews;
    private List<Pic> pics;
    /**
     * Zero-based index of the photo on screen, used to index both pics and pageViews; it starts
     * from the intent extra and then follows page selection.
     */
    private int position;
    /**
     * Comes from the intent and defaults to false; it only controls whether the delete icon is
     * shown.
     */
    private boolean canDelete=false;
    private HackyViewPager viewPager;
    private LinearLayout backLayout,praiseLayout,commentLayout;
    private TextView topText,praiseNum,commentNum;
    private ImageView deleteView;
    private PhotoPagerAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_photo_detail_page);
        // The launcher must supply a list of Pic under this key, since initViewPager and
        // refreshCounts read pics without a null check.
        pics=(ArrayList<Pic>)getIntent().getSerializableExtra(StringDecoder.decode(""));
        // Defaults to 0 and must be a valid index into pics, because refreshCounts calls
        // pics.get(position) straight away.
        position=getIntent().getIntExtra(StringDecoder.decode(""),0);
        canDelete=getIntent().getBooleanExtra(StringDecoder.decode(""),false);
        // Order matters: initViews assigns the fields that bindClickListeners and initViewPager
        // use, and refreshCounts runs last for the initial page.
        initViews();
        bindClickListeners();
        initViewPager();
        refreshCounts();
    }


    private void initViews(){
        backLayout = (LinearLayout) findViewById(R.id.yh_user_photo_detail_back_ly);
        topText = (TextView) findViewById(R.id.yh_user_photo_detail_top_tx);
        viewPager=(HackyViewPager)findViewById(R.id.yh_user_photo_detail_viewpager);
        praiseLayout=(LinearLayout)findViewById(R.id.yh_user_photo_detail_praise_ly);
        commentLayout=(LinearLayout)findViewById(R.id.yh_user_photo_detail_comment_ly);
        praiseNum=(TextView)findViewById(R.id.yh_user_photo_detail_praise_num);
        commentNum=(TextView)findViewById(R.id.yh_user_photo_detail_comment_num);
        deleteView=(ImageView)findViewById(R.id.yh_user_photo_detail_del);
        // The click listener is still bound later, but a GONE view takes no taps, so delete can't
        // be reached.
        if(!canDelete){
            deleteView.setVisibility(View.GONE);
        }
    }

    private void bindClickListeners(){
        backLayout.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    private void initViewPager() {
        pageViews = new ArrayList<>();
        LayoutInflater inflater = getLayoutInflater();
        // Pages are inflated eagerly, not in instantiateItem, so a page that is detached and
        // attached again reuses the same view and child widgets.
        for (int i = 0; i < pics.size(); i++) {
            View pageItem =inflater.inflate(R.layout.yh_user_photo_detail_page_item, null);
            pageViews.add(pageItem);
        }
        // Keeps one neighbour on each side attached, so at most three pages hold loaded images at
        // once.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageMargin(1);
        adapter=new PhotoPagerAdapter();
        viewPager.setAdapter(adapter);
        // The change listener is set only after this jump, so onPageSelected does not fire for the
        // starting page; that is why onCreate calls refreshCounts itself.
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(this);
    }



    private void refreshCounts(){
        // position is zero-based, hence the +1: index 2 of 10 photos shows 3, then the separator,
        // then 10.
        topText.setText((position+1)+StringDecoder.decode("")+pics.size());
        praiseNum.setText(String.valueOf(pics.get(position).getPraiseCount()));
        commentNum.setText(String.valueOf(pics.get(position).getCommentCount()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.yh_user_photo_detail_back_ly:
                // The result is stored before finish so the caller receives the list with any
                // updated counts.
                setResultPics();
                finish();
                break;
            case R.id.yh_user_photo_detail_praise_ly:
            case R.id.yh_user_photo_detail_comment_ly:
                // Wraps the current photo into a single-picture dynamic for the detail screen
                Pic pic=pics.get(position);
                List<Dynamic> dynamicList=new ArrayList<Dynamic>();
                Dynamic dynamic=new Dynamic();
                dynamic.setDynamicId(pic.getDynamicId());
                dynamic.setPicId(pic.getId());
                dynamic.setType(Integer.valueOf(1));
                dynamic.setPictureCount(1);
                dynamic.setPraiseCount(pic.getPraiseCount());
                dynamic.setCommentCount(pic.getCommentCount());
                // The single picture entry carries the full URL, thumbnail URL and picture info of
                // the current photo.
                ArrayList<MultiPictureBean> list=new ArrayList<>();
                MultiPictureBean bean=new MultiPictureBean();
                bean.setUrl(pic.getUrl());
                bean.setThumbUrl(pic.getThumbUrl());
                bean.setPictureInfo(pic.getPictureInfo());
                list.add(bean);
                dynamic.setPictures(list);
                dynamicList.add(dynamic);
                Intent intent=new Intent(getActivity2(), DynamicVideoPicDetailActivity.class);
                intent.putExtra(StringDecoder.decode(""), (Serializable)dynamicList);
                intent.putExtra(StringDecoder.decode(""),0);
                // Request code 551 is the one onActivityResult matches to copy the returned counts
                // back.
                startActivityForResult(intent, 551);
                break;
            case R.id.yh_user_photo_detail_del:
                // selected stays empty while ids holds only the current photo's id as a string;
                // both are final so the confirm listener can capture them.
                final List<String> selected=new ArrayList<String>();
                final List<String> ids=new ArrayList<String>();
                ids.add(""+pics.get(position).getId());
                final DatePromptDialog dialog = new DatePromptDialog(getActivity2(), R.style.Dialog);
                dialog.setPromptText(StringDecoder.decode(""));
                dialog.setListener(new DatePromptDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        showLoadingDialog(StringDecoder.decode(""));
                        // Nothing is sent until the dialog is confirmed; request code 223 routes
                        // the reply to the matching branch of onResult.
                        RequestFactory.tagListRequest(selected,ids).send(getActivity2(), 223,StringDecoder.decode(""));
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(ApiResponse response, int m) {
        // The loading dialog is dismissed for every reply, whatever its request code.
        dismissProgress();
        JSONObject json = response.getJson();
        Logger.log(StringDecoder.decode(""), json.toString());
        if(m==223){
            int state=json.optInt(StringDecoder.decode(""));
            // A state of 0 is taken as success: the current photo is removed, the shortened list
            // becomes the result and the screen closes; any other state shows the message from the
            // reply.
            if(state==0){
                showToast2(StringDecoder.decode(""));
                pics.remove(position);
                setResultPics();
                finish();
            }else{
                showToast2(json.optString(StringDecoder.decode("")));
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed returns are ignored, leaving the shown counts as they were.
        if(resultCode==RESULT_OK){
            List<Dynamic> dynamicList=null;
            switch (requestCode){
                case 551:
                    dynamicList=(ArrayList<Dynamic>)data.getSerializableExtra(StringDecoder.decode(""));
                    // Only the first returned Dynamic is read, matching the one-item list sent
                    // out.
                    Dynamic dynamic=dynamicList.get(0);
                    for(Pic pic:pics){
                        // && binds tighter than ||, so a photo matches either when its dynamic id
                        // is positive and equals the returned one, or when its id string equals
                        // the returned picture id string; all photos of dynamic 7, for example,
                        // take the same counts.
                        if(toLong(pic.getDynamicId())>0 && pic.getDynamicId().equals(dynamic.getDynamicId())||  ((""+pic.getId()).equals(""+dynamic.getPicId()))){
                            pic.setPraiseCount(dynamic.getPraiseCount());
                            pic.setCommentCount(dynamic.getCommentCount());
                        }
                    }
                    // Redraws the header, which may show one of the photos just updated.
                    refreshCounts();
                    break;
            }
        }
    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // Stores the list before the base class handles the key, so pressing back returns the same
        // result as the on-screen back button.
        setResultPics();
        return super.handleBackKey(keyCode, event);
    }

    /**
     * Always reports RESULT_OK with the current list, including changed counts or a removed photo.
     */
    public void setResultPics(){
        Intent intent=new Intent();
        intent.putExtra(StringDecoder.decode(""),(Serializable)pics);
        setResult(RESULT_OK,intent);
    }

    /**
     * Maps a null id to 0 so the > 0 test in onActivityResult never unboxes null.
     */
    private long toLong(Long l){
        return l==null?0:Long.valueOf(l);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Redraws the pager on every scroll frame while a swipe is in progress.
        if(viewPager!=null){
            viewPager.invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The parameter shadows the field, so this.position is needed to update the shared index
        // before the header is refreshed.
        this.position=position;
        refreshCounts();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Serves the pre-inflated views from pageViews; each page object is the view itself, which is
     * why isViewFromObject compares by identity.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in pageViews and is attached again, with a fresh
            // image load, if the user swipes back.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            System.out.println(StringDecoder.decode("")+position);
            View pageItem = pageViews.get(position);
            final ImageView loadingView = (ImageView) pageItem.findViewById(R.id.yh_user_photo_detail_item_loading);
            final PhotoView photoView = (PhotoView) pageItem.findViewById(R.id.yh_user_photo_detail_item_img);
            final SimpleDraweeView imageView = (SimpleDraweeView) pageItem.findViewById(R.id.yh_user_photo_detail_item_sdvimg);
            // The handler hides the drawee view once a bitmap reaches the PhotoView, so it is
            // shown again before each new load.
            imageView.setVisibility(View.VISIBLE);
            Uri thumbUri=Uri.parse(CommonUtils.validOrEmpty(pics.get(position).getThumbUrl()));
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource( Uri.parse(CommonUtils.validOrEmpty(pics.get(position).getUrl())))
                    .setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth/2,MyApplication.deviceInfo.screenHeight/2))
                    .setPostprocessor(new BitmapLoadSubscriber(photoView,imageView,loadingView))
                    .build();
            // Thumbnail is shown as the low-res image while the full picture loads
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(new ImageLoadControllerListener(loadingView,imageView,thumbUri,photoView))
                    .setLowResImageRequest( ImageRequest.fromUri(thumbUri))
                    .setImageRequest(request)
                    .setOldController(imageView.getController())
                    .build();
            // Passing the old controller lets Fresco reuse it rather than build the drawee's state
            // from scratch.
            imageView.setController(controller);

            container.addView(pageItem);
            return pageItem;
        }

        /**
         * Stops the loading animation once the final image arrives or loading fails; on failure it
         * tries again with the thumbnail alone.
         */
        class ImageLoadControllerListener extends BaseControllerListener<ImageInfo> {
            private ImageView loadingView;
            private SimpleDraweeView imageView;
            private Uri thumbUri;
            private PhotoView photoView;
            private AnimationDrawable anim;
            public ImageLoadControllerListener(ImageView loadingView,SimpleDraweeView imageView,Uri thumbUri,PhotoView photoView){
                super();
                this.loadingView=loadingView;
                this.imageView=imageView;
                this.thumbUri=thumbUri;
                this.photoView=photoView;
                // The loading view's drawable must be an AnimationDrawable, and the handler casts
                // it the same way.
                anim=(AnimationDrawable) loadingView.getDrawable();
                // A page whose spinner was hidden by an earlier load keeps it hidden, so the
                // animation starts only when it is visible.
                if (this.loadingView.getVisibility() == View.VISIBLE){
                    anim.start();
                }
            }

            @Override
            public void onFinalImageSet(String s, ImageInfo o, Animatable animatable) {
                anim.stop();
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String s, Throwable throwable) {
                anim.stop();
                loadingView.setVisibility(View.GONE);
                // Falls back to loading the thumbnail alone
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(thumbUri)
                        .setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth/2,MyApplication.deviceInfo.screenHeight/2))
                        .setPostprocessor(new BitmapLoadSubscriber(photoView,imageView,loadingView))
                        .build();
                // The fallback controller has no listener, so a failed thumbnail load is not
                // retried again.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(imageView.getController())
                        .build();
                imageView.setController(controller);
            }
        }

        /**
         * A Fresco postprocessor that takes the decoded bitmap, scales it within the device's
         * bitmap size limit and sends it with the page's views to messageHandler.
         */
        class BitmapLoadSubscriber extends BasePostprocessor {
            private PhotoView photoView;
            private SimpleDraweeView draweeView;
            private ImageView loadingView;

            public BitmapLoadSubscriber(PhotoView photoView, SimpleDraweeView draweeView,ImageView loadingView) {
                super();
                this.photoView = photoView;
                this.draweeView=draweeView;
                this.loadingView=loadingView;
            }

            @Override
            public String getName() {
                return StringDecoder.decode("");
            }

            // Scales the decoded bitmap and hands it to the UI thread for the zoomable view
            @Override
            public void process(Bitmap bitmap) {
                // Integer division happens before the multiply: a screen width of 1080 gives
                // 1080/3*2 = 720, and a width of 1000 gives 333*2 = 666.
                int heightP=MyApplication.deviceInfo.screenWidth/3*2;
                int widthP=MyApplication.deviceInfo.screenHeight/3*2;
                // When either side is over maxBitmapSize, a landscape bitmap gets heightP set to
                // that limit and any other bitmap gets widthP set to it.
                if(bitmap.getWidth()> MyApplication.deviceInfo.maxBitmapSize || bitmap.getHeight()> MyApplication.deviceInfo.maxBitmapSize){
                    if(bitmap.getWidth()>bitmap.getHeight()){
                        heightP=MyApplication.deviceInfo.maxBitmapSize;
                    }else{
                        widthP=MyApplication.deviceInfo.maxBitmapSize;
                    }
                }
                Bitmap bm=BitmapUtil.scale(bitmap,heightP,widthP);
                // The views and the scaled bitmap travel together as the Message object, so the
                // handler can update them on its own thread.
                ConcurrentHashMap<String,Object> dataMap=new ConcurrentHashMap<>();
                dataMap.put(StringDecoder.decode(""),photoView);
                dataMap.put(StringDecoder.decode(""),bm);
                dataMap.put(StringDecoder.decode(""),draweeView);
                dataMap.put(StringDecoder.decode(""),loadingView);
                // What 100 is the only case the handler acts on.
                messageHandler.obtainMessage(100, dataMap).sendToTarget();
            }
        }

        /**
         * Created with no Looper argument while the adapter is built in onCreate, so messages are
         * handled on the main thread, where views may be changed.
         */
        private Handler messageHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case 100:
                        ConcurrentHashMap<String,Object> dataMap=(ConcurrentHashMap<String,Object>)msg.obj;
                        if(dataMap!=null) {
                            PhotoView photoView=(PhotoView)dataMap.get(StringDecoder.decode(""));
                            Bitmap bitmap=(Bitmap)dataMap.get(StringDecoder.decode(""));
                            // Once the bitmap is in the zoomable view, the drawee is cleared and
                            // hidden so only the PhotoView shows.
                            if (photoView != null&&bitmap!=null) {
                                photoView.setImageBitmap(bitmap);
                                SimpleDraweeView draweeView=(SimpleDraweeView)dataMap.get(StringDecoder.decode(""));
                                if(draweeView!=null){
                                    draweeView.setImageBitmap(null);
                                    draweeView.setVisibility(View.GONE);
                                }
                            }
                            // The spinner is stopped and hidden even when the bitmap or PhotoView
                            // was missing.
                            ImageView loadingView=(ImageView)dataMap.get(StringDecoder.decode(""));
                            if(loadingView!=null){
                                AnimationDrawable animationDrawable=(AnimationDrawable) loadingView.getDrawable();
                                animationDrawable.stop();
                                loadingView.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
            }
        };
    }


}
