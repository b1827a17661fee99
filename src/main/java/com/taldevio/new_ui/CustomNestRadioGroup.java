package com.taldevio.new_ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * <p>
 * This class is used to create a multiple-exclusion scope for a set of
 * compound buttons, which may be nested inside child layouts. Checking one
 * button that belongs to the group unchecks any previously checked button
 * within the same group.
 * </p>
 * 
 * <p>
 * The selection is identified by the unique id of the button as defined
 * in the XML layout file.
 * </p>
 */
public class CustomNestRadioGroup extends LinearLayout {
	// holds the checked id; the selection is empty by default
	int checkedId = -1;
	// tracks children radio buttons checked state
	CompoundButton.OnCheckedChangeListener internalCheckedListener;
	// notified when the checked id changes
	private OnCheckedIdChangeListener checkedChangeListener;
	// when true, internalCheckedListener discards events
	boolean ignoreCheckedChange = false;
	private HierarchyChangeListener passThroughListener;

	public CustomNestRadioGroup(Context context) {
		super(context);
		init();
	}

	public CustomNestRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Installs the pass-through hierarchy listener through super, because the overridden setter
	 * only stores a delegate and would not register it.
	 */
	private void init() {
		checkedId = -1;

		internalCheckedListener = new CheckedChangeListener(this);
		passThroughListener = new HierarchyChangeListener(this);
		super.setOnHierarchyChangeListener(passThroughListener);
	}

	/**
	 * <p>
	 * Sets the listener to be called when the selected radio button has
	 * changed.
	 * </p>
	 * 
	 * @param listener
	 *            the callback to call on selection changed
	 */
	public void setOnCheckedChangeListener(OnCheckedIdChangeListener listener) {
		checkedChangeListener = listener;
	}

	/**
	 * Looks up the id anywhere under this group, so nested buttons are found; ids that are not
	 * compound buttons are ignored.
	 */
	final void setButtonChecked(int id, boolean checked) {
		View radioButton = findViewById(id);
		if (radioButton != null && radioButton instanceof CompoundButton) {
			((CompoundButton) radioButton).setChecked(checked);
		}
	}

	/**
	 * Depth-first search that returns the first compound button found, checked or not; callers
	 * test isChecked themselves.
	 */
	static CompoundButton findCheckedButton(View v) {
		if (v instanceof CompoundButton) {
			return (CompoundButton) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			int childCount = g.getChildCount();
			for (int i = 0; i < childCount; ++i) {
				CompoundButton check = findCheckedButton(g.getChildAt(i));
				if (check != null) {
					return check;
				}
			}
		}
		return null;
	}

	/**
	 * Every call notifies the listener, even when the id has not changed.
	 */
	final void setCheckedId(int id) {
		checkedId = id;

		if (checkedChangeListener != null) {
			checkedChangeListener.onCheckedIdChanged(this, checkedId);
		}
	}

	/**
	 * @return The set of specific layout parameters associated with this radio
	 *         group
	 * 
	 * @see android.view.ViewGroup#generateLayoutParams(android.util.AttributeSet)
	 */
	@Override
	public CustomNestLayoutParams generateLayoutParams(AttributeSet attrs) {
		return new CustomNestLayoutParams(getContext(), attrs);
	}

	/**
	 * <p>
	 * Sets the selection to the radio button whose identifier is passed in
	 * parameter. Using -1 as the selection identifier clears the selection.
	 * </p>
	 * 
	 * @param id
	 *            the unique id of the radio button to select in this group
	 * 
	 * @see #getCheckedRadioButtonId()
	 */
	public void check(int id) {
		// don't even bother
		if (id != -1 && (id == checkedId)) {
			return;
		}

		if (checkedId != -1) {
			setButtonChecked(checkedId, false);
		}

		if (id != -1) {
			setButtonChecked(id, true);
		}

		setCheckedId(id);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// A child that arrives already checked becomes the selection and unchecks the old one; the
		// flag keeps that uncheck from being treated as a user change.
		CompoundButton button = findCheckedButton(child);
		if (button != null) {
			if (button.isChecked()) {
				ignoreCheckedChange = true;
				if (checkedId != -1) {
					setButtonChecked(checkedId, false);
				}
				ignoreCheckedChange = false;
				// Uses the first compound button in the child only; other buttons nested in the
				// same child are not examined.
				setCheckedId(button.getId());
			}
		}

		super.addView(child, index, params);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Only this group's own layout params are accepted; any other type is replaced through
		// generateLayoutParams.
		return p instanceof CustomNestLayoutParams;
	}

	@Override
	protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
		return new CustomNestLayoutParams(CustomNestLayoutParams.WRAP_CONTENT, CustomNestLayoutParams.WRAP_CONTENT);
	}

	/**
	 * <p>
	 * Returns the identifier of the selected radio button in this group. Upon
	 * empty selection, the returned value is -1.
	 * </p>
	 * 
	 * @return the unique id of the selected radio button in this group
	 * 
	 * @see #check(int)
	 */
	public int getCheckedRadioButtonId() {
		return checkedId;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// checks the appropriate radio button as requested in the XML file
		if (checkedId != -1) {
			// Applies a checked id set before inflation finished, with change events suppressed,
			// and then reports it once.
			ignoreCheckedChange = true;
			setButtonChecked(checkedId, true);
			ignoreCheckedChange = false;
			setCheckedId(checkedId);
		}
	}

	@Override
	public void setOnHierarchyChangeListener(android.view.ViewGroup.OnHierarchyChangeListener listener) {
		// the user listener is delegated to our pass-through listener
		passThroughListener.delegate = listener;
	}
}
