package app.file;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * Contains utility methods to handle mime types.
 */
public class MimeUtils
{
	/**
	 * Returns null for a null or empty extension and for extensions the platform map does not
	 * know.
	 */
	public static String getMimeType(final String extension)
	{
		if(extension == null || extension.isEmpty())
			return null;

		// VOB files are mapped explicitly
		if(extension.equalsIgnoreCase("VOB"))
			return "video/mpeg";

		// The platform map looks extensions up in lower case, and Locale.ENGLISH keeps the case
		// mapping independent of the device language (for example Turkish dotless i).
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ENGLISH));
	}
}
