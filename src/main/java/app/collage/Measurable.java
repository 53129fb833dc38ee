package app.collage;

/**
 * Implementers report a count through size(). No range is set here.
 */
public interface Measurable {
    int size();
}
