// Stand-in for the runtime library's text helper (hsh.Java.jb).
package hsh.Java.jb;

public class rg_n81887 {
	// null or empty
	public static boolean rg_n81918(String text) {
		return text == null || text.isEmpty();
	}
}
