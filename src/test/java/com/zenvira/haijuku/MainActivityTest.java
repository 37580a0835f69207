/*
 * Starts MainActivity under Robolectric against the live appdata database, with System.exit caught
 * by AppExit so that each start's exit status can be asserted. startWith swaps the table's
 * contents for the given rows, runs setup, and writes the saved rows back whatever happens. The
 * no-connection test changes the user's password instead, and restores it afterwards. Assertions
 * then read the static AppInfo fields, the latest dialog or toast, and whether the activity is
 * finishing.
 */
package com.zenvira.haijuku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start against the local MariaDB: the settings row, its error branches and the licence check. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String PASSWORD = "YOUR_DB_PASSWORD";
    /**
     * The column order matches appInfo's field order, so a database row and the AppInfo values
     * compare position by position; rows and putRows rely on there being 11.
     */
    private static final String COLUMNS = "softname, banben, gengxin, jianjie, shiyong, tuijian, xiaoyanma, czkurl, yzbbh, yzxym, kefu";

    /**
     * Built once per test, since JUnit makes a new instance for each test method.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

    @Before
    public void clearAppInfo() {
        // AppInfo fields are static and outlive a test, so the fields that the empty-table and
        // no-connection tests check are reset first.
        AppInfo.softName = AppInfo.supportContact = "";
        AppInfo.connection = null;
    }

    private static Connection db(String password) throws SQLException {
        return DriverManager.getConnection("jdbc:mysql://sql.database.example:3306/appdata", "appdata", password);
    }

    private static List<String[]> rows(Connection c) throws SQLException {
        List<String[]> rows = new ArrayList<>();
        // getString gives null for SQL NULL, so saved rows keep their NULLs when they are written
        // back.
        try (ResultSet rs = c.createStatement().executeQuery("SELECT " + COLUMNS + " FROM soft_shouji_xinxi")) {
            while (rs.next()) {
                String[] row = new String[11];
                for (int i = 0; i < 11; i++) {
                    row[i] = rs.getString(i + 1);
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private static void putRows(Connection c, List<String[]> rows) throws SQLException {
        // Every row is deleted before inserting, so an empty list leaves the table empty.
        c.createStatement().executeUpdate("DELETE FROM soft_shouji_xinxi");
        try (PreparedStatement ps = c.prepareStatement("INSERT INTO soft_shouji_xinxi (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?)")) {
            for (String[] row : rows) {
                for (int i = 0; i < 11; i++) {
                    ps.setString(i + 1, row[i]);
                }
                ps.executeUpdate();
            }
        }
    }

    /** The appdata user changes its own password. */
    private static void changePassword(String from, String to) throws SQLException {
        // The connection is opened with from, so from must be the password currently in force.
        try (Connection c = db(from); PreparedStatement ps = c.prepareStatement("SET PASSWORD = PASSWORD(?)")) {
            ps.setString(1, to);
            ps.executeUpdate();
        }
    }

    /** Starts the app with the table holding just these rows, then puts the table back as it was. */
    private Integer startWith(List<String[]> rows) throws SQLException {
        try (Connection c = db(PASSWORD)) {
            // Read before any change, so that finally can write the original rows back even when
            // setup throws.
            List<String[]> saved = rows(c);
            try {
                putRows(c, rows);
                // setup takes the activity from create through resume; the app's System.exit comes
                // back as the returned status.
                return AppExit.run(controller::setup);
            } finally {
                putRows(c, saved);
            }
        }
    }

    private static String[] appInfo() {
        return new String[] {AppInfo.softName, AppInfo.version, AppInfo.updateUrl, AppInfo.description, AppInfo.usage,
                AppInfo.recommend, AppInfo.promoCode, AppInfo.activationUrl, AppInfo.updateEnabled, AppInfo.licenseCheck,
                AppInfo.supportContact};
    }

    @Test
    public void startLoadsPageReadsSampleRowShowsUpdateAndLicenceEndsProgram() throws Exception {
        String[] sample;
        try (Connection c = db(PASSWORD)) {
            // Takes the first stored row; an empty table makes this throw.
            sample = rows(c).get(0);
        }
        assertEquals(Integer.valueOf(0), AppExit.run(controller::setup));
        MainActivity activity = controller.get();
        assertEquals("https://www.webapp.example", ((WebView) activity.findViewById(R.id.rg_n2)).getUrl());
        assertEquals(Arrays.asList(sample), Arrays.asList(appInfo()));
        assertNotNull(AppInfo.connection);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // This start exits with 0 without finishing the activity, unlike the empty-table and
        // no-connection paths.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rowIsReadWithNullAsEmptyAndLicenceEndsProgram() throws Exception {
        // The switch column, yzbbh, is 0, so no update dialog shows; kefu is NULL to test how NULL
        // is read.
        String[] row = {"测试软件", "2.0", "http://localhost/a.apk", "第一行#第二行", "用法", "推荐", "7",
                "https://www.webapp.example/card", "0", "1", null};
        assertEquals(Integer.valueOf(0), startWith(Collections.singletonList(row)));
        // NULL reaches AppInfo as the empty string, so the expected row is edited after the
        // original has been written.
        row[10] = "";
        assertEquals(Arrays.asList(row), Arrays.asList(appInfo()));
        assertNotNull(AppInfo.connection);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void emptyTableShowsMessageFinishesAndExits() throws Exception {
        assertEquals(Integer.valueOf(0), startWith(Collections.emptyList()));
        assertEquals("软件信息获取异常，请重新打开尝试！", ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
        // softName is still the empty string set in clearAppInfo, so nothing was copied.
        assertEquals("", AppInfo.softName);
    }

    @Test
    public void noConnectionFinishesAndExits() throws Exception {
        String other = "not-" + PASSWORD;
        // The test depends on the app connecting as this user, whose password now differs.
        changePassword(PASSWORD, other);
        Integer status;
        try {
            status = AppExit.run(controller::setup);
        } finally {
            // Restored in finally, so later tests and runs still connect with PASSWORD.
            changePassword(other, PASSWORD);
        }
        assertEquals(Integer.valueOf(0), status);
        assertTrue(controller.get().isFinishing());
        assertNull(AppInfo.connection);
        // No toast appears here, which tells this failure apart from the empty table.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
