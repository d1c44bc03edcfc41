/*
 * Reads image rows from the external MediaStore images table through one ContentResolver taken at
 * construction, and turns them into PhotoModel lists or PhotoFolder summaries. All three queries
 * share the same projection and the same size cut of 10 * 1024. Each method opens a cursor, walks
 * it with a do-while, and closes it through closeCursor on each normal return. listFolders puts a
 * synthetic all-photos entry first, then one entry per distinct folder key in first-seen order.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.dao;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoFolder;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库查询类封装
 */
public class MediaQuery {
    private static final String SORT_ORDER = StringDecoder.decode("");
    /**
     * Column set requested by every query; each getColumnIndex lookup below must name a column in
     * this projection, otherwise getColumnIndex returns -1.
     */
    private static final String[] PROJECTION = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};

    /**
     * Obtained once from the context passed to the constructor and reused by all three queries.
     */
    private ContentResolver resolver;

    public MediaQuery(Context ctx) {
        resolver = ctx.getContentResolver();
    }

    public List<PhotoModel> listAllPhotos() {
        // No selection clause, so every row of the external images table is read, ordered by the
        // decoded sort clause.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, StringDecoder.decode(""));

        // On a fresh cursor moveToNext lands on row 0, so false means no rows came back; a null
        // cursor or an empty result yields an empty list, not null.
        if (cursor == null || !cursor.moveToNext()) {
            closeCursor(cursor);
            return new ArrayList<PhotoModel>();
        }

        List<PhotoModel> photos = new ArrayList<PhotoModel>();

        // Repositions at row 0 so the do-while reads the first row before it advances.
        cursor.moveToFirst();
        do {
            long size = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
            // Rows whose size value is 10240 or less are skipped, so only paths of larger images
            // are returned.
            if (size > 10 * 1024) {
                PhotoModel p = new PhotoModel();
                p.setPath(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))));
                photos.add(p);
            }
        } while (cursor.moveToNext());

        closeCursor(cursor);
        return photos;
    }

    public List<PhotoFolder> listFolders() {
        List<PhotoFolder> folders = new ArrayList<PhotoFolder>();
        Map<String, PhotoFolder> folderSetMap = new HashMap<String, PhotoFolder>();

        // Same unfiltered query as listAllPhotos.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, StringDecoder.decode(""));

        if (cursor == null || !cursor.moveToNext()) {
            closeCursor(cursor);

            return new ArrayList<PhotoFolder>();
        }

        cursor.moveToFirst();

        // 加入全部图片-item
        PhotoFolder all = new PhotoFolder(StringDecoder.decode(""), 0, cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))), true);
        // The all-photos entry starts at count 0 and takes its cover path from the first row, read
        // before any size check, so the cover can be an image the loop later skips; it is added
        // first so it heads the list.
        folders.add(all);

        do {
            int fileSize = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")));
            // In a do-while, continue jumps to the moveToNext condition, so skipping a small image
            // still advances the cursor.
            if (fileSize < 10 * 1024) continue;

            // Every kept row counts toward the all-photos total, whether or not its folder has
            // been seen.
            all.increaseCount();
            PhotoFolder f;

            // Rows are grouped by this column's value; the map finds the PhotoFolder already
            // created for a key.
            String key = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));

            // 已找到该目录
            if (folderSetMap.keySet().contains(key)) {
                folderSetMap.get(key).increaseCount();
                continue;
            }

            // A new folder starts at count 1 for the current row and goes both into the map for
            // lookups and into the list to keep first-seen order. Example: kept rows with keys A,
            // B, A give [all=3, A=2, B=1].
            f = new PhotoFolder(key, 1, cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))));
            folderSetMap.put(key, f);
            folders.add(f);
        } while (cursor.moveToNext());

        closeCursor(cursor);

        return folders;
    }

    public List<PhotoModel> listPhotosInFolder(String folder) {
        // Filters with the decoded selection clause and folder as its single argument, so only
        // that folder's rows come back.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, StringDecoder.decode(""), new String[]{folder}, StringDecoder.decode(""));

        if (cursor == null || !cursor.moveToNext()) {
			closeCursor(cursor);
            return new ArrayList<PhotoModel>();
        }

        List<PhotoModel> photos = new ArrayList<PhotoModel>();

        cursor.moveToFirst();
        do {
            // Same size filter and path extraction as listAllPhotos.
            long size = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
            if (size > 10 * 1024) {
                PhotoModel p = new PhotoModel();
                p.setPath(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))));
                photos.add(p);
            }
        } while (cursor.moveToNext());

        closeCursor(cursor);
        return photos;
    }

    /**
     * Accepts null and already-closed cursors, so the early-exit paths can call it without their
     * own checks.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
