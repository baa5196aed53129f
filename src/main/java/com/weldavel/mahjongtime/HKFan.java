/*
 * Scores a winning hand under Hong Kong rules. evalSit clears the result flags, lets fillFan mark
 * each matched rule in a 100-slot array, and lets the FanPoints table adjust the marks for rules
 * that include one another. It then sums the points of the marks that remain and records those
 * rules in _fanFlags. Limit hands exclude everything else, while ordinary rules and flower or
 * season bonuses are tested independently, so several of them can add up.
 */
package com.weldavel.mahjongtime;

import java.util.ArrayList;

public class HKFan extends Fan {	
	
	// Hong Kong points and implication rows come from an own HKFanPoints, set up as getInstance() does.
	public HKFan() {
		FanPoints hkPoints = new HKFanPoints();
		hkPoints.setup();
		_fanPoints = hkPoints;
	}
	
	@Override
	protected int evalSit(ArrayList<TileSet> sit) {
		// Rule ids are used as indexes, so every id must be below 100.
		int p[] = new int[100];

		// Eval the current sit to flag all rules matched
		for (int i =0; i < 100; i++) {
			p[i] = 0;
			_fanFlags[i] = 0;
		}
		
		fillFan(p, sit);

		// Count the rules matched by current sit
		int cnt = 0;
		for (int i =0; i < 100; i++) {
			if (p[i] == 1) cnt++;
		}
		
		// And adjust points for rules that has inclusion relation ship
		_fanPoints.checkImplications(p, 100);
		
		// calculate total points
		int total = 0;
		// Only slots still at 1 after the implication check score; for example, AllPungs 3 +
		// HalfFlush 3 + SelfDraw 1 gives 7 with the Hong Kong table if none is cleared.
		for (int i =0; i < 100; i++) {
			if (p[i] == 1) {
				total += _fanPoints.getPoint(i);
				_fanFlags[i] = 1; 	// to be returned
			}
		}
		
		return total;
	}
	
	/**
	 * Limit hands are tested in a fixed order and only the first match is marked, so a hand
	 * meeting two limit rules scores once. The four concealed pungs test also needs getSelfDrew;
	 * without it the chain goes on to the next limit hand.
	 */
	private void fillFan(int[] p, ArrayList<TileSet> sit)
	{
		// Limit hands first; each one excludes all other rules
		if (is_four_concealed_pungs(sit) && getSelfDrew())
			p[FourConcealedPungs] = 1;
		else if (is_big_three_dragons(sit))
			p[BigThreeDragons] = 1;
		else if (is_little_four_winds(sit))
			p[LittleFourWinds] = 1;
		else if (is_big_four_winds(sit))
			p[BigFourWinds] = 1;
		else if (is_all_honors(sit))
			p[AllHonors] = 1;
		else if (is_all_terminals(sit))
			p[AllTerminals] = 1;
		else if (is_nine_gates(sit))
			p[NineGates] = 1;
		else if (is_thirteen_orphans(sit))
			p[ThirteenOrphans] = 1;
		else if (is_four_kongs(sit))
			p[FourKongs] = 1;
		else if (is_jade_dragon(sit))
			p[JadeDragon] = 1;
		else if (is_ruby_dragon(sit))
			p[RubyDragon] = 1;
		else if (is_pearl_dragon(sit))
			p[PearlDragon] = 1;
		else 
		{
			// Reached only when no limit hand matched; each test below is independent.
			if (is_all_chows(sit))
				p[AllChows] = 1;
						
			if (is_dragon_pung(sit))
				p[DragonPung] = 1;
			if (is_all_pungs(sit))
				p[AllPungs] = 1;
			if (is_half_flush(sit))
				p[HalfFlush] = 1;
			if (is_last_tile(sit))
				p[LastTile] = 1;
			if (is_last_tile_claim(sit))
				p[LastTileClaim] = 1;
			if (is_last_tile_draw(sit))
				p[LastTileDraw] = 1;
			if (is_little_three_dragons(sit))
				p[LittleThreeDragons] = 1;
			if (check_7_pairs())
				p[SevenPairs] = 1;
			if (is_full_flush(sit))
				p[FullFlush] = 1;
			if (is_robbing_the_kong(sit))
				p[RobbingtheKong] = 1;
			if (is_seat_wind(sit))
				p[SeatWind] = 1;
			if (is_self_draw(sit))
				p[SelfDraw] = 1;
			if (is_prevalent_wind(sit))
				p[PrevalentWind] = 1;

			// Only a null flower list counts as no flowers; an empty list takes the else branch
			// and matches none of the flower rules.
			if (this.getFlowerTiles() == null)
				p[NoFlowers] = 1;
			else {
				if (is_all_season(this.getFlowerTiles()))
					p[AllSeasons] = 1;
				if (is_all_flowers(this.getFlowerTiles()))
					p[AllFlowers] = 1;
				if (is_seat_flower(this.getFlowerTiles()))
					p[SeatFlower] = 1;
				if (is_seat_season(this.getFlowerTiles()))
					p[SeatSeason] = 1;
			}	
		}
	}
	
