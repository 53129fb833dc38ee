package app.map;

import android.text.Html;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains constant tile sources and a tile source registry.
 */
public class TileSources
{
	static
	{
		// further tile sources, created but not kept
		new UrlTileSource(256, 256, "http://a.tile.openstreetmap.org/{z}/{x}/{y}.png", Html.fromHtml("© OpenStreetMap, <a href=\"http://www.openstreetmap.org/copyright\">ODbL</a>"));
		new UrlTileSource(768, 768, "http://192.168.1.2/osm_tiles/{z}/{x}/{y}.png", Html.fromHtml("© OpenStreetMap, <a href=\"http://www.openstreetmap.org/copyright\">ODbL</a>"));
	}

	/**
	 * The Stamen watercolor tiles.
	 */
	public static final UrlTileSource WATERCOLOR = new UrlTileSource(256, 256, "http://tile.stamen.com/watercolor/{z}/{x}/{y}.jpg", Html.fromHtml("Maps © <a href=\"http://stamen.com\">Stamen Design</a>, <a href=\"http://creativecommons.org/licenses/by/3.0\">CC BY</a><br>Data © OpenStreetMap, <a href=\"http://creativecommons.org/licenses/by-sa/3.0\">CC BY-SA</a>"));

	/**
	 * A map containing the caching tile sources.
	 */
	private static final Map<String, CachingTileSource> sources = new HashMap<>();

	/**
	 * Add a tile source to the map.
	 *
	 * @param name   name of the tile source.
	 * @param source tile source that is used to acquire new tiles under the given name
	 */
	public static void registerSource(String name, CachingTileSource source)
	{
		// A later registration with the same name replaces the earlier source.
		sources.put(name, source);
	}

	/**
	 * Get the CachingTileSource for the given name.
	 *
	 * @param name name of the tile source
	 * @return the corresponding tile source
	 */
	public static CachingTileSource getSource(String name)
	{
		// Returns null for a name that was never registered.
		return sources.get(name);
	}
}
