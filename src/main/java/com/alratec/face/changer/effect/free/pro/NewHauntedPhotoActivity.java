/*
 * Runs the photo editing screen. It stacks a warp brush, paint strokes, a draggable text label and
 * rotatable stickers over the resized photo held by NewHauntedPhotoResizeActivity. It then renders
 * the whole main layout to a bitmap, saves it and hands the file path to
 * NewHauntedPhotoShareActivity. Tool buttons go through onClick, which first calls
 * resetToolButtons so only one tool panel is visible. Undo uses shared static state: undoStack
 * holds type codes (0 sticker, 1 paint, 2 text), redoStack takes what is undone, and actionCount
 * counts sticker views hidden at the end of mainLayer. onCreate must run before any handler,
 * because it builds those stacks, looks up the layers and creates the dialogs every other method
 * uses.
 */
package com.alratec.face.changer.effect.free.pro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.alratec.face.changer.effect.free.pro.brush.ImageWarper;
import com.alratec.face.changer.effect.free.pro.paint.NewHauntedPhotoPaintingView;
import com.alratec.face.changer.effect.free.pro.text.FontPicker;
import com.alratec.face.changer.effect.free.pro.utils.GalleryAdapter;
import com.alratec.face.changer.effect.free.pro.utils.ImageUtils;
import com.sticker.view.StickerView;

import yuku.ambilwarna.AmbilWarnaDialog;

import java.util.Stack;

/**
 * The activity is its own click, seek bar and finish listener, so the single onClick and
 * onProgressChanged methods choose their work by the id of the view that fired.
 */
public class NewHauntedPhotoActivity extends ActionBarActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, FinishListener {
    /**
     * This static field is shared with other code; the reset dialog puts
     * NewHauntedPhotoResizeActivity.resizedBitmap back into it.
     */
    public static ImageView photoView;
    /**
     * Each entry is an action type code matching typeGallery, typePaint and typeText (0, 1, 2).
     * undoLastAction reads the top with lastElement and moves it to redoStack.
     */
    public static Stack<Integer> undoStack;
    /**
     * Receives entries popped by undoLastAction. Every new sticker or text commit clears it, so
     * undone actions do not survive a fresh edit.
     */
    public static Stack<Integer> redoStack;
    /**
     * Counts sticker undos whose views are still in mainLayer but hidden. Paint and text undos
     * decrement it and then increment it, leaving it unchanged. For example, after two sticker
     * undos it is 2, and the last two children of mainLayer are the hidden ones.
     */
    public static int actionCount;
	
	@Override
	public void onStart() {
	    super.onStart();
	}
	
	@Override
	public void onStop() {
	    super.onStop();
	}

	@Override
	protected void onDestroy() {
	    // The text dialog is only hidden between edits, so its window is released here.
	    textDialog.dismiss();
	    super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates edit_action, which provides the action_done item handled in
		// onOptionsItemSelected.
		new MenuInflater(this.getApplication()).inflate(R.menu.edit_action, menu);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public MenuInflater getMenuInflater() {
		return super.getMenuInflater();
	}
	
	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		return super.onCreatePanelMenu(featureId, menu);
	}
	
