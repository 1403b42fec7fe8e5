/*
 * Callbacks a CustomToggleButton sends to each subscriber, passing that view's id.
 */
package com.sylazo.photofunapp;

public interface ButtonListener {
	public void Tap(int id, boolean on);
	public void LongPress(int id);

}
