/*
 * Pairs two Tile references: the first constructor argument is stored as the old tile and the
 * second as the new one, and both remain changeable through setters.
 */
package com.weldavel.mahjongtime;

public class SwapStep {
	private Tile _oldTile;
	private Tile _newTile;
	
	public SwapStep(Tile x, Tile y) {
		this.setOldTile(x);
		this.setNewTile(y);
	}

	public Tile getOldTile() {
		return _oldTile;
	}

	public void setOldTile(Tile _oldTile) {
		this._oldTile = _oldTile;
	}

	public Tile getNewTile() {
		return _newTile;
	}

	public void setNewTile(Tile _newTile) {
		this._newTile = _newTile;
	}
}
