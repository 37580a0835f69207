// Stand-in for the runtime library's download progress helper (hsh.anzh.wl.OKHTTPfw).
package hsh.anzh.wl.OKHTTPfw;

import com.lzy.okgo.model.Progress;

public class rg_n70892 {
	// the progress fraction, 0 to 1
	public static double rg_n70903(Progress progress) {
		return progress.fraction;
	}
}
