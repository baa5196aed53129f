/*
 * Holds screen-derived sizes shared by the game's views. The constructor stores itself in a static
 * field, so getInstance returns null until one is built and the latest instance afterwards. init
 * reads DisplayMetrics once and derives the ad banner size, width and dpi scales, tile sizes and
 * the vertical positions of the tile rows. OnOrientationChanged recomputes everything from a new
 * width and height except density, xdpi and ad sizes, which keep their init values.
 */
package com.weldavel.mahjongtime;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.ads.AdSize;

public class ScreenConfig {
	
	private float _scaleFactor = 0F;
	private int _screenWidth;
	private int _screenHeight;	
	private int _tileWidth;
	private int _tileHeight;
	private int _tileSelectorHeight;
	private int _tileSelectorWidth;
	private int _kindleMenuBarHeight;
	
	/**
	 * These are defaults only; init always overwrites both.
	 */
	private int _adMobHeight = 60;
	private int _adMobWidth = 468;
	
	private int _tileNormalPosition;
	private int _tileSelectedPostion;
	private int _selectTileViewPosition;
	
	private static ScreenConfig _inst;
	private boolean _isLandscape;
	private AdSize _adSize;
	private double _dpiScale;
	private double _viewScale;
	
	/*
	 * Layout uses dpi=163 and a width of 480 as basis
	 */
	private float _xdpi = 0f;
	/**
	 * Layout is scaled against these basis values: _viewScale is width/480 and _dpiScale is
	 * xdpi/163.
	 */
	private double BASE_DPI = 163;
	private int BASE_WIDTH = 480;

	public Typeface _gameFont;

	
	public ScreenConfig(Display display, Resources res) {
		// The instance is published before init runs.
		_inst = this;
		_gameFont = Typeface.SERIF; 
		
		init(res);
	}
	
	public static ScreenConfig getInstance() {
		return _inst;
	}

	private void init(Resources res)
	{
	    DisplayMetrics displaymetrics = res.getDisplayMetrics();

	    _scaleFactor = displaymetrics.density;
	    _screenWidth = displaymetrics.widthPixels;
	    _screenHeight = displaymetrics.heightPixels;
	    _isLandscape = _screenWidth > _screenHeight;
	    
	    // With density 2.0 the large banner needs 936 px. A 1080 px wide screen fits it, so it
	    // gets a 936x120 size, while narrower screens fall back to a 320x50 banner scaled by
	    // density.
	    int adWidNeeded = (int) ((468 * _scaleFactor) + 0.5);
	    if (adWidNeeded < _screenWidth) {
	    	_adMobHeight = (int) ((60 * _scaleFactor) + 0.5);
	    	_adMobWidth = (int) ((468 * _scaleFactor) + 0.5);
	    	_adSize = AdSize.IAB_BANNER;
	    }
	    else {
	    	_adMobHeight = (int) ((50 * _scaleFactor) + 0.5);
	    	_adMobWidth = (int) ((320 * _scaleFactor) + 0.5);
	    	_adSize = AdSize.BANNER;
	    }
	    
	    _xdpi = displaymetrics.xdpi;

	    _viewScale = _screenWidth*1.0/BASE_WIDTH;
	    _dpiScale = getXdpi()/BASE_DPI; 	
	    
	    /* calculation of mahjong tile size:
	     * the tile's width:height ratio is 44:55, and 16 tiles fit
	     * across the shorter screen side
	     */
	    double r = 0.0;   // a ratio tile/screen
	    
	    // In portrait at 480 px wide, r = 480/16/44 ≈ 0.68, giving 30x37 px tiles. In landscape at
	    // 480 px high, r = 480/16/55 ≈ 0.55, giving 24x30 px tiles.
	    if (_isLandscape) {
	    	r = _screenHeight/16.0/55.0;
	    }
	    else {
	    	r = _screenWidth/16.0/44.0;
	    }
	    
	    _tileWidth = (int) (r*44);
	    _tileHeight = (int) (r*55);
	    // The selector is 2.7 tiles wide with a 2.3:1 aspect, e.g. 30 px tiles give 81x35.
	    _tileSelectorWidth = (int) (_tileWidth*2.7);
	    _tileSelectorHeight = (int) (_tileSelectorWidth / 2.3);

	    //on kindle fire, the screen area is blocked by menu bar on the top of screen, we need to default it
	    boolean isKindleFire = Build.MANUFACTURER.equals("Amazon") && Build.MODEL.startsWith("KF");  
	    // The bottom margin scales by dpi, e.g. xdpi 326 gives _dpiScale 2, so 40 px on a Kindle
	    // Fire model and 10 px elsewhere.
	    if (isKindleFire)
	    	_kindleMenuBarHeight = (int)(20 * _dpiScale);
	    else
	    	_kindleMenuBarHeight = (int)(5 * _dpiScale);
	    
	    // Rows stack upward from the bottom edge. With height 800, selector height 35 and margin
	    // 10, the selector sits at 750, resting tiles at 750-37-2 = 711, and a selected tile is
	    // raised half a tile to 693.
	    _selectTileViewPosition = _screenHeight-5-_tileSelectorHeight-_kindleMenuBarHeight;
	    _tileNormalPosition = _selectTileViewPosition-getTileHeight()-2; // margin is 2
	    _tileSelectedPostion = _tileNormalPosition - getTileHeight()/2;
	}
		
