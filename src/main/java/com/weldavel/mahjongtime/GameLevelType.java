/*
 * AI difficulty levels; Auto lets Game.calcGameLevel pick one from a score.
 */
package com.weldavel.mahjongtime;

public enum GameLevelType {
	Auto,
	VeryEasy,
	Easy,
	Normal,
	Hard,
	VeryHard;

}
