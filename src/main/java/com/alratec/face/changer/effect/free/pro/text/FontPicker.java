/*
 * Styles the activity's txt_view. showFontPicker opens a fullscreen translucent dialog listing
 * fonts through FontListAdapter; tapping one applies that asset typeface, makes the view visible
 * and closes the dialog. showTextSizeDialog shows a seek bar whose progress 0 to 35 maps to sizes
 * 20 to 55 and is applied live. textSize keeps the last chosen size so the next dialog starts
 * there, and the context must be an Activity that contains txt_view.
 */
package com.alratec.face.changer.effect.free.pro.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alratec.face.changer.effect.free.pro.R;

public final class FontPicker {
	private Context context;
	private TextView textView;
	private int textSize;
	/**
	 * Parallel to fontNames, 25 entries each; a tapped position indexes this array, so both must
	 * stay in the same order.
	 */
	String[] fontFiles = { "BABYBLOC.ttf", "batmfa__.ttf", "BrannbollFet.ttf",
			"CaviarDreams.ttf", "chinrg__.ttf", "Jester.ttf",
			"Joshe Original.ttf", "Korean_Calligraphy.ttf", "SimpleLife.ttf",
			"USDeclaration.ttf", "CALPHI_T.ttf", "CHERI___.ttf",
			"FLORALIE.ttf", "gisele.ttf", "GoodFoot.ttf", "HaloHandletter.ttf",
			"Hand writing Mutlu.ttf", "handsean.ttf", "ihatcs.ttf",
			"josheoriginal.ttf", "Wildflowers and Wings.ttf", "OTTTRIAL.ttf",
			"SimpleLife.ttf", "tabitha.ttf", "MyLuckyPenny.ttf" };

	String[] textSizes = { "20", "22", "24", "24", "26", "28", "30", "32",
			"34", "36", "38", "40" };

	String[] fontNames = { "BABYBLOC", "batmfa", "BrannbollFet",
			"CaviarDreams", "chinrg", "Jester", "Joshe Original",
			"Korean_Calligraphy", "SimpleLife", "USDeclaration", "CALPHI_T",
			"CHERI", "FLORALIE", "gisele", "GoodFoot", "HaloHandletter",
			"Hand writing Mutlu", "handsean", "ihatcs", "josheoriginal",
			"Wildflowers and Wings", "OTTTRIAL", "simplelife", "tabitha",
			"MyLuckyPenny" };

	public FontPicker(Context context) {
		// Default size 30 starts the seek bar at progress 10.
		this.textSize = 30;
		this.context = context;
		this.textView = (TextView) ((Activity) context)
				.findViewById(R.id.txt_view);
		// A shadow with near-zero blur, offset 3 pixels right and down, in black at alpha 100 of
		// 255.
		this.textView.setShadowLayer(0.01F, 3.0F, 3.0F, Color.argb(100, 0, 0, 0));
	}

	public final void showFontPicker() {
		View layout = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.photo_font_list, null, false);
		ListView listView = (ListView) layout
				.findViewById(R.id.id_list_view);
		listView.setAdapter(new FontListAdapter(this.context,
				this.fontFiles, this.fontNames));
		listView.setTextFilterEnabled(true);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.requestFocus(0);
		final Dialog dialog = new Dialog(this.context,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setTitle("Select Font");
		dialog.setContentView(layout);
		dialog.setCancelable(true);
		// Anchors the dialog window at the top-left corner of the screen.
		dialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.LEFT;
		dialog.show();
		listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public final void onItemClick(AdapterView<?> parent,
							View itemView, int position,
							long id) {
						// Uses the tapped position as the index, matching the file the adapter
						// drew that row with.
						Typeface typeface = Typeface.createFromAsset(
								FontPicker.this.context.getAssets(),
								FontPicker.this.fontFiles[position]);
						int shadowColor = Color.argb(100, 0, 0, 0);
						FontPicker.this.textView.setShadowLayer(0.01F, 3.0F, 3.0F,
								shadowColor);
						FontPicker.this.textView.invalidate();
						if (FontPicker.this.textView.isShown()) {
							FontPicker.this.textView.setTypeface(typeface);
						} else {
							FontPicker.this.textView.setTypeface(typeface);
							// A hidden text view is shown as soon as a font is chosen.
							FontPicker.this.textView.setVisibility(View.VISIBLE);
						}
						dialog.dismiss();
					}
				});
	}

	@Override
	public final boolean equals(Object other) {
		return super.equals(other);
	}

	@Override
	public final int hashCode() {
		return super.hashCode();
	}

	@Override
	public final String toString() {
		return super.toString();
	}

	public final void showTextSizeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("Adjust Text Size");
		SeekBar seekBar = new SeekBar(this.context);
		// With the offset of 20 below, the range 0 to 35 gives sizes 20 to 55, in scaled pixels,
		// the unit TextView.setTextSize(float) uses.
		seekBar.setMax(35);
		// Reopening the dialog starts from the last chosen size, e.g. 30 gives progress 10.
		seekBar.setProgress(this.textSize - 20);
		seekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public final void onProgressChanged(SeekBar bar,
							int progress, boolean fromUser) {
						TextView sizedView = (TextView) ((Activity) FontPicker.this.context)
								.findViewById(R.id.txt_view);
						// Example: progress 15 sets 35, stored so the next dialog opens at that
						// size.
						FontPicker.this.textSize = (progress + 20);
						sizedView.setTextSize(FontPicker.this.textSize);
						sizedView.invalidate();
					}

					@Override
					public final void onStartTrackingTouch(SeekBar bar) {
					}

					@Override
					public final void onStopTrackingTouch(SeekBar bar) {
					}
				});
		builder.setView(seekBar);
		// Only closes the dialog; the size was already applied while dragging, so nothing is
		// reverted.
		builder.setNegativeButton("Ok",
				new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialogInterface,
							int which) {
						dialogInterface.dismiss();
					}
				});
		builder.create();
		builder.show();
	}
}
