/*
 * Turns a Uri into a filesystem path string and offers small stream and file helpers. getPath
 * picks a lookup by scheme. One scheme is resolved through a ContentResolver query, using the
 * MediaStore images table for KitKat-and-later document URIs and the Uri itself otherwise; another
 * is resolved by stripping a fixed prefix from the Uri text. readStream, deleteDir and copyFile
 * work independently of it.
 */
package frame.cache;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import cn.pelderix.meetoftuhao.StringDecoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class FilePathHelper
{
	/**
	 * The external storage root with a decoded suffix appended.
	 */
	public static String sdcardPath = Environment.getExternalStorageDirectory()
			+ StringDecoder.decode("");

	public static String getPath(final Context context, final Uri uri)
			throws IllegalArgumentException
	{
		String selection = null;
		String[] selectionArgs = null;
		// Used only for the prefix test on its absolute path below.
		File path = new File(Environment.getExternalStorageDirectory() + "");

		// 判断是否处于KITKAT的版本，如果小于，则以前的方法读取
		String filePath = null;
		if (uri != null)
		{

			if (uri.getScheme().toString()
					.compareTo(StringDecoder.decode("")) == 0)
			{
				// Before KitKat the Uri is queried directly and the path is read from a named
				// column.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
				{
					ContentResolver cr = context.getContentResolver();
					Cursor cursor = cr.query(uri, null, null, null, null);
					if (cursor != null && cursor.moveToFirst())
					{
						filePath = cursor
								.getString(cursor
										.getColumnIndexOrThrow(StringDecoder.decode("")));
						// A decoded prefix is prepended to the result when the storage root passes
						// one prefix test and the result fails another.
						if (path.getAbsolutePath().startsWith(
								StringDecoder.decode(""))
								&& !filePath.startsWith(StringDecoder.decode("")))
						{
							filePath = (StringDecoder.decode("")) + filePath;
						}
						cursor.close();
					}
				} else if (DocumentsContract.isDocumentUri(context, uri))
				{
					String wholeID = DocumentsContract.getDocumentId(uri);

					// The part of the document id after the first decoded separator is used as the
					// row id in the selection.
					String id = wholeID.substring(wholeID.indexOf(StringDecoder.decode("")) + 1);

					String[] column =
					{StringDecoder.decode("")};

					selection = StringDecoder.decode("");
					selectionArgs = new String[]
					{id};

					Cursor cursor = context
							.getContentResolver()
							.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									column, selection, selectionArgs, null);
					int columnIndex = cursor.getColumnIndex(column[0]);

					if (cursor.moveToFirst())
					{
						filePath = cursor.getString(columnIndex);
					}
					cursor.close();
				} else
				{
					ContentResolver cr = context.getContentResolver();
					Cursor cursor = cr.query(uri, null, null, null, null);
					if (cursor != null && cursor.moveToFirst())
					{
						filePath = cursor
								.getString(cursor
										.getColumnIndexOrThrow(StringDecoder.decode("")));
						if (path.getAbsolutePath().startsWith(
								StringDecoder.decode(""))
								&& !filePath.startsWith(StringDecoder.decode("")))
						{
							filePath = (StringDecoder.decode("")) + filePath;
						}
						cursor.close();
					}
				}
			} else if (uri.getScheme()
					.compareTo(StringDecoder.decode("")) == 0)
			{
				filePath = uri.toString().replace(StringDecoder.decode(""), "");
				if (path.getAbsolutePath().startsWith(StringDecoder.decode(""))
						&& !filePath.startsWith(StringDecoder.decode("")))
				{
					filePath = (StringDecoder.decode("")) + filePath;
				}
			}
		}
		// Null when uri is null, when its scheme matches neither case or when no row is found.
		return filePath;
	}

	/**
	 * 读取流并转换为字符串
	 * 
	 * @param input
	 * @return String
	 * */
	public static String readStream(InputStream input)
	{
		StringBuffer buffer = new StringBuffer();
		Scanner scanner = new Scanner(input);
		while (scanner.hasNextLine())
		{
			// Lines are joined with no separator, so "a\nb" reads as "ab".
			buffer.append("" + scanner.nextLine());
		}
		return buffer.toString();
	}

	/**
	 * 删除文件夹
	 * 
	 * @param dir
	 * */
	public static void deleteDir(String dir)
	{
		File df = new File(dir);
		if (df.exists() && df.isDirectory())
		{
			File[] files = df.listFiles();
			// Deletes only direct children. A non-empty subdirectory stays, and then the final
			// delete of dir fails as well.
			for (File file : files)
			{
				file.delete();
			}
			df.delete();
		}
	}

	public static void copyFile(File src, File file) throws IOException
	{
		BufferedInputStream bi = null;
		BufferedOutputStream bo = null;
		try
		{
			bi = new BufferedInputStream(new FileInputStream(src));
			bo = new BufferedOutputStream(new FileOutputStream(file));
			// Copies in 5 KB chunks and overwrites the target. IOExceptions reach the caller, and
			// the finally block closes the streams.
			byte buffer[] = new byte[5 * 1024];
			int len = 0;
			while ((len = bi.read(buffer)) != -1)
			{
				bo.write(buffer, 0, len);
			}
			bo.flush();
		} finally
		{
			if (bi != null)
			{
				bi.close();
				bi = null;
			}
			if (bo != null)
			{
				bo.close();
				bo = null;
			}
		}
	}
}
