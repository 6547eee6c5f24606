// Stand-in for the LoadingDots view library (not served here): three dots, one lit in turn.
package com.eyalbira.loadingdots;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LoadingDots extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lit;

    public LoadingDots(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 3f;
        float radius = Math.min(cell, getHeight()) / 4f;
        for (int i = 0; i < 3; i++) {
            paint.setColor(i == lit ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, radius, paint);
        }
        lit = (lit + 1) % 3;
        postInvalidateDelayed(300);
    }
}
