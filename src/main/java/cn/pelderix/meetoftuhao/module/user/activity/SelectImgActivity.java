/*
 * Shows a chosen image and lets the user confirm it, returning the path of the file to use.
 * initViews reads the path from the launching intent and starts a background thread. That thread
 * runs compressImage, then posts a message to the handler, which hides the progress bar and shows
 * a scaled copy of imageFile. compressImage swaps imageFile for a smaller JPEG copy when the
 * source exceeds 200 KB. Confirm returns imageFile's absolute path with RESULT_OK; back and cancel
 * just finish.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image.BitmapUtil;
import frame.util.Logger;

import java.io.File;
import java.io.FileOutputStream;

public class SelectImgActivity extends BaseActivity {

    private LinearLayout backLayout;
    private PhotoView photoView;
    private Button cancelButton;
    private Button confirmButton;
    private Bitmap bitmap;
    String imagePath;
    /**
     * Written on the background thread by compressImage and read on the main thread by the handler
     * and the confirm button.
     */
    private File imageFile;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(StringDecoder.decode(""),StringDecoder.decode(""));
        setContentView(R.layout.yh_user_selectimg);
        initViews();
    }

    void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.select_img_pb);
        backLayout = (LinearLayout) findViewById(R.id.user_selectimg_back_ly);
        cancelButton = (Button) findViewById(R.id.selectimg_btn1);
        confirmButton = (Button) findViewById(R.id.selectimg_btn2);
        photoView = (PhotoView) findViewById(R.id.select_img_img);
        imagePath = getIntent().getStringExtra(StringDecoder.decode(""));
        Logger.log(StringDecoder.decode(""),""+imagePath);
        new Thread() {
            @Override
            public void run() {
                compressImage();
                // Sent only after compressImage returns, so the handler sees the final imageFile;
                // handleMessage does not inspect the 11.
                handler.sendEmptyMessage(11);
            }
        }.start();
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // imageFile stays null until the background thread assigns it, so an early confirm
                // sets no result and the activity finishes with the default canceled result.
                if (imageFile != null) {
                    Intent intent = new Intent();
                    intent.putExtra(StringDecoder.decode(""), imageFile.getAbsolutePath());
                    setResult(RESULT_OK, intent);
                }
                Logger.log(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                finish();
            }
        });
    }

    /**
     * The guard prevents a second recycle, and nulling the field stops later use of the freed
     * pixels.
     */
    private void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressBar.setVisibility(View.GONE);
            // Runs on the main thread after compression, loading whichever file imageFile now
            // names with the same 720 argument used for compression.
            Bitmap sacImage = BitmapUtil.loadScaledBitmap(imageFile, 720);
            if (sacImage != null) {
                photoView.setImageBitmap(sacImage);
            }
        }

    };
    private void compressImage() {
        imageFile = new File(imagePath);
        // Rounds the byte length up to whole KB: 204800 bytes gives 199+1 = 200 (kept), 204801
        // gives 200+1 = 201 (compressed), and an empty file gives 0+1 = 1.
        int mem = (int) ((imageFile.length() - 1)/1024+1);
        Logger.log(StringDecoder.decode(""),""+imageFile.length());
        // Images larger than 200 KB are re-encoded as a smaller JPEG copy
        if (mem > 200) {
            Logger.log(StringDecoder.decode(""), imageFile.getAbsolutePath());
            try {
                bitmap = BitmapUtil.loadScaledBitmap(imageFile, 720);
                File compressFile = new File(MyApplication.filesDirPath, StringDecoder.decode("") + String.valueOf(System.currentTimeMillis())
                        + StringDecoder.decode(""));
                // Creates the parent directories and an empty file before the stream opens.
                if (!compressFile.exists()) {
                  compressFile.getParentFile().mkdirs();
                    compressFile.createNewFile();
                }
                FileOutputStream out = new FileOutputStream(compressFile);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    // Closes the stream even if compress throws.
                    out.close();
                }
                // Reached only after a successful write; on any exception imageFile keeps pointing
                // at the original file.
                imageFile = compressFile;
                // The pixels are now on disk, so the decoded bitmap's memory is released.
                recycleBitmap();
            } catch (Exception e) {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                recycleBitmap();
            }
        }

        Logger.log(StringDecoder.decode(""), imageFile.getAbsolutePath());
    }
}
