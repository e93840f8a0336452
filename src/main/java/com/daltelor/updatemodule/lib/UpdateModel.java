package com.daltelor.updatemodule.lib;

/**
 * 服务器上最新版本的信息，字段名与返回的 JSON 相同。
 */
public class UpdateModel {
    public String versionName;
    public String news;//更新说明
    public String downloadUrl;
}
