/*
 * Scores a winning hand by splitting its concealed tiles into every possible mix of pairs, pungs
 * and chows, adding the open sets, and running all fan checks on each result. A caller fills in
 * the hand through the setters, then calls calc, then reads getBestPoints, getBestFanNames and
 * getBestSit. calc and the checks share state through fields: _howWon, _uniqueWait and _winSet are
 * set before each evaluation and read by the wait and how-won checks. evalSit writes _fanFlags,
 * which calc copies whenever a score beats the best so far. Below 30, a tile value's tens digit is
 * the suit and its units digit the rank; 31 to 34 count as winds and 35 to 37 as dragons.
 */
package com.weldavel.mahjongtime;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Scores a winning hand by the Chinese official rules: every arrangement of the close tiles is
 * joined to the open sets and scored, and the best one is kept. Fan numbers are those of IConst
 * and FanPoints.
 */
public class Fan implements IConst {
	/**
	 * Flags of the arrangement evaluated last, indexed by fan number, 1 where the fan holds; each
	 * evalSit call overwrites all 100 entries.
	 */
	protected int[] _fanFlags = new int[100];
	/**
	 * Shared instance that gives each fan's points and applies the implication rules in evalSit.
	 */
	protected FanPoints _fanPoints = FanPoints.getInstance();

	private Tile _winningTile;
	private boolean _selfDrew;
	private ArrayList<Tile> _closeTiles = new ArrayList<Tile>();
	private ArrayList<TileSet> _openTileSet = new ArrayList<TileSet>();
	private int _tableWind;
	private int _playerSeatWind;
	private boolean _lastTileDraw;
	private boolean _lastTileClaim;
	private boolean _lastTile;
	private ArrayList<Tile> _flowerTiles;

	private int _bestPoints;
	/**
	 * Fan numbers of the best arrangement, ended by -1; holds only -1 at index 0 when the hand
	 * does not form.
	 */
	private int[] _bestFanNames = new int[100];
	/**
	 * Open sets followed by the close arrangement that scored best; empty when the hand does not
	 * form.
	 */
	private ArrayList<TileSet> _bestSit = new ArrayList<TileSet>();

	// Facts of the current evaluation: whether how the hand was won counts, the set that holds
	// the winning tile, and whether the winning tile is the only kind that completes the hand.
	private boolean _howWon;
	private TileSet _winSet;
	private boolean _uniqueWait;

	/**
	 * Tries every arrangement of the close tiles with each placement of the winning tile, and keeps
	 * the one that scores most. With quick set, or no winning tile, only the hand's shape counts.
	 */
	public void calc(boolean quick) {
		// Reset first, so a hand that fails the win check never reports a previous calc's result.
		_bestPoints = 0;
		_bestFanNames = new int[100];
		_bestFanNames[0] = -1;
		_bestSit = new ArrayList<TileSet>();

		// Sorted copy, so the caller's list keeps its order; arrange and the seven-pairs split
		// rely on the sort.
		ArrayList<Tile> close = Utils.MakeCopy(_closeTiles);
		Collections.sort(close);
		// A hand that cannot be completed ends here with zero points, -1 names and an empty best
		// arrangement.
		if (!Utils.isWinNew(close)) return;

		_howWon = !quick && _winningTile != null;
		// Computed once per hand, because it depends only on the close tiles and the winning tile,
		// not on how they are split.
		_uniqueWait = _howWon && isUniqueWait(close);

		ArrayList<TileSet> open = new ArrayList<TileSet>();
		for (TileSet ts : _openTileSet) {
			// Copied so that the concealed flag set below leaves the caller's set unchanged.
			TileSet copy = new TileSet(ts);
			// Open chows and pungs are melded; an open kong keeps its own concealed flag.
			copy.setConcealed(isKong(ts) && (ts.getConcealed() || ts.getType() == TileSet.TileSetType.ANKONG));
			open.add(copy);
		}

		// Starts below any score, so the first arrangement is always kept.
		int best = -1;
		for (ArrayList<TileSet> arrangement : arrange(close)) {
			ArrayList<TileSet> places = new ArrayList<TileSet>();
			for (TileSet ts : arrangement) {
				// One arrangement may hold the winning tile in several sets, e.g. the 5 in a 5-5
				// pair and in a 3-4-5 chow; each placement is scored, since the wait fans and
				// concealed pungs depend on where it went.
				if (_winningTile != null && ts.getTiles().contains(_winningTile)) places.add(ts);
			}
			// With no winning tile, or no set holding it, a single null placement is scored, so
			// every wait check fails.
			if (places.isEmpty()) places.add(null);

			for (TileSet place : places) {
				ArrayList<TileSet> sit = new ArrayList<TileSet>(open);
				sit.addAll(arrangement);
				// Must be set before evalSit, which reads it through the wait checks and
				// isConcealedPung.
				_winSet = place;
				int points = evalSit(sit);
				// Strict comparison: of equal scores, the first one found is kept.
				if (points > best) {
					best = points;
					_bestPoints = points;
					_bestSit = sit;
					// Packs the fan numbers that evalSit just flagged into the front of the array.
					int n = 0;
					for (int i = 0; i < 100; i++) {
						if (_fanFlags[i] == 1) _bestFanNames[n++] = i;
					}
					_bestFanNames[n] = -1;
				}
			}
		}
	}

