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

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void speichertDieTagesdateiEinmal() throws Exception {
		Properties p = new Properties();
		p.load(new FileInputStream("src/main/webapp/WEB-INF/database.properties"));
		MySqlConnector con = new MySqlConnector(p.getProperty("host"), p.getProperty("database"),
				p.getProperty("user"), p.getProperty("password"));
		Connection db = con.getConnection();
		Assume.assumeNotNull(db);
		try {
			BinReader r = new BinReader(new SimpleDateFormat("dd.MM.yyyy").parse("01.02.2003"));
			r.addEntries(new BinEntry[] { Tagesdatei.eintrag(3600, 0x4F, 0x06), Tagesdatei.eintrag(3610, 0x4F, 0x06) });
			r.writeToFile(tmp.getRoot() + "/20030201.LOG");

			// stored twice, as the nightly window may do: the day's rows are replaced
			new DatabaseStore(new BinReader(tmp.getRoot() + "/20030201.LOG"), "src/main/webapp/");
			new DatabaseStore(new BinReader(tmp.getRoot() + "/20030201.LOG"), "src/main/webapp/");

			assertEquals(2, zahl(db, "SELECT COUNT(*) FROM messwerte WHERE datum='2003-02-01'"));
			assertEquals(3610, zahl(db, "SELECT MAX(zeit) FROM messwerte WHERE datum='2003-02-01'"));
			assertEquals(4, zahl(db, "SELECT COUNT(*) FROM modulwerte WHERE datum='2003-02-01'"));
			assertEquals(512, zahl(db, "SELECT ae1 FROM modulwerte WHERE datum='2003-02-01' AND zeit=3610 AND nummer=2"));
		} finally {
			db.createStatement().executeUpdate("DELETE FROM messwerte WHERE datum='2003-02-01'");
			db.createStatement().executeUpdate("DELETE FROM modulwerte WHERE datum='2003-02-01'");
			con.freeConnection(db);
		}
	}

	private int zahl(Connection db, String sql) throws Exception {
		PreparedStatement ps = db.prepareStatement(sql);
		ResultSet rs = ps.executeQuery();
		rs.next();
		return rs.getInt(1);
	}
}
