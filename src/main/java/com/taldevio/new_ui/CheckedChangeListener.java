package com.taldevio.new_ui;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

/**
 * Keeps a single button checked in a CustomNestRadioGroup: when a button changes, the previously
 * checked one is unchecked and the new button's id is passed to setCheckedId.
 */
class CheckedChangeListener implements OnCheckedChangeListener {
	final CustomNestRadioGroup group;

	CheckedChangeListener(CustomNestRadioGroup radioGroup) {
		group = radioGroup;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!this.group.ignoreCheckedChange) {
			// The flag stays raised while the old button is unchecked, because that uncheck fires
			// this listener again. The nested call then returns at once instead of repeating this
			// work.
			this.group.ignoreCheckedChange = true;
			if (this.group.checkedId != -1) {
				this.group.setButtonChecked(this.group.checkedId, false);
			}
			this.group.ignoreCheckedChange = false;
			int id = buttonView.getId();
			this.group.setCheckedId(id);
		}
	}
}
