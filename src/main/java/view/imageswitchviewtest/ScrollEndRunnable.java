package view.imageswitchviewtest;

/**
 * Requests a relayout after a next (0) or previous (1) scroll; a snap back (2) leaves the layout as it is.
 */
class ScrollEndRunnable implements Runnable {
    final Image3DSwitchView outer;
    final int index;

    ScrollEndRunnable(final Image3DSwitchView switchView, final int index) {
        outer = switchView;
        this.index = index;
    }

    @Override
    public void run() {
        if (index == 0 || index == 1) {
            // Set before requestLayout so onLayout rebuilds even when bounds are unchanged.
            outer.needsLayout = true;
            outer.requestLayout();
        }
    }
}
