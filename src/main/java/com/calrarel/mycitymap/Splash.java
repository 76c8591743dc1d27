/*
 * Shows the splash layout, initializes StartApp and shows a StartApp ad, then builds an AdMob
 * request. If the connectivity service is found, a background thread waits 2 s, finishes the
 * splash and opens MainActivity, while an interstitial loads and is shown as soon as it arrives.
 * If the service lookup returns null, only a toast is shown and the app stays on the splash
 * screen.
 */
package com.calrarel.mycitymap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class Splash extends Activity
{
  private InterstitialAd interstitialAds = null;
  private StartAppAd startAppAd= new StartAppAd(this);
    protected void onCreate( Bundle savedInstanceState)
    {
    	 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        
        StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);
		
		startAppAd.showAd(); 
		startAppAd.loadAd();
        // Create the interstitial.				
        interstitialAds = new InterstitialAd(this); 
        interstitialAds.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");   
        AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)     
		.addTestDevice("0")
		.build();    
     
		 // This checks only that the connectivity service exists, not that a network is connected.
		 ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		  if (con == null) 
		  {        
			  Toast.makeText(getApplicationContext(), "Internet Connection Not Avalialbe", Toast.LENGTH_LONG).show();
		        
		    } 
		  else               
		  {
        Thread splashThread = new Thread()
        
        {
            @Override
            public void run()
            {
                try
                {
                	  // 2000 ms, so the splash stays up for 2 s.
                	  sleep(2000);
                   
                    
                
                }
                catch ( Exception e )
                {
                    // interrupted; the main screen is still opened below
                }
                finally
                {
                	 // The finally block runs after both a full wait and an interruption, so
                	 // MainActivity opens in either case; both calls are made from the background
                	 // thread.
                	 finish();
                     Intent intent = new Intent(Splash.this, MainActivity.class);
                     startActivity( intent);
                
                }
            }
        };
        splashThread.start();
        // The load starts on the main thread while the splash thread is still sleeping.
        interstitialAds.loadAd(adRequest);				

        // Set the AdListener.				
        interstitialAds.setAdListener(new AdListener() {				
          @Override				
          public void onAdLoaded() {				
            displayInterstitial();				
          }				
        });	
		  }
    }
    private void displayInterstitial() {				
	    // The isLoaded check keeps show from running before the load has finished.
	    if (interstitialAds.isLoaded()) {
	    	interstitialAds.show();
	    }
	  }	
	    
	    public void onResume() {
	    	  super.onResume();
	    	  startAppAd.onResume();
	    }

	    public void onPause() {
	        super.onPause();
	        startAppAd.onPause();
	    }
	    
}
