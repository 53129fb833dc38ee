/*
 * Bundles a text string with its color, size, typeface, background color and gravity in final
 * fields set once by the constructor, read back through getters, and reports itself through
 * getKind like the other Measurable implementations.
 */
package app.collage;

import android.graphics.Typeface;

public class TextStyle implements Measurable {

    final float size;
    final int gravity;
    final int color;
    final Typeface typeface;
    final int backgroundColor;
    final String text;

    /**
     * Parameter order differs from field order. getKind() always returns 2.
     */
    public TextStyle(String text, int color, float size, Typeface typeface, int backgroundColor, int gravity) {
        this.text = text;
        this.color = color;
        this.size = size;
        this.typeface = typeface;
        this.backgroundColor = backgroundColor;
        this.gravity = gravity;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * Package-private, unlike the other getters; the fields are package-private too, so
     * same-package code can read text either way.
     */
    String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    public float getSize() {
        return size;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    @Override
    public int getKind() {
        return 2;
    }
}
