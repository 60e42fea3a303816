package com.alratec.face.changer.effect.free.pro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loads pictures from files, renders a laid-out view into a bitmap and saves bitmaps into the
 * app's FaceChanger folder on external storage.
 */
public class ImageUtils {

    public ImageUtils(Context context) {
    }

    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Draws the view, with all its children, into a new bitmap of the view's size.
     */
    public Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as a PNG named by the index into the FaceChanger folder and returns the
     * file's absolute path.
     */
    public String saveBitmap(int index, Bitmap bitmap) {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "FaceChanger");
        folder.mkdirs();
        File file = new File(folder, "image" + index + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("ImageUtils", "could not save " + file, e);
        }
        return file.getAbsolutePath();
    }
}
