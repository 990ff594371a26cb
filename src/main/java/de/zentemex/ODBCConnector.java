/*
 * Opens JDBC connections through the JDBC-ODBC bridge driver. The URL holds only the database
 * argument as the ODBC data source name, so host is stored but does not change the URL.
 * getConnection returns a new connection, or null after sending the error to the file from
 * setLogFile or to standard output.
 */
package de.zentemex;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;

/**
 * ODBC Connector
 *
 */

public class ODBCConnector {
private String host;
private String database;
private String user;
private String password;
private String url;
private final String DB_DRIVER = "sun.jdbc.odbc.JdbcOdbcDriver";
private String LogFile = null;

public ODBCConnector(String host, String database, String user, String password)
{
 this.host = host;
 this.database = database;
 this.user = user;
 this.password = password;
 this.url = "jdbc:odbc:" + this.database;
}



public Connection getConnection() {
 Connection db = null;
 try {
  //new DB Driver instance
  Driver drv = (Driver) Class.forName(DB_DRIVER).newInstance();
  db = DriverManager.getConnection(url, user, password);
 } catch (Exception e) {
  if (LogFile != null) {
   LogFile l = new LogFile ();
   l.writeLogFile(LogFile, e.toString());
  }
  else {
    System.out.println(e);
  }
 }
 return (db);
}

/**
   * LogFile Set Value
   * @param file the needed filename of the newfile
   */

  public void setLogFile(String file) {
      this.LogFile = file;
  }


}
