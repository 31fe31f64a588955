package com.dravedex.padkaka.screen.scanMode;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.MainActivity;
import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseConfig;
import com.dravedex.padkaka.http.entities.Card;
import com.dravedex.padkaka.tool.CommonTool;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import java.io.File;
import java.time.Duration;

import host.Background;
import host.CardCamera;
import host.Host;
import host.Taps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A card mode on a later run (card box first) with the app's cards installed, and cards scanned into it. */
public final class ScanModes {

    private ScanModes() {
    }

    /** Launches with this session token ("" = logged out) and waits until these cards are installed. */
    public static MainActivity launch(String token, final String... cards) {
        Background.drain();
        CommonTool.DeleteRecursive(new File(BaseConfig.DIR));
        Host.grant();
        EasyDB.putBoolean("firstrun", false);
        if (!token.isEmpty()) EasyDB.Login(token);
        MainActivity activity = Host.launch().get();
        assertTrue("cards installed", Host.waitFor(() -> {
            for (String card : cards) if (Card.find(card) == null) return false;
            return true;
        }, 60000));
        return activity;
    }

    /** Taps menu item i (2 flash, 3 sleep, 4 outdoor, 5 exam) and returns the mode's page once it settled. */
    public static Fragment open(MainActivity activity, int item) {
        Taps.menu(activity, item);
        later(1000);
        return Host.fragmentIn(activity, R.id.top_content);
    }

    public static void scan(MainActivity activity, String... codes) {
        for (String code : codes) {
            CardCamera.scan((ZXingScannerView) activity.findViewById(R.id.scan_view), code);
            later(500);
        }
    }

    public static int gridCount(MainActivity activity) {
        return ((GridView) activity.findViewById(R.id.gridview_card_can)).getAdapter().getCount();
    }

    /** Lets the main clock run on (animations, delayed posts). */
    public static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
