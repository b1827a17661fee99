/*
 * Runs for every child added to or removed from a parent it is registered on, but only rewires
 * buttons when that parent is the group itself. The delegate is called afterwards in both cases.
 */
package com.taldevio.new_ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.OnHierarchyChangeListener;
import android.widget.CompoundButton;

/**
 * Attaches the group's check listener to buttons added to the group,
 * detaches it from removed ones, and forwards the events to a delegate.
 */
class HierarchyChangeListener implements OnHierarchyChangeListener {
	/**
	 * Assigned by the owner; while it is null, events go no further than this listener.
	 */
	ViewGroup.OnHierarchyChangeListener delegate;
	
	final CustomNestRadioGroup group;

	HierarchyChangeListener(CustomNestRadioGroup radioGroup) {
		group = radioGroup;
	}

	@Override
	@TargetApi(17)
	public void onChildViewAdded(View parent, View child) {
		if (parent == group) {
			CompoundButton button = CustomNestRadioGroup.findCheckedButton(child);
			if (button != null) {
				// An id of -1 matches the group's "nothing checked" value tested in
				// CheckedChangeListener, so such a button is given a generated id. Below API 17
				// the button keeps -1.
				if (button.getId() == -1
						&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					button.setId(View.generateViewId());
				}
				button.setOnCheckedChangeListener(this.group.internalCheckedListener);
			}
		}
		if (this.delegate != null) {
			this.delegate.onChildViewAdded(parent, child);
		}
	}

	@Override
	public void onChildViewRemoved(View parent, View child) {
		if (parent == group) {
			CompoundButton button = CustomNestRadioGroup.findCheckedButton(child);
			if (button != null) {
				// Clearing the listener stops a removed button from still changing the group's
				// checked id.
				button.setOnCheckedChangeListener(null);
			}
		}
		if (this.delegate != null) {
			this.delegate.onChildViewRemoved(parent, child);
		}
	}
}
