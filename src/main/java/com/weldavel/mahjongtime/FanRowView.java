/*
 * Builds one white row with the fan name on the left and its points right-aligned beside it.
 */
package com.weldavel.mahjongtime;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

public class FanRowView extends baseViewController {

	/**
	 * These must be set before a row is constructed, because font size and column widths are read
	 * from them in the constructor.
	 */
	public static int ViewWidth;
	public static int ViewHeight;

	public FanRowView(Context context, String fanName, int points) {
		super(context);
		// Example: with ViewWidth 400 and ViewHeight 40, the font is 20 px, the name box starts at
		// x 10 and is 300 wide, and the points box starts at x 300 and is 40 wide.
		int fontSize = (int) (ViewHeight / 2.0);

		TextView txtFanName = new TextView(context);
		txtFanName.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		txtFanName.setGravity(Gravity.CENTER_VERTICAL);
		txtFanName.setTextColor(Color.BLACK);
		txtFanName.setBackgroundColor(Color.WHITE);
		txtFanName.setText(fanName);
		txtFanName.setWidth(LayoutParams.WRAP_CONTENT);
		addViewToLocation(txtFanName, 10, 0, (int) (ViewWidth - ViewHeight * 2.5), ViewHeight);

		TextView txtPoints = new TextView(context);
		txtPoints.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		txtPoints.setTextColor(Color.BLACK);
		txtPoints.setBackgroundColor(Color.WHITE);
		txtPoints.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		txtPoints.setText(Integer.toString(points));
		txtPoints.setPadding(0, 0, 8, 0);

		addViewToLocation(txtPoints, (int) (ViewWidth - ViewHeight * 2.5), 0, ViewHeight, ViewHeight);

		setBackgroundColor(Color.WHITE);
	}

}
