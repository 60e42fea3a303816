package com.alratec.face.changer.effect.free.pro;

/**
 * Single-method callback; refresh() takes no arguments and returns nothing.
 */
public  interface FinishListener {
	void refresh();
}
