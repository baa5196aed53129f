/*
 * Notifies a listener when a discard tile becomes selected or unselected.
 */
package com.weldavel.mahjongtime;

public interface IDiscardTileSelectedListener {
	public void onDiscardTileSelected();
	public void onDiscardTileUnSelected();
}