	/**
	 * Flags every fan the arrangement meets, clears the fans they imply, and returns the points.
	 */
	protected int evalSit(ArrayList<TileSet> sit) {
		// Local flags, so _fanFlags keeps the previous result until this evaluation is complete.
		int p[] = new int[100];

		if (is_all_chows(sit)) p[AllChows] = 1;
		if (is_all_even_pungs(sit)) p[AllEvenPungs] = 1;
		if (is_all_fives(sit)) p[AllFives] = 1;
		if (is_all_green(sit)) p[AllGreen] = 1;
		if (is_all_honors(sit)) p[AllHonors] = 1;
		if (is_all_pungs(sit)) p[AllPungs] = 1;
		if (is_all_simples(sit)) p[AllSimples] = 1;
		if (is_all_terminals(sit)) p[AllTerminals] = 1;
		if (is_all_terminals_and_honors(sit)) p[AllTerminalsandHonors] = 1;
		if (is_all_types(sit)) p[AllTypes] = 1;
		if (is_big_four_winds(sit)) p[BigFourWinds] = 1;
		if (is_big_three_dragons(sit)) p[BigThreeDragons] = 1;
		if (is_big_three_winds(sit)) p[BigThreeWinds] = 1;
		if (is_closed_wait(sit)) p[ClosedWait] = 1;
		if (is_concealed_hand(sit)) p[ConcealedHand] = 1;
		if (is_concealed_kong(sit)) p[ConcealedKong] = 1;
		if (is_double_pung(sit)) p[DoublePung] = 1;
		if (is_dragon_pung(sit)) p[DragonPung] = 1;
		if (is_edge_wait(sit)) p[EdgeWait] = 1;
		if (is_four_concealed_pungs(sit)) p[FourConcealedPungs] = 1;
		if (is_four_kongs(sit)) p[FourKongs] = 1;
		if (is_four_pure_shifted_chows(sit)) p[FourPureShiftedChows] = 1;
		if (is_four_pure_shifted_pungs(sit)) p[FourPureShiftedPungs] = 1;
		if (is_full_flush(sit)) p[FullFlush] = 1;
		if (is_fully_concealed_hand(sit)) p[FullyConcealedHand] = 1;
		if (is_half_flush(sit)) p[HalfFlush] = 1;
		if (is_last_tile(sit)) p[LastTile] = 1;
		if (is_last_tile_claim(sit)) p[LastTileClaim] = 1;
		if (is_last_tile_draw(sit)) p[LastTileDraw] = 1;
		if (is_little_four_winds(sit)) p[LittleFourWinds] = 1;
		if (is_little_three_dragons(sit)) p[LittleThreeDragons] = 1;
		if (is_lower_four(sit)) p[LowerFour] = 1;
		if (is_lower_tiles(sit)) p[LowerTiles] = 1;
		if (is_melded_hand(sit)) p[MeldedHand] = 1;
		if (is_melded_kong(sit)) p[MeldedKong] = 1;
		if (is_middle_tiles(sit)) p[MiddleTiles] = 1;
		if (is_mixed_double_chow(sit)) p[MixedDoubleChow] = 1;
		if (is_mixed_shifted_chows(sit)) p[MixedShiftedChows] = 1;
		if (is_mixed_shifted_pungs(sit)) p[MixedShiftedPungs] = 1;
		if (is_mixed_straight(sit)) p[MixedStraight] = 1;
		if (is_mixed_triple_chows(sit)) p[MixedTripleChows] = 1;
		if (is_nine_gates(sit)) p[NineGates] = 1;
		if (is_no_honors(sit)) p[NoHonors] = 1;
		if (is_one_voided_suit(sit)) p[OneVoidedSuit] = 1;
		if (is_out_with_replacement_tile(sit)) p[OutWithReplacementTile] = 1;
		if (is_outside_hand(sit)) p[OutsideHand] = 1;
		if (is_prevalent_wind(sit)) p[PrevalentWind] = 1;
		if (is_pung_of_terminals_or_honors(sit)) p[PungofTerminalsorHonors] = 1;
		if (is_pure_double_chow(sit)) p[PureDoubleChow] = 1;
		if (is_pure_shifted_chows(sit)) p[PureShiftedChows] = 1;
		if (is_pure_shifted_pungs(sit)) p[PureShiftedPungs] = 1;
		if (is_pure_straight(sit)) p[PureStraight] = 1;
		if (is_pure_terminal_chows(sit)) p[PureTerminalChows] = 1;
		if (is_pure_triple_chow(sit)) p[PureTripleChow] = 1;
		if (is_quadruple_chow(sit)) p[QuadrupleChow] = 1;
		if (is_reversible_tiles(sit)) p[ReversibleTiles] = 1;
		if (is_robbing_the_kong(sit)) p[RobbingtheKong] = 1;
		if (is_seat_wind(sit)) p[SeatWind] = 1;
		if (is_self_draw(sit)) p[SelfDraw] = 1;
		if (is_seven_pairs(sit)) p[SevenPairs] = 1;
		if (is_seven_shifted_pairs(sit)) p[SevenShiftedPairs] = 1;
		if (is_short_straight(sit)) p[ShortStraight] = 1;
		if (is_single_wait(sit)) p[SingleWait] = 1;
		if (is_thirteen_orphans(sit)) p[ThirteenOrphans] = 1;
		if (is_three_concealed_pungs(sit)) p[ThreeConcealedPungs] = 1;
		if (is_three_kongs(sit)) p[ThreeKongs] = 1;
		if (is_three_suited_terminal_chows(sit)) p[ThreeSuitedTerminalChows] = 1;
		if (is_tile_hog(sit)) p[TileHog] = 1;
		if (is_triple_pung(sit)) p[TriplePung] = 1;
		if (is_two_concealed_kongs(sit)) p[TwoConcealedKongs] = 1;
		if (is_two_concealed_pungs(sit)) p[TwoConcealedPungs] = 1;
		if (is_two_dragon_pungs(sit)) p[TwoDragonPungs] = 1;
		if (is_two_melded_kongs(sit)) p[TwoMeldedKongs] = 1;
		if (is_two_terminal_chows(sit)) p[TwoTerminalChows] = 1;
		if (is_upper_four(sit)) p[UpperFour] = 1;
		if (is_upper_tiles(sit)) p[UpperTiles] = 1;

		// Clears fans implied by stronger ones; it runs before the count below, so cleared fans
		// neither prevent Chicken Hand nor add points.
		_fanPoints.checkImplications(p, 100);

		int total = 0;
		for (int i = 0; i < 100; i++) total += p[i];
		// nothing else scored
		if (total == 0) p[ChickenHand] = 1;

		// Second pass copies the final flags and sums each flagged fan's points, Chicken Hand
		// included when set.
		total = 0;
		for (int i = 0; i < 100; i++) {
			_fanFlags[i] = p[i];
			if (p[i] == 1) total += _fanPoints.getPoint(i);
		}
		return total;
	}

