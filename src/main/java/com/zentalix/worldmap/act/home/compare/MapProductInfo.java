package com.zentalix.worldmap.act.home.compare;

import com.zentalix.worldmap.act.home.compare.utils.BoundingBoxE6;

import java.util.ArrayList;

/**
 * Plain data holder with public fields and no checks; the four corner fields appear twice, as
 * latitude/longitude and as X/Y.
 */
public class MapProductInfo {
    public String guid; // 全球底图GUID
    public String region_name; // 区域名
    public int region_scale_id; // 区域范围编号
    public int map_type; //地图类型
    public String map_name; // 地图名
    public String printing_date; //印刷日期
    public String publication_date; //出版日期
    public String coordinate_system; //地理坐标系
    public String projcs_wkt_str; //投影坐标系
    public String map_image_id; //地图图层ID
    public int map_image_width; //影像文件宽
    public int map_image_height; //影像文件高度
    public int scan_dpi; //扫描分辨率
    public String data_date; //数据日期
    public int data_version; //数据版次
    public int scale_denominator; //比例尺分母
    public double printing_length; //纸张长
    public double printing_width; //纸张宽

    public String author; // 作者
    public String publisher; // 出版者
    public String original_page;//原图面号
    public String original_atlas; // 原图图集
    public double bl_lat; // 图廓左下角纬度
    public double bl_lon;// 图廓左下角经度
    public double br_lat;// 图廓右下角纬度
    public double br_lon;// 图廓右下角经度
    public double tl_lat;// 图廓左上角纬度
    public double tl_lon;// 图廓左上角经度
    public double tr_lat;// 图廓右上角纬度
    public double tr_lon;// 图廓右上角经度
    public double centre_lat; // 中心坐标纬度
    public double centre_lon; // 中心坐标经度

    public double centre_pixel_x;// 中心坐标X像素位置
    public double centre_pixel_y;// 中心坐标Y像素位置

    public double bl_x; //图面边框（数据内容范围）左下角X坐标
    public double bl_y; //图面边框（数据内容范围）左下角Y坐标

    public double br_x; //图面边框（数据内容范围）右下角X坐标
    public double br_y; //图面边框（数据内容范围）右下角Y坐标

    public double tl_x; //图面边框（数据内容范围）左上角X坐标
    public double tl_y; //图面边框（数据内容范围）左上角Y坐标

    public double tr_x; //图面边框（数据内容范围）右上角X坐标
    public double tr_y; //图面边框（数据内容范围）右上角Y坐标

    public double ocs_a; //原始地图像素坐标系投影转换参数
    public double ocs_b; //原始地图像素坐标系投影转换参数
    public double ocs_c; //原始地图像素坐标系投影转换参数
    public double ocs_d; //原始地图像素坐标系投影转换参数
    public double ocs_e; //原始地图像素坐标系投影转换参数
    public double ocs_f; //原始地图像素坐标系投影转换参数
    public String[] desc_id_list; //注记图层 表述子项
    public String[] legend_id_list; //图例说明图层 表述子项
    public BoundingBoxE6 bounding_box_E6;

    public String theme_type_id; // 主题类型
    public int interest_type_id; //专题图类型
    public int product_type; // 产品类型
    
    /**
     * Keep this list in ascending level order: minZoomLevel reads the first entry and maxZoomLevel
     * the last.
     */
    public ArrayList<ZoomInfo> zoom_info_list = new ArrayList<ZoomInfo>();// 缩放信息
    /**
     * Returns the first entry whose level equals zoom, or null when no entry matches.
     */
    public ZoomInfo getZoomInfo(int zoom) {
        for (Object item : zoom_info_list) {
            ZoomInfo zoomInfo = (ZoomInfo) item;
            if (zoom == zoomInfo.level) {
                return zoomInfo;
            }
        }
        return null;
    }
    /**
     * Reads the last entry, so it is the highest level only if the list is sorted. An empty list
     * gives 0, which matches a real level 0.
     */
    public int maxZoomLevel() {
        int maxZoom = 0;
        if (zoom_info_list.size() > 0) {
            maxZoom = zoom_info_list.get(zoom_info_list.size() - 1).level;
        }
        return maxZoom;
    }
    /**
     * Reads the first entry, under the same sorting rule as maxZoomLevel. An empty list also gives
     * 0.
     */
    public int minZoomLevel() {
        int minZoom = 0;
        if (zoom_info_list.size() > 0) {
            minZoom = zoom_info_list.get(0).level;
        }
        return minZoom;
    }

    /**
     * Per-level extent and tile layout. Only level is used for lookup here.
     */
    public static class ZoomInfo {
        public int level; // 缩放等级
        public double brLatZoom;// 右下角纬度
        public double brLonZoom;// 右下角经度
        public double tlLatZoom;// 左上角纬度
        public double tlLonZoom;// 左上角经度
        public double offsetY;// 瓦片在图像上的Y偏移
        public double offsetX;// 瓦片在图像上的X偏移
        public int tileX;// 瓦片X个数
        public int tileY;// 瓦片Y个数
    }
}
