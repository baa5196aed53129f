/*
 * Shows the result of a won hand on a table-green view. displayInfo drives everything: it labels
 * how the win came (self-drawn or from which player), places the winning tile, and feeds the
 * winner's hand and end-of-game flags into a new Fan. It records each best fan in _fanList while
 * summing _totalPoints, lays out the scored sets and flowers with _viewPos as a moving cursor,
 * charges the players, and adds a list of fan rows ending in a total row. Tapping a fan row opens
 * a detail dialog. _fanPoints, _tileViewList and _viewPos are set in displayInfo, so addFan and
 * addTileView depend on it.
 */
package com.weldavel.mahjongtime;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

public class HuInfoController extends baseViewController implements IConst{
	private TextView infoLabel;
	private TextView huTypeLabel;
	private ArrayList<ImageView> _tileViewList;
	private int _totalPoints;
	private FanPoints _fanPoints;
	private GameEndStatus _gs;

	private ArrayList<Integer> _fanList;
	private Point _viewPos;
	private mahjongViewController mjViewCtrlr;
	private int _viewWidth;
	private int _viewHeight;
	private int _tileWidth;
	private int _tileHeight;
	private int _topGap = 0;
	private int _sideGap= 0;
	
	public HuInfoController(Context context, mahjongViewController mjViewController, int width, int height) {
		super(context);
		mjViewCtrlr = mjViewController;
		this.setBackgroundResource(R.drawable.table_green_1024);
		_viewWidth = width;
		_viewHeight = height;
		
		ScreenConfig scconfig = mjViewController.getScreenConfig(); 
		// Tiles are drawn at 80% of the screen tile size and the gaps are half a tile, so a 50 x
		// 70 tile becomes 40 x 56, with _sideGap 20 and _topGap 28.
		_tileWidth = (int)(scconfig.getTileWidth() * 0.8);
		_tileHeight = (int)(scconfig.getTileHeight() * 0.8);
		_topGap = _tileHeight / 2;
		_sideGap = _tileWidth / 2;
		
		// These static sizes are shared by every FanRowView. The width leaves out the list's
		// _sideGap + 5 margin on each side plus one more _sideGap, so a width of 800 gives 800 -
		// 50 - 20 = 730.
		FanRowView.ViewHeight = (int)(30.0 * scconfig.getViewScale());
		FanRowView.ViewWidth = _viewWidth - (_sideGap + 5) * 2 - _sideGap;
		
		int fontSize = (int)(_tileHeight/2.0);
		infoLabel = new TextView(context);
		infoLabel.setTextColor(Color.BLACK);
		infoLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize); 
		infoLabel.setText("Winning Tile: ");
		infoLabel.setTypeface(scconfig.getFont());
		infoLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		// The winning tile sits at 40% of the width. The right-aligned label ends where the tile
		// starts, and huTypeLabel starts where the tile ends. For width 800 and tile width 40, the
		// label spans 20 to 320, the tile 320 to 360 and huTypeLabel 360 to 760.
		int mid_x = (int)(_viewWidth*0.4);
		addViewToLocation(infoLabel, _sideGap, _topGap, mid_x - _tileWidth/2, _tileHeight);

