/*
 * Static fields shared across screens: the promo app list built by loadPromoApps, and the position
 * and type of the frame chosen on the start screen, which the editor reads to pick its frame
 * drawable. A connectivity check decides whether online-only paths run.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evrorex.locketphotoframes.R;

import model.PromoApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SharedState {
    public static List promoApps;
    /**
     * Zero-based: the editor shows the drawable named "frame" plus position + 1, so position 25
     * shows frame26.
     */
    public static int selectedPosition;
    public static int selectedType;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // False when there is no active network, which is how the tests make the device offline.
        return info != null && info.isConnected();
    }

    /** Reads res/raw/promo_apps.txt: one app a line, title, link and image link split by tabs. */
    public static void loadPromoApps(Context context) {
        List apps = new ArrayList();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.promo_apps), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split("\t");
                // Lines without exactly three tab-separated fields, blank lines included, are
                // skipped.
                if (fields.length == 3) {
                    apps.add(new PromoApp(fields[0], fields[1], fields[2]));
                }
            }
        } catch (IOException e) {
            // A read failure is rethrown unchecked, so callers do not handle IOException.
            throw new IllegalStateException(e);
        }
        // Assigned only once the whole file is read; when reading fails, the earlier list stays in
        // place.
        promoApps = apps;
    }
}
