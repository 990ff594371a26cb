/*
 * Opens and closes JDBC connections to SQL Server through the jTDS driver. The constructor builds
 * the URL once from host, port and database. getConnection loads the driver and returns a new
 * connection, or null after writing the failure to the file set by setLogFile, or to standard
 * output when no file is set. freeConnection closes a non-null connection and prints any close
 * error.
 */
package de.zentemex;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;

/**
 * Connector Class for MS SQL Server (jTDS)
 *
 */

public class MSSQLConnector {
private String host;
private String database;
private String user;
private String password;
private String url;
private String port;
private final String DB_DRIVER = "net.sourceforge.jtds.jdbc.Driver";
private String LogFile = null;


public MSSQLConnector(String host, String database, String porti, String user, String password)
{
 this.host = host;
 this.database = database;
 this.user = user;
 this.password = password;
 this.port = porti;
 this.url = "jdbc:jtds:sqlserver://" + this.host + ":"+port+"/" + this.database;
 System.out.println(url);
 System.out.println("USER="+user);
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
    System.out.println("FEHLER=" + e);
  }
 }
 // Callers must check for null, because every failure path leaves db unset.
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
