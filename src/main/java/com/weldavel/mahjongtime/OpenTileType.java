/*
 * Lists meld kinds: chi, pung, and three kong variants, in mixed case.
 */
package com.weldavel.mahjongtime;

public enum OpenTileType {
	Chi,
	Pung,
	Kong,
	AddKong,
    DarkKong
}