		huTypeLabel = new TextView(context);
		huTypeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize-1);		
		huTypeLabel.setTextColor(Color.BLACK);
		huTypeLabel.setTypeface(scconfig.getFont());
		huTypeLabel.setGravity(Gravity.CENTER_VERTICAL);
		addViewToLocation(huTypeLabel, (mid_x -_tileWidth/2 + _sideGap) + _tileWidth, _topGap, _viewWidth - (_tileWidth + mid_x + _sideGap*2), _tileHeight);
		
		_fanList = new ArrayList<Integer>();
	}
	
	/**
	 * Any language other than Chinese or EnglishChinese gets the English string.
	 */
	private String getSelfDrawnText() {
		LanguageType lt = GameOption.getInstance().getLanguage();
		Resources res = this.getResources();
		String txt;
		if (lt == LanguageType.Chinese) {
			txt = res.getString(R.string.ch_selfDrawn);
		} else if (lt == LanguageType.EnglishChinese) {
			txt = res.getString(R.string.ench_selfDrawn);
		} else {
			txt = res.getString(R.string.en_selfDrawn);
		}
		
		return txt;
	}
	
	
	public void displayInfo(GameEndStatus gs, Player player) {
		_gs = gs;
		
		if (_gs.isSelfDrew()) {
			huTypeLabel.setText(" " + getSelfDrawnText());
		} else {
			// The discarder is found by ID; ID 0 is shown as "You", and any other player is shown
			// by name.
			Player loser = mjViewCtrlr.getPlayer(gs.getWinningTileFromPlayerID());
			String msg = " from - ";
			msg += (loser.getID() == 0) ? "You" : loser.getName();
			huTypeLabel.setText(msg);
		}
		
		if(_fanPoints == null) {
			_fanPoints = FanPoints.getInstance();
		}		
		
		Tile t = _gs.getWinningTile();
		Bitmap bitmap = ImagesController.getInstance().getTileImage(t);
		ImageView winningTileView = new ImageView(mjViewCtrlr.getContext());
		winningTileView.setImageBitmap(bitmap);
		
		int mid_x = (int)(_viewWidth*0.4);
		addViewToLocation(winningTileView, (mid_x -_tileWidth/2 + _sideGap), _topGap, _tileWidth, _tileHeight);
		// The list is created on the first call, holding the winning tile view. addTileView and
		// the flower loop append later views, and reset() removes every listed view from the
		// layout.
		if (_tileViewList == null) {
			_tileViewList = new ArrayList<ImageView>();
			_tileViewList.add(winningTileView);
		}
		
		_totalPoints = 0;
		// Sorts the player's own closed-hand list in place before the Fan receives it.
		Collections.sort(player.getCloseHands());
		Fan fan = CreateFan();
		fan.setTableWind(_gs.getGameWind());
		fan.setPlayerSeatWind(_gs.getWinnerSeatWind());
		fan.setWinningTile(t);
		fan.setSelfDrew(_gs.isSelfDrew());
		fan.setLastTileDraw(_gs.isLastTileDraw());
		fan.setLastTileClaim(_gs.isLastTileClaim());
		fan.setLastTile(_gs.isLastTile());
		
		fan.setCloseTiles(player.getCloseHands());
		fan.setOpenTileSet(player.getOpenTileSet());
		fan.setFlowerTiles(player.getFlowerTiles());
		
		fan.calc(false);
		int[] bestFans = fan.getBestFanNames();
		int fanID;
		// the fan list is terminated by -1
		for (int i=0; i<100; i++) {
			fanID = bestFans[i];
			if (fanID == -1)
				break;
			addFan(bestFans[i]);
		}
		
		// Flowers add a single FlowerTiles entry however many there are, but one point per flower
		// to the total, so three flowers add 3.
		int flowerTileCount = player.getFlowerTiles().size();
		if (flowerTileCount > 0) {
			_fanList.add(FlowerTiles);
			_totalPoints += flowerTileCount;
		}		
		
		_viewPos = new Point(_sideGap, _topGap + _tileHeight + 15);		
		
		ArrayList<TileSet> sit = fan.getBestSit();
		for (TileSet tileSet: sit) {
			addTileView(tileSet.getTiles());
		}
		// Runs only once _totalPoints holds every fan and flower point, so the score change uses
		// the full total.
		updateScores();
		
		// Flowers get their own row, 1.2 tile heights below the last set row, and this row does
		// not wrap.
		_viewPos.x =  _sideGap + 5;
		_viewPos.y = (int) (_viewPos.y +  _tileHeight*1.2);
		for (Tile t2: player.getFlowerTiles()) {
			ImageView tv = new ImageView(mjViewCtrlr.getContext());
			Bitmap bmp = ImagesController.getInstance().getTileImage(t2);
			tv.setImageBitmap(bmp);
			addViewToLocation(tv, _viewPos.x, _viewPos.y, _tileWidth, _tileHeight);
			_tileViewList.add(tv);
			_viewPos.x += _tileWidth;
		}
				
		addListView(flowerTileCount);
	}
	
	private Fan CreateFan() {
		return new Fan();
	}

	/**
	 * Uses the same language choice as getSelfDrawnText; this string labels the list's total row.
	 */
	private String getTotalPointLabel() {
		LanguageType lt = GameOption.getInstance().getLanguage();
		Resources res = this.getResources();
		String txt;
		if (lt == LanguageType.Chinese) {
			txt = res.getString(R.string.ch_total);
		} else if (lt == LanguageType.EnglishChinese) {
			txt = res.getString(R.string.ench_total);
		} else {
			txt = res.getString(R.string.en_total);
		}
		
		return txt;
	}	
	
	private String getTotalFanLabel() {
		LanguageType lt = GameOption.getInstance().getLanguage();
		Resources res = this.getResources();
		String txt;
		if (lt == LanguageType.Chinese) {
			txt = res.getString(R.string.ch_total_fan);
		} else if (lt == LanguageType.EnglishChinese) {
			txt = res.getString(R.string.ench_total_fan);
		} else {
			txt = res.getString(R.string.en_total_fan);
		}
		
		return txt;
	}	
	
	private void addListView(int flowerTileCount) {
		ListView listView = new ListView(getContext());
		listView.setBackgroundColor(Color.WHITE);
		listView.setBackgroundResource(R.drawable.round_list);
		// The array has one slot more than _fanList for the total row, whose fan ID -1 marks it as
		// having no details.
		FanEntry[] items = new FanEntry[_fanList.size()+1];
		int i = 0;
		
		int fan;
		int total = 0;
		
		for (int iFan : _fanList) {
			// flower points scale with the number of flower tiles
			if (iFan == FlowerTiles) {
				fan = _fanPoints.getPoint(iFan) * flowerTileCount;
			} else {
				fan = _fanPoints.getPoint(iFan);
			}		
			// total sums the amounts shown on the rows, so a FlowerTiles row counts its point
			// value times the number of flowers.
			total += fan;
			items[i++] =  new FanEntry( _fanPoints.getFanName(iFan), fan, iFan) ; 
		}
		items[i] = new FanEntry(getTotalPointLabel(), total, -1);
		
		
		ArrayAdapter<FanEntry> adapter = new ArrayAdapter<FanEntry>(getContext(), R.layout.simple_row, items) {
			
			// Every row is built as a new FanRowView from the entry's name and points; the view
			// passed in is not reused.
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				FanEntry item = getItem(position);
				return new FanRowView(getContext(), item.getName(), item.getPoints());
			}
		};
		
		
		listView.setAdapter(adapter);		
		
        GradientDrawable divider = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[] {Color.BLACK, Color.DKGRAY, 0x00000000});
        listView.setDivider(divider);
        listView.setDividerHeight(1);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				FanEntry fanItem = (FanEntry) adapter.getItemAtPosition(position);
				int fanID = fanItem.getFanID();
				// the total row has no fan details
				if (fanID != -1) {
					ShowScoreInfo(fanItem);
				}
			}
        });		
		
		// The list is sized for ten rows and starts one tile height plus 30 px below the flower
		// row.
		int ht = FanRowView.ViewHeight * 10;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ht);
		params.setMargins((_sideGap + 5), _viewPos.y + _tileHeight + 30, (_sideGap + 5), 10);
		addView(listView, params);		
	}
    /**
     * Maps a fan count to points by doubling up to 3 fans, then in steps: 4 to 6 give 16, 7 to 9
     * give 32, and 10 or more, or any negative count, give 64. For example, 2 fans give 4.
     */
    public static int LookupPoints(int numFans) {
    	int pts=0;
 		switch (numFans) {
			case 0: pts = 1; break;
			case 1: pts = 2; break;
			case 2: pts = 4; break;
			case 3: pts = 8; break;
			case 4: pts = 16; break;
			case 5: pts = 16; break;
			case 6: pts = 16; break;
			case 7: pts = 32; break;
			case 8: pts = 32; break;
			case 9: pts = 32; break;
 			default: pts = 64; 
 		}
 		
 		return pts;
     }
	
	/**
	 * Opens a non-cancelable dialog showing the fan's detail view, titled with the fan name and
	 * its base point value. The OK handler does nothing beyond closing the dialog.
	 */
	protected void ShowScoreInfo(FanEntry fanItem) {
		
		ScoreDetailView scoreDetailView = new ScoreDetailView(getContext());
		scoreDetailView.DisplayFan(fanItem.getFanID());
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(FanPoints.getInstance().getFanName(fanItem.getFanID()) + "  (" + String.valueOf(FanPoints.getInstance().getPoint(fanItem.getFanID())) + " Points)");
		builder.setCancelable(false).setView(scoreDetailView).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		}); 
	
		scoreDetailView.setMinimumWidth(scoreDetailView.getViewWidth()); 
		AlertDialog alert = builder.create();
		alert.show();		
		// The window attributes are changed after show(): the current ones are copied and only
		// width and height are set to wrap-content.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(alert.getWindow().getAttributes());
		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		alert.getWindow().setAttributes(lp);
	}	
		
	/**
	 * Places one tile set at the cursor and moves it one tile width per tile. With width 800,
	 * _sideGap 20 and tile width 40, a three-tile set at x 700 needs 25 + 120 = 145. Since 845 >
	 * 800, it wraps to x 25 one tile height + 5 lower; a set that fits starts 5 px right of the
	 * cursor.
	 */
	public void addTileView(ArrayList<Tile> tileList) {
		
		int wid = _sideGap + 5 + tileList.size() * _tileWidth;	
		// wrap to the next row when the set does not fit
		if ((_viewPos.x + wid) > _viewWidth) {
			_viewPos.x = _sideGap + 5;
			_viewPos.y = _viewPos.y + _tileHeight + 5;
		} else {
			_viewPos.x += 5;
		}		
		
	
		for (Tile t : tileList) {
			ImageView tv = new ImageView(mjViewCtrlr.getContext());
			Bitmap bmp = ImagesController.getInstance().getTileImage(t);
			tv.setImageBitmap(bmp);
			addViewToLocation(tv, _viewPos.x, _viewPos.y, _tileWidth, _tileHeight);
			_tileViewList.add(tv);
			_viewPos.x += _tileWidth;
		}
	}
	
	
	/**
	 * Records the fan ID and adds its point value to the total; _fanPoints must already be set.
	 */
	public void addFan(int fanName) {
		_fanList.add(fanName);
		_totalPoints += _fanPoints.getPoint(fanName);
	}
	
	/**
	 * Score changes are indexed by player ID 0 to 3. On a self-draw, the winner gains three times
	 * the total and each other player loses the total; otherwise only the discarder pays. With a
	 * total of 8, a self-draw gives +24 and -8 to each other player, and a discard win gives +8
	 * and -8. The game state is then saved.
	 */
	private void updateScores() {
		int[] pts = new int[]{0, 0, 0, 0};
		int pid = _gs.getWinnerID();
		if (_gs.isSelfDrew()) {
			pts[pid] = _totalPoints * 3;
			for (int i=0; i<4; i++) {
				if (i != _gs.getWinnerID()) { 
					pts[i] = -_totalPoints;
				}
			}
		} else {
			pts[pid] = _totalPoints;
			pts[_gs.getWinningTileFromPlayerID()] = - _totalPoints;
		}
		mjViewCtrlr.updatePlayerScore(pts);
		mjViewCtrlr.saveGameState();
	}
	
	/**
	 * Removes the listed tile views from the layout and empties both lists; the labels and the
	 * list view stay.
	 */
	private void reset() {
		_fanList.clear();
		for (ImageView tv: _tileViewList) {
			this.removeView(tv);
		}
		_tileViewList.clear();
	}
}
