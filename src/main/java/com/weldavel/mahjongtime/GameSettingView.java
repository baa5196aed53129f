/*
 * Settings panel built in code inside the game's view controller, with three labelled dropdowns
 * for level, speed and language placed row by row at absolute positions scaled by ScreenConfig.
 * The constructor selects the current GameOption values. onApplyClicked reads the selections back,
 * updates GameOption and saves them to the "MJ" preferences. Level and speed captions come from
 * string resources that are loaded once and cached, and the same cached arrays both fill the
 * dropdowns and turn a selected caption back into its index.
 */
package com.weldavel.mahjongtime;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

public class GameSettingView extends baseViewController
	implements IConst {

	private String[] levelOptions = null;
	private String[] speedOptions = null;
	private GameLevelType[] levelTypes = 
		{ GameLevelType.Auto, GameLevelType.VeryEasy, GameLevelType.Easy, 
		  GameLevelType.Normal, GameLevelType.Hard, GameLevelType.VeryHard };
	private mahjongViewController mjViewCtrlr;
	Spinner levelSpinner;
	Spinner speedSpinner;
	Spinner languageSpinner;

	public GameSettingView(Context context, mahjongViewController ctrlr) {
		super(context);
		
		mjViewCtrlr = ctrlr;
		ScreenConfig sc = ScreenConfig.getInstance();
		
		Resources res = getResources();
		
		// Sizes scale with the view scale, and the spinner height also scales with DPI. For view
		// scale 2 and DPI scale 1.5, labels are 250 wide, the font is 27 px, spinners are 105 high
		// and 400 wide, and controls start at 30 + 250 + 12 = 292.
		int lblWidth = (int) (125 * sc.getViewScale());
		int lblHt = (int) (27 * sc.getViewScale());
		int spinnerHt = (int) (35 * sc.getViewScale() * sc.getDpiScale());
		int spinnerWd = (int) (200 * sc.getViewScale());
		int txtFontSize = lblHt / 2;
		int topGap = (int) (10 * sc.getViewScale());
		int leftGap = (int) (15 * sc.getViewScale());
		int vGap = (int) (10 * sc.getViewScale());
		int contrlLeft = leftGap + lblWidth + (int) (6 * sc.getViewScale());
		
		// Add Game Level filter
		int rowTop = topGap;
		
		TextView gameLevelText = new TextView(context);
		gameLevelText.setText(res.getString(R.string.ench_caption_gameLevel));
		gameLevelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtFontSize);
		gameLevelText.setGravity(Gravity.CENTER_VERTICAL);
		addViewToLocation(gameLevelText, leftGap, rowTop, lblWidth, spinnerHt);
		
		levelSpinner = new Spinner(context);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, getGameLevelTexts());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		levelSpinner.setAdapter(adapter);
		    
	    GameLevelType gt = GameOption.getInstance().getGameLevel();
	    // The resource level array must list levels in the order of levelTypes, because the
	    // position found here picks the caption and onApplyClicked maps it back the same way.
	    int level = Arrays.asList(levelTypes).indexOf(gt);
	    levelSpinner.setSelection(level);
	    
	    addViewToLocation(levelSpinner, contrlLeft, rowTop, spinnerWd, spinnerHt);
	    
	    // Each row moves down by one spinner height plus the gap, 105 + 20 = 125 px in the example
	    // above.
	    rowTop += spinnerHt + vGap;
	    
	    // Add Game Speed filter
	    TextView gameSpeedText = new TextView(context);
	    gameSpeedText.setText(res.getString(R.string.ench_caption_gameSpeed));
	    gameSpeedText.setGravity(Gravity.CENTER_VERTICAL);
	    gameSpeedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtFontSize);
	    addViewToLocation(gameSpeedText, leftGap, rowTop, lblWidth, spinnerHt);
	    
	    speedSpinner = new Spinner(context);
	    ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, getGameSpeedTexts());
	    spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    speedSpinner.setAdapter(spAdapter);
	    
	    int speed = GameOption.getInstance().getGameSpeed();
	    speedSpinner.setSelection(speed);
	    addViewToLocation(speedSpinner, contrlLeft, rowTop, spinnerWd, spinnerHt);
	    
	    // Add Language option
	    rowTop += spinnerHt + vGap;
	    
	    TextView languageText = new TextView(context);
	    languageText.setText(res.getString(R.string.ench_caption_language));
	    languageText.setGravity(Gravity.CENTER_VERTICAL);
	    languageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtFontSize);
	    addViewToLocation(languageText, leftGap, rowTop, lblWidth, spinnerHt);
	    
	    languageSpinner = new Spinner(context);
	    ArrayAdapter<String> languageAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, getLanuageTexts());
	    languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    languageSpinner.setAdapter(languageAdapter);
	    LanguageType lt = GameOption.getInstance().getLanguage();
	    // Positions follow the order of getLanuageTexts; any other language leaves the spinner on
	    // its default first item.
	    if (lt == LanguageType.EnglishChinese)
	    	languageSpinner.setSelection(0);
	    else if (lt == LanguageType.English)
	    	languageSpinner.setSelection(1);
	    else if (lt == LanguageType.Chinese)
	    	languageSpinner.setSelection(2);
	    
	    addViewToLocation(languageSpinner, contrlLeft, rowTop, spinnerWd, spinnerHt);
	    
	    // Empty placeholder view below the last row
	    rowTop += spinnerHt + vGap;
	    TextView spacer = new TextView(getContext());
	    // Has a fixed size of 1 by 10, not scaled, and is placed one row below the language row.
	    addViewToLocation(spacer, contrlLeft, rowTop, 1, 10);
	}
	
	private String[] getLanuageTexts() {
		// Builds a new array on each call; lookups still work because indexOf compares strings by
		// equals.
		return new String[] { 
				"English+Chinese | \u4e2d+\u82f1",  // English+Chinese
				"English | \u82f1\u6587", 
				"Chinese | \u4e2d\u6587" }; 		// Chinese	
	}

	void onApplyClicked() {
	    String strLevel = levelSpinner.getSelectedItem().toString();
	    // The cached caption arrays are the ones behind the adapters, so indexOf finds the
	    // selected caption and its index fits levelTypes.
	    int level = Arrays.asList(getGameLevelTexts()).indexOf(strLevel);
	    String strSpeed = speedSpinner.getSelectedItem().toString();
	    int speed = Arrays.asList(getGameSpeedTexts()).indexOf(strSpeed);
	    String strLanguage = languageSpinner.getSelectedItem().toString();
	    int languageIdx = Arrays.asList(getLanuageTexts()).indexOf(strLanguage);
	    
	    // Both minimums are reset to 0 on every apply, whatever was set before.
	    int minHuComputer = 0;	    
	    int minHuHuman = 0;	    
	    
	    // Update GameOption options
	    GameOption gOpt = GameOption.getInstance();
	    gOpt.setGameLevel( levelTypes[level]);
	    gOpt.setGameSpeed(speed);
	    gOpt.setMinHuPointComputer(minHuComputer);
	    gOpt.setMinHuPointHuman(minHuHuman);
	    // Language is kept as the spinner position and converted by Utils.intToLanguageType.
	    gOpt.setLanguage(Utils.intToLanguageType(languageIdx));
	    
	    SharedPreferences sharedPref = getContext().getSharedPreferences("MJ",Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = sharedPref.edit();
	    editor.putInt("GameLevel", level);
	    editor.putInt("GameSpeed", speed);
	    editor.putInt("MinHuComputer", minHuComputer);
	    editor.putInt("MinHuHuman", minHuHuman);
	    // Unlike the activity screen, this also saves the language position under "Language".
	    editor.putInt("Language", languageIdx);
	    
	    editor.commit();		
	}
	
	void onCancelClicked() {
		
	}
	
	public String[] getGameLevelTexts()
	{
		// Loaded from resources on first use and reused afterwards, so adapters and lookups see
		// the same array.
		if (levelOptions == null) {
			levelOptions = getResources().getStringArray(R.array.ench_gameLevelOptions);				
		}
		
		return levelOptions;
	}
	
	public String[] getGameSpeedTexts()
	{
		if (speedOptions == null) {
			speedOptions = getResources().getStringArray(R.array.ench_gameSpeedOptions);
		}
		return speedOptions;
	}
	
	public void updateUILanguage(LanguageType lt) {
		
	}
}
