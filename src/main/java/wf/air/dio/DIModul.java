package wf.air.dio;

/**
 * One digital input of DIHandler: real input number, module number, state type (0 no signal,
 * 1 fault, 2 running), group letter B, M or S, and its key in DIHandler's table.
 */
public class DIModul {

	protected int number, modulNumber, type;
	protected String letter, key;

	public DIModul(int realNr, int modulNr, int type, String letter) {
		this.number = realNr;
		this.modulNumber = modulNr;
		this.type = type;
		this.letter = letter;
	}

	public int getNumber() {
		return number;
	}

	public int getModulNumber() {
		return modulNumber;
	}

	public int getType() {
		return type;
	}

	public String getLetter() {
		return letter;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
