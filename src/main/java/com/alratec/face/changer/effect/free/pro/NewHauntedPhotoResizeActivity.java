package com.alratec.face.changer.effect.free.pro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the picture in a square ResizeView, where the user zooms and moves it. Done crops what the
 * view shows into resizedBitmap, at the view's size, and opens the editor on it.
 */
public class NewHauntedPhotoResizeActivity extends Activity implements View.OnClickListener {
    /**
     * The square picture the editor works on, as wide and high as imageSize.
     */
    public static Bitmap resizedBitmap;
    /**
     * The side, in pixels, of the square the editor lays out.
     */
    public static int imageSize;
    /**
     * How far, in bitmap pixels, the picture must reach past each edge of the view.
     */
    public static int imageMargin = 0;
    private ResizeView resizeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_activity_resize);
        resizeView = new ResizeView(this);
        ((FrameLayout) findViewById(R.id.resize_frame)).addView(resizeView);
        // The welcome screen passes a content or file Uri, or no data when it decoded the
        // picture itself into selectedBitmap.
        Uri uri = getIntent().getData();
        resizeView.bitmap = uri == null ? NewHauntedPhotoWelcomeActivity.selectedBitmap : decode(uri);
        resizeView.fitToView();
        findViewById(R.id.btn_resize_done).setOnClickListener(this);
    }

    private Bitmap decode(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e("Resize", "could not read " + uri, e);
            return null;
        }
    }

    @Override
    public void onClick(View view) {
        Bitmap bitmap = resizeView.bitmap;
        if (bitmap == null) {
            return;
        }
        // The view shows the bitmap from -offset on, viewWidth / scale bitmap pixels wide.
        imageSize = (int) resizeView.viewWidth;
        int left = (int) -resizeView.offsetX;
        int top = (int) -resizeView.offsetY;
        int side = (int) (resizeView.viewWidth / resizeView.scale);
        Bitmap visible = Bitmap.createBitmap(bitmap, left, top, Math.min(side, bitmap.getWidth() - left), Math.min(side, bitmap.getHeight() - top));
        resizedBitmap = Bitmap.createScaledBitmap(visible, imageSize, imageSize, true);
        startActivity(new Intent(this, NewHauntedPhotoActivity.class));
    }
}
