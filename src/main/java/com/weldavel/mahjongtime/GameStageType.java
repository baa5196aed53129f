/*
 * Names the top-level screens: menu, game in progress, settings and scoring rules.
 */
package com.weldavel.mahjongtime;

public enum GameStageType {
	MenuView,
	InGame,
	ShowSettings,
	ShowScoreRule
}
