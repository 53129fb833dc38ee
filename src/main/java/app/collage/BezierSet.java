package app.collage;

import java.util.ArrayList;
import java.util.List;

/**
 * Set of all predetermined layouts
 */
public class BezierSet {
    /**
     * Builds every layout for one gap size: seven families, each at the aspects 1, 0.75, 2/3, 4/3
     * and 1.5, grouped by family in that order. Each aspect gives 1 + 3 + 5 + 3 + 6 + 4 + 1 = 23
     * layouts, so 115 in total.
     */
    public static List<CollageLayout> buildAllLayouts(double gap) {
        // Up to four gaps must fit along a side, so cell sizes stay positive only while gap and
        // 1.5 * gap are below 0.25. Larger values give zero or negative widths and heights.
        List<CollageLayout> layouts = new ArrayList<CollageLayout>();

        layouts.addAll(sevenCellLayouts(1, gap));
        layouts.addAll(sevenCellLayouts(0.75, gap));
        layouts.addAll(sevenCellLayouts(2d / 3d, gap));
        layouts.addAll(sevenCellLayouts(4d / 3d, gap));
        layouts.addAll(sevenCellLayouts(1.5, gap));
        layouts.addAll(sixCellLayouts(1, gap));
        layouts.addAll(sixCellLayouts(0.75, gap));
        layouts.addAll(sixCellLayouts(2d / 3d, gap));
        layouts.addAll(sixCellLayouts(4d / 3d, gap));
        layouts.addAll(sixCellLayouts(1.5, gap));
        layouts.addAll(fiveCellLayouts(1, gap));
        layouts.addAll(fiveCellLayouts(0.75, gap));
        layouts.addAll(fiveCellLayouts(2d / 3d, gap));
        layouts.addAll(fiveCellLayouts(4d / 3d, gap));
        layouts.addAll(fiveCellLayouts(1.5, gap));
        layouts.addAll(fourCellLayouts(1, gap));
        layouts.addAll(fourCellLayouts(.75, gap));
        layouts.addAll(fourCellLayouts(2d/3d, gap));
        layouts.addAll(fourCellLayouts(4d / 3d, gap));
        layouts.addAll(fourCellLayouts(1.5, gap));
        layouts.addAll(threeCellLayouts(1, gap));
        layouts.addAll(threeCellLayouts(0.75, gap));
        layouts.addAll(threeCellLayouts(2d / 3d, gap));
        layouts.addAll(threeCellLayouts(4d / 3d, gap));
        layouts.addAll(threeCellLayouts(1.5, gap));
        layouts.addAll(twoCellLayouts(1, gap));
        layouts.addAll(twoCellLayouts(0.75, gap));
        layouts.addAll(twoCellLayouts(2d / 3d, gap));
        layouts.addAll(twoCellLayouts(4d / 3d, gap));
        layouts.addAll(twoCellLayouts(1.5, gap));
        layouts.addAll(oneCellLayout(1, gap));
        layouts.addAll(oneCellLayout(0.75, gap));
        layouts.addAll(oneCellLayout(2d / 3d, gap));
        layouts.addAll(oneCellLayout(4d / 3d, gap));
        layouts.addAll(oneCellLayout(1.5, gap));

        return layouts;
    }

