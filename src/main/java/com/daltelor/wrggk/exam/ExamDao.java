/*
 * Static LitePal helpers that find, update and delete the locally stored exam rows, matching a
 * question by both itemId and paperId so the same question in two papers stays separate.
 */
package com.daltelor.wrggk.exam;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 本地试卷的读写：答题和难点标记随时写入，交卷成功后整张试卷删除。
 */
public class ExamDao {
    private static final String ITEM_WHERE = "itemId = ? and paperId = ?";

    public static List<ExamItem> getExamItemList(String questionId, String paperId) {
        return DataSupport.where(ITEM_WHERE, questionId, paperId).find(ExamItem.class);
    }

    /**
     * Each update goes through a fresh ExamItem with one field set, and LitePal's updateAll writes
     * only that field, so the other columns of the matched rows stay as they were.
     */
    public static void updateExamItemDifficultLevel(String questionId, String paperId, String level) {
        ExamItem item = new ExamItem();
        item.setItemDifficultLevel(level);
        item.updateAll(ITEM_WHERE, questionId, paperId);
    }

    public static void updateExamItemUserAnswer(String questionId, String paperId, String answer) {
        ExamItem item = new ExamItem();
        item.setItemUserAnswer(answer);
        item.updateAll(ITEM_WHERE, questionId, paperId);
    }

    public static void deleteExamPaper(String paperId) {
        DataSupport.deleteAll(ExamItem.class, "paperId = ?", paperId);
        DataSupport.deleteAll(ExamPaper.class, "paperId = ?", paperId);
    }
}
