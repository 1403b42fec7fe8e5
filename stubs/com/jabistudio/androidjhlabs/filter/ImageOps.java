/*
 * Stand-in, not the AndroidJhLabs library (which no registry serves): runs a served
 * com.jhlabs.image filter over ARGB pixels through a BufferedImage.
 */
package com.jabistudio.androidjhlabs.filter;

import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

class ImageOps {
	static int[] filter(BufferedImageOp op, int[] argb, int width, int height) {
		BufferedImage src = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		src.setRGB(0, 0, width, height, argb, 0, width);
		BufferedImage dst = op.filter(src, new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
		return dst.getRGB(0, 0, width, height, null, 0, width);
	}
}
