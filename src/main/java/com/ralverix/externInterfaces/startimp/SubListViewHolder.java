/*
 * Caches a sublist row's title view and item layout, stored as the row's tag.
 */
package com.ralverix.externInterfaces.startimp;

import android.widget.LinearLayout;
import android.widget.TextView;

public class SubListViewHolder {
    
    public TextView titleView;
    public LinearLayout itemLayout;

}