    /**
     * Four two-cell layouts. Positions and sizes are fractions of the layout. gapW is the
     * horizontal gap and gapH the vertical gap, which is aspect times gap. The same gaps form
     * the outer margin.
     */
    private static List<CollageLayout> twoCellLayouts(double aspect, double gap) {
        List<CollageLayout> layouts = new ArrayList<CollageLayout>();

        //2 Cell versions
        double gapH = aspect * gap;
        double gapW = gap;

        //two rows of equal height
        CollageLayout layout = new CollageLayout(aspect);
        double spaceW2 = gapW * 2;
        double fullW = 1 - spaceW2;
        // Two stacked rows need three vertical gaps: the top margin, the gap between the rows and
        // the bottom margin. With gapH 0.02, freeH is 0.94 and each row is 0.47 high.
        double freeH = 1 - gapH * 3;
        double halfH = freeH / 2d;
        layout.addCell(new GridCell(new ConstantSource(), gapW, gapH, fullW, halfH));
        double spaceH2 = gapH * 2;
        // The second row starts below the top margin, the first row and the middle gap. In the
        // example that is 0.51, and it ends at 0.98, leaving the bottom margin.
        layout.addCell(new GridCell(new ConstantSource(), gapW, spaceH2 + halfH, fullW, halfH));
        layouts.add(layout);

        //two columns of equal width
        layout = new CollageLayout(aspect);
        // Two side-by-side columns likewise need three horizontal gaps.
        double freeW = 1 - gapW * 3;
        double halfW = freeW / 2d;
        double fullH = 1 - spaceH2;
        layout.addCell(new GridCell(new ConstantSource(), gapW, gapH, halfW, fullH));
        layout.addCell(new GridCell(new ConstantSource(), spaceW2 + halfW, gapH, halfW, fullH));
        layouts.add(layout);

        //rows of 2/3 and 1/3 height
        layout = new CollageLayout(aspect);
        // The same free height split 2:1, with the larger share on top.
        double thirdH = freeH / 3d;
        double twoThirdsH = thirdH * 2;
        layout.addCell(new GridCell(new ConstantSource(), gapW, gapH, fullW, twoThirdsH));
        layout.addCell(new GridCell(new ConstantSource(), gapW, spaceH2 + twoThirdsH, fullW, thirdH));
        layouts.add(layout);

        //columns of 2/3 and 1/3 width
        layout = new CollageLayout(aspect);
        double thirdW = freeW / 3d;
        double twoThirdsW = 2 * thirdW;
        layout.addCell(new GridCell(new ConstantSource(), gapW, gapH, twoThirdsW, fullH));
        layout.addCell(new GridCell(new ConstantSource(), spaceW2 + twoThirdsW, gapH, thirdW, fullH));
        layouts.add(layout);

        return layouts;
    }

    /**
     * Six three-cell layouts.
     */
    private static List<CollageLayout> threeCellLayouts(double aspect, double gap) {
        List<CollageLayout> layouts = new ArrayList<CollageLayout>();
        double gapH = aspect * gap, gapW = gap;

        //Layout 1: wide top row, two cells below
        CollageLayout layout = new CollageLayout(aspect);
        double spaceW2 = gapW * 2;
        double fullW = 1 - spaceW2;
        double spaceH3 = gapH * 3;
        double halfH = (1 - spaceH3) / 2d;
        layout.addCell(new GridCell(new ConstantSource(), gapW, gapH, fullW, halfH));
        // This is 2 * gapH + halfH simplified: with halfH = (1 - 3 * gapH) / 2 the second row
        // begins at 0.5 + gapH / 2. For gapH 0.02 that is 0.51.
        double secondRowY = gapH / 2d + 0.5;
        double spaceW3 = gapW * 3;
        double halfW = (1 - spaceW3) / 2d;
        layout.addCell(new GridCell(new ConstantSource(), gapW, secondRowY, halfW, halfH));
        // The same simplification horizontally: 0.5 + gapW / 2 equals 2 * gapW + halfW.
        double secondColumnX = gapW / 2d + 0.5;
        layout.addCell(new GridCell(new ConstantSource(), secondColumnX, secondRowY, halfW, halfH));
        layouts.add(layout);

        //Layout 2: two cells on top, wide bottom row
        layout = new CollageLayout(aspect);
        layout.addCell(new GridCell(new ConstantSource(), gapW, gapH, halfW, halfH));
        layout.addCell(new GridCell(new ConstantSource(), secondColumnX, gapH, halfW, halfH));
        layout.addCell(new GridCell(new ConstantSource(), gapW, secondRowY, fullW, halfH));
        layouts.add(layout);

        //Layout 3: tall left column, two cells on the right
        layout = new CollageLayout(aspect);
        double spaceH2 = gapH * 2;
        // Tall cells span both rows and the gap between them, leaving only the top and bottom
        // margins.
        double fullH = 1 - spaceH2;
        layout.addCell(new GridCell(new ConstantSource(), gapW, gapH, halfW, fullH));
        layout.addCell(new GridCell(new ConstantSource(), secondColumnX, gapH, halfW, halfH));
        layout.addCell(new GridCell(new ConstantSource(), secondColumnX, secondRowY, halfW, halfH));
        layouts.add(layout);

        //Layout 4: two cells on the left, tall right column
        layout = new CollageLayout(aspect);
        layout.addCell(new GridCell(new ConstantSource(), gapW, gapH, halfW, halfH));
        layout.addCell(new GridCell(new ConstantSource(), gapW, secondRowY, halfW, halfH));
        layout.addCell(new GridCell(new ConstantSource(), secondColumnX, gapH, halfW, fullH));
        layouts.add(layout);

        //Layout 5: three rows
        layout = new CollageLayout(aspect);
        // Three rows need four vertical gaps.
        double freeH = 1 - gapH * 4;
        double thirdH = freeH / 3d;
        layout.addCell(new GridCell(new ConstantSource(), gapW, gapH, fullW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), gapW, spaceH2 + thirdH, fullW, thirdH));
        // spaceH3 + freeH * 2 / 3 equals 3 * gapH + 2 * thirdH, the top of the third row.
        layout.addCell(new GridCell(new ConstantSource(), gapW, spaceH3 + freeH * 2d / 3d, fullW, thirdH));
        layouts.add(layout);

