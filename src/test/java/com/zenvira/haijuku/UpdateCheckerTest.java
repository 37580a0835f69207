/*
 * Serves 200 KB of seeded random bytes from a loopback HTTP server and points the static AppInfo
 * update fields at it, then drives UpdateChecker on a plain Activity. check wraps checkUpdate in
 * AppExit.run and demands status 0 before it returns the latest dialog; clicks and cancels that
 * end the program are wrapped the same way. The download test pumps the main looper until the app
 * exits, then checks the saved file, the progress dialog and the installer intent.
 */
package com.zenvira.haijuku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import anzh.mmmk.download.DownloadTask;
import anzh.mmmk.file.StoragePaths;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The update: its dialog, cancelling it, and the download to the installer. Each start passes the licence check's exit. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    private static final byte[] APK = new byte[200 * 1024];
    private HttpServer server;
    private Activity activity;

    @Before
    public void serve() throws Exception {
        new Random(7).nextBytes(APK);
        // Port 0 takes any free port, which url reads back; a backlog of 0 uses the system
        // default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK);
            }
        });
        server.start();
        // A plain Activity, so MainActivity's own start never runs here; it serves as the context
        // and receives the installer intent.
        activity = Robolectric.setupActivity(Activity.class);
        AppInfo.updateEnabled = "1";
        AppInfo.version = "2.0";
        AppInfo.description = "第一行#第二行";
        AppInfo.updateUrl = url("/app.apk");
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done answers true, at most ten seconds. */
    private static void idleUntil(BooleanSupplier done) {
        // 500 rounds of a looper idle and a 20 ms sleep make up the ten seconds, and the sleep
        // gives the download time between idles. On timeout the method returns quietly, leaving
        // the assertions to its callers.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until the app exits, at most ten seconds; answers the exit status. */
    private static Integer idleUntilExit() {
        return AppExit.run(() -> {
            // The condition is never met, so only an exit ends the wait early. fail throws an
            // AssertionError, which AppExit.run does not catch, so a missing exit fails the test.
            idleUntil(() -> false);
            fail("the app did not exit");
        });
    }

    private AlertDialog check(UpdateChecker checker, String version) {
        // Status 0 is demanded whether or not a dialog appears.
        assertEquals(Integer.valueOf(0), AppExit.run(() -> checker.checkUpdate(activity, version)));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void dialogFollowsSwitchAndVersion() {
        AppInfo.updateEnabled = "0";
        // The null checks come first, because once any dialog is shown, getLatestAlertDialog keeps
        // returning it.
        assertNull(check(new UpdateChecker(), "1.0"));
        AppInfo.updateEnabled = "1";
        assertNull(check(new UpdateChecker(), "2.0"));
        AlertDialog dialog = check(new UpdateChecker(), "1.0");
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本 V2.0", shadowOf(dialog).getTitle());
        assertEquals("第一行\n第二行", shadowOf(dialog).getMessage());
        assertEquals("取消更新", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        assertEquals("立即更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
    }

    @Test
    public void cancelButtonAndBackKeyEndProgram() {
        AlertDialog dialog = check(new UpdateChecker(), "1.0");
        assertEquals(Integer.valueOf(0), AppExit.run(() -> {
            // Cancel ends the program; idle runs whatever the click posted.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
        }));
        AlertDialog second = check(new UpdateChecker(), "1.0");
        assertEquals(Integer.valueOf(0), AppExit.run(() -> {
            // A second dialog is needed because the first is gone; cancel() is what the back key
            // does to a cancelable dialog.
            second.cancel();
            idle();
        }));
    }

    @Test
    public void updateDownloadsWithProgressAndOpensInstaller() throws Exception {
        UpdateChecker checker = new UpdateChecker();
        AlertDialog dialog = check(checker, "1.0");
        // Not wrapped in AppExit.run: starting the download must not exit, or ExitCalled fails the
        // test.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(dialog.isShowing());
        assertTrue(download.isShowing());
        assertEquals("请稍后,请勿关闭！", shadowOf(download).getTitle());
        ProgressBar bar = (ProgressBar) checker.progressBar.GetView();
        // The bar must sit inside the download dialog's window, so their root views match.
        assertSame(download.getWindow().getDecorView(), bar.getRootView());
        assertEquals(100, bar.getMax());

        // Pumps the looper until the app exits after the download; the exit status must be 0.
        assertEquals(Integer.valueOf(0), idleUntilExit());
        String path = StoragePaths.getAppFilesDir(false) + activity.getPackageName() + ".apk";
        assertArrayEquals(APK, Files.readAllBytes(Paths.get(path)));
        // The speed shows as whole kb or decimal mb per second, and the count ends at 100%.
        assertTrue(shadowOf(download).getMessage().toString().matches("下载中\\.\\.\\.\\.网速:(\\d+kb|\\d+\\.?\\d*mb)/s 完成:\\(100%\\)"));
        assertEquals(100, bar.getProgress());
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(path, installer.getData().getPath());
        assertFalse(download.isShowing());
    }

    @Test
    public void downloadTaskRefusesBadAddressesAndReportsFailures() throws Exception {
        DownloadTask task = new DownloadTask();
        List<String> errors = new ArrayList<>();
        task.setErrorListener((downloader, tag, message, userTag, requestId) -> {
            errors.add(userTag + " " + message);
            return 0;
        }, 0);
        String path = StoragePaths.getAppFilesDir(false) + "x.apk";
        // An ftp address is refused with a toast, as is the empty path below; neither reaches the
        // error listener, since exactly two errors are counted later.
        task.startDownload("ftp://localhost/app.apk", path, null, 0);
        assertEquals("网络文件下载地址不正确，请提供正确的地址", ShadowToast.getTextOfLatestToast());
        task.startDownload(url("/app.apk"), "", null, 0);
        assertEquals("本地文件路径不正确", ShadowToast.getTextOfLatestToast());

        // Two downloads of a missing file to one path, told apart by their user tags; both must
        // report a 404.
        task.startDownload(url("/missing.apk"), path, "first", 0);
        task.startDownload(url("/missing.apk"), path, "second", 0);
        awaitErrors(errors, 2);
        // The two may finish in either order, so sorting puts first before second.
        errors.sort(null);
        assertTrue(errors.toString(), errors.get(0).matches("first .*404.*") && errors.get(1).matches("second .*404.*"));
        server.stop(0);
        // With the server stopped, the third attempt cannot connect; the list only grows, so its
        // error sits at index 2.
        task.startDownload(url("/app.apk"), path, null, 0);
        awaitErrors(errors, 3);
        assertTrue(errors.get(2), errors.get(2).contains("Failed to connect"));
    }

    private static void awaitErrors(List<String> errors, int count) {
        idleUntil(() -> errors.size() >= count);
        // Exactly count is demanded, so an extra report that has arrived by then fails the test.
        assertEquals(count, errors.size());
    }
}
