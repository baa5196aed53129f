package com.weldavel.mahjongtime;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Hong Kong rule set: only rules in _allowRules are listed by points, and _pts holds each rule's
 * value.
 */
public class HKFanPoints extends FanPoints {

	private HashSet<Integer> _allowRules;
	
	@Override
	protected void setup() {
		super.setup();
		
		_allowRules = new HashSet<Integer>();
		
		// 88 is added twice here and later; the set keeps one entry.
		_allowRules.add(82);	// no flower
		_allowRules.add(88);	// seat flower
		
		_allowRules.add(52);	// prevalent wind
		_allowRules.add(63);	// seat wind
		_allowRules.add(1);		// all chows
		_allowRules.add(19);	// dragon pung
		
		_allowRules.add(64);	// self draw
		_allowRules.add(33);	// last tile draw
		_allowRules.add(32);	// last tile claim
		_allowRules.add(62);	// robbing the kong
		
		// Rule 50 is allowed and worth 1, but fillFan never sets it.
		_allowRules.add(50);
		_allowRules.add(6);		// all pungs
		
		_allowRules.add(29);	// half flush
		_allowRules.add(36);	// little three dragons
		_allowRules.add(65);	// seven pairs
		_allowRules.add(26);	// full flush
		
		_allowRules.add(22);	// four concealed pungs
		_allowRules.add(12);	// big three dragons
		_allowRules.add(35);	// little four winds
		_allowRules.add(11);	// big four winds
		_allowRules.add(5);		// all honors
		_allowRules.add(8);		// all terminals
		_allowRules.add(47);	// nine gates
		_allowRules.add(69);	// thirteen orphans
		_allowRules.add(23);	// four kongs
		_allowRules.add(83);	// jade dragon
		_allowRules.add(84);	// ruby dragon
		_allowRules.add(85);	// pearl dragon
		
		_allowRules.add(86);	// all seasons
		_allowRules.add(87);	// all flowers
		_allowRules.add(88);	// seat flower
		_allowRules.add(89);	// seat season
		
		_pts[82] = 1;
		_pts[52] = 1;
		_pts[63] = 1;
		_pts[1] = 1;
		_pts[88] = 1;
		_pts[89] = 1;
		_pts[19] = 1;
		
		_pts[64] = 1;
		_pts[33] = 1;
		_pts[32] = 1;
		_pts[62] = 1;
		_pts[50] = 1;
		
		_pts[86] = 2;
		_pts[87] = 2;
		_pts[6] = 3;
		_pts[29] = 3;
		_pts[36] = 4;
		_pts[65] = 4;
		_pts[26] = 6;
		
		// All limit hands score 64, far above the sum of the ordinary rules.
		_pts[22] = 64;
		_pts[12] = 64;
		_pts[35] = 64;
		_pts[11] = 64;
		_pts[5] = 64;
		_pts[8] = 64;
		_pts[47] = 64;
		_pts[69] = 64;
		_pts[23] = 64;
		_pts[83] = 64;
		_pts[84] = 64;
		_pts[85] = 64;

	}
	
	// Return Fan with according points
	@Override
	public FanListItem[] getFanListItemByPoints(int p)
	{
		List <FanListItem>list = new ArrayList<FanListItem>();
		for (Integer i : _allowRules)
		{
			if (_pts[i] == p)
				list.add(new FanListItem(_fanNames[i], i));
		}
		
		FanListItem[] fls = list.toArray(new FanListItem[list.size()]);
		return fls;
	}
}
