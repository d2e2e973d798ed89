package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Stand-in for Google Maps' MapFragment: its view is a scrolling list of the map's markers.
 */
public class MapFragment extends Fragment
{
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LinearLayout markers = new LinearLayout(getActivity());
		markers.setOrientation(LinearLayout.VERTICAL);
		map = new GoogleMap(markers);
		ScrollView view = new ScrollView(getActivity());
		view.addView(markers);
		return view;
	}

	public GoogleMap getMap()
	{
		return map;
	}
}
