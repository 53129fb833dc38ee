package app.collage;

import java.util.ArrayList;
import java.util.List;

/**
 * Set of all predetermined curves
 */
public class BezierSet {
    /**
     * Builds every layout for one gap size: seven families, each at the widths 1, 0.75, 2/3, 4/3
     * and 1.5, grouped by family in that order. Each width gives 1 + 3 + 5 + 3 + 6 + 4 + 1 = 23
     * layouts, so 115 in total.
     */
    public static List<CollageLayout> buildAllCurves(double scale) {
        // Up to four gaps must fit along a side, so cell sizes stay positive only while scale and
        // 1.5 * scale are below 0.25. Larger values give zero or negative widths and heights.
        List<CollageLayout> curves = new ArrayList<CollageLayout>();

        curves.addAll(singleSegmentCurves(1, scale));
        curves.addAll(singleSegmentCurves(0.75, scale));
        curves.addAll(singleSegmentCurves(2d / 3d, scale));
        curves.addAll(singleSegmentCurves(4d / 3d, scale));
        curves.addAll(singleSegmentCurves(1.5, scale));
        curves.addAll(sixSegmentCurves(1, scale));
        curves.addAll(sixSegmentCurves(0.75, scale));
        curves.addAll(sixSegmentCurves(2d / 3d, scale));
        curves.addAll(sixSegmentCurves(4d / 3d, scale));
        curves.addAll(sixSegmentCurves(1.5, scale));
        curves.addAll(fiveSegmentCurves(1, scale));
        curves.addAll(fiveSegmentCurves(0.75, scale));
        curves.addAll(fiveSegmentCurves(2d / 3d, scale));
        curves.addAll(fiveSegmentCurves(4d / 3d, scale));
        curves.addAll(fiveSegmentCurves(1.5, scale));
        curves.addAll(fourSegmentCurves(1, scale));
        curves.addAll(fourSegmentCurves(.75, scale));
        curves.addAll(fourSegmentCurves(2d/3d, scale));
        curves.addAll(fourSegmentCurves(4d / 3d, scale));
        curves.addAll(fourSegmentCurves(1.5, scale));
        curves.addAll(threeSegmentCurves(1, scale));
        curves.addAll(threeSegmentCurves(0.75, scale));
        curves.addAll(threeSegmentCurves(2d / 3d, scale));
        curves.addAll(threeSegmentCurves(4d / 3d, scale));
        curves.addAll(threeSegmentCurves(1.5, scale));
        curves.addAll(twoSegmentCurves(1, scale));
        curves.addAll(twoSegmentCurves(0.75, scale));
        curves.addAll(twoSegmentCurves(2d / 3d, scale));
        curves.addAll(twoSegmentCurves(4d / 3d, scale));
        curves.addAll(twoSegmentCurves(1.5, scale));
        curves.addAll(unitCurve(1, scale));
        curves.addAll(unitCurve(0.75, scale));
        curves.addAll(unitCurve(2d / 3d, scale));
        curves.addAll(unitCurve(4d / 3d, scale));
        curves.addAll(unitCurve(1.5, scale));

        return curves;
    }

