/*
 * Working replacement for the AmbilWarna colour picker dialog: hue, saturation and value bars
 * start at the given colour, a swatch shows the choice, OK hands it to the listener's onOk and
 * Cancel hands nothing. show() shows the dialog.
 */
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public final class AmbilWarnaDialog {

    /**
     * The library's listener also has onCancel and passes the dialog to both callbacks; this one
     * has only onOk(int), so Cancel reports nothing.
     */
    public interface OnAmbilWarnaListener {
        void onOk(int color);
    }

    private final float[] hsv = new float[3];
    private final AlertDialog dialog;

    public AmbilWarnaDialog(Context context, int color, final OnAmbilWarnaListener listener) {
        Color.colorToHSV(color, hsv);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final View swatch = new View(context);
        swatch.setBackgroundColor(color);
        layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 48);
        for (int i = 0; i < 3; i++) {
            final int channel = i;
            SeekBar bar = new SeekBar(context);
            bar.setMax(channel == 0 ? 360 : 100);
            bar.setProgress(Math.round(channel == 0 ? hsv[0] : hsv[channel] * 100));
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    hsv[channel] = channel == 0 ? progress : progress / 100f;
                    swatch.setBackgroundColor(Color.HSVToColor(hsv));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(bar);
        }
        dialog = new AlertDialog.Builder(context).setTitle("Hue, saturation, value").setView(layout)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        listener.onOk(Color.HSVToColor(hsv));
                    }
                }).setNegativeButton("Cancel", null).create();
    }

    public void show() {
        dialog.show();
    }
}
