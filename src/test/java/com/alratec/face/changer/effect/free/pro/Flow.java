package com.alratec.face.changer.effect.free.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Test helper: real picture files, and the way a user walks from the resize screen into the editor. */
final class Flow {

    /** A picture whose red and green tell the column and row: red = 255 * x / (w - 1), green likewise. */
    static Bitmap picture(int w, int h) {
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.rgb(255 * (i % w) / (w - 1), 255 * (i / w) / (h - 1), 90);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    static File save(Bitmap picture) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "picked.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** From the welcome screen, a picked 480 x 480 picture, through the resize screen into the editor. */
    static NewHauntedPhotoActivity openEditor() throws IOException {
        NewHauntedPhotoWelcomeActivity welcome = Robolectric.buildActivity(NewHauntedPhotoWelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.img_gallery).performClick();
        Intent picked = new Intent().setData(Uri.fromFile(save(picture(480, 480))));
        shadowOf(welcome).receiveResult(shadowOf(welcome).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        Activity resize = Robolectric.buildActivity(NewHauntedPhotoResizeActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        resize.findViewById(R.id.btn_resize_done).performClick();
        return Robolectric.buildActivity(NewHauntedPhotoActivity.class, shadowOf(resize).getNextStartedActivity()).setup().get();
    }

    /**
     * The device's media store, which the host lacks. Android has it scan each file Uri that an
     * app of an old target SDK sends; this one answers with the file's own Uri.
     */
    static final class MediaStore extends ContentProvider {
        static void install() {
            Robolectric.setupContentProvider(MediaStore.class, android.provider.MediaStore.AUTHORITY);
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static boolean touch(View view, int action, float x, float y) {
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void drag(View view, float x, float y, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }
}
