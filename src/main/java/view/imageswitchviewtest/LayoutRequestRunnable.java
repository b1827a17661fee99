/*
 * Forces a relayout of the switch view; setting needsLayout first stops onLayout from returning
 * early.
 */
package view.imageswitchviewtest;

class LayoutRequestRunnable implements Runnable {
    final Image3DSwitchView outer;

    LayoutRequestRunnable(final Image3DSwitchView switchView) {
        outer = switchView;
    }

    @Override
    public void run() {
        outer.needsLayout = true;
        outer.requestLayout();
    }
}
