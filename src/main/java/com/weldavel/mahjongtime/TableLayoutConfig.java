/*
 * Plain mutable holder of table grid counts, tile sizes and offsets, with no logic.
 */
package com.weldavel.mahjongtime;

public class TableLayoutConfig {
	public int HRows;
	public int HCols;
	public int VRows;
	public int VCols;
	public double TableTileWidth; 
	public double TableTileHeight;
	public double hOffset;
	public double vOffset;
};
