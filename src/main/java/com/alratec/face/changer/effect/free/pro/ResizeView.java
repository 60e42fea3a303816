package com.alratec.face.changer.effect.free.pro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An extension of {@link ImageView} which includes pinch-zoom, move and fling
 * gesture support.
 */
public final class ResizeView extends ImageView implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {

	private NewHauntedMyPhotoApplication application;
    /**
     * Current scale of the ImageView
     */
    float scale;

    /**
     * Minimum scale that can be applied to the ImageView
     */
    float minScale = .25f;

    /**
     * Maximum scale that can be applied to the ImageView
     */
    float maxScale = 1.f;

    /**
     * X offset at which the bitmap is drawn
     */
    float offsetX;

    /**
     * Y offset at which the bitmap is drawn
     */
    float offsetY;

    /**
     * The current width of this view.
     */
    float viewWidth;

    /**
     * The current height of this view.
     */
    float viewHeight;

    /**
     * Gesture Detector for performing single tap / drag actions
     */
    private GestureDetector gestureDetector;

    /**
     * Scale Detector for performing scale actions
     */
    private ScaleGestureDetector scaleDetector;

    /**
     * States whether a drag / fling operation is in progress
     */
    boolean scrolling = false;

    /**
     * Determines whether a scale action is taking place
     */
    boolean scaling = false;

    /**
     * The minimum X value for the current scale of the view
     */
    float minOffsetX;

    /**
     * The minimum Y value for the current scale of the view
     */
    float minOffsetY;

    /**
     * The maximum X value for the current scale of the view
     */
    float maxOffsetX;

    /**
     * The maximum Y value for the current scale of the view
     */
    float maxOffsetY;

    /**
     * Stores a bitmap object for the scaled image.
     */
    Bitmap bitmap;

    @Override
    public final boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public final boolean getAdjustViewBounds() {
        return super.getAdjustViewBounds();
    }

    @Override
    public final ColorFilter getColorFilter() {
        return super.getColorFilter();
    }

    @Override
    public final int getImageAlpha() {
        return super.getImageAlpha();
    }

