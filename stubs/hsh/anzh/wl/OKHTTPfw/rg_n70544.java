// Stand-in for the runtime library's file downloader (hsh.anzh.wl.OKHTTPfw), handing on to OkHttp.
package hsh.anzh.wl.OKHTTPfw;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

public class rg_n70544 {
	private static final OkHttpClient sClient = new OkHttpClient();
	private final Handler m_handler = new Handler(Looper.getMainLooper());
	private re_n70809 progressListener;
	private int progressListenerTag;
	private re_n70795 errorListener;
	private int errorListenerTag;

	public interface re_n70809 {
		public int dispatch(rg_n70544 sender, int tag, Progress progress, Object userTag, int requestId);
	}

	public interface re_n70795 {
		public int dispatch(rg_n70544 sender, int tag, Throwable throwable, Response response, Object userTag, int requestId);
	}

	public void rl_n70544_n70809(re_n70809 l, int tag) {
		synchronized (this) {
			progressListener = l;
			progressListenerTag = tag;
		}
	}

	public void rl_n70544_n70795(re_n70795 l, int tag) {
		synchronized (this) {
			errorListener = l;
			errorListenerTag = tag;
		}
	}

	// downloads url (GET) into folder/fileName off the main thread; reports on the main thread
	public void rg_n70590(String url, int p1, Object p2, Object p3, long p4, long p5, final String folder, final String fileName,
			final Object userTag, final int requestId, boolean p6, boolean p7, Object p8, Object p9, Object p10, Object p11) {
		sClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				postError(e, userTag, requestId);
			}

			@Override
			public void onResponse(Call call, okhttp3.Response response) {
				try (ResponseBody body = response.body()) {
					if (!response.isSuccessful()) {
						throw new IOException("HTTP " + response.code() + " " + response.message());
					}
					File file = new File(folder, fileName);
					long total = body.contentLength();
					long done = 0;
					long start = System.nanoTime();
					long lastReport = start;
					try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
							done += n;
							long now = System.nanoTime();
							if (now - lastReport >= 200_000_000L && done != total) {
								lastReport = now;
								postProgress(file, total, done, start, total > 0 ? (float) done / total : 0f, userTag, requestId);
							}
						}
					}
					postProgress(file, total, done, start, 1f, userTag, requestId);
				} catch (IOException e) {
					postError(e, userTag, requestId);
				}
			}
		});
	}

	private void postProgress(File file, long total, long done, long start, float fraction, final Object userTag, final int requestId) {
		final Progress progress = new Progress();
		progress.filePath = file.getPath();
		progress.totalSize = total;
		progress.currentSize = done;
		progress.speed = done * 1_000_000_000L / Math.max(1L, System.nanoTime() - start);
		progress.fraction = fraction;
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				final re_n70809 l;
				final int tag;
				synchronized (rg_n70544.this) {
					l = progressListener;
					tag = progressListenerTag;
				}
				if (l != null) {
					l.dispatch(rg_n70544.this, tag, progress, userTag, requestId);
				}
			}
		});
	}

	private void postError(final Throwable throwable, final Object userTag, final int requestId) {
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				final re_n70795 l;
				final int tag;
				synchronized (rg_n70544.this) {
					l = errorListener;
					tag = errorListenerTag;
				}
				if (l != null) {
					l.dispatch(rg_n70544.this, tag, throwable, null, userTag, requestId);
				}
			}
		});
	}
}
