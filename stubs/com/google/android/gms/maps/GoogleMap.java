package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for Google Maps' GoogleMap, with no renderer: each marker is a button with its title,
 * in the order added, and tapping it is tapping that marker's info window.
 */
public class GoogleMap
{
	public interface OnInfoWindowClickListener
	{
		void onInfoWindowClick(Marker marker);
	}

	private final ViewGroup markers;
	private OnInfoWindowClickListener infoWindowClickListener;

	GoogleMap(ViewGroup markers)
	{
		this.markers = markers;
	}

	/** No map is drawn, so there is no camera to move. */
	public void moveCamera(CameraUpdate update)
	{
	}

	public Marker addMarker(MarkerOptions options)
	{
		final Marker marker = new Marker(options);
		Button button = new Button(markers.getContext());
		button.setText(marker.getTitle());
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (infoWindowClickListener != null)
				{
					infoWindowClickListener.onInfoWindowClick(marker);
				}
			}
		});
		markers.addView(button);
		return marker;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener)
	{
		infoWindowClickListener = listener;
	}
}