        //Layout 6: three columns
        layout = new CollageLayout(aspect);
        // Three columns need four horizontal gaps.
        double freeW = 1 - gapW * 4;
        double thirdW = freeW / 3d;
        layout.addCell(new GridCell(new ConstantSource(), gapW, gapH, thirdW, fullH));
        layout.addCell(new GridCell(new ConstantSource(), spaceW2 + thirdW, gapH, thirdW, fullH));
        // Equals 3 * gapW + 2 * thirdW, the left edge of the third column.
        layout.addCell(new GridCell(new ConstantSource(), spaceW3 + freeW * 2d / 3d, gapH, thirdW, fullH));
        layouts.add(layout);

        return layouts;
    }

    /**
     * Three 2x2 layouts that differ only in how the free width and height are split.
     */
    private static List<CollageLayout> fourCellLayouts(double aspect, double gap) {
        List<CollageLayout> layouts = new ArrayList<CollageLayout>();
        double gapH = aspect * gap, gapW = gap;

        //2x2 Layout 1
        CollageLayout layout = new CollageLayout(aspect);
        double spaceW3 = gapW * 3;
        double freeW = 1 - spaceW3;
        double halfW = freeW / 2d;
        double spaceH3 = gapH * 3;
        double freeH = 1 - spaceH3;
        double halfH = freeH / 2d;
        layout.addCell(new GridCell(new ConstantSource(), gapW, gapH, halfW, halfH));        //Draw the top left grid

        double spaceW2 = gapW * 2;
        double rightX = spaceW2 + halfW;
        layout.addCell(new GridCell(new ConstantSource(), rightX, gapH, halfW, halfH));             //draw the top right grid

        double spaceH2 = gapH * 2;
        double bottomY = spaceH2 + halfH;
        layout.addCell(new GridCell(new ConstantSource(), gapW, bottomY, halfW, halfH));             // draw the bottom left grid

        layout.addCell(new GridCell(new ConstantSource(), rightX, bottomY, halfW, halfH));             //draw the bottom right grid

        layouts.add(layout);

        //2x2 Layout 2: columns split 3/5 and 2/5, mirrored in the bottom row
        layout = new CollageLayout(aspect);

        // The free width is split into fifths so that one column takes three and the other two.
        double fifthW = freeW / 5d;
        double threeFifthsW = fifthW * 3;
        layout.addCell(new GridCell(new ConstantSource(), gapW, gapH, threeFifthsW, halfH));
        double twoFifthsW = fifthW * 2;
        layout.addCell(new GridCell(new ConstantSource(), spaceW2 + threeFifthsW, gapH, twoFifthsW, halfH));
        // The bottom row swaps the two widths, so its narrow cell sits on the left.
        layout.addCell(new GridCell(new ConstantSource(), gapW, bottomY, twoFifthsW, halfH));
        layout.addCell(new GridCell(new ConstantSource(), spaceW2 + twoFifthsW, bottomY, threeFifthsW, halfH));

        layouts.add(layout);

        //2x2 Layout 3: 1/3 and 2/3 split in both directions
        layout = new CollageLayout(aspect);

        double twoThirdsW = freeW / 3d * 2;
        // restW works out to freeW / 3. Taking it as the leftover makes both widths plus the three
        // gaps add up to exactly 1.
        double restW = 1 - twoThirdsW - spaceW3;
        double twoThirdsH = freeH / 3d * 2;
        // Same leftover rule vertically: restH works out to freeH / 3.
        double restH = 1 - twoThirdsH - spaceH3;
        layout.addCell(new GridCell(new ConstantSource(), gapW, gapH, restW, restH));
        double secondColumnX = spaceW2 + restW;
        layout.addCell(new GridCell(new ConstantSource(), secondColumnX, gapH, twoThirdsW, restH));
        double secondRowY = spaceH2 + restH;
        layout.addCell(new GridCell(new ConstantSource(), gapW, secondRowY, restW, twoThirdsH));
        layout.addCell(new GridCell(new ConstantSource(), secondColumnX, secondRowY, twoThirdsW, twoThirdsH));

        layouts.add(layout);
        return layouts;
    }

    /**
     * Five five-cell layouts on a grid of three rows and two columns.
     */
    private static List<CollageLayout> fiveCellLayouts(double aspect, double gap) {
        List<CollageLayout> layouts = new ArrayList<CollageLayout>();
        double gapH = aspect * gap, gapW = gap;

        double spaceW3 = gapW * 3;
        double halfW = (1 - spaceW3) / 2d;
        double freeH = 1 - gapH * 4;
        double thirdH = freeH / 3d;

        //5 cell version: tall right cell in the upper two rows
        CollageLayout layout = new CollageLayout(aspect);
        layout.addCell(new GridCell(new ConstantSource(), gapW, gapH, halfW, thirdH));        //Draw the top left grid

        double spaceW2 = gapW * 2;
        double rightX = spaceW2 + halfW;
        double spaceH3 = gapH * 3;
        // The right cell spans the top two rows and the gap between them. 1 - 3 * gapH - thirdH
        // equals 2 * thirdH + gapH, so its bottom edge sits one gap above thirdRowY.
        layout.addCell(new GridCell(new ConstantSource(), rightX, gapH, halfW, 1 - spaceH3 - thirdH));

        double secondRowY = gapH * 2 + thirdH;
        layout.addCell(new GridCell(new ConstantSource(), gapW, secondRowY, halfW, thirdH));

        // Equals 3 * gapH + 2 * thirdH, the top of the third row.
        double thirdRowY = spaceH3 + freeH * 2d / 3d;
        layout.addCell(new GridCell(new ConstantSource(), gapW, thirdRowY, halfW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), rightX, thirdRowY, halfW, thirdH));

        layouts.add(layout);

        //5 Cell Layout 2: wide top row
        layout = new CollageLayout(aspect);

        double fullW = 1 - spaceW2;
        layout.addCell(new GridCell(new ConstantSource(), gapW, gapH, fullW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), gapW, secondRowY, halfW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), rightX, secondRowY, halfW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), gapW, thirdRowY, halfW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), rightX, thirdRowY, halfW, thirdH));

        layouts.add(layout);

        //5 Cell Layout 3: wide middle row
        layout = new CollageLayout(aspect);

        layout.addCell(new GridCell(new ConstantSource(), gapW, gapH, halfW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), rightX, gapH, halfW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), gapW, secondRowY, fullW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), gapW, thirdRowY, halfW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), rightX, thirdRowY, halfW, thirdH));
        layouts.add(layout);

        //5 Cell Layout 4: wide bottom row
        layout = new CollageLayout(aspect);

        layout.addCell(new GridCell(new ConstantSource(), gapW, gapH, halfW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), rightX, gapH, halfW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), gapW, secondRowY, halfW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), rightX, secondRowY, halfW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), gapW, thirdRowY, fullW, thirdH));
        layouts.add(layout);

        //5 Cell Layout 5: three cells on top, two taller cells below
        layout = new CollageLayout(aspect);

        // Only the top row of this layout has three columns, which need four horizontal gaps.
        double thirdW = (1 - gapW * 4) / 3d;
        layout.addCell(new GridCell(new ConstantSource(), gapW, gapH, thirdW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), spaceW2 + thirdW, gapH, thirdW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), spaceW3 + 2 * thirdW, gapH, thirdW, thirdH));
        // restH equals 2 * thirdH + gapH. It covers the second and third rows with their gap, so
        // these cells end at the bottom margin.
        double restH = 1 - thirdH - spaceH3;
        layout.addCell(new GridCell(new ConstantSource(), gapW, secondRowY, halfW, restH));
        layout.addCell(new GridCell(new ConstantSource(), rightX, secondRowY, halfW, restH));

        layouts.add(layout);
        return layouts;
    }

    /**
     * Three six-cell layouts on three rows.
     */
    private static List<CollageLayout> sixCellLayouts(double aspect, double gap) {
        List<CollageLayout> layouts = new ArrayList<CollageLayout>();
        double gapH = aspect * gap, gapW = gap;

        //3x2 Version
        CollageLayout layout = new CollageLayout(aspect);
        double spaceW3 = gapW * 3;
        double freeW = 1 - spaceW3;
        double halfW = freeW / 2d;
        double freeH = 1 - gapH * 4;
        double thirdH = freeH / 3d;
        layout.addCell(new GridCell(new ConstantSource(), gapW, gapH, halfW, thirdH));        //Draw the top left grid

        double spaceW2 = gapW * 2;
        double rightX = spaceW2 + halfW;
        layout.addCell(new GridCell(new ConstantSource(), rightX, gapH, halfW, thirdH));             //draw the top right grid

        double secondRowY = gapH * 2 + thirdH;
        layout.addCell(new GridCell(new ConstantSource(), gapW, secondRowY, halfW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), rightX, secondRowY, halfW, thirdH));

        double spaceH3 = gapH * 3;
        double thirdRowY = spaceH3 + freeH * 2d / 3d;
        layout.addCell(new GridCell(new ConstantSource(), gapW, thirdRowY, halfW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), rightX, thirdRowY, halfW, thirdH));

        layouts.add(layout);

        //3x2 version 2: columns split 3/5 and 2/5, alternating per row
        layout = new CollageLayout(aspect);
        // The free width is split into fifths for a 3:2 column split.
        double fifthW = freeW / 5d;
        double threeFifthsW = fifthW * 3;
        layout.addCell(new GridCell(new ConstantSource(), gapW, gapH, threeFifthsW, thirdH));
        double narrowRightX = spaceW2 + threeFifthsW;
        double twoFifthsW = fifthW * 2;
        layout.addCell(new GridCell(new ConstantSource(), narrowRightX, gapH, twoFifthsW, thirdH));
        // The middle row swaps the widths, so the wide cell alternates sides from row to row.
        layout.addCell(new GridCell(new ConstantSource(), gapW, secondRowY, twoFifthsW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), spaceW2 + twoFifthsW, secondRowY, threeFifthsW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), gapW, thirdRowY, threeFifthsW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), narrowRightX, thirdRowY, twoFifthsW, thirdH));

        layouts.add(layout);

        //3x2 version 3: three cells on top, one large cell at the bottom right
        layout = new CollageLayout(aspect);
        // Three columns need four horizontal gaps.
        double thirdW = (1 - gapW * 4) / 3d;
        layout.addCell(new GridCell(new ConstantSource(), gapW, gapH, thirdW, thirdH));
        double secondColumnX = spaceW2 + thirdW;
        layout.addCell(new GridCell(new ConstantSource(), secondColumnX, gapH, thirdW, thirdH));
        double twoThirdsW = thirdW * 2;
        layout.addCell(new GridCell(new ConstantSource(), spaceW3 + twoThirdsW, gapH, thirdW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), gapW, secondRowY, thirdW, thirdH));
        double twoThirdsH = 2 * thirdH;
        // spaceH3 + twoThirdsH equals the top of the third row.
        layout.addCell(new GridCell(new ConstantSource(), gapW, spaceH3 + twoThirdsH, thirdW, thirdH));
        // This cell spans two columns and two rows plus the gaps inside them. Its right edge is 3
        // * gapW + 3 * thirdW = 1 - gapW and its bottom edge is 1 - gapH, so it lines up with
        // the outer margins.
        layout.addCell(new GridCell(new ConstantSource(), secondColumnX, secondRowY, twoThirdsW + gapW, twoThirdsH + gapH));

        layouts.add(layout);

        return layouts;
    }

    /**
     * One seven-cell layout with rows of two, three and two cells. All rows share thirdH.
     */
    private static List<CollageLayout> sevenCellLayouts(double aspect, double gap) {
        List<CollageLayout> layouts = new ArrayList<CollageLayout>();

        double gapH = aspect * gap, gapW = gap;

        //two cells on top, three in the middle, two at the bottom
        CollageLayout layout = new CollageLayout(aspect);
        double spaceW3 = gapW * 3;
        double halfW = (1 - spaceW3) / 2d;
        double thirdH = (1 - gapH * 4) / 3d;
        layout.addCell(new GridCell(new ConstantSource(), gapW, gapH, halfW, thirdH));        //Draw the top left grid

        double spaceW2 = gapW * 2;
        double rightX = spaceW2 + halfW;
        layout.addCell(new GridCell(new ConstantSource(), rightX, gapH, halfW, thirdH));             //draw the top right grid

        double middleRowY = gapH * 2 + thirdH;
        // The middle row has three columns and so needs four horizontal gaps. The outer rows use
        // halfW.
        double thirdW = (1 - gapW * 4) / 3d;
        layout.addCell(new GridCell(new ConstantSource(), gapW, middleRowY, thirdW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), spaceW2 + thirdW, middleRowY, thirdW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), spaceW3 + thirdW * 2, middleRowY, thirdW, thirdH));

        // The third row starts below three gaps and two rows.
        double bottomRowY = gapH * 3 + 2 * thirdH;
        layout.addCell(new GridCell(new ConstantSource(), gapW, bottomRowY, halfW, thirdH));             // draw the bottom left grid
        layout.addCell(new GridCell(new ConstantSource(), rightX, bottomRowY, halfW, thirdH));             //draw the bottom right grid

        layouts.add(layout);
        return layouts;
    }

    /**
     * One cell filling everything inside the margin.
     */
    private static List<CollageLayout> oneCellLayout(double aspect, double gap) {
        List<CollageLayout> layouts = new ArrayList<CollageLayout>();

        double gapH = aspect * gap, gapW = gap;

        //Single Cell of Max Size
        CollageLayout layout = new CollageLayout(aspect);
        // The cell is inset by one gap on every side. With gapW 0.02 it is 0.96 wide.
        layout.addCell(new GridCell(new ConstantSource(), gapW, gapH, 1 - 2 * gapW, 1 - 2 * gapH));     //Add the full size grid cell
        layouts.add(layout);     //This is the only possible combination with 1 item
        return layouts;
    }
}
