/*
 * Lists the PNG files the editor saved as image0.png through image(counter - 1).png in the
 * FaceChanger folder on external storage, and shows them as square thumbnails in a grid. The count
 * is read from the "add" preferences. Indexes whose file is gone are skipped. A tap sends the
 * picked file's path back as the activity result and closes the screen.
 */
package com.alratec.face.changer.effect.free.pro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.alratec.face.changer.effect.free.pro.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows, as thumbnails, the pictures the editor saved into the FaceChanger folder: image0.png up
 * to the "counter" the editor keeps. A tap hands that file's path back to the welcome screen
 * (request 33) under "bitmap"; back returns no result.
 */
public class NewHauntedPhotoPastEditsActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Holds only the files that exist, in index order, so a grid position is an index into this
     * list and not the image number: with counter 3 and image1.png deleted this holds image0 and
     * image2, and position 1 is image2.
     */
    private final ArrayList<String> paths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_activity_past_edits);
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "FaceChanger");
        // With no "counter" saved yet this is 0, the loop does not run and the grid is empty.
        int counter = getSharedPreferences("add", MODE_PRIVATE).getInt("counter", 0);
        for (int i = 0; i < counter; i++) {
            File file = new File(folder, "image" + i + ".png");
            if (file.exists())
                paths.add(file.getAbsolutePath());
        }
        GridView grid = (GridView) findViewById(R.id.grid_past_edits);
        // The layout resource is 0 because getView below builds every cell itself, so the adapter
        // never inflates anything.
        grid.setAdapter(new ArrayAdapter<String>(this, 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled cell when the grid hands one back, and only creates an
                // ImageView otherwise.
                ImageView imageView = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                // Three equal cells per row: a grid 720 pixels wide gives 240 by 240 thumbnails.
                imageView.setLayoutParams(new GridView.LayoutParams(parent.getWidth() / 3, parent.getWidth() / 3));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Decodes the whole file each time a cell is bound; the cell then centre-crops it
                // to fill the square.
                imageView.setImageBitmap(ImageUtils.loadBitmap(getItem(position)));
                return imageView;
            }
        });
        grid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes paths directly, which is why paths must stay in the order the
        // adapter was given.
        setResult(RESULT_OK, new Intent().putExtra("bitmap", paths.get(position)));
        finish();
    }
}
