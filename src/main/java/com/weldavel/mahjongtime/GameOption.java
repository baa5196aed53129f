/*
 * Process-wide holder for player settings: difficulty level, speed, language and the minimum hu
 * points for human and computer, reached through getInstance and written by the settings screens.
 * The first getInstance call creates it with level Auto and English, and every later call returns
 * that same object.
 */
package com.weldavel.mahjongtime;

public class GameOption 
	implements IConst {
	
	private static GameOption instance;
	
	/**
	 * Speed codes double as positions in the speed dropdowns, so 0, 1 and 2 must stay in the order
	 * slow, normal, fast.
	 */
	public static final int SPEED_SLOW = 0;
	public static final int SPEED_NORMAL = 1;
	public static final int SPEED_FAST = 2;
	
	private GameLevelType _gameLevel;
	/**
	 * Not set by the constructor, so it starts at 0, SPEED_SLOW, until a settings screen writes
	 * it.
	 */
	private int _gameSpeed;
	private int _minHuPointHuman = 0;
	private int _minHuPointComputer = 0;
	private LanguageType _languageType;
	
	protected GameOption() {
		setGameLevel(GameLevelType.Auto);
		setLanguage(LanguageType.English);
	}
	
	public static GameOption getInstance() {
        if(instance == null) {
        	instance = new GameOption();
        }
        return instance;
    }
	
	public GameLevelType getGameLevel() {
		return _gameLevel;
	}
	
	public void save() {
		
	}
	
	public void load() {
		
	}
	
	public void loadDefault() {
		
	}
	
	public void setGameLevel(GameLevelType _gameLevel) {
		this._gameLevel = _gameLevel;
	}
	public int getGameSpeed() {
		return _gameSpeed;
	}
	public void setGameSpeed(int _gameSpeed) {
		this._gameSpeed = _gameSpeed;
	}
	public int getMinHuPointHuman() {
		return _minHuPointHuman;
	}
	public void setMinHuPointHuman(int _minHuPointHuman) {
		this._minHuPointHuman = _minHuPointHuman;
	}
	public int getMinHuPointComputer() {
		return _minHuPointComputer;
	}
	public void setMinHuPointComputer(int _minHuPointComputer) {
		this._minHuPointComputer = _minHuPointComputer;
	}
	
	public String getGameLevelAsString()
	{
		// Starts at "Normal", so a null level or one not listed below yields "Normal".
		String t = "Normal";
		GameLevelType gt = getGameLevel();
		if (gt == GameLevelType.Auto)
			t = "Auto";
		else if (gt == GameLevelType.VeryEasy)
			t = "Very Easy";
		else if (gt == GameLevelType.Easy)
			t = "Easy";
		else if (gt == GameLevelType.Normal)
			t = "Normal";
		else if (gt == GameLevelType.Hard)
			t = "Hard";
		else if (gt == GameLevelType.VeryHard)
			t = "Very Hard";		
		
		return t;
	}

	public LanguageType getLanguage() {
		return _languageType;
	}

	public void setLanguage(LanguageType _languageType) {
		this._languageType = _languageType;
	}

	
}
