/*
 * Keeps a half-size mask bitmap in which drawDot paints blurred circles whose red and green
 * channels carry a value. render fills a separate output bitmap with mid grey, draws the mask over
 * it, then draws the view itself onto it, and returns that same output bitmap every call. Callers
 * must pass dot coordinates already in half-size mask space.
 */
package com.alratec.face.changer.effect.free.pro.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;

public final class BrushView extends View
{
  /**
   * Read only in the constructor, for the stroke width and the blur filter, so changing it
   * afterwards does not alter the existing paint.
   */
  public int blurRadius = 8;
  /**
   * Defaults only; the constructor always overwrites both halves from the given size.
   */
  private int halfHeight = 240;
  private int halfWidth = 160;
  private Bitmap maskBitmap;
  private Canvas maskCanvas;
  private Paint bitmapPaint;
  private Paint brushPaint;
  private MaskFilter blurFilter; 
  private Bitmap outputBitmap;
  private Canvas outputCanvas;

  public BrushView(Context context, int width, int height)
  {
    super(context);
    // Rounds half sizes up at .5, e.g. width 321 gives 160.5 and then 161, so each mask pixel
    // covers a 2x2 block of image pixels and the last odd column still maps inside the mask.
    this.halfWidth = (int) Math.round(width / 2.0D);
    this.halfHeight = (int) Math.round(height / 2.0D);

    // masking layer
    this.maskBitmap = Bitmap.createBitmap(this.halfWidth, this.halfHeight, Bitmap.Config.ARGB_8888); 
    // drawDot paints through this canvas, so dots build up in maskBitmap until a new BrushView
    // replaces it.
    this.maskCanvas = new Canvas(this.maskBitmap);
    // Dithers when the mask is copied onto the output bitmap.
    this.bitmapPaint = new Paint(Paint.DITHER_FLAG);  
    this.brushPaint = new Paint();
    this.brushPaint.setAntiAlias(false);
    this.brushPaint.setDither(false);
    // Only a placeholder colour, since drawDot sets the colour before every circle it draws.
    this.brushPaint.setColor(Color.rgb(128, 128, 128));
    this.brushPaint.setStyle(Paint.Style.FILL);
    this.brushPaint.setStrokeWidth(blurRadius);             
    // A NORMAL blur softens each circle both inside and outside its edge, so the encoded value
    // fades out toward the surrounding grey.
    this.blurFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
    this.brushPaint.setMaskFilter(this.blurFilter);
    this.outputBitmap = Bitmap.createBitmap(this.halfWidth, this.halfHeight, Bitmap.Config.ARGB_8888);
    this.outputCanvas = new Canvas(this.outputBitmap);
  }

  public final void drawDot(int red, int green, float x, float y, int brushSize)
  {
    // Blue is always 0; only red and green carry the value that the warp code reads back.
    this.brushPaint.setColor(Color.rgb(red, green, 0));
    this.maskCanvas.drawCircle(x, y, brushSize, this.brushPaint);
  }
  
  @Override
  public final void addFocusables(ArrayList<View> views, int direction)
  {
    super.addFocusables(views, direction);
  }
  
  @Override
  public final void addTouchables(ArrayList<View> views)
  {
    super.addTouchables(views);
  }
  
  @Override
  public final void buildDrawingCache()
  {
    super.buildDrawingCache();
  }
  
  @Override
  public final boolean canResolveTextAlignment()
  {
    return super.canResolveTextAlignment();
  }
  
  public final Bitmap render()
  {
    // The grey base reads as red 128 and green 128, which the warp code turns into a zero offset
    // wherever no dot was painted.
    this.outputCanvas.drawColor(Color.rgb(128, 128, 128));
    // The mask's blurred alpha edges blend the dot colours with the grey beneath, giving offsets
    // that taper toward zero.
    this.outputCanvas.drawBitmap(this.maskBitmap, 0.0F, 0.0F, this.bitmapPaint);
    draw(this.outputCanvas);
    // The same bitmap instance is returned and overwritten on each call.
    return this.outputBitmap;
  }
}
