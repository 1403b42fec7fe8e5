/*
 * Stand-in, not the AndroidJhLabs library (which no registry serves): the served
 * com.jhlabs.image.BlockFilter, run over an ARGB pixel array.
 */
package com.jabistudio.androidjhlabs.filter;

public class BlockFilter extends com.jhlabs.image.BlockFilter {
	public int[] filter(int[] argb, int width, int height) {
		return ImageOps.filter(this, argb, width, height);
	}
}
