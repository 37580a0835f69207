/*
 * Builds app storage paths that always end with "/", and falls back to fixed path patterns when
 * Android returns null. getAppFilesDir uses getExternalStorageRoot for its external fallback, and
 * ensureParentDir relies on FileUtil.
 */
package anzh.mmmk.file;

import android.os.Environment;

import hsh.anzh.jb.rg_n5320;

import java.io.File;

/**
 * 文件/路径工具 — StoragePaths
 *
 * 提供 App 相关路径的统一获取方法。
 * 所有方法均为静态方法，可直接 StoragePaths.xxx() 调用。
 */

public class StoragePaths
{
    /**
     * 获取 App 文件存储根目录（统一返回以 "/" 结尾的路径）
     *
     * @param internal true  → 内部存储，获取失败时返回 /data/data/&lt;pkg&gt;/files/
     *                 false → 外部存储，获取失败时返回 外部存储根目录 + Android/data/&lt;pkg&gt;/files/
     */
    public static String getAppFilesDir(final boolean internal)
    {
        if (internal)
        {
            File f = rg_n5320.rg_n5359().getFilesDir();
            if (f == null)
                return "/data/data/" + rg_n5320.sGetApp().getPackageName() + "/files/";
            return f.getPath() + "/";
        }
        else
        {
            // The empty type argument selects no subfolder. On null the path is assembled instead,
            // for example "/sdcard/" + "Android/data/" + package name + "/files/".
            File f = rg_n5320.rg_n5359().getExternalFilesDir("");
            if (f == null)
                return getExternalStorageRoot() + "Android/data/" + rg_n5320.sGetApp().getPackageName() + "/files/";
            return f.getPath() + "/";
        }
    }

    /**
     * 外部存储根目录，统一带尾斜杠；获取失败时返回 "/sdcard/"。
     */
    public static String getExternalStorageRoot()
    {
        File sdcard = Environment.getExternalStorageDirectory();
        if (sdcard == null)
            return "/sdcard/";
        return sdcard.getPath() + "/";
    }

    /**
     * 确保父目录存在（mkdirs）
     */
    public static boolean ensureParentDir(final String path)
    {
        // Returns true at once when the parent exists. Otherwise it returns the result of mkdirs,
        // which is false when the folders cannot be created.
        if (FileUtil.hasParentDir(path))
            return true;
        return new File(path).getParentFile().mkdirs();
    }
}
