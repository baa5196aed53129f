/*
 * Pairs a chosen tile with its score, as Game's findBestStep and findBestHuStep return them; both
 * fields stay settable.
 */
package com.weldavel.mahjongtime;

public class FindTileResult {
	private Tile _tile;
	private int _score;
	
	public FindTileResult(Tile t, int score)
	{
		_tile = t;
		_score = score;
	}

	public Tile getTile() {
		return _tile;
	}

	public void setTile(Tile _tile) {
		this._tile = _tile;
	}

	public int getScore() {
		return _score;
	}

	public void setScore(int _score) {
		this._score = _score;
	}
}
