/*
 * Opens the app the way a device would and prints what the map screen shows after each step. It
 * installs a package under the Play services name, sets up the launcher activity, and waits for
 * the activity it starts. It then sets that activity up as the map screen and applies the optional
 * fix, spinner picks and key presses in that order. Before reading state, print idles the main
 * looper, so posted work such as ad loads or dialogs has already run.
 */
package com.calrarel.mycitymap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start, with Robolectric as the host: a phone with Play services opens the launcher
 * activity; then a fix (-Dfix=lat,lng), city picks (-Dcities=A,B) and key presses (-Dkeys=BACK).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void run() throws Exception {
        // Sends Robolectric's captured Log output to stdout, so the ad log lines appear between
        // the printed steps.
        ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        MyCityMapTest.installPlayServices(app);
        // Here next polls for up to 5 s for the activity the splash starts; if none starts, it
        // returns null and build then throws a NullPointerException on getComponent.
        Activity splash = MyCityMapTest.build(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        FragmentActivity main = (FragmentActivity) MyCityMapTest.build(MyCityMapTest.next(splash)).setup().get();
        print("opened", main);

        // An unset property gives "", which splits to one element, so the fix is skipped; only
        // exactly two parts are used, e.g. -Dfix=18.52,73.85 gives latitude 18.52 and longitude
        // 73.85, and a non-number throws NumberFormatException.
        String[] fix = System.getProperty("fix", "").split(",");
        if (fix.length == 2) {
            LocationManager locationManager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
            // Tags the fix with the provider that getBestProvider picks among the enabled ones.
            Location location = new Location(locationManager.getBestProvider(new Criteria(), true));
            location.setLatitude(Double.parseDouble(fix[0]));
            location.setLongitude(Double.parseDouble(fix[1]));
            shadowOf(locationManager).simulateLocation(location);
            print("fix", main);
        }
        Spinner spinner = (Spinner) main.findViewById(R.id.mycitys);
        for (String city : System.getProperty("cities", "").split(",")) {
            // Searches from the last item down, so with duplicates the last match wins and -1
            // means not found; an empty name from an unset property matches nothing and is skipped
            // silently.
            int position = spinner.getCount() - 1;
            while (position >= 0 && !city.equals(spinner.getItemAtPosition(position))) {
                position--;
            }
            if (position >= 0) {
                spinner.setSelection(position);
                print("picked " + city, main);
            } else if (!city.isEmpty()) {
                System.out.println("the spinner has no \"" + city + "\"");
            }
        }
        for (String key : System.getProperty("keys", "").split(",")) {
            if (!key.isEmpty()) {
                // Maps a name to its KeyEvent constant by reflection, e.g. BACK to KEYCODE_BACK;
                // an unknown name throws NoSuchFieldException and ends the run.
                int code = KeyEvent.class.getField("KEYCODE_" + key).getInt(null);
                // Sends a down event and then an up event, as one real press would.
                main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                print("key " + key, main);
            }
        }
    }

    private static void print(String step, FragmentActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMap map = MyCityMapTest.map(main);
        System.out.println(step + ": label \"" + ((TextView) main.findViewById(R.id.latlongLocation)).getText()
                + "\", camera " + map.getCameraPosition().target.latitude + "," + map.getCameraPosition().target.longitude
                + " zoom " + map.getCameraPosition().zoom + ", markers " + map.getMarkers().size()
                + ", finishing " + main.isFinishing());
        // Only the latest alert dialog is looked at, and it is printed only while it is showing,
        // so a dialog dismissed in an earlier step is not printed again.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        }
    }
}
