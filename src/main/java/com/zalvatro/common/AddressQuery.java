package com.zalvatro.common;

/**
 * 加载离线数据库共有方法
 */
public class AddressQuery {

    /**
     * Set once by the static block below when the class loads, and true only if the native library
     * loaded. It is public and not final, so other code can still change it.
     */
    public static boolean supportNative;

    static {
        // System.loadLibrary maps the name to a platform file (lib<name>.so on Android), so the
        // version suffix is part of the file name. Catching UnsatisfiedLinkError keeps class
        // loading from failing, so callers can still read the flag.
        try {
            System.loadLibrary("MapboomAddressQueryV0.6");
            supportNative = true;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            // The error is only printed; this flag is the sole record that loading failed.
            supportNative = false;
        }
    }

    /**
     * Check this before calling any native method here: if the library did not load, each call
     * throws UnsatisfiedLinkError.
     */
    public static boolean isNativeSupport() {
        return supportNative;
    }

    /**
     * 关闭离线地址搜索数据库
     *
     * @param dbHandle 离线查找标识
     * @return 是否关闭成功
     */
    public native static int closeSearchDB(Integer dbHandle);

    /**
     * 消除一次离线查询实例
     *
     * @param dbHandle   离线查找标识
     * @param QueryIndex 此次查询标识
     */
    public native static int destroyQueryHandle(Integer dbHandle,
                                                Integer QueryIndex);

    /**
     * 离线依据地址名和行政区域码查询
     *
     * @param dbHandle        离线查找标识
     * @param addressStr      查询名字
     * @param pac             行政区域码
     * @param minLat          最小纬度
     * @param minLon          最小经度
     * @param maxLat          最大纬度
     * @param maxLon          最大经度
     * @param page            查询页
     * @param pageSize        查询页大小
     * @param geoSearchReqest 此次查询标识
     * @return 是否查询成功
     */
    public native static int geoSearch(Integer dbHandle, String addressStr,
                                       int pac, double minLat, double minLon, double maxLat, double maxLon,
                                       int page, int pageSize, Integer geoSearchReqest);

    /**
     * 获取离线查询结果
     *
     * @param dbHandle 离线查找标识
     * @param index    查询结果索引
     * @return 查询结果
     */
    public native static String getDetail(Integer dbHandle, Integer index,
                                          int pac);

    /**
     * 获取库类型
     *
     * @param dbHandle 离线查找标识
     * @return 库类型
     */
    public native static int getLibType(Integer dbHandle);

    /**
     * 获取搜索结果条目排序
     *
     * @param dbHandle 查询标识
     * @return 搜索结果条目排序
     */
    public native static int[] getQueryResult(Integer dbHandle);

    /**
     * 获取状态
     *
     * @param dbHandle 查询标识
     * @return 搜索状态
     */
    public native static int getSearchStatus(Integer dbHandle);

    /**
     * 获取二级拼接关键字
     *
     * @param dbHandle 查询标识
     * @return 二级拼接关键字
     */
    public native static String getSecondQueryKey(Integer dbHandle);

    /**
     * 获取区域搜索代码
     *
     * @param dbHandle 查询标识
     * @return 区域搜索代码
     */
    public native static int[] getStatSearchCode(Integer dbHandle);

    /**
     * 获取区域个数统计
     *
     * @param dbHandle 查询标识
     * @return 区域个数统计
     */
    public native static int getStatSearchCount(Integer dbHandle);

    /**
     * 获取分区统计
     *
     * @param dbHandle 查询标识
     * @return 分区总和
     */
    public native static int[] getStatSearchRegionCount(Integer dbHandle);

    /**
     * 是否需要二级查询
     *
     * @param dbHandle 查询标识
     */
    public native static boolean isNeedSecondQuery(Integer dbHandle);

    /**
     * 离线依据关键字查找
     *
     * @param dbHandle    查询标识
     * @param keyword     关键字
     * @param pac         行政区域码
     * @param QueryHandle 查询标识
     */
    public native static int onKeywordSearch(Integer dbHandle, String keyword,
                                             int pac, Integer QueryHandle);

    /**
     * 完全匹配当前地址名
     *
     * @param dbHandle   查询标识
     * @param addressStr 地址名
     * @return 匹配结果
     */
    public native static String onMatchBaseAddressName(Integer dbHandle,
                                                       String addressStr);

    /**
     * 打开离线数据库
     *
     * @param libPath 数据文件目录
     * @param libName 数据文件列表
     * @param dbIndex 所打开的索引文件标识
     * @return 是否成功打开
     */
    public native static int openSearchDB(String libPath, String libName,
                                          Integer dbIndex);
}
