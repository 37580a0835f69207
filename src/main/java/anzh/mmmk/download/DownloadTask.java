/*
 * Wraps a download object so callers can start a download and receive progress, finish and error
 * events through three listener interfaces. The constructor registers two handlers, and their
 * callbacks arrive in onDownloadProgress and onDownloadError. Those methods turn the raw Progress
 * or Throwable into plain values and call the matching dispatch method. Each listener is stored
 * with an int tag under the instance lock. Each dispatch method copies that pair under the lock
 * and returns 0 when no listener is set, so listeners must be set before startDownload or early
 * events are lost.
 */
package anzh.mmmk.download;

import anzh.mmmk.numeric.RoundUtil;
import anzh.mmmk.file.FileUtil;
import anzh.mmmk.file.StoragePaths;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import hsh.Java.jb.rg_n79608;
import hsh.Java.jb.rg_n81887;
import hsh.anzh.jb.rg_n18545;
import hsh.anzh.wl.OKHTTPfw.rg_n70544;
import hsh.anzh.wl.OKHTTPfw.rg_n70892;

/**
 * 文件下载封装：把底层下载器的进度与错误事件转发给已设置的监听器。
 */

public class DownloadTask {
    protected rg_n70544 dl = new rg_n70544();
    /**
     * Caller's object from the last startDownload call; the callbacks receive their own userTag
     * argument rather than reading this field.
     */
    protected Object userTag;
    /**
     * Each listener is kept with the int tag given to its setter, and that tag is passed back
     * unchanged on every dispatch so one callback can serve several registrations.
     */
    private ErrorListener errorListener;
    private int errorListenerTag;
    private FinishListener finishListener;
    private int finishListenerTag;
    private ProgressListener progressListener;
    private int progressListenerTag;

    public interface ErrorListener {
        int dispatch(DownloadTask downloader, int tag, String errorMessage, Object userTag, int requestId);
    }

    public interface FinishListener {
        int dispatch(DownloadTask downloader, int tag, Object userTag, int requestId);
    }

    public interface ProgressListener {
        int dispatch(DownloadTask downloader, int tag, String localFilePath,
                     long totalSizeBytes, long currentDownloadedSizeBytes,
                     double speedKbPerSec, double completionPercentage,
                     boolean isFinished, Object userTag, int requestId);
    }

    public DownloadTask() {
        rg_n70544.re_n70809 progressHandler = new rg_n70544.re_n70809() {
            @Override
            public int dispatch(rg_n70544 source, int tag, Progress progress, Object userTag, int requestId) {
                return DownloadTask.this.onDownloadProgress(source, tag, progress, userTag, requestId);
            }
        };
        // Both handlers are registered with tag 0; onDownloadProgress and onDownloadError pass no
        // tag onward.
        this.dl.rl_n70544_n70809(progressHandler, 0);
        rg_n70544.re_n70795 errorHandler = new rg_n70544.re_n70795() {
            @Override
            public int dispatch(rg_n70544 source, int tag, Throwable throwable, Response response, Object userTag, int requestId) {
                return DownloadTask.this.onDownloadError(source, tag, throwable, response, userTag, requestId);
            }
        };
        this.dl.rl_n70544_n70795(errorHandler, 0);
    }

    public void startDownload(String url, String localFilePath, Object userTag, int requestId) {
        if ((rg_n81887.rg_n81918(url)) || (!url.toLowerCase().startsWith("http", 0))) {
            rg_n18545.rg_n18553("网络文件下载地址不正确，请提供正确的地址");
        } else if (rg_n81887.rg_n81918(localFilePath)) {
            rg_n18545.rg_n18553("本地文件路径不正确");
        } else {
            // The parent folder is created first. The path is then split into its folder and its
            // file name, with the extension kept, for the download call.
            StoragePaths.ensureParentDir(localFilePath);
            this.userTag = userTag;
            this.dl.rg_n70590(url, 0, null, null, -1, -1, FileUtil.getParentPath(localFilePath), FileUtil.getFileName(localFilePath, true), userTag, requestId, false, false, null, null, null, null);
        }
    }

    public int dispatchError(String errorMessage, Object userTag, int requestId) {
        ErrorListener listener;
        int tag;
        // Listener and tag are read together under the lock so they always form a matching pair,
        // and the listener then runs without holding this object's lock.
        synchronized (this) {
            listener = this.errorListener;
            tag = this.errorListenerTag;
        }
        if (listener == null) {
            return 0;
        }
        return listener.dispatch(this, tag, errorMessage, userTag, requestId);
    }

    public int dispatchFinish(Object userTag, int requestId) {
        FinishListener listener;
        int tag;
        synchronized (this) {
            listener = this.finishListener;
            tag = this.finishListenerTag;
        }
        if (listener == null) {
            return 0;
        }
        return listener.dispatch(this, tag, userTag, requestId);
    }

    public int dispatchProgress(String localFilePath, long totalSizeBytes, long currentDownloadedSizeBytes, double speedKbPerSec, double completionPercentage, boolean isFinished, Object userTag, int requestId) {
        ProgressListener listener;
        int tag;
        synchronized (this) {
            listener = this.progressListener;
            tag = this.progressListenerTag;
        }
        if (listener == null) {
            return 0;
        }
        return listener.dispatch(this, tag, localFilePath, totalSizeBytes, currentDownloadedSizeBytes, speedKbPerSec, completionPercentage, isFinished, userTag, requestId);
    }

    /**
     * The fraction from rg_n70903 becomes a percentage rounded to two decimals, so 0.12345 gives
     * 12.35. progress.speed is divided by 1000 and rounded the same way, so 153600 gives 153.6.
     */
    protected int onDownloadProgress(rg_n70544 source, int tag, Progress progress, Object userTag, int requestId) {
        double fraction = rg_n70892.rg_n70903(progress);
        double percentage = RoundUtil.roundToDecimal(100.0 * fraction, 2);
        double speedKB = RoundUtil.roundToDecimal(progress.speed / 1000.0, 2);
        // The cast truncates, so only a fraction of at least 1.0 counts as complete, and 0.999
        // gives 0 with isFinished false. At 1.0 the progress listener gets isFinished true first,
        // and then the finish listener runs.
        if (((int) fraction) == 1) {
            dispatchProgress(progress.filePath, progress.totalSize, progress.currentSize, speedKB, percentage, true, userTag, requestId);
            dispatchFinish(userTag, requestId);
        } else {
            dispatchProgress(progress.filePath, progress.totalSize, progress.currentSize, speedKB, percentage, false, userTag, requestId);
        }
        return 0;
    }

    /**
     * The Throwable becomes a message through rg_n79609, and the Response argument is not passed
     * on.
     */
    protected int onDownloadError(rg_n70544 source, int tag, Throwable throwable, Response response, Object userTag, int requestId) {
        dispatchError(rg_n79608.rg_n79609(throwable), userTag, requestId);
        return 0;
    }

    /**
     * Passing null clears the listener, after which dispatchError returns 0 without calling
     * anything.
     */
    public void setErrorListener(ErrorListener listener, int tag) {
        synchronized (this) {
            this.errorListener = listener;
            this.errorListenerTag = tag;
        }
    }

    public void setFinishListener(FinishListener listener, int tag) {
        synchronized (this) {
            this.finishListener = listener;
            this.finishListenerTag = tag;
        }
    }

    public void setProgressListener(ProgressListener listener, int tag) {
        synchronized (this) {
            this.progressListener = listener;
            this.progressListenerTag = tag;
        }
    }
}
