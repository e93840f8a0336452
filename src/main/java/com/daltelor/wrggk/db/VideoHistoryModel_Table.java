/*
 * DBFlow ModelAdapter that maps VideoHistoryModel to a table with a TEXT videoUrl primary key and
 * an INTEGER progress column. It supplies the SQL for create, insert, update and delete, and binds
 * model fields into those statements by position. loadFromCursor copies a row back into a model.
 * The key videoUrl drives update, delete and exists through getPrimaryConditionClause.
 */
package com.daltelor.wrggk.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * This is generated code. Please do not modify
 */
public final class VideoHistoryModel_Table extends ModelAdapter<VideoHistoryModel> {
  /**
   * Primary Key
   */
  public static final Property<String> videoUrl = new Property<String>(VideoHistoryModel.class, "videoUrl");

  public static final Property<Long> progress = new Property<Long>(VideoHistoryModel.class, "progress");

  /**
   * This array lists the columns in the same order as the insert statement's column list.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{videoUrl,progress};

  public VideoHistoryModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<VideoHistoryModel> getModelClass() {
    return VideoHistoryModel.class;
  }

  @Override
  public final VideoHistoryModel newInstance() {
    return new VideoHistoryModel();
  }

  @Override
  public final Property getProperty(String name) {
    String quoted = QueryBuilder.quoteIfNeeded(name);
    // Names are compared in their backtick-quoted form, which is why every case label carries
    // backticks. Any name that is not one of the two columns throws.
    switch (quoted) {
      case "`videoUrl`": {
        return videoUrl;
      }
      case "`progress`": {
        return progress;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, VideoHistoryModel model) {
    values.put("`videoUrl`", model.videoUrl);
    values.put("`progress`", model.progress);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, VideoHistoryModel model,
      int start) {
    // Positions are offset by start so these values can follow other bound arguments. With start
    // 0, videoUrl binds to 1 and progress to 2, matching the two ? of the insert query.
    statement.bindStringOrNull(start + 1, model.videoUrl);
    statement.bindLong(start + 2, model.progress);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, VideoHistoryModel model) {
    statement.bindStringOrNull(1, model.videoUrl);
    statement.bindLong(2, model.progress);
    // Indexes 1 and 2 fill the SET clause and index 3 fills WHERE. The match uses the model's
    // current videoUrl, so a row stored under a different URL is left untouched.
    statement.bindStringOrNull(3, model.videoUrl);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, VideoHistoryModel model) {
    // Fills the single ? of the delete query with the primary key.
    statement.bindStringOrNull(1, model.videoUrl);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, VideoHistoryModel model) {
    // The OrDefault readers return a default value (null for the string, 0 for the long) when the
    // column is absent or null, instead of throwing.
    model.videoUrl = cursor.getStringOrDefault("videoUrl");
    model.progress = cursor.getLongOrDefault("progress");
  }

  @Override
  public final boolean exists(VideoHistoryModel model, DatabaseWrapper wrapper) {
    // Counts the rows that match the primary-key clause. hasData is true when at least one row
    // matches.
    return SQLite.selectCountOf().from(VideoHistoryModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(VideoHistoryModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(videoUrl.eq(model.videoUrl));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Its two placeholders are filled by bindToInsertStatement.
    return "INSERT INTO `VideoHistoryModel`(`videoUrl`,`progress`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this creation statement run against an existing table without failing.
    return "CREATE TABLE IF NOT EXISTS `VideoHistoryModel`(`videoUrl` TEXT, `progress` INTEGER, PRIMARY KEY(`videoUrl`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `VideoHistoryModel` WHERE `videoUrl`=?";
  }

  @Override
  public final String getTableName() {
    // The table name is returned already wrapped in backticks, so it can be placed directly into
    // SQL.
    return "`VideoHistoryModel`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `VideoHistoryModel` SET `videoUrl`=?,`progress`=? WHERE `videoUrl`=?";
  }
}
