/*
 * Serves one sticker category of the editor as 80 by 80 thumbnails for a Gallery. The category's
 * drawable ids are read from the editor's own arrays, which is why the context must be that
 * activity. The constructor's cast fails for any other context.
 */
package com.alratec.face.changer.effect.free.pro.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.alratec.face.changer.effect.free.pro.NewHauntedPhotoActivity;

/**
 * Thumbnails of one sticker category of the editor: 0 eyes, 1 faces, 3 hats, 4 haunted. Position
 * p shows the very sticker that the editor's gallery listener adds for p, read from the editor's
 * own arrays.
 */
public class GalleryAdapter extends BaseAdapter {
    private final Context context;
    private final int[] images;

    public GalleryAdapter(Context context, int type) {
        this.context = context;
        NewHauntedPhotoActivity editor = (NewHauntedPhotoActivity) context;
        // Only 0, 1 and 3 are matched explicitly; 2 and every other value fall to the default and
        // show hauntedImages.
        switch (type) {
            case 0:
                images = editor.eyeImages;
                break;
            case 1:
                images = editor.faceImages;
                break;
            case 3:
                images = editor.hatImages;
                break;
            default:
                images = editor.hauntedImages;
                break;
        }
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable resource id, boxed as an Integer.
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the array has no ids of its own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
        // Gallery.LayoutParams takes pixels, so every thumbnail is 80 by 80 pixels whatever the
        // screen density.
        imageView.setLayoutParams(new Gallery.LayoutParams(80, 80));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(images[position]);
        return imageView;
    }
}
