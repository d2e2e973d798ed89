package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' CameraUpdate: with no map drawn, a camera move changes nothing.
 */
public class CameraUpdate
{
}
