// Stand-in for the runtime library's exception helper (hsh.Java.jb).
package hsh.Java.jb;

public class rg_n79608 {
	// the throwable's text
	public static String rg_n79609(Throwable t) {
		return String.valueOf(t);
	}
}
