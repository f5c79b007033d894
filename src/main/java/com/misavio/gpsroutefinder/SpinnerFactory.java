/*
 * Builds an ArrayAdapter over a string array whose rows, inflated from
 * R.layout.simple_spinner_item, are restyled as centered white 18sp text, with the dropdown rows
 * also on a black background.
 */
package com.misavio.gpsroutefinder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class SpinnerFactory {

	public ArrayAdapter<String> createSpinnerAdapter(String[] items, Context context) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Styling is applied after super returns on every call, so a recycled convertView
				// gets the same look again; the cast requires the layout's root view to be a
				// TextView.
				View v = super.getView(position, convertView, parent);
				((TextView) v).setGravity(Gravity.CENTER);
				((TextView) v).setTextColor(Color.WHITE);
				((TextView) v).setTextSize(18);
				
				return v;
			}

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View v = super.getDropDownView(position, convertView, parent);
				((TextView) v).setGravity(Gravity.CENTER);
				((TextView) v).setBackgroundColor(Color.BLACK);
				((TextView) v).setTextColor(Color.WHITE);
				((TextView) v).setTextSize(18);
				return v;
			}
		};
		return adapter;
	}
}
