/*
 * Expects 2.675 at two places to give exactly 2.68, and NaN to give 0.0.
 */
package anzh.mmmk.numeric;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RoundUtilTest {
    @Test
    public void roundsHalfUpAndAnswersZeroForNaN() {
        assertEquals(2.68, RoundUtil.roundToDecimal(2.675, 2), 0.0);
        assertEquals(0.0, RoundUtil.roundToDecimal(Double.NaN, 2), 0.0);
    }
}
