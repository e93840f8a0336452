/*
 * Holds a database name and a version number as public constants.
 */
package com.daltelor.wrggk.db;

public class AppDatabase {

    public static final String NAME = "AppDatabase";
    public static final int VERSION = 1;

}
