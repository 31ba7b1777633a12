package com.veldavel.app.model.thememap;

import com.veldavel.app.model.thememap.beans.ThemeOfflineObject;

import java.util.List;

/**
 * 离线专题列表加载监听器
 */
public interface ThemeListOfflineLoadListener {

    /** 加载之前 */
    void preLoad();

    /** 加载完之后 */
    void postLoad(List<ThemeOfflineObject> result);

    /** 加载完之后下一页的数据 */
    void postLoadForNext(List<ThemeOfflineObject> result);

}
