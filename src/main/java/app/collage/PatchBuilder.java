package app.collage;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds every predefined collage layout in coordinates from 0 to 1 on both axes. Each layout has
 * exactly one cell fed by the location list, and every other cell is constant. l is the horizontal
 * margin and gap, as a fraction of width.
 */
public class PatchBuilder {

    /**
     * Layouts come out ordered by cell count, most first: six, five, four, three, then two cells.
     * Within each set the aspects run 1, 0.75, 2/3, 4/3, 1.5. Each aspect yields 30 layouts (2 + 8
     * + 6 + 10 + 4), so 150 in total. Adding or reordering a set or an aspect shifts every later
     * index. The same locations list object is handed to every location cell.
     */
    public static List<CollageLayout> buildAll(double l, List<Location> locations) {
        List<CollageLayout> layouts = new ArrayList<>();

        layouts.addAll(buildSetE(1, l, locations));
        layouts.addAll(buildSetE(0.75, l, locations));
        // 2.0 / 3, not 2 / 3: integer division would pass an aspect of 0 and collapse every
        // vertical margin.
        layouts.addAll(buildSetE(2.0 / 3, l, locations));
        layouts.addAll(buildSetE(4.0 / 3, l, locations));
        layouts.addAll(buildSetE(1.5, l, locations));

        layouts.addAll(buildSetD(1, l, locations));
        layouts.addAll(buildSetD(0.75, l, locations));
        layouts.addAll(buildSetD(2.0 / 3, l, locations));
        layouts.addAll(buildSetD(4.0 / 3, l, locations));
        layouts.addAll(buildSetD(1.5, l, locations));

        layouts.addAll(buildSetC(1, l, locations));
        layouts.addAll(buildSetC(0.75, l, locations));
        layouts.addAll(buildSetC(2.0 / 3, l, locations));
        layouts.addAll(buildSetC(4.0 / 3, l, locations));
        layouts.addAll(buildSetC(1.5, l, locations));

        layouts.addAll(buildSetB(1, l, locations));
        layouts.addAll(buildSetB(0.75, l, locations));
        layouts.addAll(buildSetB(2.0 / 3, l, locations));
        layouts.addAll(buildSetB(4.0 / 3, l, locations));
        layouts.addAll(buildSetB(1.5, l, locations));

        layouts.addAll(buildSetA(1, l, locations));
        layouts.addAll(buildSetA(0.75, l, locations));
        layouts.addAll(buildSetA(2.0 / 3, l, locations));
        layouts.addAll(buildSetA(4.0 / 3, l, locations));
        layouts.addAll(buildSetA(1.5, l, locations));

        return layouts;
    }

