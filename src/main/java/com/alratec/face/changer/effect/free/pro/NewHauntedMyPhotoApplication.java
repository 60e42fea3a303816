package com.alratec.face.changer.effect.free.pro;

import android.app.Application;

/**
 * The app's Application. The welcome screen stores the screen width here, and ResizeView reads
 * it back to size itself and to fit the picture.
 */
public class NewHauntedMyPhotoApplication extends Application {
    private int screenWidth;

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }
}
