package wf.air;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * The fields of one line of a semicolon file, keyed "1", "2", ... by position.
 */
public class WFDataHolder implements Serializable {

	protected Hashtable data = new Hashtable();

	public void setData(String key, String wert) {
		data.put(key, wert);
	}

	/** null when the field is missing */
	public String getData(String key) {
		return (String)data.get(key);
	}

	public int size() {
		return data.size();
	}
}
