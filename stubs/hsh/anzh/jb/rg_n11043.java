// Stand-in for the runtime library's message dialog (hsh.anzh.jb): message, buttons and an inner view.
package hsh.anzh.jb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class rg_n11043 extends rg_n10944 {
	private re_n11076 buttonListener;
	private int buttonListenerTag;

	public interface re_n11076 {
		public int dispatch(rg_n11043 dialog, int tag, int which);
	}

	protected rg_n11043(AlertDialog dialog) {
		super(dialog);
	}

	public static rg_n11043 rg_n11044(Activity activity) {
		return new rg_n11043(new AlertDialog.Builder(activity).create());
	}

	public void rg_n11061(String message) {
		m_dialog.setMessage(message);
	}

	// which: DialogInterface.BUTTON_POSITIVE (-1), BUTTON_NEGATIVE (-2), BUTTON_NEUTRAL (-3)
	public void rg_n11063(String text, int which) {
		m_dialog.setButton(which, text, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int w) {
				final re_n11076 l;
				final int tag;
				synchronized (rg_n11043.this) {
					l = buttonListener;
					tag = buttonListenerTag;
				}
				if (l != null) {
					l.dispatch(rg_n11043.this, tag, w);
				}
			}
		});
	}

	public void rg_n11068(AndroidView view, int left, int top, int right, int bottom) {
		m_dialog.setView(view.GetView(), left, top, right, bottom);
	}

	public void rl_n11043_n11076(re_n11076 l, int tag) {
		synchronized (this) {
			buttonListener = l;
			buttonListenerTag = tag;
		}
	}
}
