/*
 * Stand-in, not the AndroidJhLabs library (which no registry serves): the served
 * com.jhlabs.image.GaussianFilter, run over an ARGB pixel array.
 */
package com.jabistudio.androidjhlabs.filter;

public class GaussianFilter extends com.jhlabs.image.GaussianFilter {
	public int[] filter(int[] argb, int width, int height) {
		return ImageOps.filter(this, argb, width, height);
	}
}
