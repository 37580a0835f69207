/*
 * Hosts a web page in a WebView wrapper, then loads app settings from a remote database and checks
 * for updates. onInitAndroidActivity builds the layout controllers and wires the custom-view
 * callbacks. rg_n6 calls loadAppInfo, which fills AppInfo and then runs UpdateChecker with this
 * build's version string. The back key moves back through web history, and on the index.php page a
 * second press within two seconds ends the process.
 */
package com.zenvira.haijuku;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import hsh.Java.shjk.JDBC.rg_n85970;
import hsh.Java.shjk.JDBC.rg_n86798;
import hsh.Java.shjk.JDBC.rg_n87390;
import hsh.Java.shjk.JDBC.rg_n88237;
import hsh.anzh.jb.AndComActivity;
import hsh.anzh.jb.AndroidView;
import hsh.anzh.jb.AndroidViewGroup;
import hsh.anzh.jb.rg_n19016;
import hsh.anzh.jb.rg_n5320;
import hsh.anzh.jb.rg_n9657;
import hsh.anzh.jb.rg_n9701;
import app.webview.WebViewWrapper;

import java.sql.Connection;
import java.sql.ResultSet;

public class MainActivity extends rg_n19016 {
    protected WebViewWrapper webController;
    protected rg_n9657 rootContainer;
    protected rg_n9701 frameController;
    protected long lastBackPressTime;
    protected AndroidView customView;
    /**
     * The same connection is also copied into AppInfo.connection so other classes can reach it.
     */
    public Connection connection;

    @Override
    public AndroidViewGroup GetAndroidActivityContainer() {
        return this.rootContainer;
    }

    @Override
    protected boolean onInitAndroidActivity() {
        // If the base setup fails, the method returns false and none of the views below are built.
        if (!super.onInitAndroidActivity()) {
            return false;
        }
        setContentView(R.layout.rg_n);
        // rootContainer is what GetAndroidActivityContainer returns, so it must be assigned here
        // before that method is used.
        this.rootContainer = new rg_n9657(this, (LinearLayout) findViewById(R.id.rg_n));
        this.rootContainer.onInitControlContent(this, null);
        this.frameController = new rg_n9701(this, (FrameLayout) findViewById(R.id.rg_n1));
        this.frameController.onInitControlContent(this, null);
        this.webController = new WebViewWrapper(this, (WebView) findViewById(R.id.rg_n2));
        this.webController.onInitControlContent(this, null);
        this.webController.loadUrl("https://www.webapp.example");
        // Custom-view events from the web view go to onCustomViewShown and onCustomViewHidden with
        // tag 0.
        WebViewWrapper.CustomViewShownListener customViewShownListener = new WebViewWrapper.CustomViewShownListener() {
            @Override
            public int dispatch(WebViewWrapper webController, int tag, AndroidView customView) {
                return MainActivity.this.onCustomViewShown(webController, tag, customView);
            }
        };
        this.webController.setCustomViewShownListener(customViewShownListener, 0);
        WebViewWrapper.CustomViewHiddenListener customViewHiddenListener = new WebViewWrapper.CustomViewHiddenListener() {
            @Override
            public int dispatch(WebViewWrapper webController, int tag) {
                return MainActivity.this.onCustomViewHidden(webController, tag);
            }
        };
        this.webController.setCustomViewHiddenListener(customViewHiddenListener, 0);

        return true;
    }

    /**
     * The order matters: the connection must exist before the query runs, and AppInfo must be
     * filled before UpdateChecker reads it. If the connection is null, or rg_n86799 does not
     * return 1, the process ends through rg_n7780 and System.exit(0). In the second case a message
     * is shown first.
     */
    public void loadAppInfo() {
        this.connection = rg_n88237.rg_n88238("sql.database.example", "appdata", "appdata", "YOUR_DB_PASSWORD", null);
        if (this.connection == null) {
            AndComActivity.rg_n7780(this);
            System.exit(0);
        }
        AppInfo.connection=connection;
        // Only the columns of the row positioned by rg_n86799 are read, each copied into the
        // AppInfo field its column name labels.
        ResultSet rs = rg_n87390.rg_n87414(rg_n85970.rg_n86018(this.connection, null), "SELECT * FROM soft_shouji_xinxi", null);
        if (rg_n86798.rg_n86799(rs, 1, null, null) == 1) {
            AppInfo.softName =rg_n86798.rg_n86961(rs, "softname");
            AppInfo.version=rg_n86798.rg_n86961(rs, "banben");
            AppInfo.updateUrl=rg_n86798.rg_n86961(rs, "gengxin");
            AppInfo.description=rg_n86798.rg_n86961(rs, "jianjie");
            AppInfo.usage=rg_n86798.rg_n86961(rs, "shiyong");
            AppInfo.recommend=rg_n86798.rg_n86961(rs, "tuijian");
            AppInfo.promoCode=rg_n86798.rg_n86961(rs, "xiaoyanma");
            AppInfo.activationUrl=rg_n86798.rg_n86961(rs, "czkurl");
            AppInfo.updateEnabled=rg_n86798.rg_n86961(rs, "yzbbh");
            AppInfo.licenseCheck=rg_n86798.rg_n86961(rs, "yzxym");
            AppInfo.supportContact=rg_n86798.rg_n86961(rs, "kefu");
        } else {
            AndComActivity.rg_n7760(this, "软件信息获取异常，请重新打开尝试！");
            AndComActivity.rg_n7780(this);
            System.exit(0);
        }
        // Any exception while closing the statement is ignored, so the update check below still
        // runs.
        try {
            rs.getStatement().close();
        } catch (Exception e) {
        }
        // This string is compared with AppInfo.version, and the update prompt appears only when
        // the two differ.
        new UpdateChecker().checkUpdate(this, "1.202505298");
    }

    // 两秒内连续按返回键则退出程序
    @Override
    public boolean rg_n14() {
        if (System.currentTimeMillis() - this.lastBackPressTime < 2000) {
            AndComActivity.rg_n7780(this);
            System.exit(0);
            return super.rg_n14();
        }
        // Only presses on the index.php page are timed; anywhere else the web history goes back
        // and lastBackPressTime stays unchanged. For example, presses on index.php at 0 ms and
        // 1500 ms exit, while a second press at 2500 ms only shows the hint again.
        if (this.webController.getUrl().equals("https://www.webapp.example/index.php")) {
            this.lastBackPressTime = System.currentTimeMillis();
            rg_n5320.rg_n5360("再按一次关闭程序！", false);
        } else {
            this.webController.goBack();
        }
        return true;
    }

    protected int onCustomViewShown(WebViewWrapper webController, int tag, AndroidView customView) {
        // Events from any other wrapper are ignored. The view goes to frameController.rg_n8988 and
        // is remembered in customView, so onCustomViewHidden passes the same view to rg_n8995.
        // rg_n7635 gets false here and true there.
        if (webController == this.webController) {
            this.frameController.rg_n8988(customView, null);
            this.customView = customView;
            AndComActivity.rg_n7635(this, false);
        }
        return 0;
    }

    protected int onCustomViewHidden(WebViewWrapper webController, int tag) {
        if (webController == this.webController) {
            this.frameController.rg_n8995(this.customView);
            AndComActivity.rg_n7635(this, true);
        }
        return 0;
    }

    @Override
    public void rg_n6(Intent intent, Object[] callParams, int callTag) {
        super.rg_n6(intent, callParams, callTag);
        loadAppInfo();
    }
}
