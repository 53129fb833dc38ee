/*
 * Callbacks for index changes and confirmed single taps; oldIndex is Integer.MIN_VALUE after
 * setMediaSupplier.
 */
package eu.brisario.android.commons.gallery;

public interface GalleryListener
{
	void onIndexChanged(int oldIndex, int newIndex);
	void onSingleTap();
}
