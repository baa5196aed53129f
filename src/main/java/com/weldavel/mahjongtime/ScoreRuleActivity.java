/*
 * Builds a full-screen list of scoring patterns grouped by point value. Each section is an
 * ArrayAdapter of FanListItem fetched from FanPoints and added to a ScoreListAdapter under its
 * point label. Tapping a row opens a dialog holding a ScoreDetailView for that pattern. A scaled
 * back button sits at the top-left, and the list is pushed down by the button's height so the two
 * do not overlap.
 */
package com.weldavel.mahjongtime;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ScoreRuleActivity extends Activity  {
	private ScoreListAdapter scoreAdapter;
	private ListView mainListView ;
	
	/**
	 * Point values kept as strings: each one serves as the section label and is parsed with
	 * Integer.valueOf to query FanPoints.
	 */
	private static String[] sections = { "1", "2", "4", "6", "8", "12", "16", "24", "32", "48", "64", "88"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Turn off the window's title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.score_rule_list_view);
 
		scoreAdapter = new ScoreListAdapter(this);
		
		// Font size scales with screen width from 16 px at a 480 px basis, e.g. a view scale of
		// 1.5 on 720 px gives 24 px.
		final int fontSize = (int) (16.0 * ScreenConfig.getInstance().getViewScale());
		

	    // Iterate over every point section
	    for (int i = 0; i < sections.length; i++) 
	    { 
	    	FanListItem[] fans = FanPoints.getInstance().getFanListItemByPoints(Integer.valueOf(sections[i])); 
	    	// getView ignores convertView and builds a new black TextView for every row, showing
	    	// only the pattern name.
	    	ArrayAdapter<FanListItem> listadapter = new ArrayAdapter<FanListItem>(this, R.layout.simple_row, fans)
	        { 
	        @Override 
	        public View getView(int position, View convertView, ViewGroup parent) 
	        { 
	        	FanListItem entry = getItem(position);
	            TextView rowView = new TextView(getContext());
	            rowView.setPadding(5, 5, 5, 0);
	            rowView.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
	            rowView.setText(entry.getName());
	            rowView.setTextColor(Color.BLACK);
	            return rowView; 
	        } 
	        }; 
	        
	        // Add the fans adapter with the point value as section name
	        scoreAdapter.addSection(sections[i], listadapter); 
	    }

		mainListView = (ListView) findViewById( R.id.listView1 );

		mainListView.setAdapter( scoreAdapter );
		
		// The one-pixel divider fades from opaque red on the left to transparent.
		mainListView.setDivider(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
			    new int[] {0xFFFF0000,0,0}));
		mainListView.setDividerHeight(1);
		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        @Override
	        public void onItemClick(AdapterView<?> adapter, View v, int pos, long id) {
	            FanListItem fanItem = (FanListItem)adapter.getItemAtPosition(pos);
	            ShowScoreInfo(fanItem);
	        }
	    });
		
        // The button height scales 30 px by view scale. Its width is 1.28 times that, e.g. 45 px
        // tall gives 57 px wide.
        int btnHt = (int)(30.0 * ScreenConfig.getInstance().getViewScale());
        
        // set new position of listView
        RelativeLayout.LayoutParams rl =  (RelativeLayout.LayoutParams) mainListView.getLayoutParams();
        // The list's top margin equals the button height, so the button placed at y 0 sits above
        // the list.
        rl.topMargin = btnHt;
        mainListView.setLayoutParams(rl);
		
        // initialize back button
        Button b = new Button(this);
        
        // set normal image of button
        b.setBackgroundResource(R.drawable.back_icon_128_fw);
        b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
        });
        // add button to main screen
        int bw = (int)(btnHt*1.28);
        	addViewToLocation(b, 5, 0,bw,btnHt);
	}
	
	/**
	 * Places a view at absolute margins inside score_rule_layout.
	 */
	public void addViewToLocation(View view, int x, int y,int width,int height) {
		RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams(width,height);
		params.leftMargin = x;
		params.topMargin = y;
		RelativeLayout ly = (RelativeLayout)findViewById(R.id.score_rule_layout);
		ly.addView(view, params);
	}
	
	private void back() {
		finish();
	}

	/**
	 * The dialog title combines the pattern name and its points, and OK only dismisses it. The
	 * width comes from ScoreDetailView.getViewWidth and is applied to the window after show().
	 */
	protected void ShowScoreInfo(FanListItem fanItem) {
		ScoreDetailView view = new ScoreDetailView(this);
		view.DisplayFan(fanItem.getID());

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle(FanPoints.getInstance().getFanName(fanItem.getID()) + "  (" + String.valueOf(FanPoints.getInstance().getPoint(fanItem.getID())) + " Points)");
		builder.setCancelable(false)
		
	    .setView(view)
	    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	           }
	       });
		AlertDialog alert = builder.create();
		alert.show();
		
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(alert.getWindow().getAttributes());

	    lp.width = view.getViewWidth();
	    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		
		alert.getWindow().setAttributes(lp);		
	}
}
