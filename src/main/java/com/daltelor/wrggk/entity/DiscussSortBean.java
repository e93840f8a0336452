/*
 * Wraps one row that carries either a DiscussSortZhangInfo or a DiscussSortResInfo, depending on
 * which constructor was used; the other payload stays null.
 */
package com.daltelor.wrggk.entity;

public class DiscussSortBean {
    /**
     * No constants define the values here. showType is stored as given and is not checked against
     * which payload was set, so a setter call can make the two disagree.
     */
    private int showType;
    private DiscussSortZhangInfo zhangInfo;
    private DiscussSortZhangInfo.DiscussSortResInfo resInfo;

    public DiscussSortBean(int showType, DiscussSortZhangInfo zhangInfo) {
        this.showType = showType;
        this.zhangInfo = zhangInfo;
    }
    public DiscussSortBean(int showType, DiscussSortZhangInfo.DiscussSortResInfo resInfo) {
        this.showType = showType;
        this.resInfo = resInfo;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public DiscussSortZhangInfo getZhangInfo() {
        return zhangInfo;
    }

    public void setZhangInfo(DiscussSortZhangInfo zhangInfo) {
        this.zhangInfo = zhangInfo;
    }

    public DiscussSortZhangInfo.DiscussSortResInfo getResInfo() {
        return resInfo;
    }

    public void setResInfo(DiscussSortZhangInfo.DiscussSortResInfo resInfo) {
        this.resInfo = resInfo;
    }
}
