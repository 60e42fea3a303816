/*
 * Warps a photo by touch. On each drag move it paints a direction-coded dot into a BrushView mask,
 * renders it, and for every pixel in a square around the finger copies the source pixel displaced
 * by the mask's red/green offset into resultBitmap, which the shared photo view shows. In erase
 * mode it instead copies pixels of the resized activity's static bitmap back into a square. On
 * finger lift, sourceBitmap becomes a copy of the result so the next stroke builds on it.
 * NewHauntedPhotoResizeActivity.resizedBitmap must be set before construction, and the context
 * must be an Activity holding img_bitmap.
 */
package com.alratec.face.changer.effect.free.pro.brush;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alratec.face.changer.effect.free.pro.NewHauntedPhotoActivity;
import com.alratec.face.changer.effect.free.pro.NewHauntedPhotoResizeActivity;
import com.alratec.face.changer.effect.free.pro.R;

public final class ImageWarper
{
  private int left = 0;
  private int right = 0;
  private int top = 0;
  private int bottom = 0;
  /**
   * Half side of the square rewritten on each move; the loops are inclusive, so 60 covers 121x121
   * pixels.
   */
  private int dirtyRadius = 60;
  private float warpStrength = 40.0F;
  /**
   * Evaluated once at field initialisation: 40 / 256 = 0.15625, so the largest channel deviation
   * of 127 gives (int) 19.84 = 19 pixels of shift.
   */
  private float warpScale = this.warpStrength / 256.0F;
  /**
   * Half side of the erase square; setEraseRadius changes it from the next move.
   */
  private int eraseRadius = 50;
  /**
   * Dot radius in mask pixels, so roughly twice that in image pixels.
   */
  private int brushSize = 17;
  private int[] offset = new int[2];
  /**
   * Erase takes precedence: warping runs only while this is true and eraseEnabled is false, and
   * erasing runs whenever eraseEnabled is true.
   */
  private boolean warpEnabled = true;
  private boolean eraseEnabled = false;  
  private Bitmap resultBitmap;
  private Bitmap sourceBitmap;
  private Bitmap brushMask;
  private BrushView brushView;
  private float lastX;
  private float lastY;
  private int width;
  private int height;
  
