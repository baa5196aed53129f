/*
 * Builds the main menu overlay: a centred column of styled buttons sized from the screen, each
 * handing its action to the game's view controller to start, resume, configure, show rules or
 * quit. The constructor computes the layout, gives every button its own copy of one state-list
 * background, wires the listeners and then calls updateMenuTexts to set labels for the current
 * language. When isDuringGame is true the new-game button is never created, so btnNew stays null
 * and later uses check for that.
 */
package com.weldavel.mahjongtime;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

public class MainMenuViewController extends baseViewController
{
	private Button btnNew = null;
	private Button btnResume = null;
	private Button btnConfig = null;
	private Button btnRules = null;
	private Button btnExit = null;
	/**
	 * Owning controller; menu actions either remove this view from it or change its stage.
	 */
	private mahjongViewController mjViewCtrlr = null;
	

	public MainMenuViewController(Context context, mahjongViewController ctrlr, final boolean isDuringGame) {
		super(context);
		mjViewCtrlr = ctrlr;
		this.setBackgroundResource(R.drawable.bg_1024);
		ScreenConfig sc = ctrlr.getScreenConfig();
		
		int W = sc.getWidth();
		int H = sc.getHeight();
		
		// Width is screen width over the golden ratio and height 23% of that; W=1024 gives
		// btnWidth 632 and btnHeight 145.
		int btnWidth = (int)(W/1.618);
		int btnHeight = (int)(btnWidth * 0.23);
		int btnYgap = (int)(15 * sc.getScaleFactor());
		int offsetX = (W - btnWidth)/2;
		// Centres six slots of button plus gap vertically; the exit button later uses slot 4.5,
		// inside that span.
		int offsetY = (H - (btnHeight + btnYgap)*6)/2;
		
		// Label size is a third of the button height in pixels, corner radius three quarters of
		// that; btnHeight 145 gives fontSize 48 and corner 36.
		final int fontSize = btnHeight/3;
		final int corner = fontSize*3/4;
		
		// One state list serves every button, each with its own copy; pressed must be added before
		// the wildcard, because the first matching state wins.
		StateListDrawable btnStateDraw = new StateListDrawable();
		btnStateDraw.addState(new int[]{android.R.attr.state_pressed}, getPressedDrawable(corner));
		btnStateDraw.addState(StateSet.WILD_CARD, getNormalStateDrawable(corner));
		
		// Outside a game the first slot holds the new-game button; during a game that slot stays
		// empty.
		if (!isDuringGame)
		{
			btnNew = new Button(getContext());
			setButtonStyle(getContext(), btnNew, fontSize, btnStateDraw);
			addViewToLocation(btnNew, offsetX, offsetY, btnWidth, btnHeight);
			
			btnNew.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onNewGame();
				}
			});
		}
		
		
		btnResume = new Button(getContext());
		setButtonStyle(getContext(), btnResume, fontSize, btnStateDraw);
		addViewToLocation(btnResume, offsetX, offsetY + (btnHeight + btnYgap), btnWidth, btnHeight);
		
		btnResume.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The captured flag lets resume choose between reloading saved state and returning
				// to play.
				onResumeClicked(isDuringGame);
			}
		});

		
		btnConfig = new Button(getContext());
		setButtonStyle(getContext(), btnConfig, fontSize, btnStateDraw);
		addViewToLocation(btnConfig, offsetX, offsetY + (btnHeight + btnYgap)*2, btnWidth, btnHeight);

		btnConfig.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onGameSetting();
			}
		});
		
		btnRules = new Button(getContext());
		setButtonStyle(getContext(), btnRules, fontSize, btnStateDraw);
		addViewToLocation(btnRules, offsetX, offsetY + (btnHeight + btnYgap)*3, btnWidth, btnHeight);

		btnRules.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onScoreRules();
			}
		});
		
		btnExit = new Button(getContext());
		setButtonStyle(getContext(), btnExit, fontSize, btnStateDraw);

		// Resources and language are captured once here, so the quit dialog uses the language
		// current at construction, even if updateMenuTexts later relabels the buttons.
		final Resources r = this.getResources();
		final LanguageType lt = GameOption.getInstance().getLanguage();
		
		// The 4.5 multiplier leaves half a slot of extra space between the rules and exit buttons.
		addViewToLocation(btnExit, offsetX, offsetY + (int)((btnHeight + btnYgap)*4.5), btnWidth, btnHeight);

		btnExit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder b = new AlertDialog.Builder(getContext());

				b.setIcon(android.R.drawable.ic_dialog_alert); 
				
				if (lt == LanguageType.English)
					b.setTitle(r.getString(R.string.en_quit))
					 .setMessage(r.getString(R.string.en_quitMsg));
				else
					b.setTitle(r.getString(R.string.ch_quit))
					 .setMessage(r.getString(R.string.ch_quitMsg));
				
					b.setPositiveButton("YES", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Ends the whole process at once rather than finishing an activity.
							System.exit(0);
						}
					})
					.setNegativeButton("NO", null)
					.show();
			}
		});
		
		// Labels are set last, once every button field has been assigned.
		updateMenuTexts();
	}
	
	/**
	 * Top-to-bottom linear gradient from lighter to darker grey-blue, rounded by corner, with a
	 * one-pixel border.
	 */
	private Drawable getNormalStateDrawable(float corner)
	{
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
		        new int[] { Color.argb(255, 84, 92, 103), Color.argb(255, 29, 36, 44) });
		    gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		    gd.setCornerRadius(corner);
		    gd.setGradientCenter(0.0f, 0.45f);
		    gd.setStroke(1, Color.argb(255, 44, 47, 52));
		    
		    return gd;
	}
	
	/**
	 * Same shape and border as the normal state, but both gradient colours are darkened to 80%
	 * brightness.
	 */
	private Drawable getPressedDrawable(float corner)
	{
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
		        new int[] { darkColor(Color.argb(255, 84, 92, 103),0.8f), darkColor(Color.argb(255, 29, 36, 44),0.8f) });
		    gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		    gd.setCornerRadius(corner);
		    gd.setGradientCenter(0.0f, 0.45f);
		    gd.setStroke(1, Color.argb(255, 44, 47, 52));
		    
		    return gd;	
	}
	
	/**
	 * Scales only the HSV value channel, keeping hue and saturation; factor 0.8 turns value 1.0
	 * into 0.8.
	 */
	private int darkColor(int c, double factor)
	{
		float[] hsv = new float[3];
		
		Color.colorToHSV(c, hsv);
		hsv[2] = (float)(hsv[2]*factor);
		return Color.HSVToColor(hsv);
	}
	
	private void setButtonStyle(Context ctx, Button btn, int fontSize, StateListDrawable stateDrawable)
	{
		// Style is applied first so the explicit pixel size and typeface that follow override it.
		btn.setTextAppearance(ctx, R.style.myStyle);
	    btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
	    btn.setTypeface(ScreenConfig.getInstance().getFont());
	    // A fresh drawable from the constant state keeps each button's pressed state separate from
	    // the others.
	    btn.setBackgroundDrawable(stateDrawable.getConstantState().newDrawable());
	}
	
	public void onNewGame()
	{
		// The menu is removed before the game starts, so it does not stay over the board.
		mjViewCtrlr.removeView(this);
		mjViewCtrlr.newGame();
	}
	
	public void onResumeClicked(final boolean isDuringPlay)
	{
		mjViewCtrlr.removeView(this);
		// Outside a game, resume restores saved state and then starts a game; during play it only
		// switches the stage back to InGame.
		if (!isDuringPlay)
		{
			mjViewCtrlr.restoreGameState();
			mjViewCtrlr.newGame();
		}
		else
		{
			mjViewCtrlr.setStage(GameStageType.InGame);
		}
	}
	
	public void onGameSetting()
	{
		// Unlike new and resume, the menu is not removed here; the stage changes before settings
		// are shown.
		mjViewCtrlr.setStage(GameStageType.ShowSettings);
		mjViewCtrlr.showGameSettings(this);
	}
	
	public void onScoreRules()
	{
		mjViewCtrlr.setStage(GameStageType.ShowScoreRule);
		// Rules open in a separate activity; the view's context must be an Activity for the cast
		// to succeed.
		Intent intent = new Intent(this.getContext(), ScoreRuleActivity.class);
		((Activity)this.getContext()).startActivity(intent);
	}
	
	/**
	 * Relabels every button for the current language; a language other than these three leaves the
	 * texts unchanged.
	 */
	public void updateMenuTexts()
	{
		Resources r = this.getResources();
		final LanguageType lt = GameOption.getInstance().getLanguage();
		
		if (lt == LanguageType.Chinese)
		{
			if (btnNew != null) btnNew.setText(r.getString(R.string.ch_menu_newGame));
			btnResume.setText(r.getString(R.string.ch_menu_resumeGame));
			btnConfig.setText(r.getString(R.string.ch_menu_settings));
			btnRules.setText(r.getString(R.string.ch_menu_scoreRules));
			btnExit.setText(r.getString(R.string.ch_menu_quit));
		}
		
		else if (lt == LanguageType.English)
		{
			if (btnNew != null) btnNew.setText(r.getString(R.string.en_menu_newGame));
			btnResume.setText(r.getString(R.string.en_menu_resumeGame));
			btnConfig.setText(r.getString(R.string.en_menu_settings));
			btnRules.setText(r.getString(R.string.en_menu_scoreRules));
			btnExit.setText(r.getString(R.string.en_menu_quit));
		}
		else if (lt == LanguageType.EnglishChinese)
		{
			if (btnNew != null) btnNew.setText(r.getString(R.string.ench_menu_newGame));
			btnResume.setText(r.getString(R.string.ench_menu_resumeGame));
			btnConfig.setText(r.getString(R.string.ench_menu_settings));
			btnRules.setText(r.getString(R.string.ench_menu_scoreRules));
			btnExit.setText(r.getString(R.string.ench_menu_quit));
		}
	}
}
