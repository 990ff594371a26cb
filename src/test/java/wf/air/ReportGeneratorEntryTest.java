/*
 * With model MM, setting input 36 sets its flag and the last of the 32 characters in the kaes
 * string.
 */
package wf.air;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import util.WebConfig;

public class ReportGeneratorEntryTest {

	@Test
	public void input36IsCompressor16SecondInput() {
		WebConfig.setModel("MM");
		ReportGeneratorEntry e = new ReportGeneratorEntry();
		e.setAes(36, 1);
		assertEquals(1, e.getAesFlag(36));
		assertEquals("00000000000000000000000000000001", e.kaes);
	}
}
