/*
 * Builds one ToolsFragment per AppModel passed in under "appModel", giving each page its own model
 * under the same key and the asset name banners.json to list from.
 */
package com.misavio.gpsroutefinder.json;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Offline tabs: one per app of banners.json, each listing that app first and then the asset's
 * tools.
 */
public class BannerPagerAdapter extends FragmentPagerAdapter {

	ArrayList<AppModel> apps;

	public BannerPagerAdapter(FragmentManager fm, Bundle bundle) {
		super(fm);
		// The bundle must hold an ArrayList of AppModel under exactly "appModel"; the tab count
		// and titles come from it.
		apps = (ArrayList<AppModel>) bundle.getSerializable("appModel");
	}

	@Override
	public Fragment getItem(int position) {
		Bundle args = new Bundle();
		args.putSerializable("appModel", apps.get(position));
		args.putString("filename", "banners.json");
		ToolsFragment fragment = new ToolsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return apps.get(position).getName();
	}
}
