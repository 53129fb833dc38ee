package app.collage;

/**
 * Holds no state; every instance behaves alike and getKind() is always 1.
 */
public class ConstantSource implements Measurable {

    public ConstantSource() {
    }

    @Override
    public int getKind() {
        return 1;
    }
}
