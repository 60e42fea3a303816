/*
 * Working replacement for the sticker view library: one sticker bitmap over the photo area,
 * first placed at its centre, drawn rotated about its own centre. A new sticker is selected and
 * framed; while selected, a drag that starts on it moves it. Other touches pass through.
 */
package com.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class StickerView extends View {
    private final Bitmap bitmap;
    private final int areaWidth;
    private final int areaHeight;
    private final Paint framePaint = new Paint();
    private float centerX;
    private float centerY;
    private float rotationAngle;
    private boolean selected = true;
    private boolean dragging;
    private float lastX;
    private float lastY;

    public StickerView(Context context, Bitmap bitmap, int height, int width) {
        super(context);
        this.bitmap = bitmap;
        this.areaWidth = width;
        this.areaHeight = height;
        centerX = width / 2f;
        centerY = height / 2f;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        framePaint.setColor(Color.YELLOW);
    }

    public void clearSelection() {
        selected = false;
        dragging = false;
        invalidate();
    }

    public void setRotationAngle(float degrees) {
        rotationAngle = degrees;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(areaWidth, areaHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = centerX - bitmap.getWidth() / 2f;
        float top = centerY - bitmap.getHeight() / 2f;
        canvas.save();
        canvas.rotate(rotationAngle, centerX, centerY);
        canvas.drawBitmap(bitmap, left, top, null);
        if (selected) {
            canvas.drawRect(left, top, left + bitmap.getWidth(), top + bitmap.getHeight(), framePaint);
        }
        canvas.restore();
    }

    /** Whether a point falls on the sticker, turned back by its rotation. */
    private boolean isOnSticker(float x, float y) {
        double angle = Math.toRadians(-rotationAngle);
        double dx = x - centerX;
        double dy = y - centerY;
        double rx = dx * Math.cos(angle) - dy * Math.sin(angle);
        double ry = dx * Math.sin(angle) + dy * Math.cos(angle);
        return Math.abs(rx) <= bitmap.getWidth() / 2f && Math.abs(ry) <= bitmap.getHeight() / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = selected && isOnSticker(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    centerX += event.getX() - lastX;
                    centerY += event.getY() - lastY;
                    invalidate();
                }
                break;
            default:
                boolean wasDragging = dragging;
                dragging = false;
                return wasDragging;
        }
        lastX = event.getX();
        lastY = event.getY();
        return dragging;
    }
}
