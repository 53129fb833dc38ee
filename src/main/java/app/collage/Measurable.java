package app.collage;

/**
 * Implementers report the kind of cell they fill through getKind(): 0 a map, 1 an image, 2 a text.
 */
public interface Measurable {
    int getKind();
}
