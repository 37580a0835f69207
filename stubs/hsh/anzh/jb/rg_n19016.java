// Stand-in for the runtime library's activity base (hsh.anzh.jb): init, start event and back-key event.
package hsh.anzh.jb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class rg_n19016 extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!onInitAndroidActivity()) {
			finish();
			return;
		}
		rg_n6(getIntent(), null, 0);
	}

	protected boolean onInitAndroidActivity() {
		return true;
	}

	public AndroidViewGroup GetAndroidActivityContainer() {
		return null;
	}

	// back-key event: true when handled
	public boolean rg_n14() {
		return false;
	}

	@Override
	public void onBackPressed() {
		if (!rg_n14()) {
			super.onBackPressed();
		}
	}

	// start event
	public void rg_n6(Intent intent, Object[] callParams, int callTag) {
	}
}
