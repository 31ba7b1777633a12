package com.veldavel.common.vfs;

/**
 * IVFSPackage管理器.
 */
public interface IVFSPackageManager {


    /**
     * 获取IVFSPackage，直接打开指定目录下的VFS文件
     *
     * @param dir  VFS文件所在目录路径。
     * @param name VFS文件名称。
     * @return 返回 IVFSPackage对象。
     */
    IVFSPackage getVFSPackage(String dir, String name);

    /**
     * 获取IVFSPackage
     *
     * @param dir     VFS文件所在目录路径。
     * @param name    VFS文件名称。
     * @param type    1 表示打开 mapdatabase/mapproduct_tile/下的底图数据
     *                2 表示打开 mapdatabase/mapproduct_meta/map_twin目录下的数据
     *                3 表示打开 mapdatabase/mapproduct_meta/map_group目录下的数据
     *                4 表示打开 mapdatabase/mapproduct_meta/atlas目录下的数据
     * @param subType 底图子类型
     *                1、2 表示打开 mapdatabase/mapproduct_tile/thematicmap目录下的数据
     *                3 表示打开 mapdatabase/mapproduct_tile/basemap目录下的数据
     * @return 返回 IVFSPackage对象。
     */
    IVFSPackage getVFSPackage(String dir, String name, int type, int subType);

    /**
     * 获取IVFSPackage,打开mapbox下的离线数据
     *
     * @param dir     VFS文件所在目录路径。
     * @param name    VFS文件名称。
     * @param type    产品类型（当前未使用）。
     * @param subType 底图子类型（当前未使用）。
     * @return 返回 IVFSPackage对象。
     */
    IVFSPackage getMapboxVFSPackage(String dir, String name, int type, int subType);

    /**
     * 关闭指定的VFS文件
     *
     * @param name VFS文件的缓存键。
     */
    void close(String name);

    /**
     * 清空所有已经缓存的IVFSPackage。
     */
    void closeAll();

}
