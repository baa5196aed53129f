/*
 * Computes screen rectangles for a four-seat tile table: each seat's closed-tile row along an
 * edge, opened sets, the middle table tiles, and a dealer icon, score label and call-out box per
 * seat. config derives a base tile TW by TH from the screen size and builds a TableLayoutConfig,
 * so Update or OnChangeOrientation must run before any calc method. A top band of AdMobHeight
 * pixels is kept clear. Returned Rects carry x, y, width and height, with the size swapped for
 * side seats whose tiles lie rotated.
 */
package com.weldavel.mahjongtime;

import android.graphics.Rect;

public class MJLayout{
	/**
	 * Seat codes used as position arguments; any other value leaves x and y at 0 in the calc
	 * methods.
	 */
	private static int SOUTH = 0;
	private static int EAST  = 1;
	private static int NORTH = 2;
	private static int WEST  = 3;
	
	
	private double TW, TH;
	private double NUM_TILES = 15;
	private double MARGIN_EDGE = 4;
	private double SW = 0;
	private double SH = 0;
	/**
	 * Reserved top band in pixels; a change reaches the table layout only after config runs again.
	 */
	public int AdMobHeight = 50;
	private double _tileNormalPosition;
	private LayoutOrientation _layout;
	private double _viewScale;
	
	private TableLayoutConfig _tblCfg;
	
	/**
	 * Does not call config, so TW and TH are 0 and _tblCfg is null until Update or
	 * OnChangeOrientation runs.
	 */
	public MJLayout(LayoutOrientation orient, double w, double h){
		_layout = orient;
		SW = w;
		SH = h;
	}
	
	public void Update(LayoutOrientation orient, double w, double h){
		_layout = orient;
		SW = w;
		SH = h;
		config();
	}	
	
	public int ScreenWidth(){return (int)SW;}
	public int ScreenHeight(){return (int)SH;}	
	
	/**
	 * Reuses the stored SW and SH; when the screen size also changes, Update is the call that
	 * takes the new values.
	 */
	public void OnChangeOrientation(LayoutOrientation newOrient){
		_layout = newOrient;
		config();
	}
	
	public boolean IsLandscape(){
		return (_layout == LayoutOrientation.LANDSCAPE);
	}
	
	/**
	 * TW and TH must be set before calcTableLayoutConfig reads them. Example for portrait 480 by
	 * 800: scale 1.0, multi_x 472/15 = 31.47, multi_h 742/15 = 49.47, so TW 31, TH floor(38.75) =
	 * 38, the south row top is at 762 and the call-out box is 63 by 152.
	 */
	private void config(){
		int BASE_WIDTH = 480;
		if (IsLandscape()) {
			_viewScale = SH / BASE_WIDTH;
		} else {
			_viewScale = SW / BASE_WIDTH;
		}
		
		double multi_x = (SW - MARGIN_EDGE * 2.0) / NUM_TILES;
		double multi_h = (SH - AdMobHeight - MARGIN_EDGE * 2.0) / NUM_TILES;
		TW = Math.floor( Math.min(multi_x, multi_h)	);
		TH = Math.floor( TW * 1.25 );
		_tileNormalPosition = SH - TH;
		
		_tblCfg = calcTableLayoutConfig();
		
		double deltaMargin = TH / 3.0;
		_callOutViewHeight = TH + 2.0*deltaMargin;
		_callOutViewWidth = 4 * TH;
	}
	
