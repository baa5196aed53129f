/*
 * Runs a four-seat mahjong table in one Android view: it lays out every control from ScreenConfig,
 * creates a Game with one human and three computer players, deals, and plays turns until a win or
 * an empty wall. Turn flow is a state machine in doGameLoop keyed on gameMode; each step either
 * reschedules the loop on a Handler or returns and waits for a callback. The callbacks are taps
 * and the discard button, the decision panel through handlePlayerDecision, claim callouts, and
 * end-of-round dialogs. These paths all share activePlayer, _lastTile and gameMode, while
 * allowUserInput gates human input.
 */
package com.weldavel.mahjongtime;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Acts as the tile-count listener that viewDidLoad registers with the Game, and as the
 * discard-selection listener whose callbacks show or hide the discard button.
 */
public class mahjongViewController extends baseViewController implements IConst, Serializable, ITilesCountChangeListener, IDiscardTileSelectedListener {

    private static final long serialVersionUID = 1L;

    /**
     * Any value above 0 starts a round at once instead of showing the menu, turns every wall draw
     * of player 0 into new Tile(17), and ends a human win without the alert. Value 1 also skips
     * the human's deal in doDrewTileLoop and hands over a preset hand with flowers.
     */
    public static int debug = 0;
    // 0 - full game
    // 1 - testing flower tiles
    // above 6 - start with a preset human hand


    public void setStage(GameStageType _stage) {
        this._stage = _stage;
    }

    /**
     * True from displayDecisionView until handlePlayerDecision runs. While it is set,
     * allowUserInput refuses taps and the discard button, and UpdateScreenLayout shows the panel
     * again after a rebuild.
     */
    private boolean _isShowingDecision;

    /**
     * MenuView while the main menu overlay is up and InGame once newGame runs; allowUserInput
     * accepts input only in InGame.
     */
    private GameStageType _stage;
    public GameStageType getStage(){ return _stage;}

    /**
     * When true the human seat plays itself: decision prompts pass at once, the human discards
     * through discardOne, and end-of-round alerts become toasts followed by a new round after 2500
     * ms.
     */
    public static boolean autoPilot = false;

    /**
     * _screenConfig and the cached tile size have to be set before viewDidLoad, because the init
     * methods it calls read both to place their views.
     */
    public mahjongViewController(Context context, ScreenConfig screenConfig) {
        super(context);
        _screenConfig = screenConfig;

        this.TW = _screenConfig.getTileWidth();
        this.TH = _screenConfig.getTileHeight();

        viewDidLoad();
    }

    private ScreenConfig _screenConfig;
    public ScreenConfig getScreenConfig() { return _screenConfig; }

    private RotateImageView dealerIcon;
    private ImageView hintIcon;
    private TextView gameTilesCount;
    private TextView gameLevelLabel;
    private TextView menuTextView;
    private Button discardButton;


    private RotateTextView scoreLabelNorth;
    private RotateTextView scoreLabelEast;
    private RotateTextView scoreLabelSouth;
    private RotateTextView scoreLabelWest;

    private AdView adView;

    private Button newGameButton;
    private TileSelectView tileSelectView;
    private CalloutView callView;

    private TileLayoutController humanTileLayoutController;
    private TileLayoutController northTileLayoutController;
    private TileLayoutController eastTileLayoutController;
    private TileLayoutController westTileLayoutController;
    private Game _game;
    private ArrayList<Player> _players;
    private Player _humanPlayer;
    /**
     * Tile most recently discarded. The hu, pong/kong and chi checks in doGameLoop test it, and
     * the claim branches of handlePlayerDecision take it into the human's hand.
     */
    private Tile _lastTile;
    /**
     * Seat whose turn it is. It becomes the discarder after a discard, the claimant after a pong,
     * kong or chi, and the winner once a hu is found; OnClickOKEndRound reads it as the winner.
     */
    private Player activePlayer;

    /**
     * Winner of the round just ended, recorded in OnClickOKEndRound. When the previous round had a
     * winner, newGame passes it to updateWind and then clears it to 0.
     */
    private int _lastWinnerId;
    /**
     * ID of the player whose tile completed the winning hand. When it equals the winner's ID,
     * OnClickOKEndRound marks the win as self-drawn.
     */
    private int _huTilePlayerId;
    /**
     * Current state of the turn machine in doGameLoop. The loop, handlePlayerDecision, the discard
     * paths and the callout listeners all write it.
     */
    private GameModeType gameMode;
    private ImageView windIcon;
    private GameOption _gameOption;
    private PlayerDecisionViewController decisionController;
    /**
     * Tile width and height from ScreenConfig, cached for layout and for hit-testing touches.
     */
    private int TW;
    private int TH;
    private int _screenHeight;
    private int _screenWidth;

    /**
     * Builds the screen in dependency order. The selector comes before the layout controllers that
     * share it, and the controllers come before the score labels and dealer icon that read their
     * tile positions. All views exist before createPlayers hands the controllers to the players.
     */
    public   void viewDidLoad() {
        initGameOptions();

        initAdmobView();
        initTileSelectView();
        initCallView();
        initLayoutViews();
        initScoreLabels();
        initHintIcon();
        initWindIcon();
        initGameLevelandTileLeftLabel();
        initDealerIcon();
        initMenuView();
        initNewGameButton();
        initDiscardButton();

        setBackgroundResource(R.drawable.table_green_1024);

        // Creates the Game only once and subscribes this view to its tile count, so the tiles-left
        // label follows every draw.
        if(getGame() == null) {
            setGame(new Game());
            getGame().setTilesCountChangeListener(this);
        }
        createPlayers();


        // A debug run skips the menu and deals at once; otherwise the menu overlay is shown with
        // no round in progress.
        if(debug > 0) {
            newGame();
        }else
            displayMainMenu(false);
    }

