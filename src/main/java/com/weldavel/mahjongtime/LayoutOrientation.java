/*
 * The two orientations on which MJLayout switches its geometry.
 */
package com.weldavel.mahjongtime;

public enum LayoutOrientation{
		LANDSCAPE,
		PORTRAIT
}
