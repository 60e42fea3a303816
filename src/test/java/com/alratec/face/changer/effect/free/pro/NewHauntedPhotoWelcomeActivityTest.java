/*
 * Checks where the welcome screen leads: gallery pick, camera capture, past edits, market search
 * and a two-press back. Each test starts from a welcome activity that the controller field has
 * already taken through setup. It clicks a view, reads the intents Robolectric recorded, and feeds
 * results back with receiveResult. Picks should end in an intent for the resize screen, which
 * assertResizeOpensOn checks against the expected Uri.
 */
package com.alratec.face.changer.effect.free.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.FrameLayout;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NewHauntedPhotoWelcomeActivityTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own freshly set-up welcome
     * activity.
     */
    private final ActivityController<NewHauntedPhotoWelcomeActivity> controller = Robolectric.buildActivity(NewHauntedPhotoWelcomeActivity.class).setup();
    private final NewHauntedPhotoWelcomeActivity welcome = controller.get();

    /**
     * Takes the next started intent, so any earlier one must already be consumed; the expected
     * data may be null.
     */
    private void assertResizeOpensOn(Uri data) {
        Intent resize = shadowOf(welcome).getNextStartedActivity();
        assertEquals(NewHauntedPhotoResizeActivity.class.getName(), resize.getComponent().getClassName());
        assertEquals(data, resize.getData());
    }

    @Test
    public void galleryPickOpensTheResizeScreenOnThePickedUri() {
        welcome.findViewById(R.id.img_gallery).performClick();
        IntentForResult pick = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // Request codes are 11 for the gallery, 22 for the camera and 33 for past edits.
        assertEquals(11, pick.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(welcome).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertResizeOpensOn(picked);
    }

    @Test
    public void cameraMakesTheFolderDropsAnOldTempAndCapturesIntoIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Flow.MediaStore.install();
        File temp = new File(NewHauntedPhotoWelcomeActivity.tempImagePath);
        File folder = new File(Environment.getExternalStorageDirectory(), "FaceChanger");
        // The first click is expected to create the FaceChanger folder; its capture request is
        // drained so the later lookup sees the second click's.
        welcome.findViewById(R.id.img_camera).performClick();
        assertTrue(folder.isDirectory());
        shadowOf(welcome).getNextStartedActivityForResult();
        // renameTo needs the parent folder to exist, so the folder is made before a 4 by 4 picture
        // is moved in as a stale capture.
        temp.getParentFile().mkdirs();
        assertTrue(Flow.save(Flow.picture(4, 4)).renameTo(temp));
        welcome.findViewById(R.id.img_camera).performClick();
        // File.length() is 0 for a missing file as well as an empty one, so this checks that the
        // old picture is gone or emptied.
        assertEquals(0, temp.length());
        IntentForResult capture = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(Uri.fromFile(temp), capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertEquals(22, capture.requestCode);
        // The result carries no data, yet the resize screen is still expected on the temp file's
        // Uri, which the welcome screen chose itself.
        shadowOf(welcome).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertResizeOpensOn(Uri.fromFile(temp));
    }

    @Test
    public void cameraStartsNothingWithoutMountedStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        welcome.findViewById(R.id.img_camera).performClick();
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void moreAppsOpensTheMarketSearch() {
        // The view argument is null, so the handler is expected not to read it.
        welcome.onMoreapps(null);
        Intent market = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://search?q=pub:Example Studio", market.getData().toString());
    }

    @Test
    public void firstBackStaysSecondClosesThroughTheWholeLifecycle() {
        welcome.onBackPressed();
        assertFalse(welcome.isFinishing());
        welcome.onBackPressed();
        assertTrue(welcome.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void screenWidthReachesResizeViewThroughTheApplication() {
        int width = welcome.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, ((NewHauntedMyPhotoApplication) welcome.getApplication()).getScreenWidth());
        assertEquals(width, new ResizeView(welcome).viewWidth, 0);
    }

    @Test
    public void pastEditsListsTheSavedPicturesAndATapOpensTheResizeScreenOnIt() throws Exception {
        String[] saved = new String[2];
        // Saves two pictures through the editor's done item, keeping each path from the message
        // extra.
        for (int i = 0; i < 2; i++) {
            NewHauntedPhotoActivity editor = Flow.openEditor();
            shadowOf(editor).clickMenuItem(R.id.action_done);
            saved[i] = shadowOf(editor).getNextStartedActivity().getStringExtra("message");
        }
        welcome.findViewById(R.id.img_past_edits).performClick();
        IntentForResult pick = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(33, pick.requestCode);
        NewHauntedPhotoPastEditsActivity pastEdits = Robolectric.buildActivity(NewHauntedPhotoPastEditsActivity.class, pick.intent).setup().get();
        GridView grid = pastEdits.findViewById(R.id.grid_past_edits);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 is the second grid item; the final check expects it to be saved[1], so the
        // grid lists pictures in the order they were saved.
        grid.performItemClick(null, 1, 1);
        assertTrue(pastEdits.isFinishing());
        // Set before the result is delivered, so an AsyncTask started by the delivery runs inline;
        // idling the main looper then runs what it posts.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        shadowOf(welcome).receiveResult(pick.intent, shadowOf(pastEdits).getResultCode(), shadowOf(pastEdits).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The resize intent carries no Uri, yet the resize activity built below without data must
        // still show the tapped picture.
        assertResizeOpensOn(null);
        Intent resize = new Intent(welcome, NewHauntedPhotoResizeActivity.class);
        FrameLayout frame = Robolectric.buildActivity(NewHauntedPhotoResizeActivity.class, resize).setup().get().findViewById(R.id.resize_frame);
        assertTrue(BitmapFactory.decodeFile(saved[1]).sameAs(((ResizeView) frame.getChildAt(0)).bitmap));
    }
}
