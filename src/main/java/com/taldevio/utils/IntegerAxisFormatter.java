/*
 * Renders a float as the text of its int cast, so 2.9 gives "2".
 */
package com.taldevio.utils;

import com.github.mikephil.charting.i.j;

class IntegerAxisFormatter implements j {


    @Override
    public String a(float value) {
        return "" + (int) value;
    }
}
