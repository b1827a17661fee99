/*
 * Feeds a ListView one row per string in the items array and highlights at most one row. getView
 * inflates a new row only when no recycled view is passed in. It caches that row's two child views
 * in a FirstClassViewHolder stored as the view's tag, and reads that holder back when a view is
 * reused. The highlighted row is the one whose index equals selectedPosition, which callers change
 * through setSelectedPosition; the change shows only when rows are next bound.
 */
package com.ralverix.externInterfaces.startimp;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import mlab.android.speedvideo.operator.R;

public class FirstClassListAdapter extends BaseAdapter {
	
	LayoutInflater inflater;
	
	Context context;
	
	String[] items;
	
	/**
	 * Starts at -1, which matches no row index, so nothing is highlighted until a position is set.
	 */
	private int selectedPosition = -1;

	public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

	public FirstClassListAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, boxed, not the string at that position.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		
		FirstClassViewHolder holder = null;
        
        if (arg1 == null) {
            
        	arg1 = inflater.inflate(R.layout.firstclass_list_item, null);
            holder = new FirstClassViewHolder();
             
            //titleview in firstclass_list_item.xml
            holder.titleView = (TextView) arg1.findViewById(R.id.textview);
            holder.colorLayout = (LinearLayout) arg1.findViewById(R.id.colorlayout);
            arg1.setTag(holder);
              
        } else {
            
            //from arg1 get titleView
            holder = (FirstClassViewHolder) arg1.getTag();
            
        }
        
        // Both branches set the text color and the background because a recycled row may still
        // carry the highlight of the row it showed before.
        if (selectedPosition == arg0) {  
        	//设置选中选项的字体颜色。  
            holder.titleView.setTextColor(Color.parseColor("#ff6499ad"));
            holder.colorLayout.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        } else {  
            //设置未选中选项的字体颜色。  
            holder.titleView.setTextColor(Color.BLACK);
            holder.colorLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        
        //set items text to title
        holder.titleView.setText(items[arg0]);
        
        return arg1;
	}

}
