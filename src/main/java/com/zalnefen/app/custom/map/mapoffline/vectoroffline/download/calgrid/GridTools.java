/*
 * Turns a list of level-x-y tile codes into groups of adjacent tiles and a bounding array per
 * group. getAreaData parses the codes and asks getBoundary for the x and y extent. It then lays
 * each cell into a two-dimensional array offset by the minimum x and y, and passes that array to
 * horizaMixGrid or verticalMixGrid. Those methods split each row or column into runs of
 * consecutive cells and join equal runs from the neighbouring row or column. getCodesBounds maps
 * the first and last cell of each group through TileLatLonBoundsUtils. One shared instance comes
 * from getInstance, and no state is kept between calls.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.download.calgrid;

import android.text.TextUtils;
import android.util.Log;

import com.zalnefen.app.custom.map.mapoffline.vectoroffline.utils.TileLatLonBoundsUtils;
import com.zalnefen.app.custom.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Define Grid tools
 */

public class GridTools {
    private GridTools() {
    }


    /**
     * The instance is built when the class loads, so getInstance builds a new one only if this
     * field is null.
     */
    private static GridTools gridTools = new GridTools();

    public static GridTools getInstance() {

        if (gridTools == null) {
            gridTools = new GridTools();
        }
        return gridTools;
    }


    /**
     * @param code 字符串
     * @return gridInfo 网格信息
     */
    public GridInfo str2GridInfo(String code) {
        // Codes have the form level-x-y. Anything of four characters or fewer returns null, e.g.
        // "1-23", while "12-34-5" gives level 12, x 34, y 5. A non-numeric part throws
        // NumberFormatException, and fewer than three parts throw ArrayIndexOutOfBoundsException.
        if (code != null && code.length() >= 5) {
            GridInfo gridInfo = new GridInfo();
            String[] arrayGridInfo = code.split("-");
            gridInfo.setLevel(Integer.valueOf(arrayGridInfo[0]));
            gridInfo.setX(Integer.valueOf(arrayGridInfo[1]));
            gridInfo.setY(Integer.valueOf(arrayGridInfo[2]));
            return gridInfo;
        }
        return null;
    }


    /**
     * @param gridInfo 网格信息
     * @return 字符串
     */
    public String gridInfo2str(GridInfo gridInfo) {
        // This is the inverse of str2GridInfo: level 12, x 34, y 5 give "12-34-5". A null argument
        // throws NullPointerException.
        return new String(gridInfo.getLevel() + "-" + gridInfo.getX() + "-" + gridInfo.getY());
    }


    /**
     * Returns one array per group from getAreaData, in the same order, or an empty list when
     * getAreaData gives null. Every group starts from a run of at least one cell, so reading its
     * first and last element cannot fail on an empty group.
     */
    public List<double[]> getCodesBounds(List<String> list) {
        List<List<GridInfo>> result = getAreaData(list);
        if (result == null) return new ArrayList<>();
        List<double[]> bounds = new ArrayList<>();
        for (List<GridInfo> areaGrid : result) {
            // The int fields reach TileLatLonBoundsUtils through string concatenation and parsing,
            // which yields the same numbers as a plain conversion. The level is passed last, after
            // x and y.
            double[] preBound = TileLatLonBoundsUtils.getInstance().TileLatLonBounds(Double.parseDouble("" + areaGrid.get(0).getX()), Double.parseDouble("" + areaGrid.get(0).getY()), Integer.parseInt("" + areaGrid.get(0).getLevel()));
            double[] lastBound = TileLatLonBoundsUtils.getInstance().TileLatLonBounds(Double.parseDouble("" + areaGrid.get(areaGrid.size() - 1).getX()), Double.parseDouble("" + areaGrid.get(areaGrid.size() - 1).getY()), Integer.parseInt("" + areaGrid.get(areaGrid.size() - 1).getLevel()));
            // Elements 0 and 3 come from the group's first cell and elements 1 and 2 from its last
            // cell. Groups are filled run by run in increasing x or y, so those cells are opposite
            // corners of the group, or the two ends of a single run.
            double[] bound = {preBound[0], lastBound[1], lastBound[2], preBound[3]};
            bounds.add(bound);
        }
        return bounds;
    }


