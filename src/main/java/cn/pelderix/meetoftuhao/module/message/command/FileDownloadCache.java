package cn.pelderix.meetoftuhao.module.message.command;

import android.os.Environment;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.FilePathHelper;
import frame.util.HashUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

/**
 * Caches downloaded files under a name derived from the source URL. A
 * download is written to a temporary file in external storage first and
 * handed over to the final cache path only once it is complete.
 */
public class FileDownloadCache {

    public static final String cachePath = MyApplication.tempDirPath + StringDecoder.decode("");
    public static final String externalCachePath = Environment.getExternalStorageDirectory() + StringDecoder.decode("");

    /**
     * Returns the final cache-file path for a URL, regardless of
     * whether the file has been downloaded yet.
     */
    public String getCachePath(String url) {
        return cachePath + HashUtil.hash(url);
    }

    /**
     * Whether the file for this URL has been downloaded and persisted.
     */
    public boolean isCached(String url) {
        return new File(getCachePath(url)).exists();
    }

    /**
     * Returns the local cache path for the URL, downloading it synchronously
     * first if needed. Returns null if the download fails.
     */
    public String getOrDownload(String url) {
        String localPath = null;

        File localFile = new File(getCachePath(url));
        if (localFile.exists()) {
            localPath = localFile.getPath();
        } else {
            File dir = new File(cachePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            dir = new File(externalCachePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String externalTmpPath = externalCachePath + HashUtil.hash(url) + System.currentTimeMillis();

            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL uri = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
                conn.setConnectTimeout(20 * 1000);
                conn.setReadTimeout(20 * 1000);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                    fos = new FileOutputStream(externalTmpPath);

                    int bytesRead = 0;
                    byte[] buffer = new byte[1024];
                    while ((bytesRead = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, bytesRead);
                    }

                    // Hand the fully written temp file over to the final cache path.
                    File extFile = new File(externalTmpPath);
                    FilePathHelper.copyFile(extFile, localFile);
                    extFile.delete();

                    localPath = localFile.getPath();
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return localPath;
    }
}
