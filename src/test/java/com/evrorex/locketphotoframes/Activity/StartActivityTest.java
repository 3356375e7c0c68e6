/*
 * Robolectric tests of the start screen and the saved album: the size and cell shapes of the frame
 * gallery, which editor a tap opens, the storage permission rationale, the menu, the exit dialog
 * online and offline, and the album's ordering. Each start-screen test builds the activity through
 * start, which can first take the network away so the offline path runs, and reads the started
 * intents from the activity's shadow.
 */
package com.evrorex.locketphotoframes.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evrorex.locketphotoframes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import util.SharedState;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * The permission the start screen requests at launch, as the rationale test's first assertion
     * checks.
     */
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    @After
    public void tearDown() {
        // Glide keeps global state between tests; tearing it down after each one keeps one test's
        // loads out of the next.
        Glide.tearDown();
    }

    /** Robolectric's device is online unless its active network is taken away. */
    private static StartActivity start(boolean online) {
        if (!online) {
            // With no active network, SharedState.isNetworkAvailable returns false.
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Runs work posted to the main looper, such as the grid's first layout, before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View item(StartActivity activity, int position) {
        // Scrolling brings the cell on screen so a holder exists for it; positions past the first
        // screen, such as 39, would otherwise have no holder and the lookup would give null.
        activity.recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String nextStarted(StartActivity activity) {
        // Takes the next started intent off the shadow's queue, so successive calls see successive
        // starts.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void galleryShowsFortyFramesSizedByType() {
        StartActivity activity = start(false);
        int width = activity.screenWidth;
        assertEquals(40, activity.recyclerView.getAdapter().getItemCount());
        View tall = item(activity, 0).findViewById(R.id.inner_lay);
        assertEquals(width / 2, tall.getWidth());
        assertEquals(width / 2 + width / 6, tall.getHeight());
        View square = item(activity, 39).findViewById(R.id.inner_lay);
        assertEquals(width / 2, square.getWidth());
        assertEquals(width / 2, square.getHeight());
    }

    @Test
    public void tapOpensTheEditorOfTheFrameShape() {
        // Offline, a tap opens the editor directly; position 25 records type 1 and opens
        // SquareActivity, while position 0 opens PreviewActivity.
        StartActivity offline = start(false);
        item(offline, 0).performClick();
        assertEquals(PreviewActivity.class.getName(), nextStarted(offline));
        item(offline, 25).performClick();
        assertEquals(SquareActivity.class.getName(), nextStarted(offline));
        assertEquals(25, SharedState.selectedPosition);
        assertEquals(1, SharedState.selectedType);
    }

    @Test
    public void onlineTapOpensTheEditorWhenTheAdIsClosed() {
        // Online, taps must still end in the editor that fits the frame: position 30 opens the
        // square one and position 3 the tall one.
        StartActivity online = start(true);
        item(online, 30).performClick();
        assertEquals(SquareActivity.class.getName(), nextStarted(online));
        item(online, 3).performClick();
        assertEquals(PreviewActivity.class.getName(), nextStarted(online));
    }

    @Test
    public void deniedPermissionShowsTheRationaleAndAsksAgain() {
        StartActivity activity = start(false);
        // The storage request made at launch; a later request must be a different object.
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        assertEquals(STORAGE, first.requestedPermissions[0]);
        // The shadow then reports that a rationale should be shown, so the denial below, result
        // -1, leads to the dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        activity.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{-1});
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("You need to allow access to the permission",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button asks again: a new request object with the same request code 1.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void menuOpensTheStoreListingAndTheSavedAlbum() {
        StartActivity activity = start(false);
        // The like item opens a view intent on the store listing of the app's own package;
        // savedAlbum opens SavedActivity.
        shadowOf(activity).clickMenuItem(R.id.like);
        Intent like = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, like.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.evrorex.locketphotoframes", like.getDataString());
        shadowOf(activity).clickMenuItem(R.id.savedAlbum);
        assertEquals(SavedActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void backOnlineShowsTheExitDialogWithThePromoApps() {
        StartActivity activity = start(true);
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String[] titles = {"Photo Collage", "Photo Editor", "Sticker Maker", "Wallpapers"};
        int[] ids = {R.id.title1, R.id.title2, R.id.title3, R.id.title4};
        // The four title views show the promo titles in order, and tapping icon4 opens the fourth
        // app's link.
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) dialog.findViewById(ids[i])).getText().toString());
        }
        dialog.findViewById(R.id.icon4).performClick();
        Intent promo = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, promo.getAction());
        assertEquals("https://example.com/apps/wallpapers", promo.getDataString());
        // Cancel closes the dialog without finishing; a second back press shows a new dialog whose
        // exit area closes it and finishes the activity.
        dialog.findViewById(R.id.cancel_lay).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.exit_inner_lay).performClick();
        assertFalse(exit.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOfflineFinishesAtOnce() {
        StartActivity activity = start(false);
        activity.onBackPressed();
        // Offline, back shows no dialog and finishes at once.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedAlbumShowsTheSavedImagesNewestFirst() throws Exception {
        SavedActivity empty = Robolectric.buildActivity(SavedActivity.class).setup().get();
        // With no saved files, the album grid has no cells.
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        File folder = FrameEditorActivity.albumFolder(RuntimeEnvironment.getApplication());
        folder.mkdirs();
        File older = new File(folder, "older.png");
        File newer = new File(folder, "newer.png");
        older.createNewFile();
        newer.createNewFile();
        // Times in ms are set explicitly so the two files, created together, cannot share a
        // timestamp; the newer one must be listed first.
        older.setLastModified(1000000);
        newer.setLastModified(2000000);
        SavedActivity album = Robolectric.buildActivity(SavedActivity.class).setup().get();
        assertEquals(2, ((RecyclerView) album.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(newer, album.images.get(0));
        assertEquals(older, album.images.get(1));
    }
}
