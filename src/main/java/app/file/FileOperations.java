package app.file;

import android.content.Context;
import android.net.Uri;

import c.c.a.d0.m.u;
import c.c.a.j;

import e.e.q0;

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
		// Schemes are matched as string prefixes of the url, so the first matching branch wins.
		if(url.startsWith("file"))
		{
			File source = new File(uri.getPath());
			// renameTo reports failure by returning false rather than throwing, and the new name
			// always stays in the same parent folder.
			return source.renameTo(new File(source.getParent(), newFilename));
		}
		else if(url.startsWith("content"))
		{
			b.d.a.a_2 source = b.d.a.a_2.b(context, uri);
			return source.a(newFilename);
		}
		else if(url.startsWith("dbx"))
		{
			// get client from registry
			c.c.a.d0.b_2 client = MapClientRegistry.getClient(uri.getAuthority());

			// The library exception is wrapped so callers only have to handle IOException.
			try
			{
				// rename file
				client.a().a(uri.getPath(), FileNameUtils.replaceFileName(uri.getPath(), newFilename));
			}
			catch(j e)
			{
				throw new IOException(e);
			}
		}
		else if(url.startsWith("smb"))
		{
			// move the old file to the new name in the same parent folder
			q0 oldFile = new q0(url, SmbCredentials.loadCredentials(context, uri, SmbCredentials.combineKeys(context)));
			oldFile.a(new q0(oldFile.i(), newFilename, SmbCredentials.loadCredentials(context, uri, SmbCredentials.combineKeys(context))));

			// Reaching this line means the move did not throw, and any failure has already
			// surfaced as an exception.
			return true;
		}
		else
			return false;
		return false;
	}

	/**
	 * The source object is checked by type first, and the uri is only consulted when it matches
	 * neither type.
	 */
	public static long getLastModified(Object source, Uri uri) throws IOException
	{
		if(source instanceof b.d.a.a_2)
		{
			// use built-in document file
			return ((b.d.a.a_2) source).b();
		}

		if(source instanceof q0)
		{
			// use smb file
			return ((q0) source).q();
		}

		// check schemes
		if(uri.getScheme().equals("dbx"))
		{
			// get dropbox client
			c.c.a.d0.b_2 client = MapClientRegistry.getClient(uri.getAuthority());

			u metadata;
			try
			{
				metadata = client.a().b(uri.getPath());
			}
			catch(j e)
			{
				throw new IOException(e);
			}
			// Metadata of any other type falls through to the exception below.
			if(metadata instanceof c.c.a.d0.m.j)
				return ((c.c.a.d0.m.j) metadata).b().getTime();
		}

		// dont know this scheme
		throw new IOException("No File.");
	}

	/**
	 * Follows the same lookup order as getLastModified.
	 */
	public static long getFileSize(Object source, Uri uri) throws IOException
	{
		if(source instanceof b.d.a.a_2)
		{
			// use built-in document file
			return ((b.d.a.a_2) source).c();
		}

		if(source instanceof q0)
		{
			// use smb file
			return ((q0) source).r();
		}

		// check schemes
		if(uri.getScheme().equals("dbx"))
		{
			// get dropbox client
			c.c.a.d0.b_2 client = MapClientRegistry.getClient(uri.getAuthority());

			u metadata;
			try
			{
				metadata = client.a().b(uri.getPath());
			}
			catch(j e)
			{
				throw new IOException(e);
			}
			// Metadata of any other type falls through to the exception below.
			if(metadata instanceof c.c.a.d0.m.j)
				return ((c.c.a.d0.m.j) metadata).c();
		}

		// dont know this scheme
		throw new IOException("No File.");
	}
}
