/*
 * Eases the current gallery image back within the view after a drag or zoom. GalleryView.onDraw
 * calls requestScroll, which records the view size and offers a token to a one-slot queue. A
 * background thread waits up to a second for a token, posts one step to the UI thread, then sleeps
 * 41 ms, which caps the rate at about 24 steps a second. Each step that moves the image
 * invalidates the view, whose next draw requests another step, so the cycle stops only when a step
 * returns false. The thread ends once the weakly held view is collected or the thread is
 * interrupted.
 */
package eu.brisario.android.commons.gallery;

import java.lang.ref.WeakReference;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

class ScrollAnimator implements Runnable {
    private final ArrayBlockingQueue<Boolean> frameQueue;
    private final WeakReference<GalleryView> viewRef;
    private int viewWidth;
    private int viewHeight;

    ScrollAnimator(GalleryView view) {
        // Capacity 1: requests made while a token is pending are dropped by offer.
        this.frameQueue = new ArrayBlockingQueue<>(1);
        this.viewRef = new WeakReference<>(view);
        Thread thread = new Thread(this);
        thread.start();
    }

    @Override
    public void run() {
        while (true) {
            // Checked on each pass, including after a one-second timeout, so the thread ends soon
            // after the view is gone.
            if (this.viewRef.get() == null) {
                return;
            }
            try {
                if (null == this.frameQueue.poll(1, TimeUnit.SECONDS)) {
                    continue;
                }
                final GalleryView view = this.viewRef.get();
                if (view == null) {
                    return;
                }
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ScrollAnimator.this.stepCentering(view)) {
                            view.invalidate();
                        }
                    }
                });
                Thread.sleep(41);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    void requestScroll(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.frameQueue.offer(true);
    }

    private boolean stepCentering(GalleryView view) {
        double delta;
        // No snapping while a finger is down, during a pinch or during a double tap.
        if (view.getMotionMode() != GalleryView.MM_NONE) {
            return false;
        }
        int moveX = 0;
        int currentWidth = view.getCenterGalleryBitmap().fittedWidth(this.viewWidth, this.viewHeight);
        int currentPos = view.getCenterBitmapPosX();
        // Target left edge: centered when narrower than the view, otherwise the nearest position
        // with no gap at either side; already within range means no step.
        if (currentWidth < this.viewWidth) {
            moveX = (this.viewWidth - currentWidth) / 2;
        } else if (currentPos > 0) {
            moveX = 0;
        } else if (currentPos < this.viewWidth - currentWidth) {
            moveX = this.viewWidth - currentWidth;
        } else {
            return false;
        }
        // Moves 40% of the remaining distance, e.g. left edge 100 with target 0 gives -40.
        double step = (moveX - currentPos) * 0.4d;
        // Rounding away from zero moves at least one pixel, so a distance of 1 gives 0.4 and then
        // 1 and the image reaches its target.
        if (step > 0.0d) {
            delta = Math.ceil(step);
        } else if (!(step < 0.0d)) {
            return false;
        } else {
            delta = Math.floor(step);
        }
        view.panBy((int) delta);
        return true;
    }
}
