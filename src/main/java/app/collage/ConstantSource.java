package app.collage;

/**
 * Holds no state; every instance behaves alike and size() is always 1.
 */
public class ConstantSource implements Measurable {

    public ConstantSource() {
    }

    @Override
    public int size() {
        return 1;
    }
}
