package com.daltelor.updatemodule.lib.ui;

import com.daltelor.updatemodule.lib.UpdateModel;

/**
 * Callbacks for the three outcomes of a version check.
 */
public interface IUpdateUI {
    /**
     * 更新UI
     * @param updateModel 有更新
     */
    void showHaveUpdate(UpdateModel updateModel);

    /**
     * 检测更新失败
     */
    void showCheckVersionFail();

    /**
     * 无更新
     * @param updateModel 显示更新时间/当前最高版本
     */
    void showNoUpdate(UpdateModel updateModel);
}
