/*
 * Lists meld kinds in upper case, including closed, chi and added kongs.
 */
package com.weldavel.mahjongtime;

public enum OpenTileTypes
{
	CHI,
	PUNG,
	CLOSED_KONG,
	CHI_KONG,
	ADD_KONG
}
