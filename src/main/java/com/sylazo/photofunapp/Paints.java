/*
 * Draws freehand brush strokes onto the shared editing bitmap from touch events, and draws a fixed
 * diagonal preview stroke onto the testing bitmap with the same color, width and glow settings.
 * Both methods turn the scale slider into a width of 2^((1+p)/2.5) and map view coordinates to
 * bitmap coordinates by undoing the fit-to-view margins. place keeps state across calls:
 * prevX/prevY, the gesture path and pastVelocity carry from one event to the next. ACTION_DOWN
 * starts a new path, and ACTION_UP draws any glow layers and hands the path with its paints to
 * Undo.
 */
package com.sylazo.photofunapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.sylazo.photofunapp.undo.Undo;

import java.util.ArrayList;
import java.util.List;

public class Paints extends ArtType {
    /**
     * Last mapped bitmap point; place starts the next segment and the joining dot from it.
     */
    float prevX = 0, prevY = 0;
    /**
     * Whole current gesture in bitmap coordinates; replaced on ACTION_DOWN and after ACTION_UP.
     */
    Path path = new Path();
    /**
     * Only the piece since the previous event, drawn at once so the stroke shows while the finger
     * moves.
     */
    Path pathLast;
    /**
     * Obtained once and fed every event that place handles, so its velocity reflects the recent
     * movement history.
     */
    VelocityTracker vt = VelocityTracker.obtain();

    // settings
    float base = 20;


    // pressure approximations
    double pastVelocity = 0;
    float pastSize = 0;
    float pastPressure = 0;

    public Paints(int t, int n, Context c) {
        super(t, n, c);

        type = Const.PAINTS;
    }

    public Paints(Bitmap b, int t, int n, Context c) {
        super(b, t, n, c);
        type = Const.PAINTS;
    }

    @Override
    public void testDraw(View v) {
        Canvas canvas = new Canvas(EditActivity.testingBmp);
        Path test = new Path();

        // Slider progress p becomes an exponential width: p = 4 gives 2^2 = 4 px, and p = 0 gives
        // about 1.32 px.
        float width = EditActivity.scale.getProgress();
        width = (float) (Math.pow(2, (1 + width) / 2.5f));
        Log.d("scale", width + "");
        // because image is scaled to fit the view we need to scale back
        float scale;
        float xdif = 0, ydif = 0, imgX, imgY;
        float ch = canvas.getHeight();
        float cw = canvas.getWidth();
        float vh = v.getHeight();
        float vw = v.getWidth();
        // Fits by height when the bitmap is relatively taller than the view, leaving horizontal
        // margins xdif; otherwise fits by width with vertical margins ydif. Example: a 2000x1000
        // bitmap in a 1000x1000 view takes the else branch, with scale = 2 and ydif = 250.
        if (ch / vh > cw / vw) {
            scale = ch / vh;
            imgX = cw / scale;
            xdif = (vw - imgX) / 2;
        }
        else {
            scale = cw / vw;
            imgY = ch / scale;
            ydif = (vh - imgY) / 2;
        }


        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ColorCode c;
        if(EditActivity.isEraserOn) {
            // The preview shows the eraser as opaque white, whereas place clears pixels instead.
            c = new ColorCode(1f,1f,1f,1f);
            paint.setColor(Color.argb((int) (255 * c.a), (int) (255 * c.r),
                    (int) (255 * c.g), (int) (255 * c.b)));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        }
        else {
            // tab picks the palette row and num is one-based within it, so num must be at least 1.
            c = PaintIcons.colors[tab][num - 1];
            paint.setColor(Color.argb((int) (255 * c.a), (int) (255 * c.r),
                    (int) (255 * c.g), (int) (255 * c.b)));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);

        paint.setStrokeWidth(width);

        // just in case width is 0 we want very low width lines still
        if (width < .5) width = .5f;

        paint.setStrokeWidth(width);

        // paint2 copies the stroke setup and adds a blur of radius width/4, since base is 20; an 8
        // px stroke gets a 2 px blur. The glow layers are drawn with it.
        Paint paint2 = new Paint();
        paint2.set(paint);

        paint2.setColor(Color.argb(235, (int) (255 * c.r),
                    (int) (255 * c.g), (int) (255 * c.b)));

        paint2.setStrokeWidth(width);
        paint2.setMaskFilter(new BlurMaskFilter(width / (base / 5.0f),
                BlurMaskFilter.Blur.NORMAL));

        float xi, yi;

        // Center of the view mapped into bitmap coordinates; the preview line runs diagonally
        // through it, offset by a fifth of the view size each way.
        xi = (float) (v.getWidth() / 2.0 - xdif) * scale;
        yi = (float) (v.getHeight() / 2.0 - ydif) * scale;

        test.moveTo(xi + v.getWidth() / 5.0f, yi + v.getHeight() / 5.0f);
        test.lineTo(xi - v.getWidth() / 5.0f, yi - v.getHeight() / 5.0f);

        // Glow stacks six layers from wide translucent ones to a thin white core; with base 20 the
        // widths are w/2, about 0.475w, 0.45w, w, 0.3w and w/20.
        if (EditActivity.isGlowOn && !EditActivity.isEraserOn) {
            paint2.setARGB(195, (int) (255 * c.r), (int) (255 * c.g),
                    (int) (255 * c.b));
            paint2.setStrokeWidth(width / (base / 10.0f));
            canvas.drawPath(test, paint2);

            paint2.setARGB(215, (int) (255 * c.r), (int) (255 * c.g),
                    (int) (255 * c.b));
            paint2.setStrokeWidth(width / (base / 9.5f));
            canvas.drawPath(test, paint2);

            paint2.setARGB(225, (int) (255 * c.r), (int) (255 * c.g),
                    (int) (255 * c.b));
            paint2.setStrokeWidth(width / (base / 9));
            canvas.drawPath(test, paint2);

            paint2.setARGB(255, (int) (255 * c.r), (int) (255 * c.g),
                    (int) (255 * c.b));
            paint2.setStrokeWidth(width);
            canvas.drawPath(test, paint2);

            // The highlight is the color lightened by 50 per channel, capped at 255: a channel of
            // 230 becomes 255, and 100 becomes 150.
            int r = (int) (255 * c.r) + 50 <= 255 ? (int) (255 * c.r) + 50 : 255;
            int g = (int) (255 * c.g) + 50 <= 255 ? (int) (255 * c.g) + 50 : 255;
            int b = (int) (255 * c.b) + 50 <= 255 ? (int) (255 * c.b) + 50 : 255;

            paint2.setARGB(255, r, g, b);
            paint2.setStrokeWidth(width / (base / 6));
            canvas.drawPath(test, paint2);

            paint2.setARGB(255, 255, 255, 255);
            paint2.setStrokeWidth(width / base);
            canvas.drawPath(test, paint2);

        }
        else canvas.drawPath(test, paint);
    }

