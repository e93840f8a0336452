/*
 * LitePal-mapped paper row keyed by paperId; for a newly built paper itemList is an empty list
 * rather than null.
 */
package com.daltelor.wrggk.exam;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的试卷（LitePal 表），itemList 是它的试题。
 */
public class ExamPaper extends DataSupport {
    private String paperId;
    private List<ExamItem> itemList = new ArrayList<>();

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public List<ExamItem> getItemList() {
        return itemList;
    }
}