    /**
     * Four two-cell layouts. Positions and sizes are fractions of the layout. cellW is the
     * horizontal gap and cellH the vertical gap, which is width times scale. The same gaps form
     * the outer margin.
     */
    private static List<CollageLayout> twoSegmentCurves(double width, double scale) {
        List<CollageLayout> curves = new ArrayList<CollageLayout>();

        //2 Cell versions
        double cellH = width * scale;
        double cellW = scale;

        //two rows of equal height
        CollageLayout layout = new CollageLayout(width);
        double spaceW2 = cellW * 2;
        double fullW = 1 - spaceW2;
        // Two stacked rows need three vertical gaps: the top margin, the gap between the rows and
        // the bottom margin. With cellH 0.02, freeH is 0.94 and each row is 0.47 high.
        double freeH = 1 - cellH * 3;
        double halfH = freeH / 2d;
        layout.addCell(new GridCell(new ConstantSource(), cellW, cellH, fullW, halfH));
        double spaceH2 = cellH * 2;
        // The second row starts below the top margin, the first row and the middle gap. In the
        // example that is 0.51, and it ends at 0.98, leaving the bottom margin.
        layout.addCell(new GridCell(new ConstantSource(), cellW, spaceH2 + halfH, fullW, halfH));
        curves.add(layout);

        //two columns of equal width
        layout = new CollageLayout(width);
        // Two side-by-side columns likewise need three horizontal gaps.
        double freeW = 1 - cellW * 3;
        double halfW = freeW / 2d;
        double fullH = 1 - spaceH2;
        layout.addCell(new GridCell(new ConstantSource(), cellW, cellH, halfW, fullH));
        layout.addCell(new GridCell(new ConstantSource(), spaceW2 + halfW, cellH, halfW, fullH));
        curves.add(layout);

        //rows of 2/3 and 1/3 height
        layout = new CollageLayout(width);
        // The same free height split 2:1, with the larger share on top.
        double thirdH = freeH / 3d;
        double twoThirdsH = thirdH * 2;
        layout.addCell(new GridCell(new ConstantSource(), cellW, cellH, fullW, twoThirdsH));
        layout.addCell(new GridCell(new ConstantSource(), cellW, spaceH2 + twoThirdsH, fullW, thirdH));
        curves.add(layout);

        //columns of 2/3 and 1/3 width
        layout = new CollageLayout(width);
        double thirdW = freeW / 3d;
        double twoThirdsW = 2 * thirdW;
        layout.addCell(new GridCell(new ConstantSource(), cellW, cellH, twoThirdsW, fullH));
        layout.addCell(new GridCell(new ConstantSource(), spaceW2 + twoThirdsW, cellH, thirdW, fullH));
        curves.add(layout);

        return curves;
    }

    /**
     * Six three-cell layouts. spaceAdj plays the role of scale in buildAllCurves.
     */
    private static List<CollageLayout> threeSegmentCurves(double width, double spaceAdj) {
        List<CollageLayout> curves = new ArrayList<CollageLayout>();
        double cellH = width * spaceAdj, cellW = spaceAdj;

        //Layout 1: wide top row, two cells below
        CollageLayout layout = new CollageLayout(width);
        double spaceW2 = cellW * 2;
        double fullW = 1 - spaceW2;
        double spaceH3 = cellH * 3;
        double halfH = (1 - spaceH3) / 2d;
        layout.addCell(new GridCell(new ConstantSource(), cellW, cellH, fullW, halfH));
        // This is 2 * cellH + halfH simplified: with halfH = (1 - 3 * cellH) / 2 the second row
        // begins at 0.5 + cellH / 2. For cellH 0.02 that is 0.51.
        double secondRowY = cellH / 2d + 0.5;
        double spaceW3 = cellW * 3;
        double halfW = (1 - spaceW3) / 2d;
        layout.addCell(new GridCell(new ConstantSource(), cellW, secondRowY, halfW, halfH));
        // The same simplification horizontally: 0.5 + cellW / 2 equals 2 * cellW + halfW.
        double secondColumnX = cellW / 2d + 0.5;
        layout.addCell(new GridCell(new ConstantSource(), secondColumnX, secondRowY, halfW, halfH));
        curves.add(layout);

        //Layout 2: two cells on top, wide bottom row
        layout = new CollageLayout(width);
        layout.addCell(new GridCell(new ConstantSource(), cellW, cellH, halfW, halfH));
        layout.addCell(new GridCell(new ConstantSource(), secondColumnX, cellH, halfW, halfH));
        layout.addCell(new GridCell(new ConstantSource(), cellW, secondRowY, fullW, halfH));
        curves.add(layout);

        //Layout 3: tall left column, two cells on the right
        layout = new CollageLayout(width);
        double spaceH2 = cellH * 2;
        // Tall cells span both rows and the gap between them, leaving only the top and bottom
        // margins.
        double fullH = 1 - spaceH2;
        layout.addCell(new GridCell(new ConstantSource(), cellW, cellH, halfW, fullH));
        layout.addCell(new GridCell(new ConstantSource(), secondColumnX, cellH, halfW, halfH));
        layout.addCell(new GridCell(new ConstantSource(), secondColumnX, secondRowY, halfW, halfH));
        curves.add(layout);

        //Layout 4: two cells on the left, tall right column
        layout = new CollageLayout(width);
        layout.addCell(new GridCell(new ConstantSource(), cellW, cellH, halfW, halfH));
        layout.addCell(new GridCell(new ConstantSource(), cellW, secondRowY, halfW, halfH));
        layout.addCell(new GridCell(new ConstantSource(), secondColumnX, cellH, halfW, fullH));
        curves.add(layout);

        //Layout 5: three rows
        layout = new CollageLayout(width);
        // Three rows need four vertical gaps.
        double freeH = 1 - cellH * 4;
        double thirdH = freeH / 3d;
        layout.addCell(new GridCell(new ConstantSource(), cellW, cellH, fullW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), cellW, spaceH2 + thirdH, fullW, thirdH));
        // spaceH3 + freeH * 2 / 3 equals 3 * cellH + 2 * thirdH, the top of the third row.
        layout.addCell(new GridCell(new ConstantSource(), cellW, spaceH3 + freeH * 2d / 3d, fullW, thirdH));
        curves.add(layout);

