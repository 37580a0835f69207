/*
 * Repeats a line break count times; a count of zero or below gives the empty string.
 */
package anzh.mmmk.numeric;

/**
 * 文本工具类 — TextUtil
 */

public class TextUtil
{
    // 返回 count 个换行符：true 为 "\n"，false 为 "\r\n"
    public static String separator(final int count, final boolean unix)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++)
            sb.append(unix ? "\n" : "\r\n");
        return sb.toString();
    }
}
