/*
 * Shows markers for the nodes of one road (autobana 1, 2 or 4, taken from the intent) and sends
 * the tapped node back to A4. onCreate reads autobana, wjazd, zjazd and settingWjazd, then centres
 * the camera and adds 12, 16 or 20 markers titled "number.name". Tapping an info window parses
 * that number into a zero-based index and stores it in wjazd or zjazd, depending on settingWjazd.
 * It then starts a new A4 with all three values and finishes this activity. Back does the same
 * with the values unchanged, so A4 reopens on the same road.
 */
package pl.telneno.cennik;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class Map extends Activity 
{
	private GoogleMap mMap;
	private int autobana=1;
	private int zjazd=0;
	private int wjazd=0;
	/**
	 * true when the picked node is the trip start (wjazd), false when it is the end (zjazd); the
	 * other value is passed through untouched.
	 */
	private boolean settingWjazd=true;
	/**
	 * Held for the info-window listener, since inside it this means the listener rather than the
	 * activity.
	 */
	private Context context =this;
	
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		
		Intent intent = getIntent();
		
		autobana = intent.getIntExtra("autobana", 1);
		wjazd = intent.getIntExtra("wjazd", 0);
    	zjazd = intent.getIntExtra("zjazd", 0);
    	settingWjazd = intent.getBooleanExtra("settingWjazd", true);
		
    	mMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		
		// Sized for 21 entries; only the first 12, 16 or 20 slots are filled and added, depending
		// on the road.
		MarkerOptions m[]= new MarkerOptions[21];
       	
        // A code other than 1, 2 or 4 leaves the map at its default view with no markers.
        switch (autobana) {
        
        case 1: {
        			// Each road sets its own centre and zoom level: 8 here and 7 for the other two
        			// roads.
        			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(53.744466,18.645093), 8));
        			// The number before the dot is one more than the node's index.
        			// onInfoWindowClick parses it, so titles must keep the "number.name" form.
        			m[0] = new MarkerOptions().position(new LatLng(54.235454,18.608744)).title("1.Rusocin");
        	        m[1] = new MarkerOptions().position(new LatLng(54.099676,18.694999)).title("2.Stanisławie");
        	        m[2] = new MarkerOptions().position(new LatLng(54.034841,18.674540)).title("3.Swarożyn");
        	        m[3] = new MarkerOptions().position(new LatLng(53.930186,18.642942)).title("4.Pelplin");
        	        m[4] = new MarkerOptions().position(new LatLng(53.738595,18.633163)).title("5.Kopytkowo");
        	        m[5] = new MarkerOptions().position(new LatLng(53.603388,18.617431)).title("6.Warlubie");
        	        m[6] = new MarkerOptions().position(new LatLng(53.468264,18.614397)).title("7.Nowe Marzy");
        	        m[7] = new MarkerOptions().position(new LatLng(53.428367,18.698358)).title("8.Grudziądz");
        	        m[8] = new MarkerOptions().position(new LatLng(53.290662,18.704850)).title("9.Lisiewo");
        	        m[9] = new MarkerOptions().position(new LatLng(53.092767,18.755455)).title("10.Turzno");
        	        m[10] = new MarkerOptions().position(new LatLng(53.036408,18.734675)).title("11.Lubicz");
        	        m[11] = new MarkerOptions().position(new LatLng(52.969588,18.681937)).title("12.Nowa Wieś");

        	          // The bound matches the 12 slots filled above.
        	          for(int i=0; i<12; i++)
        		      {
     	        		  mMap.addMarker(m[i]);
        		      }

        	        break;
        		 }
        		 
            case 2: {
            	mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(52.098024,16.333182), 7));
	        	 	m[0] = new MarkerOptions().position(new LatLng(52.162979,18.206645)).title("1.Konin Modła");
	        	 	m[1] = new MarkerOptions().position(new LatLng(52.205016,18.021623)).title("2.Sługocin");
	        	 	m[2] = new MarkerOptions().position(new LatLng(52.255598,17.823024)).title("3.Słupca");
	        	 	m[3] = new MarkerOptions().position(new LatLng(52.313209,17.533183)).title("4.Września");
	        	 	m[4] = new MarkerOptions().position(new LatLng(52.318597,17.131739)).title("5.Poznań Wschód");
	        	 	m[5] = new MarkerOptions().position(new LatLng(52.345940,16.999162)).title("6.Poznań Krzesiny");
	        	 	m[6] = new MarkerOptions().position(new LatLng(52.353857,16.902049)).title("7.Poznań Dębina");
	        	 	m[7] = new MarkerOptions().position(new LatLng(52.350386,16.837188)).title("8.Poznań Komorniki");
	        	 	m[8] = new MarkerOptions().position(new LatLng(52.348205,16.763471)).title("9.Poznań Zachód");
	        	 	m[9] = new MarkerOptions().position(new LatLng(52.378224,16.568307)).title("10.Buk");
	        	 	m[10] = new MarkerOptions().position(new LatLng(52.361014,16.099973)).title("11.Nowy Tomyśl");
	        	 	m[11] = new MarkerOptions().position(new LatLng(52.331871,15.871137)).title("12.Trzciel");
	        	 	m[12] = new MarkerOptions().position(new LatLng(52.321110,15.546076)).title("13.Jordanowo");
	        	 	m[13] = new MarkerOptions().position(new LatLng(52.322830,15.083343)).title("14.Torzym");
	        	 	m[14] = new MarkerOptions().position(new LatLng(52.334056,14.881015)).title("15.Tarnawa");
	        	 	m[15] = new MarkerOptions().position(new LatLng(52.323910,14.617675)).title("16.Swiecko");


	        	 	// The bound matches the 16 slots filled above.
	        	 	for(int i=0; i<16; i++)
	  		      {
	     	        	 mMap.addMarker(m[i]);
	     	        	
	  		      }

	        	 	break;
         		 }
        		 
             case 4: {
            	 mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(50.606075,18.481681), 7));

            	 	m[0] = new MarkerOptions().position(new LatLng(51.049389,16.972684)).title("1.Bielany Wrocławskie");
        	        m[1] = new MarkerOptions().position(new LatLng(50.970058,17.067160)).title("2.Krajków");
        	        m[2] = new MarkerOptions().position(new LatLng(50.877646,17.201592)).title("3.Brzezimierz");
        	        m[3] = new MarkerOptions().position(new LatLng(50.782662,17.351678)).title("4.Przylesie");
        	        m[4] = new MarkerOptions().position(new LatLng(50.662417,17.699625)).title("5.Prądy");
        	        m[5] = new MarkerOptions().position(new LatLng(50.531164,17.916948)).title("6.Dąbrówka");
        	        m[6] = new MarkerOptions().position(new LatLng(50.485518,17.992152)).title("7.Gogolin");
        	        m[7] = new MarkerOptions().position(new LatLng(50.461113,18.270929)).title("8.Olszowa");
        	        m[8] = new MarkerOptions().position(new LatLng(50.447011,18.348364)).title("9.Nogowczyce");
        	        m[9] = new MarkerOptions().position(new LatLng(50.391224,18.446250)).title("10.Łany");
        	        m[10] = new MarkerOptions().position(new LatLng(50.346343,18.543179)).title("11.Kleszczów");
        	        m[11] = new MarkerOptions().position(new LatLng(50.281171,18.573291)).title("12.Ostropa");
        	        m[12] = new MarkerOptions().position(new LatLng(50.261953,18.652545)).title("13.Bojków");
        	        m[13] = new MarkerOptions().position(new LatLng(50.258837,18.673904)).title("14.Sośnica");
        	        m[14] = new MarkerOptions().position(new LatLng(50.241610,19.052109)).title("15.Katowice");
        	        m[15] = new MarkerOptions().position(new LatLng(50.207921,19.166331)).title("16.Mysłowice");
        	        m[16] = new MarkerOptions().position(new LatLng(50.150020,19.267778)).title("17.Jaworzno");
        	        m[17] = new MarkerOptions().position(new LatLng(50.147827,19.428714)).title("18.Chrzanów");
        	        m[18] = new MarkerOptions().position(new LatLng(50.099650,19.549237)).title("19.Alwernia/Krzeszowice");
        	        m[19] = new MarkerOptions().position(new LatLng(50.083161,19.791329)).title("20.Kraków");

        	        // The bound matches the 20 slots filled above.
        	        for(int i=0; i<20; i++)
		      {
   	        		 mMap.addMarker(m[i]);
		      }

        	        break;
         		 }
        	}   

        // A pick ends on a tap on the marker's info window, not on the marker itself.
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() 
        {

			@Override
			public void onInfoWindowClick(Marker marker) 
			{
				Intent intent = new Intent(context,A4.class);
				intent.putExtra("autobana", autobana);
				
				// the node index is taken from the number before the dot in the marker title
				if(settingWjazd)
				{
					// Example: "5.Prądy" splits to "5", which gives index 4; A4 uses this index as
					// a spinner position.
					wjazd = Integer.parseInt(marker.getTitle().split("\\.")[0])-1;
					Log.i("", "wjazd: "+wjazd+ " autobana: "+autobana);
				}
				else
				{
					// Same parsing as above, but applied to the trip end; wjazd keeps the value
					// received.
					zjazd = Integer.parseInt(marker.getTitle().split("\\.")[0])-1;
				}

				intent.putExtra("wjazd", wjazd);
				intent.putExtra("zjazd", zjazd);
				// A fresh A4 is started because the one that opened this map finished itself.
				startActivity(intent);
					
				finish();
			}
        	
        });

	}
	
	@Override
	public void onBackPressed()
	{
		// Back returns to A4 with the values received, so the earlier selection is kept.
		Intent intent = new Intent(this,A4.class);
		intent.putExtra("autobana", autobana);
		intent.putExtra("wjazd", wjazd);
		intent.putExtra("zjazd", zjazd);
		startActivity(intent);
		finish();
	}
	
}
