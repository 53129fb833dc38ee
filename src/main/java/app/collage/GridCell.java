package app.collage;

// Cell of a collage layout; position and size are fractions of the layout's width and height.
public class GridCell {

	/**
	 * Its getKind() chooses how CollageRenderer draws this cell.
	 */
	private final Measurable content;
	private double left, top, width, height;

	/**
	 * The values are not checked against the 0 to 1 range.
	 */
	public GridCell(final Measurable content, final double left, final double top, final double width, final double height) {
		this.content = content;
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}

	Measurable getContent() {
		return content;
	}

	double getHeight() {
		return height;
	}

	double getWidth() {
		return width;
	}

	double getLeft() {
		return left;
	}

	double getTop() {
		return top;
	}

}
