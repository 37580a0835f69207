/*
 * Static helpers that use java.io.File to split a path into its parent folder and file name, and
 * to check that the parent exists.
 */
package anzh.mmmk.file;

import java.io.File;

/**
 * 文件工具类 — FileUtil
 */

public class FileUtil
{
    public static boolean hasParentDir(final String path)
    {
        // The path must contain a parent folder. For a bare name, getParentFile is null and this
        // call throws, and so does getParentPath.
        return new File(path).getParentFile().exists();
    }

    public static String getParentPath(final String path)
    {
        return new File(path).getParentFile().getPath();
    }

    public static String getFileName(final String path, final boolean hasExtName)
    {
        String fileName = new File(path).getName();
        if (!hasExtName)
        {
            // Only the last dot is cut, so "a.tar.gz" gives "a.tar", and a name without a dot is
            // returned whole.
            int dot = fileName.lastIndexOf(".");
            if (dot != -1)
                fileName = fileName.substring(0, dot);
        }
        return fileName;
    }
}
