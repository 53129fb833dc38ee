/*
 * Builds map tile URLs by filling the zoom, x and y values into a template, and carries the tile
 * size and the attribution text for the map.
 */
package app.map;

import android.text.Spanned;

import com.google.android.gms.maps.model.UrlTileProvider;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlTileSource extends UrlTileProvider implements TileSource
{
	private final String urlTemplate;
	private final int maxZoom, tileSize;
	private final Spanned attribution;

	public UrlTileSource(int width, int height, String urlTemplate, Spanned attribution)
	{
		super(width, height);
		// The tile size reported to callers is taken from the width, which is also passed to the
		// provider as the tile width.
		this.tileSize = width;
		this.maxZoom = height;
		this.urlTemplate = urlTemplate;
		this.attribution = attribution;
	}

	@Override
	public int getMaxZoom()
	{
		return maxZoom;
	}

	@Override
	public URL getTileUrl(int x, int y, int zoom)
	{
		// interpolate the url
		String url = urlTemplate.replace("{z}", Integer.toString(zoom))
				.replace("{x}", Integer.toString(x))
				.replace("{y}", Integer.toString(y));
		// Each placeholder is replaced wherever it appears; for a template ending in
		// {z}/{x}/{y}.png, with zoom 3, x 4 and y 2, the URL ends in 3/4/2.png. A result that is
		// not a valid URL yields null.
		try
		{
			return new URL(url);
		}
		catch(MalformedURLException e)
		{
			// malformed url
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public int getTileSize()
	{
		return tileSize;
	}

	@Override
	public Spanned getAttribution()
	{
		return attribution;
	}
}
