/*
 * Applies a 3x3 convolution kernel to a bitmap's red, green and blue channels and writes the
 * result to a new bitmap. Each sum is divided by the divisor, clamped to 0..255 and written fully
 * opaque.
 */
package com.sylazo.photofunapp;

import android.graphics.Bitmap;
import android.graphics.Color;

public class FilterMatrix {
    // Kernel
    final int size = 3;
    /**
     * The first index is the horizontal offset and the second the vertical one; the constructor
     * replaces this array, so the argument must be at least 3x3.
     */
    int[][] matrix = new int[size][size];

    public FilterMatrix(int[][] filt_mat) {
        this.matrix = filt_mat;
    }
    
    /**
     * div must be nonzero or the integer division throws ArithmeticException; an all-ones kernel
     * with div 9 gives a 3x3 box average.
     */
    public Bitmap apply(Bitmap bmp, int div) {
    	// The input bitmap is only read; the one-pixel border of the output is never written, and
    	// an image under 3 pixels wide or tall gets no writes at all.
    	Bitmap bmOut = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        int[] pixels = new int[bmp.getWidth()*bmp.getHeight()];
        bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        
        // Starting at 1 and stopping one before the edge keeps the whole 3x3 window inside the
        // pixel array.
        for(int x = 1; x < bmp.getWidth() - 1; x++) {
            for(int y = 1; y < bmp.getHeight() - 1; y++) {
            	int rt = 0;
            	int gt = 0;
            	int bt = 0;

            	int[][] pix = new int[size][size];
            	// store 2d array of pixels for manipulation
            	for (int i = 0; i < size; i++) {
            		for(int j = 0; j < size; j++) {
            			// Pixels are stored row by row, so x=1, y=1, i=0, j=0 reads index 0, the
            			// top-left pixel.
            			pix[i][j] = pixels[((y-1) + j)*bmp.getWidth() + ((x-1) + i)];
            		}
            	}
            	
            	// calculate new values for pixel
            	for (int i = 0; i < size; i++) {
            		for (int j = 0; j < size; j++) {
            			int r = Color.red(pix[i][j]);
            			int g = Color.green(pix[i][j]);
            			int b = Color.blue(pix[i][j]);
            			
            			rt += (matrix[i][j]*r);
            			gt += (matrix[i][j]*g);
            			bt += (matrix[i][j]*b);
            		}
            	}
            	
            	// normalize (use divisor to do so)
            	rt = rt / div;
            	gt = gt / div;
            	bt = bt / div;
            	
            	// bound pixel values by 255
            	if (rt > 255) {
            		rt = 255;
            	} else if (rt < 0) {
            		rt = 0;
            	}
            	if (gt > 255) {
            		gt = 255;
            	} else if (gt < 0) {
            		gt = 0;
            	}
            	if (bt > 255) {
            		bt = 255;
            	} else if (bt < 0) {
            		bt = 0;
            	}
            	
            	// place final color value in output bitmap
            	bmOut.setPixel(x, y, Color.argb(255, rt, gt, bt));
            }
        }
        
        return bmOut;
    }
}
