/*
 * Welcome screen where the user picks a photo from the gallery, the camera or past edits, then
 * hands it on to NewHauntedPhotoResizeActivity. onCreate sets up the banner and interstitial ads
 * and records the screen width, both statically and on the application object. onClick starts one
 * of three activities with request codes 11, 22 or 33, and onActivityResult routes each result.
 * Gallery and camera results travel as an intent Uri. A past-edits result is first decoded off the
 * UI thread by DecodeBitmapTask into the static selectedBitmap. The first back press only tries to
 * show the interstitial.
 */
package com.alratec.face.changer.effect.free.pro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.plus.PlusOneButton;
import com.alratec.face.changer.effect.free.pro.utils.ImageUtils;

import java.io.File;

public class NewHauntedPhotoWelcomeActivity extends Activity implements View.OnClickListener {

    /**
     * Computed once when the class loads. The camera branch of onClick writes here and the
     * request-22 result reads the same path, so both depend on this one value.
     */
    static final String tempImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "FaceChanger" + File.separator + "temp.jpg";

    /**
     * Counts back presses for the life of this instance and is never reset, so only the first
     * press is treated specially.
     */
    private int backPressCount;
    private Uri cameraImageUri;
    private NewHauntedMyPhotoApplication application;
    private AdView adView;
    private PlusOneButton plusOneButton;
	private int densityDpi;
    private Intent intent;
    private InterstitialAd interstitialAd;
    private ImageUtils bitmapLoader;	
    private ProgressDialog progressDialog;
    /**
     * Written by DecodeBitmapTask's background step. It is public static so it can be reached
     * without holding this activity.
     */
    public static Bitmap selectedBitmap;
    public static int screenWidth;
    public static int thumbSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_activity_welcome);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");

        // Look up the AdView as a resource and load a request.
        adView = (AdView) this.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_id));

        application = (NewHauntedMyPhotoApplication) getApplication();
        
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        densityDpi = metrics.densityDpi;
        screenWidth = metrics.widthPixels;
        // ResizeView reads this stored width for its measured width and height and for its
        // fit-to-view scale, so it must be set before that view is built.
        application.setScreenWidth(screenWidth);

        // Worked example: a screen 720 px wide gives (720 + 260) * 1.2 / 180 = 6.53, which
        // truncates to 6.
        thumbSize = (int) ((screenWidth + 260) * 1.2f / 180);
        bitmapLoader = new ImageUtils(this);

        findViewById(R.id.img_gallery).setOnClickListener(this);
        findViewById(R.id.img_camera).setOnClickListener(this);
        findViewById(R.id.img_past_edits).setOnClickListener(this);

        // Loaded last in onCreate so it may be ready by the first back press. onBackPressed checks
        // isLoaded rather than assuming it.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
    
    public void onMoreapps(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Uses the market: URI scheme, which starts a store search for the publisher name.
		intent.setData(Uri.parse("market://search?q=pub:" + "Example Studio"));
		startActivity(intent);
	}

    @Override
    protected void onPause() {
        // The AdView is paused, resumed and destroyed in step with the activity lifecycle.
        adView.pause();
        super.onPause();
    }
    
    @SuppressLint("NewApi")
	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent ev) {
		return super.dispatchGenericMotionEvent(ev);
	}
    
    @Override
	public void closeContextMenu() {
		super.closeContextMenu();
	}
    
    @Override
	public ComponentName getCallingActivity() {
		return super.getCallingActivity();
	}
    
    @SuppressLint("NewApi")
	@Override
	public boolean isDestroyed() {
		return super.isDestroyed();
	}
    
    @Override
	public MenuInflater getMenuInflater() {
		return super.getMenuInflater();
	}
    
    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();

        // Re-initialised on every resume with this app's store page URL, built from the package
        // name.
        plusOneButton.initialize("https://play.google.com/store/apps/details?id=" + getPackageName());
    }

    @Override
    public void onBackPressed() {
        backPressCount++;
        // The first press never leaves the screen: it shows the interstitial if loaded and
        // otherwise does nothing. The second and later presses fall through to the normal back
        // behaviour.
        if (backPressCount == 1) {
            if (interstitialAd.isLoaded())
                interstitialAd.show();
        } else
            super.onBackPressed();
    }
    
    @SuppressLint("NewApi")
	@Override
	public boolean dispatchKeyShortcutEvent(KeyEvent event) {
		return super.dispatchKeyShortcutEvent(event);
	}
    
    @Override
	public boolean dispatchTrackballEvent(MotionEvent ev) {
		return super.dispatchTrackballEvent(ev);
	}

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_gallery:
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 11);

                break;
            case R.id.img_camera:
            	Log.d("check", "open camera buttton " );
                // The camera is offered only when external storage is mounted. Otherwise the click
                // is silently ignored.
                Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
                Log.d("check", "open camera executed " + isSDPresent  );

                if (isSDPresent) {
                    File appFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "FaceChanger");
                    if (appFolder.exists() == false)
                        appFolder.mkdirs();
                    File newFile = new File(tempImagePath);
                    // Any stale capture is removed so the file read back for request 22 comes from
                    // this capture.
                    if(newFile.exists()) newFile.delete();
                    cameraImageUri = Uri.fromFile(newFile);

                    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT has the camera write the full image to the file. That is why
                    // the request-22 result reads tempImagePath instead of using the returned
                    // intent.
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                    startActivityForResult(captureIntent, 22);
                    Log.d("check", "open camera activity" );
                }
                break;
            case R.id.img_past_edits:
                intent = new Intent(this, NewHauntedPhotoPastEditsActivity.class);
                startActivityForResult(intent, 33);

                break;
            default:
                break;
        }
    }

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes: 11 is the gallery pick, 22 the camera capture, and 33 the past-edits pick,
        // carrying a "bitmap" string extra. For 11 and 33, data must be non-null; for 22 it is ignored.
        if (resultCode == Activity.RESULT_OK) {

            // getExtras() must be non-null here. The "bitmap" extra is cast to a String and passed
            // to ImageUtils.loadBitmap.
            if ((requestCode == 33) && (data.getExtras().get("bitmap") != null)) {
                new DecodeBitmapTask().execute(new String[]{(String) data.getExtras().get("bitmap")});
            }
            else if (requestCode == 22) {
            	 Log.d("check", "onactivity result executed "  );
                intent = new Intent(this, NewHauntedPhotoResizeActivity.class);
                intent.setData(Uri.fromFile(new File(tempImagePath)));
                startActivity(intent);
            }
            else {
                // A gallery result with no Uri, or any unknown request code, is ignored.
                if ((requestCode == 11) && (data.getData() != null)) {
                    intent = new Intent(this, NewHauntedPhotoResizeActivity.class);
                    intent.setData(data.getData());
                    startActivity(intent);
                }

            }

        }

    }

    /**
     * Raw AsyncTask whose steps run in order. onPreExecute shows the dialog on the UI thread, then
     * doInBackground decodes into selectedBitmap. Finally onPostExecute hides the dialog and
     * starts the resize screen with no intent data, so the image is carried only by
     * selectedBitmap.
     */
    final class DecodeBitmapTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object... params) {
            // The cast holds because execute is called with a String[]. As an Object[], that array
            // is passed as the varargs array itself, so params is that String[].
            String[] uris = (String[]) params;
            selectedBitmap = ImageUtils.loadBitmap(uris[0]);
            return null;
        }

        protected final void onPostExecute(Object result) {
            progressDialog.hide();
            startActivity(new Intent(NewHauntedPhotoWelcomeActivity.this, NewHauntedPhotoResizeActivity.class));
            super.onPostExecute(result);
        }

        protected final void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }
    }

}
