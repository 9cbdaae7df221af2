package com.veltaria;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

// Shows each Item's plan text in the given row layout.
public class PlanAdapter extends ArrayAdapter<Item> {

	/**
	 * resource must be a layout whose root is a TextView, or ArrayAdapter throws when it builds a
	 * row.
	 */
	public PlanAdapter(Context context, int resource, ArrayList<Item> plans) {
		super(context, resource, plans);
	}
}
