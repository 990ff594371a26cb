package wf.air;

import java.io.FileWriter;

/**
 * Writes a text file in one go, replacing what was there. Errors are only printed.
 */
public class WFFileWriter {

	protected String path;

	public WFFileWriter(String path) {
		this.path = path;
	}

	public void write(String text) {
		try (FileWriter file = new FileWriter(path)) {
			file.write(text);
			file.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
