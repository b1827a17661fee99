/*
 * Page with no back button whose content is a single CountryListView. The view gets a fixed id and
 * weight 1, so it fills the height left under the title bar.
 */
package com.taldevio.utils.phoneregister;

import android.content.Context;
import android.widget.LinearLayout;

public class CountryListLayoutPage extends BaseLayoutPage {
    public CountryListLayoutPage(Context context) {
        super(context, false);
    }

    @Override
    protected void buildContent(LinearLayout rootLayout) {
        CountryListView listView = new CountryListView(this.context);
        listView.setId(1881145362);
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        rootLayout.addView(listView);
    }
}
