package app.map;

import android.text.Spanned;

import com.google.android.gms.maps.model.TileProvider;

/**
 * A TileProvider that also reports its tile size, its maximum zoom and an attribution to display
 * with the map.
 */
public interface TileSource extends TileProvider
{
	/**
	 * Get the width of the tiles.
	 *
	 * @return size in pixel.
	 */
	int getTileSize();

	/**
	 * Get the maximum zoom level.
	 *
	 * @return the highest zoom level with tiles.
	 */
	int getMaxZoom();

	/**
	 * Get the attribution notice.
	 *
	 * @return spanned containing the attribution notice
	 */
	Spanned getAttribution();
}