	protected boolean is_seat_flower(ArrayList<Tile>flowers)
	{
		// A tile matches when its value minus 44 equals the player's seat wind; for example, value
		// 46 matches seat wind 2.
		for (Tile t : flowers)
		{
			final int FLOWER_TILE_START = 44;
			int x = t.getValue() - FLOWER_TILE_START;
			if (x == this.getPlayerSeatWind())
				return true;
		}
		return false;		
	}		
	
	protected boolean is_seat_season(ArrayList<Tile>flowers)
	{
		// Same test with an offset of 40; for example, value 41 matches seat wind 1.
		for (Tile t : flowers)
		{
			final int SEADON_TILE_START = 40;
			int x = t.getValue() - SEADON_TILE_START;
			if (x == this.getPlayerSeatWind())
				return true;
		}
		return false;		
	}
	
	protected boolean is_all_flowers(ArrayList<Tile>flowers)
	{
		// 4 flowers
		int n = 0;
		// Counts tiles with values 45 to 48 and is true only for exactly four, so a repeated value
		// counts each time.
		for (Tile t : flowers)
		{
			final int FLOWER_TILE_START = 45;
			int x = t.getValue();
			if (x >= FLOWER_TILE_START && x <= FLOWER_TILE_START + 3)
				n++;
		}
		
		return (n == 4);
	}		
	
	protected boolean is_all_season(ArrayList<Tile>flowers)
	{
		// 4 seasons
		int n = 0;
		// Same count for values 41 to 44.
		for (Tile t : flowers)
		{
			final int START_TILE_VALUE = 41;
			int x = t.getValue();
			if (x >= START_TILE_VALUE && x <= START_TILE_VALUE + 3)
				n++;
		}
		
		return (n == 4);
	}	

	/**
	 * Scans the sets in order. A pung whose first tile is 36 sets the flag, and any other set must
	 * be a non-chow whose first tile is 11 to 19, or the result is false at once. An empty list,
	 * or one without that pung, gives false.
	 */
	protected boolean is_jade_dragon(ArrayList<TileSet> sit) {
		// Green dragon pung plus non-chow sets of tiles 11 ~ 19
		boolean hasDragon = false;
		
		for (TileSet ts : sit)
		{
			int t = ts.getTileValue(0);
			TileSet.TileSetType tp = ts.getType();
			
			if (tp == TileSet.TileSetType.PUNG 
					&& t == 36)
			{
				hasDragon = true;
			} else if (!(tp != TileSet.TileSetType.CHOW 
					&& (t > 10 
							&& t < 20)))
			{
				hasDragon = false;
				break;
			}				
		}
		
		return hasDragon;
	}
	
	/**
	 * Same scan with a pung of 35, and other sets from 21 to 29.
	 */
	protected boolean is_ruby_dragon(ArrayList<TileSet> sit) {
		// Red dragon pung plus non-chow sets of tiles 21 ~ 29
		boolean hasDragon = false;
		
		for (TileSet ts : sit)
		{
			int t = ts.getTileValue(0);			
			TileSet.TileSetType tp = ts.getType();
			
			if (tp == TileSet.TileSetType.PUNG 
					&& t == 35)
			{
				hasDragon = true;
			} else if (!(tp != TileSet.TileSetType.CHOW 
					&& (t > 20 
							&& t < 30)))
			{
				hasDragon = false;
				break;
			}				
		}
		
		return hasDragon;
	}

	/**
	 * Same scan with a pung of 37; other sets need a first tile below 10, with no lower bound.
	 */
	protected boolean is_pearl_dragon(ArrayList<TileSet> sit) {
		// White dragon pung plus non-chow sets of tiles below 10
		boolean hasDragon = false;
		
		for (TileSet ts : sit)
		{
			int t = ts.getTileValue(0);
			TileSet.TileSetType tp = ts.getType();
			
			if (tp == TileSet.TileSetType.PUNG 
					&& t == 37)
			{
				hasDragon = true;
			} else if (!(tp != TileSet.TileSetType.CHOW 
					  && t < 10))
			{
				hasDragon = false;
				break;
			}				
		}
		
		return hasDragon;
	}
}