    @Override
    public final ImageView.ScaleType getScaleType() {
        return super.getScaleType();
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Create a new instance and set its width and height.
     *
     * @param context The Context the view is running in.
     */
    public ResizeView(final Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, this);
        scaleDetector = new ScaleGestureDetector(context, this);
        application = (NewHauntedMyPhotoApplication)context.getApplicationContext();
        
        // Both dimensions come from the screen width, so the view is always a square, and
        // onMeasure ignores the parent's specs.
        viewWidth = application.getScreenWidth();
        viewHeight = application.getScreenWidth();

        scale = 1f;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap != null) {
        	// A recycled bitmap is dropped instead of drawn, because drawing one throws.
        	if(bitmap.isRecycled()){
        		Log.w("ResizeView","I got a recycled Bitmap to Draw");
        		bitmap=null;
        	}
        	else{
	            canvas.scale(scale, scale);
	            canvas.drawBitmap(bitmap, offsetX, offsetY, null);
        	}
        }
    }

    /**
     * Update the bounds of the image when a move or scale action is performed -
     * ensures the image is in bounds and cannot be panned off the screen.
     */
    private void updateBounds() {
        maxOffsetX = -NewHauntedPhotoResizeActivity.imageMargin;
        maxOffsetY = -NewHauntedPhotoResizeActivity.imageMargin;

        // Offsets are in bitmap pixels, because the canvas is scaled before drawing. Example: view
        // 720, scale 0.5 and bitmap width 2000 with margin 10 give maxOffsetX -10 and minOffsetX
        // 1440 - 2000 + 10 = -550.
        minOffsetX = (viewWidth / scale) - bitmap.getWidth() - maxOffsetX;
        minOffsetY = (viewHeight / scale) - bitmap.getHeight() - maxOffsetY;

        // When the bitmap is narrower than the visible area, the range collapses and the offset is
        // pinned at -imageMargin.
        if (minOffsetX > maxOffsetX)
            minOffsetX = maxOffsetX;
        if (minOffsetY > maxOffsetY)
            minOffsetY = maxOffsetY;

        offsetX = Math.min(Math.max(minOffsetX, offsetX), maxOffsetX);
        offsetY = Math.min(Math.max(offsetY, minOffsetY), maxOffsetY);

    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        super.onTouchEvent(event);
        // Returning false on ACTION_DOWN with no bitmap means the rest of that gesture is not
        // delivered here.
        if (event.getAction() == MotionEvent.ACTION_DOWN && bitmap == null)
            return false;

        scaleDetector.onTouchEvent(event);

        // Pan and fling are fed only while no pinch is active, so a pinch does not also move the
        // image.
        if (!scaling)
            gestureDetector.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_UP) {
            scaling = false;
            scrolling = false;
        }
        return true;
    }

    /**
     * Scale the ImageView to fit view bounds as close as possible.
     */
    final synchronized void fitToView() {
    	
    	if(bitmap != null && !bitmap.isRecycled()) {
            float _w = bitmap.getWidth();
            float _h = bitmap.getHeight();

            // The larger ratio lets the bitmap cover the square screen-width view on both axes.
            // Example: 1440x1080 on a 720 screen gives 0.667, a max of 1.333, and a starting scale
            // of 1.0, their midpoint.
            minScale = Math.max(application.getScreenWidth() / _w, application.getScreenWidth() / _h);
            maxScale = minScale * 2f;
            scale = minScale + maxScale;
            scale /= 2f;

            invalidate();

            updateBounds();

            invalidate();
        }else
        bitmap = null;
    }

    @Override
    public final boolean onDown(final MotionEvent e) {
        return true;
    }

    @Override
    public final boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        scrolling = true;

        // Time and both velocities are divided by 10 until each is at most 1 in magnitude, so a
        // fling moves each offset by at most 1. Example: velocity 2500 becomes 0.25 and time
        // 123456 becomes 0.123456, giving dx of about 0.031.
        float time = e2.getEventTime();
        while (time > 1)
            time /= 10f;
        float _velocityX = velocityX;
        float _velocityY = velocityY;

        while (Math.abs(_velocityX) > 1)
            _velocityX /= 10f;
        while (Math.abs(_velocityY) > 1)
            _velocityY /= 10f;
        final float totalDx = (time * _velocityX);
        final float totalDy = (time * _velocityY);

        // Only the bound the image moves toward is applied; updateBounds keeps the offset inside
        // the range.
        if (totalDx < 0)
            offsetX = Math.max(minOffsetX, totalDx + offsetX);
        else
            offsetX = Math.min(maxOffsetX, totalDx + offsetX);

        if (totalDy < 0)
            offsetY = Math.max(minOffsetY, totalDy + offsetY);
        else
            offsetY = Math.min(maxOffsetY, totalDy + offsetY);
        invalidate();
        return true;
    }

    @Override
    public final void onLongPress(final MotionEvent e) {
        if (bitmap == null || scrolling || !scaling) {
        }
    }

    @Override
    public final boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {

        scrolling = true;
        // distanceX is the previous position minus the current one, so subtracting it moves the
        // image with the finger.
        if (distanceX > 0)
            offsetX = Math.max(minOffsetX, offsetX - distanceX);
        else
            offsetX = Math.min(maxOffsetX, offsetX - distanceX);

        if (distanceY > 0)
            offsetY = Math.max(minOffsetY, offsetY - distanceY);
        else
            offsetY = Math.min(maxOffsetY, offsetY - distanceY);

        invalidate();
        return true;
    }

    @Override
    public final void onShowPress(final MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(final MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onScale(final ScaleGestureDetector detector) {
        scale *= detector.getScaleFactor();
        // Pinch results are clamped to the range set by fitToView.
        scale = Math.max(minScale, Math.min(scale, maxScale));

        updateBounds();
        invalidate();

        return true;
    }

    @Override
    public final boolean onScaleBegin(final ScaleGestureDetector detector) {
        scaling = true;
        return true;
    }

    @Override
    public final void onScaleEnd(final ScaleGestureDetector detector) {
        scaling = false;
    }

}