	/**
	 * col = idx % cols and row = idx / cols; row 0 sits nearest the centre, and later rows step
	 * toward the seat's own edge. Example for portrait 480 by 800 with 21 by 26 tiles and hOffset
	 * 135: south idx 12 gives col 2, row 1, x 177, y 800 - 114 - 78 + 26 = 634.
	 */
	public Rect calcTableTilePosition(int idx, int position){
		int cols = 0;
		if (position == SOUTH || position == NORTH) {
			cols = _tblCfg.HCols;
		} else {
			cols =_tblCfg.VCols;
		}
		
		int col = idx % cols;
		int row = (int) Math.floor( (idx * 1.0) / (cols * 1.0) );		
		double x = 0;
		double y = 0;
		final double discardArea_TableTile_Gap = 3.0 * TH;
		final double tileHeight = _tblCfg.TableTileHeight;
		final double tileWidth = _tblCfg.TableTileWidth;
		
		if (position == SOUTH) {
			x = _tblCfg.hOffset + col * tileWidth;
			y = SH - discardArea_TableTile_Gap - _tblCfg.HRows * tileHeight + row*tileHeight;
			
		}else if (position == NORTH) {
			x = SW - _tblCfg.hOffset - (col + 1) * tileWidth;
			y = AdMobHeight + discardArea_TableTile_Gap + _tblCfg.HRows * tileHeight - row * tileHeight - tileHeight;
			
		}else if (position == WEST ) {
			x = discardArea_TableTile_Gap + (_tblCfg.VRows - row - 1) * tileHeight;
			y = AdMobHeight + _tblCfg.vOffset  + col * tileWidth;
			
		}else if (position == EAST) {
			x = SW - discardArea_TableTile_Gap - _tblCfg.VRows * tileHeight + row * tileHeight;
			y = SH - _tblCfg.vOffset - (col + 1) * tileWidth;
		}
		if (position == SOUTH || position == NORTH) {
			return new Rect((int)x, (int)y, (int)_tblCfg.TableTileWidth, (int)_tblCfg.TableTileHeight);
		}
		else {
			return new Rect((int)x, (int)y, (int)_tblCfg.TableTileHeight, (int)_tblCfg.TableTileWidth);
		}
	}

	/**
	 * Picks the grid (landscape 15x2 across and 10x3 down, portrait the reverse), then shrinks the
	 * base tile in 5% steps until both spans keep at least minGap spare. Vertical seats lay tiles
	 * along y by width. Example with TW 31 and TH 38 in portrait: the loop stops at about 70%,
	 * giving 21 by 26 tiles.
	 */
	public TableLayoutConfig calcTableLayoutConfig(){
		TableLayoutConfig config = new TableLayoutConfig();
		final double minGap = 10.0;
		
		if (IsLandscape()) {
			config.HCols = 15;
			config.HRows = 2;
			
			config.VCols = 10;
			config.VRows = 3;
		}else {
			config.HCols = 10;
			config.HRows = 3;
			
			config.VCols = 15;
			config.VRows = 2;
		}
		final double deltaMargin = 3.0 * TH;
		double percent = 1.0;
		double _tileHeight;
		double _tileWidth ;
		double hSpaceNeeds, hSpaceHas, vSpaceNeeds, vSpaceHas;
		// shrink the table tiles until both directions leave at least minGap
		while (true) {
			_tileWidth = Math.floor(TW * percent);
			_tileHeight = Math.floor(TH * percent);
			
			if (IsLandscape()) {
				hSpaceHas = SW - 2*(config.VRows * _tileHeight + deltaMargin);
				vSpaceHas = SH - AdMobHeight - 2*deltaMargin;
			}else {
				hSpaceHas = SW - 2*deltaMargin;
				vSpaceHas = SH - AdMobHeight - 2*(config.HRows * _tileHeight + deltaMargin);
			}
			
			hSpaceNeeds = _tileWidth * config.HCols;
			vSpaceNeeds = _tileWidth * config.VCols;
			
			if ((hSpaceHas - hSpaceNeeds < minGap) || (vSpaceHas - vSpaceNeeds < minGap)) {
				percent -= 0.05;
			}
			else {
				break;
			}
		}
		config.TableTileHeight = _tileHeight;
		config.TableTileWidth = _tileWidth;

		// The space values still hold the final loop pass, so the leftover is split evenly. In the
		// example above, hOffset = 114 + (252 - 210)/2 = 135.
		if (IsLandscape()) {
			config.hOffset = config.VRows * config.TableTileHeight + deltaMargin;
			config.hOffset += (hSpaceHas - hSpaceNeeds)/2.0;
			
			config.vOffset = deltaMargin;
			config.vOffset += (vSpaceHas - vSpaceNeeds)/2.0;
		}else {
			config.hOffset = deltaMargin;
			config.hOffset += (hSpaceHas - hSpaceNeeds)/2.0;
			
			config.vOffset = config.HRows * config.TableTileHeight + deltaMargin;
			config.vOffset += (vSpaceHas - vSpaceNeeds)/2.0;
		}
		
		return config;
	}
	
