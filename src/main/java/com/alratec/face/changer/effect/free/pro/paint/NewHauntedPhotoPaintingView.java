/*
 * Records each stroke as a Path together with its own Paint. The Paint takes the colour and width
 * in effect at touch-down, so later setPaintColor or setStrokeWidth calls only affect new strokes.
 * Touches are taken only while the activity's rel_paint panel is visible. Down starts a stroke,
 * each move extends it, and up finishes it and pushes 1 on the editor's undoStack. applyAction is
 * how the editor undoes or clears strokes.
 */
package com.alratec.face.changer.effect.free.pro.paint;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alratec.face.changer.effect.free.pro.NewHauntedPhotoActivity;
import com.alratec.face.changer.effect.free.pro.R;

import java.util.ArrayList;

/**
 * The transparent layer over the photo that takes finger strokes while the paint panel is shown.
 * Each finished stroke is a paint action (1) on the editor's undo stack.
 */
public class NewHauntedPhotoPaintingView extends View {
    /**
     * Strokes taken back by an undo. A new sticker clears them.
     */
    public static ArrayList<Path> undonePaths = new ArrayList<Path>();
    /**
     * paths and paints stay the same length, and index i in one belongs to index i in the other;
     * onDraw and applyAction both rely on this.
     */
    private final ArrayList<Path> paths = new ArrayList<Path>();
    private final ArrayList<Paint> paints = new ArrayList<Paint>();
    private int paintColor = Color.BLACK;
    /**
     * Taken as a pixel width as passed in; any mapping from the paint seek bar happens before
     * setStrokeWidth is called.
     */
    private int strokeWidth = 10;

    public NewHauntedPhotoPaintingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
    }

    /**
     * 0 takes back the last stroke; 2 clears every stroke.
     */
    public void applyAction(int action) {
        // An undo with no strokes left changes nothing, but the view is still redrawn.
        if (action == 0 && !paths.isEmpty()) {
            undonePaths.add(paths.remove(paths.size() - 1));
            // The stroke's paint is dropped with it so that the two lists stay aligned.
            paints.remove(paints.size() - 1);
        } else if (action == 2) {
            paths.clear();
            paints.clear();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The context must be the hosting Activity for this cast. Returning false declines the
        // whole gesture, so views underneath receive the touch instead.
        if (((Activity) getContext()).findViewById(R.id.rel_paint).getVisibility() != View.VISIBLE) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A fresh Paint per stroke captures the current colour and width; rounded caps and
                // joins smooth the polyline built from the move points.
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setColor(paintColor);
                paint.setStrokeWidth(strokeWidth);
                Path path = new Path();
                path.moveTo(x, y);
                paths.add(path);
                paints.add(paint);
                break;
            case MotionEvent.ACTION_MOVE:
                paths.get(paths.size() - 1).lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                paths.get(paths.size() - 1).lineTo(x, y);
                // Pushed only on up, so a whole drag counts as one undo entry however many move
                // events it had.
                NewHauntedPhotoActivity.undoStack.push(1);
                break;
        }
        invalidate();
        return true;
    }
}
