/*
 * Decodes and shows the file whose path arrives under "message", and hands that same file to an
 * ACTION_SEND chooser when the share button is tapped.
 */
package com.alratec.face.changer.effect.free.pro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the picture the editor saved, whose path comes under "message", and shares it.
 */
public class NewHauntedPhotoShareActivity extends Activity implements View.OnClickListener {
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_activity_share);
        // Kept in a field because onClick needs the same path after onCreate has returned.
        path = getIntent().getStringExtra("message");
        ((ImageView) findViewById(R.id.img_share)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.btn_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        startActivity(Intent.createChooser(send, "Share via"));
    }
}
