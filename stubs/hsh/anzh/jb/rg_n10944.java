// Stand-in for the runtime library's dialog base (hsh.anzh.jb): an AlertDialog with cancel and dismiss events.
package hsh.anzh.jb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

public class rg_n10944 {
	protected AlertDialog m_dialog;
	private int[] m_buttonColors;
	private re_n11014 cancelListener;
	private int cancelListenerTag;
	private re_n11015 dismissListener;
	private int dismissListenerTag;

	public interface re_n11014 {
		public int dispatch(rg_n10944 dialog, int tag);
	}

	public interface re_n11015 {
		public int dispatch(rg_n10944 dialog, int tag);
	}

	protected rg_n10944(AlertDialog dialog) {
		m_dialog = dialog;
		m_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				final re_n11014 l;
				final int tag;
				synchronized (rg_n10944.this) {
					l = cancelListener;
					tag = cancelListenerTag;
				}
				if (l != null) {
					l.dispatch(rg_n10944.this, tag);
				}
			}
		});
		m_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				final re_n11015 l;
				final int tag;
				synchronized (rg_n10944.this) {
					l = dismissListener;
					tag = dismissListenerTag;
				}
				if (l != null) {
					l.dispatch(rg_n10944.this, tag);
				}
			}
		});
	}

	public void rl_n10944_n11014(re_n11014 l, int tag) {
		synchronized (this) {
			cancelListener = l;
			cancelListenerTag = tag;
		}
	}

	public void rl_n10944_n11015(re_n11015 l, int tag) {
		synchronized (this) {
			dismissListener = l;
			dismissListenerTag = tag;
		}
	}

	public void rg_n10955(boolean cancelable) {
		m_dialog.setCancelable(cancelable);
	}

	public void rg_n10953(boolean cancelOnTouchOutside) {
		m_dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
	}

	public void rg_n11008(int left, int top, int right, int bottom) {
		m_dialog.getWindow().getDecorView().setPadding(left, top, right, bottom);
	}

	public void rg_n10951(String title) {
		m_dialog.setTitle(title);
	}

	// text colours of the positive, negative and neutral buttons, applied when shown
	public void rg_n10970(int positive, int negative, int neutral) {
		m_buttonColors = new int[] {positive, negative, neutral};
	}

	public void rg_n10974() {
		m_dialog.show();
		applyButtonColors();
	}

	public void rg_n10977() {
		m_dialog.dismiss();
	}

	private void applyButtonColors() {
		if (m_buttonColors == null) {
			return;
		}
		for (int i = 0; i < 3; i++) {
			Button b = m_dialog.getButton(DialogInterface.BUTTON_POSITIVE - i);
			if (b != null) {
				b.setTextColor(m_buttonColors[i]);
			}
		}
	}
}
