package com.veldavel.common.vfs;

import android.graphics.Bitmap;

/**
 * 离线地图VFS打包组件.
 *
 */
public interface IVFSPackage {
    /**
     * 判断当前打包组件是否已经打开.
     *
     * @return 返回是否已经打开的标志。
     */
    boolean isOpened();

    /**
     * 关闭打包组件，必须调用该方法关闭打包组件，否则可能造成底层资源的泄漏。
     *
     * @return 返回关闭操作是否成功。
     */
    boolean close();

    /**
     * 获得地图元文件的根节点id, 如果为负数表示无效.
     */
    int getMetadataRoot();

    /**
     * 获得nodeId中指定key的字符串值
     *
     * @param nodeId 节点id
     * @param key    Key值
     * @return 节点中指定key的字符串值
     */
    String getMetadataString(int nodeId, String key);

    /**
     * 获得nodeId中指定key的整数值
     *
     * @param nodeId 节点id
     * @param key    Key值
     * @return 节点中指定key的整型值
     */
    int getMetadataInt(int nodeId, String key);

    /**
     * 如果指定key值为数组，则获得数组节点的id
     *
     * @param nodeId 节点id
     * @param key    Key值
     * @return 节点的id
     */
    int getMetadataArray(int nodeId, String key, Integer index);

    /**
     * 如果数组nodeId中元素值为对象，则获得指定索引值index的对象的节点id
     */
    int getMetadataArrayItem(int nodeId, int index);

    /**
     * 获得当前打包组件的元文件Json字符串。
     *
     * @return 返回元文件的Json字符串。
     */
    String getMetadata();

    /**
     * 获得离线地图的某张图片文件的二进制数据。
     *
     * @param name 图片文件的名称。
     * @return 图片文件的二进制数据。
     * @see #getBitmapFile(String)
     */
    byte[] getFile(String name);

    /**
     * 获得制定名称的图片文件的压缩图像对象，目前默认的压缩比例是8。
     *
     * @param name 图片文件的名称。
     * @return 返回缩放后的位图对象。
     * @see #getFile(String)
     */
    Bitmap getBitmapFile(String name);

    /**
     * 获得当前打包组件的元文件信息。
     *
     * @return 返回地图元文件的Json字符串。
     */
    String getMapMetadata();

    /**
     * 获得地图贴图的最小缩略图对象。
     *
     * @return 获得地图贴图的最小缩略图对象。
     */
    Bitmap getMapThumbMin();

    /**
     * 获得地图贴图的最大缩略图对象。
     *
     * @return 获得地图贴图的最大缩略图对象。
     */
    Bitmap getMapThumbMax();

    /**
     * 获得地图贴图的微缩略图对象。
     *
     * @return 获得地图贴图的微缩略图对象。
     */
    Bitmap getMapThumbMicro();

    /**
     * 获得制定地图的大小适中的缩略图。
     *
     * @return 返回缩放生成的地图缩略图对象。
     */
    Bitmap getMapThumbFit();

    /**
     * 获得当前打包组件的指定描述信息的二进制数据。
     *
     * @param index 描述项的索引。
     * @return 描述项的二进制数据。
     * @see #getMapDescCount()
     */
    byte[] getMapDesc(int index);

    /**
     * 获得当前打包组件的描述项的数量。
     *
     * @return 返回当前打包组件的描述项的数量。
     */
    int getMapDescCount();

    /**
     * 获得当前打包组件的指定图例信息的二进制数据。
     *
     * @param index 图例项的索引。
     * @return 图例项的二进制数据。
     * @see #getMapLegendCount()
     */
    byte[] getMapLegend(int index);

    /**
     * 获得当前打包组件的图例项的数量。
     *
     * @return 返回当前打包组件的图例项的数量。
     */
    int getMapLegendCount();

    /**
     * 获得离线地图中的指定切片图片位图对象，目前默认的缩放比例是8。
     *
     * @param x    切片的列索引。
     * @param y    切片的行索引。
     * @param z    切片的可视级。
     * @param flag 传给底层读取接口的标志。
     * @return 返回指定切片的图片的位图对象。
     * @see #getTileData(int, int, int, boolean)
     */
    Bitmap getTile(int x, int y, int z, boolean flag);

    /**
     * 获得离线地图中的指定切片的二进制数据。
     *
     * @param x    切片的列索引。
     * @param y    切片的行索引。
     * @param z    切片的可视级。
     * @param flag 传给底层读取接口的标志。
     * @return 返回切片的二进制数据。
     * @see #getTile(int, int, int, boolean)
     */
    byte[] getTileData(int x, int y, int z, boolean flag);

    /**
     * 检测指定的切片在其所在的层级中是否在地图的边界上。
     *
     * @param x 切片的列索引。
     * @param y 切片的行索引。
     * @param z 切片的可视级。
     * @return 返回检测结果，true 在边界上，false 不在边界上。
     */
    boolean checkTileEdge(int x, int y, int z);

    /**
     * 加载产品信息 包括以下信息
     * 1. 产品类型 ：mProductTypes
     * 2. 产品的GUID字符串： mProductGuids
     * 3. 产品的缩略图（大小适中）的唯一标识：mProductThumbFitId
     * 4. 产品的缩略图（最大）的唯一标识：mProductThumbMaxId
     * 5. 产品的缩略图（最小）的唯一标识：mProductThumbMinId
     * 6. 产品的缩略图（微）的唯一标识：mProductThumbMicroId
     */
    void loadProductInfo();

    /**
     * 获取离线产品类型
     *
     * @return 离线产品类型数组
     */
    int[] getmProductTypes();

    /**
     * 获取离线产品GUID
     *
     * @return 离线产品GUID数组
     */
    String[] getmProductGuids();

    /**
     * 获取离线产品大小适中的缩略图唯一id
     *
     * @return 离线产品大小适中部分的缩略图唯一id
     */
    String[] getmProductThumbFitId();

    /**
     * 获取离线产品完整缩略图唯一id
     *
     * @return 离线产品完整缩略图的唯一id
     */
    String[] getmProductThumbMaxId();

    /**
     * 获取离线产品最小缩略图唯一id
     *
     * @return 离线产品最小缩略图的唯一id
     */
    String[] getmProductThumbMinId();

    /**
     * 获取离线产品微缩略图的唯一id
     *
     * @return 离线产品微缩略图的唯一id
     */
    String[] getmProductThumbMicroId();


}
