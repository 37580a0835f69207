/*
 * Rounds a double to a given number of decimals with BigDecimal half-up rounding, so 0.125 to two
 * places gives 0.13.
 */
package anzh.mmmk.numeric;

import hsh.Java.jb.rg_n79287;

import java.math.BigDecimal;

/**
 * 数字工具类 — RoundUtil
 */

public class RoundUtil
{
    // 按指定小数位四舍五入，无法转换时返回 0
    public static double roundToDecimal(final double value, final int decimalPlaces)
    {
        BigDecimal bd = rg_n79287.rg_n79291(value);
        if (bd == null)
            return 0.0d;
        return rg_n79287.rg_n79345(bd, decimalPlaces, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
