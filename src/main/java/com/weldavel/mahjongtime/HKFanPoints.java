/*
 * Hong Kong scoring table. setup first runs the base FanPoints setup, then records in _allowRules
 * which rule ids this variant offers and sets their points, from 1 for small bonuses up to 64 for
 * each limit hand. getFanListItemByPoints uses that set to list the offered rules worth a given
 * number of points.
 */
package com.weldavel.mahjongtime;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class HKFanPoints extends FanPoints {

	private HashSet<Integer> _allowRules;
	
	@Override
	protected void setup() {
		super.setup();
		
		// Only ids in this set are listed by getFanListItemByPoints; LastTile, which HKFan can
		// mark, is not added here and its points are not set here.
		_allowRules = new HashSet<Integer>();
		
		// SeatFlower is added twice here and later; the set keeps one entry.
		_allowRules.add(NoFlowers);
		_allowRules.add(SeatFlower);
		
		_allowRules.add(PrevalentWind);
		_allowRules.add(SeatWind);
		_allowRules.add(AllChows);
		_allowRules.add(DragonPung);
		
		_allowRules.add(SelfDraw);
		_allowRules.add(LastTileDraw);
		_allowRules.add(LastTileClaim);
		_allowRules.add(RobbingtheKong);
		
		// OutWithReplacementTile is allowed and worth 1, but fillFan never sets it.
		_allowRules.add(OutWithReplacementTile);
		_allowRules.add(AllPungs);
		
		_allowRules.add(HalfFlush);
		_allowRules.add(LittleThreeDragons);
		_allowRules.add(SevenPairs);
		_allowRules.add(FullFlush);
		
		_allowRules.add(FourConcealedPungs);
		_allowRules.add(BigThreeDragons);
		_allowRules.add(LittleFourWinds);
		_allowRules.add(BigFourWinds);
		_allowRules.add(AllHonors);
		_allowRules.add(AllTerminals);
		_allowRules.add(NineGates);
		_allowRules.add(ThirteenOrphans);
		_allowRules.add(FourKongs);
		_allowRules.add(JadeDragon);
		_allowRules.add(RubyDragon);
		_allowRules.add(PearlDragon);
		
		_allowRules.add(AllSeasons);
		_allowRules.add(AllFlowers);
		_allowRules.add(SeatFlower);
		_allowRules.add(SeatSeason);
		
		_pts[NoFlowers] = 1;
		_pts[PrevalentWind] = 1;
		_pts[SeatWind] = 1;
		_pts[AllChows] = 1;
		_pts[SeatFlower] = 1;
		_pts[SeatSeason] = 1;
		_pts[DragonPung] = 1;
		
		_pts[SelfDraw] = 1;
		_pts[LastTileDraw] = 1;
		_pts[LastTileClaim] = 1;
		_pts[RobbingtheKong] = 1;
		_pts[OutWithReplacementTile] = 1;
		
		_pts[AllSeasons] = 2;
		_pts[AllFlowers] = 2;
		_pts[AllPungs] = 3;
		_pts[HalfFlush] = 3;
		_pts[LittleThreeDragons] = 4;
		_pts[SevenPairs] = 4;
		_pts[FullFlush] = 6;
		
		// All twelve limit hands score the same 64.
		_pts[FourConcealedPungs] = 64;
		_pts[BigThreeDragons] = 64;
		_pts[LittleFourWinds] = 64;
		_pts[BigFourWinds] = 64;
		_pts[AllHonors] = 64;
		_pts[AllTerminals] = 64;
		_pts[NineGates] = 64;
		_pts[ThirteenOrphans] = 64;
		_pts[FourKongs] = 64;
		_pts[JadeDragon] = 64;
		_pts[RubyDragon] = 64;
		_pts[PearlDragon] = 64;

	}
	
	// Return Fan with according points
	@Override
	public FanListItem[] getFanListItemByPoints(int p)
	{
		List <FanListItem>list = new ArrayList<FanListItem>();
		// HashSet iteration order is unspecified, so the returned order can differ from the order
		// in which rules were added. For p = 1 the result holds the twelve 1-point rules, and a
		// value that no rule has gives an empty array.
		for (Integer i : _allowRules)
		{
			if (_pts[i] == p)
				list.add(new FanListItem(_fanNames[i], i));
		}
		
		return list.toArray(new FanListItem[list.size()]);
	}
}
