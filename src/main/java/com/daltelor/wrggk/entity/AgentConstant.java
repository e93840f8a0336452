/*
 * Declares one shared String constant, DOWNLOADTASK_TABLE, for download tasks.
 */
package com.daltelor.wrggk.entity;

public interface AgentConstant {
    String DOWNLOADTASK_TABLE = "downloadtask";//下载任务标识
}