	// ----- arrangements of the close tiles -----

	private ArrayList<ArrayList<TileSet>> arrange(ArrayList<Tile> close) {
		// Every split is a pair plus sets found by arrangeSets, one try per candidate pair value,
		// followed by seven pairs and thirteen orphans as whole-hand shapes.
		ArrayList<ArrayList<TileSet>> out = new ArrayList<ArrayList<TileSet>>();
		// Counts by tile value; 50 slots let arrangeSets scan past 37 and read v+1 and v+2 without
		// leaving the array.
		int[] cnt = new int[50];
		for (Tile t : close) cnt[t.getValue()]++;

		// Each value with two or more copies is tried as the pair; e.g. 5,5,5,6,7 tries 5 as the
		// pair and leaves 5-6-7 as a chow.
		for (int v = 1; v < 38; v++) {
			if (cnt[v] < 2) continue;
			cnt[v] -= 2;
			ArrayList<TileSet> sets = new ArrayList<TileSet>();
			sets.add(TileSet.MakePair(new Tile(v)));
			arrangeSets(cnt, sets, out);
			// Restores the counts so the next candidate pair sees the whole hand.
			cnt[v] += 2;
		}

		if (Utils.check_7_pairs(close)) {
			ArrayList<TileSet> pairs = new ArrayList<TileSet>();
			// The list is sorted and made of pairs, so each even index holds the first tile of a
			// pair.
			for (int i = 0; i < close.size(); i += 2) pairs.add(TileSet.MakePair(close.get(i)));
			out.add(pairs);
		}

		if (Utils.check_thirteen_orphans(close)) {
			// The whole hand goes into one set; is_thirteen_orphans recognises this one-set
			// arrangement.
			TileSet all = new TileSet();
			all.setTiles(close);
			ArrayList<TileSet> single = new ArrayList<TileSet>();
			single.add(all);
			out.add(single);
		}
		return out;
	}

	/**
	 * Takes the lowest tile left as a pung or as the start of a chow, and recurses on the rest.
	 */
	private void arrangeSets(int[] cnt, ArrayList<TileSet> sets, ArrayList<ArrayList<TileSet>> out) {
		// The lowest value with tiles left must form a pung or start a chow, since a chow holding
		// it would have to start lower.
		int v = 1;
		while (v < 50 && cnt[v] == 0) v++;
		if (v == 50) {
			// Stores a copy, because sets keeps changing as the recursion unwinds.
			out.add(new ArrayList<TileSet>(sets));
			return;
		}
		// Both branches are tried; e.g. three each of 1, 2 and 3 give three pungs on one path and
		// three 1-2-3 chows on the other.
		if (cnt[v] >= 3) {
			cnt[v] -= 3;
			sets.add(TileSet.MakePung(new Tile(v)));
			arrangeSets(cnt, sets, out);
			// Undone before the chow branch, so it starts from the same counts.
			sets.remove(sets.size() - 1);
			cnt[v] += 3;
		}
		// Chows only in suits and from rank 7 down, so v+2 stays in the same suit; if neither
		// branch fits, the path records nothing.
		if (v < 30 && v % 10 <= 7 && cnt[v + 1] > 0 && cnt[v + 2] > 0) {
			cnt[v]--; cnt[v + 1]--; cnt[v + 2]--;
			sets.add(TileSet.MakeChow(new Tile(v)));
			arrangeSets(cnt, sets, out);
			sets.remove(sets.size() - 1);
			cnt[v]++; cnt[v + 1]++; cnt[v + 2]++;
		}
	}

