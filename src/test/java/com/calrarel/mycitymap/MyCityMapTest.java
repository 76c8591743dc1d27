/*
 * Robolectric tests of the splash and map screens, run against the stubbed ad, Play services and
 * Maps classes. Helpers build each activity from its intent by class name. They wait on the
 * splash's own thread for the intent it starts, and they idle the main looper so posted work runs
 * before the asserts. Whether Play services is present depends only on whether a package with its
 * name is installed before the screens are built. Ad behaviour is checked by counting the log
 * lines that the stub ads write.
 */
package com.calrarel.mycitymap;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCityMapTest {
    /**
     * The application context shared by the helpers; Play services is present only if a package
     * with its name is installed in its package manager.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Resolves the activity class from the intent's component name, so the splash and the map
     * screen go through one path. The intent must be explicit: a null intent or component throws
     * NullPointerException. The cast is unchecked because buildActivity wants a Class of the exact
     * type.
     */
    static ActivityController<Activity> build(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity((Class<Activity>) screen, intent);
    }

    private ActivityController<Activity> splash() throws ClassNotFoundException {
        // Uses the launch intent of this app's own package; the tests treat its activity as the
        // splash.
        return build(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Waits, with a bound, for the intent that Splash's background thread starts after 2 s. */
    static Intent next(Activity splash) throws InterruptedException {
        Intent intent = null;
        // At most 50 polls of 100 ms each, 5 s in all, well past the 2 s delay; if nothing starts,
        // intent stays null and is returned, which the no-connectivity test asserts.
        for (int i = 0; intent == null && i < 50; i++) {
            Thread.sleep(100);
            intent = shadowOf(splash).getNextStartedActivity();
        }
        return intent;
    }

    /**
     * Only the package's presence matters: isGooglePlayServicesAvailable looks up package info by
     * this name and reports success when it is found.
     */
    static void installPlayServices(Context app) {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
    }

    private ActivityController<Activity> mainScreen(boolean playServices) throws Exception {
        // The install happens before anything is built, so the availability check that runs while
        // the map screen is set up sees it.
        if (playServices) {
            installPlayServices(app);
        }
        ActivityController<Activity> main = build(next(splash().setup().get())).setup();
        // Idling runs work posted during setup, such as the interstitial load, before callers
        // assert.
        shadowOf(getMainLooper()).idle();
        return main;
    }

    private MainActivity openMain(boolean playServices) throws Exception {
        return (MainActivity) mainScreen(playServices).get();
    }

    /**
     * Every call returns the fragment's single GoogleMap, so the markers and camera carry over
     * between calls.
     */
    static GoogleMap map(FragmentActivity main) {
        return ((SupportMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.googleMap)).getMap();
    }

    private static void assertShown(MainActivity main, String label, double latitude, double longitude) {
        assertEquals(label, ((TextView) main.findViewById(R.id.latlongLocation)).getText().toString());
        assertCamera(map(main), latitude, longitude);
    }

    private static void assertCamera(GoogleMap map, double latitude, double longitude) {
        assertEquals(latitude, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(longitude, map.getCameraPosition().target.longitude, 1e-9);
        // Zoom must be exactly 15; the stub map starts at zoom 2, so this also proves that a zoom
        // update was applied.
        assertEquals(15f, map.getCameraPosition().zoom, 0f);
    }

    private static long logged(String tag, String text) {
        // Matching is by substring, so "shown" counts every show line under the tag, whatever
        // screen it names.
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(text)).count();
    }

    private static void pick(MainActivity main, int position) {
        ((Spinner) main.findViewById(R.id.mycitys)).setSelection(position);
        // Idling lets the spinner's selection notification run before the caller's asserts.
        shadowOf(getMainLooper()).idle();
    }

    private static void press(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(getMainLooper()).idle();
    }

    private static Location location(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void splashShowsItsInterstitialThenOpensTheMapScreenAfterTwoSeconds() throws Exception {
        Activity splash = splash().setup().get();
        // Null right after setup because the intent comes from the splash's thread about 2 s
        // later.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Runs the posted interstitial load, after which exactly one show on Splash has been
        // logged.
        shadowOf(getMainLooper()).idle();
        assertEquals(1L, logged("InterstitialAd", "shown on Splash"));
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithoutAConnectivityServiceOnlyToasts() throws Exception {
        // Removing the service from the base context before setup makes the splash take its
        // no-connection path: one toast and no next screen.
        ActivityController<Activity> controller = splash();
        ((ShadowContextImpl) Shadow.extract(controller.get().getBaseContext()))
                .removeSystemService(Context.CONNECTIVITY_SERVICE);
        Activity splash = controller.setup().get();
        assertEquals("Internet Connection Not Avalialbe", ShadowToast.getTextOfLatestToast());
        // This call waits the full 5 s, because nothing is ever started.
        assertNull(next(splash));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void mapScreenOpensOnSolapurWithTheCitiesAndMyLocation() throws Exception {
        MainActivity main = openMain(true);
        assertFalse(main.isFinishing());
        Spinner spinner = (Spinner) main.findViewById(R.id.mycitys);
        // 28 cities, with Parbhani last at index 27; the screen opens on Solapur at 17.6599,
        // 75.9064.
        assertEquals(28, spinner.getCount());
        assertEquals("Parbhani", spinner.getItemAtPosition(27));
        assertTrue(map(main).isMyLocationEnabled());
        assertShown(main, "Solapur", 17.6599, 75.9064);
    }

    @Test
    public void withoutPlayServicesTheErrorDialogShowsAndTheScreenFinishes() throws Exception {
        MainActivity main = openMain(false);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(main.isFinishing());
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Without Play services the error dialog shows, the screen finishes, and no location
        // listener was ever registered.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void theLastFixAndEachUpdateAddAMarkerAndMoveTheCamera() throws Exception {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        String provider = locationManager.getBestProvider(new Criteria(), true);
        // The last known fix is set before the screen is built, so the first marker lands at
        // 18.52, 73.85.
        shadowOf(locationManager).setLastKnownLocation(provider, location(provider, 18.52, 73.85));
        ActivityController<Activity> controller = mainScreen(true);
        MainActivity main = (MainActivity) controller.get();
        LatLng last = map(main).getMarkers().get(0).getPosition();
        assertEquals(18.52, last.latitude, 1e-9);
        assertEquals(73.85, last.longitude, 1e-9);
        shadowOf(locationManager).simulateLocation(location(provider, 21.0, 79.0));
        shadowOf(getMainLooper()).idle();
        // After one simulated update the count is pinned at 3 markers, and the camera follows the
        // new fix at zoom 15.
        assertEquals(3, map(main).getMarkers().size());
        assertCamera(map(main), 21.0, 79.0);
        controller.pause().stop().destroy();
        // Destroying the screen must unregister every location listener.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        for (String each : locationManager.getAllProviders()) {
            shadowOf(locationManager).setProviderEnabled(each, false);
        }
        // With every provider disabled, a fresh map screen still stays open.
        assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
    }

    @Test
    public void pickingACityMovesTheMapAndShowsTheAdsItsCaseNames() throws Exception {
        MainActivity main = openMain(true);
        pick(main, 2);
        assertShown(main, "Pune", 18.5204, 73.8567);
        assertEquals(0L, logged("StartAppAd", "shown")); // nothing was loaded before the first pick
        pick(main, 3);
        assertEquals(0L, logged("StartAppAd", "shown")); // Nagpur's case shows the second ad, not loaded yet
        pick(main, 1);
        // Picking Mumbai at position 1 finally logs one StartApp show and one interstitial show on
        // MainActivity, so an ad readied by an earlier pick is shown by a later one.
        assertShown(main, "Mumbai", 19.0760, 72.8777);
        assertEquals(1L, logged("StartAppAd", "shown"));
        assertEquals(1L, logged("InterstitialAd", "shown on MainActivity"));
    }

    @Test
    public void aKeyPressAsksToExitAndShowsTheAds() throws Exception {
        MainActivity main = openMain(true);
        pick(main, 2);
        press(main, KeyEvent.KEYCODE_MENU);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The menu key opens the exit dialog; by then one StartApp show and one interstitial show
        // have been logged after the Pune pick.
        assertEquals("My City Map", shadowOf(dialog).getTitle());
        assertEquals("Do you want to exit? ", shadowOf(dialog).getMessage());
        assertEquals(1L, logged("StartAppAd", "shown"));
        assertEquals(1L, logged("InterstitialAd", "shown on MainActivity"));
        assertEquals("Discard", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Discard only dismisses the dialog, while a second press followed by Yes finishes the
        // screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        press(main, KeyEvent.KEYCODE_MENU);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backAsksToExitAndLeavesTheMapScreenOpen() throws Exception {
        MainActivity main = openMain(true);
        // Back does not finish the screen directly; it opens the same exit dialog.
        press(main, KeyEvent.KEYCODE_BACK);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void pauseAndResumeReachTheStartAppAdsOfBothScreens() throws Exception {
        ActivityController<Activity> splash = splash().setup();
        splash.pause();
        // After one setup and one pause, the splash has logged one resume and one pause.
        assertEquals(1L, logged("StartAppAd", "resumed on Splash"));
        assertEquals(1L, logged("StartAppAd", "paused on Splash"));
        ActivityController<Activity> main = build(next(splash.get())).setup();
        main.pause();
        // The map screen's counts are pinned at two each after one setup and one pause.
        assertEquals(2L, logged("StartAppAd", "resumed on MainActivity"));
        assertEquals(2L, logged("StartAppAd", "paused on MainActivity"));
    }

    @Test
    public void loadInterstitial2LoadsTheSecondInterstitialAndShowsNothing() throws Exception {
        MainActivity main = openMain(true);
        main.loadInterstitial2();
        shadowOf(getMainLooper()).idle();
        // Matches the second unit id in the load line; no show is logged, so loading alone never
        // shows an ad.
        assertEquals(1L, logged("InterstitialAd", "YOUR_ADMOB_INTERSTITIAL_UNIT_ID_2 loaded"));
        assertEquals(0L, logged("InterstitialAd", "shown on MainActivity"));
    }
}
