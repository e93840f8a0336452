/*
 * Holds a zhangID, a name and a list of DiscussSortResInfo items, each with its own zhangID, name
 * and id. DiscussSortBean wraps either level as a row.
 */
package com.daltelor.wrggk.entity;

import java.util.List;

public class DiscussSortZhangInfo {
    private String zhangID;
    private String zhangname;//章的名字

    /**
     * Null until setZYlist runs, so callers must check before iterating.
     */
    private List<DiscussSortResInfo> ZYlist;

    public static class DiscussSortResInfo {
        /**
         * Each item keeps its own zhangID, set separately from the outer one, and nothing here
         * checks that the two match.
         */
        private String zhangID;
        private String resname;
        private String resID;

        public String getZhangID() {
            return zhangID;
        }

        public void setZhangID(String zhangID) {
            this.zhangID = zhangID;
        }

        public String getResname() {
            return resname;
        }

        public void setResname(String resname) {
            this.resname = resname;
        }

        public String getResID() {
            return resID;
        }

        public void setResID(String resID) {
            this.resID = resID;
        }
    }

    public String getZhangID() {
        return zhangID;
    }

    public void setZhangID(String zhangID) {
        this.zhangID = zhangID;
    }

    public String getZhangname() {
        return zhangname;
    }

    public void setZhangname(String zhangname) {
        this.zhangname = zhangname;
    }

    public List<DiscussSortResInfo> getZYlist() {
        return ZYlist;
    }

    public void setZYlist(List<DiscussSortResInfo> ZYlist) {
        this.ZYlist = ZYlist;
    }
}
