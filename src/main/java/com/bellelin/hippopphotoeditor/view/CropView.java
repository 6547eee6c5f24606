/*
 * A crop editor for a single bitmap. fitImage maps the bitmap into imageRect whenever the bitmap
 * or the view size changes, and resets the frame to cover it. On ACTION_DOWN, hitTest chooses a
 * mode; each following move then offsets or resizes the frame, and onDraw dims imageRect outside
 * the frame. All geometry is in view coordinates, and getCroppedBitmap converts back to bitmap
 * pixels by the ratio of bitmap width to imageRect width. Because fitImage runs again on every
 * size change, resizing the view discards the user's frame.
 */
package com.bellelin.hippopphotoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted to the view with a crop frame over it. Dragging inside the frame moves it,
 * dragging a corner resizes it; the frame stays on the image. getCroppedBitmap cuts out the
 * framed part at the bitmap's own resolution.
 */
public class CropView extends View {
    /**
     * dragging holds a corner index 0 to 3, MOVE or NONE; MOVE is 4 so it never collides with a
     * corner index.
     */
    private static final int NONE = -1, MOVE = 4;

    private Bitmap bitmap;
    // Where the bitmap is drawn, and the frame, both in view coordinates
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    /**
     * 24 dp in pixels, for example 72 at density 3. It serves as the corner hit distance, as the
     * minimum frame side, and (divided by 4) as the drawn handle radius.
     */
    private final float handleSize;
    private int dragging = NONE;
    private float lastX, lastY;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleSize = 24 * getResources().getDisplayMetrics().density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x99000000);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Before layout the width and height are 0, so fitImage does nothing here and
        // onSizeChanged does the fit later.
        fitImage(getWidth(), getHeight());
        invalidate();
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage(w, h);
    }

    // Centres the bitmap, scaled to fit, and frames all of it
    private void fitImage(int w, int h) {
        if (bitmap == null || w == 0 || h == 0) {
            return;
        }
        // One scale fits both sides. A 400x200 bitmap in a 1000x800 view gives min(2.5, 4) = 2.5,
        // so it is drawn 1000x500 with its top at (800-500)/2 = 150.
        float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        float dw = bitmap.getWidth() * scale;
        float dh = bitmap.getHeight() * scale;
        imageRect.set((w - dw) / 2, (h - dh) / 2, (w + dw) / 2, (h + dh) / 2);
        frame.set(imageRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // A null source rect draws the whole bitmap scaled into imageRect.
        canvas.drawBitmap(bitmap, null, imageRect, null);
        // Shade the image outside the frame
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, shadePaint);
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, shadePaint);
        framePaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(frame, framePaint);
        framePaint.setStyle(Paint.Style.FILL);
        float r = handleSize / 4;
        canvas.drawCircle(frame.left, frame.top, r, framePaint);
        canvas.drawCircle(frame.right, frame.top, r, framePaint);
        canvas.drawCircle(frame.right, frame.bottom, r, framePaint);
        canvas.drawCircle(frame.left, frame.bottom, r, framePaint);
    }

    // Corners are 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left
    private int hitTest(float x, float y) {
        float[] cornersX = {frame.left, frame.right, frame.right, frame.left};
        float[] cornersY = {frame.top, frame.top, frame.bottom, frame.bottom};
        for (int i = 0; i < 4; i++) {
            // Each corner's hit box reaches handleSize on every side. Corners are tested before
            // the interior, so a touch near a corner resizes rather than moves. On a small frame
            // the boxes overlap, and the lowest index wins.
            if (Math.abs(x - cornersX[i]) <= handleSize && Math.abs(y - cornersY[i]) <= handleSize) {
                return i;
            }
        }
        return frame.contains(x, y) ? MOVE : NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = hitTest(x, y);
                lastX = x;
                lastY = y;
                // Returning false for a touch outside the frame means this view receives no
                // further events from that gesture.
                return dragging != NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragging == MOVE) {
                    // The offset is clamped so the frame stays inside imageRect. If frame.left is
                    // 10 px right of imageRect.left, a drag of -30 moves it only -10.
                    float dx = clamp(x - lastX, imageRect.left - frame.left, imageRect.right - frame.right);
                    float dy = clamp(y - lastY, imageRect.top - frame.top, imageRect.bottom - frame.bottom);
                    frame.offset(dx, dy);
                } else if (dragging != NONE) {
                    resizeTo(x, y);
                }
                // These are updated even when the move was clamped, so moving back from beyond an
                // edge moves the frame at once, without first making up the lost distance.
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = NONE;
                return true;
        }
        return false;
    }

    // Moves the dragged corner to the touch point, keeping the frame at least handleSize wide
    private void resizeTo(float x, float y) {
        // The minimum is capped at the image's own size, so a tiny image still leaves clamp a
        // valid range.
        float minWidth = Math.min(handleSize, imageRect.width());
        float minHeight = Math.min(handleSize, imageRect.height());
        // Corners 0 and 3 own the left edge and 1 and 2 the right; 0 and 1 own the top. The
        // opposite edge stays put, so the frame cannot turn inside out.
        if (dragging == 0 || dragging == 3) {
            frame.left = clamp(x, imageRect.left, frame.right - minWidth);
        } else {
            frame.right = clamp(x, frame.left + minWidth, imageRect.right);
        }
        if (dragging == 0 || dragging == 1) {
            frame.top = clamp(y, imageRect.top, frame.bottom - minHeight);
        } else {
            frame.bottom = clamp(y, frame.top + minHeight, imageRect.bottom);
        }
    }

    /**
     * If min exceeds max the result is min, because Math.max is applied last.
     */
    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * The framed part of the bitmap; the whole bitmap before the view has been laid out, null
     * with no bitmap.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null || imageRect.isEmpty()) {
            return bitmap;
        }
        // One factor serves both axes because fitImage scales uniformly. For example, a 2000 px
        // wide bitmap drawn 1000 px wide gives 2, so a frame edge 50 px into the image maps to
        // column 100.
        float scale = bitmap.getWidth() / imageRect.width();
        int left = (int) clamp(Math.round((frame.left - imageRect.left) * scale), 0, bitmap.getWidth() - 1);
        int top = (int) clamp(Math.round((frame.top - imageRect.top) * scale), 0, bitmap.getHeight() - 1);
        // Width is at least 1 and at most the columns to the right of left. Since left is at most
        // width minus 1, that range is never empty and the region stays inside the bitmap despite
        // rounding.
        int width = (int) clamp(Math.round(frame.width() * scale), 1, bitmap.getWidth() - left);
        int height = (int) clamp(Math.round(frame.height() * scale), 1, bitmap.getHeight() - top);
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }
}
