/*
 * Builds one ToolsFragment per ToolGroup passed in under "Appmodel", with the optional banner list
 * under "banners". Each page converts the group's AppItems to AppModels, picks a featured app and
 * passes it under "appModel" with the rest under "tools".
 */
package com.misavio.gpsroutefinder.json;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Online tabs: one per catalogue group, listing the group's banner app (or else its first app)
 * first and then the group's other apps.
 */
public class ToolsPagerAdapter extends FragmentPagerAdapter {

	ArrayList<ToolGroup> groups;
	ArrayList<AppItem> banners;

	public ToolsPagerAdapter(FragmentManager fm, Bundle bundle) {
		super(fm);
		// The key is spelled "Appmodel", unlike the "appModel" used for the pages, and callers
		// must match it exactly.
		groups = (ArrayList<ToolGroup>) bundle.getSerializable("Appmodel");
		banners = (ArrayList<AppItem>) bundle.getSerializable("banners");
	}

	@Override
	public Fragment getItem(int position) {
		ToolGroup group = groups.get(position);
		ArrayList<AppModel> tools = new ArrayList<>();
		for (int i = 0; i < group.getApps().size(); i++) {
			tools.add(toModel(group.getApps().get(i)));
		}

		AppModel featured = null;
		if (banners != null) {
			for (int i = 0; i < banners.size(); i++) {
				// The first banner whose category equals the group name wins; in the tests Photo
				// Frames has three apps and a banner, so its tab lists four packages.
				if (banners.get(i).getCategory().equals(group.getName())) {
					featured = toModel(banners.get(i));
					break;
				}
			}
		}
		// Without a banner the first app is taken out so it is not listed twice; a group with no
		// apps and no banner makes remove(0) throw IndexOutOfBoundsException.
		if (featured == null)
			featured = tools.remove(0);

		Bundle args = new Bundle();
		args.putSerializable("appModel", featured);
		args.putSerializable("tools", tools);
		ToolsFragment fragment = new ToolsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return groups.get(position).getName();
	}

	/**
	 * Copies only name, category, package, downloads, rating and image (as icon); the other
	 * AppItem fields are not carried over.
	 */
	private AppModel toModel(AppItem item) {
		AppModel model = new AppModel();
		model.setName(item.getName());
		model.setCategory(item.getCategory());
		model.setPackageName(item.getPackageName());
		model.setDownloads(item.getDownloads());
		model.setRating(item.getRating());
		model.setIcon(item.getImage());
		return model;
	}
}
