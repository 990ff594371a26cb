/*
 * Writes a two-record day file for 01.02.2003 and stores it twice through DatabaseStore. It then
 * queries messwerte and modulwerte to show the second store replaced the day's rows rather than
 * adding to them.
 */
package wf.database;

import static org.junit.Assert.assertEquals;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Properties;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.zentemex.MySqlConnector;

import wf.air.binaer.BinEntry;
import wf.air.binaer.BinReader;
import wf.air.binaer.Tagesdatei;

/**
 * Needs the MariaDB of WEB-INF/database.properties with the tables of WEB-INF/database.sql;
 * skipped when it cannot be reached.
 */
public class DatabaseStoreTest {

	/**
	 * The SQL date of the day file written below, which the queries and the cleanup filter on.
	 */
	private static final String TAG = "2003-02-01";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void speichertDieTagesdateiEinmal() throws Exception {
		Properties p = new Properties();
		p.load(new FileInputStream("src/main/webapp/WEB-INF/database.properties"));
		MySqlConnector con = new MySqlConnector(p.getProperty("host"), p.getProperty("database"),
				p.getProperty("user"), p.getProperty("password"));
		Connection db = con.getConnection();
		// A null connection fails the assumption, so JUnit skips the test rather than failing it.
		Assume.assumeNotNull(db);
		try {
			BinReader r = new BinReader(new SimpleDateFormat("dd.MM.yyyy").parse("01.02.2003"));
			r.addEntries(new BinEntry[] { Tagesdatei.eintrag(3600, 0x4F, 0x06), Tagesdatei.eintrag(3610, 0x4F, 0x06) });
			r.writeToFile(tmp.getRoot() + "/20030201.LOG");

			// stored twice, as the nightly window may do: the day's rows are replaced
			new DatabaseStore(new BinReader(tmp.getRoot() + "/20030201.LOG"), "src/main/webapp/");
			new DatabaseStore(new BinReader(tmp.getRoot() + "/20030201.LOG"), "src/main/webapp/");

			// Two records with two modules each give 2 rows in messwerte and 4 in modulwerte, the
			// counts of a single store.
			assertEquals(2, zahl(db, "SELECT COUNT(*) FROM messwerte WHERE datum=?", TAG));
			assertEquals(3610, zahl(db, "SELECT MAX(zeit) FROM messwerte WHERE datum=?", TAG));
			assertEquals(4, zahl(db, "SELECT COUNT(*) FROM modulwerte WHERE datum=?", TAG));
			// Module 2 of the second record carries the AE1 of 512 that Tagesdatei.eintrag sets.
			assertEquals(512, zahl(db, "SELECT ae1 FROM modulwerte WHERE datum=? AND zeit=? AND nummer=?", TAG, 3610, 2));
		} finally {
			// Runs even when an assertion fails, so this fixed day's rows don't carry over into
			// the next run.
			for (String sql : new String[] { "DELETE FROM messwerte WHERE datum=?", "DELETE FROM modulwerte WHERE datum=?" }) {
				PreparedStatement ps = db.prepareStatement(sql);
				ps.setString(1, TAG);
				ps.executeUpdate();
			}
			con.freeConnection(db);
		}
	}

	/**
	 * Binds each value by position, as JDBC parameters start at 1, and returns the first column of
	 * the first row.
	 */
	private int zahl(Connection db, String sql, Object... werte) throws Exception {
		PreparedStatement ps = db.prepareStatement(sql);
		for (int i = 0; i < werte.length; i++) {
			ps.setObject(i + 1, werte[i]);
		}
		ResultSet rs = ps.executeQuery();
		rs.next();
		return rs.getInt(1);
	}
}
