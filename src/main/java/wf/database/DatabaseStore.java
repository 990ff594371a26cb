package wf.database;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.Properties;

import de.zentemex.MySqlConnector;

import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;

/**
 * Stores a day file in the SQL database named in WEB-INF/database.properties (host, database,
 * user, password; the tables are in WEB-INF/database.sql): each record into messwerte, each of its
 * modules into modulwerte, under the day from the file's head and the second of the day. The
 * day's rows are replaced in one transaction, so storing a day again leaves no doubles. Errors
 * are printed.
 */
public class DatabaseStore {

	public DatabaseStore(BinReader unloaded, String realPathSlash) {
		MySqlConnector con = null;
		Connection db = null;
		try {
			unloaded.loadAll();
			BinEntry[] e = unloaded.getEntries();
			if (e == null) {
				return;
			}
			java.sql.Date tag = new java.sql.Date(new SimpleDateFormat("dd.MM.yyyy").parse(unloaded.getHead().getDatum()).getTime());
			Properties p = new Properties();
			FileInputStream fi = new FileInputStream(realPathSlash + "WEB-INF/database.properties");
			p.load(fi);
			fi.close();
			con = new MySqlConnector(p.getProperty("host"), p.getProperty("database"), p.getProperty("user"), p.getProperty("password"));
			db = con.getConnection();
			if (db == null) {
				return;
			}
			db.setAutoCommit(false);
			PreparedStatement ps = db.prepareStatement("DELETE FROM messwerte WHERE datum=?");
			ps.setDate(1, tag);
			ps.executeUpdate();
			ps = db.prepareStatement("DELETE FROM modulwerte WHERE datum=?");
			ps.setDate(1, tag);
			ps.executeUpdate();
			ps = db.prepareStatement("INSERT INTO messwerte (datum,zeit,verbrauch,din,dout,ae1,ae2,ae3,ae4) VALUES (?,?,?,?,?,?,?,?,?)");
			PreparedStatement pm = db.prepareStatement("INSERT INTO modulwerte (datum,zeit,nummer,status,ae1,ae2) VALUES (?,?,?,?,?,?)");
			for (int i = 0; i < e.length; i++) {
				ps.setDate(1, tag);
				ps.setLong(2, e[i].getTime());
				ps.setDouble(3, e[i].getVerbrauchsZahl());
				ps.setInt(4, Integer.parseInt(e[i].getDINS(), 16));
				ps.setInt(5, Integer.parseInt(e[i].getDOUTS(), 16));
				ps.setInt(6, e[i].getAE1());
				ps.setInt(7, e[i].getAE2());
				ps.setInt(8, e[i].getAE3());
				ps.setInt(9, e[i].getAE4());
				ps.addBatch();
				BinModul[] m = e[i].getModules();
				for (int k = 0; m != null && k < m.length; k++) {
					pm.setDate(1, tag);
					pm.setLong(2, e[i].getTime());
					pm.setInt(3, m[k].getNummer());
					pm.setInt(4, m[k].data[1]);
					pm.setInt(5, m[k].getAE1());
					pm.setInt(6, m[k].getAE2());
					pm.addBatch();
				}
			}
			ps.executeBatch();
			pm.executeBatch();
			db.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
			try {
				if (db != null) {
					db.rollback();
				}
			} catch (Exception ex2) {
			}
		} finally {
			if (con != null) {
				con.freeConnection(db);
			}
		}
	}
}
