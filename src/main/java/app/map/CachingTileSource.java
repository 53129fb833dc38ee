package app.map;

import android.text.Spanned;

import com.google.android.gms.maps.model.Tile;

import app.cache.DiskLRUCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Serves tiles from a disk LRU cache and fetches them from the wrapped source only when the cache
 * reports the entry as expired.
 */
public class CachingTileSource implements TileSource
{
	private final TileSource source;
	private final DiskLRUCache cache;
	private final long cacheDuration;

	public CachingTileSource(TileSource source, File cacheDir, int maxEntries, long maxSize, long cacheDuration) throws IOException
	{
		this.source = source;
		this.cacheDuration = cacheDuration;
		this.cache = new DiskLRUCache(cacheDir, maxEntries, maxSize);
	}

	@Override
	public Tile getTile(int x, int y, int zoom)
	{
		// create key for the lru cache
		String key = String.format("%08d%08d%02d", x, y, zoom);

		boolean expired;
		// The lock is held only around cache calls, so the download below does not block other
		// threads.
		synchronized(cache)
		{
			expired = cache.isExpired(key, cacheDuration);
		}

		if(expired)
		{
			// entry is not cached, or the cached entry is expired, download it again.
			Tile tile = source.getTile(x, y, zoom);
			if(tile != null)
			{
				try
				{
					// try to write the tile to cache
					synchronized(cache)
					{
						cache.writeEntry(key, tile.data);
					}
				}
				catch(Exception e)
				{
					// A failed cache write does not affect this request, and the downloaded tile
					// is still returned.
					e.printStackTrace();
				}

				// return the tile from source
				return tile;
			}
		}

		// This is reached when the entry is still valid or the source returned no tile, and in the
		// second case an expired cached copy is still served.
		synchronized(cache)
		{
			if(cache.containsKey(key))
			{
				// entry is cached and still valid
				// open stream
				InputStream inputStream;
				try
				{
					inputStream = cache.getStream(key);
				}
				catch(FileNotFoundException e)
				{
					// could not open cached entry
					inputStream = null;
				}

				if(inputStream != null)
				{
					// read the tile, because this is all in an array returning the read tile is
					// thread-safe, not like reading it partly from file.
					byte[] tile;
					try
					{
						tile = f.a.a.a.j.b_2.a(inputStream);
					}
					catch(IOException e)
					{
						// could not read the tile
						tile = null;
					}
					finally
					{
						try
						{
							inputStream.close();
						}
						catch(IOException ignore)
						{
						}
					}

					if(tile != null)
					{
						// return the tile
						return new Tile(source.getTileSize(), source.getTileSize(), tile);
					}
				}
			}

			// could not get cached tile, nor could the original source provide it.
			return null;
		}
	}

	@Override
	public Spanned getAttribution()
	{
		return source.getAttribution();
	}

	@Override
	public int getTileSize()
	{
		return source.getTileSize();
	}

	@Override
	public int getMaxZoom()
	{
		return source.getMaxZoom();
	}
}