    /**
     * Builds a square button whose pressed image is the icon with an orange glow around its shape.
     * With a button height px of 50, margin_offset is 40 and shadow_offset is 20. The icon is then
     * drawn 20 px in from each side of a bitmap 40 px larger both ways, which leaves room for the
     * 16 px outer blur.
     */
    private void initDiscardButton() {
        int px = _screenConfig.getDiscardButtonHeight();

        int margin_offset = (int) (px * 0.8);
        int shadow_offset = margin_offset / 2;
        int shadow_radius = 16;
        int shadow_color = Color.rgb(0xff, 0x99, 0x00);

        Bitmap src = BitmapFactory.decodeResource(getResources(), R.drawable.eject3);
        // The alpha mask gives the glow the icon's outline rather than its bounding box.
        Bitmap alpha = src.extractAlpha();

        Bitmap bmp = Bitmap.createBitmap(src.getWidth() + margin_offset, src.getHeight() + margin_offset, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setColor(shadow_color);
        // OUTER blur paints only outside the mask edge, so the glow does not tint the icon itself.
        paint.setMaskFilter(new BlurMaskFilter(shadow_radius, BlurMaskFilter.Blur.OUTER));

        // The glow is drawn first and the icon over it at the same offset, so the two stay
        // aligned.
        canvas.drawBitmap(alpha, shadow_offset, shadow_offset, paint);
        canvas.drawBitmap(src, shadow_offset, shadow_offset, null);

        discardButton = new Button(getContext());
        discardButton.setTextColor(Color.WHITE);
        // Placed px by px at the right edge with a 5 px gap, level with the top of the tile
        // selector.
        addViewToLocation(discardButton, _screenConfig.getWidth() - px - 5, _screenConfig.getSelectTileViewPosition(), px, px);
        discardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored outside the human's discard turn or while a decision panel is
                // open.
                if (allowUserInput()) {
                    discardSelectedTile();
                }
            }
        });

        // Stays hidden until onDiscardTileSelected reports a selected tile.
        discardButton.setVisibility(INVISIBLE);


        // StateListDrawable uses the first matching entry, so the pressed state has to be added
        // before the WILD_CARD entry, which matches every state. As a result the glow shows only
        // while the button is pressed.
        StateListDrawable mIcon = new StateListDrawable();
        mIcon.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(getResources(), bmp));
        mIcon.addState(StateSet.WILD_CARD, new BitmapDrawable(getResources(), src));
        discardButton.setBackgroundDrawable(mIcon);
    }

    /**
     * Discards the human's selected tile with the same steps as a tap on that tile in
     * onTouchEvent. A null result means no tile is selected, and nothing changes.
     */
    private void discardSelectedTile() {
        Tile discaredTile = humanTileLayoutController.discardSelectedTile();
        if (discaredTile != null) {
            _humanPlayer.discardTile(discaredTile);
            _humanPlayer.SortTiles();

            // Recording the discarder, the tile and the mode lets the loop's
            // AfterPlayerDiscardTile step offer this tile to the other seats.
            activePlayer = _humanPlayer;
            _lastTile = discaredTile;
            gameMode = GameModeType.AfterPlayerDiscardTile;

            // The loop stopped while it waited for the human, so it is restarted here after the
            // speed delay.
            Handler handlerTimer = new Handler();
            handlerTimer.postDelayed(new Runnable() {
                public void run() {
                    doGameLoop();
                }
            }, getLoopDealy());
        }
    }

    /**
     * Puts a MENU label directly above the wind icon, as wide as the icon and 18 scaled px tall. A
     * tap opens the menu in its in-game form.
     */
    private void initMenuView() {
        int h = (int) (18.0 * _screenConfig.getViewScale());
        Rect windIconRect = calcWindIconRect();
        int x = windIconRect.left;
        int y = windIconRect.top - h;
        int w = windIconRect.width();
        menuTextView = new TextView(getContext());
        menuTextView.setBackgroundColor(Color.DKGRAY);
        menuTextView.setTextColor(Color.WHITE);
        menuTextView.setText("MENU");
        int fontSize = (int) (12.0 * _screenConfig.getViewScale());
        menuTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        addViewToLocation(menuTextView, x, y, w, h);

        menuTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                displayMainMenu(true);
            }
        });

    }

    /**
     * Stacks the tiles-left label 10 scaled px below the wind icon and the level label 5 scaled px
     * below that, both centred. At scale 1 with the icon bottom at 100, the count spans 110 to 128
     * and the level label starts at 133.
     */
    private void initGameLevelandTileLeftLabel() {

        int w = (int) (120.0 * _screenConfig.getViewScale());
        int h = (int) (18.0 * _screenConfig.getViewScale());
        int fontSize = (int) (12.0 * _screenConfig.getViewScale());

        gameTilesCount = new TextView(getContext());
        gameTilesCount.setText("0");
        gameTilesCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        gameTilesCount.setTextColor(Color.BLACK);
        gameTilesCount.setGravity(Gravity.CENTER);

        Rect windIconRect = calcWindIconRect();
        int gameTileTop = (int) (windIconRect.bottom + 10.0 * _screenConfig.getViewScale());

        addViewToLocation(gameTilesCount, (_screenConfig.getWidth() - w) / 2, gameTileTop, w, h);

        int gameTileBottom = gameTileTop + h;

        gameLevelLabel = new TextView(getContext());
        gameLevelLabel.setText(GameOption.getInstance().getGameLevelAsString());
        gameLevelLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        gameLevelLabel.setTextColor(Color.BLACK);
        gameLevelLabel.setGravity(Gravity.CENTER);

        w = (int) (100.0 * _screenConfig.getViewScale());
        h = (int) (18.0 * _screenConfig.getViewScale());


        addViewToLocation(gameLevelLabel, (_screenConfig.getWidth() - w) / 2, (gameTileBottom + (int) (5.0 * _screenConfig.getViewScale())), w, h);
    }

    /**
     * Sizes the dealer badge from screen width divided by 480 rather than from the view scale: a
     * 960 px wide screen gives ratio 2 and a 134 by 44 badge. The badge sits 15 px left of the
     * human's close tile at index 12, just above the selected-tile row, so
     * humanTileLayoutController must already exist.
     */
    private void initDealerIcon() {
        dealerIcon = new RotateImageView(getContext(), SOUTH);
        dealerIcon.setTileImage(ImagesController.getInstance().getDealerIcon());

        double ratio = (double) _screenConfig.getWidth() / 480.0;
        int w = (int) (67.0 * ratio);
        int h = (int) (22.0 * ratio);
        int x = humanTileLayoutController.calcCloseTilePosition(12).x - w - 15;
        int y = _screenConfig.getTileSelectedPosition() - h;

        addViewToLocation(dealerIcon, x, y, w, h);
    }

    /**
     * The wind icon also works as a menu button. updateGameWindAndDealerIcon later replaces its
     * image with the current wind.
     */
    private void initWindIcon() {
        windIcon = new ImageView(getContext());
        windIcon.setImageResource(R.drawable.we);
        Rect rect = calcWindIconRect();
        addViewToLocation(windIcon, rect);

        windIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                displayMainMenu(true);
            }
        });

    }

    /**
     * Shared by the wind icon, the menu label above it and the labels below it, so changing it
     * moves all of them. At scale 1, with the tile row at 600 and a 100 px ad band, the icon is 36
     * by 50 and centred on the width. Its top is (600 − 100) / 2 − 25 = 225.
     */
    private Rect calcWindIconRect() {
        int w = (int) (36.0 * _screenConfig.getViewScale());
        int h = (int) (50.0 * _screenConfig.getViewScale());
        int x = (_screenConfig.getWidth() / 2 - w / 2);
        int y = (_screenConfig.getTileNormalPosition() - _screenConfig.getAdMobHeight()) / 2 - h / 2;

        return new Rect(x, y, x + w, y + h);
    }

    /**
     * Created hidden at the origin. displayTileHint moves it over a discarded tile, and
     * handlePlayerDecision hides it again.
     */
    private void initHintIcon() {
        int w = (int) (38.0 * _screenConfig.getViewScale());
        int h = (int) (52.0 * _screenConfig.getViewScale());

        hintIcon = new ImageView(getContext());
        hintIcon.setImageBitmap(ImagesController.getInstance().getHintIcon());
        addViewToLocation(hintIcon, 0, 0, w, h);

        hintIcon.setVisibility(INVISIBLE);
    }

    /**
     * Loads saved options from the private MJ preferences into the GameOption singleton. The
     * stored GameLevel is an index into levelTypes, so 0 restores Auto and 5 restores VeryHard,
     * and a value outside 0 to 5 throws. Missing keys fall back to Auto, normal speed, zero
     * minimum points and language index 1.
     */
    private void initGameOptions() {

        GameLevelType[] levelTypes= new GameLevelType[]{GameLevelType.Auto, GameLevelType.VeryEasy, GameLevelType.Easy, GameLevelType.Normal, GameLevelType.Hard, GameLevelType.VeryHard};

        _gameOption = GameOption.getInstance();

        SharedPreferences sharedPref = getContext().getSharedPreferences("MJ", Context.MODE_PRIVATE);

        int gameLevel = sharedPref.getInt("GameLevel", 0);
        _gameOption.setGameLevel(levelTypes[gameLevel]);
        _gameOption.setGameSpeed(sharedPref.getInt("GameSpeed", GameSpeedTypeNormal));
        _gameOption.setMinHuPointComputer(sharedPref.getInt("MinHuComputer", 0));
        _gameOption.setMinHuPointHuman(sharedPref.getInt("MinHuHuman", 0));
        int languageIdx = sharedPref.getInt("Language", 1);
        _gameOption.setLanguage(Utils.intToLanguageType(languageIdx));
    }

    /**
     * All four controllers share the single tileSelectView, so initTileSelectView has to run
     * first.
     */
    private void initLayoutViews() {
        // directions: 0 east, 1 south, 2 west, 3 north
        humanTileLayoutController = new TileLayoutController(this, tileSelectView, SOUTH);
        northTileLayoutController = new TileLayoutController(this, tileSelectView, NORTH);
        eastTileLayoutController = new TileLayoutController(this, tileSelectView, EAST);
        westTileLayoutController = new TileLayoutController(this, tileSelectView, WEST);
    }

    /**
     * Created hidden at the origin at its own size. displayCallOutView slides it in from a side
     * for each computer claim.
     */
    private void initCallView() {
        callView = new CalloutView(getContext());
        callView.setVisibility(INVISIBLE);
        addViewToLocation(callView, 0, 0, callView.getCallOutWidth(), callView.getCallOutHeight());
    }

    /**
     * Placed 4 px from the left at the selector row and sized from ScreenConfig. Its labels take
     * the saved language before setTextRect runs.
     */
    private void initTileSelectView() {
        tileSelectView = new TileSelectView(getContext());

        int w = _screenConfig.getTileSelectorWidth();
        int h = _screenConfig.getTileSelectorHeight();

        addViewToLocation(tileSelectView, 4, _screenConfig.getSelectTileViewPosition(), w, h);
        tileSelectView.updateUILanguage(GameOption.getInstance().getLanguage());
        tileSelectView.setTextRect();
    }

    /**
     * Requests a smart banner with the unit ID from resources and places it as a full-width band
     * of getAdMobHeight at the top. Other placements add that height so they stay below the
     * banner.
     */
    private void initAdmobView() {
        adView = new AdView(getContext());
        adView.setAdSize(AdSize.SMART_BANNER);

        Resources r = getResources();
        adView.setAdUnitId(r.getString(R.string.banner_ad_unit_id));

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // Load ads into Banner Ads
        adView.loadAd(adRequestBuilder.build());

        addViewToLocation(adView, 0, 0, _screenConfig.getWidth(), _screenConfig.getAdMobHeight());
    }

    /**
     * Called by the Game as tiles leave the wall. UpdateScreenLayout also calls it directly with
     * the unused count after rebuilding the label.
     */
    @Override
    public void onTileCountChange(int count) {
        gameTilesCount.setText("Tiles left: " + String.valueOf(count));
    }

    /**
     * Full-width continue button in the selector's slot, 2 px lower, with text a third of its
     * height: a 90 px selector gives 30 px text. It starts hidden and appears when a round ends.
     */
    private void initNewGameButton() {
        int btnHt = _screenConfig.getTileSelectorHeight();
        int btnWidth = _screenConfig.getWidth();
        int fontSize = (int) (btnHt / 3.0);

        newGameButton = new Button(getContext());
        newGameButton.setBackgroundResource(R.drawable.continue_button);
        newGameButton.setTextColor(Color.WHITE);
        newGameButton.setTypeface(Typeface.SERIF);
        newGameButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        newGameButton.setGravity(Gravity.CENTER);
        newGameButton.setPadding(0, 0, 0, 0);
        addViewToLocation(newGameButton, 0, _screenConfig.getSelectTileViewPosition() + 2, btnWidth, btnHt);

        newGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newGamButtonClicked();
            }
        });


        updateContinueButtonText(GameOption.getInstance().getLanguage());
        newGameButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Resets every player before newGame deals the next round.
     */
    private void newGamButtonClicked() {
        cleanGame();
        newGame();
    }

    private void cleanGame() {
        for(Player p : _players) {
            p.reset();
        }
    }

    /**
     * Creates four players whose list index equals their ID; getPlayer, updateScore,
     * updatePlayerScore and doCheckSomeOneIsHu rely on this. ID 0 is the human and first dealer at
     * the bottom, 1 is east, 2 north and 3 west, the same mapping getPlayerLocation uses. Each
     * starts with 1000 points, matching the default text of the score labels.
     */
    private void createPlayers() {
        _players = new ArrayList<Player>();
        for (int i = 0; i < 4; i++) {
            Player p = new Player();
            p.setPoints(1000);
            p.setGame(getGame());
            p.setID(i);
            p.setName("Player - " + i);
            p.setIsComputer(i > 0);
            if (i == 0) {
                setHumanPlayer(p);
                p.setIsDealer(true);
                p.setTileLayoutController(humanTileLayoutController);
                p.setName("Human Player");

            } else if (i == 2) {
                p.setTileLayoutController(northTileLayoutController);
                p.setName("Player North");
            } else if (i == 1) {
                p.setTileLayoutController(eastTileLayoutController);
                p.setName("Player East");
            } else if (i == 3) {
                p.setTileLayoutController(westTileLayoutController);
                p.setName("Player West");
            }

            _players.add(p);

            getGame().addPlayer(p);
        }
    }

    /**
     * Places one rotated score label per seat next to that seat's close tiles. The east and west
     * labels get width and height swapped because they are turned sideways. North sits 1.5 tile
     * heights below the ad band; east and west sit 1.5 tile heights in from the sides.
     */
    private void initScoreLabels() {

        String default_score = "1000";
        double ratio = _screenConfig.getViewScale();

        int vw = (int) (50.0 * ratio);
        int vh = (int) (18.0 * ratio);
        int fontSize = (int) (12.0 * ratio);
        scoreLabelNorth = new RotateTextView(getContext(), NORTH);
        setScoreLabelStyle(scoreLabelNorth,fontSize);
        scoreLabelNorth.setText(default_score);
        int x = northTileLayoutController.calcCloseTilePosition(12).x + TW  / 2;
        int y = (int) (TH  * 1.5) + _screenConfig.getAdMobHeight();
        addViewToLocation(scoreLabelNorth, x, y, vw, vh);

        scoreLabelEast = new RotateTextView(getContext(), EAST);
        setScoreLabelStyle(scoreLabelEast,fontSize);
        scoreLabelEast.setText(default_score);
        x = _screenConfig.getWidth() - (int) (TH  * 1.5) - vh;
        y = eastTileLayoutController.calcCloseTilePosition(12).y + TW  / 2;
        addViewToLocation(scoreLabelEast, x, y, vh, vw);

        scoreLabelWest = new RotateTextView(getContext(), WEST);
        setScoreLabelStyle(scoreLabelWest,fontSize);
        scoreLabelWest.setText(default_score);
        x = (int)(TH * 1.5);
        y = westTileLayoutController.calcCloseTilePosition(11).y;
        addViewToLocation(scoreLabelWest, x, y, vh, vw);

        scoreLabelSouth = new RotateTextView(getContext(), SOUTH);
        setScoreLabelStyle(scoreLabelSouth,fontSize);
        scoreLabelSouth.setText(default_score);
        x = humanTileLayoutController.calcCloseTilePosition(12).x;
        y = _screenConfig.getTileSelectedPosition() - vh;
        addViewToLocation(scoreLabelSouth, x, y, vw, vh);

    }

    /**
     * Common look of the four score labels: score bar background with bold white serif text at the
     * given pixel size.
     */
    private void setScoreLabelStyle(TextView lbl, int fontSize) {
        lbl.setBackgroundResource(R.drawable.score_bar);
        lbl.setTextColor(Color.WHITE);
        lbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        lbl.setTypeface(Typeface.SERIF, Typeface.BOLD);
    }

    /**
     * X of the touch down when it landed on the already selected tile, or −1 when the current
     * gesture cannot discard.
     */
    int touchStartX;

    /**
     * Handles drag-to-select and tap-to-discard on the human's hand. A press on the selected tile
     * arms a discard. Any other press, and any move, slides the selector under the finger and
     * selects the tile there. Lifting within half a tile of the armed point discards. The method
     * always returns true so the view keeps receiving the gesture's move and up events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (allowUserInput()) {

            final float x = event.getX();
            final float y = event.getY();
            boolean inside = false;


            // maxRightX is the right edge of the close hand: 14 tiles of width 60 give 844, and
            // touches right of that select nothing.
            int numOfTiles = _humanPlayer.getCloseHands().size();
            int maxRightX = TW * numOfTiles + 4;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // -1 marks that this gesture cannot discard: it began outside the hand or
                    // started a new selection.
                    touchStartX = -1;
                    // Only presses no more than 10 px above the selected-tile row and within the
                    // hand start a selection.
                    if (y  >=_screenConfig.getTileSelectedPosition() - 10 && x <= maxRightX) {
                        inside = x > tileSelectView.getLeft() && x < tileSelectView.getRight();

                        // A press on the tile already under the selector arms the discard without
                        // moving anything.
                        if (inside && humanTileLayoutController.sameTile(x)) {
                            touchStartX = (int) x;
                        } else {
                            int k = tileSelectView.getWidth();
                            // The anchor and selector position come from CalcAnchorAndViewLocation
                            // over the width of 14 tiles plus 4, whatever the current hand size.
                            int w = TW * 14 + 4;
                            Point loc = TileSelectView.CalcAnchorAndViewLocation(w, k, (int) x);

                            tileSelectView.setAnchorPoint(loc.x);
                            // Slides the selector at its fixed row over 150 ms; the move branch
                            // uses 200 ms.
                            MoveView(tileSelectView, loc.y, _screenConfig.getSelectTileViewPosition(), 150);

                            humanTileLayoutController.testSelectTile(new Point((int) x, (int) y));
                        }
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moving more than half a tile (30 px with a 60 px tile) disarms the discard
                    // for the rest of the gesture.
                    if (touchStartX == -1 || Math.abs(x - touchStartX) > TW / 2) {
                        touchStartX = -1;
                    }

                    // Past the hand's right edge the selector stays where it is.
                    if (x > maxRightX)
                        break;

                    int k = tileSelectView.getWidth();
                    int w = TW * 14 + 4;
                    Point loc = TileSelectView.CalcAnchorAndViewLocation(w, k, (int) x);

                    tileSelectView.setAnchorPoint(loc.x);
                    MoveView(tileSelectView, loc.y, _screenConfig.getSelectTileViewPosition(), 200);
                    humanTileLayoutController.testSelectTile(new Point((int) x, (int) y));

                    break;
                case MotionEvent.ACTION_UP:
                // A second finger lifting is handled like the last finger lifting.
                case MotionEvent.ACTION_POINTER_UP:  {
                    // a tap on the already selected tile discards it
                    if (touchStartX == -1 || Math.abs(x - touchStartX) >= TW / 2) {
                        break;
                    }

                    // Same discard steps as discardSelectedTile; a null tile leaves the switch
                    // with no change.
                    Tile discaredTile = humanTileLayoutController.discardSelectedTile();
                    if (discaredTile != null) {
                        _humanPlayer.discardTile(discaredTile);
                        _humanPlayer.SortTiles();

                        activePlayer = _humanPlayer;
                        _lastTile = discaredTile;
                        gameMode = GameModeType.AfterPlayerDiscardTile;

                        Handler handlerTimer = new Handler();
                        handlerTimer.postDelayed(new Runnable() {
                            public void run() {
                                doGameLoop();
                            }
                        }, getLoopDealy());

                        break;
                    }
                }

            }
        }
        return true;
    }


    /**
     * Input counts only in a running round with no decision panel up, while the loop waits for the
     * human to discard. That includes the wait after a claim and after a declined self-drawn hu.
     */
    private boolean allowUserInput() {
        return !_isShowingDecision && getStage() == GameStageType.InGame && (gameMode == GameModeType.WaitForHumanPlayerToDiscardTile || gameMode == GameModeType.WaitForHumanPlayerToDiscardTileNoHuOption|| gameMode == GameModeType.PassSelfPickHuCheck);
    }



    /**
     * Places a rotated tile view 35 px below the vertical middle of the screen. North and south
     * tiles are centred using the tile width; east and west ones are square at tile height and
     * centred using TH.
     */
    public void addSubView(RotateImageView v) {
        int x, y;
        y = _screenConfig.getHeight() / 2  + 35;
        if(v.getDirection() == NORTH || v.getDirection() == SOUTH) {
            x = _screenConfig.getWidth() / 2 - TW / 2;
            addViewToLocation(v, x, y, TW, _screenConfig.getTileHeight());
        }else {
            x = _screenConfig.getWidth() / 2 - TH / 2;
            addViewToLocation(v, x, y, _screenConfig.getTileHeight(), _screenConfig.getTileHeight());
        }

    }

    /**
     * Adds a full-size menu overlay as the last child, so it covers the table, and switches the
     * stage to MenuView, which blocks table input.
     */
    public void displayMainMenu(boolean isDuringGame) {
        MainMenuViewController mainMenu = new MainMenuViewController(getContext(), this, isDuringGame);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        params.leftMargin = 0;
        params.topMargin = 0;
        addView(mainMenu, params);
        setStage(GameStageType.MenuView);
    }

    public ArrayList<Player> getPlayers() {
        return _players;
    }

    public Game getGame() {
        return _game;
    }

    public void setGame(Game _game) {
        this._game = _game;
    }

    public void setHumanPlayer(Player _humanPlayer) {
        this._humanPlayer = _humanPlayer;
    }

    /**
     * Starts a round. The previous winner moves the wind before the icons refresh, the level is
     * derived from the human's points before its label updates, and the wall is reset and prepared
     * before dealing. Each player gets a fresh AI level of Utils.random_below(100) plus 10. The
     * deal then proceeds asynchronously through doDrewTileLoop.
     */
    public void newGame() {
        setStage(GameStageType.InGame);
        newGameButton.setVisibility(View.INVISIBLE);

        // finish previous game
        if(gameMode == GameModeType.GameIsEndHasWinner) {

            getGame().updateWind(_lastWinnerId);
        }

        updateGameWindAndDealerIcon();
        getGame().calcGameLevel(_humanPlayer.getPoints());
        updateGameLevelLabel();

        getGame().reset();
        getGame().prepareTiles();

        for(Player p : _players) {
            p.setAiLevel(Utils.random_below(100) + 10);
        }

        // Cleared once updateWind has used it.
        _lastWinnerId = 0;

        updateScore();
        // start a new
        _drewLoopCount = 0;
        _drewPlayerCount = 0;

        if(debug > 6) {
            int[] close = new int[] {37, 37, 37,12, 12, 12, 13, 15, 16, 17, 17, 17, 17, 29};
            for (int i=0; i<close.length; i++)
                _humanPlayer.addTile(new Tile(close[i]));
        }

        doDrewTileLoop();
    }




    /**
     * Deal progress: _drewLoopCount counts passes 0 to 3 round the table, and _drewPlayerCount
     * counts the seat within a pass in dealer-first order.
     */
    private int _drewLoopCount = 0;
    private int _drewPlayerCount = 0;

    /**
     * Deals to one seat per call and reschedules itself every 120 ms. Passes 0 to 2 give 4 tiles
     * each and pass 3 gives 1, or 2 to the dealer, so after 16 calls each player holds 13 tiles
     * and the dealer 14. Then every hand has its flowers replaced, the dealer becomes
     * activePlayer, and the loop starts after 200 ms in the mode for the dealer's type.
     */
    private void doDrewTileLoop() {

        // Only the very first call hides the selector while tiles are dealt.
        if(_drewLoopCount == 0 && _drewPlayerCount == 0) {
            tileSelectView.setVisibility(INVISIBLE);
        }

        ArrayList<Player> orderedPlayers = getGame().getPlayersStartsWithDealer();
        Player p = orderedPlayers.get(_drewPlayerCount);

        if(_drewLoopCount == 3) {
            // pick one more, dealer picks 2
            if(debug == 1 && p.getID() == 0) {

            }else {
                // The dealer takes the extra tile so that the dealer opens play by discarding.
                int i = (p.getID() == getGame().getDealerID()) ? 2 : 1;
                for (int k = 0; k < i; k++) {
                    p.addTile(getGame().popTile());
                }
            }
        } else {
            if(debug == 1 && p.getID() == 0) {

            }else {
                for (int k = 0; k < 4; k++) {
                    p.addTile(getGame().popTile());
                }
            }
        }

        // After the fourth seat the seat index wraps and the pass count advances; _drewLoopCount
        // reaching 4 ends the deal.
        _drewPlayerCount++;
        if(_drewPlayerCount > 3) {
            _drewPlayerCount = 0;
            _drewLoopCount++;
        }

        if(_drewLoopCount < 4) {
            runMethodWithDelay(new IMethodInvoker() {
                @Override
                public void Invoke() {
                    doDrewTileLoop();
                }
            }, 120);

        } else if(debug == 1) {
            // for testing
            int i;
            // With debug 1 the human gets four flower tiles and a preset hand, becomes active
            // whoever is dealer, and the loop waits for the human's discard.
            for(i=41; i<45; i++) {
                Tile t = new Tile(i);
                _humanPlayer.addFlowerTile(t);
                _humanPlayer.LayoutFlowerTile(t);
            }

            int[] close = new int[] {11, 11, 11, 12, 13, 14, 24, 25, 26, 36, 36, 36, 17, 29};
            for (i=0; i<close.length; i++)
                _humanPlayer.addTile(new Tile(close[i]));

            for (i = 0; i < 4; i++) {
                Player p1 = orderedPlayers.get(i);
                if (p1.getID() == 0) {
                    activePlayer = p1;
                }

                // Each flower is swapped for a wall tile until the hand has none; this repeats
                // when a replacement is also a flower.
                while (p1.hasFlower()) {
                    Tile t = getGame().popTile();
                    p1.replaceFlower(t);
                }
                p1.SortTiles();
            }

            // begin to discard
            gameMode = GameModeType.WaitForHumanPlayerToDiscardTile;
            tileSelectView.setVisibility(VISIBLE);
            doGameLoop();

        } else {
            tileSelectView.setVisibility(VISIBLE);
            for (int i = 0; i < 4; i++) {
                Player p1 = orderedPlayers.get(i);
                if (p1.getID() == getGame().getDealerID()) {
                    activePlayer = p1;
                }

                // Each flower is swapped for a wall tile until the hand has none; this repeats
                // when a replacement is also a flower.
                while (p1.hasFlower()) {
                    Tile t = getGame().popTile();
                    p1.replaceFlower(t);
                }
                p1.SortTiles();
            }

            // The first mode depends on whether the dealer is human. doGameLoop then either waits
            // for a tap or has the computer discard.
            if (!activePlayer.getIsComputer()) {
                gameMode = GameModeType.WaitForHumanPlayerToDiscardTile;
            } else {
                gameMode = GameModeType.WaitForComputerToDiscardTile;
            }

            runMethodWithDelay(new IMethodInvoker() {
                @Override
                public void Invoke() {
                    doGameLoop();
                }
            }, 200);
        }
    }

    /**
     * Handler() binds to the calling thread's looper, so the invoker runs on that same thread
     * after the delay.
     */
    public void runMethodWithDelay(final IMethodInvoker mi, int delayInMills) {
        Handler handlerTimer = new Handler();
        handlerTimer.postDelayed(new Runnable() {
            public void run() {
                mi.Invoke();
            }
        }, delayInMills);
    }

    /**
     * Writes each player's points to the label on that player's side, using the ID-to-side mapping
     * of createPlayers.
     */
    private void updateScore() {
        for(int i=0; i<4; i++) {
            Player p = _players.get(i);
            if(i == 0) {
                scoreLabelSouth.setText(String.valueOf(p.getPoints()));
            } else if(i == 1) {
                scoreLabelEast.setText(String.valueOf(p.getPoints()));
            } else if(i == 2) {
                scoreLabelNorth.setText(String.valueOf(p.getPoints()));
            } else if(i == 3) {
                scoreLabelWest.setText(String.valueOf(p.getPoints()));
            }
        }
    }

    /**
     * Shows the game's current AI level; when the chosen option is Auto, the text is wrapped, for
     * example as Auto(Normal). A level with no branch leaves the text as it was.
     */
    private void updateGameLevelLabel() {
        GameLevelType gt = getGame().getAILevel();
        if(gt == GameLevelType.VeryEasy) {
            gameLevelLabel.setText("Very Easy");
        } else if(gt == GameLevelType.Easy) {
            gameLevelLabel.setText("Easy");
        } else if(gt == GameLevelType.Normal) {
            gameLevelLabel.setText("Normal");
        } else if(gt == GameLevelType.Hard) {
            gameLevelLabel.setText("Hard");
        } else if(gt == GameLevelType.VeryHard) {
            gameLevelLabel.setText("Very Hard");
        }

        if(GameOption.getInstance().getGameLevel() == GameLevelType.Auto) {
            gameLevelLabel.setText("Auto(" + gameLevelLabel.getText() + ")");
        }
    }

    /**
     * Slow speed gives 320 ms, normal 150 ms and fast 80 ms per loop step. Any other value gives
     * 150 ms.
     */
    private int getLoopDealy() {
        // doGameLoop and the callbacks that restart it use this delay; handlePlayerDecision uses a
        // fixed 300 ms instead.
        int delay = 150;
        int speed = GameOption.getInstance().getGameSpeed();
        if(speed == GameSpeedTypeSlow) {
            delay = 320;
        } else if(speed == GameSpeedTypeNormal) {
            delay = 150;
        } else if(speed == GameSpeedTypeFast) {
            delay = 80;
        }
        return delay;
    }

    /**
     * Advances the round by one or more steps per call. Cases fall through without break, so a
     * computer discard runs straight into the hu, pong/kong and chi checks and the next draw
     * within one call. A step ending in break is followed by a reschedule after getLoopDealy. A
     * step that returns leaves the loop stopped until a panel, callout listener, discard or the
     * continue button restarts it.
     */
    private void doGameLoop() {

        switch (gameMode) {
            // On a computer's turn the loop first checks for a self-drawn win; otherwise the
            // computer discards one tile and the code falls through to the claim checks.
            case WaitForComputerToDiscardTile:
                if(doCheckIfComputerPlayerHu()) {
                    // The break reschedules the loop, which then reveals the hands in
                    // GameIsEndHasWinner.
                    gameMode = GameModeType.GameIsEndHasWinner;
                    break;
                } else {
                    _lastTile = activePlayer.discardOne();
                    gameMode = GameModeType.AfterPlayerDiscardTile;
                }

            case AfterPlayerDiscardTile:
                // doCheckSomeOneIsHu returns 1 when the human can win on the tile and must be
                // asked, 2 when a computer has already claimed the win, and 0 otherwise.
                int huChk = doCheckSomeOneIsHu(_lastTile, false);
                if (huChk == 1) {
                    // If the human passes, the panel restores AfterPlayerPassHu, which rechecks
                    // the computers only.
                    AskPlayerIfHu(GameModeType.AfterPlayerPassHu, _lastTile, activePlayer);
                    return;
                } else if(huChk == 2) {
                    gameMode = GameModeType.GameIsEndHasWinner;
                } else {
                    gameMode = GameModeType.HumanPlayerCheckPongKong;
                }
                break;

            case AfterPlayerPassHu:
                // Rechecks computers only, since the human has just declined this tile.
                huChk = doCheckSomeOneIsHu(_lastTile, true);
                if (huChk == 2) {
                    gameMode = GameModeType.GameIsEndHasWinner;
                    break;
                } else {
                    gameMode = GameModeType.HumanPlayerCheckPongKong;
                }

            case HumanPlayerCheckPongKong:
                // The human may pong or kong only another seat's discard. If the human is also the
                // next seat and can chi, one panel offers every claim, and a pass skips to the
                // next draw. Otherwise the pong/kong panel leads on to the computers' check.
                if (doCheckIfHumanPlayerPongOrKong(_lastTile)) {
                    Player nextPlayer = nextPlayer(activePlayer);
                    if (nextPlayer.getID() == _humanPlayer.getID() && _humanPlayer.canChi(_lastTile)) {
                        displayTileHint(activePlayer, _lastTile);
                        AskPlayerDecision(activePlayer, _lastTile, GameModeType.PassHumanPlayerPangKongChiCheck);

                    } else {
                        displayTileHint(activePlayer, _lastTile);
                        AskPlayerPongKong(_lastTile, activePlayer, GameModeType.HumanPlayerPassPongKong);
                    }
                    return;
                } else {
                    gameMode = GameModeType.HumanPlayerPassPongKong;
                }

            case HumanPlayerPassPongKong:
                // true means a computer claimed the tile and its callout listener will restart the
                // loop.
                boolean pongkong = doComputerPongKongCheck(_lastTile);
                if(pongkong) {
                    return;
                } else {
                    gameMode = GameModeType.CheckIfNextPlayerCanChi;
                }

            case CheckIfNextPlayerCanChi:
                final Player nextPlayer = nextPlayer(activePlayer);
                // doChiCheck gives 1 when the human is the next seat and can chi and must be
                // asked, 2 when the computer next seat has taken the chi, and 0 otherwise.
                int r = doChiCheck(_lastTile, nextPlayer);
                if (r == 1) {
                    AskPlayerDecision(activePlayer, _lastTile, GameModeType.PassNextPlayerChiCheck);
                    displayTileHint(activePlayer, _lastTile);
                    return;
                } else if (r == 2) {
                    // After the callout, the claimant's sorted hand and open chi are shown, and it
                    // becomes the active seat that must discard.
                    displayCallOutView(_lastTile, nextPlayer.getID(), ChiType.Chi, new ICallOutListener() {
                        @Override
                        public void onFinished(ChiType chiType) {
                            nextPlayer.SortTiles();
                            nextPlayer.getTileLayoutController().showOpenTiles(OpenTileType.Chi);
                            activePlayer = nextPlayer;
                            gameMode = GameModeType.WaitForComputerToDiscardTile;
                            Handler handlerTimer = new Handler();
                            handlerTimer.postDelayed(new Runnable() {
                                public void run() {
                                    doGameLoop();
                                }
                            }, getLoopDealy());
                        }
                    });
                    return;
                } else {
                    gameMode = GameModeType.PassNextPlayerChiCheck;
                }


            case PassHumanPlayerPangKongChiCheck:
            case PassNextPlayerChiCheck:
                // The turn passes to the following seat, which draws. A null draw means the wall
                // is used up, and the round ends with no winner.
                activePlayer = nextPlayer(activePlayer);
                Tile newTile = pickTileFromWall(activePlayer);
                if (newTile == null) {
                    gameMode = GameModeType.GameIsEndNoWinner;
                } else {

                    activePlayer.addTile(newTile);
                    if (!activePlayer.getIsComputer()) {

                        // Only the human's drawn tile is handed to the layout controller for
                        // display.
                        _humanPlayer.getTileLayoutController().pickTile(newTile);

                        gameMode = GameModeType.WaitForHumanPlayerToDiscardTile;
                    } else {
                        gameMode = GameModeType.WaitForComputerToDiscardTile;
                    }
                }
                break;

            case WaitForHumanPlayerToDiscardTile:
                // Autopilot discards for the human and goes straight on to the claim checks.
                if(autoPilot) {
                    Tile t = activePlayer.discardOne();
                    _lastTile = t;
                    humanTileLayoutController.pickTile(t);

                    gameMode = GameModeType.AfterPlayerDiscardTile;
                    break;
                }

                // waits here for user to input
                boolean checkHu = Utils.isWinNew(_humanPlayer.getCloseHands());
                if(checkHu) {
                    AskPlayerIfHu(GameModeType.PassSelfPickHuCheck, _humanPlayer.getLastTile(), _humanPlayer);
                    return;

                }
                else {
                    if(_humanPlayer.canAddKong(_humanPlayer.getLastTile()) || _humanPlayer.canAnKong()) {
                        AskPlayerKong(_humanPlayer.getLastTile(), GameModeType.PassSelfPickHuCheck);
                        return;

                    }
                }

            // These states wait for the human's discard, so the loop stops without rescheduling.
            case WaitForHumanPlayerToDiscardTileNoHuOption:
            case PassSelfPickHuCheck:
                return;

            // No winner: the computer hands are revealed, the continue button appears and the
            // selector is parked near the left. The dialog's OK only closes it; the continue
            // button starts the next round.
            case GameIsEndNoWinner:
                displayAllPlayerTiles();
                newGameButton.setVisibility(View.VISIBLE);
                tileSelectView.setAnchorPoint(10 + 1);
                MoveView(tileSelectView, 40, _screenConfig.getSelectTileViewPosition());

                if(autoPilot) {
                    Toast toast = Toast.makeText(getContext(), "Draw - No Winner", Toast.LENGTH_SHORT);
                    toast.show();
                    runMethodWithDelay(new IMethodInvoker() {
                        @Override
                        public void Invoke() {
                            showContinueGame();
                            newGamButtonClicked();
                        }
                    }, 2500);
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Round Ended").setCancelable(false)
                        .setMessage("Draw - No winner")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User clicked OK button
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                return;

            // The winner's dialogs and HuInfoController take over from here, so the loop stops.
            case GameIsEndHasWinner:
                displayAllPlayerTiles();
                return;
            default:
                break;
        }

        Handler handlerTimer = new Handler();
        handlerTimer.postDelayed(new Runnable() {
            public void run() {
                doGameLoop();
            }
        }, getLoopDealy());
    }

    /**
     * Creates the decision panel on first use, then asks the human about pong and kong on the
     * discard, passing both abilities worked out here. A pass resumes at nextGameMode through
     * handlePlayerDecision.
     */
    public void AskPlayerPongKong(Tile tile, Player fromPlayer, GameModeType nextGameMode) {

        if(decisionController == null) {
            loadDecisionController();
        }

        boolean canPong = _humanPlayer.canPong(tile);
        boolean canKong = _humanPlayer.canKong(tile);

        decisionController.setNextGameMode(nextGameMode);
        decisionController.askPongKong(tile, fromPlayer, canPong, canKong);
        displayDecisionView();
    }



    /**
     * Opens the panel with the human's close hand, the human and the discarder so it can offer
     * claims on the tile. doGameLoop uses it when the human is next and may chi.
     */
    public void AskPlayerDecision(Player player, Tile tile, GameModeType nextGameMode) {

        if(decisionController == null) {
            loadDecisionController();
        }

        decisionController.setNextGameMode(nextGameMode);
        decisionController.setTile(tile, _humanPlayer.getCloseHands(), _humanPlayer, player);
        displayDecisionView();
    }


    /**
     * Marks a decision as showing even under autopilot, where Pass follows at once and clears the
     * flag again. Otherwise the panel is raised and moved to the horizontal centre, 20 px above
     * the tile row.
     */
    public void displayDecisionView() {


        _isShowingDecision = true;
        if(autoPilot) {
            handlePlayerDecision(PlayerDecisionType.Pass, null);
        } else {
            decisionController.setVisibility(VISIBLE);
            decisionController.bringToFront();

            int x = (_screenConfig.getWidth() - decisionController.getViewWidth()) / 2;
            int y = _screenConfig.getTileNormalPosition() - decisionController.getViewHeight() - 20;
            MoveView(decisionController, x, y);
        }
    }

    /**
     * Centres the hint icon over the tile position reported by the seat's layout controller; the
     * icon's bottom lands 4 scaled px below that point. With a 40 px table tile and a 38 px icon,
     * the left offset is (40 − 38) / 2 − 1 = 0.
     */
    public void displayTileHint(Player player, Tile t) {
        int margin = (int) (4.0 * _screenConfig.getViewScale());
        Point pos = player.getTileLayoutController().getHintPosition(t);
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) hintIcon.getLayoutParams();

        rl.leftMargin = pos.x + (_screenConfig.getTableTileHeight() - hintIcon.getWidth()) /2 - 1;
        rl.topMargin = pos.y - hintIcon.getHeight() + margin;
        hintIcon.setLayoutParams(rl);
        hintIcon.setVisibility(VISIBLE);
        hintIcon.bringToFront();
    }

    /**
     * Returns 1 when the human is next and could chi, which leaves the choice to the panel.
     * Returns 2 when the computer next seat has already made its chi from activePlayer's discard,
     * and 0 otherwise.
     */
    private int doChiCheck(Tile tile, Player nextPlayer) {
        int i;
        if(nextPlayer.getID() == _humanPlayer.getID()) {
            // human player decide, activePlayer is the player just discard a tile
            i = _humanPlayer.canChi(tile) ? 1 : 0;
        } else {
            // computer will pick one
            i = nextPlayer.Chi(tile, activePlayer) ? 2 : 0;
        }
        return i;
    }

    /**
     * Turns up the computers' close tiles when a round ends.
     */
    private void displayAllPlayerTiles() {
        for(Player p : getPlayers()) {
            if(p.getIsComputer()) {
                p.getTileLayoutController().showCloseTiles();
            }
        }
    }

    /**
     * Checks activePlayer's close hand for a win after its draw. On a win the winner is also the
     * tile's source, so OnClickOKEndRound records the win as self-drawn.
     */
    private boolean doCheckIfComputerPlayerHu() {
        boolean checkHu = Utils.isWinNew(activePlayer.getCloseHands());
        if (checkHu) {
            String msg = activePlayer.getName() + " Won [self-drawn]";
            _huTilePlayerId = activePlayer.getID();
            displayWonAlert(msg);
            activePlayer.logHandsSorted();
        }
        return checkHu;
    }

    /**
     * Under autopilot a toast replaces the dialog, and the end-of-round summary follows after 2500
     * ms. Otherwise the discard button is hidden, and a non-cancelable dialog leads to the same
     * summary on OK.
     */
    public void displayWonAlert(String msg) {
        // display who won
        if(autoPilot) {
            Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
            toast.show();
            runMethodWithDelay(new IMethodInvoker() {
                @Override
                public void Invoke() {
                    OnClickOKEndRound();
                }
            }, 2500);
            return;
        }

        discardButton.setVisibility(INVISIBLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Round Ended")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        OnClickOKEndRound();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds the end-of-round summary with activePlayer as the winner, so every path here makes
     * the winner active first. Game wind is offset by 31 to match calcWinnerSeatWind's scale. The
     * win is self-drawn when the winner is also the tile's source. The winning tile counts as last
     * of its kind when getOpenedTilesForPlayer reports four of its value.
     */
    private void OnClickOKEndRound() {
        _lastWinnerId = activePlayer.getID();

        GameEndStatus gs = new GameEndStatus();
        gs.setWinningTile(activePlayer.getLastTile());
        gs.setWinnerID(activePlayer.getID());
        gs.setWinningTileFromPlayerID(_huTilePlayerId);
        gs.setGameWind(getGame().getGameWind()  + 31);
        gs.setWinnerSeatWind(calcWinnerSeatWind(_lastWinnerId));
        gs.setHasWinner(true);
        gs.setSelfDrew(gs.getWinnerID() == gs.getWinningTileFromPlayerID());
        // A wall with no tile left to draw turns the win into a last-tile draw when self-drawn, or
        // a last-tile claim when won on a discard.
        gs.setLastTileDraw(gs.isSelfDrew() && getGame().isAbort());
        gs.setLastTileClaim(!gs.isSelfDrew() && getGame().isAbort());
        gs.setFlowerTilesCount(activePlayer.getFlowerTiles().size());

        int[] openedTiles = getGame().getOpenedTilesForPlayer(activePlayer, true);
        gs.setLastTile(openedTiles[gs.getWinningTile().getValue()] == 4);

        // The summary is sized to 85% of the width and 80% of the height, for example 816 by 864
        // on a 960 by 1080 screen.
        int wid = (int) (_screenConfig.getWidth() * 0.85);
        int ht = (int) (_screenConfig.getHeight() * 0.8);

        HuInfoController huView = new HuInfoController(getContext(), this, wid, ht );
        huView.displayInfo(gs, activePlayer);
        // Autopilot shows the summary as a centred toast and starts the next round after 2500 ms.
        if(autoPilot) {
            Toast toast = new Toast(getContext());
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(huView);
            toast.show();

            runMethodWithDelay(new IMethodInvoker() {
                @Override
                public void Invoke() {
                    showContinueGame();
                    newGamButtonClicked();
                }
            }, 2500);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Round Ended")
                .setCancelable(false)
                .setView(huView)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                        showContinueGame();
                    }
                });
        AlertDialog alert = builder.create();

        alert.show();

        // The window size is applied after show, once the dialog's window exists, so the summary
        // gets the computed size.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alert.getWindow().getAttributes());
        lp.width = wid;
        lp.height = ht;
        alert.getWindow().setAttributes(lp);
    }

    /**
     * End-of-round state: the selector and discard button hide, and the continue button shows.
     */
    private void showContinueGame() {
        tileSelectView.setVisibility(INVISIBLE);
        discardButton.setVisibility(INVISIBLE);
        newGameButton.setVisibility(View.VISIBLE);
    }

    /**
     * Offers the discard to each other seat in the order nextPlayerId gives, stopping on return to
     * the discarder; players are looked up by ID as list index. If the human can win it returns 1
     * at once, leaving later seats to the AfterPlayerPassHu rerun with onlyComputerPlayer true.
     * The first computer whose Hu accepts the tile takes it and becomes activePlayer, and 2 is
     * returned; otherwise 0.
     */
    private int doCheckSomeOneIsHu(Tile t, boolean onlyComputerPlayer) {
        int cur_pid = activePlayer.getID();
        int loop_pid = getGame().nextPlayerId(cur_pid);   // get next
        boolean hu = false;
        while (loop_pid != cur_pid) {
            Player p_hu = _players.get(loop_pid);
            if (!p_hu.getIsComputer()) {
                if(onlyComputerPlayer) {
                    loop_pid = getGame().nextPlayerId(loop_pid);   // get next
                    continue;
                }

                if (p_hu.canHu(t)) {
                    return 1;
                }
                loop_pid = getGame().nextPlayerId(loop_pid);   // get next
                continue;
            }

            if (!p_hu.Hu(t)) {
                loop_pid = getGame().nextPlayerId(loop_pid);   // get next
            } else {
                p_hu.addTile(t);
                p_hu.SortTiles();
                hu = true;
                activePlayer = p_hu;
                break;
            }
        }
        if (hu) {
            // The discarder is the tile's source, so the win is not counted as self-drawn.
            _huTilePlayerId = cur_pid;
            // computer player won
            String msg = (activePlayer.getID() == _humanPlayer.getID() ? "You Won" : activePlayer.getName() + " Won") + " [Chow Hu]";
            displayWonAlert(msg);

            activePlayer.logHandsSorted();
        }

        return hu ? 2 : 0;
    }


    /**
     * Counts the winner's seat from the dealer on a scale that starts at 31 for the dealer. With
     * dealer 2, player 3 gives 3 − 2 + 31 = 32 and player 0 gives 35 − 2 = 33. IDs 0 to 3 always
     * yield 31 to 34.
     */
    private int calcWinnerSeatWind(int player_id) {
        int dealer = getGame().getDealerID();
        if (dealer == player_id) {
            return 31;
        } else if (player_id > dealer) {
            return player_id - dealer + 31;
        } else {
            return 35 - (dealer - player_id);
        }
    }


    /**
     * Asks whether the human declares hu on the tile from fromPlayer; a pass resumes at
     * nextGameMode.
     */
    private void AskPlayerIfHu(GameModeType nextGameMode, Tile tile, Player fromPlayer) {

        if(decisionController == null) {
            loadDecisionController();
        }

        decisionController.setNextGameMode(nextGameMode);
        decisionController.askHu(tile, fromPlayer);
        displayDecisionView();
    }


    /**
     * Offers a kong to the human during the human's own turn, with activePlayer as the player. The
     * caller in doGameLoop passes PassSelfPickHuCheck, so after a pass the human still has to
     * discard.
     */
    public void AskPlayerKong(Tile tile, GameModeType nextGameMode) {

        if(decisionController == null) {
            loadDecisionController();
        }

        decisionController.setNextGameMode(nextGameMode);
        decisionController.askKong(tile, activePlayer, _humanPlayer);
        displayDecisionView();
    }

    /**
     * Adds the panel hidden, centred and 500 px above the top edge. Callers create it only when
     * the field is null, and displayDecisionView moves it into view.
     */
    public void loadDecisionController() {
        // if this is first time, load one
        decisionController = new PlayerDecisionViewController(getContext(), this);
        decisionController.setVisibility(View.INVISIBLE);

        int wid = decisionController.getViewWidth();
        int ht = decisionController.getViewHeight();
        int x = (_screenConfig.getWidth() - wid) / 2;
        addViewToLocation(decisionController, x, -500, wid, ht);
    }

    /**
     * True only when the discard came from another seat and the human can kong or pong it. Kong is
     * checked first, though either result leads to the same panel.
     */
    private boolean doCheckIfHumanPlayerPongOrKong(Tile t) {
        if (activePlayer.getID() != _humanPlayer.getID()) {
            boolean kong = _humanPlayer.canKong(t);
            if(kong)
                return true;

            return _humanPlayer.canPong(t);
        }
        return false;
    }

    /**
     * Lets the computer seats other than the discarder claim the tile, trying seats by list index
     * and kong before pong for each; the first claim wins. The claimant becomes activePlayer
     * before its callout. After a kong, the listener draws it a replacement tile, or ends the
     * round with no winner if the wall is empty. The listener then restarts the loop in
     * computer-discard mode.
     */
    private boolean doComputerPongKongCheck(Tile t) {

        int size = 4;

        Player p;
        ICallOutListener aListener;
        for (int i=0; i<size; i++) {
            p = _players.get(i);
            if (p.getID() == activePlayer.getID() || p.getID() == _humanPlayer.getID()) {
                continue;
            }

            // A new listener is built for each seat, but only the one passed to displayCallOutView
            // ever runs.
            aListener = new ICallOutListener() {
                @Override
                public void onFinished(ChiType chiType) {
                    // begin new game loop
                    gameMode = GameModeType.WaitForComputerToDiscardTile;

                    if (chiType == ChiType.Kong) {
                        // activePlayer is the kong player now

                        Tile newTile = pickTileFromWall(activePlayer);
                        if (newTile == null) {
                            gameMode = GameModeType.GameIsEndNoWinner;
                        } else {
                            activePlayer.addTile(newTile);
                        }
                    }

                    Handler handlerTimer = new Handler();
                    handlerTimer.postDelayed(new Runnable() {
                        public void run() {
                            doGameLoop();
                        }
                    }, getLoopDealy());
                }
            };

            if(p.Kong(t, activePlayer)) {
                activePlayer = p;
                activePlayer.getTileLayoutController().showOpenTiles(OpenTileType.Kong);
                activePlayer.SortTiles();
                displayCallOutView(t, p.getID(), ChiType.Kong, aListener);
                return true;
            }
            else if (p.Pong(t, activePlayer)) {
                activePlayer = p;
                activePlayer.getTileLayoutController().showOpenTiles(OpenTileType.Pung);
                activePlayer.SortTiles();
                displayCallOutView(t, p.getID(), ChiType.Pung, aListener);
                return true;
            }
        }
        return false;
    }

    /**
     * The index equals the ID, as set up by createPlayers.
     */
    public Player getPlayer(int pid) {
        return getPlayers().get(pid);
    }

    /**
     * Side of the table for a player ID; 0 and any unknown ID map to SOUTH.
     */
    private int getPlayerLocation(int pid) {
        return pid == 1 ? EAST : (pid == 2 ? NORTH : (pid == 3 ? WEST : SOUTH));
    }

    /**
     * Slides the callout for a computer claim in from that seat's side, holds it 1500 ms, slides
     * it out, then calls listener, which restarts the game loop. West and east enter from 1000 px
     * off screen over 200 ms. North drops from 1000 px above over 400 ms and leaves 2000 px up.
     */
    private void displayCallOutView(Tile t, int pid, final ChiType chiType, final ICallOutListener listener) {

        // listener is not called for pid 0; the callers in this class pass only computer seats.
        if (pid == 0) {
            // no callout for the human player
            return;
        }

        int loc = getPlayerLocation(pid);
        callView.setVisibility(VISIBLE);
        callView.bringToFront();
        callView.Display(chiType, loc, t);

        // x and y are final so the delayed runnables can reuse them to work out the exit position.
        final int x, y;

        if (loc == WEST) {
            x = _screenConfig.getTileHeight() + 2;
            y = (int)(_screenConfig.getHeight() * 0.55);

            MoveViewWithoutAnm(callView, x - 1000, y);
            MoveView(callView, x, y, 200, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Handler handlerTimer = new Handler();
                    handlerTimer.postDelayed(new Runnable() {
                        public void run() {
                            hideCalloutView(x - 1000, y);
                            listener.onFinished(chiType);
                        }
                    }, 1500);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        } else if (loc == EAST) {
            x = _screenConfig.getWidth() - _screenConfig.getTileHeight() - 2 - callView.getCallOutWidth();
            y = (int)(_screenConfig.getHeight() * 0.3);
            MoveViewWithoutAnm(callView, x + 1000, y);
            MoveView(callView, x, y, 200, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Handler handlerTimer = new Handler();
                    handlerTimer.postDelayed(new Runnable() {
                        public void run() {
                            hideCalloutView(x + 1000, y);
                            listener.onFinished(chiType);
                        }
                    }, 1500);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else if(loc == NORTH) {
            x = (int)(_screenConfig.getWidth() * 0.3);
            y = _screenConfig.getAdMobHeight() + _screenConfig.getTileHeight() + 2;
            MoveViewWithoutAnm(callView, x, y - 1000);
            MoveView(callView, x, y, 400, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Handler handlerTimer = new Handler();
                    handlerTimer.postDelayed(new Runnable() {
                        public void run() {
                            hideCalloutView(x, y - 2000);
                            listener.onFinished(chiType);
                        }
                    }, 1500);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }



    /**
     * Slides the callout to an off-screen point over 500 ms without changing its visibility.
     */
    private void hideCalloutView(int x, int y) {
        MoveView(callView, x, y, 500);
    }

    /**
     * Draws one tile for player, or returns null once the game reports isAbort. With n from
     * Utils.random_below(999), a draw comes from popCheatTiles for the human at VeryEasy when n %
     * 5 == 2, and for computers at Hard when n % 13 == 7 or at VeryHard when n % 11 == 5. Flower
     * tiles with values above 40 are set aside and replaced until a normal tile comes or the wall
     * returns null.
     */
    public Tile pickTileFromWall(Player player) {
        if(!getGame().isAbort()) {
            GameLevelType gameAi = getGame().getAILevel();
            int n = Utils.random_below(999);

            Tile newTile = null;

            if(gameAi == GameLevelType.VeryEasy && !player.getIsComputer() && n % 5 == 2) {

                newTile = getGame().popCheatTiles(player);
            }
            else if(gameAi == GameLevelType.Hard && player.getIsComputer() && n % 13 == 7) {

                newTile = getGame().popCheatTiles(player);
            }
            else if(gameAi == GameLevelType.VeryHard && player.getIsComputer() && n % 11 == 5) {

                newTile = getGame().popCheatTiles(player);
            } else {
                newTile = getGame().popTile();
            }

            while(newTile.getValue() > 40) {
                // flower tile
                player.addFlowerTile(newTile);
                player.LayoutFlowerTile(newTile);
                newTile = getGame().popTile();
                if (newTile == null) {
                    break;
                }
            }

            // Under debug, the human's draw is replaced by a fixed tile.
            if(debug > 0 && player.getID() == 0) {
                newTile = new Tile(17);
            }

            return newTile;

        } else {
            return null;
        }
    }


    /**
     * Returns the player after currPlayer in list order, wrapping from the last index to 0. A
     * player that is not found also yields index 0, since −1 steps to 0.
     */
    private Player nextPlayer(Player currPlayer) {
        int j = -1;
        for (int i = 0; i < _players.size(); i++) {
            Player p = _players.get(i);
            if (p.getID() == currPlayer.getID()) {
                j = i;
                break;
            }
        }

        if (j == _players.size() - 1) {
            j = 0;
        } else {
            j += 1;
        }

        return _players.get(j);
    }


    /**
     * Shows the image for the current game wind and moves the dealer badge next to the dealer's
     * hand, turned toward that seat. Dealer IDs other than 1 to 3 use the human's side, with the
     * same position formula as initDealerIcon.
     */
    private void updateGameWindAndDealerIcon() {
        // update game wind

        windIcon.setImageBitmap(ImagesController.getInstance().getGameWindImage(_game.getGameWind()));

        // update dealer
        double ratio = _screenConfig.getViewScale();

        int w = (int) (67.0 * ratio);
        int h = (int) (22.0 * ratio);
        int x, y, dealer;
        dealer = _game.getDealerID();
        if (dealer == 2) {
            dealerIcon.setDirection(NORTH);
            x = northTileLayoutController.calcCloseTilePosition(12).x + w;
            y = _screenConfig.getAdMobHeight() +  TH;
            MoveView(dealerIcon, x, y, w, w);
        } else if (dealer == 1) {
            y = eastTileLayoutController.calcCloseTilePosition(12).y + w;
            x = _screenConfig.getWidth() - TH - w;
            MoveView(dealerIcon, x, y, w, w);
            dealerIcon.setDirection(EAST);
        } else if (dealer == 3) {
            dealerIcon.setDirection(WEST);
            x = TH;
            y = westTileLayoutController.calcCloseTilePosition(11 - 1).y - w;
            MoveView(dealerIcon, x, y, w, w);
        } else {
            dealerIcon.setDirection(SOUTH);
            x = humanTileLayoutController.calcCloseTilePosition(12).x - w - 15;
            y = _screenConfig.getTileSelectedPosition() - h;
            MoveView(dealerIcon, x, y, w, h);
        }

        dealerIcon.setTileImage(ImagesController.getInstance().getDealerIcon());
    }

    /**
     * Shared tail of the human's three kong kinds: it shows the new open set and draws a
     * replacement tile. It runs after the caller has set WaitForHumanPlayerToDiscardTile, so an
     * empty wall overrides that with GameIsEndNoWinner.
     */
    private void KongStep(OpenTileType tt) {

        _humanPlayer.SortTiles();
        _humanPlayer.getTileLayoutController().showOpenTiles(tt);

        Tile newTile = pickTileFromWall(_humanPlayer);
        if (newTile == null) {
            gameMode = GameModeType.GameIsEndNoWinner;
        } else {
            _humanPlayer.addTile(newTile);
        }
    }


    /**
     * Receives the human's answer from the decision panel, or Pass directly under autopilot. It
     * applies the answer and restarts the loop after a fixed 300 ms. Pass restores the mode the
     * panel was opened with; the claims take _lastTile from activePlayer and leave the human to
     * discard.
     */
    public void handlePlayerDecision(PlayerDecisionType decision, ArrayList<Tile> discardTiles) {
        _isShowingDecision = false;
        hintIcon.setVisibility(INVISIBLE);

        switch (decision) {
            case Pass:
                gameMode = decisionController.getNextGameMode();
                break;

            case Chi:
                // the tiles from user
                _humanPlayer.pickTile(_lastTile, activePlayer);
                _humanPlayer.doChiWithTiles(discardTiles);
                _humanPlayer.SortTiles();

                // human player needs to discard one tile
                _humanPlayer.getTileLayoutController().showOpenTiles(OpenTileType.Chi);

                // NoHuOption skips the self-drawn hu and kong checks and simply waits for a
                // discard.
                gameMode = GameModeType.WaitForHumanPlayerToDiscardTileNoHuOption;
                break;

            case Pung:
                _humanPlayer.pickTile(_lastTile, activePlayer);
                // doPong receives the first entry of discardTiles supplied by the panel.
                _humanPlayer.doPong(discardTiles.get(0));
                _humanPlayer.SortTiles();
                // human player needs to discard one tile
                _humanPlayer.getTileLayoutController().showOpenTiles(OpenTileType.Pung);
                gameMode = GameModeType.WaitForHumanPlayerToDiscardTileNoHuOption;
                break;

            case Kong:
                _humanPlayer.pickTile(_lastTile, activePlayer);

                _humanPlayer.doKong(discardTiles.get(0), false);

                // activePlayer does not change here; KongStep ends the round when no tile is left
                gameMode = GameModeType.WaitForHumanPlayerToDiscardTile;
                KongStep(OpenTileType.Kong);
                break;


            case AnKong:
                // The concealed kong's tile is found again from the close hand.
                Tile kongTile = Utils.canAnKong(_humanPlayer.getCloseHands());
                _humanPlayer.doKong(kongTile, true);
                gameMode = GameModeType.WaitForHumanPlayerToDiscardTile;
                KongStep(OpenTileType.DarkKong);

                break;

            case AddKong:
                _humanPlayer.doAddKong(_humanPlayer.getLastTile());
                gameMode = GameModeType.WaitForHumanPlayerToDiscardTile;
                KongStep(OpenTileType.AddKong);
                break;
            case Hu:
                boolean selfPick = true;
                // Read before activePlayer becomes the human: on a discard it is the discarder, on
                // a self-draw the human, and this later decides whether the win counts as
                // self-drawn.
                _huTilePlayerId = activePlayer.getID();

                Tile huTile;
                if(_humanPlayer.getID() != activePlayer.getID()) {
                    selfPick = false;
                    _humanPlayer.pickTile(_lastTile, activePlayer);
                    huTile = _lastTile;
                }else {
                    // On a self-draw, the last close tile is taken as the winning tile before
                    // sorting.
                    huTile = _humanPlayer.getCloseHands().get(_humanPlayer.getCloseHands().size() - 1);
                }

                _humanPlayer.SortTiles();
                activePlayer = _humanPlayer;

                String msg = "You Won " + (selfPick ? "Self-Drawn " : "Chow Hu ") + Utils.tileStringFormal(huTile);
                // Under debug the summary opens directly, without the alert.
                if(debug > 0) {
                    OnClickOKEndRound();
                } else
                    displayWonAlert(msg);
                // The rescheduled loop then reveals the computers' hands and stops.
                gameMode = GameModeType.GameIsEndHasWinner;
                break;
            default:
                break;
        }

        Handler handlerTimer = new Handler();
        handlerTimer.postDelayed(new Runnable() {
            public void run() {
                doGameLoop();
            }
        }, 300);
    }

    /**
     * Adds each entry of pts to the player at the same index, so pts needs at least four entries,
     * then refreshes the labels.
     */
    public void updatePlayerScore(int[] pts) {
        for(int i=0; i<4; i++) {
            Player p = _players.get(i);
            p.addPoints(pts[i]);
        }
        updateScore();
    }


    /**
     * Saves six comma-separated fields to the MJ preferences: game wind, dealer ID, and the four
     * players' points by index.
     */
    public void saveGameState() {
        String[] arr = new String[6];
        arr[0] = String.valueOf(getGame().getGameWind());
        arr[1] = String.valueOf(getGame().getDealerID());

        for(int i=0; i<4; i++) {
            arr[i+2] = String.valueOf(_players.get(i).getPoints());
        }

        String state = Utils.joinString(arr, ",");
        SharedPreferences sharedPref = getContext().getSharedPreferences("MJ", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("GameState", state);
        editor.apply();
    }

    /**
     * Restores what saveGameState wrote; an empty or missing value leaves the game as it is. The
     * players must already exist. A saved 1,2 followed by points sets the wind counter to 1 × 4 +
     * 2 = 6 and the dealer to 2.
     */
    public void restoreGameState() {
        SharedPreferences sharedPref = getContext().getSharedPreferences("MJ", Context.MODE_PRIVATE);
        String state = sharedPref.getString("GameState", "");

        if(!state.equals("")) {
            String[] arr = state.split(",");
            // The saved wind is the round wind; the counter behind it also counts the dealer moves.
            getGame().setGameWind(Integer.valueOf(arr[0]) * 4 + Integer.valueOf(arr[1]));
            getGame().setDealerID(Integer.valueOf(arr[1]));
            for(int i=0; i<4; i++) {
                _players.get(i).setPoints(Integer.valueOf(arr[i+2]));
            }
        }
    }

    /**
     * Called when the human selects a tile to discard; the button's click still checks
     * allowUserInput before acting.
     */
    @Override
    public void onDiscardTileSelected() {
        discardButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDiscardTileUnSelected() {
        discardButton.setVisibility(View.INVISIBLE);
    }



    /**
     * Opens the settings dialog. Apply lets the view store its changes and relabels the menu and
     * this table only if the language changed. Cancel hands control to the view's onCancelClicked.
     */
    public void showGameSettings(final MainMenuViewController menuController) {
        final GameSettingView view = new GameSettingView(getContext(), this);
        final LanguageType oldLanguage = GameOption.getInstance().getLanguage();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Settings")
                .setCancelable(true)
                .setView(view)
                .setPositiveButton("Apply", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                        view.onApplyClicked();
                        LanguageType newLanguage = GameOption.getInstance().getLanguage();
                        if(oldLanguage.ordinal() != newLanguage.ordinal()) {
                            // update
                            menuController.updateMenuTexts();
                            updateUILanguage();
                        }
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        view.onCancelClicked();
                    }
                 });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Relabels every view whose text depends on the language; the decision panel is relabelled
     * only if it has been created.
     */
    private void updateUILanguage() {
        LanguageType lt = GameOption.getInstance().getLanguage();
        updateGameLevelLabel();
        tileSelectView.updateUILanguage(lt);
        if(decisionController != null) {
            decisionController.updateUILanguage(lt);
        }

        updateContinueButtonText(lt);
    }

    /**
     * English uses the en string, and every other language uses the ch string.
     */
    private void updateContinueButtonText(LanguageType lt) {
        Resources r = getResources();

        if(lt == LanguageType.English ) {
            newGameButton.setText(r.getString(R.string.en_continueGame));
        } else {
            newGameButton.setText(r.getString(R.string.ch_continueGame));
        }
    }

    /**
     * Snapshots each player's close-hand tile values in player order.
     */
    private GameData SaveGameData() {
        GameData gd = new GameData();


        for(Player p: getPlayers()) {

            PlayerData pd = extractPlayerData(p);

            gd.getPlayerDataList().add(pd);
        }

        return gd;
    }

    /**
     * Only close tiles are captured, as a list of tile values.
     */
    private PlayerData extractPlayerData(Player p) {
        PlayerData pd = new PlayerData();

        ArrayList<Integer> c = new ArrayList<>();
        for(Tile t : p.getCloseHands()) {

            c.add(t.getValue());
        }
        pd.setCloseTiles(c);

        return pd;
    }

   private void RestoreGameData(GameData data) {

   }


    /**
     * Rebuilds the table views for the current ScreenConfig after the screen changes orientation,
     * leaving the game state as it is.
     */
    public void OnOrientationChanged() {
        GameData gameData = SaveGameData();
        UpdateScreenLayout(gameData);
    }


    /**
     * Each fixed view is removed and rebuilt by its init method, so its position comes from the
     * current ScreenConfig. The selector and continue button keep their visibility, while the
     * discard button comes back hidden. The layout controllers are pointed at the new selector and
     * relaid out at the end.
     */
    private void UpdateScreenLayout(GameData gameData) {
        // update layout
        int screenWidth = _screenConfig.getWidth();
        SetViewFrame(adView, 0,0, screenWidth, _screenConfig.getAdMobHeight());

        int selectorVisibility = tileSelectView.getVisibility();
        removeView(tileSelectView);
        initTileSelectView();
        tileSelectView.setVisibility(selectorVisibility);
        humanTileLayoutController.setDiscardLabel(tileSelectView);
        northTileLayoutController.setDiscardLabel(tileSelectView);
        eastTileLayoutController.setDiscardLabel(tileSelectView);
        westTileLayoutController.setDiscardLabel(tileSelectView);

        removeView(callView);
        initCallView();

        removeView(scoreLabelNorth);
        removeView(scoreLabelEast);
        removeView(scoreLabelWest);
        removeView(scoreLabelSouth);

        initScoreLabels();

        removeView(hintIcon);
        initHintIcon();

        removeView(windIcon);
        initWindIcon();

        removeView(gameTilesCount);
        removeView(gameLevelLabel);
        initGameLevelandTileLeftLabel();
        // The rebuilt label starts at 0, so the current count is filled in at once.
        onTileCountChange(getGame().UnusedTileCount());

        removeView(dealerIcon);
        initDealerIcon();

        removeView(menuTextView);
        initMenuView();

        int continueVisibility = newGameButton.getVisibility();
        removeView(newGameButton);
        initNewGameButton();
        newGameButton.setVisibility(continueVisibility);

        removeView(discardButton);
        initDiscardButton();

        updateScore();
        updateGameLevelLabel();
        updateGameWindAndDealerIcon();
        updateGameLevelLabel();

        // update layouts
        humanTileLayoutController.onOrientationChange();
        northTileLayoutController.onOrientationChange();
        eastTileLayoutController.onOrientationChange();
        westTileLayoutController.onOrientationChange();

        // A decision panel that is up is placed again for the new size, on top.
        if (_isShowingDecision) displayDecisionView();

        // A menu that is up stays above the rebuilt views, as displayMainMenu adds it.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) instanceof MainMenuViewController) getChildAt(i).bringToFront();
        }
    }
}
