package app.file;

import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * This is a readable file location, and each call opens a new stream or descriptor that the caller
 * must close.
 */
public interface FileSource
{
	/**
	 * Open the input stream.
	 *
	 * @throws IOException
	 */
	InputStream openInputStream() throws IOException;

	/**
	 * Get a readable file descriptor.
	 *
	 * @throws FileNotFoundException
	 */
	ParcelFileDescriptor openFileDescriptor() throws FileNotFoundException;
}
