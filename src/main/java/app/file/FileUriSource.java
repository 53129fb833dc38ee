/*
 * Reads a file-scheme URI through the context's content resolver, as a stream or as a read-only
 * file descriptor, without wrapping resolver exceptions.
 */
package app.file;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileUriSource implements FileSource
{
	private final Context context;
	private final Uri uri;

	public FileUriSource(Context context, Uri uri)
	{
		this.context = context;
		this.uri = uri;

		// convert the uri to a file
		File file = new File(uri.getPath());
	}

	@Override
	public InputStream openInputStream() throws FileNotFoundException
	{
		// Unlike ContentUriSource, a missing file surfaces as FileNotFoundException, and runtime
		// exceptions from the resolver are not converted.
		return context.getContentResolver().openInputStream(uri);
	}

	@Override
	public ParcelFileDescriptor openFileDescriptor() throws FileNotFoundException
	{
		return context.getContentResolver().openFileDescriptor(uri, "r");
	}
}
