package com.norvedor.d.videoconf;

import java.math.BigDecimal;

public class MathUtils {

    /**
     * 四舍五入保留digits位小数, 例如 round(1.235, 2) = 1.24
     */
    public static double round(double value, int digits) {
        return new BigDecimal(Double.toString(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
