package com.misavio.gpsroutefinder.json;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.misavio.gpsroutefinder.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tab: the featured app passed in the arguments, followed by the "tools" passed with it or,
 * without them, the tools parsed from the asset named by "filename".
 */
public class ToolsFragment extends Fragment {

	View rootView;
	AppListAdapter adapter;
	ListView appList;

	AppModel featuredApp;
	Button downloadButton;
	RelativeLayout featuredLayout;


	ArrayList<AppModel> tools;
	ImageView appIcon;
	String jsonText;
	ArrayList<AppModel> allApps;
	String fileName;
	public static boolean initialized = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_tab1, container, false);

		// The arguments must be set and hold "appModel", and "tools" or "filename", or this fails.
		Bundle bundle = getArguments();
		featuredApp = (AppModel) bundle.getSerializable("appModel");
		fileName = bundle.getString("filename");

		appList = (ListView) rootView.findViewById(R.id.app_list);

		allApps = new ArrayList<>();
		featuredLayout = (RelativeLayout) rootView.findViewById(R.id.rel_app1);

		appIcon = (ImageView) rootView.findViewById(R.id.app1);

		downloadButton = (Button) rootView.findViewById(R.id.btn_download);

		appList.setFocusable(false);
		
		
		tools = (ArrayList<AppModel>) bundle.getSerializable("tools");
		if (tools == null) {
			jsonText = JsonAssetReader.loadJsonFromAsset(getActivity(), fileName);

			//**** Parse JSON Assets
			JSONArray toolsArray = null;
	        tools = new ArrayList<>();
			// Each entry needs all six keys, because a missing one throws and ends the loop, keeping
			// only the tools parsed before it.
			try {
				JSONObject jsonObject = new JSONObject(jsonText);
				toolsArray = jsonObject.getJSONArray("tools");

				JSONObject tool = null;
				for (int i = 0; i < toolsArray.length(); i++) {
					tool = toolsArray.getJSONObject(i);
					AppModel model = new AppModel();
					model.setName(tool.getString("app_name"));
					model.setCategory(tool.getString("category"));
					model.setDownloads(tool.getString("app_downloads"));
					model.setPackageName(tool.getString("app_package"));
					model.setRating(tool.getString("app_rating"));
					model.setIcon(tool.getString("app_icon"));

	                tools.add(model);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}


		// The featured app goes first, followed by the parsed tools
		allApps.add(0, featuredApp);
		allApps.addAll(tools);

		adapter = new AppListAdapter(getActivity(), allApps);
		appList.setAdapter(adapter);


		return rootView;
	}

	
}
