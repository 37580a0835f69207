// Stand-in for the runtime library's BigDecimal helper (hsh.Java.jb).
package hsh.Java.jb;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class rg_n79287 {
	// the value as a BigDecimal, null for NaN and infinities
	public static BigDecimal rg_n79291(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return null;
		}
		return BigDecimal.valueOf(value);
	}

	public static BigDecimal rg_n79345(BigDecimal value, int scale, int roundingMode) {
		return value.setScale(scale, RoundingMode.valueOf(roundingMode));
	}
}
