/*
 * Builds a white panel that shows one fan's description and, under it, example tiles laid out in
 * rows. The constructor sizes the tiles at 80% of the screen tile size, derives the panel width
 * and height, and places the description text. DisplayFan fills that text from FanPoints and
 * places one image per example tile id, centring a short row and wrapping long ones onto new rows.
 * getViewWidth and getViewHeight report the sizes computed in the constructor.
 */
package com.weldavel.mahjongtime;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

public class ScoreDetailView extends baseViewController implements IConst {
    private int _edgeGap;
    private int _tileHeight;
    private int _tileSetGap;
    private int _tileStartY;
    private int _tileWidth;
    private int _viewHeight;
    private int _viewWidth;
    private TextView txtDetails;

    public ScoreDetailView(Context context) {
        super(context);
        this._tileSetGap = 5;
        this._edgeGap = 0;
        this._tileStartY = 0;
        setBackgroundColor(Color.WHITE);
        ScreenConfig sc = ScreenConfig.getInstance();
        // Example tiles are drawn at 80% of the configured tile size.
        this._tileWidth = (int) (sc.getTileWidth() * 0.8);
        this._tileHeight = (int) (sc.getTileHeight() * 0.8);
        this._tileSetGap = (int) (this._tileSetGap * sc.getViewScale());
        this._edgeGap = (int) (this._tileWidth * 0.6);
        // Leaves room for 16 tiles as four groups of four, plus three set gaps and an edge gap on
        // each side; tile 40, edge 24 and gap 5 give 24+640+15+24=703.
        this._viewWidth = this._edgeGap + (this._tileWidth * 4 * 4) + (this._tileSetGap * 3) + this._edgeGap;
        int txtNameHeight = (int) (26.0 * sc.getViewScale());
        int txtDetailHeight = (int) (54.0 * sc.getViewScale());
        // Six tile heights plus the heights of the name and detail text.
        this._viewHeight = this._tileHeight + txtNameHeight + this._tileHeight + txtDetailHeight + this._tileHeight + this._tileHeight + (this._tileHeight * 2);
        this.txtDetails = new TextView(context);
        this.txtDetails.setTextColor(Color.BLACK);
        this.txtDetails.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (12.0 * sc.getViewScale()));
        this.txtDetails.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.txtDetails.setPadding(this._tileWidth, 5, this._tileWidth, 5);
        addViewToLocation(this.txtDetails, 0, this._tileHeight / 2, this._viewWidth, txtDetailHeight);
        // The first tile row starts below the detail text, offset by an edge gap and half a tile
        // height.
        this._tileStartY = this._edgeGap + txtDetailHeight + (this._tileHeight / 2);
    }

    public void DisplayFan(int id) {
        FanPoints fp = FanPoints.getInstance();
        this.txtDetails.setText(fp.getFanDescription(id));
        String ext = fp.getFanExamples(id);
        if (ext != null && ext.length() != 0) {
            // Comma-separated tile ids; 0 marks a gap between tile sets
            String[] parts = ext.split(",");
            // The first pass counts tiles and gaps so the row width can be measured before
            // anything is placed.
            int cnt = 0;
            int div = 0;
            for (int i = 0; i < parts.length; i++) {
                // A part that is not an integer throws NumberFormatException out of this method.
                int t = Integer.valueOf(parts[i]);
                if (t == 0) {
                    div++;
                } else {
                    cnt++;
                }
            }
            int x = this._edgeGap;
            int y = this._tileStartY;
            // This sum includes both edge gaps. When it is narrower than the view, the row is
            // centred. For example, view 703 with 5 tiles and 1 gap needs 24+200+5+24=253, so
            // x=24+(703-253)/2=249.
            int total_len_need = this._edgeGap + (this._tileWidth * cnt) + (this._tileSetGap * div) + this._edgeGap;
            if (total_len_need < this._viewWidth) {
                x = this._edgeGap + (this._viewWidth - total_len_need) / 2;
            }
            for (int i = 0; i < parts.length; i++) {
                int t = Integer.valueOf(parts[i]);
                if (t == 0) {
                    x += this._tileSetGap;
                    // After a gap, a new row starts 1.2 tile heights lower if three more tiles
                    // would pass the right edge gap.
                    if ((this._tileWidth * 3) + x > this._viewWidth - this._edgeGap) {
                        x = this._edgeGap;
                        y = (int) (y + (this._tileHeight * 1.2));
                    }
                } else {
                    Bitmap tileImage = ImagesController.getInstance().getTileImage(new Tile(t));
                    ImageView iv = new ImageView(getContext());
                    iv.setImageBitmap(tileImage);
                    addViewToLocation(iv, x, y, this._tileWidth, this._tileHeight);
                    x += this._tileWidth;
                    // The check runs after a tile is placed, so that tile stays where it is and
                    // only the next one moves to a new row.
                    if (x > this._viewWidth - this._edgeGap) {
                        x = this._edgeGap;
                        y = (int) (y + (this._tileHeight * 1.2));
                    }
                }
            }
            // Invisible spacer that extends the layout below the tiles
            TextView spacer = new TextView(getContext());
            // Placed two tile heights below the top of the last row.
            addViewToLocation(spacer, 0, (this._tileHeight * 2) + y, 1, 5);
            return;
        }
        // With no examples, a spacer 15 high at the tile start marks the end of the content.
        TextView spacer = new TextView(getContext());
        addViewToLocation(spacer, 0, this._tileStartY, 1, 15);
    }

    public int getViewWidth() {
        return this._viewWidth;
    }

    public int getViewHeight() {
        return this._viewHeight;
    }
}
