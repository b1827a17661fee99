// Stand-in for org.loader.view.DropEditText: an edit text with a drop-down (attributes of
// app.ui.attrs.StyleableAttrs.DropEditText: drawableRight, dropMode, hint). The right-hand image opens a
// list of the adapter's items under the field (as wide as it, or wrap_content with dropMode 1); picking
// one puts its text in the field. getText() returns the text as a String.
package org.loader.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.ui.attrs.StyleableAttrs;

public class DropEditText extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

	private final EditText edit;
	private final ListView list;
	private final PopupWindow popup;
	private final int dropMode;

	public DropEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.DropEditText);
		ImageView drop = new ImageView(context);
		drop.setImageDrawable(a.getDrawable(StyleableAttrs.DropEditText_drawableRight));
		dropMode = a.getInt(StyleableAttrs.DropEditText_dropMode, 0);
		edit = new EditText(context);
		edit.setHint(a.getString(StyleableAttrs.DropEditText_hint));
		a.recycle();
		addView(edit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(drop, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		drop.setOnClickListener(this);
		list = new ListView(context);
		list.setBackgroundColor(0xFFFFFFFF);
		list.setOnItemClickListener(this);
		popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	public void setAdapter(ListAdapter adapter) {
		list.setAdapter(adapter);
	}

	public String getText() {
		return edit.getText().toString();
	}

	@Override
	public void onClick(View v) {
		popup.setWidth(dropMode == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : getWidth());
		popup.showAsDropDown(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		edit.setText(String.valueOf(list.getAdapter().getItem(position)));
		popup.dismiss();
	}
}
