/*
 * Picks a FileSource by the exact URI scheme, file or content; any other scheme, such as http,
 * throws an IOException that names it.
 */
package app.file;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

public class FileSourceFactory
{
	public static FileSource getFileSource(Context context, Uri uri) throws IOException
	{
		final String scheme = uri.getScheme();
		if(scheme.equals("file"))
			return new FileUriSource(context, uri);
		else if(scheme.equals("content"))
			return new ContentUriSource(context, uri);
		else
			throw new IOException("Scheme " + scheme + " not supported.");
	}
}
