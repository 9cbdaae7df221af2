/*
 * Feeds a grid from two parallel arrays, names and icon resource ids, giving one cell per name.
 * getView reuses a recycled cell when one is passed, otherwise inflates gridcell, then sets that
 * cell's image and text from the same position.
 */
package com.veltaria;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

// The operator grid: a cell with each operator's icon and name.
public class Dashboardadapter extends BaseAdapter {

	Context context;
	String[] names;
	int[] icons;

	public Dashboardadapter(Context context, String[] names, int[] icons) {
		this.context = context;
		this.names = names;
		this.icons = icons;
	}

	@Override
	public int getCount() {
		// The count comes from names only, so icons needs at least as many entries as names, or
		// getView fails at the first position past its end.
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.gridcell, parent, false);
		((ImageView) cell.findViewById(R.id.gridimage)).setImageResource(icons[position]);
		((TextView) cell.findViewById(R.id.gridtext)).setText(names[position]);
		return cell;
	}
}
