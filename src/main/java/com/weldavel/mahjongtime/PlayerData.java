/*
 * Holds one player's point total and three integer lists: closed tiles, discarded tiles and open
 * sets.
 */
package com.weldavel.mahjongtime;

import java.util.ArrayList;

public class PlayerData {

	private int _points;
	private ArrayList<Integer> _closeTiles;
	private ArrayList<Integer> _discardTiles;
	private ArrayList<Integer> _openSets;
	public int getPoints() {
		return _points;
	}
	public void setPoints(int _points) {
		this._points = _points;
	}
	public ArrayList<Integer> getCloseTiles() {
		return _closeTiles;
	}
	/**
	 * The setters store the caller's list reference as given. The getters return that same
	 * reference, and each list stays null until its setter is called.
	 */
	public void setCloseTiles(ArrayList<Integer> _closeTiles) {
		this._closeTiles = _closeTiles;
	}
	public ArrayList<Integer> getDiscardTiles() {
		return _discardTiles;
	}
	public void setDiscardTiles(ArrayList<Integer> _discardTiles) {
		this._discardTiles = _discardTiles;
	}
	public ArrayList<Integer> getOpenSets() {
		return _openSets;
	}
	public void setOpenSets(ArrayList<Integer> _openSets) {
		this._openSets = _openSets;
	}
	
}
