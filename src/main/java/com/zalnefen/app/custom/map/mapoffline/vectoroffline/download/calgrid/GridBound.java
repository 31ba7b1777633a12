/*
 * Holds the extent of a set of level-x-y grid codes as GridTools.getBoundary fills it. It keeps
 * the largest and smallest x and y, the code string that reached each extreme, and that code
 * parsed into a GridInfo. Setting a code string parses it at once, so each code and its grid field
 * stay in step unless a grid setter is called directly.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.download.calgrid;

public class GridBound {
    // 各边界的X、Y值
    int maxX = -1;
    /**
     * The max fields start at -1 and the min fields at Integer.MAX_VALUE. GridTools.getAreaData
     * sizes its cell array from maxY - minY + 1 rows and maxX - minX + 1 columns, so these values
     * must be set before that array is built.
     */
    int maxY = -1;
    int minX = Integer.MAX_VALUE;
    int minY = Integer.MAX_VALUE;
    // 各边界对应的区域编码
    String maxXCode = "";
    /**
     * Codes use the level-x-y form that GridTools.str2GridInfo reads, e.g. "12-34-5".
     */
    String maxYCode = "";
    String minXCode = "";
    String minYCode = "";
    // 各边界区域Grid
    GridInfo maxXGrid;
    /**
     * Each grid comes from the code field of the same name when that code's setter runs. A code of
     * four characters or fewer leaves the grid null.
     */
    GridInfo maxYGrid;
    GridInfo minXGrid;
    GridInfo minYGrid;

    public int getMaxX() {
        return maxX;
    }

    public void setMaxX(int maxX) {
        this.maxX = maxX;
    }

    public int getMaxY() {
        return maxY;
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }

    public int getMinX() {
        return minX;
    }

    public void setMinX(int minX) {
        this.minX = minX;
    }

    public int getMinY() {
        return minY;
    }

    public void setMinY(int minY) {
        this.minY = minY;
    }

    public String getMaxXCode() {
        return maxXCode;
    }

    public void setMaxXCode(String maxXCode) {
        this.maxXCode = maxXCode;
        // The grid is reparsed on every code change. setMaxXGrid, by contrast, does not touch
        // maxXCode, so calling it directly lets the code and the grid disagree.
        maxXGrid = GridTools.getInstance().str2GridInfo(this.maxXCode);
    }

    public String getMaxYCode() {
        return maxYCode;
    }

    public void setMaxYCode(String maxYCode) {
        this.maxYCode = maxYCode;
        maxYGrid = GridTools.getInstance().str2GridInfo(this.maxYCode);
    }

    public String getMinXCode() {
        return minXCode;
    }

    public void setMinXCode(String minXCode) {
        this.minXCode = minXCode;
        minXGrid = GridTools.getInstance().str2GridInfo(this.minXCode);
    }

    public String getMinYCode() {
        return minYCode;
    }

    public void setMinYCode(String minYCode) {
        this.minYCode = minYCode;
        minYGrid = GridTools.getInstance().str2GridInfo(this.minYCode);
    }

    public GridInfo getMaxXGrid() {
        return maxXGrid;
    }

    public void setMaxXGrid(GridInfo maxXGrid) {
        this.maxXGrid = maxXGrid;
    }

    public GridInfo getMaxYGrid() {
        return maxYGrid;
    }

    public void setMaxYGrid(GridInfo maxYGrid) {
        this.maxYGrid = maxYGrid;
    }

    public GridInfo getMinXGrid() {
        return minXGrid;
    }

    public void setMinXGrid(GridInfo minXGrid) {
        this.minXGrid = minXGrid;
    }

    public GridInfo getMinYGrid() {
        return minYGrid;
    }

    public void setMinYGrid(GridInfo minYGrid) {
        this.minYGrid = minYGrid;
    }
}
