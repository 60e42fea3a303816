package com.alratec.face.changer.effect.free.pro;

/**
 * Single-method callback; finishFromListener() takes no arguments and returns nothing.
 */
public  interface FinishListener {
	void finishFromListener();
}