	/**
	 * A scaled 67 by 22 icon placed half a tile height toward the centre from closed tile 12. It
	 * is right-aligned for north and bottom-aligned for east. Example in portrait at scale 1:
	 * south tile 12 at (376, 762) gives (376, 721, 67, 22).
	 */
	public Rect calcDealerIconPosition(int playerPosition){
		double width = 67.0 * _viewScale;
		double height = 22.0 * _viewScale;
		
		double x = 0, y = 0;
		
		// Anchored to the closed tile at index 12 of the seat's row; its right and bottom hold
		// its width and height.
		Rect location = calcCloseTilePosition(14 - 2, playerPosition);
		if (playerPosition == SOUTH) {
			x = location.left;
			y = (int)(location.top - 0.5 * TH - height);
		}else if (playerPosition == NORTH)  {
			x = location.left + location.right - width;
			y = (int)(location.top + location.bottom + 0.5 * TH );
		}else if (playerPosition == EAST) {
			x = location.left - 0.5*TH - height;
			y = (location.top + location.bottom - width);
		}else if (playerPosition == WEST) {
			x = location.left + location.right + 0.5 * TH;
			y = location.top ;
		}
		
		if (playerPosition == SOUTH || playerPosition == NORTH) {
			return new Rect((int)x, (int)y, (int)width, (int)height);
		} else {
			return new Rect((int)x, (int)y, (int)height, (int)width);
		}
	}
	
	/**
	 * Index 0 is at each seat's left when facing the table: south runs left to right, east bottom
	 * to top, north right to left and west top to bottom. Each row is centred for 15 tiles with a
	 * floor on the edge offset. Example: SW 480 and TW 31 give start max(3.5, 4) = 4, so south idx
	 * 12 is at x 376.
	 */
	public Rect calcCloseTilePosition(int idx, int playerPosition){
		double x=0, y=0;
		
		if (playerPosition == SOUTH){
			x = Math.max( (SW - NUM_TILES*TW - 2*MARGIN_EDGE) / 2.0 , 4);
			x = x + idx * TW;
			y = _tileNormalPosition;
		} else if (playerPosition == NORTH) {
			x = (SW - NUM_TILES*TW - 2*MARGIN_EDGE) / 2.0;
			x = SW - Math.max(4, x) - (idx+1)*TW;
			y = AdMobHeight + 1;
		} else if (playerPosition == WEST) {
			x = 0;
			y = (SH-AdMobHeight-2*MARGIN_EDGE-NUM_TILES*TW)/2.0 + AdMobHeight;
			y = Math.max(y, AdMobHeight) + idx * TW - TW;
		} else if (playerPosition == EAST) {
			x = SW - TH;
			y = (SH-AdMobHeight-2*MARGIN_EDGE-NUM_TILES*TW)/2.0;
			y = SH - Math.max(y, MARGIN_EDGE) - idx * TW - TW;
		}
		
		if (playerPosition == NORTH || playerPosition == SOUTH){
			return new Rect((int)x, (int)y, (int)TW, (int)TH);
		} else {
			return new Rect((int)x, (int)y, (int)TH, (int)TW);
		}
	}
	
	
	/**
	 * The three tiles count in from the row's far end, skipping shadowLength slots; with 0 they
	 * are 14, 13 and 12. For the three kong types, a fourth rect starts at the third tile and
	 * shifts half a tile toward the second and half a height toward the centre. Example for south
	 * with TW 31 and TH 38: (376, 762) becomes (392, 743).
	 */
	public Rect[] calcOpendedTileLocation(int shadowLength, OpenTileTypes openType, int position){
		boolean useAddKong	= 	((openType == OpenTileTypes.ADD_KONG) 		|| 
								 (openType == OpenTileTypes.CHI_KONG) 		|| 
								 (openType == OpenTileTypes.CLOSED_KONG));
		int totalOpenedTiles = (useAddKong ? 4 : 3);
		
		Rect[] ret = new Rect[totalOpenedTiles];
		for (int i=0; i<3; ++i) {
			Rect rect = calcCloseTilePosition((int)NUM_TILES - shadowLength - i - 1, position);
			ret[i] = rect;
		}
		
		if (useAddKong) {
			int idx = (int)NUM_TILES - shadowLength - 2 - 1;
			// A new Rect, so shifting it leaves ret[2] unchanged.
			Rect rect = calcCloseTilePosition(idx, position);
			
			double deltaWidth = (int)Math.round(0.5 * TW);
			double deltaHeight = (int)Math.floor(TH/2.0);
			
			if (position == SOUTH) {
				rect.left = (int)(rect.left + deltaWidth);
				rect.top = (int)(rect.top - deltaHeight);
			}else if (position == NORTH)  {
				rect.left = (int)(rect.left - deltaWidth);
				rect.top = (int)(rect.top + deltaHeight);
			}else if (position == WEST) {
				rect.left = (int)(rect.left + deltaHeight);
				rect.top = (int)(rect.top + Math.round(0.5 * TW));
			}else if (position == EAST) {
				rect.left = (int)(rect.left - deltaHeight);
				rect.top = (int)(rect.top - Math.round(0.5 * TW));
			}
			
			ret[3] = rect;
		}
		return ret;
	}
	
