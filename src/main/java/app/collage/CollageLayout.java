/*
 * Holds a collage's cells and its width-to-height ratio, which CollageRenderer uses to size the
 * bitmap; countKind counts cells whose content has a given kind.
 */
package app.collage;

import java.util.ArrayList;
import java.util.List;

public class CollageLayout {

	private final List<GridCell> cells = new ArrayList<>();
	final double scale;

	public CollageLayout(final double scale) {
		this.scale = scale;
	}

	public void addCell(final GridCell cell) {
		cells.add(cell);
	}

	double getScale() {
		return scale;
	}

	List<GridCell> getCells() {
		return cells;
	}

	int countKind(final int type) {
		int count = 0;
		for (final GridCell cell : cells) {
			if (cell.getContent().getKind() == type) {
				++count;
			}
		}
		return count;
	}

}
