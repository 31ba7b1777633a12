package com.veldavel.app.model.thememap;

import com.veldavel.app.model.thememap.beans.ThemeOnlineObject;

import java.util.List;

/**
 * 在线专题列表加载监听器
 */
public interface ThemeListOnlineLoadListener {

    /** 加载之前 */
    void preLoad();

    /** 加载完之后 */
    void postLoad(List<ThemeOnlineObject> result);

    /** 加载完之后下一页的数据 */
    void postLoadForNext(List<ThemeOnlineObject> result);

    /**
     * 结束
     */
    void end();
}