        //Layout 6: three columns
        layout = new CollageLayout(width);
        // Three columns need four horizontal gaps.
        double freeW = 1 - cellW * 4;
        double thirdW = freeW / 3d;
        layout.addCell(new GridCell(new ConstantSource(), cellW, cellH, thirdW, fullH));
        layout.addCell(new GridCell(new ConstantSource(), spaceW2 + thirdW, cellH, thirdW, fullH));
        // Equals 3 * cellW + 2 * thirdW, the left edge of the third column.
        layout.addCell(new GridCell(new ConstantSource(), spaceW3 + freeW * 2d / 3d, cellH, thirdW, fullH));
        curves.add(layout);

        return curves;
    }

    /**
     * Three 2x2 layouts that differ only in how the free width and height are split.
     */
    private static List<CollageLayout> fourSegmentCurves(double width, double spaceAdj) {
        List<CollageLayout> curves = new ArrayList<CollageLayout>();
        double cellH = width * spaceAdj, cellW = spaceAdj;

        //2x2 Layout 1
        CollageLayout layout = new CollageLayout(width);
        double spaceW3 = cellW * 3;
        double freeW = 1 - spaceW3;
        double halfW = freeW / 2d;
        double spaceH3 = cellH * 3;
        double freeH = 1 - spaceH3;
        double halfH = freeH / 2d;
        layout.addCell(new GridCell(new ConstantSource(), cellW, cellH, halfW, halfH));        //Draw the top left grid

        double spaceW2 = cellW * 2;
        double rightX = spaceW2 + halfW;
        layout.addCell(new GridCell(new ConstantSource(), rightX, cellH, halfW, halfH));             //draw the top right grid

        double spaceH2 = cellH * 2;
        double bottomY = spaceH2 + halfH;
        layout.addCell(new GridCell(new ConstantSource(), cellW, bottomY, halfW, halfH));             // draw the bottom left grid

        layout.addCell(new GridCell(new ConstantSource(), rightX, bottomY, halfW, halfH));             //draw the bottom right grid

        curves.add(layout); //Add this curve to the list

        //2x2 Layout 2: columns split 3/5 and 2/5, mirrored in the bottom row
        layout = new CollageLayout(width);

        // The free width is split into fifths so that one column takes three and the other two.
        double fifthW = freeW / 5d;
        double threeFifthsW = fifthW * 3;
        layout.addCell(new GridCell(new ConstantSource(), cellW, cellH, threeFifthsW, halfH));
        double twoFifthsW = fifthW * 2;
        layout.addCell(new GridCell(new ConstantSource(), spaceW2 + threeFifthsW, cellH, twoFifthsW, halfH));
        // The bottom row swaps the two widths, so its narrow cell sits on the left.
        layout.addCell(new GridCell(new ConstantSource(), cellW, bottomY, twoFifthsW, halfH));
        layout.addCell(new GridCell(new ConstantSource(), spaceW2 + twoFifthsW, bottomY, threeFifthsW, halfH));

        curves.add(layout); //Add this curve to the list

        //2x2 Layout 3: 1/3 and 2/3 split in both directions
        layout = new CollageLayout(width);

        double twoThirdsW = freeW / 3d * 2;
        // restW works out to freeW / 3. Taking it as the leftover makes both widths plus the three
        // gaps add up to exactly 1.
        double restW = 1 - twoThirdsW - spaceW3;
        double twoThirdsH = freeH / 3d * 2;
        // Same leftover rule vertically: restH works out to freeH / 3.
        double restH = 1 - twoThirdsH - spaceH3;
        layout.addCell(new GridCell(new ConstantSource(), cellW, cellH, restW, restH));
        double secondColumnX = spaceW2 + restW;
        layout.addCell(new GridCell(new ConstantSource(), secondColumnX, cellH, twoThirdsW, restH));
        double secondRowY = spaceH2 + restH;
        layout.addCell(new GridCell(new ConstantSource(), cellW, secondRowY, restW, twoThirdsH));
        layout.addCell(new GridCell(new ConstantSource(), secondColumnX, secondRowY, twoThirdsW, twoThirdsH));

        curves.add(layout); //Add this curve to the list
        return curves;
    }

    /**
     * Five five-cell layouts on a grid of three rows and two columns.
     */
    private static List<CollageLayout> fiveSegmentCurves(double width, double spaceAdj) {
        List<CollageLayout> curves = new ArrayList<CollageLayout>();
        double cellH = width*spaceAdj, cellW = spaceAdj;

        double spaceW3 = cellW * 3;
        double halfW = (1 - spaceW3) / 2d;
        double freeH = 1 - cellH * 4;
        double thirdH = freeH / 3d;

        //5 cell version: tall right cell in the upper two rows
        CollageLayout layout = new CollageLayout(width);
        layout.addCell(new GridCell(new ConstantSource(), cellW, cellH, halfW, thirdH));        //Draw the top left grid

        double spaceW2 = cellW * 2;
        double rightX = spaceW2 + halfW;
        double spaceH3 = cellH * 3;
        // The right cell spans the top two rows and the gap between them. 1 - 3 * cellH - thirdH
        // equals 2 * thirdH + cellH, so its bottom edge sits one gap above thirdRowY.
        layout.addCell(new GridCell(new ConstantSource(), rightX, cellH, halfW, 1 - spaceH3 - thirdH));

        double secondRowY = cellH * 2 + thirdH;
        layout.addCell(new GridCell(new ConstantSource(), cellW, secondRowY, halfW, thirdH));

        // Equals 3 * cellH + 2 * thirdH, the top of the third row.
        double thirdRowY = spaceH3 + freeH * 2d / 3d;
        layout.addCell(new GridCell(new ConstantSource(), cellW, thirdRowY, halfW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), rightX, thirdRowY, halfW, thirdH));

        curves.add(layout); //Add this curve to the list

        //5 Cell Layout 2: wide top row
        layout = new CollageLayout(width);

        double fullW = 1 - spaceW2;
        layout.addCell(new GridCell(new ConstantSource(), cellW, cellH, fullW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), cellW, secondRowY, halfW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), rightX, secondRowY, halfW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), cellW, thirdRowY, halfW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), rightX, thirdRowY, halfW, thirdH));

        curves.add(layout); //Add this curve to the list

        //5 Cell Layout 3: wide middle row
        layout = new CollageLayout(width);

        layout.addCell(new GridCell(new ConstantSource(), cellW, cellH, halfW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), rightX, cellH, halfW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), cellW, secondRowY, fullW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), cellW, thirdRowY, halfW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), rightX, thirdRowY, halfW, thirdH));
        curves.add(layout); //Add this curve to the list

        //5 Cell Layout 4: wide bottom row
        layout = new CollageLayout(width);

        layout.addCell(new GridCell(new ConstantSource(), cellW, cellH, halfW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), rightX, cellH, halfW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), cellW, secondRowY, halfW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), rightX, secondRowY, halfW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), cellW, thirdRowY, fullW, thirdH));
        curves.add(layout); //Add this curve to the list

        //5 Cell Layout 5: three cells on top, two taller cells below
        layout = new CollageLayout(width);

        // Only the top row of this layout has three columns, which need four horizontal gaps.
        double thirdW = (1 - cellW * 4) / 3d;
        layout.addCell(new GridCell(new ConstantSource(), cellW, cellH, thirdW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), spaceW2 + thirdW, cellH, thirdW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), spaceW3 + 2 * thirdW, cellH, thirdW, thirdH));
        // restH equals 2 * thirdH + cellH. It covers the second and third rows with their gap, so
        // these cells end at the bottom margin.
        double restH = 1 - thirdH - spaceH3;
        layout.addCell(new GridCell(new ConstantSource(), cellW, secondRowY, halfW, restH));
        layout.addCell(new GridCell(new ConstantSource(), rightX, secondRowY, halfW, restH));

        curves.add(layout); //Add this curve to the list
        return curves;
    }

    /**
     * Three six-cell layouts on three rows.
     */
    private static List<CollageLayout> sixSegmentCurves(double width, double spaceAdj) {
        List<CollageLayout> curves = new ArrayList<CollageLayout>();
        double cellH = width*spaceAdj, cellW = spaceAdj;

        //3x2 Version
        CollageLayout layout = new CollageLayout(width);
        double spaceW3 = cellW * 3;
        double freeW = 1 - spaceW3;
        double halfW = freeW / 2d;
        double freeH = 1 - cellH * 4;
        double thirdH = freeH / 3d;
        layout.addCell(new GridCell(new ConstantSource(), cellW, cellH, halfW, thirdH));        //Draw the top left grid

        double spaceW2 = cellW * 2;
        double rightX = spaceW2 + halfW;
        layout.addCell(new GridCell(new ConstantSource(), rightX, cellH, halfW, thirdH));             //draw the top right grid

        double secondRowY = cellH * 2 + thirdH;
        layout.addCell(new GridCell(new ConstantSource(), cellW, secondRowY, halfW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), rightX, secondRowY, halfW, thirdH));

        double spaceH3 = cellH * 3;
        double thirdRowY = spaceH3 + freeH * 2d / 3d;
        layout.addCell(new GridCell(new ConstantSource(), cellW, thirdRowY, halfW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), rightX, thirdRowY, halfW, thirdH));

        curves.add(layout); //Add this curve to the list

        //3x2 version 2: columns split 3/5 and 2/5, alternating per row
        layout = new CollageLayout(width);    //reuse collage object
        // The free width is split into fifths for a 3:2 column split.
        double fifthW = freeW / 5d;
        double threeFifthsW = fifthW * 3;
        layout.addCell(new GridCell(new ConstantSource(), cellW, cellH, threeFifthsW, thirdH));
        double narrowRightX = spaceW2 + threeFifthsW;
        double twoFifthsW = fifthW * 2;
        layout.addCell(new GridCell(new ConstantSource(), narrowRightX, cellH, twoFifthsW, thirdH));
        // The middle row swaps the widths, so the wide cell alternates sides from row to row.
        layout.addCell(new GridCell(new ConstantSource(), cellW, secondRowY, twoFifthsW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), spaceW2 + twoFifthsW, secondRowY, threeFifthsW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), cellW, thirdRowY, threeFifthsW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), narrowRightX, thirdRowY, twoFifthsW, thirdH));

        curves.add(layout); //Add this curve to the list

        //3x2 version 3: three cells on top, one large cell at the bottom right
        layout = new CollageLayout(width);    //reuse collage object
        // Three columns need four horizontal gaps.
        double thirdW = (1 - cellW * 4) / 3d;
        layout.addCell(new GridCell(new ConstantSource(), cellW, cellH, thirdW, thirdH));
        double secondColumnX = spaceW2 + thirdW;
        layout.addCell(new GridCell(new ConstantSource(), secondColumnX, cellH, thirdW, thirdH));
        double twoThirdsW = thirdW * 2;
        layout.addCell(new GridCell(new ConstantSource(), spaceW3 + twoThirdsW, cellH, thirdW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), cellW, secondRowY, thirdW, thirdH));
        double twoThirdsH = 2 * thirdH;
        // spaceH3 + twoThirdsH equals the top of the third row.
        layout.addCell(new GridCell(new ConstantSource(), cellW, spaceH3 + twoThirdsH, thirdW, thirdH));
        // This cell spans two columns and two rows plus the gaps inside them. Its right edge is 3
        // * cellW + 3 * thirdW = 1 - cellW and its bottom edge is 1 - cellH, so it lines up with
        // the outer margins.
        layout.addCell(new GridCell(new ConstantSource(), secondColumnX, secondRowY, twoThirdsW + cellW, twoThirdsH + cellH));

        curves.add(layout); //Add this curve to the list

        return curves;
    }

    /**
     * One seven-cell layout with rows of two, three and two cells. All rows share thirdH.
     */
    private static List<CollageLayout> singleSegmentCurves(double width, double spaceAdj) {
        List<CollageLayout> curves = new ArrayList<CollageLayout>();

        double cellH = width * spaceAdj, cellW = spaceAdj;

        //two cells on top, three in the middle, two at the bottom
        CollageLayout layout = new CollageLayout(width);
        double spaceW3 = cellW * 3;
        double halfW = (1 - spaceW3) / 2d;
        double thirdH = (1 - cellH * 4) / 3d;
        layout.addCell(new GridCell(new ConstantSource(), cellW, cellH, halfW, thirdH));        //Draw the top left grid

        double spaceW2 = cellW * 2;
        double rightX = spaceW2 + halfW;
        layout.addCell(new GridCell(new ConstantSource(), rightX, cellH, halfW, thirdH));             //draw the top right grid

        double middleRowY = cellH * 2 + thirdH;
        // The middle row has three columns and so needs four horizontal gaps. The outer rows use
        // halfW.
        double thirdW = (1 - cellW * 4) / 3d;
        layout.addCell(new GridCell(new ConstantSource(), cellW, middleRowY, thirdW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), spaceW2 + thirdW, middleRowY, thirdW, thirdH));
        layout.addCell(new GridCell(new ConstantSource(), spaceW3 + thirdW * 2, middleRowY, thirdW, thirdH));

        // The third row starts below three gaps and two rows.
        double bottomRowY = cellH * 3 + 2 * thirdH;
        layout.addCell(new GridCell(new ConstantSource(), cellW, bottomRowY, halfW, thirdH));             // draw the bottom left grid
        layout.addCell(new GridCell(new ConstantSource(), rightX, bottomRowY, halfW, thirdH));             //draw the bottom right grid

        curves.add(layout); //Add this curve to the list
        return curves;
    }

    /**
     * One cell filling everything inside the margin.
     */
    private static List<CollageLayout> unitCurve(double width, double spaceAdj) {
        List<CollageLayout> curves = new ArrayList<CollageLayout>();

        double cellH = width * spaceAdj, cellW = spaceAdj;

        //Single Cell of Max Size
        CollageLayout layout = new CollageLayout(width);
        // The cell is inset by one gap on every side. With cellW 0.02 it is 0.96 wide.
        double x1 = cellW,
                y1 = cellH,
                w1 = (1 - 2 * cellW),
                h1 = (1 - 2 * cellH);
        layout.addCell(new GridCell(new ConstantSource(), x1, y1, w1, h1));     //Add the full size grid cell
        curves.add(layout);     //This is the only possible combination with 1 item
        return curves;
    }
}