    /**
     * 计算需下载的总的地图
     * 入参：区域数据（编码集合）
     * 出参：区域编码集合，注意，这边返回的区域矩阵仅包括完全重合的区域。
     *
     * @param list 区域数据（编码集合）
     * @return 返回的区域编码集合
     */
    public List<List<GridInfo>> getAreaData(List<String> list) {
        // Start time, end time and elapsed milliseconds are logged at error level under the tag
        // "<<<+++".
        long startTime = System.currentTimeMillis();
        Log.e("<<<+++", "开始时间：" + startTime);
        List<List<GridInfo>> result = new ArrayList<>();
        List<GridInfo> data = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Every code must be at least five characters long. A short one yields null here, and
            // the placement loop below then throws.
            data.add(getInstance().str2GridInfo(list.get(i)));
        }
        GridBound gridBound = this.getBoundary(list);
        // An empty list gives null, which getCodesBounds turns into an empty list. A null list
        // already throws at the size() call above.
        if (gridBound == null) return null;
        // 初始化二维数组
        GridInfo[][] grids = new GridInfo[gridBound.getMaxY() - gridBound.getMinY() + 1][gridBound.getMaxX() - gridBound.getMinX() + 1];
        // 将列表中的区域转置到grids中
        for (GridInfo gridInfo : data) {
            // Subtracting the minimum makes indexes start at 0: x 4, y 8 with minX 3 and minY 7
            // lands in grids[1][1]. A repeated code writes to the same slot, so it shows up only
            // once afterwards.
            grids[gridInfo.getY() - gridBound.getMinY()][gridInfo.getX() - gridBound.getMinX()] = gridInfo;
        }
        // 横向扫描
        List<Map<String, Object>> midResult = new ArrayList<>();
        // 横向合并
        if (gridBound.getMaxX() - gridBound.getMinX() > gridBound.getMaxY() - gridBound.getMinY()) {
            horizaMixGrid(result, gridBound, grids, midResult);
        }
        // 纵向合并
        else {
            verticalMixGrid(result, gridBound, grids, midResult);
        }
        long endTime = System.currentTimeMillis();
        Log.e("<<<+++", "结束时间：" + endTime);
        Log.e("<<<+++", "总耗时：" + (endTime - startTime));
        return result;
    }


    /**
     * 横向取大合并网格
     *
     * @param result    返回结果
     * @param gridBound 边界
     * @param grids     待处理网格
     * @param midResult 中间结果
     */
    private void horizaMixGrid(List<List<GridInfo>> result, GridBound gridBound, GridInfo[][] grids, List<Map<String, Object>> midResult) {
        // Pass one turns each row into runs of consecutive x values. Pass two pairs each run with
        // a run in the next row that has the same first x and the same length, and adds each pair
        // or lone run to result. A paired run is removed from the next row before that row is
        // processed, so each group covers at most two adjacent rows.
        for (int j = 0; j <= gridBound.getMaxY() - gridBound.getMinY(); j++) {
            // This map is the per-row state. "list" holds the row's runs, "size" is the index of
            // the run being extended, and "x"/"y" record the last cell added, where -1 in "x"
            // means no cell has been seen in the row yet.
            Map<String, Object> stepMap = new HashMap<>();
            stepMap.put("size", -1);
            stepMap.put("x", -1);
            stepMap.put("y", -1);
            stepMap.put("list", new ArrayList<List<GridInfo>>());
            for (int i = 0; i <= gridBound.getMaxX() - gridBound.getMinX(); i++) {
                // Empty cells and cells with x below 0 are skipped, so they never start or
                // extend a run.
                if (grids[j][i] == null || grids[j][i].getX() < 0) continue;
                // 没有上一个值
                if ((Integer) stepMap.get("x") < 0) {
                    List<GridInfo> iArray = new ArrayList<>();
                    iArray.add(grids[j][i]);
                    stepMap.put("x", grids[j][i].getX());
                    stepMap.put("y", grids[j][i].getY());
                    ((List<List<GridInfo>>) stepMap.get("list")).add(iArray);
                    stepMap.put("size", 0);
                }
                // 有上一值且与上一值相邻
                else if ((int) (Integer) stepMap.get("x") == grids[j][i].getX() - 1) {
                    ((List<List<GridInfo>>) stepMap.get("list")).get((Integer) stepMap.get("size")).add(grids[j][i]);
                    stepMap.put("x", grids[j][i].getX());
                    stepMap.put("y", grids[j][i].getY());
                } else {
                    List<GridInfo> iArray = new ArrayList<>();
                    iArray.add(grids[j][i]);
                    stepMap.put("x", grids[j][i].getX());
                    stepMap.put("y", grids[j][i].getY());
                    ((List<List<GridInfo>>) stepMap.get("list")).add(iArray);
                    stepMap.put("size", (Integer) stepMap.get("size") + 1);
                }
            }

            // Rows with no cells still add an entry with an empty list, so midResult index j
            // always matches row j of grids.
            midResult.add(stepMap);
        }
        // 纵向合并相邻行中等长的段
        for (int j = 0; j < midResult.size(); j++) {
            List<List<GridInfo>> list = (List<List<GridInfo>>) midResult.get(j).get("list");
            for (int k = 0; k < list.size(); k++) {
                // 合并完成的存储的list临时变量
                List<GridInfo> mixList = new ArrayList<>();
                // 待处理集合
                List<GridInfo> dealList = list.get(k);
                mixList.addAll(dealList);
                // 遍历其中的list
                for (GridInfo gridInfo : dealList) {
                    if (j + 1 < midResult.size()) {
                        for (int l = 0; l < ((List<List<GridInfo>>) midResult.get(j + 1).get("list")).size(); l++) {
                            List<GridInfo> preDealList = ((List<List<GridInfo>>) midResult.get(j + 1).get("list")).get(l);
                            boolean isErgodic = false;
                            for (GridInfo preGridInfo : preDealList) {
                                // When two runs share a first x and a length, they cover the same
                                // x values, so this test succeeds at the first cell of the
                                // matching run. Example: row 0 with runs [3, 4] and row 1 with
                                // runs [3, 4] and [6] give one group of four cells, then a later
                                // group holding only [6].
                                if (preGridInfo.getX() == gridInfo.getX() && preDealList.get(0).getX() == dealList.get(0).getX() && preDealList.size() == dealList.size()) {
                                    isErgodic = true;
                                    mixList.addAll(preDealList);
                                    ((List<List<GridInfo>>) midResult.get(j + 1).get("list")).remove(l);
                                    break;
                                }
                            }
                            // For the current cell, the scan of row j+1 stops once a matching run
                            // has been merged.
                            if (isErgodic) break;
                        }
                    }
                }
                // Each run of the current row becomes exactly one group, whether or not a run from
                // the next row was joined to it.
                result.add(mixList);
            }
        }

    }

    /**
     * 纵向向取大合并网格
     *
     * @param result    返回结果
     * @param gridBound 边界
     * @param grids     待处理网格
     * @param midResult 中间结果
     */
    private void verticalMixGrid(List<List<GridInfo>> result, GridBound gridBound, GridInfo[][] grids, List<Map<String, Object>> midResult) {
        // Same two passes with rows and columns swapped: runs of consecutive y in each column,
        // skipping y below 0. Pass 2 joins runs of column i+1 of equal length that start at the
        // same y value.
        for (int i = 0; i <= gridBound.getMaxX() - gridBound.getMinX(); i++) {
            Map<String, Object> stepMap = new HashMap<>();
            stepMap.put("size", -1);
            stepMap.put("x", -1);
            stepMap.put("y", -1);
            stepMap.put("list", new ArrayList<List<GridInfo>>());
            for (int j = 0; j <= gridBound.getMaxY() - gridBound.getMinY(); j++) {
                if (grids[j][i] == null || grids[j][i].getY() < 0) continue;
                // 没有上一个值
                if ((Integer) stepMap.get("y") < 0) {
                    List<GridInfo> iArray = new ArrayList<>();
                    iArray.add(grids[j][i]);
                    stepMap.put("x", grids[j][i].getX());
                    stepMap.put("y", grids[j][i].getY());
                    ((List<List<GridInfo>>) stepMap.get("list")).add(iArray);
                    stepMap.put("size", 0);
                }
                // 有上一值且与上一值相邻
                else if ((int) (Integer) stepMap.get("y") == grids[j][i].getY() - 1) {
                    ((List<List<GridInfo>>) stepMap.get("list")).get((Integer) stepMap.get("size")).add(grids[j][i]);
                    stepMap.put("x", grids[j][i].getX());
                    stepMap.put("y", grids[j][i].getY());
                } else {
                    List<GridInfo> iArray = new ArrayList<>();
                    iArray.add(grids[j][i]);
                    stepMap.put("x", grids[j][i].getX());
                    stepMap.put("y", grids[j][i].getY());
                    ((List<List<GridInfo>>) stepMap.get("list")).add(iArray);
                    stepMap.put("size", (Integer) stepMap.get("size") + 1);
                }
            }

            // One entry is added per column, including columns with no cells, so midResult index i
            // matches column i of grids.
            midResult.add(stepMap);
        }
        // 横向合并相邻列中等长的段
        for (int i = 0; i < midResult.size(); i++) {
            List<List<GridInfo>> list = (List<List<GridInfo>>) midResult.get(i).get("list");
            for (int k = 0; k < list.size(); k++) {
                // 合并完成的存储的list临时变量
                List<GridInfo> mixList = new ArrayList<>();
                // 待处理集合
                List<GridInfo> dealList = list.get(k);
                mixList.addAll(dealList);
                // 遍历其中的list
                for (GridInfo gridInfo : dealList) {
                    if (i + 1 < midResult.size()) {
                        for (int l = 0; l < ((List<List<GridInfo>>) midResult.get(i + 1).get("list")).size(); l++) {
                            List<GridInfo> preDealList = ((List<List<GridInfo>>) midResult.get(i + 1).get("list")).get(l);
                            boolean isErgodic = false;
                            for (GridInfo preGridInfo : preDealList) {
                                if (preGridInfo.getY() == gridInfo.getY() && preDealList.get(0).getY() == dealList.get(0).getY() && preDealList.size() == dealList.size()) {
                                    isErgodic = true;
                                    mixList.addAll(preDealList);
                                    ((List<List<GridInfo>>) midResult.get(i + 1).get("list")).remove(l);
                                    break;
                                }
                            }
                            if (isErgodic) break;
                        }
                    }
                }
                result.add(mixList);
            }
        }
    }


    /**
     * 获取当前四边的数据
     *
     * @param list 区域编码
     * @return Grid边界
     */
    private GridBound getBoundary(List<String> list) {
        GridBound gridBound = new GridBound();
        // Null or no code gives null. Each code needs numeric x and y as its second and third "-"
        // parts; the first part is not read here.
        if (list == null || list.isEmpty()) return null;
        // These start values let the first code set every extreme. Ties are handled differently:
        // because minX uses <=, the last code with the smallest x wins, while maxX, maxY and minY
        // keep the first code that reached the value.
        int maxX = -1;
        int maxY = -1;
        int minX = Integer.MAX_VALUE;
        int miY = Integer.MAX_VALUE;
        String maxXCode = "";
        String maxYCode = "";
        String minXCode = "";
        String minYCode = "";
        String listString = "";
        for (int i = 0; i < list.size(); i++) {
            String iStr = list.get(i);
            String[] gridInfo = iStr.split("-");
            int xi = Integer.valueOf(gridInfo[1]);
            int yi = Integer.valueOf(gridInfo[2]);
            if (xi > maxX) {
                maxX = xi;
                maxXCode = iStr;
            }
            if (xi <= minX) {
                minX = xi;
                minXCode = iStr;
            }
            if (yi > maxY) {
                maxY = yi;
                maxYCode = iStr;
            }
            if (yi < miY) {
                miY = yi;
                minYCode = iStr;
            }
            listString += iStr + ";;";
        }
        gridBound.setMaxX(maxX);
        gridBound.setMaxY(maxY);
        gridBound.setMinX(minX);
        gridBound.setMinY(miY);
        // Each code setter also parses its code into the matching GridInfo field of the GridBound.
        gridBound.setMaxXCode(maxXCode);
        gridBound.setMaxYCode(maxYCode);
        gridBound.setMinXCode(minXCode);
        gridBound.setMinYCode(minYCode);
        return gridBound;
    }


    /**
     * 经、纬度边界的值
     */
    private double[] calMapCode(List<String> list) {
        // With more than one code, the codes holding the largest and smallest x and y are
        // converted to tile bounds. Element 0 is taken from the min-y tile, 1 from the min-x tile,
        // 2 from the max-y tile and 3 from the max-x tile.
        double[] bound = new double[4];
        if (list.size() > 1) {
            String listString = "";
            int maxX = -1;
            int maxY = -1;
            int minX = Integer.MAX_VALUE;
            int miY = Integer.MAX_VALUE;
            String maxXCode = "";
            String maxYCode = "";
            String minXCode = "";
            String minYCode = "";
            for (int i = 0; i < list.size(); i++) {
                String iStr = list.get(i);
                String[] gridInfo = iStr.split("-");
                int xi = Integer.valueOf(gridInfo[1]);
                int yi = Integer.valueOf(gridInfo[2]);
                // Because of the else-if, a code that raises a maximum is not compared against the
                // matching minimum in the same step.
                if (xi > maxX) {
                    maxX = xi;
                    maxXCode = iStr;
                } else if (xi < minX) {
                    minX = xi;
                    minXCode = iStr;
                }
                if (yi > maxY) {
                    maxY = yi;
                    maxYCode = iStr;
                } else if (yi < miY) {
                    miY = yi;
                    minYCode = iStr;
                }
                listString += iStr + ";;";
            }

            // Logs every code, joined with ";;", through LogUtils.
            LogUtils.e(LogUtils.FROM_XQ, "<<<+++", listString.toString());

            String[] maxXEndCode = maxXCode.split("-");
            String[] maxYEndCode = maxYCode.split("-");
            String[] minXEndCode = minXCode.split("-");
            String[] minYEndCode = minYCode.split("-");
            // The parts are passed as x, y and then level, the same order getCodesBounds uses.
            double[] maxXBound = TileLatLonBoundsUtils.getInstance().TileLatLonBounds(Double.parseDouble(maxXEndCode[1]), Double.parseDouble(maxXEndCode[2]), Integer.parseInt(maxXEndCode[0]));
            double[] maxYBound = TileLatLonBoundsUtils.getInstance().TileLatLonBounds(Double.parseDouble(maxYEndCode[1]), Double.parseDouble(maxYEndCode[2]), Integer.parseInt(maxYEndCode[0]));
            double[] minXBound = TileLatLonBoundsUtils.getInstance().TileLatLonBounds(Double.parseDouble(minXEndCode[1]), Double.parseDouble(minXEndCode[2]), Integer.parseInt(minXEndCode[0]));
            double[] minYBound = TileLatLonBoundsUtils.getInstance().TileLatLonBounds(Double.parseDouble(minYEndCode[1]), Double.parseDouble(minYEndCode[2]), Integer.parseInt(minYEndCode[0]));
            bound[0] = minYBound[0];
            bound[1] = minXBound[1];
            bound[2] = maxYBound[2];
            bound[3] = maxXBound[3];
            return bound;
        } else {
            // A single code returns its own tile bounds, and a null or empty code returns four
            // zeros. An empty list also takes this branch, because its size is not above 1, and
            // list.get(0) then throws IndexOutOfBoundsException.
            String gridCode = list.get(0);
            if (!TextUtils.isEmpty(gridCode)) {
                String[] arrayGridInfo = gridCode.split("-");
                return TileLatLonBoundsUtils.getInstance().TileLatLonBounds(Double.parseDouble(arrayGridInfo[1]), Double.parseDouble(arrayGridInfo[2]), Integer.parseInt(arrayGridInfo[0]));
            } else {
                return new double[]{0, 0, 0, 0};
            }
        }
    }


}
