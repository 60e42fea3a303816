package com.alratec.face.changer.effect.free.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NewHauntedPhotoShareActivityTest {

    @Test
    public void showsTheSavedPictureAndSendsItsFile() throws Exception {
        Flow.MediaStore.install();
        NewHauntedPhotoActivity editor = Flow.openEditor();
        shadowOf(editor).clickMenuItem(R.id.action_done);
        Intent saved = shadowOf(editor).getNextStartedActivity();
        // The editor passes the saved file's path in the message extra, and the share screen is
        // built on that same intent.
        String path = saved.getStringExtra("message");
        NewHauntedPhotoShareActivity share = Robolectric.buildActivity(NewHauntedPhotoShareActivity.class, saved).setup().get();
        ImageView picture = share.findViewById(R.id.img_share);
        // sameAs compares size, config and pixels, so the image view must hold exactly the decoded
        // saved file.
        assertTrue(BitmapFactory.decodeFile(path).sameAs(((BitmapDrawable) picture.getDrawable()).getBitmap()));

        share.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The stream is a file Uri built from the path, not a content Uri.
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
