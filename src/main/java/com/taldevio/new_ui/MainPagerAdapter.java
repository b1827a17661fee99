/*
 * Supplies the four pages of MainActivity's view pager: video test, results, info and settings, at
 * positions 0 to 3.
 */
package com.taldevio.new_ui;

import android.support.v4.app.Fragment;

import com.ralverix.VideoTestFragment;

class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final MainActivity activity;
    /**
     * One cached fragment per page; each stays null until getItem first asks for its position.
     */
    Fragment firstFragment = null;
    Fragment secondFragment = null;
    Fragment thirdFragment = null;
    Fragment fourthFragment = null;

    /**
     * The activity is stored, but no method here reads it.
     */
    MainPagerAdapter(MainActivity mainActivity, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = mainActivity;
    }

    // Page fragment for the given position, created once and then reused.
    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        // Example: the first call with position 2 creates an InfoFragment, and later calls return
        // that same instance. A position outside 0..3 matches no case and yields null.
        switch (position) {
            case 0:
                if (firstFragment == null) {
                    firstFragment = new VideoTestFragment();
                }
                fragment = firstFragment;
                break;
            case 1:
                if (secondFragment == null) {
                    secondFragment = new ResultFragment();
                }
                fragment = secondFragment;
                break;
            case 2:
                if (thirdFragment == null) {
                    thirdFragment = new InfoFragment();
                }
                fragment = thirdFragment;
                break;
            case 3:
                if (fourthFragment == null) {
                    fourthFragment = new SettingFragment();
                }
                fragment = fourthFragment;
                break;
        }
        return fragment;
    }

    // Number of pages.
    @Override
    public int getCount() {
        // Must match the cases handled in getItem(int).
        return 4;
    }

}