  public ImageWarper(final Context context)
  {
    this.sourceBitmap = NewHauntedPhotoResizeActivity.resizedBitmap;
    this.width = this.sourceBitmap.getWidth();
    this.height = this.sourceBitmap.getHeight();
    this.brushView = new BrushView(context, this.width, this.height);    

    // Replaces the activity's static photoView reference with the view found in this activity.
    NewHauntedPhotoActivity.photoView=(ImageView) ((Activity) context).findViewById(R.id.img_bitmap);
    NewHauntedPhotoActivity.photoView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public final boolean onTouch(View v, MotionEvent event)
      {
        boolean result = false;
        
        if ((warpEnabled) && (!eraseEnabled))
        {
        result = true;
          float x = event.getX();
          float y = event.getY();
          switch (event.getAction())
          {
            case MotionEvent.ACTION_DOWN:
              // The drag anchor, stored truncated to whole pixels.
              lastX = (int) x;
              lastY = (int) y;
              break;              
            case MotionEvent.ACTION_MOVE:
              int touchX = (int) x;
              int touchY = (int) y;
              // Bounds may fall outside the bitmap; the loops below skip those pixels one by one.
              left = touchX - dirtyRadius;
              right = touchX + dirtyRadius;
              top = touchY - dirtyRadius;
              bottom = touchY + dirtyRadius;
              double dx = touchX - lastX;
              double dy = touchY - lastY;
              // the drag direction is encoded in the red and green channels of the brush mask
              double angle = Math.atan2(-dx, dy);
              // Example: a drag right with dx 10 and dy 0 gives atan2(-10, 0) = -pi/2, so red is 1
              // and green 128, an x offset of (1 - 128) * 0.15625 = -19. Each pixel then takes the
              // source from 19 pixels to its left, pulling content along the drag.
              double redValue = 128D + Math.sin(angle) * 127D;
              double greenValue = 128D - Math.cos(angle) * 127D;
              // The anchor advances only after a move of at least 4 pixels on one axis, so small
              // jitter keeps measuring direction from the older point.
              if (Math.abs(dx) >= 4D || Math.abs(dy) >= 4D)
              {
                lastX = touchX;
                lastY = touchY;
              }
              // With no move from the anchor there is no direction, so no dot is painted.
              if (dx != 0D || dy != 0D)
              {
              // The dot goes at the anchor, which is the current touch point only if the anchor
              // just advanced; halving maps image coordinates to the half-size mask.
              brushView.drawDot(
                (int)redValue, 
                (int)greenValue, 
                (int) Math.floor(lastX / 2.0F), 
                (int) Math.floor(lastY / 2.0F), 
                brushSize);
              }
              brushView.invalidate(left, top, right, bottom);
              // The whole mask is composited again on each move; the returned bitmap is
              // BrushView's shared output.
              brushMask = brushView.render();
              
              // shift each pixel of the dirty area by the offset read from the half-size mask
              for (int i = left; i <= right; i ++)
              {
                for (int j = top; j <= bottom; j ++)
                {
                  if ((j >= 0) && (j < height) && (i >= 0) && (i < width))
                  {                    
                    // Halving maps back into the mask, e.g. with width 321 the mask is 161 wide
                    // and i = 320 reads column 160.
                    int pixel = brushMask.getPixel((int)Math.floor(i / 2.0D), (int)Math.floor(j / 2.0D));
                    int red = Color.red(pixel);
                    int green = Color.green(pixel);
                    // Pure black in both channels is treated as neutral grey, giving no shift.
                    if ((red == 0) && (green == 0))
                    {
                      red = 128;
                      green = 128;
                    }
                    // The int cast truncates toward zero, so deviations under 7 (7 * 0.15625 =
                    // 1.09) give no shift.
                    offset[0] = (int) ((red - 128) * warpScale);
                    offset[1] = (int) ((green - 128) * warpScale);
                    int srcX = offset[0] + i;
                    int srcY = offset[1] + j;
                    // A displaced source outside the image falls back to the pixel at the same
                    // position.
                    if ((srcY >= height) || (srcX >= width) || (srcX < 0) || (srcY < 0))
                    {
                      resultBitmap.setPixel(i, j, sourceBitmap.getPixel(i, j));                      
                    }
                    else
                    {
                      // Reads always come from sourceBitmap as it was at the stroke start and
                      // writes go to resultBitmap, so repeated moves over one spot do not compound
                      // pixel shifts; only the mask accumulates.
                      resultBitmap.setPixel(i, j, sourceBitmap.getPixel(srcX, srcY));
                    }
                  }
                }
              }
              NewHauntedPhotoActivity.photoView.setImageBitmap(resultBitmap);
              NewHauntedPhotoActivity.photoView.invalidate(left, top, right, bottom);
              break;
            case MotionEvent.ACTION_UP:
              // Commits the stroke so the next warp reads from the warped image.
              sourceBitmap = resultBitmap.copy(Bitmap.Config.ARGB_8888, true);
              // A fresh BrushView drops all painted dots, so the next stroke starts from a neutral
              // mask.
              brushView = new BrushView(context, width, height);                            
              break;
          }
          
        }
        else if (eraseEnabled) {
        result = true;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction())
        {
          case MotionEvent.ACTION_DOWN:
          lastX = x;
          lastY = y;
          break;
          case MotionEvent.ACTION_MOVE:

          left = (int) (x - eraseRadius);
          right = (int) (x + eraseRadius);
          top = (int) (y - eraseRadius);
          bottom = (int) (y + eraseRadius);
          // restore the original pixels around the touch point
          for (int i = left; i <= right; i ++)
          {
            for (int j = top; j <= bottom; j ++)
            {
            if ((j >= 0) && (j < height) && (i >= 0) && (i < width))
            {
              // Restores from the resized bitmap, undoing all warps in that square and not only
              // those since the last lift.
              resultBitmap.setPixel(i, j, NewHauntedPhotoResizeActivity.resizedBitmap.getPixel(i, j));
            }
            }
          }
          NewHauntedPhotoActivity.photoView.setImageBitmap(resultBitmap);
          NewHauntedPhotoActivity.photoView.invalidate(left, top, right, bottom);
          break;
          case MotionEvent.ACTION_UP:
          // Erase commits the same way but keeps the BrushView, since erasing paints no dots.
          sourceBitmap = resultBitmap.copy(Bitmap.Config.ARGB_8888, true);
          break;
        }

        }
        // Stays false when neither mode is active, leaving the touch unconsumed.
        return result;
      }
  });
    NewHauntedPhotoActivity.photoView.setImageBitmap(sourceBitmap);
    NewHauntedPhotoActivity.photoView.invalidate();
    // Replaced by render's output bitmap on the first warp move.
    this.brushMask = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
    // A mutable copy is needed because the listener writes into it with setPixel.
    this.resultBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
  }  

  public final void setWarpEnabled(boolean warpEnabled)
  {
    this.warpEnabled = warpEnabled;
  }
  
  public final void setEraseEnabled(boolean eraseEnabled)
  {
    this.eraseEnabled = eraseEnabled;
  }

  public final void setEraseRadius(int eraseRadius)
  {
    this.eraseRadius = eraseRadius;
  }
  
  @Override
  public final boolean equals(Object other)
  {
    return super.equals(other);
  }

  @Override
  public final int hashCode()
  {
    return super.hashCode();
  }

  @Override
  public final String toString()
  {
    return super.toString();
  }
}
