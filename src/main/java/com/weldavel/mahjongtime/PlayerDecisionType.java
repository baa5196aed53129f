/*
 * Names each choice a player can send back after a tile decision.
 */
package com.weldavel.mahjongtime;

public enum PlayerDecisionType
{
	None,
	Chi,
	Pung,
	Hu,
	Kong,
	AnKong,
	AddKong,
	Pass
}
