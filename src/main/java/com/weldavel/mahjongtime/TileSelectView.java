/*
 * Draws a dark-gray panel with a white outline, rounded corners and a triangular pointer on its
 * top edge, with a label centred in the body below it. All sizes come from the screen's view
 * scale. updateUILanguage picks the label and calls setTextRect, which measures it for onDraw.
 * setAnchorPoint slides the pointer, and CalcAnchorAndViewLocation places a panel and its pointer
 * over a track position.
 */
package com.weldavel.mahjongtime;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class TileSelectView extends View {
    private Paint circlePaint;
    private String _labelText;
    /**
     * Pointer tip x; setAnchorPoint clamps it between dEdge + radius and width - dEdge - radius.
     */
    private float anchorPoint = 0.0f;
    /**
     * Height of the pointer band; the body starts this far down and the tip sits at y = 0.
     */
    private float vEdge = 10.0f;
    /**
     * Half the width of the pointer's base.
     */
    private float dEdge = 7.0f;
    float radius;
    Paint edgePaint;
    Paint txtPaint;
    Rect rectText;

    public TileSelectView(Context context) {
        super(context);
        initPaints();
        this.radius = (float) (6 * ScreenConfig.getInstance().getViewScale());
        this.vEdge = (float) (10 * ScreenConfig.getInstance().getViewScale());
        this.dEdge = (float) (7 * ScreenConfig.getInstance().getViewScale());
        anchorPoint = dEdge + radius;
        initView();
    }

    /**
     * This constructor leaves radius at zero, so onDraw draws square corners, and setTextRect must
     * run before any text appears.
     */
    public TileSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
        initView();
    }

    public void updateUILanguage(LanguageType languageType) {
        Resources r = getResources();
        if (languageType == LanguageType.English) {
            _labelText = r.getString(R.string.en_discardLabel);
        } else {
            _labelText = r.getString(R.string.ch_discardLabel);
        }
        setTextRect();
    }

    /**
     * Needs _labelText set first, as updateUILanguage does; the paint is built on the first call
     * and reused afterwards.
     */
    public void setTextRect() {
        if (rectText == null)
            rectText = new Rect();
        if (txtPaint == null) {
            int fontSize = (int) (12 * ScreenConfig.getInstance().getViewScale());
            txtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            txtPaint.setTextSize(fontSize);
            txtPaint.setColor(Color.WHITE);
            Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
            txtPaint.setTypeface(tf);
        }
        txtPaint.getTextBounds(_labelText, 0, _labelText.length(), rectText);
        invalidate();
    }

    private void initPaints() {
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.DKGRAY);
        circlePaint.setStrokeWidth(1);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);

        edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        edgePaint.setColor(Color.WHITE);
        edgePaint.setStrokeWidth(2);
        edgePaint.setStyle(Paint.Style.STROKE);
        edgePaint.setAntiAlias(true);

    }

    private void initView() {
        setFocusable(true);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // The 2 px insets keep the 2 px stroke inside the view bounds.
        float x = 2;
        float y = 0;
        float w = this.getWidth() - 4;
        float h = this.getHeight() - 2;

        // Traces the outline from the top of the left side downward, rounds each corner with a -90
        // degree arc, and comes back along the top with the pointer detour.
        Path path = new Path();
        path.moveTo(x, y + vEdge + radius);
        path.lineTo(x, y + h - radius);
        RectF rectf = new RectF(x, y + h - radius * 2, x + radius * 2, y + h);
        path.arcTo(rectf, 180, -90, false);

        path.lineTo(x + w - radius, y + h);
        rectf = new RectF(x + w - radius * 2, y + h - radius * 2, x + w, y + h);
        path.arcTo(rectf, 90, -90, false);

        path.lineTo(x + w, y + vEdge + radius);
        rectf = new RectF(x + w - radius * 2, y + vEdge, x + w, y + vEdge + radius * 2);
        path.arcTo(rectf, 0, -90, false);

        path.lineTo(getAnchorPoint() + dEdge, vEdge);
        path.lineTo(getAnchorPoint(), 0);
        path.lineTo(getAnchorPoint() - dEdge, vEdge);

        path.lineTo(x + radius, y + vEdge);
        rectf = new RectF(x, y + vEdge, x + radius * 2, y + vEdge + radius * 2);
        path.arcTo(rectf, 270, -90, false);

        path.close();

        // Fill first, then stroke, so the border stays on top.
        canvas.drawPath(path, circlePaint);
        canvas.drawPath(path, edgePaint);

        // The baseline is the middle of the body below the pointer band plus half the text height,
        // which centres the label vertically.
        if (rectText != null) {
            canvas.drawText(_labelText, (w - rectText.width()) / 2, vEdge + (h - vEdge) / 2 + rectText.height() / 2, txtPaint);
        }
    }

    public void setAnchorPoint(float x) {
        // Example: width 100, dEdge 7 and radius 6 allow 13 to 87, so the pointer never meets a
        // rounded corner.
        anchorPoint = Math.min(Math.max(dEdge + radius, x), this.getWidth() - dEdge - radius);
        invalidate();
    }

    public float getAnchorPoint() {
        return this.anchorPoint;
    }

    public static Point CalcAnchorAndViewLocation (int viewWidth, int lblWidth, int pos) {
        // anchor equals lblWidth * (pos + lblWidth / 2) / (trackWidth + lblWidth). Example:
        // viewWidth 404, lblWidth 100 and pos 200 give anchor 50 and location 150; pos 0 gives
        // anchor 10, and the lower bound sets location to 4.
        int trackWidth = viewWidth - 4;

        // x = anchor offset inside the label, y = label position clamped to the track
        int anchor = (int)((0.5*lblWidth*lblWidth+pos*lblWidth)/(trackWidth+lblWidth));
        int viewLocation = Math.min(Math.max(pos - anchor, 4), trackWidth - lblWidth);
        return new Point(anchor, viewLocation);
    }
}
