/*
 * Declares an entry point that assigns one string literal to a local and then returns.
 */
package wf.air;

public class Test {
public Test() { }
/**
 * @param args java.lang.String[]
 */
public static void main(String[] args) {
	String wert = "8000000000000000";
}
}