	/**
	 * True when the winning tile is the one kind of tile that completes the other tiles.
	 */
	private boolean isUniqueWait(ArrayList<Tile> close) {
		ArrayList<Tile> rest = Utils.MakeCopy(close);
		// Removes one copy of the winning tile, leaving the 13 tiles that waited.
		rest.remove(_winningTile);
		int kinds = 0;
		// Tries every value from 1 to 37, skipping multiples of 10, which no tile uses. E.g. 1-2
		// waiting is completed only by 3, one kind; 2-3 is completed by 1 or 4, two kinds.
		for (int v = 1; v < 38; v++) {
			if (v % 10 == 0) continue;
			rest.add(new Tile(v));
			if (Utils.isWinNew(rest)) kinds++;
			rest.remove(rest.size() - 1);
		}
		return kinds == 1;
	}

	// ----- helpers -----

	private static boolean isKong(TileSet ts) {
		return ts.getType() == TileSet.TileSetType.KONG || ts.getType() == TileSet.TileSetType.ANKONG;
	}

	private static boolean isPung(TileSet ts) {
		// Kongs count as pungs, so every pung count below includes kongs.
		return ts.getType() == TileSet.TileSetType.PUNG || isKong(ts);
	}

	private static boolean isTerminalOrHonor(int v) {
		// Honors are above 30; suit tiles qualify with rank 1 or 9.
		return v > 30 || v % 10 == 1 || v % 10 == 9;
	}

	private static ArrayList<Integer> tilesOf(ArrayList<TileSet> sit) {
		ArrayList<Integer> tiles = new ArrayList<Integer>();
		for (TileSet ts : sit) {
			for (Tile t : ts.getTiles()) tiles.add(t.getValue());
		}
		return tiles;
	}

	/**
	 * The value of each chow's first tile, which the chow and straight checks compare.
	 */
	private static ArrayList<Integer> chows(ArrayList<TileSet> sit) {
		ArrayList<Integer> starts = new ArrayList<Integer>();
		for (TileSet ts : sit) {
			if (ts.getType() == TileSet.TileSetType.CHOW) starts.add(ts.getTileValue(0));
		}
		return starts;
	}

	private static ArrayList<Integer> pungs(ArrayList<TileSet> sit) {
		ArrayList<Integer> values = new ArrayList<Integer>();
		for (TileSet ts : sit) {
			if (isPung(ts)) values.add(ts.getTileValue(0));
		}
		return values;
	}

	/**
	 * Value of the last pair found, 0 when none, which matches no tile the checks ask for.
	 */
	private static int pairValue(ArrayList<TileSet> sit) {
		int v = 0;
		for (TileSet ts : sit) {
			if (ts.getType() == TileSet.TileSetType.PAIR) v = ts.getTileValue(0);
		}
		return v;
	}

	/** True when every tile's value is one of the given values. */
	private static boolean allTilesIn(ArrayList<TileSet> sit, int... values) {
		for (int v : tilesOf(sit)) {
			boolean found = false;
			// ORs over all values, so the given order does not matter.
			for (int x : values) found |= (x == v);
			if (!found) return false;
		}
		return true;
	}

	/** True when every tile is a suit tile of a rank from lo to hi. */
	private static boolean allRanks(ArrayList<TileSet> sit, int lo, int hi) {
		for (int v : tilesOf(sit)) {
			// Honors fail; bounds are inclusive, e.g. lo 2 and hi 8 reject any 1 or 9.
			if (v > 30 || v % 10 < lo || v % 10 > hi) return false;
		}
		return true;
	}

	private static int countIn(ArrayList<Integer> list, int v) {
		int n = 0;
		for (int x : list) if (x == v) n++;
		return n;
	}

	/** True when values v, v+d, ... (n of them) all occur, for d of 1 or, if allowed, 2. */
	private static boolean hasShifted(ArrayList<Integer> values, int n, boolean twoSteps) {
		for (int v : values) {
			if (v > 30) continue;
			// With twoSteps, step 2 is tried after step 1, e.g. starts 11, 13, 15 meet n of 3.
			for (int d = 1; d <= (twoSteps ? 2 : 1); d++) {
				int k = 1;
				while (k < n && values.contains(v + k * d) && (v + k * d) / 10 == v / 10) k++;
				if (k == n) return true;
			}
		}
		return false;
	}

	/** True when ranks r, r+step, r+2*step occur, each in a different suit. */
	private static boolean hasMixed(ArrayList<Integer> values, int step) {
		// Keeps the highest rank within 9; step 0 means the same rank in all three suits, e.g. 3,
		// 13 and 23.
		for (int r = 1; r + 2 * step <= 9; r++) {
			for (int a = 0; a < 3; a++) {
				for (int b = 0; b < 3; b++) {
					// c is the third suit, since the three distinct suit indexes add up to 3;
					// other combinations are skipped.
					int c = 3 - a - b;
					if (a == b || c < 0 || c > 2 || c == a || c == b) continue;
					if (values.contains(a * 10 + r) && values.contains(b * 10 + r + step)
							&& values.contains(c * 10 + r + 2 * step)) return true;
				}
			}
		}
		return false;
	}

