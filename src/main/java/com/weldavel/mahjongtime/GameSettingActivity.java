/*
 * Full-screen settings screen that shows the shared GameOption values in two dropdowns and two
 * sliders, then writes the user's choices back when the back button is pressed. onCreate only
 * loads values into the widgets and keeps the slider labels in step. Nothing is stored until
 * onBackPressed, which copies the values into GameOption, saves them to the "MJ" preferences and
 * then lets the activity close.
 */
package com.weldavel.mahjongtime;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

public class GameSettingActivity extends Activity {
	/**
	 * Position i here must match levelTypes[i]; onCreate and onBackPressed both translate between
	 * display text and level through this shared index.
	 */
	private String[] levelOptions = { "Auto", "Very Easy", "Easy", "Normal", "Hard", "Very Hard"  };
	private GameLevelType[] levelTypes = 
		{ GameLevelType.Auto, GameLevelType.VeryEasy, GameLevelType.Easy, 
		  GameLevelType.Normal, GameLevelType.Hard, GameLevelType.VeryHard };
	/**
	 * Positions equal the GameOption speed codes, so the stored speed is used directly as the
	 * dropdown position.
	 */
	private String[] speedOptions = {"Slow", "Normal", "Fast" };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	   
	    // Window feature requests must come before setContentView, because Android throws if the
	    // title bar is removed after content is added.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
	    setContentView(R.layout.user_setting_view);
	    
	    // Game Level dropdown
	    Spinner spinner = (Spinner)findViewById(R.id.spinGameLevel);
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, levelOptions);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spinner.setAdapter(adapter);
	    
	    GameLevelType level = GameOption.getInstance().getGameLevel();
	    // Converts the stored level into a dropdown position by its index in levelTypes; for
	    // example, Hard is at 4.
	    spinner.setSelection(Arrays.asList(levelTypes).indexOf(level));
	    
	    // Game Speed dropdown
	    Spinner spinSpeed = (Spinner)findViewById(R.id.spinGameSpeed);
	    ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, speedOptions);
	    spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spinSpeed.setAdapter(spAdapter);
	    
	    int speed = GameOption.getInstance().getGameSpeed();
	    spinSpeed.setSelection(speed);

	    // Minimum Points to Hu for computer player
	    int huComputer = GameOption.getInstance().getMinHuPointComputer();
	    SeekBar sbPtsComputer = (SeekBar)findViewById(R.id.sbMinHuComputer);
	    // Both sliders run from 0 to 16, so a stored minimum above 16 shows as 16 and is saved
	    // back as 16 on exit.
	    sbPtsComputer.setMax(16);
	    sbPtsComputer.setProgress(huComputer);
	    
	    final TextView txtHuComputer = (TextView)findViewById(R.id.txtHuComputer);
	    txtHuComputer.setText(String.valueOf(huComputer));
	    
	    sbPtsComputer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	    	
	        @Override
	        public void onStopTrackingTouch(SeekBar seekBar) {
	        }

	        @Override
	        public void onStartTrackingTouch(SeekBar seekBar) {
	        }

	        @Override
	        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	        	// Only updates the label; the value is read from the slider again in
	        	// onBackPressed.
	        	txtHuComputer.setText(String.valueOf(progress));
	        }
	    });
	    
	    // Minimum Points to Hu for human player
	    int huHuman = GameOption.getInstance().getMinHuPointHuman();
	    final SeekBar sbPtsHuman = (SeekBar)findViewById(R.id.sbMinHuHuman);
	    sbPtsHuman.setMax(16);
	    sbPtsHuman.setProgress(huHuman);
	    
	    final TextView txtHuHuman = (TextView)findViewById(R.id.txtHuHuman);
	    txtHuHuman.setText(String.valueOf(huHuman));
	    
	    sbPtsHuman.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	    	
	        @Override
	        public void onStopTrackingTouch(SeekBar seekBar) {
	        }

	        @Override
	        public void onStartTrackingTouch(SeekBar seekBar) {
	        }

	        @Override
	        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	        	txtHuHuman.setText(String.valueOf(progress));
	        }
	    });
	}	

	@Override
	public void onBackPressed()  
	{
	    // Game Level dropdown
	    Spinner spinner = (Spinner)findViewById(R.id.spinGameLevel);
	    String strLevel = spinner.getSelectedItem().toString();
	    // Maps the selected text back to its position; the same array filled the adapter, so the
	    // text is found and the index is also valid for levelTypes.
	    int level = Arrays.asList(levelOptions).indexOf(strLevel);
	    
	    // Game speed dropdown
	    Spinner spSpeed = (Spinner)findViewById(R.id.spinGameSpeed);
	    String strSpeed = spSpeed.getSelectedItem().toString();
	    int speed = Arrays.asList(speedOptions).indexOf(strSpeed);
	    
	    SeekBar sbPtsComputer = (SeekBar)findViewById(R.id.sbMinHuComputer);
	    int minHuComputer = sbPtsComputer.getProgress();
	    
	    SeekBar sbPtsHuman = (SeekBar)findViewById(R.id.sbMinHuHuman);
	    int minHuHuman = sbPtsHuman.getProgress();
	    
	    // Update GameOption options
	    GameOption gOpt = GameOption.getInstance();
	    gOpt.setGameLevel( levelTypes[level]);
	    gOpt.setGameSpeed(speed);
	    gOpt.setMinHuPointComputer(minHuComputer);
	    gOpt.setMinHuPointHuman(minHuHuman);
	    
	    // Saves the positions and values under fixed keys in the private "MJ" file; commit writes
	    // synchronously before the activity is closed.
	    SharedPreferences sharedPref = getSharedPreferences("MJ",Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = sharedPref.edit();
	    editor.putInt("GameLevel", level);
	    editor.putInt("GameSpeed", speed);
	    editor.putInt("MinHuComputer", minHuComputer);
	    editor.putInt("MinHuHuman", minHuHuman);
	    
	    editor.commit();
	    
	    // Invoke the original method	    
	    super.onBackPressed();
	}
}
