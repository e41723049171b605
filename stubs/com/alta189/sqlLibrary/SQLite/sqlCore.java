// Replaces alta189's SQLite helper (sqlLibrary), which no registry here serves: the members Poll calls,
// handing their work to sqlite-jdbc. Errors are logged to the given Logger with the given prefix.
package com.alta189.sqlLibrary.SQLite;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Logger;

public class sqlCore {
  private final Logger log;
  private final String prefix;
  private final File dbFile;
  private Connection connection;

  public sqlCore(final Logger log, final String prefix, final String dbName, final String folder) {
    this.log = log;
    this.prefix = prefix;
    this.dbFile = new File(folder, dbName + ".db");
  }

  // Opens folder/dbName.db, which SQLite creates when it is not there.
  public void initialize() {
    try {
      this.connection = DriverManager.getConnection("jdbc:sqlite:" + this.dbFile.getPath());
    } catch (SQLException e) {
      this.error(e);
    }
  }

  public boolean checkTable(final String table) {
    try (ResultSet tables = this.connection.getMetaData().getTables(null, null, table, null)) {
      return tables.next();
    } catch (SQLException e) {
      this.error(e);
      return false;
    }
  }

  public void createTable(final String query) {
    this.execute(query);
  }

  public void insertQuery(final String query) {
    this.execute(query);
  }

  public void updateQuery(final String query) {
    this.execute(query);
  }

  public void deleteQuery(final String query) {
    this.execute(query);
  }

  // The statement's ResultSet as the driver hands it on (its first row readable before next()); null after an error.
  public ResultSet sqlQuery(final String query) {
    try {
      return this.connection.createStatement().executeQuery(query);
    } catch (SQLException e) {
      this.error(e);
      return null;
    }
  }

  public void close() {
    try {
      this.connection.close();
    } catch (SQLException e) {
      this.error(e);
    }
  }

  private void execute(final String query) {
    try (Statement statement = this.connection.createStatement()) {
      statement.executeUpdate(query);
    } catch (SQLException e) {
      this.error(e);
    }
  }

  private void error(final SQLException e) {
    this.log.severe(this.prefix + e.getMessage());
  }
}