	/** True when two values share a rank in different suits. */
	private static boolean hasSameRank(ArrayList<Integer> values) {
		for (int x : values) {
			for (int y : values) {
				// Honors are excluded; e.g. pungs 7 and 27 share rank 7 in suits 0 and 2.
				if (x < 30 && y < 30 && x / 10 != y / 10 && x % 10 == y % 10) return true;
			}
		}
		return false;
	}

	/**
	 * Kongs flagged concealed always count; only a plain pung that holds the winning tile claimed
	 * from a discard loses concealment.
	 */
	private boolean isConcealedPung(TileSet ts) {
		// a pung completed by a discard is not concealed
		return isPung(ts) && ts.getConcealed()
				&& !(ts == _winSet && !getSelfDrew() && ts.getType() == TileSet.TileSetType.PUNG);
	}

	private int concealedPungs(ArrayList<TileSet> sit) {
		int n = 0;
		for (TileSet ts : sit) if (isConcealedPung(ts)) n++;
		return n;
	}

	private static int kongs(ArrayList<TileSet> sit, boolean concealed) {
		int n = 0;
		// The flag picks concealed or melded kongs; copies made in calc carry the concealed flag
		// of open kongs.
		for (TileSet ts : sit) if (isKong(ts) && ts.getConcealed() == concealed) n++;
		return n;
	}

	private static int meldedSets(ArrayList<TileSet> sit) {
		int n = 0;
		for (TileSet ts : sit) if (!ts.getConcealed()) n++;
		return n;
	}

	private static int windPungs(ArrayList<TileSet> sit) {
		int n = 0;
		for (int v : pungs(sit)) if (v >= 31 && v <= 34) n++;
		return n;
	}

	private static int dragonPungs(ArrayList<TileSet> sit) {
		int n = 0;
		for (int v : pungs(sit)) if (v >= 35) n++;
		return n;
	}

	private static int suitsUsed(ArrayList<TileSet> sit) {
		int[] suits = new int[4];
		// Honors fall into slot 3, which the sum leaves out, so only suits are counted.
		for (int v : tilesOf(sit)) suits[Math.min(v / 10, 3)] = 1;
		return suits[0] + suits[1] + suits[2];
	}

	// ----- fan checks -----

	protected boolean is_all_chows(ArrayList<TileSet> sit) {
		// Four chows and no honors, so the pair is a suit pair too.
		return chows(sit).size() == 4 && is_no_honors(sit);
	}

	protected boolean is_all_even_pungs(ArrayList<TileSet> sit) {
		return pungs(sit).size() == 4 && allTilesIn(sit, 2, 4, 6, 8, 12, 14, 16, 18, 22, 24, 26, 28);
	}

	protected boolean is_all_fives(ArrayList<TileSet> sit) {
		for (TileSet ts : sit) {
			boolean five = false;
			// Every set, the pair included, needs a suit tile of rank 5.
			for (Tile t : ts.getTiles()) five |= (t.getValue() < 30 && t.getRank() == 5);
			if (!five) return false;
		}
		return true;
	}

	protected boolean is_all_green(ArrayList<TileSet> sit) {
		return allTilesIn(sit, 12, 13, 14, 16, 18, 36);
	}

	protected boolean is_all_honors(ArrayList<TileSet> sit) {
		return allTilesIn(sit, 31, 32, 33, 34, 35, 36, 37);
	}

	protected boolean is_all_pungs(ArrayList<TileSet> sit) {
		return pungs(sit).size() == 4;
	}

	protected boolean is_all_simples(ArrayList<TileSet> sit) {
		return allRanks(sit, 2, 8);
	}

	protected boolean is_all_terminals(ArrayList<TileSet> sit) {
		return allTilesIn(sit, 1, 9, 11, 19, 21, 29);
	}

	protected boolean is_all_terminals_and_honors(ArrayList<TileSet> sit) {
		ArrayList<Integer> tiles = tilesOf(sit);
		boolean honor = false, terminal = false;
		for (int v : tiles) {
			if (!isTerminalOrHonor(v)) return false;
			honor |= v > 30;
			// Both kinds must occur, so an all-honors or all-terminals hand fails.
			terminal |= v < 30;
		}
		return honor && terminal;
	}

	protected boolean is_all_types(ArrayList<TileSet> sit) {
		int[] types = new int[5];
		// Five groups: the three suits, winds from 31 to 34, and dragons from 35.
		for (int v : tilesOf(sit)) types[v < 30 ? v / 10 : (v < 35 ? 3 : 4)] = 1;
		return types[0] + types[1] + types[2] + types[3] + types[4] == 5;
	}

	protected boolean is_big_four_winds(ArrayList<TileSet> sit) {
		return windPungs(sit) == 4;
	}

	protected boolean is_big_three_dragons(ArrayList<TileSet> sit) {
		return dragonPungs(sit) == 3;
	}

	protected boolean is_big_three_winds(ArrayList<TileSet> sit) {
		// Also holds with four wind pungs; evalSit leaves it to checkImplications to clear fans
		// implied by stronger ones.
		return windPungs(sit) >= 3;
	}

