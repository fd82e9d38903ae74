/*
 * Draws the drawer-arrow icon in white with a red dot over its top right corner, sized from the
 * drawable's bounds.
 */
package eu.obbenia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

/**
 * The toolbar's drawer icon with a small notification dot at its top right corner.
 */
public class NotificationDrawerArrowDrawable extends DrawerArrowDrawable {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NotificationDrawerArrowDrawable(Context context) {
        super(context);
        setColor(Color.WHITE);
        dotPaint.setColor(Color.RED);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // The radius is an eighth of the width, so on 48 px bounds the dot has radius 6 and its
        // centre sits 6 px in from the right and top edges, touching both.
        float radius = bounds.width() / 8f;
        canvas.drawCircle(bounds.right - radius, bounds.top + radius, radius, dotPaint);
    }
}
