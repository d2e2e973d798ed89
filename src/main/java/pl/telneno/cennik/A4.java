/*
 * Prices a trip between two nodes of one of three roads (autobana 1, 2 or 4, chosen by action-bar
 * tab) for a chosen vehicle category, and shows the sum in textView1. Tab changes and spinner
 * selections update the shared fields autobana, kategoria, wjazd and zjazd, and each of these
 * paths ends in liczCene, which sums per-segment prices from string-array resources. The map
 * buttons hand the current state to Map and finish this activity. Map then starts a fresh A4 with
 * updated extras, which onCreate reads back after the tabs are added. Interstitial ads and a
 * rating prompt run alongside, driven by Random and the "settings" preferences.
 */
package pl.telneno.cennik;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class A4 extends ActionBarActivity implements AdapterView.OnItemSelectedListener
{

	private Button btnInfo;
	private TextView tv;
	/**
	 * Per-category info texts for the current road, loaded by zmianaAutobany and indexed by
	 * kategoria when btnInfo is pressed.
	 */
	private String [] info;
	/**
	 * Per-segment price strings: liczCene adds entry i when the trip covers node i to node i+1.
	 */
	private String[] ceny;
	private Spinner spinnerKat;
	private Spinner spinnerZ;
	private Spinner spinnerDo;
	private ArrayAdapter<CharSequence> adapterA1;
	private ArrayAdapter<CharSequence> adapterA2;
	private ArrayAdapter<CharSequence> adapterA4;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private Random rand;
	
	private InterstitialAd interstitial;
	
	/**
	 * Backing list of category labels for adapterKat; zmianaAutobany clears and refills it
	 * whenever the road changes.
	 */
	List<String> list  = new ArrayList<String>();
	ArrayAdapter<String> adapterKat;
	
	/**
	 * Spinner positions of the two trip ends; their order does not matter, because liczCene swaps
	 * them when needed.
	 */
	private int wjazd=0;
	private int zjazd=0;
	private Button btnMapaOd;
	private Button btnMapaDo;
	private ActionBar.Tab tab1;
	private ActionBar.Tab tab2;
	private ActionBar.Tab tab4;
	
	/**
	 * Road code 1, 2 or 4, matching tabs 0, 1 and 2; it selects the node adapter, the category
	 * labels and the price arrays.
	 */
	private int autobana =1;
	private int kategoria=0;
	/**
	 * Held so the anonymous click listeners can pass this activity to GooglePlayServicesUtil,
	 * since inside them this means the listener.
	 */
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a4);
		
		spinnerZ = (Spinner) findViewById(R.id.spinnerZ);
		spinnerZ.setOnItemSelectedListener(this);
		  
		spinnerDo = (Spinner) findViewById(R.id.spinnerDo);
		spinnerDo.setOnItemSelectedListener(this);
		  
		spinnerKat = (Spinner) findViewById(R.id.spinnerKat);
		spinnerKat.setOnItemSelectedListener(this);
		  
		 tv=((TextView) findViewById(R.id.textView1));
		 btnInfo = (Button)findViewById(R.id.btnInfo);
		 btnMapaOd=(Button)findViewById(R.id.btnMapaOd);
		 btnMapaDo=(Button)findViewById(R.id.btnMapaDo);
 	 
		 
		 rand = new Random();
		 
		interstitial = new InterstitialAd(this);
		
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder().build();
		
		
		 // Begin loading your interstitial
		interstitial.loadAd(adRequest);
		 
		prefs = getSharedPreferences("settings", MODE_PRIVATE);
	    editor = prefs.edit();
	    
	    // The "launch" value steps from 1 to 2 on the first start and from 2 to 3 on the second,
	    // which also opens RateUs. From then on, RateUs opens only at random and only until
	    // RateUs sets "rating2" in its "savestate" preferences.
	    if(prefs.getInt("launch", 1)==3 && !getSharedPreferences("savestate", MODE_PRIVATE).getBoolean("rating2", false))
	    {

	    	// nextInt(26) yields 0 to 25, and only 0 and 23 leave no remainder mod 23, so the
	    	// prompt opens on about 2 of 26 starts.
	    	if(rand.nextInt(26)%23==0)
		    {
					Intent intent = new Intent(this, RateUs.class);
					startActivity(intent);
	    	}
	    }
	    else if(prefs.getInt("launch", 1)==2)
	    {
	    	SharedPreferences.Editor editor = prefs.edit();
	    	editor.putInt("launch",3);
	    	editor.commit();
	    	Intent intent = new Intent(this, RateUs.class);
			startActivity(intent);
	    }
	    else if(prefs.getInt("launch", 1)==1)
	    {
	    	SharedPreferences.Editor editor = prefs.edit();
	    	editor.putInt("launch",2);
	    	editor.commit();
	    }
	    
	    // One node adapter per road, built once; zmianaAutobany swaps the matching one into both
	    // node spinners.
	    adapterA1 = ArrayAdapter.createFromResource(this, R.array.a1_wezly, android.R.layout.simple_spinner_item);
	    adapterA1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    
	    adapterA2 = ArrayAdapter.createFromResource(this, R.array.A2_wezly, android.R.layout.simple_spinner_item);
	    adapterA2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    
	    adapterA4 = ArrayAdapter.createFromResource(this, R.array.A4_wezly, android.R.layout.simple_spinner_item);
	    adapterA4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	   
	    
	    spinnerZ.setAdapter(adapterA1);
	    spinnerDo.setAdapter(adapterA1);
	    
	    // false keeps wjazd, zjazd and kategoria unchanged while the road-1 lists are installed.
	    zmianaAutobany(false);
	    setKatAdapter();

	    
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		
		tab1 = actionBar.newTab();
		tab2 = actionBar.newTab();
		tab4 = actionBar.newTab();
		
		btnInfo.setOnClickListener(new View.OnClickListener() 
	    {
	        @Override
	        public void onClick(View v) 
	        {
	        	// Shows the info text of the selected category; info is replaced on each road
	        	// change, so kategoria has to stay within the new category list.
	        	Toast.makeText(getApplicationContext(), info[kategoria],Toast.LENGTH_LONG).show();
	        }
	    });
		
	    btnMapaOd.setOnClickListener(new View.OnClickListener() 
	    {
	        @Override
	        public void onClick(View v) 
	        {
	        	// Without Google Play services only a toast is shown, and this activity stays
	        	// open.
	        	if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS)
				{
	        		Intent intent = new Intent(v.getContext(), Map.class);
					intent.putExtra("autobana", autobana);
					intent.putExtra("wjazd", wjazd);
					intent.putExtra("zjazd", zjazd);
					// true makes Map write the tapped node into wjazd; btnMapaDo sends false so
					// that zjazd is written instead.
					intent.putExtra("settingWjazd", true);
					startActivity(intent);
					
					// nextInt(8) yields 0 to 7, and both 0 and 7 are multiples of 7, so an ad is
					// attempted on about 2 of 8 taps.
					if(rand.nextInt(8)%7==0)
					{
						werbung();
					}
					// Map starts a new A4 when it closes, so this instance is finished rather than
					// left underneath it.
					finish();
				}
				else
				{
					noGooglePlayServices();
				}
	        }
	    });
	    
	    btnMapaDo.setOnClickListener(new View.OnClickListener() 
	    {
	        @Override
	        public void onClick(View v) 
	        {
	        	if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS)
				{
	        	Intent intent = new Intent(v.getContext(), Map.class);
				intent.putExtra("autobana", autobana);
				intent.putExtra("wjazd", wjazd);
				intent.putExtra("zjazd", zjazd);
				intent.putExtra("settingWjazd", false);
				startActivity(intent);
				
				if(rand.nextInt(8)%7==0)
				{
					werbung();
				}
				
				finish();
				}
				else
				{
					noGooglePlayServices();
				}
	        }
	    });
	    
	    ActionBar.TabListener tabListener = new ActionBar.TabListener() {

	            @Override
	            public void onTabReselected(ActionBar.Tab tab,FragmentTransaction _ft) {
	            }

	            @Override
	            public void onTabSelected(ActionBar.Tab tab,FragmentTransaction _ft) {
	            	
	            	// Tab positions map to road codes 0→1, 1→2 and 2→4. Each branch resets the
	            	// selection, swaps the lists and marks only the chosen tab's icon as active.
	            	if(tab.getPosition()==0)
	            	{
	            		autobana =1;
	            		zmianaAutobany(true);
	            		tab1.setIcon(R.drawable.a1);
	        			tab2.setIcon(R.drawable.a2off);
	        			tab4.setIcon(R.drawable.a4off);
	            	}
	            	else if(tab.getPosition()==1)
	            	{
	            		autobana =2;
	            		zmianaAutobany(true);
	            		tab1.setIcon(R.drawable.a1off);
	        			tab2.setIcon(R.drawable.a2);
	        			tab4.setIcon(R.drawable.a4off);
	            	}
	            	else if(tab.getPosition()==2)
	            	{
	            		autobana =4;
	            		zmianaAutobany(true);
	            		tab1.setIcon(R.drawable.a1off);
	        			tab2.setIcon(R.drawable.a2off);
	        			tab4.setIcon(R.drawable.a4);          
	    	    	}
	            	// After a tab change the reset leaves wjazd equal to zjazd, so the price shows
	            	// 0.00 until new nodes are picked.
	            	liczCene();
	            		
	            }

	            @Override
	            public void onTabUnselected(ActionBar.Tab tab,FragmentTransaction _ft) {

	            }
	        };
	       
	        // Adding the first tab selects it, which runs onTabSelected for road 1 and zeroes the
	        // selection, so the intent extras are read only after all tabs are added.
	        actionBar.addTab( tab1.setTabListener(tabListener));
	        actionBar.addTab( tab2.setTabListener(tabListener));
	        actionBar.addTab(tab4.setTabListener(tabListener));
	    	Intent intent = getIntent();
	    	autobana = intent.getIntExtra("autobana",1);
	    	wjazd = intent.getIntExtra("wjazd", 0);
	    	zjazd = intent.getIntExtra("zjazd", 0);
	    	// Converts the road code to a tab position; an unknown code falls back to tab 0.
	    	int autobanaTab = 0;
	    	
	    	if(autobana==1)
	    	{
	    		autobanaTab = 0;
	    	}
	    	else if(autobana==2)
	    	{
	    		autobanaTab = 1;
	    	}
	    	else if(autobana==4)
	    	{
	    		autobanaTab = 2;
	    	}
	    	// Selecting a different tab runs onTabSelected, which resets wjazd and zjazd; for this
	    	// reason they are read from the intent again below.
	    	actionBar.setSelectedNavigationItem (autobanaTab);
	    	zmianaAutobany(false);
	    	wjazd = intent.getIntExtra("wjazd", 0);
	    	zjazd = intent.getIntExtra("zjazd", 0);
	    	// Restoring the spinner positions lets the selection callback copy them back into the
	    	// fields and reprice.
	    	spinnerZ.setSelection(wjazd);
	    	spinnerDo.setSelection(zjazd);
	    }
	    

	protected void noGooglePlayServices()
	{
		Toast.makeText(getApplicationContext(), "Brak aktualnej wersji Serwisów Google Play na urządzeniu",Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int pos,
			long id) 
	{
		// All three spinners are read, whichever one fired, so the fields mirror the whole screen
		// before repricing.
		kategoria =spinnerKat.getSelectedItemPosition();
		wjazd = spinnerZ.getSelectedItemPosition();
		zjazd  = spinnerDo.getSelectedItemPosition();
  
		liczCene();		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	/**
	 * Wraps list in a new adapter on each call, so spinnerKat shows the labels that zmianaAutobany
	 * has just placed in it.
	 */
	private void setKatAdapter()
	{
		

		// Creating adapter for spinnerKat
		adapterKat = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);

		// Drop down layout style - list view with radio button
		adapterKat
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinnerKat
		spinnerKat.setAdapter(adapterKat);
		spinnerKat.setAdapter(adapterKat);

	}
	
	/**
	 * Orders the two indices, then adds ceny[i] for each i from the lower index up to, but not
	 * including, the higher one. Example: wjazd 3 and zjazd 1 become 1..3, so ceny[1] and ceny[2]
	 * are added. Equal indices give 0.
	 */
	private void liczCene() {
		double cena = 0;
		int lWjazd = wjazd;
		int lZjazd = zjazd;

		if (autobana == 1) {
			if (kategoria == 0) {
				ceny = getResources().getStringArray(R.array.A1_ceny_kat1);
			} else if (kategoria == 1) {
				ceny = getResources().getStringArray(R.array.A1_ceny_kat2);
			} else if (kategoria == 2) {
				ceny = getResources().getStringArray(R.array.A1_ceny_kat3);
			}

			if (lWjazd > lZjazd) {
				int tmp = lWjazd;
				lWjazd = lZjazd;
				lZjazd = tmp;
			}

			for (int i = lWjazd; i < lZjazd; i++) {
				cena = cena + Double.parseDouble(ceny[i]);
			}

		} else if (autobana == 4) {
			ceny = getResources().getStringArray(R.array.A4_ceny_kat1);

			if (lWjazd > lZjazd) {
				int tmp = lWjazd;
				lWjazd = lZjazd;
				lZjazd = tmp;
			}
			// A lower index of 10 or more is raised to 14. Example: nodes 11 and 16 add ceny[14]
			// and ceny[15]; a higher index of 14 or less adds nothing.
			if (lWjazd >= 10) {
				lWjazd = 14;
			}
			for (int i = lWjazd; i < lZjazd; i++) {
				cena = cena + Double.parseDouble(ceny[i]);
			}

			// Category 1 on this road costs half of the single price array's sum, so no second
			// array is loaded.
			if (kategoria == 1) {
				cena = cena / 2;
			}

		} else if (autobana == 2) {
			if (kategoria == 0) {
				ceny = getResources().getStringArray(R.array.A2_ceny_kat1);
			} else if (kategoria == 1) {
				ceny = getResources().getStringArray(R.array.A2_ceny_kat2);
			} else if (kategoria == 2) {
				ceny = getResources().getStringArray(R.array.A2_ceny_kat3);
			} else if (kategoria == 3) {
				ceny = getResources().getStringArray(R.array.A2_ceny_kat4);
			} else if (kategoria == 4) {
				ceny = getResources().getStringArray(R.array.A2_ceny_kat5);
			}

			if (lWjazd > lZjazd) {
				int tmp = lWjazd;
				lWjazd = lZjazd;
				lZjazd = tmp;
			}
			for (int i = lWjazd; i < lZjazd; i++) {
				cena = cena + Double.parseDouble(ceny[i]);
			}
		}

		// String.format uses the default locale, so the decimal separator follows the device
		// settings.
		tv.setText(String.format("%.2f", cena) + "zł");
	}
	
	private void zmianaAutobany(boolean czyReset)
	{
		// true on tab changes, so a new road starts from node 0 and category 0; false at startup
		// keeps the values brought in by the intent.
		if(czyReset)
    	{
			reset();
    	}
		
		if(autobana==1)
		{
			 spinnerZ.setAdapter(adapterA1);
			 spinnerDo.setAdapter(adapterA1);
			 // Three labels for road 1, matching the kategoria 0 to 2 branches that liczCene uses
			 // for this road.
			 list.clear();
			 
			 list.add("Kategoria 1");
			 list.add("Kategoria 2");
			 list.add("Kategoria 3");
			 
			 info = getResources().getStringArray(R.array.A1_info);
			 setKatAdapter();
		 }
		 else if(autobana==2)
		 {
			 spinnerZ.setAdapter(adapterA2);
			 spinnerDo.setAdapter(adapterA2);
			 list.clear();
			 
			 // Five labels for road 2, matching the five price arrays liczCene picks for kategoria
			 // 0 to 4.
			 list.add("Kategoria 1");
			 list.add("Kategoria 2");
			 list.add("Kategoria 3");
			 list.add("Kategoria 4");
			 list.add("Kategoria 5");
			 
			 info = getResources().getStringArray(R.array.A2_info);
			 setKatAdapter();
			 
		 }
		 else if(autobana==4)
		 {
			 spinnerZ.setAdapter(adapterA4);
			 spinnerDo.setAdapter(adapterA4);
			 list.clear();
			 
			 // Two labels for road 4; index 1 is the halved price in liczCene.
			 list.add("Kategoria 1");
			 list.add("Kategoria 1 - motocykle");
			 info = getResources().getStringArray(R.array.A4_info);
			 setKatAdapter();
		 }
	}
	
	/**
	 * Clears only the fields; zmianaAutobany calls this before it installs the new lists.
	 */
	private void reset()
	{
			wjazd = 0;
		    zjazd = 0;
		    kategoria = 0;
	}
	
	private void werbung() {

		// Shows the ad only if loading has finished; otherwise nothing happens, and no new load is
		// requested here.
		if(interstitial.isLoaded())
		{
			interstitial.show();
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// Back offers the interstitial and then closes the activity.
		werbung();
    	finish();
	}

}