	protected boolean is_closed_wait(ArrayList<TileSet> sit) {
		// _uniqueWait implies a winning tile, so _winningTile is not null here; a closed wait
		// means the middle tile of the chow.
		return _uniqueWait && _winSet != null && _winSet.getType() == TileSet.TileSetType.CHOW
				&& _winSet.getTileValue(1) == _winningTile.getValue();
	}

	protected boolean is_concealed_hand(ArrayList<TileSet> sit) {
		return _howWon && !getSelfDrew() && meldedSets(sit) == 0;
	}

	protected boolean is_concealed_kong(ArrayList<TileSet> sit) {
		return kongs(sit, true) >= 1;
	}

	protected boolean is_double_pung(ArrayList<TileSet> sit) {
		return hasSameRank(pungs(sit));
	}

	protected boolean is_dragon_pung(ArrayList<TileSet> sit) {
		return dragonPungs(sit) >= 1;
	}

	protected boolean is_edge_wait(ArrayList<TileSet> sit) {
		// Edge waits are a 1-2-3 chow won on the 3 or a 7-8-9 chow won on the 7.
		if (!_uniqueWait || _winSet == null || _winSet.getType() != TileSet.TileSetType.CHOW) return false;
		int start = _winSet.getTileValue(0) % 10;
		int rank = _winningTile.getRank();
		return (start == 1 && rank == 3) || (start == 7 && rank == 7);
	}

	protected boolean is_four_concealed_pungs(ArrayList<TileSet> sit) {
		return concealedPungs(sit) == 4;
	}

	protected boolean is_four_kongs(ArrayList<TileSet> sit) {
		return kongs(sit, true) + kongs(sit, false) == 4;
	}

	protected boolean is_four_pure_shifted_chows(ArrayList<TileSet> sit) {
		return hasShifted(chows(sit), 4, true);
	}

	protected boolean is_four_pure_shifted_pungs(ArrayList<TileSet> sit) {
		return hasShifted(pungs(sit), 4, false);
	}

	protected boolean is_full_flush(ArrayList<TileSet> sit) {
		return is_no_honors(sit) && suitsUsed(sit) == 1;
	}

	protected boolean is_fully_concealed_hand(ArrayList<TileSet> sit) {
		return _howWon && getSelfDrew() && meldedSets(sit) == 0;
	}

	protected boolean is_half_flush(ArrayList<TileSet> sit) {
		return !is_no_honors(sit) && suitsUsed(sit) == 1;
	}

	protected boolean is_last_tile(ArrayList<TileSet> sit) {
		return _howWon && _lastTile;
	}

	protected boolean is_last_tile_claim(ArrayList<TileSet> sit) {
		return _howWon && _lastTileClaim;
	}

	protected boolean is_last_tile_draw(ArrayList<TileSet> sit) {
		return _howWon && _lastTileDraw;
	}

	protected boolean is_little_four_winds(ArrayList<TileSet> sit) {
		int pair = pairValue(sit);
		// Three wind pungs and a wind pair.
		return windPungs(sit) == 3 && pair >= 31 && pair <= 34;
	}

	protected boolean is_little_three_dragons(ArrayList<TileSet> sit) {
		return dragonPungs(sit) == 2 && pairValue(sit) >= 35;
	}

	protected boolean is_lower_four(ArrayList<TileSet> sit) {
		return allRanks(sit, 1, 4);
	}

	protected boolean is_lower_tiles(ArrayList<TileSet> sit) {
		return allRanks(sit, 1, 3);
	}

	protected boolean is_melded_hand(ArrayList<TileSet> sit) {
		return _howWon && !getSelfDrew() && meldedSets(sit) == 4;
	}

	protected boolean is_melded_kong(ArrayList<TileSet> sit) {
		return kongs(sit, false) >= 1;
	}

	protected boolean is_middle_tiles(ArrayList<TileSet> sit) {
		return allRanks(sit, 4, 6);
	}

	protected boolean is_mixed_double_chow(ArrayList<TileSet> sit) {
		return hasSameRank(chows(sit));
	}

	protected boolean is_mixed_shifted_chows(ArrayList<TileSet> sit) {
		return hasMixed(chows(sit), 1);
	}

	protected boolean is_mixed_shifted_pungs(ArrayList<TileSet> sit) {
		return hasMixed(pungs(sit), 1);
	}

	protected boolean is_mixed_straight(ArrayList<TileSet> sit) {
		return hasMixed(chows(sit), 3);
	}

	protected boolean is_mixed_triple_chows(ArrayList<TileSet> sit) {
		return hasMixed(chows(sit), 0);
	}

	/**
	 * 1112345678999 of one suit, concealed, and the winning tile of that suit.
	 */
	protected boolean is_nine_gates(ArrayList<TileSet> sit) {
		// Reads the hand's tile lists directly rather than the arrangement: no open sets, 14 close
		// tiles, one suit.
		if (_openTileSet.size() > 0 || _closeTiles.size() != 14 || !is_full_flush(sit)) return false;
		int[] ranks = new int[10];
		for (Tile t : _closeTiles) ranks[t.getRank()]++;
		// With the winning tile taken out, the other 13 must match 3,1,1,1,1,1,1,1,3 by rank
		// exactly.
		if (_winningTile != null) ranks[_winningTile.getRank()]--;
		for (int r = 1; r <= 9; r++) {
			int need = (r == 1 || r == 9) ? 3 : 1;
			// Without a winning tile, each rank needs only at least its count, so the extra tile
			// can be any rank.
			if (ranks[r] < need || (_winningTile != null && ranks[r] != need)) return false;
		}
		return true;
	}

