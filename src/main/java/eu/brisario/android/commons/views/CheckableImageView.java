/*
 * Image view that carries a checked flag, exposes it as state_checked in its drawable state, and
 * tints its current drawable while checked. toggle and setChecked both end in setChecked, which
 * refreshes the state and then sets or clears the tint.
 */
package eu.brisario.android.commons.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

public class CheckableImageView extends ImageView implements Checkable
{
    private static final int[] checkedStateSet = {android.R.attr.state_checked};

    private boolean checked = false;

    public CheckableImageView(Context context)
    {
        super(context);
    }
    public CheckableImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    public CheckableImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    /**
     * @see android.widget.Checkable#isChecked()
     */
    @Override
    public boolean isChecked()
    {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace)
    {
        // One extra slot is reserved for state_checked, and mergeDrawableStates fills it only when
        // checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked)
        {
            mergeDrawableStates(drawableState, checkedStateSet);
        }
        return drawableState;
    }

    /**
     * @see android.widget.Checkable#setChecked(boolean)
     */
    @Override
    public void setChecked(boolean checked)
    {
        this.checked = checked;
        refreshDrawableState();
        Drawable drawable = getDrawable();
        // Without a drawable, only the flag and drawable state change. An image set later gets no
        // tint until the next setChecked call.
        if (drawable == null)
        {
            return;
        }
        if (checked)
        {
            // SRC_ATOP draws the partly transparent color only over the drawable's opaque pixels,
            // so transparent areas stay clear.
            drawable.setColorFilter(Color.parseColor("#7733b5e5"), PorterDuff.Mode.SRC_ATOP);
        }
        else
        {
            drawable.clearColorFilter();
        }
    }

    /**
     * @see android.widget.Checkable#toggle()
     */
    @Override
    public void toggle()
    {
        setChecked(!checked);
    }

}
