/*
 * Drives the crop screen's ResizeView both through real activities and directly. The first test
 * follows a gallery picture from the welcome screen into the resize activity, drags it and presses
 * done. It then reads the static resizedBitmap and imageSize the activity leaves behind, and the
 * editor intent it starts. The other tests build a ResizeView by hand, fit it to a bitmap, call
 * onScale, onScroll and onFling, and read its scale and offset fields.
 */
package com.alratec.face.changer.effect.free.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class NewHauntedPhotoResizeActivityTest {

    /**
     * Takes the ResizeView as the first child of resize_frame; the cast fails if another view is
     * placed there first.
     */
    private static ResizeView resizeView(Activity resize) {
        return (ResizeView) ((FrameLayout) resize.findViewById(R.id.resize_frame)).getChildAt(0);
    }

    /**
     * The 320-pixel width is set before the view is built, because the view takes viewWidth from
     * the application (see the welcome test); the blank w by h bitmap is then fitted.
     */
    private static ResizeView fitted(int w, int h) {
        ((NewHauntedMyPhotoApplication) RuntimeEnvironment.getApplication()).setScreenWidth(320);
        ResizeView view = new ResizeView(RuntimeEnvironment.getApplication());
        view.bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.fitToView();
        return view;
    }

    private static MotionEvent event(int action, float x, float y, long time) {
        return MotionEvent.obtain(0, time, action, x, y, 0);
    }

    @Test
    public void pickedPictureIsFittedMovedAndCroppedIntoTheEditor() throws Exception {
        NewHauntedPhotoWelcomeActivity welcome = Robolectric.buildActivity(NewHauntedPhotoWelcomeActivity.class).setup().get();
        ((NewHauntedMyPhotoApplication) welcome.getApplication()).setScreenWidth(720);
        Uri picked = Uri.parse("content://media/external/images/media/1");
        shadowOf(welcome.getContentResolver()).registerInputStream(picked, new FileInputStream(Flow.save(Flow.picture(1440, 1080))));
        welcome.findViewById(R.id.img_gallery).performClick();
        shadowOf(welcome).receiveResult(shadowOf(welcome).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        NewHauntedPhotoResizeActivity resize = Robolectric.buildActivity(NewHauntedPhotoResizeActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        ResizeView view = resizeView(resize);
        // With a 720-pixel screen, the 1440 by 1080 picture is expected at scale 1.
        assertEquals(1f, view.scale, 1e-4);
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 600, 600, now));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 500, 500, now + 50));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 400, 450, now + 100));
        // The lift comes at the last point, 900 ms after the last move. The expected offsets equal
        // the finger's whole travel, 400-600 = -200 and 450-600 = -150, so no extra fling motion
        // is expected.
        view.onTouchEvent(event(MotionEvent.ACTION_UP, 400, 450, now + 1000));
        assertEquals(-200, view.offsetX, 0.5);
        assertEquals(-150, view.offsetY, 0.5);

        resize.findViewById(R.id.btn_resize_done).performClick();
        Bitmap cropped = NewHauntedPhotoResizeActivity.resizedBitmap;
        assertEquals(720, NewHauntedPhotoResizeActivity.imageSize);
        assertEquals(720, cropped.getWidth());
        assertEquals(720, cropped.getHeight());
        // The picture's red and green tell its column and row: the crop starts at (200, 150).
        assertEquals(200, Color.red(cropped.getPixel(0, 0)) * 1439 / 255, 6);
        // One red step spans 1439/255, about 5.6 columns, and one green step spans 1079/255, about
        // 4.2 rows; hence the tolerances of 6 and 5.
        assertEquals(150, Color.green(cropped.getPixel(0, 0)) * 1079 / 255, 5);
        // The far corner lies 719 past the first in each direction: 200+719 = 919 and 150+719 =
        // 869. So the 720 square is cut at the picture's own resolution.
        assertEquals(919, Color.red(cropped.getPixel(719, 719)) * 1439 / 255, 6);
        assertEquals(869, Color.green(cropped.getPixel(719, 719)) * 1079 / 255, 5);
        Intent edit = shadowOf(resize).getNextStartedActivity();
        assertEquals(NewHauntedPhotoActivity.class.getName(), edit.getComponent().getClassName());
    }

    @Test
    public void fitToViewCoversTheSquareAndPinchStaysBetweenOnceAndTwiceThat() {
        ResizeView view = fitted(160, 640);
        // To cover a 320 square, a 160 by 640 bitmap must stretch its narrow side by 320/160 = 2.
        // The expected range is therefore 2 to 4, with a start of 3.
        float cover = 320 / 160f;
        assertEquals(cover, view.minScale, 1e-4);
        assertEquals(2 * cover, view.maxScale, 1e-4);
        assertEquals(1.5f * cover, view.scale, 1e-4);
        // The anonymous detector reports a factor of 10, so onScale runs without touches; 3 times
        // 10 is expected to clamp to 4.
        view.onScale(new ScaleGestureDetector(RuntimeEnvironment.getApplication(), view) {
            @Override
            public float getScaleFactor() {
                return 10f;
            }
        });
        assertEquals(2 * cover, view.scale, 1e-4);
        // At scale 4 the square shows 320/4 = 80 bitmap rows, so the lowest offset is 80 - 640 =
        // -560.
        assertEquals(320 / view.scale - 640, view.minOffsetY, 1e-3);
    }

    @Test
    public void scrollAndFlingKeepTheOffsetsWithinTheBounds() {
        ResizeView view = fitted(1000, 1000);
        // Both events are null, so onScroll must work from the distances alone; a positive 5000
        // drives the offset to its minimum.
        view.onScroll(null, null, 5000, 5000);
        assertEquals(view.minOffsetX, view.offsetX, 0);
        assertEquals(view.minOffsetY, view.offsetY, 0);
        assertTrue(view.minOffsetX < 0);
        view.onScroll(null, null, -5000, -5000);
        assertEquals(0, view.offsetX, 0);
        // The expected -0.0308640 is what this fling from 0 gives; the opposite fling that follows
        // is expected to return the offset to its upper bound, 0.
        view.onFling(null, event(MotionEvent.ACTION_UP, 0, 0, 123456), -2500, 0);
        assertEquals(-0.0308640, view.offsetX, 1e-6);
        view.onFling(null, event(MotionEvent.ACTION_UP, 0, 0, 123456), 2500, 0);
        assertEquals(0, view.offsetX, 1e-6);
    }
}