	protected boolean is_no_honors(ArrayList<TileSet> sit) {
		for (int v : tilesOf(sit)) if (v > 30) return false;
		return true;
	}

	protected boolean is_one_voided_suit(ArrayList<TileSet> sit) {
		// Two suits, whether or not honors are present.
		return suitsUsed(sit) == 2;
	}

	/** The game hands Fan no fact of a win on a kong's replacement tile. */
	protected boolean is_out_with_replacement_tile(ArrayList<TileSet> sit) {
		return false;
	}

	protected boolean is_outside_hand(ArrayList<TileSet> sit) {
		for (TileSet ts : sit) {
			boolean outside = false;
			// Every set needs a tile of rank 1 or 9, or an honor.
			for (Tile t : ts.getTiles()) outside |= isTerminalOrHonor(t.getValue());
			if (!outside) return false;
		}
		return true;
	}

	protected boolean is_prevalent_wind(ArrayList<TileSet> sit) {
		return _howWon && pungs(sit).contains(_tableWind);
	}

	protected boolean is_pung_of_terminals_or_honors(ArrayList<TileSet> sit) {
		for (int v : pungs(sit)) {
			if (v < 30 && isTerminalOrHonor(v)) return true;
			// Winds count here only when they are neither the prevalent nor the seat wind; those
			// pungs are scored by their own fans.
			if (v >= 31 && v <= 34 && v != _tableWind && v != _playerSeatWind) return true;
		}
		return false;
	}

	protected boolean is_pure_double_chow(ArrayList<TileSet> sit) {
		return maxSameChow(sit) >= 2;
	}

	private static int maxSameChow(ArrayList<TileSet> sit) {
		ArrayList<Integer> starts = chows(sit);
		int max = 0;
		// Most repeats of one chow start, e.g. 12, 12, 12, 25 gives 3.
		for (int v : starts) max = Math.max(max, countIn(starts, v));
		return max;
	}

	protected boolean is_pure_shifted_chows(ArrayList<TileSet> sit) {
		return hasShifted(chows(sit), 3, true);
	}

	protected boolean is_pure_shifted_pungs(ArrayList<TileSet> sit) {
		return hasShifted(pungs(sit), 3, false);
	}

	protected boolean is_pure_straight(ArrayList<TileSet> sit) {
		ArrayList<Integer> starts = chows(sit);
		// s is the base value of each suit: 0, 10 and 20.
		for (int s = 0; s < 30; s += 10) {
			if (starts.contains(s + 1) && starts.contains(s + 4) && starts.contains(s + 7)) return true;
		}
		return false;
	}

	protected boolean is_pure_terminal_chows(ArrayList<TileSet> sit) {
		ArrayList<Integer> starts = chows(sit);
		for (int s = 0; s < 30; s += 10) {
			// Two chows from rank 1, two from rank 7, and the pair is the 5 of the same suit.
			if (countIn(starts, s + 1) == 2 && countIn(starts, s + 7) == 2 && pairValue(sit) == s + 5) return true;
		}
		return false;
	}

	protected boolean is_pure_triple_chow(ArrayList<TileSet> sit) {
		return maxSameChow(sit) >= 3;
	}

	protected boolean is_quadruple_chow(ArrayList<TileSet> sit) {
		return maxSameChow(sit) == 4;
	}

	protected boolean is_reversible_tiles(ArrayList<TileSet> sit) {
		return allTilesIn(sit, 1, 2, 3, 4, 5, 8, 9, 12, 14, 15, 16, 18, 19, 37);
	}

	/** The game hands Fan no fact of a win on a tile added to a kong. */
	protected boolean is_robbing_the_kong(ArrayList<TileSet> sit) {
		return false;
	}

	protected boolean is_seat_wind(ArrayList<TileSet> sit) {
		return _howWon && pungs(sit).contains(_playerSeatWind);
	}

	protected boolean is_self_draw(ArrayList<TileSet> sit) {
		return _howWon && getSelfDrew();
	}

	protected boolean is_seven_pairs(ArrayList<TileSet> sit) {
		int n = 0;
		for (TileSet ts : sit) if (ts.getType() == TileSet.TileSetType.PAIR) n++;
		return n == 7;
	}

	protected boolean is_seven_shifted_pairs(ArrayList<TileSet> sit) {
		if (!is_seven_pairs(sit) || !is_full_flush(sit)) return false;
		ArrayList<Integer> tiles = tilesOf(sit);
		Collections.sort(tiles);
		// In the sorted 14 values, pair i begins at index 2i and must be i above the lowest, e.g.
		// 2,2,3,3 up to 8,8.
		for (int i = 0; i < 7; i++) {
			if (tiles.get(2 * i) - tiles.get(0) != i) return false;
		}
		return true;
	}

