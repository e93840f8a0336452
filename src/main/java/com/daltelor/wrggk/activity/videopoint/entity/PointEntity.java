/*
 * Holds a time and a type, plus an exam entity and a knowledge-point entity.
 */
package com.daltelor.wrggk.activity.videopoint.entity;

public class PointEntity {

    /**
     * Constants for the type field.
     */
    public static final int EXAM = 1;
    public static final int KNOW = 2;

    public long time;
    public int type;

    public PointExamEntity pointExamEntity;
    public PointKnowEntity pointKnowEntity;
}
