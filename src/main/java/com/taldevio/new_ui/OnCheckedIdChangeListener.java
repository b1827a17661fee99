package com.taldevio.new_ui;

/**
 * <p>
 * Interface definition for a callback to
 * be invoked when the checked radio button changed in this group.
 * </p>
 */
public interface OnCheckedIdChangeListener {
	/**
	 * <p>
	 * Called when the checked radio button has changed.
	 * </p>
	 * @param group The group in which the checked radio button has changed
	 * @param checkedId The unique identifier of the newly checked radio button
	 */
	public void onCheckedIdChanged(CustomNestRadioGroup group, int checkedId);
}
