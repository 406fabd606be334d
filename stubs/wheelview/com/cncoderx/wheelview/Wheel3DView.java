/*
 * Stand-in for the wheel picker library com.cncoderx.wheelview, which is not served: a small working
 * replacement with only the members the app calls. The wheel drawn as a turning drum: entries away
 * from the middle are squeezed and faded as on a cylinder seen from the front.
 */
package com.cncoderx.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class Wheel3DView extends WheelView {

    public Wheel3DView(Context context) {
        super(context);
    }

    public Wheel3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Wheel3DView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawItem(Canvas canvas, String text, float offset, float centerX, float centerY, float itemHeight) {
        // The visible entries span half a turn of the drum.
        double angle = offset * Math.PI / (VISIBLE_ITEMS + 1);
        if (Math.abs(angle) >= Math.PI / 2) {
            return;
        }
        float radius = itemHeight * (VISIBLE_ITEMS + 1) / (float) Math.PI;
        float y = centerY + (float) (radius * Math.sin(angle));
        float scale = (float) Math.cos(angle);
        int alpha = paint.getAlpha();
        paint.setAlpha((int) (255 * scale));
        canvas.save();
        canvas.translate(centerX, y);
        canvas.scale(1f, scale);
        canvas.drawText(text, 0, -(paint.descent() + paint.ascent()) / 2, paint);
        canvas.restore();
        paint.setAlpha(alpha);
    }
}
