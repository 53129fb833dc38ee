package app.collage;

import android.graphics.Typeface;

/**
 * Every field is final and set only by the constructor.
 */
public class TextStyle implements Measurable {

    final float size;
    final int lines;
    final int color;
    final Typeface typeface;
    final int align;
    final String text;

    /**
     * Parameter order differs from field order. The size parameter is the text size, unrelated to
     * size(), which always returns 2.
     */
    public TextStyle(String text, int color, float size, Typeface typeface, int align, int lines) {
        this.text = text;
        this.color = color;
        this.size = size;
        this.typeface = typeface;
        this.align = align;
        this.lines = lines;
    }

    public int getAlign() {
        return align;
    }

    public int getLines() {
        return lines;
    }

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
    public int size() {
        return 2;
    }
}