	/**
	 * Repeats init's derivation for new dimensions but does not refresh _scaleFactor, _xdpi or the
	 * ad banner values.
	 */
	public void OnOrientationChanged(int width, int height) {
		_screenWidth = width;
		_screenHeight = height;
	    _isLandscape = _screenWidth > _screenHeight;
	    _viewScale = _screenWidth*1.0/BASE_WIDTH;
	    _dpiScale = getXdpi()/BASE_DPI;
	    /* calculation of mahjong tile size:
	     * the tile's width:height ratio is 44:55, and 16 tiles fit
	     * across the shorter screen side
	     */
	    double r = 0.0;   // a ratio tile/screen
	    
	    if (_isLandscape) {
	    	r = _screenHeight/16.0/55.0;
	    }
	    else {
	    	r = _screenWidth/16.0/44.0;
	    }
	    
	    _tileWidth = (int) (r*44);
	    _tileHeight = (int) (r*55);
	    _tileSelectorWidth = (int) (_tileWidth*2.7);
	    _tileSelectorHeight = (int) (_tileSelectorWidth / 2.3); //  width:height 2.3:1
	    
	    //on kindle fire, the screen area is blocked by menu bar on the top of screen, we need to default it
	    boolean isKindleFire = Build.MANUFACTURER.equals("Amazon") && Build.MODEL.startsWith("KF");  
	    if (isKindleFire)
	    	_kindleMenuBarHeight = (int)(20 * _dpiScale);
	    else
	    	_kindleMenuBarHeight = (int)(5 * _dpiScale);
	    
	    _selectTileViewPosition = _screenHeight-5-_tileSelectorHeight-_kindleMenuBarHeight;
	    _tileNormalPosition = _selectTileViewPosition-getTileHeight()-2; // margin is 2
	    _tileSelectedPostion = _tileNormalPosition - getTileHeight()/2;
	}
	
	public Typeface getFont() {
		return _gameFont;
	}
		

	public double getDpiScale() {
		return _dpiScale;
	}

	public double getViewScale() {
		return _viewScale;
	}

	public float getScaleFactor() {
		return _scaleFactor;
	}
	public int getWidth() {
		return _screenWidth;
	}
	public int getHeight() {
		return _screenHeight;
	}
	
	public int getTileWidth() {
		return _tileWidth;
	}
	public int getTileHeight() {
		return _tileHeight;
	}
	
	/**
	 * Table tiles are drawn at 80% of hand tile size, truncated to int.
	 */
	public int getTableTileWidth() {
		return (int)(getTileWidth()*0.8);
	}
	public int getTableTileHeight() {
		return (int)(getTileHeight()*0.8);
	}
	
	public int getTileNormalPosition() {
		return _tileNormalPosition;
	}
	public int getTileSelectedPosition() {
		return _tileSelectedPostion;
	}
	
	public int getSelectTileViewPosition() {
		return _selectTileViewPosition;
	}
	public float getXdpi() {
		return _xdpi;
	}
	public int getAdMobHeight() {
		return _adMobHeight;
	}
	public int getAdMobWidth() {
		return _adMobWidth;
	}
	
	public AdSize getAdSize() {
		return _adSize;
	}
	
	public int getTileSelectorHeight() {
		return _tileSelectorHeight;
	}
	/**
	 * This equals the selector height plus the bottom margin, the space below the selector's top
	 * edge minus the 5 px gap.
	 */
	public int getDiscardButtonHeight() {
		return _tileSelectorHeight + this._kindleMenuBarHeight;
	}
	public int getTileSelectorWidth() {
		return _tileSelectorWidth;
	}

}
