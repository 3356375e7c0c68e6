/*
 * Shows a two-column staggered grid of 40 photo frames and sends a tapped frame to PreviewActivity
 * or SquareActivity according to its type number. onCreate reads the screen size, loads promo app
 * data and, when a network is available, an interstitial ad. The screen width then sizes both the
 * grid cells and the exit dialog. A tap records the position and type in SharedState; if an
 * interstitial is loaded it is shown, and InterstitialContentCallback navigates after the ad
 * closes, otherwise the tap navigates at once. Back press with a network opens an exit dialog
 * listing four promo apps; without one the activity just finishes.
 */
package com.evrorex.locketphotoframes.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evrorex.locketphotoframes.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import model.FrameItem;
import model.PromoApp;

import util.SharedState;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends AppCompatActivity {
    /**
     * Built in onCreate after frames is filled, because its item count and view types read that
     * list.
     */
    FrameAdapter adapter;
    /**
     * Display size in pixels, read once in onCreate; every size in the exit dialog and the grid is
     * a fraction of these.
     */
    int screenHeight;
    int screenWidth;
    /**
     * Used for the runtime check, the first request and the re-request after a rationale, all with
     * request code 1.
     */
    String storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    RecyclerView recyclerView;
    /**
     * Holds a loaded ad or null. It is set by loadInterstitialAd's callback and cleared when
     * loading fails or when the ad closes or fails to show. A non-null value makes a grid tap show
     * the ad instead of navigating.
     */
    private InterstitialAd interstitialAd;
    /**
     * Created in onCreate and started on each promo icon in the exit dialog.
     */
    private Animation pulseAnimation;
    /**
     * Catalogue filled by loadFrames; adapter positions index into it, both for binding and for
     * reading the type on a tap.
     */
    List frames;

    private boolean hasStoragePermission() {
        // Below API 23 permissions are granted at install time.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this, storagePermission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds the catalogue in display order: frame1 to frame20 with type 2, then frame21 to
     * frame40 with type 1. The type picks the cell shape in onBindViewHolder (type 2 taller, type
     * 1 square) and the destination activity when tapped.
     */
    private List loadFrames(){

        List frames = new ArrayList();

        frames.add(new FrameItem(R.drawable.frame1, 2));
        frames.add(new FrameItem(R.drawable.frame2, 2));
        frames.add(new FrameItem(R.drawable.frame3, 2));
        frames.add(new FrameItem(R.drawable.frame4, 2));
        frames.add(new FrameItem(R.drawable.frame5, 2));

        frames.add(new FrameItem(R.drawable.frame6, 2));
        frames.add(new FrameItem(R.drawable.frame7, 2));
        frames.add(new FrameItem(R.drawable.frame8, 2));
        frames.add(new FrameItem(R.drawable.frame9, 2));
        frames.add(new FrameItem(R.drawable.frame10, 2));

        frames.add(new FrameItem(R.drawable.frame11, 2));
        frames.add(new FrameItem(R.drawable.frame12, 2));
        frames.add(new FrameItem(R.drawable.frame13, 2));
        frames.add(new FrameItem(R.drawable.frame14, 2));
        frames.add(new FrameItem(R.drawable.frame15, 2));

        frames.add(new FrameItem(R.drawable.frame16, 2));
        frames.add(new FrameItem(R.drawable.frame17, 2));
        frames.add(new FrameItem(R.drawable.frame18, 2));
        frames.add(new FrameItem(R.drawable.frame19, 2));
        frames.add(new FrameItem(R.drawable.frame20, 2));


        frames.add(new FrameItem(R.drawable.frame21, 1));
        frames.add(new FrameItem(R.drawable.frame22, 1));
        frames.add(new FrameItem(R.drawable.frame23, 1));
        frames.add(new FrameItem(R.drawable.frame24, 1));
        frames.add(new FrameItem(R.drawable.frame25, 1));

        frames.add(new FrameItem(R.drawable.frame26, 1));
        frames.add(new FrameItem(R.drawable.frame27, 1));
        frames.add(new FrameItem(R.drawable.frame28, 1));
        frames.add(new FrameItem(R.drawable.frame29, 1));
        frames.add(new FrameItem(R.drawable.frame30, 1));

        frames.add(new FrameItem(R.drawable.frame31, 1));
        frames.add(new FrameItem(R.drawable.frame32, 1));
        frames.add(new FrameItem(R.drawable.frame33, 1));
        frames.add(new FrameItem(R.drawable.frame34, 1));
        frames.add(new FrameItem(R.drawable.frame35, 1));

        frames.add(new FrameItem(R.drawable.frame36, 1));
        frames.add(new FrameItem(R.drawable.frame37, 1));
        frames.add(new FrameItem(R.drawable.frame38, 1));
        frames.add(new FrameItem(R.drawable.frame39, 1));
        frames.add(new FrameItem(R.drawable.frame40, 1));



        return frames;
    }

    /**
     * Request code 1 must match the check in onRequestPermissionsResult, otherwise the answer is
     * ignored there.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{storagePermission}, 1);
    }


    /**
     * Trims surrounding whitespace, then lets whichever app handles ACTION_VIEW for the parsed URI
     * open it.
     */
    private void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())));
    }
    /**
     * Not cancelable, so only a button closes it; OK runs onClickListener, and Cancel has a null
     * listener so it only dismisses.
     */
    private void showMessageDialog(String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this).setCancelable(false).setMessage(message).setPositiveButton("OK", onClickListener).setNegativeButton("Cancel", null).create().show();
    }

    @Override
    public void onBackPressed() {
        // The exit dialog is shown only with a network, since its content is promo apps from
        // SharedState; offline the activity finishes at once.
        if (SharedState.isNetworkAvailable(this)) {
            final Dialog dialog = new Dialog(this);
            // FEATURE_NO_TITLE has to be requested before setContentView. The transparent window
            // lets only the layout's own background show.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Back key and outside taps do not close the dialog; it closes only through cancelView
            // or the exit button.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.exit_layout);
            RelativeLayout panel = dialog.findViewById(R.id.main_hold_lay);
            // Example on a 1080 x 1920 screen: the panel is 1080 - 108 = 972 px wide and 1920 -
            // 480 = 1440 px tall, the title bar and close button are 1080 / 7 = 154 px high, and
            // each icon is 360 px square.
            panel.getLayoutParams().width = this.screenWidth - (this.screenWidth / 10);
            panel.getLayoutParams().height = this.screenHeight - (this.screenHeight / 4);
            RelativeLayout titleBar = dialog.findViewById(R.id.moreapps_title_lay);
            titleBar.getLayoutParams().width = this.screenWidth - (this.screenWidth / 10);
            titleBar.getLayoutParams().height = this.screenWidth / 7;
            RelativeLayout cancelView = dialog.findViewById(R.id.cancel_lay);
            cancelView.getLayoutParams().width = this.screenWidth / 7;
            cancelView.getLayoutParams().height = this.screenWidth / 7;
            // Dismisses only the dialog; the activity keeps running.
            cancelView.setOnClickListener(new DialogDismissListener(dialog));
            RelativeLayout appsLayout = dialog.findViewById(R.id.apps_layout);
            appsLayout.getLayoutParams().width = this.screenWidth - (this.screenWidth / 10);
            appsLayout.getLayoutParams().height = this.screenHeight / 2;
            ImageView icon1 = dialog.findViewById(R.id.icon1);
            icon1.getLayoutParams().width = this.screenWidth / 3;
            icon1.getLayoutParams().height = this.screenWidth / 3;
            ImageView icon2 = dialog.findViewById(R.id.icon2);
            icon2.getLayoutParams().width = this.screenWidth / 3;
            icon2.getLayoutParams().height = this.screenWidth / 3;
            ImageView icon3 = dialog.findViewById(R.id.icon3);
            icon3.getLayoutParams().width = this.screenWidth / 3;
            icon3.getLayoutParams().height = this.screenWidth / 3;
            ImageView icon4 = dialog.findViewById(R.id.icon4);
            icon4.getLayoutParams().width = this.screenWidth / 3;
            icon4.getLayoutParams().height = this.screenWidth / 3;
            TextView title1 = dialog.findViewById(R.id.title1);
            TextView title2 = dialog.findViewById(R.id.title2);
            TextView title3 = dialog.findViewById(R.id.title3);
            TextView title4 = dialog.findViewById(R.id.title4);
            // Icons and titles are filled only when at least four promo entries exist; with fewer,
            // the dialog shows the layout's own icons and text, with no pulse and no click
            // handlers.
            if (SharedState.promoApps != null && SharedState.promoApps.size() >= 4) {
                // The launcher icon shows while the image loads and stays if the load fails.
                Glide.with(getApplicationContext())
                        .load(((PromoApp) SharedState.promoApps.get(0)).getImageUrl().trim())
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(icon1);
                // All four icons share one Animation object, so they pulse in step.
                icon1.startAnimation(this.pulseAnimation);
                // Concatenating with an empty string turns the title value into a String for
                // setText.
                title1.setText(((PromoApp) SharedState.promoApps.get(0)).getTitle() + "");
                icon1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the list again at click time, so it opens whatever entry sits at
                        // index 0 then.
                        StartActivity.this.openUrl(((PromoApp) SharedState.promoApps.get(0)).getUrl());
                    }
                });
                Glide.with(getApplicationContext())
                        .load(((PromoApp) SharedState.promoApps.get(1)).getImageUrl().trim())
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(icon2);
                icon2.startAnimation(this.pulseAnimation);
                title2.setText(((PromoApp) SharedState.promoApps.get(1)).getTitle() + "");
                icon2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StartActivity.this.openUrl(((PromoApp) SharedState.promoApps.get(1)).getUrl());
                    }
                });
                Glide.with(getApplicationContext())
                        .load(((PromoApp) SharedState.promoApps.get(2)).getImageUrl().trim())
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(icon3);
                icon3.startAnimation(this.pulseAnimation);
                title3.setText(((PromoApp) SharedState.promoApps.get(2)).getTitle() + "");
                icon3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StartActivity.this.openUrl(((PromoApp) SharedState.promoApps.get(2)).getUrl());
                    }
                });
                Glide.with(getApplicationContext())
                        .load(((PromoApp) SharedState.promoApps.get(3)).getImageUrl().trim())
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(icon4);
                icon4.startAnimation(this.pulseAnimation);
                title4.setText(((PromoApp) SharedState.promoApps.get(3)).getTitle() + "");
                icon4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StartActivity.this.openUrl(((PromoApp) SharedState.promoApps.get(3)).getUrl());
                    }
                });
            }
            // On a 1080 px wide screen the exit row is 972 px wide and 1080 / 4 = 270 px tall, and
            // its button is 540 x 180 px.
            RelativeLayout exitLayout = dialog.findViewById(R.id.exit_layout);
            exitLayout.getLayoutParams().width = this.screenWidth - (this.screenWidth / 10);
            exitLayout.getLayoutParams().height = this.screenWidth / 4;
            RelativeLayout exitButton = dialog.findViewById(R.id.exit_inner_lay);
            exitButton.getLayoutParams().width = this.screenWidth / 2;
            exitButton.getLayoutParams().height = this.screenWidth / 6;
            // Closes the dialog first, then finishes the activity.
            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    StartActivity.this.finish();
                }
            });
            dialog.show();
            return;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_start);
        // Promo data is loaded here, ahead of any back press that reads SharedState.promoApps.
        SharedState.loadPromoApps(this);
        // Asks for storage write access on each launch where it is not yet held; the answer
        // arrives in onRequestPermissionsResult.
        if (!hasStoragePermission()) {
            requestStoragePermission();
        }
        // Screen size must be known before the adapter is built, because the adapter takes the
        // width and height in its constructor.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        // Only tries for an ad with a network; otherwise the field stays null so grid taps
        // navigate directly.
        if (SharedState.isNetworkAvailable(this)) {
            loadInterstitialAd();
        } else {
            this.interstitialAd = null;
        }
        // The animation scales from 100% to 90% around the view's centre.
        this.pulseAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        this.pulseAnimation.setDuration(300);
        this.pulseAnimation.setInterpolator(new LinearInterpolator());
        // The view shrinks for 300 ms and then grows for 300 ms, without end. One instance is
        // shared by all four promo icons.
        this.pulseAnimation.setRepeatCount(Animation.INFINITE);
        this.pulseAnimation.setRepeatMode(Animation.REVERSE);

        recyclerView = findViewById(R.id.recycler_view);
        // Declares that the RecyclerView's own size does not depend on its items, so adapter
        // changes need not relayout its parent.
        recyclerView.setHasFixedSize(true);
        // Two vertical columns; each cell is half the screen width wide, and type 2 cells are
        // taller than type 1, which gives the staggered look.
        StaggeredGridLayoutManager layoutManager
                = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // frames must be filled before the adapter is attached, because the RecyclerView will call
        // getItemCount and getItemViewType, which read this list.
        frames =loadFrames();
        adapter = new FrameAdapter(this,screenWidth,screenHeight);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // savedAlbum opens SavedActivity, like opens this app's store page, and any other item
        // goes to the default handling.
        if (itemId == R.id.savedAlbum) {
            startActivity(new Intent(this, SavedActivity.class));
            return true;
        } else if (itemId != R.id.like) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.evrorex.locketphotoframes"));
            startActivity(intent);
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1 is handled; it is the code both requests in this class use.
        if (requestCode == 1) {
            // The rationale dialog appears only when the request was denied (an empty result array
            // or a first result other than PERMISSION_GRANTED) on API 23+, and the system still
            // allows a rationale. Once the user picks "don't ask again",
            // shouldShowRequestPermissionRationale returns false and nothing is shown.
            if ((grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(this.storagePermission)) {
                // OK asks again with the same request code, so its answer comes back here; Cancel
                // leaves the permission denied.
                showMessageDialog("You need to allow access to the permission", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Repeats the version check because Activity.requestPermissions exists
                        // only from API 23.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            StartActivity.this.requestPermissions(new String[]{StartActivity.this.storagePermission}, 1);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        // Adds nothing to the default, so no new interstitial is loaded when the user returns to
        // this screen.
        super.onResume();
    }

    /**
     * Adapter over the outer activity's frames list: the view type is the frame's type number, and
     * cell sizes come from the screen width passed in.
     */
    public class FrameAdapter extends RecyclerView.Adapter {
        private Context context;
        private int height;
        private int width;

        /**
         * One holder class serves every view type, and the whole item view is its click target.
         */
        public class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public RelativeLayout container;
            public ImageView photo;

            /**
             * The ids are looked up once here and reused on every bind of this holder.
             */
            public FrameViewHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                this.container = view.findViewById(R.id.inner_lay);
                this.photo = view.findViewById(R.id.country_photo);
            }

            @Override
            public void onClick(View view) {

                // Position and type go to static SharedState so they outlive this click;
                // InterstitialContentCallback reads selectedType after the ad closes.
                SharedState.selectedPosition = getAdapterPosition();
                SharedState.selectedType = ((FrameItem)frames.get(getAdapterPosition())).getType();


                // Without a network the ad path is skipped: type 2 opens PreviewActivity and any
                // other type opens SquareActivity.
                if (SharedState.isNetworkAvailable(StartActivity.this)) {
                    try {
                        // When an interstitial is ready, navigation is deferred to
                        // InterstitialContentCallback, when the ad closes or fails to show. No
                        // activity starts here. Without a loaded ad the tap opens the editor
                        // directly.
                        if (StartActivity.this.interstitialAd != null) {
                            StartActivity.this.interstitialAd.show(StartActivity.this);
                        } else {
                            // Type 2 opens PreviewActivity; every other type, type 1 included,
                            // opens SquareActivity.
                            if (SharedState.selectedType == 2) {
                                Intent intent = new Intent(StartActivity.this, PreviewActivity.class);
                                startActivity(intent);

                            } else {
                                Intent intent = new Intent(StartActivity.this, SquareActivity.class);
                                startActivity(intent);

                            }
                        }
                    } catch (NullPointerException e) {
                        // If the ad path throws a NullPointerException, the tap falls back to
                        // direct navigation with the same type rule.
                        if (SharedState.selectedType == 2) {
                            Intent intent = new Intent(StartActivity.this, PreviewActivity.class);
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(StartActivity.this, SquareActivity.class);
                            startActivity(intent);

                        }
                    }
                } else if (SharedState.selectedType == 2) {
                    Intent intent = new Intent(StartActivity.this, PreviewActivity.class);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(StartActivity.this, SquareActivity.class);
                    startActivity(intent);

                }


            }
        }

        /**
         * width drives every cell size in onBindViewHolder; context is used for the Glide
         * requests.
         */
        public FrameAdapter(Context context, int width, int height) {
            this.context = context;
            this.width = width;
            this.height = height;
        }

        @Override
        public int getItemCount() {
            return frames.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the frame's type makes RecyclerView reuse holders only among frames of the
            // same type, and onBindViewHolder switches on it to pick the size.
            return ((FrameItem) frames.get(position)).getType();
        }

        // Item sizes are all derived from the screen width
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Example on a 1080 px wide screen: every cell is 540 px wide; type 0 is 360 px tall,
            // type 1 is 540 px tall, and type 2 is 540 + 180 = 720 px tall.
            int itemViewType = viewHolder.getItemViewType();
            if (itemViewType == 0) {
                FrameViewHolder frameViewHolder = (FrameViewHolder) viewHolder;
                frameViewHolder.container.getLayoutParams().width = this.width / 2;
                frameViewHolder.container.getLayoutParams().height = this.width / 3;

                // Loads the frame's drawable resource id through Glide, with the launcher icon as
                // placeholder and error image.
                Glide.with(this.context)
                        .load(((FrameItem) frames.get(position)).getResId())
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(frameViewHolder.photo);
            } else if (itemViewType == 1) {
                FrameViewHolder frameViewHolder = (FrameViewHolder) viewHolder;
                frameViewHolder.container.getLayoutParams().width = this.width / 2;
                frameViewHolder.container.getLayoutParams().height = this.width / 2;
                Glide.with(this.context)
                        .load(((FrameItem) frames.get(position)).getResId())
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(frameViewHolder.photo);
            } else if (itemViewType == 2) {
                FrameViewHolder frameViewHolder = (FrameViewHolder) viewHolder;
                frameViewHolder.container.getLayoutParams().width = this.width / 2;
                frameViewHolder.container.getLayoutParams().height = (this.width / 2) + (this.width / 6);
                Glide.with(this.context)
                        .load(((FrameItem) frames.get(position)).getResId())
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(frameViewHolder.photo);
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Every view type inflates the same layout, so shape differences come only from the
            // sizes set in onBindViewHolder. Inflating with a null parent drops the root's XML
            // layout params, and RecyclerView supplies its own when the view is attached.
            if (viewType == 0) {

                return new FrameViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.frames_activity_frames_view, null));

            } else if (viewType == 1) {

                return new FrameViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.frames_activity_frames_view, null));

            } else if (viewType != 2) {

                return new FrameViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.frames_activity_frames_view, null));
            } else {


                return new FrameViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.frames_activity_frames_view, null));


            }
        }
    }

    /**
     * Starts one asynchronous load with the ad unit id from resources. On success the ad is stored
     * and given the callback that navigates after it closes. On failure the message is logged and
     * the field cleared, so taps navigate directly.
     */
    public void loadInterstitialAd() {
        InterstitialAd.load(this, getString(R.string.Admob_Start_Interstitial_id), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("StartActivity", loadAdError.getMessage());
                StartActivity.this.interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                StartActivity.this.interstitialAd = interstitialAd;
                // The callback has to be attached before show, since it is what performs the
                // navigation.
                StartActivity.this.interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback());
            }
        });
    }

    /**
     * Click listener that closes the given dialog and nothing else.
     */
    class DialogDismissListener implements View.OnClickListener {
        final private Dialog dialog;

        DialogDismissListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            this.dialog.dismiss();
        }
    }

    // Opens the editor for the selected frame type once the ad is closed
    class InterstitialContentCallback extends FullScreenContentCallback {
        InterstitialContentCallback() {
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // The shown ad is cleared; nothing here loads another, so later taps in this activity
            // instance navigate directly.
            StartActivity.this.interstitialAd = null;
            // Type 1 opens SquareActivity; type 0, type 2 and any other value open
            // PreviewActivity.
            if (SharedState.selectedType == 0) {
                Intent intent = new Intent(StartActivity.this, PreviewActivity.class);
                StartActivity.this.startActivity(intent);


            } else if (SharedState.selectedType == 1) {

                Intent intent = new Intent(StartActivity.this, SquareActivity.class);
                StartActivity.this.startActivity(intent);

            } else {
                Intent intent = new Intent(StartActivity.this, PreviewActivity.class);
                StartActivity.this.startActivity(intent);


            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Delegates to the dismiss handler so a failed ad still takes the user to the
            // destination for the tapped frame.
            StartActivity.this.interstitialAd = null;
            onAdDismissedFullScreenContent();
        }

        /**
         * No action here; navigation waits until the ad is dismissed.
         */
        @Override
        public void onAdShowedFullScreenContent() {
        }
    }
}
