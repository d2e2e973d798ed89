package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' Marker: a marker added to the map, made from its options.
 */
public class Marker
{
	private final MarkerOptions options;

	public Marker(MarkerOptions options)
	{
		this.options = options;
	}

	public String getTitle()
	{
		return options.title;
	}
}
