/*
 * Holds a single identifier, set in the static initializer rather than inline.
 */
package app.resources;

public final class Values {

    public static final int activity_collage;

    static {
        activity_collage = 0x7f090001;
    }
}
