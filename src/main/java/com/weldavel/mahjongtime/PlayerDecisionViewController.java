/*
 * Builds a semi-transparent panel with Chow, Pung, Kong, Hu and Pass buttons and reports the
 * player's choice to the mahjongViewController through handlePlayerDecision. The constructor
 * derives every size from the ScreenConfig, and createView then places buttons and placeholder
 * views at absolute positions through addViewToLocation. Callers prepare the panel with setTile,
 * askHu, askPongKong or askKong, which store the tile, enable buttons and position the "from" row.
 * A click handler then calls hideMe, which removes the tile previews and moves the panel
 * off-screen, before it reports. Button tags carry the chow sequence and the kong kind from the
 * prepare step to the click step.
 */
package com.weldavel.mahjongtime;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class PlayerDecisionViewController extends baseViewController
{   
    private mahjongViewController mjViewCtrlr;
	ScreenConfig sc;
	/**
	 * Base text size in pixels: 12 scaled by the view scale. Both button heights are derived from
	 * it.
	 */
	int _chiFontSize; 
	int _buttonFontSize = 0;
    private Paint circlePaint;
    private Paint fillPaint;
    /**
     * Left x of the middle, left and right chow buttons. initButtonChi sets them, and
     * setChiSection reuses them to line up tile previews above each button.
     */
    int xmid = 0;
    int xleft = 0;
    int xright = 0;
    int EDGE = 15;
    int chiBtnGap = 25;
    int pungBtnGap = 10;
    int viewWidth = 0;
    int viewHeight = 0;
    int pungBtnWd = 0;
    int pungBtnHt = 0;
    int chiBtnWid = 0;
    int chiBtnHt = 0;
    /**
     * Width and height of one tile preview. The width is a third of a chow button, so three tiles
     * sit exactly over one button.
     */
    int tw = 0;
    int th = 0;
    int headerHeight = 0;
    
    private View viewLine;
	private ImageView pickTileView;
	private TextView fromPlayerInfo;
    /**
     * Tile preview images added by setChiSection. hideMe removes and clears them. The list stays
     * null until the first setTile call.
     */
    private ArrayList<ImageView> _viewList;
	private Button pongButton;
	private Button kongButton;
	private Button huButton;
	private Button passButton;
	private Button chiBtnLeft;
	private Button chiBtnMid;
	private Button chiBtnRight;
	
	/**
	 * The tile under decision. The pung and kong handlers send clones of it.
	 */
	private Tile _tile;
	private ArrayList<Tile> _hands;
	private GameModeType _nextGameMode;
	
    public PlayerDecisionViewController(Context c, mahjongViewController mjc) {
        super(c);
        // On Honeycomb and later, setLayerType is called through reflection to force software
        // rendering for this view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	try {
        	Method disableLayer = this.getClass().getMethod("setLayerType", new Class[] {
        	      Integer.TYPE, Paint.class });
        	if (disableLayer != null) {
        	  disableLayer.invoke(this, new Object[] {
        	    View.LAYER_TYPE_SOFTWARE,
        	    null
        	  });
        	}
        	} catch (NoSuchMethodException e) {
        	 // Any reflection failure is only printed, and the view keeps its default layer type.
        	 e.printStackTrace();
        	} catch (IllegalArgumentException e) {
        	 e.printStackTrace();
        	} catch (IllegalAccessException e) {
        	 e.printStackTrace();
        	} catch (InvocationTargetException e) {
        	 e.printStackTrace();
        	}
        }
        mjViewCtrlr = mjc;
        sc = mjViewCtrlr.getScreenConfig();
        
    	// Worked example: screen 1280 wide, tile height 60, scale 2. Font = 24, viewWidth =
    	// 1280-240-30 = 1010, pung button width = (1010-30-30)/4 = 237, chow button width =
    	// (1010-30-50)/3 = 310, both heights = 76.
    	_chiFontSize = (int)(12.0 * sc.getViewScale());
    	viewWidth = sc.getWidth() - sc.getTileHeight() * 4 - EDGE * 2;
    	pungBtnWd = (viewWidth - EDGE * 2 - pungBtnGap * 3) / 4;
    	pungBtnHt = (int)(_chiFontSize * 3.2); 
    	chiBtnWid = (viewWidth - EDGE * 2 - chiBtnGap * 2) / 3 ;
    	chiBtnHt = (int)(_chiFontSize * 3.2);
    	
    	// Continuing the example: tw = 308/3 = 102, th = 127, headerHeight = 157.
    	tw = (int)((chiBtnWid-2) / 3.0);
    	th = (int)(tw * 1.25);
    	headerHeight = th + EDGE * 2;
    	
    	// Rows stacked from top to bottom: header, tile previews, chow buttons, a 20px gap, then
    	// the pung row. In the example this sums to 491.
    	viewHeight = EDGE + th + 5 + chiBtnHt + 20 + pungBtnHt + EDGE + headerHeight;
    	
    	circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.DKGRAY);
        circlePaint.setStrokeWidth(6.0f);
        circlePaint.setStyle(Style.STROKE);
        
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.WHITE);

        // createView must run after the sizes above are computed. updateUILanguage must run after
        // createView, because it sets text on buttons that createView creates.
        createView();
        updateUILanguage(GameOption.getInstance().getLanguage());
        setBackgroundColor(Color.TRANSPARENT);
        getBackground().setAlpha(150);
    }
    
    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
    	// When any chow button shows, the white rounded card covers the whole panel. Otherwise it
    	// covers only the "from" row and the pung row.
    	boolean chiVisible = (chiBtnLeft.getVisibility() == View.VISIBLE || chiBtnMid.getVisibility() == View.VISIBLE || chiBtnRight.getVisibility() == View.VISIBLE);
    	int padding = 10;
    	int radius = 10;
    	
    	if (chiVisible) {
	    	RectF drawRect = new RectF(5, 5, passBtnRight + padding, passBtnBottom + padding);
	        canvas.drawRoundRect(drawRect, radius, radius, fillPaint);
	        canvas.drawRoundRect(drawRect, radius, radius, circlePaint);
    	} else {
    		// Example top edge: 491-15-76-20-157-10 = 213, which is 20px above the non-chow "from"
    		// row at 233.
    		RectF drawRect = new RectF(5, viewHeight - EDGE - pungBtnHt - 20 - headerHeight - padding, passBtnRight + padding, passBtnBottom + padding);
	        canvas.drawRoundRect(drawRect, radius, radius, fillPaint);
	        canvas.drawRoundRect(drawRect, radius, radius, circlePaint);
    	}
    }
    
    private void createView() {
    	initButtonPKHP();
    	initButtonChi();
    	initTileFromSection();
    }
    
    private void initButtonChi() {
        int cx = EDGE;
        // Chow buttons sit below the header and the preview row. In the example cy = 15+127+5+157
        // = 304, and the left, middle and right buttons start at x = 15, 350 and 685.
        int cy = EDGE + th + 5 + headerHeight;
        
    	xleft = cx;
    	chiBtnLeft = new Button(getContext());
    	chiBtnLeft.setText("Chow");
		setButtonStyle(chiBtnLeft);
		chiBtnLeft.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				chiClicked(chiBtnLeft);
			}
		});
		addViewToLocation(chiBtnLeft, cx, cy, chiBtnWid, chiBtnHt);
		
		cx = cx + chiBtnGap + chiBtnWid;
		
		xmid = cx;
    	chiBtnMid = new Button(getContext());
    	chiBtnMid.setText("Chow");
		setButtonStyle(chiBtnMid);
		chiBtnMid.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				chiClicked(chiBtnMid);
			}
		});
		addViewToLocation(chiBtnMid, cx, cy, chiBtnWid, chiBtnHt);
		
		cx = cx + chiBtnGap + chiBtnWid;
		
		xright = cx;
    	chiBtnRight = new Button(getContext());
    	chiBtnRight.setText("Chow");
		setButtonStyle(chiBtnRight);
		chiBtnRight.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				chiClicked(chiBtnRight);
			}
		});
		addViewToLocation(chiBtnRight, cx, cy, chiBtnWid, chiBtnHt);
		
		
    }
    
    private void setButtonStyle(Button btn) {
    	btn.setBackgroundResource(R.drawable.chi_btn_ipad);
		btn.setTypeface(sc.getFont());
		// setTextSize comes after setTextAppearance so the pixel size replaces any size given by
		// the style.
		btn.setTextAppearance(getContext(), R.style.chBtnStyle);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, _chiFontSize);
		btn.setGravity(Gravity.CENTER);
		btn.setPadding(0, 0, 0, 0);
		
    }
    
    /**
     * Right and bottom edges of the Pass button. onDraw uses them to size the card, and
     * setTileFromSection uses them to size the divider line. initButtonPKHP sets them, so it runs
     * first in createView.
     */
    int passBtnRight;
    int passBtnBottom;
    private void initButtonPKHP() {
    	int px = EDGE;
    	// The pung row hugs the bottom edge. In the example py = 491-15-76 = 400, and Pass ends at
    	// x = 993.
    	int py = viewHeight - EDGE - pungBtnHt;
    	
		pongButton = new Button(getContext());
		pongButton.setText("Pung");
		setButtonStyle(pongButton);
		addViewToLocation(pongButton, px, py, pungBtnWd, pungBtnHt);
		pongButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				pongClicked(pongButton);
			}
		});
		
    	px = px + pungBtnGap + pungBtnWd;
		kongButton = new Button(getContext());
		kongButton.setText("Kong");
		setButtonStyle(kongButton);
		addViewToLocation(kongButton, px, py, pungBtnWd, pungBtnHt);
		kongButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				kongClicked(kongButton);
			}
		});

    	px = px + pungBtnGap + pungBtnWd;
		huButton = new Button(getContext());
		huButton.setText("Hu");
		setButtonStyle(huButton);
		addViewToLocation(huButton, px, py, pungBtnWd, pungBtnHt);
		huButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onHuClicked(huButton);
			}
		});
		
    	px = px + pungBtnGap + pungBtnWd;
		passButton = new Button(getContext());
		passButton.setText("Pass");
		setButtonStyle(passButton);
		addViewToLocation(passButton, px, py, pungBtnWd, pungBtnHt);
		passButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				onPassClicked();
			}
		});
		
		passBtnRight = px + pungBtnWd;
		passBtnBottom = py + pungBtnHt;
    }
    
    private void onPassClicked()
    {
		hideMe();
		// Unlike passClicked, this path also marks the panel invisible before it reports Pass.
		this.setVisibility(View.INVISIBLE);
		mjViewCtrlr.handlePlayerDecision(PlayerDecisionType.Pass, null);
    }
    public void setNextGameMode(GameModeType nextGameMode)
    {
    	this._nextGameMode = nextGameMode;
    }
    public void enableButton(Button button, boolean enabled)
    {
    	button.setEnabled(enabled);
    	// Disabled buttons get gray text and enabled ones black, so state is visible over the
    	// custom background.
    	int color = (enabled) ? Color.BLACK : Color.GRAY;
    	button.setTextColor(color);
    }
    
    private void hideChiButtons()
    {
		chiBtnMid.setVisibility(View.INVISIBLE);
		chiBtnRight.setVisibility(View.INVISIBLE);
		chiBtnLeft.setVisibility(View.INVISIBLE);
    }
    
    public void askHu(Tile tile, Player fromPlayer)
    {
    	// Only Hu can be chosen here. The tile row uses the non-chow layout, and _tile is left
    	// unchanged.
    	setTileFromSection(tile, fromPlayer, false);
    	hideChiButtons();

    	enableButton(pongButton, false);
    	enableButton(kongButton, false);
    	enableButton(huButton, true);
    }
    
    public int getViewWidth()
    {
    	return viewWidth;
    }
    
    public int getViewHeight()
    {
    	return viewHeight;
    }
    
    public void askPongKong(Tile tile, Player fromPlayer, boolean canPong, boolean canKong)
    {
    	_tile = tile;
        hideChiButtons();
        
    	setTileFromSection(tile, fromPlayer, false);

    	enableButton(huButton, false);
    	enableButton(pongButton, canPong);
    	enableButton(kongButton, canKong);
    	// Tag 0 makes kongClicked report a plain Kong.
    	kongButton.setTag(0);
    }
    
    public void askKong(Tile tile, Player fromPlayer, Player toPlayer)
    {
    	_tile = tile;
    	setTileFromSection(tile, fromPlayer, false);
        hideChiButtons();

    	enableButton(pongButton, false);
    	enableButton(huButton, false);

    	// A concealed kong (tag 1) takes precedence over adding to an existing pung (tag 2).
    	if (toPlayer.canAnKong()) {
    		enableButton(kongButton, true);
        	kongButton.setTag(1);
    	} else if (toPlayer.canAddKong(tile)) {
    		enableButton(kongButton, true);
        	kongButton.setTag(2);
    	}
    }
    
    public void setTile(Tile tile, ArrayList<Tile> hands, Player player, Player fromPlayer)
    {
	    // Created here on first use. hideMe tolerates a null list.
	    if (_viewList == null)
	    {
	    	_viewList = new ArrayList<ImageView>();
	    }
	    
    	_tile = tile;
    	_hands = hands;

    	// _tile and _hands are assigned first because setChiSection reads those fields, not only
    	// its arguments.
    	boolean chiEnabled = setChiSection(tile, hands);
    	setTileFromSection(tile, fromPlayer, chiEnabled);
    	
		// In the PassNextPlayerChiCheck mode, pung and kong are always disabled and only chow and
		// hu are evaluated.
		if (_nextGameMode != GameModeType.PassNextPlayerChiCheck)
		{
			boolean pongEnabled = Utils.canPong(_tile, _hands);
			enableButton(pongButton, pongEnabled);

			// Kong kind precedence: a concealed kong in hand gives tag 1, then adding to a pung
			// gives tag 2, else a plain kong from the tile gives tag 0.
			if(Utils.canAnKong(hands) != null)
			{
	    		enableButton(kongButton, true);
	        	kongButton.setTag(1);
			}
			else if (player.canAddKong(_tile))
			{
	    		enableButton(kongButton, true);
	        	kongButton.setTag(2);
			}
			else {
		    	boolean kongEnabled = Utils.canKong(_tile, _hands);
		    	enableButton(kongButton, kongEnabled);
		    	kongButton.setTag(0);
		    }
		} else {
			enableButton(pongButton, false);
			enableButton(kongButton, false);
		}
    	// Hu is judged on the hand alone, regardless of the game mode.
    	boolean huEnabled = Utils.isWinNew(_hands);
    	enableButton(huButton, huEnabled);

		// Forces onDraw to run again, since the chow button visibility decides the card's size.
		this.invalidate();
    }

    private boolean setChiSection(Tile tile, ArrayList<Tile> hands) {
    	boolean chiEnabled = Utils.canChi(_tile, hands);
    	enableButton(chiBtnMid, chiEnabled);
    	
    	if (chiEnabled) {
    		int b2 = 0, b1 = 0, a1 = 0, a2 = 0;
    		// Tiles are grouped by tens. For example, 15 belongs to group 1, so only values 13,
    		// 14, 16 and 17 of the same group count as neighbours.
    		int brand = tile.getValue() / 10;
    		for (int i = 0; i < hands.size(); i++)
    		{
				int x = _hands.get(i).getValue();
    			if (x / 10 == brand) {
					if (x == tile.getValue() - 2) { b2 = 1; }
					else if (x == tile.getValue() - 1) { b1 = 1; }
					else if (x == tile.getValue() + 1) { a1 = 1; }
					else if (x == tile.getValue() + 2) { a2 = 1; }
    			}
    		}
    		
    		// Each matching run appends three values. Example: tile 15 with 13, 14 and 16 in hand
    		// gives seq 13,14,15,14,15,16 and cnt 6.
    		int cnt = 0;
    		int[] seq = new int[9];
    		if (b2 == 1 && b1 == 1) {
    			seq[cnt++] = tile.getValue() - 2;
    			seq[cnt++] = tile.getValue() - 1;
    			seq[cnt++] = tile.getValue();
    		}
    		if (b1 == 1 && a1 == 1) {
    			seq[cnt++] = tile.getValue() - 1;
    			seq[cnt++] = tile.getValue();
    			seq[cnt++] = tile.getValue() + 1;
    		}
    		if (a1 == 1 && a2 == 1) {
    			seq[cnt++] = tile.getValue();
    			seq[cnt++] = tile.getValue() + 1;
    			seq[cnt++] = tile.getValue() + 2;
    		}
    		// The first run shows on the middle button, the second on the right and the third on
    		// the left. In the example, middle and right show and left is hidden.
    		chiBtnMid.setVisibility( (cnt < 3) ? View.INVISIBLE : View.VISIBLE);
    		chiBtnRight.setVisibility( (cnt < 6) ? View.INVISIBLE : View.VISIBLE);
    		chiBtnLeft.setVisibility( (cnt < 9) ? View.INVISIBLE : View.VISIBLE);
    		// Visible chow buttons are raised above the other child views.
    		if (cnt > 0) chiBtnMid.bringToFront();
    		if (cnt > 3) chiBtnRight.bringToFront();
    		if (cnt > 6) chiBtnLeft.bringToFront();
    		
    		int posY = EDGE + headerHeight;
    		// The offered tile within each run gets a green-to-yellow rounded highlight and
    		// thicker padding.
    		int[] colors = new int []{0xFF00FF00, 0xFFFFFF00};
    		float[] radii = new float[]{5,5,5,5,5,5,5,5};
    		GradientDrawable mDrawable = new GradientDrawable(Orientation.TL_BR, colors);
    		mDrawable.setCornerRadii(radii);
    		mDrawable.setStroke(1, Color.BLACK);

    		for (int i = 0; i < cnt; i++) {
    			Bitmap tileImage = ImagesController.getInstance().getTileImage(new Tile(seq[i]));
    			ImageView iv = new ImageView(mjViewCtrlr.getContext());
    	        iv.setImageBitmap(tileImage);
    	        Point pt = null;
    	        // Previews are placed over the button that owns the run, one tile width plus 1px
    	        // apart, in the row above the buttons.
    	        if (i < 3) {
    	        	pt = new Point(xmid + (i % 3) * (tw+1), posY);
    	        } else if (i < 6) {
    	        	pt = new Point(xright + (i % 3) * (tw+1), posY);
    	        } else {
    	        	pt = new Point(xleft + (i % 3) * (tw+1), posY);
    	        }
    	        if (seq[i] == _tile.getValue()) {
    	        	iv.setPadding(4, 4, 4, 4);
    	        	iv.setBackgroundDrawable(mDrawable);
    	        } else {
    	        	iv.setPadding(2,2,2,2);
    		        iv.setBackgroundColor(Color.TRANSPARENT);
    	        }
    	        addViewToLocation(iv, pt.x, pt.y, tw, th);
    	        
    	        _viewList.add(iv);
    	        
    	        if (i == 2) { 
    	        	// The run is packed into the tag as two decimal digits per tile. Example:
    	        	// 14,15,16 becomes 141516. chiClicked relies on every value being below 100.
    	        	int a = (seq[i-2] * 10000) + (seq[i-1] * 100) + (seq[i]);
    	        	chiBtnMid.setTag(a);
    	        } else if (i == 5) {
    	        	int a = (seq[i-2] * 10000) + (seq[i-1] * 100) + (seq[i]);
    	        	chiBtnRight.setTag(a);
    	        } else if (i == 8) {
    	        	int a = (seq[i-2] * 10000) + (seq[i-1] * 100) + (seq[i]);
    	        	chiBtnLeft.setTag(a);
    	        }
    		}
    	} else {
    		hideChiButtons();
    	}
    	
    	return chiEnabled;
    }
    
    private void initTileFromSection() {		
		pickTileView = new ImageView(getContext());
		// Placeholders at the origin. setTileFromSection gives them their real frames.
		addViewToLocation(pickTileView, 0, 0, tw, th);	

		fromPlayerInfo = new TextView(getContext());
		fromPlayerInfo.setTypeface(sc.getFont());
		// In the example the caption is 127/3+2 = 44px.
		fromPlayerInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, th/3 + 2);
		fromPlayerInfo.setTextColor(Color.BLACK);
		fromPlayerInfo.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		fromPlayerInfo.setPadding(5, 0, 0, 0);
		addViewToLocation(fromPlayerInfo, 0, 0, 10, 10);
		
		viewLine = new View(getContext());
		viewLine.setBackgroundColor(Color.DKGRAY);
		addViewToLocation(viewLine, 0, 0, 10, 1);
    }
    
    private void setTileFromSection(Tile tile, Player fromPlayer, boolean chiEnabled)
    {
    	int ey = 0;
		// With chow shown, the row sits at the top. Otherwise it drops to just above the pung row:
		// 15+127+5+76+10 = 233 in the example.
		if (chiEnabled) {
			ey = EDGE;
		} else {
			ey = EDGE + th + 5 + chiBtnHt + 10;
		}
		// The tile starts at a quarter of the width (252 in the example), and the caption follows
		// it with 65% of the width.
		int ex = (int)(viewWidth * 0.25);
    	
    	Bitmap aImage = ImagesController.getInstance().getTileImage(tile);
    	pickTileView.setImageBitmap(aImage);
		SetViewFrame(pickTileView, ex, ey, tw, th);
		
		// A human source is shown as a self draw, and a computer source by its name.
		if (!fromPlayer.getIsComputer()) {
			fromPlayerInfo.setText(" - Self Drew"); 
		} else {
			fromPlayerInfo.setText(" - From " + fromPlayer.getName());
		}
		
		SetViewFrame(fromPlayerInfo, ex + tw, ey, (int)(viewWidth * 0.65), th);
		
		int lineY = 0;
		if (chiEnabled) {
			lineY = ey + th + 10;
		} else {
			// Without chow, the divider sits 15px above the pung row: 385 in the example.
			lineY = viewHeight - EDGE - pungBtnHt - EDGE;
		}
		SetViewFrame(viewLine, 5, lineY, passBtnRight + 5, 1);
    }
    public void hideMe()
    {
    	if (_viewList != null)
    	{
    		for (ImageView v : _viewList) {
    			this.removeView(v);
    		}
    		_viewList.clear();
    	}
    	hideChiButtons();
    	
		// The panel is centred horizontally and parked far above the screen instead of being
		// removed. Example: (1280-1010)/2 = 135.
		int x = (sc.getWidth() - getWidth()) / 2;
		mjViewCtrlr.MoveView(this, x, -3500);
    }

	public void passClicked()
	{
		hideMe();
		mjViewCtrlr.handlePlayerDecision(PlayerDecisionType.Pass, null);
	}
	
	public void chiClicked(Button sender)
	{
		hideMe();
		// The tag written by setChiSection is decoded. Example: 141516 gives x = 14, y = 1415 %
		// 100 = 15, z = 16.
		int n = (Integer)sender.getTag();
		int x = n / 10000;
		int y = (n / 100) %100;
		int z = n % 100;
		ArrayList<Tile> tiles = new ArrayList<Tile>();
		tiles.add(new Tile(x));
		tiles.add(new Tile(y));
		tiles.add(new Tile(z));
		mjViewCtrlr.handlePlayerDecision(PlayerDecisionType.Chi, tiles);
	}
	
	public void pongClicked(Button sender)
	{
		hideMe();
		ArrayList<Tile> alist = new ArrayList<Tile>();
		// A pung is reported as three copies of the claimed tile.
		for (int i = 0; i < 3; i++)
		{
			alist.add(_tile.clone());
		}
		
		mjViewCtrlr.handlePlayerDecision(PlayerDecisionType.Pung, alist);
	}
	
	public void kongClicked(Button sender)
	{
		// The tag comes from setTile, askPongKong or askKong: 0 is Kong, 1 is AnKong and 2 is
		// AddKong. Any other value leaves None.
		int btnTag = (Integer)kongButton.getTag();
    	PlayerDecisionType d = PlayerDecisionType.None;
    	if (btnTag == 0)
    	{
        	d = PlayerDecisionType.Kong;
    	}
    	else if (btnTag ==1)
    	{
        	d = PlayerDecisionType.AnKong;
    	}
    	else if (btnTag == 2)
    	{
        	d = PlayerDecisionType.AddKong;
    	}
    	hideMe();
		ArrayList<Tile> alist = new ArrayList<Tile>();
		// Every kong kind is reported as four copies of _tile.
		for (int i = 0; i < 4; i++)
		{
			alist.add(_tile.clone());
		}
		mjViewCtrlr.handlePlayerDecision(d, alist);
	}

	public void onHuClicked(Button sender)
	{
		hideMe();
		mjViewCtrlr.handlePlayerDecision(PlayerDecisionType.Hu, null);
	}

	public GameModeType getNextGameMode()
	{
		return _nextGameMode;
	}

    public void updateUILanguage(LanguageType lt)
    {
        Resources r = getResources();
        // Any language other than English gets the Chinese strings. These replace the literal
        // labels set when the buttons were built.
        if (lt == LanguageType.English)
        {
        	chiBtnMid.setText(r.getString(R.string.en_chi));
        	chiBtnRight.setText(r.getString(R.string.en_chi));
        	chiBtnLeft.setText(r.getString(R.string.en_chi));
        	pongButton.setText(r.getString(R.string.en_pung));
        	kongButton.setText(r.getString(R.string.en_kung));
        	huButton.setText(r.getString(R.string.en_hu));
        	passButton.setText(r.getString(R.string.en_pass));
        }
        else {
        	chiBtnMid.setText(r.getString(R.string.ch_chi));
        	chiBtnRight.setText(r.getString(R.string.ch_chi));
        	chiBtnLeft.setText(r.getString(R.string.ch_chi));
        	pongButton.setText(r.getString(R.string.ch_pung));
        	kongButton.setText(r.getString(R.string.ch_kung));
        	huButton.setText(r.getString(R.string.ch_hu));
        	passButton.setText(r.getString(R.string.ch_pass));
        }
    }

}
