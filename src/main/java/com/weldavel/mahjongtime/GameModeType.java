/*
 * Names the states a round moves through: waiting for human or computer discards, chi, pong, kong
 * and hu claim checks, and the end of a game with or without a winner.
 */
package com.weldavel.mahjongtime;

public enum GameModeType {
	WaitForHumanPlayerToDiscardTile,
	WaitForHumanPlayerToDiscardTileNoHuOption,
	WaitForComputerToDiscardTile,
	WaitForHumanPlayerChiHuPong,
	AfterPlayerDiscardTile,
	GameIsEndHasWinner,
	GameIsEndNoWinner,
	WaitForHumanPlayerOnChiPongKong,
	HumanPlayerCheckPongKong,
	HumanPlayerPassPongKong,
	PassHumanPlayerPangKongChiCheck,
	CheckIfNextPlayerCanChi,
	PassNextPlayerChiCheck,
	PassSelfPickHuCheck,
	AfterPlayerPassHu
}