    /**
     * Three-cell layouts: one wide or tall cell beside two halves, then three rows, then three
     * columns, with the location cell moved through each position. Nothing checks l. At the
     * largest aspect, 1.5, the row height 1 - 4 * l * 1.5 stays positive only while l < 1/6.
     */
    private static List<CollageLayout> buildSetB(double aspect, double l, List<Location> locations) {
        List<CollageLayout> layouts = new ArrayList<>();
        // Vertical margin as a fraction of height. Scaling l by aspect makes the vertical and
        // horizontal gaps equal in pixels when aspect is canvas width over height. For example, l
        // = 0.02 and aspect = 1.5 give 0.03.
        final double sr = l * aspect;
        final double fullWidth = 1 - l * 2;
        final double halfWidth = (1 - l * 3) / 2;
        final double halfHeight = (1 - sr * 3) / 2;
        final double fullHeight = 1 - sr * 2;
        // Equals l + halfWidth + l. With l = 0.02, halfWidth = 0.47 and x2 = 0.51, so the right
        // cell ends at 0.98 and leaves a right margin of l.
        final double x2 = l / 2 + 0.5;
        final double y2 = sr / 2 + 0.5;

        {
            // wide cell on top, two cells below
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new LocationSource(locations), l, sr, fullWidth, halfHeight));
            layout.addCell(new GridCell(new ConstantSource(), l, y2, halfWidth, halfHeight));
            layout.addCell(new GridCell(new ConstantSource(), x2, y2, halfWidth, halfHeight));
            layouts.add(layout);
        }

        {
            // two cells on top, wide cell below
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), l, sr, halfWidth, halfHeight));
            layout.addCell(new GridCell(new ConstantSource(), x2, sr, halfWidth, halfHeight));
            layout.addCell(new GridCell(new LocationSource(locations), l, y2, fullWidth, halfHeight));
            layouts.add(layout);
        }

        {
            // tall cell on the left, two cells on the right
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new LocationSource(locations), l, sr, halfWidth, fullHeight));
            layout.addCell(new GridCell(new ConstantSource(), x2, sr, halfWidth, halfHeight));
            layout.addCell(new GridCell(new ConstantSource(), x2, y2, halfWidth, halfHeight));
            layouts.add(layout);
        }

        {
            // two cells on the left, tall cell on the right
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), l, sr, halfWidth, halfHeight));
            layout.addCell(new GridCell(new ConstantSource(), l, y2, halfWidth, halfHeight));
            layout.addCell(new GridCell(new LocationSource(locations), x2, sr, halfWidth, fullHeight));
            layouts.add(layout);
        }

        // three stacked rows; the location cell moves through each row
        final double freeHeight = 1 - sr * 4;
        // Four vertical margins (top, two gaps, bottom) leave freeHeight to split into three equal
        // rows.
        final double rowHeight = freeHeight / 3;
        final double row2Y = sr * 2 + rowHeight;
        // Equals sr * 3 + rowHeight * 2. With sr = 0.02, rowHeight is about 0.3067, so the third
        // row starts near 0.6733 and ends at 0.98.
        final double row3Y = sr * 3 + freeHeight * 2 / 3;

        {
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new LocationSource(locations), l, sr, fullWidth, rowHeight));
            layout.addCell(new GridCell(new ConstantSource(), l, row2Y, fullWidth, rowHeight));
            layout.addCell(new GridCell(new ConstantSource(), l, row3Y, fullWidth, rowHeight));
            layouts.add(layout);
        }

        {
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), l, sr, fullWidth, rowHeight));
            layout.addCell(new GridCell(new LocationSource(locations), l, row2Y, fullWidth, rowHeight));
            layout.addCell(new GridCell(new ConstantSource(), l, row3Y, fullWidth, rowHeight));
            layouts.add(layout);
        }

        {
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), l, sr, fullWidth, rowHeight));
            layout.addCell(new GridCell(new ConstantSource(), l, row2Y, fullWidth, rowHeight));
            layout.addCell(new GridCell(new LocationSource(locations), l, row3Y, fullWidth, rowHeight));
            layouts.add(layout);
        }

        // three side-by-side columns; the location cell moves through each column
        final double freeWidth = 1 - l * 4;
        // Same spacing as the rows, applied across the width with l in place of sr.
        final double columnWidth = freeWidth / 3;
        final double column2X = l * 2 + columnWidth;
        final double column3X = l * 3 + freeWidth * 2 / 3;

        {
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new LocationSource(locations), l, sr, columnWidth, fullHeight));
            layout.addCell(new GridCell(new ConstantSource(), column2X, sr, columnWidth, fullHeight));
            layout.addCell(new GridCell(new ConstantSource(), column3X, sr, columnWidth, fullHeight));
            layouts.add(layout);
        }

        {
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), l, sr, columnWidth, fullHeight));
            layout.addCell(new GridCell(new LocationSource(locations), column2X, sr, columnWidth, fullHeight));
            layout.addCell(new GridCell(new ConstantSource(), column3X, sr, columnWidth, fullHeight));
            layouts.add(layout);
        }

        {
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), l, sr, columnWidth, fullHeight));
            layout.addCell(new GridCell(new ConstantSource(), column2X, sr, columnWidth, fullHeight));
            layout.addCell(new GridCell(new LocationSource(locations), column3X, sr, columnWidth, fullHeight));
            layouts.add(layout);
        }
        return layouts;
    }

    /**
     * Four-cell layouts: a 2x2 grid with the location cell in each slot, then two layouts whose
     * rows split the width 3:2 on top and 2:3 below.
     */
    private static List<CollageLayout> buildSetC(double aspect, double l, List<Location> locations) {
        List<CollageLayout> layouts = new ArrayList<>();
        final double sr = l * aspect;
        final double freeWidth = 1 - l * 3;
        final double width = freeWidth / 2;
        final double height = (1 - sr * 3) / 2;
        final double x2 = l * 2 + width;
        final double y2 = sr * 2 + height;

        {
            // 2x2 grid; the location cell moves through each slot
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new LocationSource(locations), l, sr, width, height));
            layout.addCell(new GridCell(new ConstantSource(), x2, sr, width, height));
            layout.addCell(new GridCell(new ConstantSource(), l, y2, width, height));
            layout.addCell(new GridCell(new ConstantSource(), x2, y2, width, height));
            layouts.add(layout);
        }

        {
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), l, sr, width, height));
            layout.addCell(new GridCell(new LocationSource(locations), x2, sr, width, height));
            layout.addCell(new GridCell(new ConstantSource(), l, y2, width, height));
            layout.addCell(new GridCell(new ConstantSource(), x2, y2, width, height));
            layouts.add(layout);
        }

        {
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), l, sr, width, height));
            layout.addCell(new GridCell(new ConstantSource(), x2, sr, width, height));
            layout.addCell(new GridCell(new LocationSource(locations), l, y2, width, height));
            layout.addCell(new GridCell(new ConstantSource(), x2, y2, width, height));
            layouts.add(layout);
        }

        {
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), l, sr, width, height));
            layout.addCell(new GridCell(new ConstantSource(), x2, sr, width, height));
            layout.addCell(new GridCell(new ConstantSource(), l, y2, width, height));
            layout.addCell(new GridCell(new LocationSource(locations), x2, y2, width, height));
            layouts.add(layout);
        }

        // rows split 3:2 on top and 2:3 below
        final double w = freeWidth / 5;
        final double wide = 3 * w;
        final double narrow = w * 2;
        final double topRightX = l * 2 + wide;
        final double bottomRightX = l * 2 + narrow;

        {
            // The location cell only ever takes one of the two wide slots.
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new LocationSource(locations), l, sr, wide, height));
            layout.addCell(new GridCell(new ConstantSource(), topRightX, sr, narrow, height));
            layout.addCell(new GridCell(new ConstantSource(), l, y2, narrow, height));
            layout.addCell(new GridCell(new ConstantSource(), bottomRightX, y2, wide, height));
            layouts.add(layout);
        }

        {
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), l, sr, wide, height));
            layout.addCell(new GridCell(new ConstantSource(), topRightX, sr, narrow, height));
            layout.addCell(new GridCell(new ConstantSource(), l, y2, narrow, height));
            layout.addCell(new GridCell(new LocationSource(locations), bottomRightX, y2, wide, height));
            layouts.add(layout);
        }
        return layouts;

    }

    /**
     * Five-cell layouts on a two-column, three-row grid. One cell either spans a whole row or
     * spans two rows in the right column, which merges two grid slots into one.
     */
    private static List<CollageLayout> buildSetD(double aspect, double l, List<Location> locations) {
        List<CollageLayout> layouts = new ArrayList<>();
        final double sr = l * aspect;
        // Same two-column split as the 2x2 grid: l = 0.02 gives w = 0.47 and x2 = 0.51.
        final double w = (1 - l * 3) / 2;
        final double freeHeight = 1 - 4 * sr;
        final double h = freeHeight / 3;
        final double x2 = l * 2 + w;
        final double y2 = sr * 2 + h;
        final double fullWidth = 1 - l * 2;
        final double y3 = sr * 3 + freeHeight * 2 / 3;
        // tall cell spanning the first two rows
        final double tallHeight = 1 - sr * 3 - h;

        {
            // Middle row spans the full width; the location cell is top-left here and bottom-right
            // in the next layout.
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new LocationSource(locations), l, sr, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, sr, w, h));
            layout.addCell(new GridCell(new ConstantSource(), l, y2, fullWidth, h));
            layout.addCell(new GridCell(new ConstantSource(), l, y3, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, y3, w, h));
            layouts.add(layout);
        }

        {
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), l, sr, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, sr, w, h));
            layout.addCell(new GridCell(new ConstantSource(), l, y2, fullWidth, h));
            layout.addCell(new GridCell(new ConstantSource(), l, y3, w, h));
            layout.addCell(new GridCell(new LocationSource(locations), x2, y3, w, h));
            layouts.add(layout);
        }

        {
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new LocationSource(locations), l, sr, w, h));
            // tallHeight equals sr + 2h, two rows plus the gap between them, since 1 = 4 * sr +
            // 3h. No cell is placed at (x2, y2) because this one covers it.
            layout.addCell(new GridCell(new ConstantSource(), x2, sr, w, tallHeight));
            layout.addCell(new GridCell(new ConstantSource(), l, y2, w, h));
            layout.addCell(new GridCell(new ConstantSource(), l, y3, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, y3, w, h));
            layouts.add(layout);
        }

        {
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), l, sr, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, sr, w, tallHeight));
            layout.addCell(new GridCell(new ConstantSource(), l, y2, w, h));
            layout.addCell(new GridCell(new ConstantSource(), l, y3, w, h));
            layout.addCell(new GridCell(new LocationSource(locations), x2, y3, w, h));
            layouts.add(layout);
        }

        {
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), l, sr, w, h));
            layout.addCell(new GridCell(new LocationSource(locations), x2, sr, w, tallHeight));
            layout.addCell(new GridCell(new ConstantSource(), l, y2, w, h));
            layout.addCell(new GridCell(new ConstantSource(), l, y3, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, y3, w, h));
            layouts.add(layout);
        }

        {
            CollageLayout layout = new CollageLayout(aspect);
            // From here the full-width row moves top, middle, bottom, and the location cell always
            // takes that row.
            layout.addCell(new GridCell(new LocationSource(locations), l, sr, fullWidth, h));
            layout.addCell(new GridCell(new ConstantSource(), l, y2, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, y2, w, h));
            layout.addCell(new GridCell(new ConstantSource(), l, y3, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, y3, w, h));
            layouts.add(layout);
        }

        {
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), l, sr, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, sr, w, h));
            layout.addCell(new GridCell(new LocationSource(locations), l, y2, fullWidth, h));
            layout.addCell(new GridCell(new ConstantSource(), l, y3, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, y3, w, h));
            layouts.add(layout);
        }

        {
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), l, sr, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, sr, w, h));
            layout.addCell(new GridCell(new ConstantSource(), l, y2, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, y2, w, h));
            layout.addCell(new GridCell(new LocationSource(locations), l, y3, fullWidth, h));
            layouts.add(layout);
        }
        return layouts;
    }

    /**
     * Six-cell layouts on a two-column, three-row grid; the location cell is either the first or
     * the last slot. The local width is the vertical margin, filling the role sr has in the other
     * sets.
     */
    private static List<CollageLayout> buildSetE(double aspect, double l, List<Location> locations) {
        List<CollageLayout> layouts = new ArrayList<>();
        final double width = l * aspect;
        final double w = (1 - l * 3) / 2;
        final double freeHeight = 1 - width * 4;
        final double h = freeHeight / 3;
        final double x2 = l * 2 + w;
        final double y2 = width * 2 + h;
        // Equals width * 3 + h * 2: the third row starts after three margins and two rows.
        final double y3 = width * 3 + freeHeight * 2 / 3;

        {
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new LocationSource(locations), l, width, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, width, w, h));
            layout.addCell(new GridCell(new ConstantSource(), l, y2, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, y2, w, h));
            layout.addCell(new GridCell(new ConstantSource(), l, y3, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, y3, w, h));
            layouts.add(layout);
        }

        {
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), l, width, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, width, w, h));
            layout.addCell(new GridCell(new ConstantSource(), l, y2, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, y2, w, h));
            layout.addCell(new GridCell(new ConstantSource(), l, y3, w, h));
            layout.addCell(new GridCell(new LocationSource(locations), x2, y3, w, h));
            layouts.add(layout);
        }
        return layouts;
    }


    /**
     * Two-cell layouts: two full-width rows, then two full-height columns, with the location cell
     * in each position in turn. The local width is the vertical margin here too.
     */
    private static List<CollageLayout> buildSetA(double aspect, double l, List<Location> locations) {
        List<CollageLayout> layouts = new ArrayList<>();
        final double width = l * aspect;
        {
            CollageLayout layout = new CollageLayout(aspect);
            final double h = (1 - width * 3) / 2;
            layout.addCell(new GridCell(new LocationSource(locations), l, width, 1 - l * 2, h));
            // The second row starts after the top margin, the first row and one gap: width * 2 +
            // h.
            layout.addCell(new GridCell(new ConstantSource(), l, width * 2 + h, 1 - l * 2, h));
            layouts.add(layout);
        }
        {
            CollageLayout layout = new CollageLayout(aspect);
            final double h = (1 - width * 3) / 2;
            layout.addCell(new GridCell(new ConstantSource(), l, width, 1 - l * 2, h));
            layout.addCell(new GridCell(new LocationSource(locations), l, width * 2 + h, 1 - l * 2, h));
            layouts.add(layout);
        }
        {
            CollageLayout layout = new CollageLayout(aspect);
            final double h = 1 - width * 2;
            final double w = (1 - l * 3) / 2;
            layout.addCell(new GridCell(new LocationSource(locations), l, width, w, h));
            // l * 2 + w is the second column's left edge: one outer margin, the first column, and
            // one gap.
            layout.addCell(new GridCell(new ConstantSource(), l * 2 + w, width, w, h));
            layouts.add(layout);
        }
        {
            CollageLayout layout = new CollageLayout(aspect);
            final double h = 1 - width * 2;
            final double w = (1 - l * 3) / 2;
            layout.addCell(new GridCell(new ConstantSource(), l, width, w, h));
            layout.addCell(new GridCell(new LocationSource(locations), l * 2 + w, width, w, h));
            layouts.add(layout);
        }

        return layouts;
    }
}
