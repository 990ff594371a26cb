/*
 * Opens and closes JDBC connections to MySQL through the driver class in DB_DRIVER. The
 * constructor fixes the URL. getConnection returns a new connection or null, writing the failure
 * to the file from setLogFile, or to standard output when no file is set. freeConnection closes a
 * non-null connection and prints any close error.
 */
package de.zentemex;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;

/**
 * MY Sql Connector Class for MYSQL
 *
 */

public class MySqlConnector {
private String host;
private String database;
private String user;
private String password;
private String url;
private final String DB_DRIVER = "org.gjt.mm.mysql.Driver";
private String LogFile = null;



public MySqlConnector(String host, String database, String user, String password)
{
 this.host = host;
 this.database = database;
 this.user = user;
 this.password = password;
 // The port is always 3306; only host and database vary.
 this.url = "jdbc:mysql://" + this.host + ":3306/" + this.database;
}

public void freeConnection(Connection db)
{
  try {
  if (db != null) {
    db.close();
    db = null;
  }
 }
 catch (Exception e) {
  System.out.println(e);
 }
}

public Connection getConnection() {
 Connection db = null;
 db = null;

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
