/*
 * Pages through an ImageSource, keeping three GalleryBitmap slots: previous, current and next.
 * Each touch goes to the scale and gesture detectors first, so a pinch or double tap can claim the
 * motion mode before a one-finger drag starts. A drag moves the current image and, on finger up,
 * marks a page switch that the next onDraw decides by how far the image's slot edge has left the
 * screen. onDraw places the neighbours 20 pixels beyond the current slot and queues a
 * ScrollAnimator step that eases the current image back into view. setMediaSupplier must come
 * before moveToIndex or reloadCenterBitmap, which read the supplier without a null check.
 */
package eu.brisario.android.commons.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import app.bitmap.ImageSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A view used for displaying a set of gallery images
 */
public class GalleryView extends View implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener,
		ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener
{
	/**
	 * One of the MM_ constants; the animator snaps only while it is MM_NONE.
	 */
	private int motionMode = MM_NONE;
	/**
	 * Left edge of the current image in view pixels; negative when zoomed in or dragged left.
	 */
	private int centerBitmapPosX = 0;
	private boolean centerPending = true;
	/**
	 * Set when a drag ends; consumed by the next onDraw.
	 */
	private boolean pageSwitchPending = false;
	private final int loadMode;
	private final int pagingSlop;

	/**
	 * Slot 0 is the previous index, 1 the current, 2 the next; a slot is null past either end of
	 * the list or when loading failed.
	 */
	private final GalleryBitmap[] bitmaps = new GalleryBitmap[3];

	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	private PointF lastTouch = new PointF();
	private PointF lastScaleFocus = new PointF();
	private ImageSource mediaSupplier = null;
	/**
	 * Stays Integer.MIN_VALUE until a supplier with a valid initial index is set.
	 */
	private int currentIndex = Integer.MIN_VALUE;
	private final ScrollAnimator scrollAnimator;
	private final Collection<GalleryListener> listeners = new ArrayList<GalleryListener>();
	/**
	 * Package-visible because ScrollAnimator compares against it.
	 */
	static final int MM_NONE = 0;
	private static final int MM_MOVE = 1;
	private static final int MM_ZOOM = 2;
	private static final int MM_DOUBLE = 3;

	/**
	 * Constructs a new GalleryView
	 */
	public GalleryView(Context context)
	{
		this(context, 1);
	}

	/**
	 * Constructs a new GalleryView
	 * @param loadMode load mode passed on to the displayed bitmaps
	 */
	public GalleryView(Context context, int loadMode)
	{
		super(context);
		this.loadMode = loadMode;
		pagingSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
		scaleDetector = new ScaleGestureDetector(getContext(), this);
		gestureDetector = new GestureDetector(getContext(), this);
		setOnTouchListener(this);
		// Each view starts its own animator thread here.
		scrollAnimator = new ScrollAnimator(this);
		bitmaps[0] = null;
		bitmaps[1] = null;
		bitmaps[2] = null;
	}

	/**
	 * Constructs a new GalleryView from within an XML layout
	 */
	public GalleryView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		loadMode = 1;
		pagingSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
		scaleDetector = new ScaleGestureDetector(getContext(), this);
		gestureDetector = new GestureDetector(getContext(), this);
		setOnTouchListener(this);
		scrollAnimator = new ScrollAnimator(this);
		bitmaps[0] = null;
		bitmaps[1] = null;
		bitmaps[2] = null;
	}

	public void addListener(GalleryListener listener)
	{
		listeners.add(listener);
	}

	/**
	 * Moves to a specified media item index
	 * @return False if the index is out of range
	 */
	public boolean moveToIndex(int newIndex)
	{
		final int oldIndex = currentIndex;
		boolean valid = newIndex >= 0 && newIndex < mediaSupplier.getCount();

		if (valid)
		{
			// A step of one reuses two loaded slots and loads only the new neighbour.
			if (newIndex == currentIndex - 1)
			{
				currentIndex--;
				if (bitmaps[2] != null)
				{
					bitmaps[2].recycle();
				}
				bitmaps[2] = bitmaps[1];
				bitmaps[1] = bitmaps[0];
				if (currentIndex > 0)
				{
					bitmaps[0] = loadBitmap(currentIndex - 1);
				}
				else
				{
					bitmaps[0] = null;
				}
			}
			else if (newIndex == currentIndex + 1)
			{
				currentIndex++;
				if (bitmaps[0] != null)
				{
					bitmaps[0].recycle();
				}
				bitmaps[0] = bitmaps[1];
				bitmaps[1] = bitmaps[2];
				if (currentIndex + 1 < mediaSupplier.getCount())
				{
					bitmaps[2] = loadBitmap(currentIndex + 1);
				}
				else
				{
					bitmaps[2] = null;
				}
			}
			else
			{
				// Any other jump, including to the current index itself, recycles and reloads all
				// three slots.
				currentIndex = newIndex;
				if (bitmaps[0] != null)
				{
					bitmaps[0].recycle();
				}
				if (bitmaps[1] != null)
				{
					bitmaps[1].recycle();
				}
				if (bitmaps[2] != null)
				{
					bitmaps[2].recycle();
				}
				if (currentIndex > 0)
				{
					bitmaps[0] = loadBitmap(currentIndex - 1);
				}
				else
				{
					bitmaps[0] = null;
				}
				bitmaps[1] = loadBitmap(currentIndex);
				if (currentIndex + 1 < mediaSupplier.getCount())
				{
					bitmaps[2] = loadBitmap(currentIndex + 1);
				}
				else
				{
					bitmaps[2] = null;
				}
			}
			// The new current image is centered horizontally on the next draw.
			centerPending = true;
			invalidate();
        	for (GalleryListener listener : listeners)
        	{
        		listener.onIndexChanged(oldIndex, currentIndex);
        	}
		}
		return valid;
	}

	private GalleryBitmap loadBitmap(int index)
	{
		Uri src = mediaSupplier.getUri(index);
		GalleryBitmap result = null;
		Bitmap thumbnail = null;
		// Only a non-null URI of type 1 tries the full image, with the thumbnail as placeholder.
		if (src != null && mediaSupplier.getType(index).intValue() == 1)
		{
			try
			{
				thumbnail = mediaSupplier.getThumbnail(index);
			}
			catch (IOException e)
			{
				// unable to load thumbnail - loading original image might also fail, but we can give it a try
			}
			try
			{
				result = new GalleryBitmap(this, src, thumbnail, loadMode);
			}
			catch (IOException e)
			{
				// ignore and leave result null
			}
		}

		// Fallback keeps a thumbnail-only bitmap with load mode 1; the slot stays null if even
		// that constructor throws.
		if (result == null)
		{
			// try and show only thumbnail
			if (thumbnail == null)
			{
				try
				{
					thumbnail = mediaSupplier.getThumbnail(index);
				}
				catch (IOException e)
				{
					// unable to load thumbnail as well
				}
			}
			try
			{
				result = new GalleryBitmap(this, null, thumbnail, 1);
			}
			catch (IOException e)
			{
				// ignore and leave result null
			}
		}

		return result;
	}

	int getCenterBitmapPosX()
	{
		return centerBitmapPosX;
	}

	GalleryBitmap getCenterGalleryBitmap()
	{
		return bitmaps[1];
	}

	public int getCurrentIndex()
	{
		return currentIndex;
	}

	public Short getExifOrientation()
	{
		return bitmaps[1] == null ? null : (short) bitmaps[1].getExifOrientation();
	}
	
	public ImageSource getMediaSupplier()
	{
		return mediaSupplier;
	}

	int getMotionMode()
	{
		return motionMode;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e)
	{
		// MM_DOUBLE stops onTouch from starting a drag and the animator from snapping until the
		// tap completes.
		motionMode = MM_DOUBLE;
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e)
	{
		if (motionMode != MM_DOUBLE)
		{
			return true;
		}

		if (e.getAction() != MotionEvent.ACTION_UP)
		{
			return true;
		}

		if (bitmaps[1] == null)
		{
			return true;
		}

		float scale;
		// Toggles between full zoom and none: a scale of 2 gives factor 2 to reach 4, a scale of 4
		// gives factor 0.25 back to 1.
		if (bitmaps[1].getScale() >= 3.99)
		{
			scale = (float) (1.0 / bitmaps[1].getScale());
		}
		else
		{
			scale = (float) (4.0 / bitmaps[1].getScale());
		}

		zoomAt(e.getX(), e.getY(), scale);
		motionMode = MM_NONE;
		invalidate();
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (bitmaps[1] == null)
		{
			return;
		}

		// index before a possible page switch, reported to the listeners
		final int oldIndex = currentIndex;

		final int viewWidth = canvas.getWidth();
		final int viewHeight = canvas.getHeight();
		int currentWidth = bitmaps[1].fittedWidth(viewWidth, viewHeight);
		// A slot is at least the view's width, so a narrow image sits centered in a full-width
		// slot.
		int currentSlotWidth = Math.max(currentWidth, viewWidth);

		if (centerPending)
		{
			// E.g. view 1080 and image 800 give a left edge of 140.
			centerBitmapPosX = (viewWidth - currentWidth) / 2;
			centerPending = false;
		}

		if (pageSwitchPending)
		{
			pageSwitchPending = false;
			// Blank space on each side of the image inside its slot; 0 when the image is wider
			// than the view.
			int currentMargin = (currentSlotWidth - currentWidth) / 2;
			// Switches back when the slot's left edge has moved right past the paging slop: with
			// margin 140 and the image dragged to 300, the edge is at 160.
			if (centerBitmapPosX - currentMargin > pagingSlop && currentIndex > 0 && bitmaps[0] != null)
			{
				// dragged far enough to the right: switch to the previous image
				--currentIndex;
				int futureBitmapWidth = bitmaps[0].fittedWidth(viewWidth, viewHeight);
				int futureWidth = Math.max(futureBitmapWidth, viewWidth);
				// Puts the new current image where it was drawn as the left neighbour, so the
				// switch causes no jump and the animator slides it in.
				centerBitmapPosX -= currentMargin;
				// 20 pixels gap between neighbouring images
				centerBitmapPosX -= 20;
				centerBitmapPosX -= futureWidth;
				centerBitmapPosX += (futureWidth - futureBitmapWidth) / 2;
				if (bitmaps[2] != null)
				{
					bitmaps[2].recycle();
				}
				bitmaps[2] = bitmaps[1];
				bitmaps[1] = bitmaps[0];
				if (currentIndex > 0)
				{
					bitmaps[0] = loadBitmap(currentIndex - 1);
				}
				else
				{
					bitmaps[0] = null;
				}
		    	for (GalleryListener listener : listeners)
		    	{
		    		listener.onIndexChanged(oldIndex, currentIndex);
		    	}
			}
			else if (centerBitmapPosX + currentWidth + currentMargin - viewWidth < -pagingSlop && currentIndex + 1 < mediaSupplier.getCount() && bitmaps[2] != null)
			{
				// dragged far enough to the left: switch to the next image
				++currentIndex;
				int futureBitmapWidth = bitmaps[2].fittedWidth(viewWidth, viewHeight);
				int futureWidth = Math.max(futureBitmapWidth, viewWidth);
				// Same position the right neighbour was drawn at below, keeping the switch
				// seamless.
				centerBitmapPosX += currentWidth;
				centerBitmapPosX += currentMargin;
				centerBitmapPosX += 20;
				centerBitmapPosX += (futureWidth - futureBitmapWidth) / 2;
				if (bitmaps[0] != null)
				{
					bitmaps[0].recycle();
				}
				bitmaps[0] = bitmaps[1];
				bitmaps[1] = bitmaps[2];
				if (currentIndex + 1 < mediaSupplier.getCount())
				{
					bitmaps[2] = loadBitmap(currentIndex + 1);
				}
				else
				{
					bitmaps[2] = null;
				}
		    	for (GalleryListener listener : listeners)
		    	{
		    		listener.onIndexChanged(oldIndex, currentIndex);
		    	}
			}
		}

		bitmaps[1].drawTo(canvas, centerBitmapPosX);
		if (bitmaps[0] != null)
		{
			int futureBitmapWidth = bitmaps[0].fittedWidth(viewWidth, viewHeight);
			int futureWidth = Math.max(futureBitmapWidth, viewWidth);
			// Recomputed because a switch above may have replaced slot 1 after currentWidth was
			// taken.
			int currentWidth2 = bitmaps[1].fittedWidth(viewWidth, viewHeight);
			int currentSlotWidth2 = Math.max(currentWidth2, viewWidth);
			bitmaps[0].drawTo(canvas, centerBitmapPosX - (currentSlotWidth2 - currentWidth2) / 2 - 20 - futureWidth + (futureWidth - futureBitmapWidth) / 2);
		}
		if (bitmaps[2] != null)
		{
			int futureBitmapWidth = bitmaps[2].fittedWidth(viewWidth, viewHeight);
			int futureWidth = Math.max(futureBitmapWidth, viewWidth);
			int currentWidth2 = bitmaps[1].fittedWidth(viewWidth, viewHeight);
			int currentSlotWidth2 = Math.max(currentWidth2, viewWidth);
			bitmaps[2].drawTo(canvas, centerBitmapPosX + currentWidth2 + (currentSlotWidth2 - currentWidth2) / 2 + 20 + (futureWidth - futureBitmapWidth) / 2);
		}
		// Every frame requests a snapping step; the animator keeps only one pending request.
		scrollAnimator.requestScroll(viewWidth, viewHeight);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		if (bitmaps[1] == null)
		{
			return true;
		}

		// Zooms about the pinch focus, then pans by the focus movement so a two-finger drag also
		// moves the image.
		zoomAt(detector.getFocusX(), detector.getFocusY(), detector.getScaleFactor());
		centerBitmapPosX += detector.getFocusX() - lastScaleFocus.x;
		if (bitmaps[1] != null)
		{
			bitmaps[1].shiftY((int) (detector.getFocusY() - lastScaleFocus.y));
		}
		lastScaleFocus.set(detector.getFocusX(), detector.getFocusY());
		invalidate();
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector)
	{
		motionMode = MM_ZOOM;
		// Baseline for the focus movement in onScale.
		lastScaleFocus.set(detector.getFocusX(), detector.getFocusY());
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector)
	{
		// A finger still down after a pinch does not pan, since a drag begins only on a new
		// ACTION_DOWN.
		motionMode = MM_NONE;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		if (bitmaps[1] == null)
		{
			return true;
		}

    	// Only reported while a current image exists.
    	for (GalleryListener listener : listeners)
    	{
    		listener.onSingleTap();
    	}

    	return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Detectors run before the switch so their callbacks can set the motion mode this same
		// event is checked against.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);

		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			if (motionMode == MM_NONE)
			{
				motionMode = MM_MOVE;
				lastTouch.set(event.getX(), event.getY());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (motionMode == MM_MOVE)
			{
				// The float move is truncated to whole pixels when added to the int position.
				centerBitmapPosX += event.getX() - lastTouch.x;
				if (bitmaps[1] != null)
				{
					bitmaps[1].shiftY((int) (event.getY() - lastTouch.y));
				}
				lastTouch.set(event.getX(), event.getY());
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			v.performClick();
			if (motionMode == MM_MOVE)
			{
				motionMode = MM_NONE;
				// The decision to page is left to onDraw, which has the canvas sizes.
				pageSwitchPending = true;
				invalidate();
			}
			break;
		}
		
		return true;
	}
	
	@Override
	public boolean performClick()
	{
		super.performClick();
		return true;
	}

	public void setMediaSupplier(ImageSource mediaSupplier, int initialIndex)
	{
		this.mediaSupplier = mediaSupplier;
		// An out-of-range index stores the supplier but keeps the old slots, index and listeners
		// untouched.
		if (initialIndex >=0 && initialIndex < mediaSupplier.getCount())
		{
			currentIndex = initialIndex;
			if (bitmaps[0] != null)
			{
				bitmaps[0].recycle();
			}
			if (bitmaps[1] != null)
			{
				bitmaps[1].recycle();
			}
			if (bitmaps[2] != null)
			{
				bitmaps[2].recycle();
			}
			if (currentIndex > 0)
			{
				bitmaps[0] = loadBitmap(currentIndex - 1);
			}
			else
			{
				bitmaps[0] = null;
			}
			bitmaps[1] = loadBitmap(currentIndex);
			if (currentIndex + 1 < mediaSupplier.getCount())
			{
				bitmaps[2] = loadBitmap(currentIndex + 1);
			}
			else
			{
				bitmaps[2] = null;
			}
			centerPending = true;
			invalidate();

	    	for (GalleryListener listener : listeners)
	    	{
	    		listener.onIndexChanged(Integer.MIN_VALUE, currentIndex);
	    	}
		}
	}

	/**
	 * Called by ScrollAnimator on the UI thread.
	 */
	void panBy(int dx)
	{
		centerBitmapPosX += dx;
	}

	private void zoomAt(float x, float y, float scale)
	{
		// Clamps the result to a scale of 1: scale 1.2 with factor 0.5 becomes factor 1/1.2.
		if (bitmaps[1].getScale() * scale < 1.0)
		{
			scale = (float) (1.0 / bitmaps[1].getScale());
		}
		bitmaps[1].scaleBy(scale);
		// Keeps the point under x fixed: left edge 100, x 500 and factor 2 give -300, and 400
		// image pixels doubled put that point back at 500.
		centerBitmapPosX -= (scale - 1) * (x - centerBitmapPosX);
		// Same rule vertically against the current offset, truncated to int; drawTo clamps the
		// result.
		bitmaps[1].shiftY((int) ((1 - scale) * (y - bitmaps[1].getOffsetY())));
	}
	
	public void reloadCenterBitmap()
	{
		// Reloads only the current slot; neighbours stay and listeners are not told.
		if (currentIndex >= 0 && currentIndex < mediaSupplier.getCount())
		{
			if (bitmaps[1] != null)
			{
				bitmaps[1].recycle();
			}
			bitmaps[1] = loadBitmap(currentIndex);
			centerPending = true;
			invalidate();
		}
	}
	
	public Bitmap captureBitmap()
	{
		// createBitmap throws if the view has zero width or height.
		Bitmap result = Bitmap.createBitmap(GalleryView.this.getWidth(), GalleryView.this.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		// Drawing runs onDraw, so a pending centering or page switch is applied by this call as
		// well.
		GalleryView.this.draw(canvas);
		return result;
	}
}
