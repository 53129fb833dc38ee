/*
 * Renames files and reads their size and modification time across local files, document trees,
 * Dropbox paths and SMB shares. The rename picks its backend from the URL prefix. The size and
 * time lookups first check the runtime type of an already opened source object, and only then fall
 * back to the URI scheme.
 */
package app.file;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2Base;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.Metadata;

import jcifs.smb.SmbFile;

import app.utils.FileNameUtils;
import app.utils.SmbCredentials;
import d.a.a.a.client.MapClientRegistry;

import java.io.File;
import java.io.IOException;

public class FileOperations
{
	public static boolean renameFile(Context context, String url, String newFilename) throws IOException
	{
		// check the scheme of the url
		Uri uri = Uri.parse(url);
		// Prefix tests, not exact scheme matches, pick the backend, and a URL matching none of
		// them returns false without touching anything.
		if(url.startsWith("file"))
		{
			File source = new File(uri.getPath());
			// The new name is resolved against the old parent, so the file stays in its directory;
			// File.renameTo reports failure as false rather than throwing.
			return source.renameTo(new File(source.getParent(), newFilename));
		}
		else if(url.startsWith("content"))
		{
			DocumentFile source = DocumentFile.fromTreeUri(context, uri);
			return source.renameTo(newFilename);
		}
		else if(url.startsWith("dbx"))
		{
			// get client from registry
			DbxClientV2Base client = MapClientRegistry.getClient(uri.getAuthority());

			try
			{
				// rename file
				client.files().move(uri.getPath(), FileNameUtils.replaceFileName(uri.getPath(), newFilename));
				// This is reached only when the move call returned without a DbxException; that
				// exception is rethrown as IOException below.
				return true;
			}
			catch(DbxException e)
			{
				throw new IOException(e);
			}
		}
		else if(url.startsWith("smb"))
		{
			// move the old file to the new name in the same parent folder
			SmbFile oldFile = new SmbFile(url, SmbCredentials.loadCredentials(context, uri, SmbCredentials.combineKeys(context)));
			// The target is built from the parent URL with freshly loaded credentials, and true is
			// returned whenever renameTo does not throw.
			oldFile.renameTo(new SmbFile(oldFile.getParent(), newFilename, SmbCredentials.loadCredentials(context, uri, SmbCredentials.combineKeys(context))));

			return true;
		}
		else
			return false;
	}

	public static long getLastModified(Object source, Uri uri) throws IOException
	{
		if(source instanceof DocumentFile)
		{
			// use built-in document file
			return ((DocumentFile) source).lastModified();
		}

		if(source instanceof SmbFile)
		{
			// use smb file
			return ((SmbFile) source).lastModified();
		}

		// check schemes
		if(uri.getScheme().equals("dbx"))
		{
			// get dropbox client
			DbxClientV2Base client = MapClientRegistry.getClient(uri.getAuthority());

			// This point is reached only when the source is neither a DocumentFile nor an SmbFile,
			// so the URI must then have a non-null scheme.
			Metadata metadata;
			try
			{
				metadata = client.files().getMetadata(uri.getPath());
			}
			catch(DbxException e)
			{
				throw new IOException(e);
			}
			// Metadata that is not FileMetadata, such as a folder, falls through to the
			// IOException below; the server time is converted to epoch milliseconds.
			if(metadata instanceof FileMetadata)
				return ((FileMetadata) metadata).getServerModified().getTime();
		}

		// dont know this scheme
		throw new IOException("No File.");
	}

	public static long getFileSize(Object source, Uri uri) throws IOException
	{
		if(source instanceof DocumentFile)
		{
			// use built-in document file
			return ((DocumentFile) source).length();
		}

		if(source instanceof SmbFile)
		{
			// use smb file
			return ((SmbFile) source).length();
		}

		// check schemes
		if(uri.getScheme().equals("dbx"))
		{
			// get dropbox client
			DbxClientV2Base client = MapClientRegistry.getClient(uri.getAuthority());

			Metadata metadata;
			try
			{
				metadata = client.files().getMetadata(uri.getPath());
			}
			catch(DbxException e)
			{
				throw new IOException(e);
			}
			// Only FileMetadata carries a byte size, so any other metadata ends in the same
			// IOException as an unknown scheme.
			if(metadata instanceof FileMetadata)
				return ((FileMetadata) metadata).getSize();
		}

		// dont know this scheme
		throw new IOException("No File.");
	}
}
