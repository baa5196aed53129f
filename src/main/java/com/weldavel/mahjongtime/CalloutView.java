/*
 * Draws a speech-bubble callout with a tile image beside a label for the claim type. The
 * constructor derives every size from the screen's tile dimensions and creates the label once.
 * Display stores the claim type, pointer side and tile, and invalidate schedules onDraw. onDraw
 * then builds a rounded outline with a triangular pointer on the chosen side, fills and strokes
 * it, draws the tile bitmap and re-places the label.
 */
package com.weldavel.mahjongtime;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class CalloutView extends baseViewController implements IConst {

	/**
	 * vEdge is the band kept free for the pointer, above the body in the top layout and beside it
	 * in the side layouts; dEdge is half the pointer's base width.
	 */
	private int vEdge;
	private int dEdge;
	private int radius;
	private int th;
	private int tw;
	private Paint circlePaint;
	private Paint edgePaint;
	private TextView txtView;
	private Tile tile;
	private ChiType chiType;

	private int imageMargin;
	private int rectWidth;
	private int rectHeight;
	private int callOutLocaton;

	public CalloutView(Context context) {
		super(context);

		setBackgroundColor(Color.TRANSPARENT);

		ScreenConfig sc = ScreenConfig.getInstance();

		th = sc.getTileHeight();
		tw = sc.getTileWidth();

		// With a tile height of 60 this gives imageMargin 20, rectHeight 100, rectWidth 240, vEdge
		// and radius 12, and dEdge 15 (12 * 1.3 = 15.6, truncated), so the view needs 252 by 112.
		imageMargin = th / 3;

		rectHeight = th + imageMargin * 2;
		rectWidth = th * 4;

		vEdge = (int) (rectHeight / 8.0);
		dEdge = (int) (vEdge * 1.3);
		radius = (int) (rectHeight / 8.0);

		initPaints();

		txtView = new TextView(getContext());
		txtView.setBackgroundColor(Color.TRANSPARENT);
		txtView.setTextColor(Color.WHITE);
		txtView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		// Pixel units tie the label size to the tile size: half a tile height.
		int fontSize = th / 2;
		txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

		int tx = imageMargin * 2 + tw;
		int ty = vEdge + imageMargin;
		int wid = rectWidth - tx;
		addViewToLocation(txtView, tx, ty, wid, th);
	}

	public int getCallOutWidth() {
		return rectWidth + vEdge;
	}

	public int getCallOutHeight() {
		return rectHeight + vEdge;
	}

	/**
	 * onDraw reads these values, and invalidate only schedules a redraw, so the change shows on
	 * the next draw pass.
	 */
	public void Display(ChiType chiType, int loc, Tile tile) {
		this.chiType = chiType;
		this.tile = tile;
		callOutLocaton = loc;
		invalidate();
	}

	/**
	 * Each layout draws the same path twice, dark fill first and then the 3-pixel white stroke, so
	 * the outline stays on top.
	 */
	private void initPaints() {
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setColor(Color.DKGRAY);
		circlePaint.setStrokeWidth(1F);
		circlePaint.setStyle(Style.FILL);
		circlePaint.setAntiAlias(true);

		edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		edgePaint.setColor(Color.WHITE);
		edgePaint.setStrokeWidth(3F);
		edgePaint.setStyle(Style.STROKE);
		edgePaint.setAntiAlias(true);
	}

	/**
	 * Only NORTH, EAST and WEST draw a bubble; any other location leaves the view transparent but
	 * still sets the label, whose text is rebuilt on every draw from chiType and the current
	 * language option.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// north: pointer on top, east: pointer on right, west: pointer on left
		if (callOutLocaton == NORTH)
			drawTop(canvas);
		else if (callOutLocaton == EAST)
			drawRight(canvas);
		else if (callOutLocaton == WEST)
			drawLeft(canvas);
		txtView.setText(ChiTypeToString(chiType));
	}

	private void drawLeft(Canvas canvas) {
		// The body is shifted right by vEdge so the pointer tip lands at x 4. With the sample
		// sizes, x is 16, h is 108 and vPoint is 39, so the pointer base runs from y 39 to 69 and
		// the tip sits at (4, 54), the vertical middle.
		float x = vEdge + 4;
		float w = getCallOutWidth() - 8;
		float h = getCallOutHeight() - 4;

		Path callOutPath = new Path();
		// The outline runs down the left side, along the bottom, up the right side and back along
		// the top; each arcTo sweeps -90 degrees to round a corner in that direction.
		callOutPath.moveTo(x, vEdge + radius);
		int vPoint = (int)(h / 2.0F - dEdge);
		callOutPath.lineTo(x, vPoint); //  left vertex
		callOutPath.lineTo(4, vPoint + dEdge); //  left out vertex		
		callOutPath.lineTo(x, vPoint + dEdge * 2); // left vertex
		callOutPath.lineTo(x, h - radius);
		callOutPath.arcTo(new RectF(x, h - radius * 2, x + radius * 2, h), 180, -90, false);
		callOutPath.lineTo(x + w - radius - vEdge, h);
		callOutPath.arcTo(new RectF(x + w - radius * 2 - vEdge, h - radius * 2, x + w - vEdge, h), 90, -90, false);
		callOutPath.lineTo(x + w - vEdge, radius + vEdge);
		callOutPath.arcTo(new RectF(x + w - vEdge - radius * 2, vEdge, x + w - vEdge, vEdge + radius * 2), 0, -90, false);

		callOutPath.lineTo(radius + x, vEdge);
		callOutPath.arcTo(new RectF(x, vEdge, x + radius * 2, vEdge + radius * 2), 270, -90, false);
		callOutPath.close();
		canvas.drawPath(callOutPath, circlePaint);
		canvas.drawPath(callOutPath, edgePaint);

		Bitmap b = ImagesController.getInstance().getTileImage(tile);
		int bx = imageMargin + dEdge;
		int by = imageMargin + vEdge;
		canvas.drawBitmap(b, null, new Rect(bx, by, bx + tw, by + th), null);

		int tx = imageMargin + bx + tw;
		int ty = vEdge + imageMargin;
		int wid = rectWidth - tx - vEdge;
		SetViewFrame(txtView, tx, ty, wid, th);
	}

	private void drawRight(Canvas canvas) {
		// The body spans x 4 to x + w - vEdge, leaving the vEdge band on the right; with the
		// sample sizes the right side is at 236 and the tip at (248, 54).
		float x = 4F;
		float w = getCallOutWidth() - 8;
		float h = getCallOutHeight() - 4;

		Path callOutPath = new Path();
		callOutPath.moveTo(x, vEdge + radius);
		callOutPath.lineTo(x, h - radius);
		callOutPath.arcTo(new RectF(x, h - radius * 2, x + radius * 2, h), 180, -90, false);
		callOutPath.lineTo(x + w - radius - vEdge, h);
		callOutPath.arcTo(new RectF(x + w - radius * 2 - vEdge, h - radius * 2, x + w - vEdge, h), 90, -90, false);

		// draw right pointer
		int vPoint = (int)(h/2.0F + dEdge);
		// The path is climbing the right side here, so vPoint is the lower end of the pointer
		// base: 69 with h 108 and dEdge 15, with the tip at 54 and the upper end at 39.
		callOutPath.lineTo(x + w - vEdge, vPoint);// right vertex
		callOutPath.lineTo(x + w, vPoint - dEdge);
		callOutPath.lineTo(x + w - vEdge, vPoint - dEdge * 2);

		callOutPath.lineTo(x + w - vEdge, radius + vEdge);
		callOutPath.arcTo(new RectF(x + w - vEdge - radius * 2, vEdge, x + w - vEdge, vEdge + radius * 2), 0, -90,
				false);
		callOutPath.lineTo(radius + x, vEdge);
		callOutPath.arcTo(new RectF(x, vEdge, x + radius * 2, vEdge + radius * 2), 270, -90, false);
		callOutPath.close();
		canvas.drawPath(callOutPath, circlePaint);
		canvas.drawPath(callOutPath, edgePaint);

		Bitmap b = ImagesController.getInstance().getTileImage(tile);

		int bx = imageMargin;
		int by = imageMargin + vEdge;
		canvas.drawBitmap(b, null, new Rect(bx, by, bx + tw, by + th), null);

		int tx = imageMargin * 2 + tw;
		int ty = vEdge + imageMargin;
		int wid = rectWidth - tx - vEdge;
		SetViewFrame(txtView, tx, ty, wid, th);
	}

	private void drawTop(Canvas canvas) {
		float x = 4F;
		// Width drops by vEdge because the pointer sits above the body rather than beside it; the
		// body spans y vEdge to h.
		float w = getCallOutWidth() - 8 - vEdge;
		float h = getCallOutHeight() - 4;

		Path callOutPath = new Path();
		callOutPath.moveTo(x, vEdge + radius);
		callOutPath.lineTo(x, h - radius);
		callOutPath.arcTo(new RectF(x, h - radius * 2, x + radius * 2, h), 180, -90, false);
		callOutPath.lineTo(x + w - radius, h);
		callOutPath.arcTo(new RectF(x + w - radius * 2, h - radius * 2, x + w, h), 90, -90, false);
		callOutPath.lineTo(x + w, radius + vEdge);
		callOutPath.arcTo(new RectF(x + w - radius * 2, vEdge, x + w, vEdge + radius * 2), 0, -90, false);

		// draw pointer
		callOutPath.lineTo(getAnchorPoint() + dEdge, vEdge);
		callOutPath.lineTo(getAnchorPoint(), 0);
		callOutPath.lineTo(getAnchorPoint() - dEdge, vEdge);

		callOutPath.lineTo(radius + x, vEdge);
		callOutPath.arcTo(new RectF(x, vEdge, x + radius * 2, vEdge + radius * 2), 270, -90, false);
		callOutPath.close();
		canvas.drawPath(callOutPath, circlePaint);
		canvas.drawPath(callOutPath, edgePaint);

		Bitmap b = ImagesController.getInstance().getTileImage(tile);

		int bx = imageMargin;
		int by = imageMargin + vEdge;
		canvas.drawBitmap(b, null, new Rect(bx, by, bx + tw, by + th), null);

		int tx = imageMargin * 2 + tw;
		int ty = vEdge + imageMargin;
		int wid = rectWidth - tx - vEdge;
		SetViewFrame(txtView, tx, ty, wid, th);
	}

	/**
	 * 40% of the rectangle width, truncated; a width of 240 gives 96.
	 */
	private int getAnchorPoint() {
		return (int) (rectWidth * 0.4);
	}

	/**
	 * Chinese selects the ch_ strings, EnglishChinese the ench_ strings and any other language the
	 * en_ strings; Kong reads the kung resources, and a null or unmatched chiType yields an empty
	 * label.
	 */
	private String ChiTypeToString(ChiType chiType) {
		LanguageType lt = GameOption.getInstance().getLanguage();
		Resources r = getResources();

		if (chiType == ChiType.Chi) {
			if (lt == LanguageType.Chinese)
				return r.getString(R.string.ch_chi);
			return lt == LanguageType.EnglishChinese ? r.getString(R.string.ench_chi) : r.getString(R.string.en_chi);
		}

		if (chiType == ChiType.Pung) {
			if (lt == LanguageType.Chinese)
				return r.getString(R.string.ch_pung);
			return lt == LanguageType.EnglishChinese ? r.getString(R.string.ench_pung) : r.getString(R.string.en_pung);
		}

		if (chiType == ChiType.Kong) {
			if (lt == LanguageType.Chinese)
				return r.getString(R.string.ch_kung);
			return lt == LanguageType.EnglishChinese ? r.getString(R.string.ench_kung) : r.getString(R.string.en_kung);
		}
		return "";
	}
}