	@Override
	public final boolean onSupportNavigateUp() {
		return super.onSupportNavigateUp();
	}
	
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
	}

	@Override
	public final void supportNavigateUpTo(Intent intent) {
		super.supportNavigateUpTo(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Returns true for the handled ids and passes every other item to the superclass.
	    switch (item.getItemId()) {
	    // The home (up) item leaves through finish, which also notifies finishListener when one is
	    // set.
	    case android.R.id.home:
	            finish();
	        break;
	    // Saves the composite and then opens the share screen; the same steps run in onClick for
	    // the tweetter button shown on API 13 and lower.
	    case R.id.action_done:
	    	// Renders mainLayer, the container that stickers are added to, into one bitmap through
	    	// ImageUtils.
	    	finalBitmap = imageUtils.getBitmapFromView(mainLayer);
    	Log.d("check", "finalBitmap");
    	// saveBitmap takes imageCounter for the saved file and returns its path, which then goes
    	// to the media scanner and the share screen.
    	String fpth = imageSaver.saveBitmap(imageCounter, finalBitmap);
    	// Asks the platform media scanner to index the new file so other apps can see it. The null
    	// callback means no completion notice is awaited.
    	MediaScannerConnection.scanFile(this, new String[]{fpth},new String[]{"image/*"}, null);
    	// Stores imageCounter + 1 under "counter" in the "add" preferences, and commit writes
    	// synchronously. imageCounter itself is not changed here.
    	prefsEditor = prefs.edit();
		prefsEditor.putInt("counter", imageCounter + 1);
    	prefsEditor.commit();
    	finalBitmap = imageUtils.getBitmapFromView(mainLayer);
    	Intent shareIntent = new Intent(this,NewHauntedPhotoShareActivity.class);
		// The share screen receives the saved path under the "message" extra.
		shareIntent.putExtra("message", fpth);
		startActivity(shareIntent);
    	// Finishing after startActivity takes the editor off the back stack, so pressing back on
    	// the share screen does not return here.
    	finish();
	        break;
	    case R.id.action_reset:
	    	resetDialog.show();
	        break;
	    	default:
	    	return super.onOptionsItemSelected(item);
	    }
	    return true;
	}
	
	@Override
	public void finish() {
 	     // Notifies finishListener, when one is set, before the activity closes;
 	     // finishFromListener leads back into this method.
 	     if (this.finishListener != null) {
 	    	 Log.i("OnFinishTest", "in the if");
 	    	this.finishListener.finishFromListener();
 	     }
 	     super.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(0xff1a1a1a));
		actionBar.setTitle(getString(R.string.app_name));

		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		// The layout must be set before any findViewById below, or every lookup returns null.
		setContentView(R.layout.photo_activity_editing);
		
		// This preferences file receives the "counter" value written after each save, and gives it
		// back here as the index of the next save.
		prefs = getSharedPreferences("add", MODE_PRIVATE);
		imageCounter = prefs.getInt("counter", 0);
		imageSaver = new ImageUtils(this);
		
			AppLovinSdk.initializeSdk( this );

			adView = (AdView )findViewById(R.id.adView);
			// Load a banner ad
			adView.loadAd(new AdRequest.Builder().build());
		
		// On API 13 and lower, a custom action bar view is installed. Its tweetter button goes to
		// onClick, where it runs the same save-and-share steps as the done menu item.
		if(Build.VERSION.SDK_INT <= 13 ) {
		 	  final LayoutInflater inflater = (LayoutInflater) getSupportActionBar().getThemedContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		 	  final View customNav = inflater.inflate(R.layout.my_custom_actionbardone, null);
		 	  customNav.findViewById(R.id.title);
		 	  customNav.findViewById(R.id.tweetter).setOnClickListener(this);
		     	                
		 	  final ActionBar actionbar = getSupportActionBar();
		 	  actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
		 	  actionbar.setCustomView(customNav, new ActionBar.LayoutParams()); 
	    }
		
		findViewById(R.id.relatebottom);
		
	    // Fresh stacks and a zero counter on every creation. Because these fields are static, any
	    // other instance that shares them is reset too.
	    undoStack = new Stack<Integer>();
    	redoStack = new Stack<Integer>();
    	actionCount = 0;
    	// Default colours: paint strokes start black and the text label starts red. Both are
    	// replaced by the colour picker callbacks.
    	paintColor = Color.BLACK;
    	textColor = Color.RED;
    	eraserEnabled = false;
    	
    	inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    	objectLayer = (RelativeLayout) findViewById(R.id.rel_object);
    	DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// screenWidth is published statically from the display width in pixels.
		densityDpi = displayMetrics.densityDpi;
		screenWidth = displayMetrics.widthPixels;
    	paintLayer = (RelativeLayout) findViewById(R.id.rel_paint);
    	textLayer = (RelativeLayout) findViewById(R.id.rel_text);
    	smudgeLayer = (RelativeLayout) findViewById(R.id.rel_smudge);
    	mainLayer = (RelativeLayout) findViewById(R.id.rel_main);
    	objectGallery = (Gallery) findViewById(R.id.object_gallery);
    	objectSeekBar = (SeekBar) findViewById(R.id.seekbar_object);
    	textDialogView = getLayoutInflater().inflate(R.layout.photo_dialog_edit_text, null);
    	View viewGlass = findViewById(R.id.view_glass);
    	// Sets the drawing surface height to NewHauntedPhotoResizeActivity.imageSize, the same
    	// bound the text drag uses for both width and height. The same view is cast to the
    	// painting view below.
    	viewGlass.getLayoutParams().height = NewHauntedPhotoResizeActivity.imageSize;
    	
    	overlayText = (TextView) findViewById(R.id.txt_view);
    	// A tiny blur radius, a 3 by 3 pixel offset and a translucent black colour give the label
    	// a drop shadow. The text colour callback applies it again.
    	overlayText.setShadowLayer(0.01f, 3, 3, Color.argb(100, 0, 0, 0));
    	// ImageWarper drives the smudge and eraser tools; onClick switches its warp and erase
    	// modes.
    	brushController = new ImageWarper(this);
    	textController = new FontPicker(this);
    	imageUtils = new ImageUtils(this);
    	paintingView = (NewHauntedPhotoPaintingView) findViewById(R.id.view_glass);
    	// The edit text dialog wraps the inflated photo_dialog_edit_text view, whose done and
    	// cancel buttons go to onClick.
    	textDialogBuilder = new AlertDialog.Builder(this).setView(textDialogView);
    	resetDialogBuilder = new AlertDialog.Builder(this);
    	exitDialogBuilder = new AlertDialog.Builder(this);
    	textDialog = textDialogBuilder.create();
    	// The reset and exit dialogs are built once here and shown later.
    	resetDialog = resetDialogBuilder.setTitle("Reset Image to Original?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialogInterface, int i) {
				// Keeps the first four children of mainLayer and removes every view added after
				// them. With 7 children, for example, it removes indices 4 to 6, dropping three
				// stickers, and the stacks and counter are then emptied to match.
				mainLayer.removeViews(4, mainLayer.getChildCount() - 4);
				undoStack.clear();
				redoStack.clear();
				actionCount = 0;
				// Passes 2 to the painting view's applyAction, the same entry point undoLastAction
				// uses with 0.
				paintingView.applyAction(2);
				// Restores the untouched resized photo, and both invalidates make the image and
				// its container redraw.
				photoView.setImageBitmap(NewHauntedPhotoResizeActivity.resizedBitmap);
				photoView.invalidate();
				mainLayer.invalidate();
			}

		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialogInterface, int i) {
			}
		}).create();
    	// Yes closes through finish, so finishListener is notified. onBackPressed is what shows
    	// this dialog.
    	exitDialog = exitDialogBuilder.setTitle("Really want to exit?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialogInterface, int i) {
				finish();
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialogInterface, int i) {
			}
		}).create();
    	// None of the three dialogs closes on back or on an outside touch. The text dialog is
    	// closed only by its done or cancel button.
    	resetDialog.setCancelable(false);
    	exitDialog.setCancelable(false);
    	textDialog.setCancelable(false);
    	
    	((SeekBar) findViewById(R.id.seek_eraser)).setOnSeekBarChangeListener(this);
    	((SeekBar) findViewById(R.id.seek_paint)).setOnSeekBarChangeListener(this);
    	((SeekBar) findViewById(R.id.seekbar_object)).setOnSeekBarChangeListener(this);
    	findViewById(R.id.img_smulge).setOnClickListener(this);
    	findViewById(R.id.img_objects).setOnClickListener(this);
    	findViewById(R.id.img_paint).setOnClickListener(this);
    	findViewById(R.id.img_text).setOnClickListener(this);
    	findViewById(R.id.img_undo_gallery).setOnClickListener(this);
    	findViewById(R.id.img_undo_paint).setOnClickListener(this);
    	findViewById(R.id.back_object).setOnClickListener(this);
    	findViewById(R.id.img_eraser).setOnClickListener(this);
    	textDialogView.findViewById(R.id.img_edit_done).setOnClickListener(this);
    	editText = ((EditText) textDialogView.findViewById(R.id.edit_text));
    	// Only a keyboard that was not explicitly requested is hidden.
    	inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    	textDialogView.findViewById(R.id.img_edit_cancel).setOnClickListener(this);
    	findViewById(R.id.rel_color).setOnClickListener(this);
    	objectGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    	    @Override
    	    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Before adding, drops the actionCount hidden sticker views at the end of
                // mainLayer, so undone stickers cannot come back. With 6 children and actionCount
                // 2, for example, it removes indices 4 and 5.
                mainLayer.removeViews(mainLayer.getChildCount() - actionCount, actionCount);
                // Clears the selection on the previous sticker so only the new one is selected.
                if (stickerView != null) {
                    stickerView.clearSelection();
                }
                // objectType picks the image array and position indexes into it, so position must
                // stay below that array's length (21 eyes, 21 faces, 20 hats, 33 haunted images).
                // Each sticker is given the resized photo's height and width.
                switch (objectType) {
                    case objectHair:
                        stickerView = new StickerView(NewHauntedPhotoActivity.this, BitmapFactory.decodeResource(getResources(), eyeImages[position]), NewHauntedPhotoResizeActivity.resizedBitmap.getHeight(), NewHauntedPhotoResizeActivity.resizedBitmap.getWidth());
                        break;
                    case objectBeard:
                        stickerView = new StickerView(NewHauntedPhotoActivity.this, BitmapFactory.decodeResource(getResources(), faceImages[position]), NewHauntedPhotoResizeActivity.resizedBitmap.getHeight(), NewHauntedPhotoResizeActivity.resizedBitmap.getWidth());
                    	break;
                    case 3:
                        stickerView = new StickerView(NewHauntedPhotoActivity.this, BitmapFactory.decodeResource(getResources(), hatImages[position]), NewHauntedPhotoResizeActivity.resizedBitmap.getHeight(), NewHauntedPhotoResizeActivity.resizedBitmap.getWidth());
                    	break;
                    case 4:
                        stickerView = new StickerView(NewHauntedPhotoActivity.this, BitmapFactory.decodeResource(getResources(), hauntedImages[position]), NewHauntedPhotoResizeActivity.resizedBitmap.getHeight(), NewHauntedPhotoResizeActivity.resizedBitmap.getWidth());
                    	break;
                }
                // The new sticker becomes the last child, which is the one a later sticker undo
                // hides first.
                mainLayer.addView(stickerView);
                // No hidden stickers remain after the removal above. Pushing typeGallery records a
                // sticker action, and the rotation bar goes back to its centre value of 50, which
                // onProgressChanged maps to 0 degrees.
                actionCount = 0;
                undoStack.push(typeGallery);
                objectSeekBar.setProgress(50);
                // A new action ends the redo history, both in this stack and in the painting
                // view's static undonePaths.
                redoStack.clear();
                NewHauntedPhotoPaintingView.undonePaths.clear();
            }
    	});
    	// Lets the text be dragged while the text tools are shown, kept inside the image area
    	overlayText.setOnTouchListener(new View.OnTouchListener() {
    	    // Drag state: the pointer's raw position and the view's margins at touch down, plus
    	    // the offset of the latest move.
    	    protected int deltaX;
    	    protected int deltaY;
    	    private int dwnX = 0;
    	    private int dwnY = 0;
    	    private int stLef = 0;
    	    private int stTop = 0;
    	    
             	@Override
             	public final boolean onTouch(View view, MotionEvent event) {
                boolean ret = false;
                // Dragging works only while the text panel is visible. Otherwise false is
                // returned so the touch is not consumed.
                if (textLayer.getVisibility() == View.VISIBLE) {
            	ret = true;
                // A new params object is built from the current ones, and the margins set below
                // place the label.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(view.getLayoutParams());
                switch (event.getAction()) {
                   	// ACTION_DOWN turns the label's current left and top into margins, pinning it
                   	// where it is, and records the raw pointer position as the drag origin.
                   	case MotionEvent.ACTION_DOWN:
                    layoutParams.topMargin = overlayText.getTop();
                    layoutParams.leftMargin = overlayText.getLeft();
                    this.stLef = layoutParams.leftMargin;
                    this.stTop = layoutParams.topMargin;
                    view.setLayoutParams(layoutParams);
                    this.dwnX = (int) event.getRawX();
                    this.dwnY = (int) event.getRawY();
                    break;
                    // ACTION_UP needs no work, because the last move already placed the label.
                    case MotionEvent.ACTION_UP:
                    break;
                   	// ACTION_MOVE sets the new margin to the start margin plus the pointer's
                   	// travel, clamped to the image. Take imageSize 720, a label 200 wide starting
                   	// at left 100, and a touch down at raw x 300. Moving to 900 clamps x to 720,
                   	// giving delta 420 and left 520; since 520 + 200 is not above 720, the label
                   	// stays at 520.
                   	case MotionEvent.ACTION_MOVE:
                    int x_cord = (int) event.getRawX();
                    int y_cord = (int) event.getRawY();
                    // A raw x beyond the image side is capped, which limits how far right the
                    // pointer can pull the label.
                    if (x_cord > NewHauntedPhotoResizeActivity.imageSize) {
                   		x_cord = NewHauntedPhotoResizeActivity.imageSize;
                   	}
                   	this.deltaX = x_cord - this.dwnX;
                   	this.deltaY = y_cord - this.dwnY;
                    layoutParams.leftMargin = this.stLef + this.deltaX;
                    // The left edge stays between 0 and imageSize minus the label width.
                    if (layoutParams.leftMargin < 0) {
                    	layoutParams.leftMargin = 0;
                   	}
                   	if (layoutParams.leftMargin + overlayText.getWidth() > NewHauntedPhotoResizeActivity.imageSize) {
                   		layoutParams.leftMargin = NewHauntedPhotoResizeActivity.imageSize - overlayText.getWidth();
                   	}
                   	// The top edge is kept between topOffset and imageSize + topOffset minus the
                   	// label height. The lower bound is checked last, so it wins when the label is
                   	// taller than the image.
                   	layoutParams.topMargin = this.stTop + this.deltaY;
                   	if (layoutParams.topMargin + overlayText.getHeight() > NewHauntedPhotoResizeActivity.imageSize + topOffset) {
                   		layoutParams.topMargin = (NewHauntedPhotoResizeActivity.imageSize + topOffset) - overlayText.getHeight();
                   	}
                   	if (layoutParams.topMargin < topOffset) {
                   		layoutParams.topMargin = topOffset;
                   	}
                   	view.setLayoutParams(layoutParams);
                   	break;
                  	default:
                    break;
                }
                return ret;
             }
          return false;
       }
    });
}
	
	/**
	 * Switches the sticker category. All four category icons are reset to normal, the clicked one
	 * gets its hover image, and the gallery gets a GalleryAdapter built with the same code that is
	 * stored in objectType. The codes used are 0, 1, 3 and 4, matching the cases the gallery item
	 * listener handles. A view with any other id only resets the icons and shows the gallery.
	 */
	public void relObject(View view) {
		findViewById(R.id.rel_gallery).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.img_object_beard)).setImageResource(R.drawable.haunted_haunted_face);
        ((ImageView) findViewById(R.id.img_object_haunted)).setImageResource(R.drawable.haunted_haunted_haunted);
        ((ImageView) findViewById(R.id.img_object_hair)).setImageResource(R.drawable.haunted_haunted_eyes);
        ((ImageView) findViewById(R.id.img_object_hat)).setImageResource(R.drawable.haunted_haunted_head);
        
        // img_object_hair maps to code 0, which the item listener reads from eyeImages.
        if (view.getId() == R.id.img_object_hair) {
            ((ImageView) findViewById(R.id.img_object_hair)).setImageResource(R.drawable.haunted_haunted_eyes_hovar);
            objectGallery.setAdapter(new GalleryAdapter(this, objectHair));
            objectType = objectHair;
        } else if (view.getId() == R.id.img_object_beard) {
            ((ImageView) findViewById(R.id.img_object_beard)).setImageResource(R.drawable.haunted_haunted_face_hovar);
        	objectGallery.setAdapter(new GalleryAdapter(this, objectBeard));
	        objectType = objectBeard;
        } else if (view.getId() == R.id.img_object_hat) {
	        ((ImageView) findViewById(R.id.img_object_hat)).setImageResource(R.drawable.haunted_haunted_head_hovar);
        	objectGallery.setAdapter(new GalleryAdapter(this, 3));
	        objectType = 3;
	    } else if (view.getId() == R.id.img_object_haunted) {
	        ((ImageView) findViewById(R.id.img_object_haunted)).setImageResource(R.drawable.haunted_haunted_haunted_hover);
	        objectGallery.setAdapter(new GalleryAdapter(this, 4));
	        objectType = 4;
	    }
	}
	
	/**
	 * Handles the text panel buttons: resets the four text tool icons, highlights the tapped one
	 * and opens its editor. back_text returns to the control bar and hides the text panel without
	 * highlighting any icon.
	 */
	public void textClick(View view) {
		((ImageView) findViewById(R.id.edit_btn)).setImageResource(R.drawable.haunted_haunted_edit_normal);
        ((ImageView) findViewById(R.id.color_btn)).setImageResource(R.drawable.haunted_haunted_fontcolor_normal);
        ((ImageView) findViewById(R.id.font_btn)).setImageResource(R.drawable.haunted_haunted_font_normal);
        ((ImageView) findViewById(R.id.size_btn)).setImageResource(R.drawable.haunted_haunted_fontsize_normal);
        
        if (view.getId() == R.id.edit_btn) {
        	((ImageView) findViewById(R.id.edit_btn)).setImageResource(R.drawable.haunted_haunted_edit_selected);
            textDialog.show();
        } else if (view.getId() == R.id.color_btn) {
        	((ImageView) findViewById(R.id.color_btn)).setImageResource(R.drawable.haunted_haunted_fontcolor_selected);
        	// The callback receives the chosen colour and stores it in textColor for later commits
        	// in onClick. It then applies the colour to the label and sets the shadow again.
        	new AmbilWarnaDialog(NewHauntedPhotoActivity.this, textColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
    	        @Override
    	        public final void onOk(int color) {
    	            textColor = color;
    	            overlayText.setTextColor(color);
                    overlayText.setShadowLayer(0.01f, 3, 3, Color.argb(100, 0, 0, 0));
    	            overlayText.invalidate();
    	        }
    	    }).show();
        } else if (view.getId() == R.id.font_btn) {
        	((ImageView) findViewById(R.id.font_btn)).setImageResource(R.drawable.haunted_haunted_font_selected);
        	// Font face and font size are both handled by the FontPicker created in onCreate.
        	textController.showFontPicker();
        } else if (view.getId() == R.id.size_btn) {
        	((ImageView) findViewById(R.id.size_btn)).setImageResource(R.drawable.haunted_haunted_fontsize_selected);
        	textController.showTextSizeDialog();
        } else if (view.getId() == R.id.back_text) {
            findViewById(R.id.rel_control).setVisibility(View.VISIBLE);
            findViewById(R.id.rel_text).setVisibility(View.INVISIBLE);
        }
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.img_smulge) {
			resetToolButtons();
			((ImageView) findViewById(R.id.img_smulge)).setImageResource(R.drawable.haunted_haunted_smudge_selected);
			((ImageView) findViewById(R.id.img_eraser)).setImageResource(R.drawable.haunted_haunted_eraser_normal);
			findViewById(R.id.rel_control).setVisibility(View.VISIBLE);
			// Smudge mode always starts with the eraser off, which keeps eraserEnabled matched to
			// the brush controller.
			brushController.setEraseEnabled(false);
            eraserEnabled = false;
            brushController.setWarpEnabled(true);
            smudgeLayer.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.img_eraser) {
            // The eraser toggles without resetting other tools, flipping the icon and the
            // controller flag together.
            if (eraserEnabled) {
            	((ImageView) findViewById(R.id.img_eraser)).setImageResource(R.drawable.haunted_haunted_eraser_normal);
            	brushController.setEraseEnabled(false);
                eraserEnabled = false;
            } else {
            	((ImageView) findViewById(R.id.img_eraser)).setImageResource(R.drawable.haunted_haunted_eraser_selected);
            	brushController.setEraseEnabled(true);
                eraserEnabled = true;
            }
        } else if (view.getId() == R.id.img_objects) {
			resetToolButtons();
			((ImageView) findViewById(R.id.img_objects)).setImageResource(R.drawable.haunted_haunted_funnyobject_selected);
			findViewById(R.id.rel_control).setVisibility(View.INVISIBLE);
			findViewById(R.id.rel_gallery).setVisibility(View.VISIBLE);
			// The objects panel always opens on category 0, so the first gallery shown is
			// eyeImages.
			objectGallery.setAdapter(new GalleryAdapter(this, objectHair));
	        objectType = objectHair;
		    objectLayer.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.back_object) {
			resetToolButtons();
			findViewById(R.id.rel_control).setVisibility(View.VISIBLE);
		} else if (view.getId() == R.id.img_paint) {
			resetToolButtons();
			((ImageView) findViewById(R.id.img_paint)).setImageResource(R.drawable.haunted_haunted_paint_selected);
			findViewById(R.id.rel_control).setVisibility(View.VISIBLE);
            paintLayer.setVisibility(View.VISIBLE);
            // Raising the painting view above the stickers by Z lets strokes land on top of them
            // while it keeps its place among the first four children of mainLayer, which undo and
            // reset count on; both views are invalidated to redraw in the new order.
            paintingView.setZ(1);
            mainLayer.invalidate();
            paintingView.invalidate();
		} else if (view.getId() == R.id.img_text) {
			resetToolButtons();
			((ImageView) findViewById(R.id.img_text)).setImageResource(R.drawable.haunted_haunted_text_selected);
			textLayer.setVisibility(View.VISIBLE);
            // The text dialog opens at once only when no label is shown yet; an existing label is
            // edited from the text panel's edit button.
            if (overlayText.getVisibility() == View.INVISIBLE) {
            	textDialog.show();
            }
		} else if (view.getId() == R.id.img_edit_cancel) {
            // hide rather than dismiss keeps the same dialog, with its typed text, for the next
            // show.
            textDialog.hide();
        } else if (view.getId() == R.id.img_edit_done) {
        	findViewById(R.id.rel_text).setVisibility(View.VISIBLE);
            // Flag 0 hides the keyboard however it was opened.
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            // Only the first commit, while the label is still invisible, records a text action
            // (2). Later edits replace the text without adding an undo entry.
            if (overlayText.getVisibility() == View.INVISIBLE) {
            	undoStack.push(typeText);
            }
            overlayText.setText(((EditText) textDialogView.findViewById(R.id.edit_text)).getText());
            overlayText.setTextColor(textColor);
            overlayText.invalidate();
            overlayText.setVisibility(View.VISIBLE);
            // A committed text counts as a new action, so the hidden stickers are dropped as a new
            // sticker drops them, the redo history is cleared and the hidden sticker count is reset.
            mainLayer.removeViews(mainLayer.getChildCount() - actionCount, actionCount);
            actionCount = 0;
            redoStack.clear();
            textDialog.hide();
        } else if (view.getId() == R.id.rel_color) {
            // The callback stores the chosen colour, shows it as the swatch background and passes
            // it to the painting view for new strokes.
            new AmbilWarnaDialog(NewHauntedPhotoActivity.this, paintColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                @Override
                public final void onOk(int color) {
                    paintColor = color;
                    findViewById(R.id.rel_color).setBackgroundColor(color);
                    paintingView.setPaintColor(color);
                }
            }).show();
        } else if (view.getId() == R.id.img_undo_paint) {
	        // The undo buttons in the paint panel and the gallery panel share one undo, which acts
	        // on the most recent action of any type.
	        undoLastAction();
	    } else if (view.getId() == R.id.img_undo_gallery) {
	        undoLastAction();
	    }else if (view.getId() == R.id.tweetter) {
    	finalBitmap = imageUtils.getBitmapFromView(mainLayer);
    	Log.d("check", "finalBitmap");
    	String fpath = imageSaver.saveBitmap(imageCounter, finalBitmap);
    	MediaScannerConnection.scanFile(this, new String[]{fpath},new String[]{"image/*"}, null);
    	prefsEditor = prefs.edit();
		prefsEditor.putInt("counter", imageCounter + 1);
    	prefsEditor.commit();
    	finalBitmap = imageUtils.getBitmapFromView(mainLayer);
    	Intent ShareIntent = new Intent(this,NewHauntedPhotoShareActivity.class);
		ShareIntent.putExtra("message", fpath);
		startActivity(ShareIntent);
    	finish();
	    } 
	
	}
    
    /**
     * Undoes the top of undoStack and moves it to redoStack. A sticker (0) is hidden rather than
     * removed: the view hidden is the last visible one before the actionCount hidden ones, and
     * actionCount grows by one. Paint (1) and text (2) change actionCount by -1 and then +1. For
     * example, with 6 children and actionCount 0 it hides index 5, and the next sticker undo hides
     * index 4.
     */
    private void undoLastAction() {
        // At most 10 sticker undos (maxActions) are kept hidden. Beyond that, or when the stack is
        // empty, the call does nothing.
        if (actionCount < maxActions) {
            if (!undoStack.isEmpty()) {
                switch (undoStack.lastElement().intValue()) {
                    case typeGallery:
                        mainLayer.getChildAt((mainLayer.getChildCount() - actionCount) - 1).setVisibility(View.INVISIBLE);
                        break;
                    case typePaint:
                        actionCount--;
                        // Hands the paint undo to the painting view's applyAction with 0.
                        paintingView.applyAction(0);
                        break;
                    case typeText:
                        actionCount--;
                        // Hiding the label also makes the next text commit in onClick push a new
                        // text action.
                        overlayText.setVisibility(View.INVISIBLE);
                        break;
                }
                redoStack.push(undoStack.pop());
                actionCount++;
            }
        }
    }
    
    /**
     * Returns the screen to a neutral state: warping off, sticker selection cleared, every tool
     * panel and the gallery gone, the control bar invisible and all four tool icons normal.
     * Callers then show only the panel they need.
     */
    private void resetToolButtons() {
        brushController.setWarpEnabled(false);
        if (stickerView != null) {
            stickerView.clearSelection();
        }
        objectLayer.setVisibility(View.GONE);
        paintLayer.setVisibility(View.GONE);
        textLayer.setVisibility(View.GONE);
        smudgeLayer.setVisibility(View.GONE);
        findViewById(R.id.rel_gallery).setVisibility(View.GONE);
        findViewById(R.id.rel_control).setVisibility(View.INVISIBLE);
        ((ImageView) findViewById(R.id.img_smulge)).setImageResource(R.drawable.haunted_haunted_smudge_normal);
        ((ImageView) findViewById(R.id.img_objects)).setImageResource(R.drawable.haunted_haunted_funnyobject_normal);
        ((ImageView) findViewById(R.id.img_paint)).setImageResource(R.drawable.haunted_haunted_paint_normal);
        ((ImageView) findViewById(R.id.img_text)).setImageResource(R.drawable.haunted_haunted_text_normal);
    }

	@Override
	public void onBackPressed() {
		// Back never closes the screen directly. The exit dialog asks first and finishes only on
		// Yes.
		exitDialog.show();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.seekbar_object) {
            // Before any sticker exists, the object bar moves but changes nothing.
            if (stickerView != null) {
                if (progress < 50) {
                    stickerView.setRotationAngle(-(3.0f * (50 - progress)));
                } else if (progress > 50) {
                    stickerView.setRotationAngle(3.0f * (progress - 50));
                } else {
                    stickerView.setRotationAngle(0.0f);
                }
                stickerView.invalidate();
            }
        } else if (seekBar.getId() == R.id.seek_paint) {
            paintingView.setStrokeWidth(progress / 2);
        } else if (seekBar.getId() == R.id.seek_eraser) {
            brushController.setEraseRadius(progress);
        }
    }

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

    }

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Holds the last composite rendered from mainLayer when saving.
     */
    public static Bitmap finalBitmap;
    public ImageUtils imageUtils;

    public static int textColor;
    /**
     * Index passed to saveBitmap; the preference value stored after a save is this plus one.
     */
    public static int imageCounter;

    /**
     * When set, finish notifies it before closing.
     */
    private static FinishListener finishListener; 

    public static int screenWidth;

	@Override
	public final void finishFromListener() {
		this.finish();		
	}
    
    /**
     * The most recently added sticker; rotation and selection changes apply only to it.
     */
    private StickerView stickerView;
    private ImageWarper brushController;
    private FontPicker textController;
    private NewHauntedPhotoPaintingView paintingView;
    /**
     * mainLayer is the container that stickers are added to and that is rendered when saving. The
     * other four are tool panels that resetToolButtons hides.
     */
    private RelativeLayout objectLayer, paintLayer, textLayer, mainLayer, smudgeLayer;
    private EditText editText;
    private InputMethodManager inputMethodManager;
    private TextView overlayText;
    private Gallery objectGallery;
    private SeekBar objectSeekBar;
    private Dialog textDialog, resetDialog, exitDialog;
    private int paintColor;
    /**
     * Mirrors the erase mode of brushController so the eraser button knows which way to toggle.
     */
    private boolean eraserEnabled;
    private AlertDialog.Builder textDialogBuilder, resetDialogBuilder, exitDialogBuilder;
    private View textDialogView;
	/**
	 * Top bound for the dragged text label; the lower drag limit is imageSize plus this value.
	 */
	private int topOffset;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private int densityDpi;
	private ImageUtils imageSaver;
	private AdView adView;
	
	/**
	 * Undo type codes stored on undoStack: sticker 0, paint 1, text 2.
	 */
	private final int typeGallery = 0;
    private final int typePaint = 1;
    private final int typeText = 2;
	
	/**
	 * These match objectType values 0 and 1, used for the first two sticker categories.
	 */
	private final int objectHair = 0;
    private final int objectBeard = 1;
    /**
     * The most sticker undos that undoLastAction keeps hidden.
     */
    private final int maxActions = 10;
    private final int modeNone = 0;
    private final int modeOne = 1;
    private final int modeTwo = 2;
    private final int modeThree = 3;
    private final int modeFour = 4;
    
    
    /**
     * 21 eye stickers, used when objectType is 0; the gallery position indexes into this array.
     */
    public int[] eyeImages = {
            R.drawable.haunted_haunted_face_eye0,
            R.drawable.haunted_haunted_face_eye1,
            R.drawable.haunted_haunted_face_eye2,
            R.drawable.haunted_haunted_face_eye3,
            R.drawable.haunted_haunted_face_eye4,
            R.drawable.haunted_haunted_face_eye5,
            R.drawable.haunted_haunted_face_eye6,
            R.drawable.haunted_haunted_face_eye7,
            R.drawable.haunted_haunted_face_eye8,
            R.drawable.haunted_haunted_face_eye9,
            R.drawable.haunted_haunted_face_eye10,
            R.drawable.haunted_haunted_face_eye11,
            R.drawable.haunted_haunted_face_eye12,
            R.drawable.haunted_haunted_face_eye13,
            R.drawable.haunted_haunted_face_eye14,
            R.drawable.haunted_haunted_face_eye15,
            R.drawable.haunted_haunted_face_eye16,
            R.drawable.haunted_haunted_face_eye17,
            R.drawable.haunted_haunted_face_eye18,
            R.drawable.haunted_haunted_face_eye19,
            R.drawable.haunted_haunted_face_eye20};
    
    /**
     * 20 hat stickers, used when objectType is 3.
     */
    public int[] hatImages = {
            R.drawable.haunted_haunted_face_hat0,
            R.drawable.haunted_haunted_face_hat1,
            R.drawable.haunted_haunted_face_hat2,
            R.drawable.haunted_haunted_face_hat3,
            R.drawable.haunted_haunted_face_hat4,
            R.drawable.haunted_haunted_face_hat5,
            R.drawable.haunted_haunted_face_hat6,
            R.drawable.haunted_haunted_face_hat7,
            R.drawable.haunted_haunted_face_hat8,
            R.drawable.haunted_haunted_face_hat9,
            R.drawable.haunted_haunted_face_hat10,
            R.drawable.haunted_haunted_face_hat11,
            R.drawable.haunted_haunted_face_hat12,
            R.drawable.haunted_haunted_face_hat13,
            R.drawable.haunted_haunted_face_hat14,
            R.drawable.haunted_haunted_face_hat15,
            R.drawable.haunted_haunted_face_hat16,
            R.drawable.haunted_haunted_face_hat17,
            R.drawable.haunted_haunted_face_hat18,
            R.drawable.haunted_haunted_face_hat19
    };
    
    /**
     * 21 face stickers, used when objectType is 1.
     */
    public int[] faceImages = {
            R.drawable.haunted_haunted_face_face0,
            R.drawable.haunted_haunted_face_face1,
            R.drawable.haunted_haunted_face_face2,
            R.drawable.haunted_haunted_face_face3,
            R.drawable.haunted_haunted_face_face4,
            R.drawable.haunted_haunted_face_face5,
            R.drawable.haunted_haunted_face_face6,
            R.drawable.haunted_haunted_face_face7,
            R.drawable.haunted_haunted_face_face8,
            R.drawable.haunted_haunted_face_face9,
            R.drawable.haunted_haunted_face_face10,
            R.drawable.haunted_haunted_face_face11,
            R.drawable.haunted_haunted_face_face12,
            R.drawable.haunted_haunted_face_face13,
            R.drawable.haunted_haunted_face_face14,
            R.drawable.haunted_haunted_face_face15,
            R.drawable.haunted_haunted_face_face16,
            R.drawable.haunted_haunted_face_face17,
            R.drawable.haunted_haunted_face_face18,
            R.drawable.haunted_haunted_face_face19,
            R.drawable.haunted_haunted_face_face20
    };
    
    /**
     * 33 haunted stickers, used when objectType is 4.
     */
    public int[] hauntedImages= {
            R.drawable.haunted_haunted_face_img0,
            R.drawable.haunted_haunted_face_img1,
            R.drawable.haunted_haunted_face_img2,
            R.drawable.haunted_haunted_face_img3,
            R.drawable.haunted_haunted_face_img4,
            R.drawable.haunted_haunted_face_img5,
            R.drawable.haunted_haunted_face_img6,
            R.drawable.haunted_haunted_face_img7,
            R.drawable.haunted_haunted_face_img8,
            R.drawable.haunted_haunted_face_img9,
            R.drawable.haunted_haunted_face_img10,
            R.drawable.haunted_haunted_face_img11,
            R.drawable.haunted_haunted_face_img12,
            R.drawable.haunted_haunted_face_img13,
            R.drawable.haunted_haunted_face_img14,
            R.drawable.haunted_haunted_face_img15,
            R.drawable.haunted_haunted_face_img16,
            R.drawable.haunted_haunted_face_img17,
            R.drawable.haunted_haunted_face_img18,
            R.drawable.haunted_haunted_face_img19,
            R.drawable.haunted_haunted_face_img20,
            R.drawable.haunted_haunted_face_img21,
            R.drawable.haunted_haunted_face_img22,
            R.drawable.haunted_haunted_face_img23,
            R.drawable.haunted_haunted_face_img24,
            R.drawable.haunted_haunted_face_img25,
            R.drawable.haunted_haunted_face_img26,
            R.drawable.haunted_haunted_face_img27,
            R.drawable.haunted_haunted_face_img28,
            R.drawable.haunted_haunted_face_img29,
            R.drawable.haunted_haunted_face_img30,
            R.drawable.haunted_haunted_face_img31,
            R.drawable.haunted_haunted_face_img32
    };
	/**
	 * Sticker category read by the gallery listener: 0, 1, 3 or 4. onClick always sets it to 0,
	 * and relObject sets the others.
	 */
	private int objectType;
}
