package com.raizlabs.android.dbflow.config;

import com.daltelor.wrggk.db.AppDatabase;
import com.daltelor.wrggk.db.VideoHistoryModel_Table;

/**
 * This is generated code. Please do not modify
 * (in place of DBFlow's processor output: database AppDatabase with table VideoHistoryModel).
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
  public GeneratedDatabaseHolder() {
    addModelAdapter(new VideoHistoryModel_Table(new DatabaseDefinition(AppDatabase.NAME)));
  }
}
