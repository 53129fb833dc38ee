/*
 * Makes a frame layout act as one checkable item. Its checked flag feeds its drawable state, its
 * background, and every Checkable view found below it when inflation finished. A click toggles the
 * flag through setChecked, which then calls the optional listener. Checkable descendants are
 * collected only once, in onFinishInflate, so views added later are not kept in step.
 */
package eu.brisario.android.commons.layouts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewGroup that implements Checkable interface
 *
 */
public class CheckableFrameLayout extends FrameLayout implements Checkable
{
    /**
     * Told of each change of the checked state.
     */
    public interface OnCheckedChangeListener
    {
        /**
         * Called at the end of every setChecked call, toggle included, even when the value did not
         * change.
         */
        void onCheckedChanged(CheckableFrameLayout view, boolean checked);
    }

    private static final int[] checkedStateSet = {android.R.attr.state_checked};

    private boolean checked = false;
    private OnCheckedChangeListener checkedChangeListener;
    /**
     * Filled by onFinishInflate and never shrunk. It holds every Checkable at any depth, including
     * nested checkable groups.
     */
    private List<Checkable> checkableChildren = new ArrayList<Checkable>();

    public CheckableFrameLayout(Context context)
    {
        super(context);
    }

    public CheckableFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CheckableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Depth-first walk that adds v if it is Checkable, then recurses into every child when v is a
     * group. A checkable group and its own checkable children are therefore both added.
     */
    private void collectCheckableChildren(View v)
    {
        if (v instanceof Checkable)
        {
            checkableChildren.add((Checkable)v);
        }
        View currentView;
        if (v instanceof ViewGroup)
        {
            ViewGroup vg = (ViewGroup)v;
            int count = vg.getChildCount();
            for (int i = 0; i < count; i++)
            {
                currentView = vg.getChildAt(i);
                collectCheckableChildren(currentView);
            }
        }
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
    protected int[] onCreateDrawableState(int extraSpace)
    {
        // Asks for one spare slot so mergeDrawableStates has room to add state_checked. Background
        // selectors can then react to the checked state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked)
        {
            mergeDrawableStates(drawableState, checkedStateSet);
        }
        return drawableState;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        int count = getChildCount();
        View currentView;
        for (int i = 0; i < count; i++)
        {
            currentView = getChildAt(i);
            collectCheckableChildren(currentView);
        }
    }

    @Override
    public boolean performClick()
    {
        // Toggling before super.performClick means click listeners already see the new state.
        toggle();
        return super.performClick();
    }

    /**
     * @see android.widget.Checkable#setChecked(boolean)
     */
    @Override
    public void setChecked(boolean checked)
    {
        this.checked = checked;
        // Rebuilds the drawable state via onCreateDrawableState so state_checked matches the new
        // flag.
        refreshDrawableState();
        for (Checkable customCheckable : checkableChildren)
        {
            customCheckable.setChecked(checked);

        }
        // Replaces any background drawable with a flat color: a fixed color when checked,
        // transparent otherwise.
        if (checked)
        {
            setBackgroundColor(Color.parseColor("#ff33b5e5"));
        }
        else
        {
            setBackgroundColor(Color.TRANSPARENT);
        }
        if (checkedChangeListener != null)
        {
            checkedChangeListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener l)
    {
        checkedChangeListener = l;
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
