/*
 * Generates the fixed catalogue of collage layouts that buildAll returns, 150 in all: six-, five-,
 * four-, three- and two-cell families, each built for the aspects 1, 0.75, 2/3, 4/3 and 1.5 in
 * that order. Every family method derives margins and cell sizes from gap and aspect, then places
 * GridCell objects into a new CollageLayout for each variant. The location list is never read or
 * copied here; each layout gets its own LocationSource holding the same list reference. Nothing
 * validates gap, aspect or a null list.
 */
package app.collage;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds every predefined collage layout in coordinates from 0 to 1 on both axes. Each layout has
 * exactly one cell fed by the location list, and every other cell is constant. gap is the
 * horizontal margin and gap, as a fraction of width.
 */
public class PatchBuilder {

    /**
     * Results are grouped by cell count, largest first, and within each count by aspect. Per
     * aspect the families give 2 six-cell, 8 five-cell, 6 four-cell, 10 three-cell and 4 two-cell
     * layouts, 30 in all, so the five aspects give 150.
     */
    public static List<CollageLayout> buildAll(double gap, List<Location> locations) {
        // A new list on each call; nothing is cached, so repeated calls build fresh layouts and
        // fresh sources.
        List<CollageLayout> layouts = new ArrayList<>();

        // Aspect order is square, then 3:4 and 2:3 below 1, then their reciprocals 4:3 and 3:2;
        // the int literal 1 widens to 1.0.
        layouts.addAll(buildSixCellLayouts(1, gap, locations));
        layouts.addAll(buildSixCellLayouts(0.75, gap, locations));
        layouts.addAll(buildSixCellLayouts(2.0 / 3, gap, locations));
        layouts.addAll(buildSixCellLayouts(4.0 / 3, gap, locations));
        layouts.addAll(buildSixCellLayouts(1.5, gap, locations));

        layouts.addAll(buildFiveCellLayouts(1, gap, locations));
        layouts.addAll(buildFiveCellLayouts(0.75, gap, locations));
        layouts.addAll(buildFiveCellLayouts(2.0 / 3, gap, locations));
        layouts.addAll(buildFiveCellLayouts(4.0 / 3, gap, locations));
        layouts.addAll(buildFiveCellLayouts(1.5, gap, locations));

        layouts.addAll(buildFourCellLayouts(1, gap, locations));
        layouts.addAll(buildFourCellLayouts(0.75, gap, locations));
        layouts.addAll(buildFourCellLayouts(2.0 / 3, gap, locations));
        layouts.addAll(buildFourCellLayouts(4.0 / 3, gap, locations));
        layouts.addAll(buildFourCellLayouts(1.5, gap, locations));

        layouts.addAll(buildThreeCellLayouts(1, gap, locations));
        layouts.addAll(buildThreeCellLayouts(0.75, gap, locations));
        layouts.addAll(buildThreeCellLayouts(2.0 / 3, gap, locations));
        layouts.addAll(buildThreeCellLayouts(4.0 / 3, gap, locations));
        layouts.addAll(buildThreeCellLayouts(1.5, gap, locations));

        layouts.addAll(buildTwoCellLayouts(1, gap, locations));
        layouts.addAll(buildTwoCellLayouts(0.75, gap, locations));
        layouts.addAll(buildTwoCellLayouts(2.0 / 3, gap, locations));
        layouts.addAll(buildTwoCellLayouts(4.0 / 3, gap, locations));
        layouts.addAll(buildTwoCellLayouts(1.5, gap, locations));

        // Index ranges in the result: six-cell 0 to 9, five-cell 10 to 49, four-cell 50 to 79,
        // three-cell 80 to 129, two-cell 130 to 149.
        return layouts;
    }

