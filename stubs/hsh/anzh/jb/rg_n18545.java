// Stand-in for the runtime library's toast helper (hsh.anzh.jb).
package hsh.anzh.jb;

public class rg_n18545 {
	public static void rg_n18553(String text) {
		rg_n5320.rg_n5360(text, false);
	}
}
