/*
 * A full-size overlay that draws one sticker drawable and handles its gestures. The sticker's
 * centre and scale, in view pixels, are set once on first layout, then changed by touches, and
 * onDraw computes the bounds from them each frame. ACTION_DOWN picks a mode by hit-testing the
 * handle first and then the sticker. Later moves drag the sticker, or resize it from the handle's
 * distance to the centre or from the distance between two fingers, always relative to the scale
 * captured when the gesture began. A release with no movement beyond touch slop selects the
 * sticker.
 */
package com.bellelin.hippopphotoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;

import com.bellelin.hippopphotoeditor.R;
import com.bellelin.hippopphotoeditor.share.SharedState;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * One sticker on the editor canvas. The view fills its parent and draws the sticker image around
 * (centerX, centerY) at the given scale; touches outside the sticker are declined so they reach
 * the views below. One finger drags, the corner handle or two fingers resize, a tap selects.
 */
public class StickerView extends View {

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_HANDLE = 2;
    private static final int MODE_PINCH = 3;

    /**
     * The loading image from the options, or null if it has none. It is mutated so that tint and
     * alpha changes affect only this sticker, not other drawables sharing its constant state.
     */
    private final Drawable drawable;
    /**
     * The drawable's intrinsic size, or 120 dp when there is no drawable or it reports no size (a
     * value of -1 or 0).
     */
    private final int imageWidth, imageHeight;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private final int touchSlop;

    /**
     * Stays false until the view first has a non-zero size; nothing is drawn before that.
     */
    private boolean placed = false;
    private float centerX, centerY;
    private float scale = 1f;
    private float opacity = 1f;
    /**
     * Controls whether the frame and corner handle are drawn; the handle only counts as a touch
     * target while this is true.
     */
    private boolean controlsVisible = false;

    private int mode = MODE_NONE;
    /**
     * Cleared by movement beyond touch slop or by a second finger.
     */
    private boolean tap;
    private float downX, downY, lastX, lastY;
    /**
     * The scale and distance when a handle or pinch gesture starts; resize multiplies the start
     * scale by the current distance over the start distance.
     */
    private float startScale, startDistance;

    public StickerView(Context context, DisplayImageOptions options, String name) {
        super(context);
        Drawable d = options.getImageOnLoading(context.getResources());
        drawable = d != null ? d.mutate() : null;
        float density = context.getResources().getDisplayMetrics().density;
        int fallback = (int) (120 * density);
        imageWidth = drawable != null && drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : fallback;
        imageHeight = drawable != null && drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : fallback;
        handleRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        handlePaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    /** Opacity from 0 (clear) to 1 (solid); larger or smaller values are clamped. */
    public void setOpacity(float opacity) {
        this.opacity = Math.max(0f, Math.min(1f, opacity));
        if (drawable != null)
            drawable.setAlpha(Math.round(this.opacity * 255));
        invalidate();
    }

    public float getOpacity() {
        return opacity;
    }

    public void setColor(int color) {
        if (drawable != null)
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        invalidate();
    }

    public void clearColor() {
        if (drawable != null)
            drawable.clearColorFilter();
        invalidate();
    }

    public void hideControls() {
        controlsVisible = false;
        // With every frame hidden no sticker is selected; a tap selects one again after this.
        SharedState.isStickerSelected = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout centres the sticker and shrinks it to half the canvas if it is larger
        if (!placed && w > 0 && h > 0) {
            placed = true;
            centerX = w / 2f;
            centerY = h / 2f;
            // For a 1080x1500 view and a 1200x900 image, min(1, 540 / 1200) gives 0.45. A 300x200
            // image stays at 1, since this step never enlarges a sticker.
            scale = Math.min(1f, Math.min(w, h) / 2f / Math.max(imageWidth, imageHeight));
        }
    }

    private float halfWidth() {
        return imageWidth * scale / 2f;
    }

    private float halfHeight() {
        return imageHeight * scale / 2f;
    }

    private boolean onSticker(float x, float y) {
        // The hit box is the scaled, unrotated image rectangle centred on (centerX, centerY).
        return Math.abs(x - centerX) <= halfWidth() && Math.abs(y - centerY) <= halfHeight();
    }

    private boolean onHandle(float x, float y) {
        // The hit radius is twice the drawn radius, which makes the handle easier to grab.
        return controlsVisible
                && Math.hypot(x - (centerX + halfWidth()), y - (centerY + halfHeight())) <= handleRadius * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!placed)
            return;
        // Rounded to int because Drawable.setBounds takes integers.
        int left = Math.round(centerX - halfWidth());
        int top = Math.round(centerY - halfHeight());
        int right = Math.round(centerX + halfWidth());
        int bottom = Math.round(centerY + halfHeight());
        if (drawable != null) {
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }
        if (controlsVisible) {
            canvas.drawRect(left, top, right, bottom, framePaint);
            canvas.drawCircle(right, bottom, handleRadius, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The handle is tested first because it sits on the sticker's corner, where a drag
                // would otherwise start.
                if (onHandle(x, y)) {
                    mode = MODE_HANDLE;
                    startScale = scale;
                    startDistance = distanceToCenter(x, y);
                } else if (onSticker(x, y)) {
                    mode = MODE_DRAG;
                } else {
                    mode = MODE_NONE;
                    // Declining ACTION_DOWN sends the rest of the gesture to the views beneath.
                    return false;
                }
                tap = true;
                downX = lastX = x;
                downY = lastY = y;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third finger changes nothing.
                if (event.getPointerCount() == 2) {
                    mode = MODE_PINCH;
                    tap = false;
                    startScale = scale;
                    startDistance = (float) Math.hypot(event.getX(0) - event.getX(1),
                            event.getY(0) - event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // getX() and getY() give the first pointer, so slop and dragging follow that
                // finger.
                if (Math.hypot(x - downX, y - downY) > touchSlop)
                    tap = false;
                if (mode == MODE_DRAG) {
                    // A drag moves by the change since the previous event, not since the touch
                    // went down.
                    centerX += x - lastX;
                    centerY += y - lastY;
                } else if (mode == MODE_HANDLE) {
                    resize(startScale, startDistance, distanceToCenter(x, y));
                } else if (mode == MODE_PINCH && event.getPointerCount() >= 2) {
                    resize(startScale, startDistance, (float) Math.hypot(
                            event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)));
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Back to one finger: stop resizing until the next touch
                if (mode == MODE_PINCH)
                    mode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_UP:
                // Only a gesture that never moved past slop and never had a second finger selects
                // the sticker.
                if (tap)
                    select();
                mode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
        }
        // Other actions are consumed as well, since this view already accepted the gesture.
        return true;
    }

    private float distanceToCenter(float x, float y) {
        return (float) Math.hypot(x - centerX, y - centerY);
    }

    private void resize(float fromScale, float fromDistance, float toDistance) {
        // Prevents a division by zero when the handle is pressed exactly at the centre or two
        // fingers coincide.
        if (fromDistance <= 0)
            return;
        // Never smaller than 20 pixels on its longer side
        float minScale = 20f / Math.max(imageWidth, imageHeight);
        // Starting at scale 0.5 with distance 100, moving to 150 gives 0.75. A 400 px image
        // bottoms out at 20 / 400 = 0.05, and there is no upper limit.
        scale = Math.max(minScale, fromScale * toDistance / fromDistance);
    }

    /**
     * The click listener runs first: it hides the controls of every sticker, so the frame is
     * shown after it. The colour and opacity panels open only while isStickerSelected is true.
     */
    private void select() {
        callOnClick();
        controlsVisible = true;
        SharedState.isStickerSelected = true;
        invalidate();
    }
}
