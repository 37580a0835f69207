/*
 * Shows an update prompt when the server's version differs from the running one, downloads the new
 * .apk to the app's external files folder and hands it to rg_n5397. checkUpdate builds the prompt,
 * and its positive button leads to onUpdateDialogButton. That method opens a progress dialog and
 * starts the DownloadTask, whose listeners (set in the constructor) update that dialog and finish
 * the flow. Cancelling, any exit action, dismissing the download dialog and failing the license
 * rule all end the process with System.exit(0). checkUpdate must set activity before any dialog
 * callback runs.
 */
package com.zenvira.haijuku;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;

import anzh.mmmk.numeric.TextUtil;
import anzh.mmmk.numeric.RoundUtil;
import anzh.mmmk.file.StoragePaths;
import anzh.mmmk.download.DownloadTask;

import hsh.anzh.jb.rg_n10192;
import hsh.anzh.jb.rg_n10944;
import hsh.anzh.jb.rg_n11043;
import hsh.anzh.jb.rg_n5320;
import hsh.anzh.jb.rg_n5396;

import java.io.File;

public class UpdateChecker {
    protected rg_n11043 updateDialog;
    protected DownloadTask downloader = new DownloadTask();
    protected Activity activity;
    protected rg_n11043 downloadDialog;
    protected rg_n10192 progressBar;

    /**
     * Only progress and finish listeners are set. A download error reaches dispatchError, which
     * returns 0 because no listener is set, so the download dialog stays as it was.
     */
    public UpdateChecker() {
        DownloadTask.ProgressListener progressListener = new DownloadTask.ProgressListener() {
            @Override
            public int dispatch(DownloadTask downloader, int tag,
                                String localFilePath, long totalSizeBytes,
                                long currentDownloadedSizeBytes,
                                double speedKbPerSec,
                                double completionPercentage, boolean isFinished,
                                Object userTag, int requestId) {
                return UpdateChecker.this.onDownloadProgressUpdate(
                        downloader, tag, localFilePath, totalSizeBytes, currentDownloadedSizeBytes,
                        speedKbPerSec, completionPercentage, isFinished, userTag, requestId);
            }
        };
        this.downloader.setProgressListener(progressListener, 0);
        DownloadTask.FinishListener finishListener = new DownloadTask.FinishListener() {
            @Override
            public int dispatch(DownloadTask downloader, int tag, Object userTag, int requestId) {
                return UpdateChecker.this.onDownloadFinished(downloader, tag, userTag, requestId);
            }
        };
        this.downloader.setFinishListener(finishListener, 0);
    }

    public void checkUpdate(Activity activity, String version) {
        this.activity = activity;
        // The prompt is skipped when updateEnabled is "0" or when the versions match. For example,
        // updateEnabled "1" with a running version "1" and AppInfo.version "2" shows it.
        if (!(AppInfo.updateEnabled.equals("0") || version.equals(AppInfo.version))) {
            this.updateDialog = rg_n11043.rg_n11044(activity);
            this.updateDialog.rg_n10955(true);
            this.updateDialog.rg_n10953(true);
            this.updateDialog.rg_n11008(20, 20, 20, 20);
            this.updateDialog.rg_n10951("发现新版本 V" + AppInfo.version);
            // Each "#" in the description is replaced by TextUtil.separator(1, true), so "a#b" is
            // shown as a, the separator, then b.
            this.updateDialog.rg_n11061(AppInfo.description.replace("#", TextUtil.separator(1, true)));
            this.updateDialog.rg_n11063("取消更新", DialogInterface.BUTTON_NEGATIVE);
            this.updateDialog.rg_n11063("立即更新", DialogInterface.BUTTON_POSITIVE);
            this.updateDialog.rg_n10970(Color.CYAN, Color.GRAY, Color.BLACK);
            this.updateDialog.rg_n10974();
            rg_n11043.re_n11076 buttonListener = new rg_n11043.re_n11076() {
                @Override
                public int dispatch(rg_n11043 dialog, int tag, int which) {
                    return UpdateChecker.this.onUpdateDialogButton
                            (dialog, tag, which);
                }
            };
            // Tag 1 marks this dialog's listeners, but the handlers tell the dialogs apart by
            // comparing the dialog reference rather than the tag.
            this.updateDialog.rl_n11043_n11076(buttonListener, 1);
            rg_n10944.re_n11014 exitListener = new rg_n10944.re_n11014() {
                @Override
                public int dispatch(rg_n10944 dialog, int tag) {
                    return UpdateChecker.this.onExitClick((rg_n11043) dialog, tag);
                }
            };
            this.updateDialog.rl_n10944_n11014(exitListener, 1);
            rg_n10944.re_n11015 dismissListener = new rg_n10944.re_n11015() {
                @Override
                public int dispatch(rg_n10944 dialog, int tag) {
                    return UpdateChecker.this.onDownloadDialogDismiss((rg_n11043) dialog, tag);
                }
            };
            this.updateDialog.rl_n10944_n11015(dismissListener, 1);
        }
        // This check runs even when no prompt is shown. Unless licenseCheck is "0", promoCode must
        // be exactly "15" or the process exits; for example, licenseCheck "1" with promoCode "14"
        // exits.
        if (!(AppInfo.licenseCheck.equals("0") || "15".equals(AppInfo.promoCode))) {
            System.exit(0);
        }
    }

