/*
 * Creates and maintains the app's local SQLite database through SQLiteOpenHelper and wraps queries
 * on it. When the database file is first opened, onCreate builds eight tables and seeds two
 * settings rows. When an older stored version is found, onUpgrade drops all eight tables and
 * rebuilds them. findList runs a query on a database handle the caller supplies, and returns null
 * instead of throwing when the query fails with SQLException.
 */
package com.daltelor.wrggk.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 类描述：数据库
 *
 */
public class SqlDbHelper extends SQLiteOpenHelper {
	//数据库
	public static final String DATABASE_NAME = "zjzykDb.db";
	
	//数据库版本
	private static final int VERSION = 2;
	
	/**
	 * The null factory selects the default cursor. VERSION 2 against an installed database at
	 * version 1 makes the helper call onUpgrade.
	 */
	public SqlDbHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
	}

	/**
	 * 功能：首次创建调用
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		//讲义信息表
		String table_1 = "CREATE TABLE COMM_LECTURE_INFO (L_ID VARCHAR PRIMARY KEY"+
		", L_NAME varchar,L_KEY varchar, L_DESC VARCHAR,L_UNIT varchar"+
		",CATALOG_ID varchar,L_IMG varchar,L_DOWN_IMG varchar,L_PLAY_URL varchar"+
		",L_POINT integer,CREATE_DATE DATETIME,IS_RECOMMEND VARCHAR,L_LENGTH VARCHAR,L_PARENT VARCHAR)";
		Log.i("exce:", table_1);
		db.execSQL(table_1);
		
		//字典表
		String table_2 = "CREATE TABLE COMM_SYS_DICT (DICT_ID VARCHAR PRIMARY KEY "+
		", DICT_NAME varchar,DICT_PARENT varchar,CREATE_DATE DATETIME);";
		db.execSQL(table_2);
		
		//观看历史表
		String table_3 = "CREATE TABLE PAD_HISTORY_INFO (L_ID VARCHAR,L_NAME VARCHAR,L_POINT VARCHAR"+
		",L_IMG VARCHAR,L_TEACHER VARCHAR,L_CATALOG VARCHAR,L_LENGTH VARCHAR, CREATE_DATE DATETIME);";
		// PAD_HISTORY_INFO and every table after it declare no primary key, so inserting the same
		// id twice stores two rows.
		db.execSQL(table_3);
		
		//搜索历史表
		String table_4 = "CREATE TABLE SEARCH_HISTORY_INFO (K_ID VARCHAR,K_NAME VARCHAR,K_COUNT integer);";
		db.execSQL(table_4);
		
		//系统设置表
		String table_5 = "CREATE TABLE SYS_SETTING_INFO (SYS_ID VARCHAR,SYS_INDEX VARCHAR,UPDATE_DATE DATETIME)";
		db.execSQL(table_5);
		
		//下载信息表
		String table_6 = "CREATE TABLE SYS_DOWNLOAD_INFO (DOWNLOAD_ID VARCHAR,DOWNLOAD_TYPE VARCHAR"+
		",DOWNLOAD_NAME VARCHAR,DOWNLOAD_URL VARCHAR,DOWNLOAD_STATUS integer,CREATE_DATE DATETIME)";
		db.execSQL(table_6);
		
		//用户答题表
		String table_7 = "CREATE TABLE USER_QUESTION_INFO (QUESTION_ID VARCHAR,PAPER_ID VARCHAR"+
		",QUESTION_ANSWER VARCHAR,DIFFICULT_LEVEL INT,IS_FINISH INT)";
		db.execSQL(table_7);
		
		String table_8 ="CREATE TABLE VIDEO_PLAY_INFO (V_ID VARCHAR,V_NAME VARCHAR,V_TIME integer);";
		db.execSQL(table_8);
		
		//初始化系统默认设置信息
		db.execSQL("INSERT INTO SYS_SETTING_INFO VALUES('UPDATE_INDEX_COURSE','0','2013-08-08 00:00:00')");
		// Both seeded settings rows hold index '0'. Because onUpgrade ends by calling onCreate, an
		// upgrade also resets them to these defaults.
		db.execSQL(" INSERT INTO SYS_SETTING_INFO VALUES('ALREADY_READ_HELP','0','2013-08-08 00:00:00')");
	}

	/**
	 * oldVersion and newVersion are ignored. Any upgrade drops every table and recreates it, so
	 * all stored rows are discarded.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//删除所有表后重新创建
		db.execSQL("drop table if exists COMM_LECTURE_INFO");
		db.execSQL("drop table if exists COMM_SYS_DICT");
		db.execSQL("drop table if exists PAD_HISTORY_INFO");
		db.execSQL("drop table if exists SEARCH_HISTORY_INFO");
		db.execSQL("drop table if exists SYS_SETTING_INFO");
		db.execSQL("drop table if exists SYS_DOWNLOAD_INFO");
		db.execSQL("drop table if exists USER_QUESTION_INFO");
		db.execSQL("drop table if exists VIDEO_PLAY_INFO");
		// onCreate must run after the drops, because its CREATE TABLE statements lack IF NOT
		// EXISTS and would fail on tables that still exist.
		onCreate(db);
	}
	
	/**
	 * 功能：查询
	 * @param db 数据库
	 * @param table 表名
	 * @param columns 字段
	 * @param selection 条件
	 * @param selectionArgs 条件值
	 * @param groupBy 分组
	 * @param having 分组条件
	 * @param orderBy 排序
	 * @return 游标，查询出错时为null
	 */
	public Cursor findList(SQLiteDatabase db,String table, String[] columns, 
			String selection, String[] selectionArgs, 
			String groupBy, String having, String orderBy) {
		// c stays null if the query throws SQLException, so callers must check for null before
		// reading it.
		Cursor c = null;
		try {
			
			try {
				// selectionArgs replace the ? placeholders in selection in order. A null selection
				// returns every row of the table.
				c = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
			} catch (SQLException ex) {
				Log.v("Get findList:", "findList->findList.SQLException");
			}
		} catch (Throwable ex) {
			// Any Throwable other than SQLException is rethrown unchanged, so only SQLException is
			// turned into a null result.
			throw ex;
		}
		return c;
	}
	
}