	/**
	 * Same placement as calcDealerIconPosition, but anchored to closed tile 10; at scale 1.0 the
	 * label is 50 by 19 after truncation.
	 */
	public Rect calcScoreLabelPosition(int position){
		double width = 50 * _viewScale;
		double height = width * 0.382;
		double x = 0, y = 0;
		// The tile's right and bottom hold its width and height.
		Rect location = calcCloseTilePosition(8 + 2, position);
		if (position == SOUTH) {
			x = location.left;
			y = (int)(location.top - 0.5 * TH - height);
		}else if (position == NORTH)  {
			x = location.left + location.right - width;
			y = (int)(location.top + location.bottom + 0.5 * TH );
		}else if (position == EAST) {
			x = location.left - 0.5*TH - height;
			y = (location.top + location.bottom - width);
		}else if (position == WEST) {
			x = location.left + location.right + 0.5 * TH;
			y = location.top ;
		}

		if (position == SOUTH || position == NORTH) {
			return new Rect((int)x, (int)y, (int)width, (int)height);
		} else {
			return new Rect((int)x, (int)y, (int)height, (int)width);
		}
		
	}


	/**
	 * Set by config from TH, and zero until config has run.
	 */
	private double _callOutViewHeight;
	private double _callOutViewWidth;
	
	/**
	 * Only west, east and north are placed; south and any other value get (0, 0). East is offset
	 * so its right edge sits TH + 2 from the screen edge.
	 */
	public Rect calcCallOutViewLocation(int position){
		double left = 0, top = 0;
		
		if (position == WEST) {

			left = TH + 2;
			top = (SH-AdMobHeight) * 0.6;
			

		} else if (position == EAST) {
			
			left = SW - TH - 2 - _callOutViewHeight;
			top = (SH-AdMobHeight) * 0.3;
			

		} else if (position == NORTH) {
			
			left = SW * 0.3 ;
			top = AdMobHeight + TH + 2;
		}
		
		if (position == NORTH) {
			return new Rect((int)left, (int)top, (int)_callOutViewWidth, (int)_callOutViewHeight);
		} else {
			return new Rect((int)left, (int)top, (int)_callOutViewHeight, (int)_callOutViewWidth);
		}
	}
	
}
