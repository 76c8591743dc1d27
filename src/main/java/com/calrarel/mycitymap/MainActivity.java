/*
 * Shows a map with a spinner of city names. Choosing a city writes its name into a text view,
 * drops a marker at fixed coordinates and zooms to it through showMap, and shows StartApp ads,
 * with an AdMob interstitial for some cities. Location updates from the best enabled provider go
 * to onLocationChanged, which marks and centers each fix the same way. onCreate must finish its
 * setup (map, ads, requests) before the listeners and key handling use those fields, and onDestroy
 * removes the location listener that onCreate registered. Nothing here removes markers, so city
 * picks and location fixes add up on the map.
 */
package com.calrarel.mycitymap;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class MainActivity extends FragmentActivity implements LocationListener {
    /**
     * Created in onCreate only after the Play Services check passes, so loadAndShowInterstitial
     * depends on onCreate having got that far.
     */
    private InterstitialAd interstitialAds = null;
    private InterstitialAd interstitialAds2 = null;
    /**
     * Taken from the map fragment in onCreate and shared by the spinner handler (through showMap)
     * and onLocationChanged.
     */
    GoogleMap googleMap;
    TextView locationTv;
	/**
	 * Built once in onCreate and reused for every load of interstitialAds; adRequest2 is used only
	 * by loadInterstitial2.
	 */
	AdRequest adRequest;
	AdRequest adRequest2;
	
	/**
	 * Built at field initialization with the activity as context, so they exist before onCreate;
	 * onResume and onPause forward to both.
	 */
	private StartAppAd startAppAd= new StartAppAd(this);
	private StartAppAd startAppAd2= new StartAppAd(this);

	/**
	 * Spinner items in order; a position indexes this array for the label and picks the switch
	 * case for coordinates and ads, so adding or reordering a name needs a matching case change.
	 */
	String[] city = { "Select", "Mumbai","Pune","Nagpur",
			"Thane","Pimpri-Chinchwad","Nashik","Kalyan-Dombivali",
			"Vasai-Virar","Aurangabad","Navi Mumbai","Solapur",
		    "Mira-Bhayandar","Bhiwandi-Nizampur","Amravati",
		    "Nanded-Waghala","Kolhapur","Panvel","Ulhasnagar",
		    "Sangli-Miraj & Kupwad","Malegaon","Jalgaon","Akola",
		    "Latur","Dhule","Ahmednagar","Chandrapur","Parbhani"

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		// When Play Services is missing, an error dialog is shown and the activity finishes
		// without going on.
		if (!isGooglePlayServicesAvailable()) {
			finish();
			return;
		}
		// The layout must be set first, because the fragment and views looked up below come from
		// it.
		setContentView(R.layout.activity_main);
		interstitialAds = new InterstitialAd(this);				
	      interstitialAds.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");   
	      interstitialAds2 = new InterstitialAd(this);  
	      interstitialAds2.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID_2");
	      adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("0").build();
	      adRequest2 = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("0").build();
	      
	     
	      StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);
	      StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID_2", "YOUR_STARTAPP_APP_ID_2", true);
	      
		SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.googleMap);
		// The map is used right away by setMyLocationEnabled, so the fragment must already hold a
		// map at this point.
		googleMap = supportMapFragment.getMap();

		Spinner spin = findViewById(R.id.mycitys);
		locationTv = findViewById(R.id.latlongLocation);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, city);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin.setAdapter(adapter);		
		// Turns on the map's own my-location layer, which is separate from the markers that
		// onLocationChanged adds.
		googleMap.setMyLocationEnabled(true);
		
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

		// An empty Criteria sets no requirements, so any enabled provider can be picked.
		Criteria criteria = new Criteria();

		// Passing true asks only for providers that are currently enabled, so it is null when
		// all are disabled; the map then shows no device location.
		String bestProvider = locationManager.getBestProvider(criteria, true);

		if (bestProvider != null) {
			// The last stored fix is shown at once, so the map does not wait up to 20 s for the
			// first update.
			Location location = locationManager.getLastKnownLocation(bestProvider);
			if (location != null) {
				onLocationChanged(location);
			}
			// Updates come at most every 20000 ms (20 s), with no minimum distance, so every fix
			// adds a marker. They stop when the activity is destroyed.
			locationManager.requestLocationUpdates(bestProvider, 20000, 0, this);
		}
		
		
		
		// Registered after the adapter is set; the spinner reports its initial position 0 as a
		// selection when it is first laid out, so the map starts at Solapur with no ads.
		spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the "Select" entry; its label is replaced with the name of the
				// city that case 0 shows.
				if (position == 0) {
					locationTv.setText("Solapur");
				} else {

					// For example, position 2 writes city[2], "Pune".
					locationTv.setText(city[position]);
				}

				// Selections for cities that show ads alternate between the two StartApp instances
				// by index. Every fourth city, starting at Mumbai (1, 4, 8, 12, ...), also
				// requests an AdMob interstitial through loadAndShowInterstitial().
				switch (position) {
				case 0: // Solapur
					// Case 11 uses the same coordinates.
					showMap(googleMap, 17.6599, 75.9064);
					break;
				case 1: // Mumbai
					showMap(googleMap, 19.0760, 72.8777);
					loadAndShowInterstitial();
					// showAd runs before loadAd, so each selection shows what an earlier load
					// fetched and then starts the next fetch.
					startAppAd.showAd(); 
					startAppAd.loadAd();
					break;
				case 2: // pune
					showMap(googleMap, 18.5204, 73.8567);
					startAppAd.showAd(); 
					startAppAd.loadAd();
					break;
				case 3: // nagpur
					showMap(googleMap, 21.1458, 79.0882);
					startAppAd2.showAd(); 
					startAppAd2.loadAd();
					break;
				case 4: // thane
					showMap(googleMap, 19.2183, 72.9781);
					loadAndShowInterstitial();
					startAppAd.showAd(); 
					startAppAd.loadAd();
					break;
				case 5: // Pimpri-Chinchwad
					showMap(googleMap, 18.6298, 73.7997);
					startAppAd2.showAd(); 
					startAppAd2.loadAd();
					break;
				case 6: // Nashik
					showMap(googleMap, 19.9975, 73.7898);
					startAppAd.showAd(); 
					startAppAd.loadAd();
					break;
				case 7: // Kalyan-Dombivali
					showMap(googleMap, 19.2403,73.1305);
					startAppAd2.showAd(); 
					startAppAd2.loadAd();
					break;
				case 8: // Vasai-Virar
					showMap(googleMap, 19.3919, 72.8397);
					loadAndShowInterstitial();
					startAppAd.showAd(); 
					startAppAd.loadAd();
					break;
				case 9: // Aurangabad
					showMap(googleMap, 19.8762, 75.3433);
					startAppAd2.showAd(); 
					startAppAd2.loadAd();
					break;
				case 10: // Navi Mumbai
					showMap(googleMap, 19.0330, 73.0297);
					startAppAd.showAd(); 
					startAppAd.loadAd();
					break;
				case 11: // Solapur
					showMap(googleMap, 17.6599, 75.9064);
					startAppAd2.showAd(); 
					startAppAd2.loadAd();
					break;
					
				case 12: // Mira-Bhayandar
					showMap(googleMap, 19.2952, 72.8544);
					loadAndShowInterstitial();
					startAppAd.showAd(); 
					startAppAd.loadAd();
					break;

				case 13: // Bhiwandi-Nizampur
					showMap(googleMap, 19.299, 73.0641);
					startAppAd2.showAd(); 
					startAppAd2.loadAd();
					break;
				
				case 14: // Amravati
					showMap(googleMap, 20.9374, 77.7796);
					startAppAd.showAd(); 
					startAppAd.loadAd();
					break;

				case 15: // Nanded-Waghala
					showMap(googleMap, 19.1383, 77.3210);
					startAppAd2.showAd(); 
					startAppAd2.loadAd();
					break;

				case 16: // Kolhapur
					showMap(googleMap, 16.7050, 74.2433);
					loadAndShowInterstitial();
					startAppAd.showAd(); 
					startAppAd.loadAd();
					break;

				case 17: // Panvel
					showMap(googleMap, 18.9894, 73.1175);
					startAppAd2.showAd(); 
					startAppAd2.loadAd();
					break;

				case 18: // Ulhasnagar
					showMap(googleMap, 19.2215,73.1645);
					startAppAd.showAd(); 
					startAppAd.loadAd();
					break;

				case 19: // Sangli-Miraj & Kupwad
					showMap(googleMap, 16.8542,74.6049);
					startAppAd2.showAd(); 
					startAppAd2.loadAd();
					break;

				case 20: // Malegaon
					showMap(googleMap, 20.5547,74.5110);
					loadAndShowInterstitial();
					startAppAd.showAd(); 
					startAppAd.loadAd();
					break;

				case 21: // Jalgaon
					showMap(googleMap, 21.0077,75.5626);
					startAppAd2.showAd(); 
					startAppAd2.loadAd();
					break;

				case 22: // Akola
					showMap(googleMap, 20.7059,77.0219);
					startAppAd.showAd(); 
					startAppAd.loadAd();
					break;

				case 23: // Latur
					showMap(googleMap, 18.4088,76.5604);
					startAppAd2.showAd(); 
					startAppAd2.loadAd();
					break;

				case 24: // Dhule
					showMap(googleMap, 20.9042,74.7749);
					loadAndShowInterstitial();
					startAppAd.showAd(); 
					startAppAd.loadAd();
					break;

				case 25: // Ahmednagar
					showMap(googleMap, 19.0952,74.7496);
					startAppAd2.showAd(); 
					startAppAd2.loadAd();
					break;
	
	
				case 26: // Chandrapur
					showMap(googleMap, 19.9705,79.3015);
					startAppAd.showAd(); 
					startAppAd.loadAd();
					break;
					
				// Index 27 is city.length - 1, the last position the spinner can report.
				case 27: // Parbhani
					showMap(googleMap, 19.25779, 76.773743);
					startAppAd2.showAd(); 
					startAppAd2.loadAd();
					break;
					
					
					
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
	}

	@Override
	public void onLocationChanged(Location location) {
		LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

		// The same three map steps as showMap, applied to the shared field; a fix behaves like
		// showMap(googleMap, lat, lng).
		googleMap.addMarker(new MarkerOptions().position(latLng));
		googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
		// moveCamera jumps to the point first, then the zoom to level 15 animates around that
		// center.
		googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));

	}
	
	/**
	 * Places a marker at the given latitude and longitude, then centers and zooms the map to level
	 * 15.
	 */
	public void showMap(GoogleMap gmap, double lat,double lng)
	{
		LatLng latLng = new LatLng(lat,lng);

		gmap.addMarker(new MarkerOptions().position(latLng));
		gmap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
		gmap.animateCamera(CameraUpdateFactory.zoomTo(15));
			
	}

	/**
	 * Provider changes are ignored; updates keep coming only from the provider chosen in onCreate.
	 */
	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	private boolean isGooglePlayServicesAvailable() {
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (status == ConnectionResult.SUCCESS) {
			return true;
		} else {
			// The dialog uses request code 0 and lets the user act on the error status; returning
			// false makes onCreate finish.
			GooglePlayServicesUtil.getErrorDialog(status, this, 0).show();
			return false;
		}

	}

	/**
	 * Forwards the lifecycle to both StartApp ads.
	 */
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
	    startAppAd2.onResume();
    }

    public void onPause() {
	super.onPause();
    startAppAd.onPause();
	startAppAd2.onPause();
	}

	@Override
	protected void onDestroy() {
		// Removes the listener registered in onCreate; when onCreate stopped early, no updates
		// were requested and there is nothing to remove.
		super.onDestroy();
		((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
	}
	
	
	
	 /**
	  * Runs for every key press, not only Back. Each press builds a new exit dialog, starts an
	  * interstitial request, and shows a StartApp ad. Back is consumed so that the dialog decides
	  * whether to exit; other keys then get the default handling.
	  */
	 @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		    AlertDialog.Builder builder = new AlertDialog.Builder(this);

		    builder.setTitle("My City Map");

		    builder.setMessage("Do you want to exit? ");
		    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

		      public void onClick(DialogInterface dialog, int id) {
		        // Only "Yes" closes the activity.
		        finish();
		      }
		    });
		    
		    // "Discard" only dismisses the dialog.
		    builder.setNegativeButton("Discard", new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int id) {
		        
		      }
		    });

		    AlertDialog alert = builder.create();
		    alert.show();
		    loadAndShowInterstitial();
		    startAppAd.showAd(); 
		    startAppAd.loadAd();
		    // For example, Back returns true and skips the default handling, while a volume key
		    // falls through to super.
		    return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
		  }
	 
	 
	 @Override
	  public void onBackPressed()
	  {
	    super.onBackPressed();
	  }
	 
	 private void displayInterstitial() {				
		    // The isLoaded check keeps show from running on an ad that has not finished loading.
		    if (interstitialAds.isLoaded()) {
		    	interstitialAds.show();
		    }
		  }  
	 private void displayInterstitial2() {				
		    if (interstitialAds2.isLoaded()) {
		    	interstitialAds2.show();
		    }
		  }
	 public void loadAndShowInterstitial()
	 {
	        // The listener is attached after loadAd starts and replaces any earlier one;
	        // onAdLoaded then shows the ad through displayInterstitial.
	        interstitialAds.loadAd(adRequest);				
	        interstitialAds.setAdListener(new AdListener() {				
	          public void onAdLoaded() {				
	            displayInterstitial();				
	          }				
	        });				
	 }
	 public void loadInterstitial2()
	 {
	        // The listener here does nothing on load, so an ad loaded by this method is shown only
	        // through displayInterstitial2.
	        interstitialAds2.loadAd(adRequest2);				
	        interstitialAds2.setAdListener(new AdListener() {				
	          public void onAdLoaded() {	
	        	
	          }				
	        });				
	 }
}
