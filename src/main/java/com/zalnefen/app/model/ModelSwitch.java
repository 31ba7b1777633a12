/*
 * Binds views to a model id and reapplies their visibility whenever refresh is called.
 */
package com.zalnefen.app.model;

import android.view.View;

/**
 * 每个继承view的模块开关，接口模式。 监视状态位===>ModelManager.getModelInfo(tag)
 */
public interface ModelSwitch {
    public void bundlingModel(String modelId, View... views);
    public void refresh();
}
