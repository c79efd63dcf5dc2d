package weaver.general;

/**
 * Stand-in for the host platform's Util.
 */
public class Util {

	public static String null2String(String s) {
		return s == null ? "" : s;
	}
}