	protected boolean is_short_straight(ArrayList<TileSet> sit) {
		ArrayList<Integer> starts = chows(sit);
		// Two chows whose starts are 3 apart, e.g. 1 and 4.
		for (int v : starts) if (starts.contains(v + 3)) return true;
		return false;
	}

	protected boolean is_single_wait(ArrayList<TileSet> sit) {
		// Excludes seven pairs, where every placement of the winning tile is a pair.
		return _uniqueWait && _winSet != null && _winSet.getType() == TileSet.TileSetType.PAIR
				&& !is_seven_pairs(sit);
	}

	protected boolean is_thirteen_orphans(ArrayList<TileSet> sit) {
		return sit.size() == 1 && Utils.check_thirteen_orphans(sit.get(0).getTiles());
	}

	protected boolean is_three_concealed_pungs(ArrayList<TileSet> sit) {
		return concealedPungs(sit) >= 3;
	}

	protected boolean is_three_kongs(ArrayList<TileSet> sit) {
		return kongs(sit, true) + kongs(sit, false) >= 3;
	}

	protected boolean is_three_suited_terminal_chows(ArrayList<TileSet> sit) {
		ArrayList<Integer> starts = chows(sit);
		int pair = pairValue(sit);
		for (int a = 0; a < 30; a += 10) {
			for (int b = a + 10; b < 30; b += 10) {
				// c is the base of the third suit, e.g. a of 0 and b of 10 give 20; its 5 must be
				// the pair.
				int c = 30 - a - b;
				if (starts.contains(a + 1) && starts.contains(a + 7) && starts.contains(b + 1)
						&& starts.contains(b + 7) && pair == c + 5) return true;
			}
		}
		return false;
	}

	protected boolean is_tile_hog(ArrayList<TileSet> sit) {
		ArrayList<Integer> tiles = tilesOf(sit);
		for (int v : tiles) {
			// A value with four tiles across the sets counts unless they form a kong.
			if (countIn(tiles, v) != 4) continue;
			boolean kong = false;
			for (TileSet ts : sit) kong |= isKong(ts) && ts.getTileValue(0) == v;
			if (!kong) return true;
		}
		return false;
	}

	protected boolean is_triple_pung(ArrayList<TileSet> sit) {
		return hasMixed(pungs(sit), 0);
	}

	protected boolean is_two_concealed_kongs(ArrayList<TileSet> sit) {
		return kongs(sit, true) >= 2;
	}

	protected boolean is_two_concealed_pungs(ArrayList<TileSet> sit) {
		return concealedPungs(sit) >= 2;
	}

	protected boolean is_two_dragon_pungs(ArrayList<TileSet> sit) {
		return dragonPungs(sit) >= 2;
	}

	protected boolean is_two_melded_kongs(ArrayList<TileSet> sit) {
		return kongs(sit, false) >= 2;
	}

	protected boolean is_two_terminal_chows(ArrayList<TileSet> sit) {
		ArrayList<Integer> starts = chows(sit);
		for (int s = 0; s < 30; s += 10) {
			if (starts.contains(s + 1) && starts.contains(s + 7)) return true;
		}
		return false;
	}

	protected boolean is_upper_four(ArrayList<TileSet> sit) {
		return allRanks(sit, 6, 9);
	}

	protected boolean is_upper_tiles(ArrayList<TileSet> sit) {
		return allRanks(sit, 7, 9);
	}

	/**
	 * Whether the close tiles form seven pairs.
	 */
	protected boolean check_7_pairs() {
		// Sorted copy, since Utils.check_7_pairs is given sorted tiles in arrange too.
		ArrayList<Tile> close = Utils.MakeCopy(_closeTiles);
		Collections.sort(close);
		return Utils.check_7_pairs(close);
	}

	// ----- the hand -----

	public void setWinningTile(Tile tile) {
		_winningTile = tile;
	}

	public void setSelfDrew(boolean selfDrew) {
		_selfDrew = selfDrew;
	}

	public boolean getSelfDrew() {
		return _selfDrew;
	}

	public void setCloseTiles(ArrayList<Tile> tiles) {
		// Keeps the caller's list; calc sorts a copy of it.
		_closeTiles = tiles;
	}

	public void setOpenTileSet(ArrayList<TileSet> sets) {
		// calc copies each set before changing its concealed flag.
		_openTileSet = sets;
	}

	public void setTableWind(int wind) {
		_tableWind = wind;
	}

	public void setPlayerSeatWind(int wind) {
		_playerSeatWind = wind;
	}

	public int getPlayerSeatWind() {
		return _playerSeatWind;
	}

	public void setLastTileDraw(boolean b) {
		_lastTileDraw = b;
	}

	public void setLastTileClaim(boolean b) {
		_lastTileClaim = b;
	}

	public void setLastTile(boolean b) {
		_lastTile = b;
	}

	public void setFlowerTiles(ArrayList<Tile> tiles) {
		_flowerTiles = tiles;
	}

	public ArrayList<Tile> getFlowerTiles() {
		return _flowerTiles;
	}

	public int getBestPoints() {
		return _bestPoints;
	}

	public int[] getBestFanNames() {
		return _bestFanNames;
	}

	public ArrayList<TileSet> getBestSit() {
		return _bestSit;
	}
}
