// Stand-in for the SmileRating view library (not served here): five faces in a row, from 0 (worst) to 4
// (best); a tap on a face selects it and reports it to the listener.
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Has no getter or setter for the selected face, unlike the library's getSelectedSmile and
 * setSelectedSmile.
 */
public class SmileRating extends View {
    private static final int[] FACE_COLORS = {
            Color.rgb(229, 57, 53), Color.rgb(251, 140, 0), Color.rgb(253, 216, 53),
            Color.rgb(124, 179, 66), Color.rgb(67, 160, 71)};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSmileySelectionListener listener;
    private int selected = -1;

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int smiley = Math.max(0, Math.min(4, (int) (event.getX() * 5 / getWidth())));
            boolean reselected = smiley == selected;
            selected = smiley;
            invalidate();
            if (listener != null) listener.onSmileySelected(smiley, reselected);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws plain coloured faces, without the library's names under the faces or its
        // animation.
        float cell = getWidth() / 5f;
        float radius = Math.min(cell, getHeight()) * (0.35f);
        float cy = getHeight() / 2f;
        for (int i = 0; i < 5; i++) {
            float cx = cell * i + cell / 2;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(FACE_COLORS[i]);
            paint.setAlpha(i == selected || selected < 0 ? 255 : 110);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(Color.BLACK);
            canvas.drawCircle(cx - radius / 3, cy - radius / 4, radius / 9, paint);
            canvas.drawCircle(cx + radius / 3, cy - radius / 4, radius / 9, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius / 10);
            // The mouth bends from a frown (0) to a smile (4).
            float bend = (i - 2) * radius / 5;
            RectF mouth = new RectF(cx - radius / 2, cy + radius / 4 - Math.abs(bend), cx + radius / 2, cy + radius / 4 + Math.abs(bend));
            if (bend == 0) canvas.drawLine(mouth.left, cy + radius / 3, mouth.right, cy + radius / 3, paint);
            else canvas.drawArc(mouth, bend > 0 ? 0 : 180, 180, false, paint);
        }
    }
}
