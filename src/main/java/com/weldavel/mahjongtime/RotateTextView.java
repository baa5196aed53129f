/*
 * Draws the view's text in white along a straight path whose start and direction depend on the
 * compass direction given at construction, so the label reads rotated toward that seat. The path
 * is built from the text bounds and view size on the first draw and kept for later draws. The
 * constructor asks for a software layer through reflection on API 11 and later.
 */
package com.weldavel.mahjongtime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RotateTextView extends TextView implements IConst {
    /**
     * One of the IConst directions; any other value leaves the path empty, so no text is drawn.
     */
    private int direction;
    private Path path;

    @Override
    protected void onDraw(Canvas canvas) {
        // Built only once, so it uses the text and view size as they are at the first draw.
        if (this.path == null) {
            Rect bound = new Rect();
            String txt = getText().toString();
            getPaint().getTextBounds(txt, 0, txt.length(), bound);
            // Note: w holds the text height and h the text width
            int w = bound.height();
            int h = bound.width();
            this.path = new Path();
            if (this.direction == NORTH) {
                // The path starts right of centre and runs left, so the text is upside down; for
                // example, width 100 and text width 40 give a path from x=70 to 0.
                int x = ((getWidth() - h) / 2) + h;
                int y = (getHeight() - w) / 2;
                this.path.moveTo(x, y);
                this.path.lineTo(0.0f, y);
            } else if (this.direction == EAST) {
                // The path runs upward from below the centred text, so it reads bottom to top; the
                // WEST path runs downward from the top instead.
                int y = ((getHeight() - h) / 2) + h;
                int x = ((getWidth() - w) / 2) + w;
                this.path.moveTo(x, y);
                this.path.lineTo(x, 0.0f);
            } else if (this.direction == WEST) {
                int y = (getHeight() - h) / 2;
                int x = (getWidth() - w) / 2;
                this.path.moveTo(x, y);
                this.path.lineTo(x, getHeight());
            } else if (this.direction == SOUTH) {
                // The baseline sits half a text height above the bottom edge and runs to the
                // right.
                int y = getHeight() - (w / 2);
                int x = (getWidth() - h) / 2;
                this.path.moveTo(x, y);
                this.path.lineTo(getWidth(), y);
            }
        }
        // White is set on every draw and overrides any text colour set earlier.
        getPaint().setColor(Color.WHITE);
        canvas.drawTextOnPath(getText().toString(), this.path, 0.0f, 0.0f, getPaint());
    }

    public RotateTextView(Context context, int direction) {
        super(context);
        this.direction = direction;
        // setLayerType exists from API 11. Calling it through reflection keeps the class loadable
        // on older SDKs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Switch to a software layer, looked up by reflection
            try {
                Method method = getClass().getMethod("setLayerType", Integer.TYPE, Paint.class);
                if (method != null) {
                    // Any failure is only printed, and construction carries on with the default
                    // layer.
                    method.invoke(this, LAYER_TYPE_SOFTWARE, null);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
}
