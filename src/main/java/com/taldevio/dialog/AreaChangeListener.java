/*
 * Receives region picks from AreaDialog, writes them into the dialog's labels, then reparses the
 * cached JSON so the activity list follows the region, even after the area is resolved. Type 0
 * updates province and city from non-empty values. Type 2 sets the country and, when the country
 * is non-empty, also province and city, enabling those pickers only for China. Any other type only
 * updates a non-empty city and does not reparse.
 */
package com.taldevio.dialog;

import java.util.List;

class AreaChangeListener implements AddressCallback {
    final ActivitySelectDialog dialog;

    AreaChangeListener(ActivitySelectDialog owner) {
        dialog = owner;
    }

    @Override
    public void onAddressResult(int type, String country, String province, String city) {
        if (type == 0) {
            if (province != null && !province.equals("")) {
                dialog.provinceText.setText(province);
            }

            if (city != null && !city.equals("")) {
                dialog.cityText.setText(city);
            }

            if (dialog.activityJson != null && !dialog.activityJson.equals("")) {
                List activityList = dialog.parseActivities(dialog.activityJson);
                dialog.setActivityList(activityList);
            }
        } else if (type == 2) {
            if (country != null && !country.equals("")) {
                dialog.countryText.setText(country);
                // Only null is skipped here, so an empty string clears the label.
                if (province != null) {
                    dialog.provinceText.setText(province);
                }

                if (city != null) {
                    dialog.cityText.setText(city);
                }

                if (country.contains("中国") || country.toLowerCase().contains("china")) {
                    dialog.provinceLayout.setEnabled(true);
                    dialog.cityLayout.setEnabled(true);
                } else {
                    dialog.provinceLayout.setEnabled(false);
                    dialog.cityLayout.setEnabled(false);
                }
            }

            if (dialog.activityJson != null && !dialog.activityJson.equals("")) {
                List activityList = dialog.parseActivities(dialog.activityJson);
                dialog.setActivityList(activityList);
            }
        } else if (city != null && !city.equals("")) {
            dialog.cityText.setText(city);
        }

    }
}
