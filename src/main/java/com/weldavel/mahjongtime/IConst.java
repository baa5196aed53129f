/*
 * Constants shared by implementing classes: a style flag, game speed codes 0 to 2, table sides 0
 * to 3, and fan IDs 0 to 89. The fan IDs are the keys passed to FanPoints for names and point
 * values.
 */
package com.weldavel.mahjongtime;

public interface IConst {
	/**
	 * A compile-time constant false, so any code branching on it is fixed when built.
	 */
	boolean IS_HK_STYLE = false;
	
	int GameSpeedTypeSlow = 0;
	int GameSpeedTypeNormal = 1;
	int GameSpeedTypeFast = 2;
	
	/**
	 * Sides of the table on screen, as the tile layouts and rotated views take them; the human
	 * sits south.
	 */
	int EAST = 0;
	int SOUTH = EAST+1;
	int WEST = SOUTH + 1;
	int NORTH = WEST +1;
	
	//Fan Name
	int FanNameNone = 0;
	int AllChows = 1;
	int AllEvenPungs = 2;	
	int AllFives = 3;
	int AllGreen = 4;
	int AllHonors = 5;
	int	AllPungs = 6;
	int AllSimples = 7;
	int AllTerminals = 8;
	int AllTerminalsandHonors = 9;
	int AllTypes = 10;
	int BigFourWinds = 11;
	int BigThreeDragons = 12;
	int BigThreeWinds = 13;
	int ChickenHand = 14;
	int ClosedWait = 15;
	int ConcealedHand = 16;
	int ConcealedKong = 17;
	int DoublePung = 18;
	int DragonPung = 19;
	int EdgeWait = 20;
	int FlowerTiles = 21;
	int FourConcealedPungs = 22;
	int FourKongs = 23;
	int FourPureShiftedChows = 24;
	int FourPureShiftedPungs = 25;
	int FullFlush = 26;
	int FullyConcealedHand = 27;
	int GreaterHonorsandKnittedTiles = 28;
	int HalfFlush = 29;
	int KnittedStraight = 30;
	int LastTile = 31;
	int LastTileClaim = 32;
	int LastTileDraw = 33;
	int LesserHonorsandKnittedTiles = 34;
	int LittleFourWinds = 35;
	int LittleThreeDragons = 36;
	int LowerFour =37;
	int LowerTiles = 38;
	int MeldedHand = 39;
	int MeldedKong = 40;
	int MiddleTiles = 41;
	int MixedDoubleChow = 42;
	int MixedShiftedChows = 43;
	int MixedShiftedPungs = 44;
	int MixedStraight = 45;
	int MixedTripleChows = 46;
	int NineGates = 47;
	int NoHonors = 48;
	int OneVoidedSuit = 49;
	int OutWithReplacementTile = 50;
	int OutsideHand = 51;
	int PrevalentWind = 52;
	int PungofTerminalsorHonors = 53;
	int PureDoubleChow = 54;
	int PureShiftedChows = 55;
	int PureShiftedPungs = 56;
	int PureStraight = 57;
	int PureTerminalChows = 58;
	int PureTripleChow = 59;
	int QuadrupleChow = 60;
	int ReversibleTiles = 61;
	int RobbingtheKong = 62;
	int SeatWind = 63;
	int SelfDraw = 64;
	int SevenPairs = 65;
	int SevenShiftedPairs = 66;
	int ShortStraight = 67;
	int SingleWait = 68;
	int ThirteenOrphans = 69;
	int ThreeConcealedPungs = 70;
	int ThreeKongs = 71;
	int ThreeSuitedTerminalChows = 72;
	int TileHog = 73;
	int TriplePung = 74;
	int TwoConcealedKongs = 75;
	int TwoConcealedPungs = 76;
	int TwoDragonPungs = 77;
	int TwoMeldedKongs = 78;
	int TwoTerminalChows = 79;
	int UpperFour = 80;
	int UpperTiles = 81;
		
	/**
	 * IDs 82 to 89 follow 81, but RubyDragon is 84 and PearlDragon is 85, so the declaration order
	 * does not follow the numbers.
	 */
	int NoFlowers  = 82;
	int JadeDragon = 83;
	int PearlDragon = 85;
	int RubyDragon = 84;
	int AllSeasons = 86;
	int AllFlowers = 87;
	int SeatFlower = 88;
	int SeatSeason = 89;

}
