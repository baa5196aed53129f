/*
 * A callback that receives the new tile count through onTileCountChange.
 */
package com.weldavel.mahjongtime;

public interface ITilesCountChangeListener {
	void onTileCountChange(int count);
}