    /**
     * Three-cell layouts: one wide or tall cell beside two halves, then three rows, then three
     * columns, with the location cell moved through each position. Nothing checks gap. At the
     * largest aspect, 1.5, the row height 1 - 4 * gap * 1.5 stays positive only while gap < 1/6.
     */
    private static List<CollageLayout> buildThreeCellLayouts(double aspect, double gap, List<Location> locations) {
        // Ten layouts per call: four that split the canvas into one spanning cell and two halves,
        // then three rows, then three columns.
        List<CollageLayout> layouts = new ArrayList<>();
        // Vertical margin as a fraction of height. Scaling gap by aspect makes the vertical and
        // horizontal gaps equal in pixels when aspect is canvas width over height. For example, gap
        // = 0.02 and aspect = 1.5 give 0.03.
        final double verticalGap = gap * aspect;
        // Width of a cell spanning both columns: the canvas less the left and right margins, so
        // gap 0.02 gives 0.96.
        final double fullWidth = 1 - gap * 2;
        // Two columns share the width left after three margins, left, middle and right.
        final double halfWidth = (1 - gap * 3) / 2;
        // Same split along the height using verticalGap; aspect 1.5 and gap 0.02 give verticalGap
        // 0.03 and halfHeight 0.455.
        final double halfHeight = (1 - verticalGap * 3) / 2;
        // Tall cells cover both rows plus the gap between them: 0.94 in that example, equal to 2 *
        // 0.455 + 0.03.
        final double fullHeight = 1 - verticalGap * 2;
        // Equals gap + halfWidth + gap. With gap = 0.02, halfWidth = 0.47 and x2 = 0.51, so the
        // right cell ends at 0.98 and leaves a right margin of gap.
        final double x2 = gap / 2 + 0.5;
        // Second row's top, built like x2: 0.03 + 0.455 + 0.03 = 0.515 in the example, so the
        // lower row ends at 0.97 and leaves a bottom margin of verticalGap.
        final double y2 = verticalGap / 2 + 0.5;

        {
            // wide cell on top, two cells below
            CollageLayout layout = new CollageLayout(aspect);
            // This code computes the GridCell arguments after the source as left, top, width and
            // height; the wide cell spans both columns, so the two halves below it start at y2.
            layout.addCell(new GridCell(new LocationSource(locations), gap, verticalGap, fullWidth, halfHeight));
            layout.addCell(new GridCell(new ConstantSource(), gap, y2, halfWidth, halfHeight));
            layout.addCell(new GridCell(new ConstantSource(), x2, y2, halfWidth, halfHeight));
            layouts.add(layout);
        }

        {
            // two cells on top, wide cell below
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), gap, verticalGap, halfWidth, halfHeight));
            layout.addCell(new GridCell(new ConstantSource(), x2, verticalGap, halfWidth, halfHeight));
            // Mirror of the previous layout: the halves sit in the top row at verticalGap and the
            // wide cell moves down to y2.
            layout.addCell(new GridCell(new LocationSource(locations), gap, y2, fullWidth, halfHeight));
            layouts.add(layout);
        }

        {
            // tall cell on the left, two cells on the right
            CollageLayout layout = new CollageLayout(aspect);
            // A halfWidth by fullHeight cell fills the left column, so the right column holds the
            // two halfHeight cells at verticalGap and y2.
            layout.addCell(new GridCell(new LocationSource(locations), gap, verticalGap, halfWidth, fullHeight));
            layout.addCell(new GridCell(new ConstantSource(), x2, verticalGap, halfWidth, halfHeight));
            layout.addCell(new GridCell(new ConstantSource(), x2, y2, halfWidth, halfHeight));
            layouts.add(layout);
        }

        {
            // two cells on the left, tall cell on the right
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), gap, verticalGap, halfWidth, halfHeight));
            layout.addCell(new GridCell(new ConstantSource(), gap, y2, halfWidth, halfHeight));
            // The location cell is added last here but first in the previous layout, so its
            // position in the add order varies from layout to layout.
            layout.addCell(new GridCell(new LocationSource(locations), x2, verticalGap, halfWidth, fullHeight));
            layouts.add(layout);
        }

        // three stacked rows; the location cell moves through each row
        final double freeHeight = 1 - verticalGap * 4;
        // Three rows need four vertical margins, top, two between and bottom; aspect 0.75 and gap
        // 0.02 give verticalGap 0.015, freeHeight 0.94 and rowHeight about 0.3133.
        final double rowHeight = freeHeight / 3;
        // Second row starts after two margins and one row: 0.03 + 0.3133, about 0.3433, in that
        // example.
        final double row2Y = verticalGap * 2 + rowHeight;
        // Equals verticalGap * 3 + rowHeight * 2. With verticalGap = 0.02, rowHeight is about
        // 0.3067, so the third row starts near 0.6733 and ends at 0.98.
        final double row3Y = verticalGap * 3 + freeHeight * 2 / 3;

        {
            CollageLayout layout = new CollageLayout(aspect);
            // Full-width rows reuse the horizontal margins of the split layouts; only the height
            // is divided three ways.
            layout.addCell(new GridCell(new LocationSource(locations), gap, verticalGap, fullWidth, rowHeight));
            layout.addCell(new GridCell(new ConstantSource(), gap, row2Y, fullWidth, rowHeight));
            layout.addCell(new GridCell(new ConstantSource(), gap, row3Y, fullWidth, rowHeight));
            layouts.add(layout);
        }

        {
            // Across these three blocks positions and sizes are identical; only the row that
            // carries the LocationSource changes.
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), gap, verticalGap, fullWidth, rowHeight));
            layout.addCell(new GridCell(new LocationSource(locations), gap, row2Y, fullWidth, rowHeight));
            layout.addCell(new GridCell(new ConstantSource(), gap, row3Y, fullWidth, rowHeight));
            layouts.add(layout);
        }

        {
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), gap, verticalGap, fullWidth, rowHeight));
            layout.addCell(new GridCell(new ConstantSource(), gap, row2Y, fullWidth, rowHeight));
            layout.addCell(new GridCell(new LocationSource(locations), gap, row3Y, fullWidth, rowHeight));
            layouts.add(layout);
        }

        // three side-by-side columns; the location cell moves through each column
        final double freeWidth = 1 - gap * 4;
        // Same spacing as the rows, applied across the width with gap in place of verticalGap.
        final double columnWidth = freeWidth / 3;
        // With gap 0.02, columnWidth is about 0.3067 and the second column starts near 0.3467; the
        // third, at column3X of about 0.6733, ends at 0.98.
        final double column2X = gap * 2 + columnWidth;
        final double column3X = gap * 3 + freeWidth * 2 / 3;

        {
            CollageLayout layout = new CollageLayout(aspect);
            // Column width 1 - 4 * gap stays positive only while gap < 1/4, whatever the aspect,
            // because the horizontal margin is not scaled.
            layout.addCell(new GridCell(new LocationSource(locations), gap, verticalGap, columnWidth, fullHeight));
            layout.addCell(new GridCell(new ConstantSource(), column2X, verticalGap, columnWidth, fullHeight));
            layout.addCell(new GridCell(new ConstantSource(), column3X, verticalGap, columnWidth, fullHeight));
            layouts.add(layout);
        }

        {
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), gap, verticalGap, columnWidth, fullHeight));
            layout.addCell(new GridCell(new LocationSource(locations), column2X, verticalGap, columnWidth, fullHeight));
            layout.addCell(new GridCell(new ConstantSource(), column3X, verticalGap, columnWidth, fullHeight));
            layouts.add(layout);
        }

        {
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), gap, verticalGap, columnWidth, fullHeight));
            layout.addCell(new GridCell(new ConstantSource(), column2X, verticalGap, columnWidth, fullHeight));
            layout.addCell(new GridCell(new LocationSource(locations), column3X, verticalGap, columnWidth, fullHeight));
            layouts.add(layout);
        }
        // Ten layouts per call, 50 across the five aspects buildAll passes.
        return layouts;
    }

    /**
     * Six layouts per call: the 2x2 grid with the location cell in each of the four slots, then
     * two layouts whose rows are split unevenly.
     */
    private static List<CollageLayout> buildFourCellLayouts(double aspect, double gap, List<Location> locations) {
        List<CollageLayout> layouts = new ArrayList<>();
        final double verticalGap = gap * aspect;
        // Width left for two side-by-side cells after left, middle and right margins; kept as its
        // own value because the uneven rows below divide it into fifths.
        final double freeWidth = 1 - gap * 3;
        final double width = freeWidth / 2;
        // Both rows share one height, and the uneven layouts reuse it and y2 unchanged; aspect 4/3
        // and gap 0.02 give verticalGap about 0.0267 and height 0.46.
        final double height = (1 - verticalGap * 3) / 2;
        // Right column's left edge: one outer margin, one cell and the middle gap.
        final double x2 = gap * 2 + width;
        // Second row's top: 2 * 0.0267 + 0.46, about 0.5133, in the aspect 4/3 example, so the row
        // ends near 0.9733.
        final double y2 = verticalGap * 2 + height;

        {
            // 2x2 grid; the location cell moves through each slot
            CollageLayout layout = new CollageLayout(aspect);
            // Across these four blocks the cells are added in the same order; the location cell
            // moves top-left, top-right, bottom-left, then bottom-right.
            layout.addCell(new GridCell(new LocationSource(locations), gap, verticalGap, width, height));
            layout.addCell(new GridCell(new ConstantSource(), x2, verticalGap, width, height));
            layout.addCell(new GridCell(new ConstantSource(), gap, y2, width, height));
            layout.addCell(new GridCell(new ConstantSource(), x2, y2, width, height));
            layouts.add(layout);
        }

        {
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), gap, verticalGap, width, height));
            layout.addCell(new GridCell(new LocationSource(locations), x2, verticalGap, width, height));
            layout.addCell(new GridCell(new ConstantSource(), gap, y2, width, height));
            layout.addCell(new GridCell(new ConstantSource(), x2, y2, width, height));
            layouts.add(layout);
        }

        {
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), gap, verticalGap, width, height));
            layout.addCell(new GridCell(new ConstantSource(), x2, verticalGap, width, height));
            layout.addCell(new GridCell(new LocationSource(locations), gap, y2, width, height));
            layout.addCell(new GridCell(new ConstantSource(), x2, y2, width, height));
            layouts.add(layout);
        }

        {
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), gap, verticalGap, width, height));
            layout.addCell(new GridCell(new ConstantSource(), x2, verticalGap, width, height));
            layout.addCell(new GridCell(new ConstantSource(), gap, y2, width, height));
            layout.addCell(new GridCell(new LocationSource(locations), x2, y2, width, height));
            layouts.add(layout);
        }

        // rows split 3:2 on top and 2:3 below
        final double w = freeWidth / 5;
        // wide is three fifths and narrow two fifths of freeWidth; gap 0.02 gives w 0.188, wide
        // 0.564 and narrow 0.376, so wide, narrow and the middle gap fill the row between the
        // margins.
        final double wide = 3 * w;
        final double narrow = w * 2;
        // Top row puts the wide cell first and the narrow one after it at 0.04 + 0.564 = 0.604,
        // ending at 0.98.
        final double topRightX = gap * 2 + wide;
        // Bottom row reverses the order, wide cell at 0.04 + 0.376 = 0.416, also ending at 0.98,
        // so the dividing gaps of the two rows do not line up.
        final double bottomRightX = gap * 2 + narrow;

        {
            CollageLayout layout = new CollageLayout(aspect);
            // In both uneven layouts the location cell is a wide cell, top-left here and
            // bottom-right in the next block.
            layout.addCell(new GridCell(new LocationSource(locations), gap, verticalGap, wide, height));
            layout.addCell(new GridCell(new ConstantSource(), topRightX, verticalGap, narrow, height));
            layout.addCell(new GridCell(new ConstantSource(), gap, y2, narrow, height));
            layout.addCell(new GridCell(new ConstantSource(), bottomRightX, y2, wide, height));
            layouts.add(layout);
        }

        {
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), gap, verticalGap, wide, height));
            layout.addCell(new GridCell(new ConstantSource(), topRightX, verticalGap, narrow, height));
            layout.addCell(new GridCell(new ConstantSource(), gap, y2, narrow, height));
            layout.addCell(new GridCell(new LocationSource(locations), bottomRightX, y2, wide, height));
            layouts.add(layout);
        }
        return layouts;

    }

    /**
     * Eight layouts per call on a three-row, two-column grid in which either one row is merged
     * into a full-width cell or the right column's top two slots merge into a tall cell; each
     * variant has five cells.
     */
    private static List<CollageLayout> buildFiveCellLayouts(double aspect, double gap, List<Location> locations) {
        List<CollageLayout> layouts = new ArrayList<>();
        final double verticalGap = gap * aspect;
        // Same two-column split as the 2x2 grid: gap = 0.02 gives w = 0.47 and x2 = 0.51.
        final double w = (1 - gap * 3) / 2;
        // Three rows need four vertical margins; aspect 4/3 and gap 0.02 give verticalGap about
        // 0.0267, freeHeight about 0.8933 and h about 0.2978.
        final double freeHeight = 1 - 4 * verticalGap;
        final double h = freeHeight / 3;
        final double x2 = gap * 2 + w;
        // Middle row's top: 0.0533 + 0.2978, about 0.3511, in that example.
        final double y2 = verticalGap * 2 + h;
        final double fullWidth = 1 - gap * 2;
        // Bottom row's top: 0.08 + 0.5956, about 0.6756, so it ends near 0.9733, one verticalGap
        // above the bottom edge.
        final double y3 = verticalGap * 3 + freeHeight * 2 / 3;
        // tall cell spanning the first two rows
        final double tallHeight = 1 - verticalGap * 3 - h;

        {
            CollageLayout layout = new CollageLayout(aspect);
            // Middle row merged into one full-width cell; the location cell is the top-left half
            // here and the bottom-right half in the next block.
            layout.addCell(new GridCell(new LocationSource(locations), gap, verticalGap, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, verticalGap, w, h));
            layout.addCell(new GridCell(new ConstantSource(), gap, y2, fullWidth, h));
            layout.addCell(new GridCell(new ConstantSource(), gap, y3, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, y3, w, h));
            layouts.add(layout);
        }

        {
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), gap, verticalGap, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, verticalGap, w, h));
            layout.addCell(new GridCell(new ConstantSource(), gap, y2, fullWidth, h));
            layout.addCell(new GridCell(new ConstantSource(), gap, y3, w, h));
            layout.addCell(new GridCell(new LocationSource(locations), x2, y3, w, h));
            layouts.add(layout);
        }

        {
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new LocationSource(locations), gap, verticalGap, w, h));
            // tallHeight equals verticalGap + 2h, two rows plus the gap between them, since 1 = 4 *
            // verticalGap + 3h. No cell is placed at (x2, y2) because this one covers it.
            layout.addCell(new GridCell(new ConstantSource(), x2, verticalGap, w, tallHeight));
            // The left column keeps three separate cells beside the tall one.
            layout.addCell(new GridCell(new ConstantSource(), gap, y2, w, h));
            layout.addCell(new GridCell(new ConstantSource(), gap, y3, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, y3, w, h));
            layouts.add(layout);
        }

        {
            // Same tall-cell shape; the location moves to the bottom-right cell here, and in the
            // next block to the tall cell itself.
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), gap, verticalGap, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, verticalGap, w, tallHeight));
            layout.addCell(new GridCell(new ConstantSource(), gap, y2, w, h));
            layout.addCell(new GridCell(new ConstantSource(), gap, y3, w, h));
            layout.addCell(new GridCell(new LocationSource(locations), x2, y3, w, h));
            layouts.add(layout);
        }

        {
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), gap, verticalGap, w, h));
            layout.addCell(new GridCell(new LocationSource(locations), x2, verticalGap, w, tallHeight));
            layout.addCell(new GridCell(new ConstantSource(), gap, y2, w, h));
            layout.addCell(new GridCell(new ConstantSource(), gap, y3, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, y3, w, h));
            layouts.add(layout);
        }

        {
            CollageLayout layout = new CollageLayout(aspect);
            // Top row merged instead; the other four cells form the two lower rows of halves.
            layout.addCell(new GridCell(new LocationSource(locations), gap, verticalGap, fullWidth, h));
            layout.addCell(new GridCell(new ConstantSource(), gap, y2, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, y2, w, h));
            layout.addCell(new GridCell(new ConstantSource(), gap, y3, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, y3, w, h));
            layouts.add(layout);
        }

        {
            // Same shape as the first two blocks, now with the location cell in the merged middle
            // row.
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), gap, verticalGap, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, verticalGap, w, h));
            layout.addCell(new GridCell(new LocationSource(locations), gap, y2, fullWidth, h));
            layout.addCell(new GridCell(new ConstantSource(), gap, y3, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, y3, w, h));
            layouts.add(layout);
        }

        {
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), gap, verticalGap, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, verticalGap, w, h));
            layout.addCell(new GridCell(new ConstantSource(), gap, y2, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, y2, w, h));
            // Bottom row merged; with the two previous blocks, each merged-row position gets one
            // layout whose location cell is the full-width cell.
            layout.addCell(new GridCell(new LocationSource(locations), gap, y3, fullWidth, h));
            layouts.add(layout);
        }
        return layouts;
    }

    /**
     * Six-cell layouts on a two-column, three-row grid; the location cell is either the first or
     * the last slot.
     */
    private static List<CollageLayout> buildSixCellLayouts(double aspect, double gap, List<Location> locations) {
        // Two layouts per call; every cell is w by h.
        List<CollageLayout> layouts = new ArrayList<>();
        final double verticalGap = gap * aspect;
        // Two columns after three margins, the same split as the four-cell grid.
        final double w = (1 - gap * 3) / 2;
        final double freeHeight = 1 - verticalGap * 4;
        // Row height after four vertical margins; aspect 2/3 and gap 0.02 give verticalGap about
        // 0.0133, freeHeight about 0.9467 and h about 0.3156.
        final double h = freeHeight / 3;
        final double x2 = gap * 2 + w;
        // Middle row's top: 0.0267 + 0.3156, about 0.3422, in that example; the third row at y3,
        // about 0.6711, ends near 0.9867.
        final double y2 = verticalGap * 2 + h;
        // Equals verticalGap * 3 + h * 2: the third row starts after three margins and two rows.
        final double y3 = verticalGap * 3 + freeHeight * 2 / 3;

        {
            CollageLayout layout = new CollageLayout(aspect);
            // Cells are added row by row, left to right, so the location cell is the first one
            // added here and the sixth in the next block.
            layout.addCell(new GridCell(new LocationSource(locations), gap, verticalGap, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, verticalGap, w, h));
            layout.addCell(new GridCell(new ConstantSource(), gap, y2, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, y2, w, h));
            layout.addCell(new GridCell(new ConstantSource(), gap, y3, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, y3, w, h));
            layouts.add(layout);
        }

        {
            CollageLayout layout = new CollageLayout(aspect);
            layout.addCell(new GridCell(new ConstantSource(), gap, verticalGap, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, verticalGap, w, h));
            layout.addCell(new GridCell(new ConstantSource(), gap, y2, w, h));
            layout.addCell(new GridCell(new ConstantSource(), x2, y2, w, h));
            layout.addCell(new GridCell(new ConstantSource(), gap, y3, w, h));
            layout.addCell(new GridCell(new LocationSource(locations), x2, y3, w, h));
            layouts.add(layout);
        }
        return layouts;
    }


    /**
     * Two-cell layouts: two full-width rows, then two full-height columns, with the location cell
     * in each position in turn.
     */
    private static List<CollageLayout> buildTwoCellLayouts(double aspect, double gap, List<Location> locations) {
        // Four layouts per call: two rows, then two columns, each pair with the location cell
        // first and then second.
        List<CollageLayout> layouts = new ArrayList<>();
        // Same aspect-scaled vertical margin as the other families; aspect 0.75 and gap 0.02 give
        // 0.015.
        final double verticalGap = gap * aspect;
        {
            CollageLayout layout = new CollageLayout(aspect);
            // Each block declares its own h and w: row blocks halve the height between margins
            // while column blocks use all of it. Aspect 1 and gap 0.02 give h 0.47 here, with the
            // second row at 0.51.
            final double h = (1 - verticalGap * 3) / 2;
            // Rows span 1 - gap * 2 in width, 0.96 with gap 0.02.
            layout.addCell(new GridCell(new LocationSource(locations), gap, verticalGap, 1 - gap * 2, h));
            // The second row starts after the top margin, the first row and one gap: verticalGap *
            // 2 + h.
            layout.addCell(new GridCell(new ConstantSource(), gap, verticalGap * 2 + h, 1 - gap * 2, h));
            layouts.add(layout);
        }
        {
            CollageLayout layout = new CollageLayout(aspect);
            final double h = (1 - verticalGap * 3) / 2;
            layout.addCell(new GridCell(new ConstantSource(), gap, verticalGap, 1 - gap * 2, h));
            // Same geometry as the previous block; only the two source types are swapped.
            layout.addCell(new GridCell(new LocationSource(locations), gap, verticalGap * 2 + h, 1 - gap * 2, h));
            layouts.add(layout);
        }
        {
            CollageLayout layout = new CollageLayout(aspect);
            // Column cells take the full height between the top and bottom margins; aspect 1.5 and
            // gap 0.02 give 0.94.
            final double h = 1 - verticalGap * 2;
            // With gap 0.02 the column width is 0.47, so the second column spans 0.51 to 0.98.
            final double w = (1 - gap * 3) / 2;
            layout.addCell(new GridCell(new LocationSource(locations), gap, verticalGap, w, h));
            // gap * 2 + w is the second column's left edge: one outer margin, the first column, and
            // one gap.
            layout.addCell(new GridCell(new ConstantSource(), gap * 2 + w, verticalGap, w, h));
            layouts.add(layout);
        }
        {
            CollageLayout layout = new CollageLayout(aspect);
            final double h = 1 - verticalGap * 2;
            final double w = (1 - gap * 3) / 2;
            layout.addCell(new GridCell(new ConstantSource(), gap, verticalGap, w, h));
            // Sources swapped again: the right column now carries the location list.
            layout.addCell(new GridCell(new LocationSource(locations), gap * 2 + w, verticalGap, w, h));
            layouts.add(layout);
        }

        // Four layouts per call, 20 across the five aspects.
        return layouts;
    }
}
