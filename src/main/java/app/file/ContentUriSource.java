/*
 * Reads a content-scheme URI through the context's content resolver, as a stream or as a read-only
 * file descriptor, and opens a new handle on each call.
 */
package app.file;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ContentUriSource implements FileSource
{
	private final Context context;
	private final Uri uri;

	public ContentUriSource(Context context, Uri uri)
	{
		this.context = context;
		this.uri = uri;
	}

	@Override
	public InputStream openInputStream() throws IOException
	{
		try
		{
			return context.getContentResolver().openInputStream(uri);
		}
		catch(SecurityException | IllegalArgumentException e)
		{
			// Permission and bad-URI errors from the resolver are rethrown as IOException, so
			// callers of the interface handle a single checked type.
			throw new IOException(e);
		}
	}

	@Override
	public ParcelFileDescriptor openFileDescriptor() throws FileNotFoundException
	{
		return context.getContentResolver().openFileDescriptor(uri, "r");
	}
}
