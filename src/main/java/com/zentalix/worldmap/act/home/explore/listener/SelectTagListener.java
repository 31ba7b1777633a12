/*
 * Callback that delivers one chosen TagBean.ContentBean entry.
 */
package com.zentalix.worldmap.act.home.explore.listener;

import com.zentalix.worldmap.act.home.explore.bean.TagBean;

public interface SelectTagListener {
    public void seleteTag(TagBean.ContentBean contentBean);
}
