package com.sylazo.photofunapp;

/**
 * A colour as fractions from 0 to 1 per channel.
 */
public class ColorCode {
	public float r, g, b, a;

	/**
	 * Takes channels from 0 to 255 and makes the colour opaque.
	 */
	public ColorCode(int r, int g, int b) {
		this(r / 255f, g / 255f, b / 255f, 1f);
	}

	public ColorCode(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
}
