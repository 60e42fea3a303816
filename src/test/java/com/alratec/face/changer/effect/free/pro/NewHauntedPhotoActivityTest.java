/*
 * Robolectric tests that drive the editor the way a user reaches it. Before each test,
 * Flow.openEditor picks a 480 by 480 picture and passes it through the resize screen. The tests
 * then click buttons, send touches, work the dialogs and check results. They read the view tree of
 * rel_main, the static undo and redo stacks and action count, the bitmaps rendered from views, and
 * the files saved on Done. Dialog and gallery clicks are followed by idling the main looper so
 * that posted work has run before each check.
 */
package com.alratec.face.changer.effect.free.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alratec.face.changer.effect.free.pro.paint.NewHauntedPhotoPaintingView;
import com.sticker.view.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NewHauntedPhotoActivityTest {
    private NewHauntedPhotoActivity editor;
    /**
     * The layer that holds the photo, the painting view, the label and the stickers; it has 4
     * children until a sticker is added.
     */
    private RelativeLayout mainLayer;

    @Before
    public void openEditor() throws Exception {
        // Each test gets a new editor built through the full welcome, resize and editor path.
        editor = Flow.openEditor();
        mainLayer = editor.findViewById(R.id.rel_main);
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so work posted by a click is done before the
        // next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(int button) {
        // Always acts on the most recent alert dialog, so this must be called right after the
        // dialog in question opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private StickerView addSticker(int category, int position) {
        // Calls the category handler directly with that category's view, then clicks the gallery
        // item. The new sticker is taken to be the last child of the main layer.
        editor.relObject(editor.findViewById(category));
        ((Gallery) editor.findViewById(R.id.object_gallery)).performItemClick(null, position, position);
        idle();
        return (StickerView) mainLayer.getChildAt(mainLayer.getChildCount() - 1);
    }

    /** The sticker's opaque pixels stand in the picture with their top left corner at (left, top). */
    private void assertStickerAt(Bitmap picture, int sticker, int left, int top) {
        Bitmap expected = BitmapFactory.decodeResource(editor.getResources(), sticker);
        // Samples every third pixel each way, and compares only fully opaque sticker pixels,
        // because translucent ones are blended with whatever lies below.
        for (int x = 0; x < expected.getWidth(); x += 3) {
            for (int y = 0; y < expected.getHeight(); y += 3) {
                if (Color.alpha(expected.getPixel(x, y)) == 255) {
                    assertEquals(expected.getPixel(x, y), picture.getPixel(left + x, top + y));
                }
            }
        }
    }

    /** Picks hue, saturation and value in the latest colour dialog and presses OK or Cancel. */
    private static void pickColour(int hue, int saturation, int value, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view is a LinearLayout whose children 1, 2 and 3 are the hue, saturation
        // and value bars. The tests rely on hue 240, saturation 100 and value 100 giving pure
        // blue, and on hue 120 giving green.
        LinearLayout bars = (LinearLayout) shadowOf(dialog).getView();
        ((SeekBar) bars.getChildAt(1)).setProgress(hue);
        ((SeekBar) bars.getChildAt(2)).setProgress(saturation);
        ((SeekBar) bars.getChildAt(3)).setProgress(value);
        press(button);
    }

    private ShadowLegacyCanvas renderMainLayer() {
        // The canvas is a Robolectric legacy canvas, which records drawn paths and their paints,
        // so strokes can be counted without reading pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(mainLayer.getWidth(), mainLayer.getHeight(), Bitmap.Config.ARGB_8888));
        mainLayer.draw(canvas);
        return Shadow.extract(canvas);
    }

    @Test
    public void actionBarShowsTheTitleAndUpClosesTheEditor() {
        ActionBar bar = editor.getActionBar();
        assertEquals(editor.getString(R.string.app_name), bar.getTitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The home item is the up button that the display options above enable.
        shadowOf(editor).clickMenuItem(android.R.id.home);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backAsksFirstAndYesClosesTheEditor() {
        // The first back only opens a confirmation dialog; the editor closes only after the
        // positive button.
        editor.onBackPressed();
        assertFalse(editor.isFinishing());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void smudgeTakesTheDragAndEraserBringsTheOriginalBackWithinItsRadius() {
        ImageView photo = editor.findViewById(R.id.img_bitmap);
        Bitmap original = NewHauntedPhotoResizeActivity.resizedBitmap;
        click(R.id.img_smulge);
        // A smudge drag, needed so that the photo shows a bitmap other than the original.
        Flow.drag(photo, 100, 100, 140, 120);
        // Holding still after the touch down paints no drag direction into the brush mask.
        ShadowLegacyCanvas mask = Shadow.extract(ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(editor, "brushController"), "brushView"), "maskCanvas"));
        // Half-pixel coordinates are used, and the down and move land on the very same point.
        Flow.touch(photo, MotionEvent.ACTION_DOWN, 60.5f, 60.5f);
        Flow.touch(photo, MotionEvent.ACTION_MOVE, 60.5f, 60.5f);
        assertFalse(mask.hasDrawnCircle());
        Flow.drag(photo, 60.5f, 60.5f, 70, 60);
        assertTrue(mask.hasDrawnCircle());
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertNotSame(original, shown);
        // The default graphics draw no brush mask, so a warp moves nothing here: paint over the
        // result as a warp would, then erase.
        shown.eraseColor(Color.BLACK);
        click(R.id.img_eraser);
        ((SeekBar) editor.findViewById(R.id.seek_eraser)).setProgress(10);
        // An eraser touch at (100, 100) with the bar at 10. The three checks bound the restored
        // area: the pixel 10 right and 10 up is back to the original, while pixels 11 right or 11
        // up stay black.
        Flow.drag(photo, 100, 100, 100, 100);
        assertEquals(original.getPixel(110, 90), shown.getPixel(110, 90));
        assertEquals(Color.BLACK, shown.getPixel(111, 100));
        assertEquals(Color.BLACK, shown.getPixel(100, 89));
        click(R.id.img_eraser);
        click(R.id.img_text);
        // Once text mode is on, the photo declines touches.
        assertFalse(Flow.touch(photo, MotionEvent.ACTION_DOWN, 5, 5));
    }

    @Test
    public void eachCategoryShowsItsStickersAndATapAddsThatSticker() {
        click(R.id.img_objects);
        Gallery gallery = editor.findViewById(R.id.object_gallery);
        assertEquals(21, gallery.getAdapter().getCount());
        // Each pair is a category button and its sticker count. The gallery is checked to show
        // that count after each switch.
        int[][] categories = {{R.id.img_object_hair, 21}, {R.id.img_object_beard, 21}, {R.id.img_object_hat, 20}, {R.id.img_object_haunted, 33}};
        int[][] stickers = {editor.eyeImages, editor.faceImages, editor.hatImages, editor.hauntedImages};
        for (int c = 0; c < 4; c++) {
            int last = categories[c][1] - 1;
            StickerView sticker = addSticker(categories[c][0], last);
            assertEquals(categories[c][1], gallery.getAdapter().getCount());
            ImageView thumbnail = (ImageView) gallery.getAdapter().getView(last, null, gallery);
            assertEquals(stickers[c][last], shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
            // Each sticker adds one child to the 4 that the main layer starts with, so category c
            // leaves 5 + c children.
            assertEquals(5 + c, mainLayer.getChildCount());
            Bitmap picture = editor.imageUtils.getBitmapFromView(sticker);
            // The sticker is expected with its top left 32 pixels up and left of the view's
            // centre.
            assertStickerAt(picture, stickers[c][last], sticker.getWidth() / 2 - 32, sticker.getHeight() / 2 - 32);
        }
    }

    @Test
    public void stickerUndoHidesItAndTheNextStickerDropsIt() {
        click(R.id.img_objects);
        addSticker(R.id.img_object_hat, 3);
        click(R.id.img_undo_gallery);
        // Child 4 is the first sticker, since children 0 to 3 belong to the layer itself. Undo
        // hides it and keeps it in the layer.
        assertEquals(View.INVISIBLE, mainLayer.getChildAt(4).getVisibility());
        assertEquals(1, NewHauntedPhotoActivity.actionCount);
        // Any entry will do here; it is there only to show that adding a sticker empties
        // undonePaths.
        NewHauntedPhotoPaintingView.undonePaths.add(null);
        addSticker(R.id.img_object_hat, 4);
        // Still 5 children: the hidden sticker was removed and the new one put at index 4.
        assertEquals(5, mainLayer.getChildCount());
        assertEquals(View.VISIBLE, mainLayer.getChildAt(4).getVisibility());
        assertTrue(NewHauntedPhotoPaintingView.undonePaths.isEmpty());
        assertTrue(NewHauntedPhotoActivity.redoStack.isEmpty());
        // A text commit drops the undone sticker too, so the undo after the text's hides the shown one.
        addSticker(R.id.img_object_hat, 5);
        click(R.id.img_undo_gallery);
        click(R.id.img_text);
        // Commits the text with the dialog's done button.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.img_edit_done).performClick();
        // Back to 5 children after the text commit, because the sticker hidden at 706 was removed.
        assertEquals(5, mainLayer.getChildCount());
        click(R.id.img_undo_gallery);
        // The first of these two undos takes back the text, and the second hides the sticker at
        // index 4.
        click(R.id.img_undo_gallery);
        assertEquals(View.INVISIBLE, mainLayer.getChildAt(4).getVisibility());
    }

    @Test
    public void undoOfAnEmptyStackDoesNothingAndAtMostTenStickersStayHidden() {
        // An undo on an empty stack leaves the action count at 0.
        click(R.id.img_undo_paint);
        assertEquals(0, NewHauntedPhotoActivity.actionCount);
        click(R.id.img_objects);
        // Adds 11 stickers, which become children 4 to 14.
        for (int i = 0; i < 11; i++) {
            addSticker(R.id.img_object_haunted, i);
        }
        for (int i = 0; i < 11; i++) {
            click(R.id.img_undo_gallery);
        }
        // Only 10 of the 11 undos are counted, and one entry stays on the stack, so the first
        // sticker (child 4) stays shown while child 5 is hidden.
        assertEquals(10, NewHauntedPhotoActivity.actionCount);
        assertEquals(1, NewHauntedPhotoActivity.undoStack.size());
        assertEquals(View.VISIBLE, mainLayer.getChildAt(4).getVisibility());
        assertEquals(View.INVISIBLE, mainLayer.getChildAt(5).getVisibility());
    }

    @Test
    public void stickerTurnsWithTheBarAndOnlyADragThatStartsOnItMovesIt() {
        click(R.id.img_objects);
        StickerView sticker = addSticker(R.id.img_object_haunted, 12);
        // Stickers are added at the centre of the image square.
        int centre = NewHauntedPhotoResizeActivity.imageSize / 2;
        SeekBar rotation = editor.findViewById(R.id.seekbar_object);
        rotation.setProgress(100);
        // With the bar at 100 the turned sticker does not cover (centre + 30, centre + 30), so the
        // touch is declined; at 50 it does cover it and the touch is taken.
        assertFalse(Flow.touch(sticker, MotionEvent.ACTION_DOWN, centre + 30, centre + 30));
        rotation.setProgress(50);
        assertTrue(Flow.touch(sticker, MotionEvent.ACTION_DOWN, centre + 30, centre + 30));
        Flow.touch(sticker, MotionEvent.ACTION_UP, centre + 30, centre + 30);
        // A touch that starts off the sticker is declined.
        assertFalse(Flow.touch(sticker, MotionEvent.ACTION_DOWN, 5, 5));
        Flow.drag(sticker, centre, centre, centre + 40, centre + 20);
        // The drag moves the sticker by (40, 20). Its top left goes from (centre - 32, centre -
        // 32) to (centre + 8, centre - 12).
        assertStickerAt(editor.imageUtils.getBitmapFromView(mainLayer), editor.hauntedImages[12], centre + 8, centre - 12);
        click(R.id.img_paint);
        // In paint mode the sticker declines touches even on itself.
        assertFalse(Flow.touch(sticker, MotionEvent.ACTION_DOWN, centre + 40, centre + 20));
    }

    @Test
    public void paintStrokeTakesThePickedColourAndWidthAndUndoTakesItBack() {
        click(R.id.img_paint);
        click(R.id.rel_color);
        // Cancel keeps the colour unchanged, so the swatch stays black.
        pickColour(120, 100, 100, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Color.BLACK, ((ColorDrawable) editor.findViewById(R.id.rel_color).getBackground()).getColor());
        click(R.id.rel_color);
        pickColour(240, 100, 100, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.BLUE, ((ColorDrawable) editor.findViewById(R.id.rel_color).getBackground()).getColor());
        ((SeekBar) editor.findViewById(R.id.seek_paint)).setProgress(30);
        // The drag goes to the painting view, which is shown while the paint panel is open, and
        // ends with the stroke's 1 on the undo stack.
        Flow.drag(editor.findViewById(R.id.view_glass), 50, 50, 150, 90);
        assertEquals(1, NewHauntedPhotoActivity.undoStack.peek().intValue());
        ShadowLegacyCanvas drawn = renderMainLayer();
        assertEquals(1, drawn.getPathPaintHistoryCount());
        assertEquals(Color.BLUE, drawn.getDrawnPathPaint(0).getColor());
        assertEquals(15, drawn.getDrawnPathPaint(0).getStrokeWidth(), 0);
        click(R.id.img_undo_paint);
        // After the undo, rendering records no path at all.
        assertEquals(0, renderMainLayer().getPathPaintHistoryCount());
        click(R.id.img_text);
        // Text mode hides the paint panel, so the painting view declines the touch.
        assertFalse(Flow.touch(editor.findViewById(R.id.view_glass), MotionEvent.ACTION_DOWN, 50, 50));
    }

    @Test
    public void textIsCommittedColouredFontedSizedAndDraggedWithinTheImage() {
        TextView label = editor.findViewById(R.id.txt_view);
        click(R.id.img_text);
        View dialogView = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((EditText) dialogView.findViewById(R.id.edit_text)).setText("Boo");
        // Cancel leaves the label hidden, even with text typed.
        dialogView.findViewById(R.id.img_edit_cancel).performClick();
        assertEquals(View.INVISIBLE, label.getVisibility());
        click(R.id.img_text);
        dialogView.findViewById(R.id.img_edit_done).performClick();
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("Boo", label.getText().toString());
        assertEquals(Color.RED, label.getCurrentTextColor());
        // A text commit puts 2 on the undo stack, beside 1 for a stroke.
        assertEquals(2, NewHauntedPhotoActivity.undoStack.peek().intValue());
        editor.textClick(editor.findViewById(R.id.edit_btn));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        dialogView.findViewById(R.id.img_edit_cancel).performClick();

        editor.textClick(editor.findViewById(R.id.color_btn));
        pickColour(120, 100, 100, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.GREEN, label.getCurrentTextColor());
        Typeface before = label.getTypeface();
        editor.textClick(editor.findViewById(R.id.font_btn));
        ListView fonts = ShadowDialog.getLatestDialog().findViewById(R.id.id_list_view);
        // The font list is expected to hold 25 entries; picking entry 5 must change the typeface.
        assertEquals(25, fonts.getAdapter().getCount());
        fonts.performItemClick(null, 5, 5);
        assertNotEquals(before, label.getTypeface());
        editor.textClick(editor.findViewById(R.id.size_btn));
        ((SeekBar) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setProgress(35);
        // The test expects the bar at 35 to give 55 scaled pixels, which is 20 more than the
        // progress, converted to pixels by the scaled density.
        assertEquals(55 * editor.getResources().getDisplayMetrics().scaledDensity, label.getTextSize(), 0.01);

        // Lets queued main-thread work run before the drag.
        idle();
        // Drags far past the image to hit the clamps on both axes.
        Flow.drag(label, 10, 10, 5000, 5000);
        RelativeLayout.LayoutParams margins = (RelativeLayout.LayoutParams) label.getLayoutParams();
        // The pointer is capped at the image side, so the label moves that far less the start x,
        // and no further than the image side less its width.
        assertEquals(Math.min(NewHauntedPhotoResizeActivity.imageSize - 10, NewHauntedPhotoResizeActivity.imageSize - label.getWidth()), margins.leftMargin);
        // Vertically the label stops with its bottom edge on the image's bottom.
        assertEquals(NewHauntedPhotoResizeActivity.imageSize - label.getHeight(), margins.topMargin);
        editor.textClick(editor.findViewById(R.id.back_text));
        // Closing the text panel brings the main controls back, and the label then declines
        // touches.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rel_control).getVisibility());
        assertFalse(Flow.touch(label, MotionEvent.ACTION_DOWN, 10, 10));
    }

    @Test
    public void resetBringsBackThePhotoAndDropsStickersStrokesAndStacksButKeepsThePaintingLayer() {
        click(R.id.img_objects);
        addSticker(R.id.img_object_hair, 2);
        click(R.id.img_smulge);
        ImageView photo = editor.findViewById(R.id.img_bitmap);
        Flow.drag(photo, 100, 100, 140, 120);
        click(R.id.img_paint);
        View glass = editor.findViewById(R.id.view_glass);
        Flow.drag(glass, 50, 50, 150, 90);
        shadowOf(editor).clickMenuItem(R.id.action_reset);
        press(DialogInterface.BUTTON_POSITIVE);
        // Reset takes the layer back to its 4 children, so the sticker is gone.
        assertEquals(4, mainLayer.getChildCount());
        // The painting view is still attached to the main layer, as the stroke after reset shows.
        assertSame(mainLayer, glass.getParent());
        assertTrue(NewHauntedPhotoActivity.undoStack.isEmpty());
        assertTrue(NewHauntedPhotoActivity.redoStack.isEmpty());
        // The photo shows the same resized bitmap instance again, so the smudge is undone.
        assertSame(NewHauntedPhotoResizeActivity.resizedBitmap, ((BitmapDrawable) photo.getDrawable()).getBitmap());
        assertEquals(0, renderMainLayer().getPathPaintHistoryCount());
        Flow.drag(glass, 50, 50, 150, 90);
        // New strokes are still taken and drawn after reset.
        assertEquals(1, renderMainLayer().getPathPaintHistoryCount());
    }

    @Test
    public void doneSavesTheRenderedEditorAndEachSaveGetsTheNextFile() throws Exception {
        click(R.id.img_objects);
        addSticker(R.id.img_object_hat, 7);
        // The provider is installed under the media store authority before Done, so the file Uri
        // the editor sends can be answered on the host.
        Flow.MediaStore.install();
        shadowOf(editor).clickMenuItem(R.id.action_done);
        assertTrue(editor.isFinishing());
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(NewHauntedPhotoShareActivity.class.getName(), share.getComponent().getClassName());
        String first = share.getStringExtra("message");
        Bitmap saved = BitmapFactory.decodeFile(first);
        // The pixel (10, 20) lies outside the centred sticker, so the saved picture matches the
        // resized photo there.
        assertEquals(NewHauntedPhotoResizeActivity.resizedBitmap.getPixel(10, 20), saved.getPixel(10, 20));
        int corner = NewHauntedPhotoResizeActivity.imageSize / 2 - 32;
        assertStickerAt(saved, editor.hatImages[7], corner, corner);
        // One save has raised the editor's counter to 1.
        assertEquals(1, editor.getSharedPreferences("add", 0).getInt("counter", 0));

        // A second editor is opened through the full flow and saved as well.
        NewHauntedPhotoActivity next = Flow.openEditor();
        shadowOf(next).clickMenuItem(R.id.action_done);
        String second = shadowOf(next).getNextStartedActivity().getStringExtra("message");
        assertNotEquals(first, second);
        // Both files still exist, so the second save did not overwrite the first.
        assertTrue(new File(first).exists());
        assertTrue(new File(second).exists());
    }
}