    @Override
    public void place(View v, MotionEvent event) {

        // While this flag is set, touches neither draw nor reach the velocity tracker.
        if(EditActivity.opt_on) return;

        Canvas canvas = new Canvas(EditActivity.editingBmp);

        float width = EditActivity.scale.getProgress();

        width = (float) (Math.pow(2, (1 + width) / 2.5f));

        // because image is scaled to fit the view we need to scale back
        float scale;
        float xdif = 0, ydif = 0, imgX, imgY;
        float ch = canvas.getHeight();
        float cw = canvas.getWidth();
        float vh = v.getHeight();
        float vw = v.getWidth();

        if (ch / vh > cw / vw) {
            scale = ch / vh;
            imgX = cw / scale;
            xdif = (vw - imgX) / 2;
        }
        else {
            scale = cw / vw;
            imgY = ch / scale;
            ydif = (vh - imgY) / 2;
        }

        vt.addMovement(event);
        // Velocity is in pixels per millisecond with each axis capped at 10; the change in its
        // magnitude grows or shrinks the width.
        vt.computeCurrentVelocity(1, 10);

        double velocity = 0;
        float vx = vt.getXVelocity();
        float vy = vt.getYVelocity();


        velocity = Math.sqrt(vx * vx + vy * vy);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ColorCode c;
        if(EditActivity.isEraserOn) {
            c = new ColorCode(255, 255, 255);
            // CLEAR makes the stroke erase to transparency, so the paint's color plays no part
            // here.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        else {
            c = PaintIcons.colors[tab][num - 1];
            paint.setColor(Color.argb((int) (255 * c.a), (int) (255 * c.r),
                    (int) (255 * c.g), (int) (255 * c.b)));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);

        float newWidth;
        newWidth = width;

        // Half the change in speed sets the joining dot's width; if that sum is not above 0.5, the
        // paint keeps the Paint default width of 0, a hairline.
        if(newWidth+(velocity-pastVelocity)/2 > .5) {
            paint.setStrokeWidth((float) (newWidth + (velocity - pastVelocity)/2));
        }

        // On ACTION_DOWN, prevX/prevY still hold the last gesture's end, so no dot is drawn there.
        if(event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            canvas.drawPoint(prevX, prevY, paint);
        }

        // The full speed change adjusts the segment width: at 4 px, speed rising from 1 to 3 px/ms
        // gives 6 px, and slowing down stops at 0.5.
        width += (velocity - pastVelocity);

        // just in case width is 0 we want very low width lines still
        if (width < .5) width = .5f;
        newWidth = width;
        pastVelocity = velocity;

        paint.setStrokeWidth(newWidth);

        Paint paint2 = new Paint();
        paint2.set(paint);

        paint2.setColor(Color.argb(235, (int) (255 * c.r),
                    (int) (255 * c.g), (int) (255 * c.b)));

        paint2.setStrokeWidth(newWidth);
        paint2.setMaskFilter(new BlurMaskFilter(newWidth / (base / 5.0f),
                BlurMaskFilter.Blur.NORMAL));

        float xi, yi;

        // Same mapping as the preview: the earlier example maps a touch at (500, 500) to (1000,
        // 500).
        xi = (event.getX() - xdif) * scale;
        yi = (event.getY() - ydif) * scale;

        // A new gesture resets path and sets the previous point to the touch, so the first segment
        // has zero length instead of jumping from the previous stroke's end.
        if(event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            path = new Path();
            path.moveTo(xi, yi);
            prevX = xi;
            prevY = yi;
        }
        path.lineTo(xi, yi);

        pathLast = new Path();
        pathLast.moveTo(prevX, prevY);

        // Batched samples between this event and the last are added in order, so fast strokes
        // follow the finger instead of a straight chord.
        int h = event.getHistorySize();
        if(h > 0) {
            for(int i = 0; i < h; i++) {
                float xi2 = (event.getHistoricalX(i) - xdif) * scale;
                float yi2 = (event.getHistoricalY(i) - ydif) * scale;

                pathLast.lineTo(xi2, yi2);
                path.lineTo(xi2, yi2);
            }
        }
        pathLast.lineTo(xi, yi);
        path.lineTo(xi, yi);


        prevX = xi;
        prevY = yi;

        // Only the main paint is drawn for each event; the glow layers are added at the end.
        canvas.drawPath(pathLast, paint);

        // Undo receives parallel lists with one path and one paint per layer. With glow, entry 0
        // is the already drawn plain stroke, and six more entries share the same Path object with
        // their own Paint copies; without glow there is one entry.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            List<Path> pathList = new ArrayList<Path>();
            List<Paint> paintList = new ArrayList<Paint>();
            if(EditActivity.isGlowOn && !EditActivity.isEraserOn) {
                pathList.add(path);
                paintList.add(paint);
                Paint pt = new Paint();
                pt.set(paint2);
                pt.setARGB(195, (int) (255 * c.r), (int) (255 * c.g),
                        (int) (255 * c.b));
                pt.setStrokeWidth(newWidth / (base / 10.0f));
                canvas.drawPath(path, pt);
                pathList.add(path);
                paintList.add(pt);


                Paint pt2 = new Paint();
                pt2.set(paint2);
                pt2.setARGB(215, (int) (255 * c.r), (int) (255 * c.g),
                        (int) (255 * c.b));
                pt2.setStrokeWidth((float) (newWidth / (base / 9.5)));
                canvas.drawPath(path, pt2);
                pathList.add(path);
                paintList.add(pt2);

                Paint pt3 = new Paint();
                pt3.set(paint2);
                pt3.setARGB(225, (int) (255 * c.r), (int) (255 * c.g),
                        (int) (255 * c.b));
                pt3.setStrokeWidth(newWidth / (base / 9.0f));
                canvas.drawPath(path, pt3);
                pathList.add(path);
                paintList.add(pt3);

                Paint pt4 = new Paint();
                pt4.set(paint2);
                pt4.setARGB(255, (int) (255 * c.r), (int) (255 * c.g),
                        (int) (255 * c.b));
                pt4.setStrokeWidth(newWidth);
                canvas.drawPath(path, pt4);
                pathList.add(path);
                paintList.add(pt4);

                int r = (int) (255 * c.r) + 50 <= 255 ? (int) (255 * c.r) + 50 : 255;
                int g = (int) (255 * c.g) + 50 <= 255 ? (int) (255 * c.g) + 50 : 255;
                int b = (int) (255 * c.b) + 50 <= 255 ? (int) (255 * c.b) + 50 : 255;

                Paint pt5 = new Paint();
                pt5.set(paint2);
                pt5.setARGB(255, r, g, b);
                pt5.setStrokeWidth(newWidth / (base / 6.0f));
                canvas.drawPath(path, pt5);
                pathList.add(path);
                paintList.add(pt5);

                Paint pt6 = new Paint();
                pt6.set(paint2);
                pt6.setARGB(255, 255, 255, 255);
                pt6.setStrokeWidth(newWidth / base);
                canvas.drawPath(path, pt6);
                pathList.add(path);
                paintList.add(pt6);
            }
            else {
                pathList.add(path);
                paintList.add(paint);
            }
            // A fresh object, so the Path held in the lists for Undo is not extended by the next
            // gesture.
            path = new Path();
            Undo.addPaint(pathList, paintList, EditActivity.isEraserOn, EditActivity.isGlowOn);
        }
    }
}
