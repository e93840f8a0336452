/*
 * LitePal-mapped row for one question of a locally saved paper; each field becomes a column, and
 * the user's answer and difficulty mark are written here while the paper is in progress.
 */
package com.daltelor.wrggk.exam;

import org.litepal.crud.DataSupport;

/**
 * 本地保存的一道试题（LitePal 表），用户答案和难点标记在交卷前都存在这里。
 */
public class ExamItem extends DataSupport {
    /**
     * itemId and paperId are used as column names in ExamDao's where clauses, so renaming either
     * field breaks those queries.
     */
    private String itemId;//试题ID
    private String paperId;
    private String itemContent;//试题的原始 JSON
    private String itemType;//"0" 简答
    private String itemUserAnswer;
    private String itemDifficultLevel;//"1" 难点 "0" 非难点

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getItemContent() {
        return itemContent;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemUserAnswer() {
        return itemUserAnswer;
    }

    public void setItemUserAnswer(String itemUserAnswer) {
        this.itemUserAnswer = itemUserAnswer;
    }

    public String getItemDifficultLevel() {
        return itemDifficultLevel;
    }

    public void setItemDifficultLevel(String itemDifficultLevel) {
        this.itemDifficultLevel = itemDifficultLevel;
    }
}
