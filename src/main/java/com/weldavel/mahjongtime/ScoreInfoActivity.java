/*
 * Shows one scoring pattern, picked by the "fanId" intent extra (default -1): its name, points and
 * description come from FanPoints. It then draws that pattern's example tiles. The example is a
 * comma-separated list of integers in which 0 means a 5 px gap and any other number is a tile
 * value. A first pass counts tiles and gaps to centre the first row. A second pass places each
 * tile at an absolute position in the root RelativeLayout, wrapping to a new row near the right
 * edge.
 */
package com.weldavel.mahjongtime;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ScoreInfoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent myintent = getIntent();
		int id = myintent.getIntExtra("fanId", -1);
		setContentView(R.layout.score_info_view);
		
		TextView txtName =  (TextView)findViewById(R.id.txtName);
		txtName.setText(FanPoints.getInstance().getFanName(id));
		
		TextView txtPoints =  (TextView)findViewById(R.id.txtPoints);
		txtPoints.setText(String.valueOf(FanPoints.getInstance().getPoint(id)) + " Points");
		
		TextView txtDetails =  (TextView)findViewById(R.id.txtDetails);
		txtDetails.setText(FanPoints.getInstance().getFanDescription(id));
		
		String example = FanPoints.getInstance().getFanExamples(id);
		
		// Without examples only the text is shown and no tile views are added.
		if ( example==null || example.length()==0) {
			return;
		}

		String[] parts = example.split(",");
		int cnt=0;
		int div=0;
		
		// Integer.valueOf throws NumberFormatException if any part is not a plain integer, so the
		// example string must hold only digits and commas.
		for (int i = 0; i < parts.length; i++ ) {
		    int t = Integer.valueOf(parts[i]);
		    if (t==0) 
		    	div++;
		    else
		    	cnt++;
		}
		
		ScreenConfig sf = ScreenConfig.getInstance();    
	    int x = 60;
	    int y = 220;

	    
	    // For example, on a 480 px screen with 30 px tiles, 10 tiles and 2 gaps need 310 px, so x
	    // = 11 + (480 - 310) / 2 = 96.
	    int total_len_need = cnt*sf.getTileWidth() + div*5;
	    if (total_len_need < sf.getWidth())
	    	x = 11 + (sf.getWidth() - total_len_need)/2;
	    final int rowStartX = x;
	    
	    for (int i = 0; i < parts.length; i++ ) {
	    	int t = Integer.valueOf(parts[i]);
	    	if (t==0) {// separator between tile groups
	    		x += 5;	
	            // A gap forces a new row when fewer than three tile widths would fit before a 10
	            // px right margin.
	            if (x + sf.getTileWidth()*3 > sf.getWidth() - 10)  {
	            	x = 60;
	            	// The compound assignment truncates the 1.2-tile-height step back to an int.
	            	y += sf.getTileHeight()*1.2;
	            }
	    	} else {
	    		final Bitmap tileImage = ImagesController.getInstance().getTileImage(new Tile(t));
	            RotateImageView tileView = new RotateImageView(this, IConst.SOUTH);
		        tileView.setScaleType(ImageView.ScaleType.FIT_XY);
		        tileView.setTileImage(tileImage);
		        addViewToLocation(tileView, x, y,sf.getTileWidth(),sf.getTileHeight());
	        
	            x = x + sf.getTileWidth();
	            // Rows after a wrap start where the first row started, unlike wraps at a gap, which
	            // go back to 60.
	            if (x > sf.getWidth() - 10) {
	            	x = rowStartX;
	            	y += sf.getTileHeight()*1.2;
	            }
	    		
	    	}
	    }
	}
	
	/**
	 * Positions views absolutely through left and top margins inside score_view_root_layout, sized
	 * to the given width and height.
	 */
	public void addViewToLocation(View view, int x, int y,int width,int height) {
		RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams(width,height);
		params.leftMargin = x;
		params.topMargin = y;
		RelativeLayout v = (RelativeLayout)findViewById(R.id.score_view_root_layout);
		v.addView(view, params);
	}
	
}
