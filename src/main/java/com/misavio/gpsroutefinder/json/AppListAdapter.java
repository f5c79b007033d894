/*
 * Binds AppModel entries into app_list_item rows, reusing recycled rows, and hands each icon URL
 * to Picasso; the list is held by reference, so its size and order are the adapter's.
 */
package com.misavio.gpsroutefinder.json;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.misavio.gpsroutefinder.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One row per app: icon, name, downloads and rating. A tap on a row opens the app's store page.
 */
public class AppListAdapter extends BaseAdapter {

	Context context;
	/**
	 * Shared with the caller, not copied; changes to it show only after notifyDataSetChanged.
	 */
	ArrayList<AppModel> apps;

	public AppListAdapter(Context context, ArrayList<AppModel> apps) {
		this.context = context;
		this.apps = apps;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.app_list_item, parent, false);

		final AppModel app = apps.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.app_icon);
		TextView name = (TextView) convertView.findViewById(R.id.app_name);
		TextView downloads = (TextView) convertView.findViewById(R.id.app_downloads);
		TextView rating = (TextView) convertView.findViewById(R.id.app_rating);

		Picasso.with(context).load(app.getIcon()).into(icon);
		name.setText(app.getName());
		downloads.setText(app.getDownloads());
		rating.setText(app.getRating());

		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The context may be the application, so the store page needs a new task.
				Intent i = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + app.getPackageName()));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		});

		return convertView;
	}
}
