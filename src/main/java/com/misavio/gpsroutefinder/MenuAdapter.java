/*
 * Supplies the icons of MainActivity2's menu grid as plain ImageViews, one per entry of icons. The
 * item id is the position, so the order of icons is the order of the grid. The first cell reads
 * the "isserviceon" preference on every bind, so refreshing the grid updates it.
 */
package com.misavio.gpsroutefinder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * MainActivity2's menu grid. Position 0 is the service switch, whose icon follows the
 * "isserviceon" preference.
 */
public class MenuAdapter extends BaseAdapter {

	Context context;

	/**
	 * Entry 0 is never drawn from here; getView chooses the service icon for that cell.
	 */
	int[] icons = { R.drawable.serviceon, R.drawable.history, R.drawable.findroute, R.drawable.addresssearch,
			R.drawable.currentlocation, R.drawable.aroundme, R.drawable.moreapps, R.drawable.trafficfinder,
			R.drawable.settings, R.drawable.directions };

	public MenuAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the drawable id as a boxed Integer.
		return icons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image;
		// A recycled view is reused; only new views need setAdjustViewBounds.
		if (convertView == null) {
			image = new ImageView(context);
			image.setAdjustViewBounds(true);
		} else {
			image = (ImageView) convertView;
		}

		if (position == 0) {
			// Defaults to true, so the "on" icon shows until the preference is saved as false.
			if (context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getBoolean("isserviceon", true))
				image.setImageResource(R.drawable.serviceon);
			else
				image.setImageResource(R.drawable.serviceoff);
		} else {
			image.setImageResource(icons[position]);
		}

		return image;
	}
}
