/*
 * Plain container for per-player data, dealer ID and game wind. The list is created once and
 * returned by reference, so callers add entries straight into it.
 */
package com.weldavel.mahjongtime;

import java.util.ArrayList;

public class GameData {

	private ArrayList<PlayerData> _playerData;
	private int _dealerId;
	private int _gameWind;
	private boolean _showPlayerDecisionView;

	public GameData() {
		_playerData = new ArrayList<PlayerData>();
	}

	public int getGameWind() {
		return _gameWind;
	}

	public void setGameWind(int _gameWind) {
		this._gameWind = _gameWind;
	}

	public int getDealerId() {
		return _dealerId;
	}

	public void setDealerId(int _dealerId) {
		this._dealerId = _dealerId;
	}

	public ArrayList<PlayerData> getPlayerDataList() {
		return _playerData;
	}

}
