/*
 * Robolectric tests of the main activity's start-up permission request and of how it reacts to
 * each answer. launch builds the activity from the launcher intent, and answer plays the user's
 * reply: it grants or denies each requested permission in the shadow application, then calls
 * onRequestPermissionsResult itself. Granting all four shows the menu and opens the card box. A
 * denied storage permission with a rationale available closes the app, while a denied camera
 * permission only leaves the menu hidden. A denial with no rationale available shows a dialog
 * whose positive button opens this app's system settings page.
 */
package com.dravedex.padkaka;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.screen.cardBox.CardBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import host.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h400dp-land")
public class PermissionTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String CAMERA = Manifest.permission.CAMERA;
    /**
     * Short aliases, so each answer call reads as one result per requested permission.
     */
    private static final int G = PackageManager.PERMISSION_GRANTED, D = PackageManager.PERMISSION_DENIED;
    private Application app;

    @Before
    public void setUp() {
        StubServer.shared().reset();
        app = RuntimeEnvironment.getApplication();
        // A false flag skips the first-run path, so the start goes straight to the permission
        // request and the card box.
        EasyDB.putBoolean("firstrun", false);
    }

    @Test
    public void allGrantedAfterTheRequestBuildsTheMenu() {
        MainActivity activity = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The code and the order of the four permissions are fixed; answer pairs its results with
        // requestedPermissions by index.
        assertEquals(1010, request.requestCode);
        assertEquals(Arrays.asList(STORAGE, CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO), Arrays.asList(request.requestedPermissions));
        // The menu stays hidden until the request is answered.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.menu).getVisibility());

        answer(activity, G, G, G, G);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu).getVisibility());
        assertTrue(Host.fragmentIn(activity, R.id.top_content) instanceof CardBox);
    }

    @Test
    public void refusalClosesTheAppOnlyWithoutStorage() {
        // With a rationale available, the denials below count as ordinary refusals, not as "never
        // ask again".
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        MainActivity activity = launch();
        answer(activity, D, G, G, G);
        assertTrue(activity.isFinishing());

        MainActivity other = launch();
        // A second activity in the same test: camera refused while storage is granted neither
        // finishes it nor shows a dialog, and the menu stays hidden.
        answer(other, G, D, G, G);
        assertFalse(other.isFinishing());
        assertEquals(View.INVISIBLE, other.findViewById(R.id.menu).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * No rationale is set here, so the shadow reports none for the denied storage permission, as
     * after a permanent refusal.
     */
    @Test
    public void permanentRefusalOffersTheAppSettings() {
        MainActivity activity = launch();
        answer(activity, D, G, G, G);
        assertFalse(activity.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("必須權限", shadowOf(dialog).getTitle().toString());

        // The positive button starts the app details settings screen; the Intent's data names this
        // package with the "package:" scheme.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    private MainActivity launch() {
        // The shared stub server is touched before the activity is built.
        StubServer.shared();
        // The launcher's intent for this package, so the activity starts as it would from the home
        // screen.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Lets queued main-thread work run, so the permission request has been made before the
        // caller inspects it.
        Host.idle();
        return activity;
    }

    /** The user's answer to the system's permission request: grants or denies each, then reports to the activity. */
    private void answer(MainActivity activity, int... results) {
        // Answers the most recent request; results[i] applies to requestedPermissions[i], so the
        // results must follow the request's order.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        for (int i = 0; i < results.length; i++) {
            if (results[i] == G) {
                shadowOf(app).grantPermissions(request.requestedPermissions[i]);
            } else {
                shadowOf(app).denyPermissions(request.requestedPermissions[i]);
            }
        }
        // The result callback is called directly with the same results array, after the shadow's
        // grants match it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        Host.idle();
    }
}