    /**
     * Both dialogs share this handler, but only presses on updateDialog do anything. The positive
     * button calls rg_n10977 on the prompt, builds the download dialog and gives its bar 100 and 0
     * through rg_n10203 and rg_n10206, the scale of the percentages later passed to rg_n10206. It
     * then starts the download. The negative button exits.
     */
    protected int onUpdateDialogButton(rg_n11043 dialog, int tag, int which) {
        if (dialog == this.updateDialog && which == DialogInterface.BUTTON_POSITIVE) {
            this.updateDialog.rg_n10977();
            this.downloadDialog = rg_n11043.rg_n11044(this.activity);
            this.downloadDialog.rg_n10955(true);
            this.downloadDialog.rg_n10953(true);
            this.downloadDialog.rg_n10951("请稍后,请勿关闭！");
            this.progressBar = rg_n10192.rg_n10215(this.activity, android.R.attr.progressBarStyleHorizontal);
            this.downloadDialog.rg_n11068(this.progressBar, 20, 0, 20, 0);
            this.downloadDialog.rg_n11061("下载中....");
            this.progressBar.rg_n10203(100);
            this.progressBar.rg_n10206(0);
            this.downloadDialog.rg_n10974();
            rg_n11043.re_n11076 buttonListener = new rg_n11043.re_n11076() {
                @Override
                public int dispatch(rg_n11043 dialog, int tag, int which) {
                    return UpdateChecker.this.onUpdateDialogButton(dialog, tag, which);
                }
            };
            this.downloadDialog.rl_n11043_n11076(buttonListener, 2);
            rg_n10944.re_n11014 exitListener = new rg_n10944.re_n11014() {
                @Override
                public int dispatch(rg_n10944 dialog, int tag) {
                    return UpdateChecker.this.onExitClick((rg_n11043) dialog, tag);
                }
            };
            this.downloadDialog.rl_n10944_n11014(exitListener, 2);
            rg_n10944.re_n11015 dismissListener = new rg_n10944.re_n11015() {
                @Override
                public int dispatch(rg_n10944 dialog, int tag) {
                    return UpdateChecker.this.onDownloadDialogDismiss((rg_n11043) dialog, tag);
                }
            };
            this.downloadDialog.rl_n10944_n11015(dismissListener, 2);
            // This target path must match the one built in onDownloadFinished. The null userTag
            // and requestId 0 are not read by the listeners here.
            this.downloader.startDownload(AppInfo.updateUrl, StoragePaths.getAppFilesDir(false) + rg_n5320.sGetApp().getPackageName() + ".apk", null, 0);
        }
        if (dialog == this.updateDialog && which == DialogInterface.BUTTON_NEGATIVE) {
            System.exit(0);
        }
        return 0;
    }

    /**
     * An exit action on either dialog ends the process; the tag arrives as requestId and is not
     * used.
     */
    protected int onExitClick(rg_n11043 dialog, int requestId) {
        System.exit(0);
        return 0;
    }

    /**
     * Only dismissal of the download dialog ends the process; dismissal of updateDialog is
     * ignored.
     */
    protected int onDownloadDialogDismiss(rg_n11043 dialog, int requestId) {
        if (dialog == this.downloadDialog) {
            System.exit(0);
        }
        return 0;
    }

    protected int onDownloadProgressUpdate(DownloadTask downloader,
                                           int tag,
                                           String localFilePath,
                                           long totalSizeBytes,
                                           long currentDownloadedSizeBytes,
                                           double speedKbPerSec,
                                           double completionPercentage,
                                           boolean isFinished, Object userTag, int requestId) {
        // Speeds of 1024 KB/s or more are shown in mb/s with two decimals, so 2048 gives 2.0.
        // Lower speeds and the percentage are truncated to ints, so 512.7 gives 512 and 99.99
        // gives 99.
        if (speedKbPerSec / 1024.0 >= 1.0) {
            this.downloadDialog.rg_n11061("下载中....网速:" + RoundUtil.roundToDecimal(speedKbPerSec / 1024.0, 2) + "mb/s 完成:(" + (int) completionPercentage + "%)");
        } else {
            this.downloadDialog.rg_n11061("下载中....网速:" + (int) speedKbPerSec + "kb/s 完成:(" + (int) completionPercentage + "%)");
        }
        // downloadDialog and progressBar exist only after the positive button has started the
        // download, and this method relies on both.
        this.progressBar.rg_n10206((int) completionPercentage);
        this.downloadDialog.rg_n10974();
        return 0;
    }

    /**
     * Runs after the final progress event. It passes the file at the path used in startDownload to
     * rg_n5397, then calls rg_n10977 on the download dialog.
     */
    protected int onDownloadFinished(DownloadTask downloader, int tag, Object userTag, int requestId) {
        rg_n5396.rg_n5397(this.activity, new File(StoragePaths.getAppFilesDir(false) + rg_n5320.sGetApp().getPackageName() + ".apk"));
        this.downloadDialog.rg_n10977();
        return 0;
    }
}
