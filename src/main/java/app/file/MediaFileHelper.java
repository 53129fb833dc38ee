package app.file;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import app.bitmap.BitmapDecoder;
import app.io.LocationReader;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLConnection;

public class MediaFileHelper
{
	/**
	 * Returns null when no mime type can be guessed, when it is neither video nor image, or when
	 * decoding fails.
	 */
	public static Bitmap getThumbnail(Context context, File file, int width, int height)
	{
		String mimeType = guessMimeType(file);
		if(mimeType == null)
		{
			// could not get mime type
			return null;
		}

		// check mime type
		if(mimeType.contains("video"))
		{
			// this is a video
			return getVideoThumbnail(context, file, width, height);
		}
		else if(mimeType.contains("image"))
		{
			// this is an image
			// look up the image
			ContentResolver contentResolver = context.getContentResolver();
			// The provider is searched by absolute path, and only the first matching row is used.
			Cursor images = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					null, MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()}, null);

			// try to load the thumbnail stored in the media provider
			Bitmap thumb = null;
			if(images != null)
			{
				if(images.moveToFirst())
				{
					// image is found in the media provider, retrieve the id and the thumbnail
					int imageId = images.getInt(images.getColumnIndex(MediaStore.Images.Media._ID));
					thumb = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, imageId, MediaStore.Images.Thumbnails.MINI_KIND, null);
				}
				// The cursor is closed whether or not a row was found.
				images.close();
			}

			if(thumb != null)
			{
				// use thumbnail
				return BitmapDecoder.scaleBitmap(thumb, width, height);
			}

			// could not load the bitmap from the content resolver, load the image ourself
			// we need to care about the exif rotation.
			Integer orientation;
			try
			{
				// get exif data
				orientation = LocationReader.readOrientation(file);

				// fall back to the normal orientation for missing or invalid values
				if(orientation == null || orientation < 1 || orientation > 8)
					orientation = 1;
			}
			catch(IOException e)
			{
				// If the EXIF data cannot be read, the image is treated as unrotated.
				orientation = 1;
			}

			// the thumb is rotated if the orientation is greater than 4, therefore we
			// have to swap the width and height.
			Bitmap bitmap;
			// EXIF values 5 to 8 all include a quarter turn, so the bounds are swapped before
			// decoding. For example, a 200x100 request decodes at 100x200 and is rotated back to
			// 200x100.
			if(orientation >= 5)
			{
				// orientation is rotated by 90 degrees, therefore swap the x/y coordinates
				bitmap = BitmapDecoder.loadScaledFile(file.getPath(), height, width);
			}
			else
			{
				// normal orientation, do not swap x and y
				bitmap = BitmapDecoder.loadScaledFile(file.getPath(), width, height);
			}

			if(bitmap == null)
			{
				// loading bitmap failed, image is probably corrupted
				return null;
			}

			// rotate bitmap and return it
			return BitmapDecoder.rotateBitmap(bitmap, orientation);
		}

		// no thumbnail
		return null;
	}

	public static Bitmap getVideoThumbnail(Context context, File file, int width, int height)
	{
		// this is a video
		// look up the video
		ContentResolver contentResolver = context.getContentResolver();
		Cursor videos = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				null, MediaStore.Video.Media.DATA + "=?", new String[]{file.getAbsolutePath()}, null);

		// try to load the thumbnail stored in the media provider
		Bitmap thumb = null;
		if(videos != null)
		{
			if(videos.moveToFirst())
			{
				// video is found in the media provider, retrieve the id and the thumbnail
				int imageId = videos.getInt(videos.getColumnIndex(MediaStore.Images.Media._ID));
				thumb = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, imageId, MediaStore.Video.Thumbnails.MINI_KIND, null);
			}
			videos.close();
		}

		if(thumb == null)
		{
			// could not load the bitmap from the content resolver, load the image ourself
			thumb = ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
		}

		if(thumb == null)
		{
			// loading thumbnail failed.
			return null;
		}

		// scale the bitmap to fit in the two dimensions
		return BitmapDecoder.scaleBitmap(thumb, width, height);
	}

	public static void openFile(Context context, File file)
	{
		// guess the type of the file
		String mime = guessMimeType(file);
		// An unknown type still lets the system offer any app that accepts a generic type.
		if(mime == null)
			mime = "*/*";

		// build intent
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), mime);

		try
		{
			context.startActivity(intent);
		}
		catch(ActivityNotFoundException e)
		{
			// A missing viewer produces a message instead of an uncaught exception.
			Toast.makeText(context, "No activity found to display the file.", Toast.LENGTH_LONG).show();
		}
	}

	private static String guessMimeType(File file)
	{
		try
		{
			// The type is guessed from the file name's extension only, and null is returned for
			// unknown extensions.
			return URLConnection.guessContentTypeFromName(file.toURI().toURL().toExternalForm());
		}
		catch(MalformedURLException ignored)
		{
			return null;
		}
	}
}
