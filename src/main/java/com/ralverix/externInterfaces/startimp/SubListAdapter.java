/*
 * Feeds a ListView the strings of one inner array of a two-dimensional table, the one at index
 * firstIndex, and highlights at most one row by text color. Rows are recycled: a new row is
 * inflated only when no view is passed in, and its views are cached in a SubListViewHolder kept as
 * the view's tag. Count and row text both read items[firstIndex], so changing that index switches
 * the whole shown list. Each bind is logged.
 */
package com.ralverix.externInterfaces.startimp;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import mlab.android.speedvideo.operator.R;

public class SubListAdapter extends BaseAdapter {
	
	private static final String LOG_TAG = SubListAdapter.class.getName();
	
	LayoutInflater inflater;
	
	Context context;

	/**
	 * Public and read on every getCount and getView call; it must index an existing inner array,
	 * or getCount throws ArrayIndexOutOfBoundsException.
	 */
	public int firstIndex;

	public SubListAdapter(Context context, String[][] items, int index) {
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.firstIndex = index;
	}
	
	String[][] items;
	
	/**
	 * -1 matches no row, so no row starts highlighted.
	 */
	private int selectedPosition = -1;

	public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
	
	@Override
	public int getCount() {
		return items[firstIndex].length;
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		
		SubListViewHolder holder = null;
        
        if (arg1 == null) {
            
        	arg1 = inflater.inflate(R.layout.sublist_item, null);
            
            holder = new SubListViewHolder();
             
            //titleview in sublist_item.xml
            holder.titleView = (TextView) arg1.findViewById(R.id.textview1);
            holder.itemLayout = (LinearLayout) arg1.findViewById(R.id.itemId);
            arg1.setTag(holder);
              
        } else {
            
            //from arg1 get titleView
            holder = (SubListViewHolder) arg1.getTag();
            
        }
        
        // Both branches set the color because a recycled row may still carry the highlight of the
        // row it showed before.
        if (selectedPosition == arg0) {  
        	//设置选中选项的字体颜色。  
            holder.titleView.setTextColor(Color.parseColor("#ff6499ad"));
        } else {  
            //设置未选中选项的字体颜色。  
            holder.titleView.setTextColor(Color.BLACK);
        }
        
        //set items text to title
        holder.titleView.setText(items[firstIndex][arg0]);
        Log.i(LOG_TAG, "getView : " + items[firstIndex][arg0] + " position :" + arg0 + " firstIndex: " + firstIndex);
        return arg1;
	}

}
