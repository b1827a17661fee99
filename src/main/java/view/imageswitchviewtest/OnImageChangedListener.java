package view.imageswitchviewtest;

/**
 *
 * Interface definition for a callback to be invoked when image in image switch view is changed.
 *
 */
public interface OnImageChangedListener {
    /**
     * The image in image switch view is changed.
     *
     * @param idx
     *            identifier of the image been changed.
     */
    void onImageChanged(int idx);
}
