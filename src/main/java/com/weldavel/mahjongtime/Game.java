/*
 * Keeps the table state for a round: players, the shuffled wall of unused tiles, dealer and wind
 * counters, and the AI level. Call reset before prepareTiles, since prepareTiles appends to the
 * wall. Tiles leave through popTile, and popCheatTiles also ends in popTile, which reports the
 * remaining count to the registered listener. The findBest methods pick a discard for a player,
 * either by simulating swaps with Fan or by counting unused tiles.
 */
package com.weldavel.mahjongtime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;

public class Game implements IConst {

	private ArrayList<Player> _players;

	private ArrayList<Tile> _unusedTiles;
	private ArrayList<Tile> _uniqueTiles;
	private int _dealerID;
	private int _gameWind;
	private GameLevelType aiLevel;

	private ITilesCountChangeListener tileChangeCallback;

	public Game() {
		_players = new ArrayList<Player>();
		_unusedTiles = new ArrayList<Tile>();
		_uniqueTiles = new ArrayList<Tile>();
		_dealerID = 0;
		_gameWind = 0;
		loadDefaults();
	}

	/**
	 * Builds the 34 distinct values 1–9, 11–19, 21–29 and 31–37; the AI level starts at Auto until
	 * calcGameLevel runs.
	 */
	void loadDefaults() {
		int[] t = { 1, 2, 3, 4, 5, 6, 7, 8, 9, //
				11, 12, 13, 14, 15, 16, 17, 18, 19, //
				21, 22, 23, 24, 25, 26, 27, 28, 29, //
				31, 32, 33, 34, 35, 36, 37 };

		for (int i = 0; i < 34; i++)
			_uniqueTiles.add(new Tile(t[i]));

		setAILevel(GameLevelType.Auto);
	}

	public ArrayList<Tile> getUniqueTiles() {
		return _uniqueTiles;
	}

	public void addPlayer(Player p) {
		_players.add(p);
	}

	private Player getPlayerByID(int id) {
		for (Player player : _players) {
			if (player.getID() == id)
				return player;
		}
		return null;
	}

	/**
	 * Assumes player IDs 0 to 3 and wraps from the dealer, so dealer 2 gives 2, 3, 0, 1; an ID
	 * with no player adds null.
	 */
	public ArrayList<Player> getPlayersStartsWithDealer() {
		int idx = getDealerID();
		ArrayList<Player> arr = new ArrayList<Player>();

		for (int i = 0; i < 4; i++) {
			arr.add(getPlayerByID(idx));
			idx++;
			if (idx >= 4)
				idx = 0;
		}
		return arr;
	}

	public void reset() {
		_unusedTiles.clear();
	}

	/**
	 * Four copies of each value 1–37 except multiples of ten (34 × 4 = 136) plus one each of 41–48
	 * make 144 tiles. The gap at each multiple of ten means a difference of one never links two
	 * blocks of values, which bounds popCheatTiles' adjacency test.
	 */
	public void prepareTiles() {

		for (int k = 0; k < 4; k++) {
			for (int i = 1; i < 38; i++) {
				if (i % 10 == 0)
					continue;
				_unusedTiles.add(new Tile(i));
			}
		}
		for (int i = 41; i < 49; i++) {
			_unusedTiles.add(new Tile(i));
		}

		Collections.shuffle(_unusedTiles);
	}

	/**
	 * Score picks the level only under the Auto option, in bands 50 wide: for example, 1000 falls
	 * in 975–1024 and gives Normal. Any other option is copied as is.
	 */
	public void calcGameLevel(int score) {
		GameOption opt = GameOption.getInstance();
		if (opt.getGameLevel() == GameLevelType.Auto) {
			if (score < 925)
				setAILevel(GameLevelType.VeryEasy);
			else if (score < 975)
				setAILevel(GameLevelType.Easy);
			else if (score < 1025)
				setAILevel(GameLevelType.Normal);
			else if (score < 1075)
				setAILevel(GameLevelType.Hard);
			else
				setAILevel(GameLevelType.VeryHard);
		} else
			setAILevel(opt.getGameLevel());
	}

	public void setAILevel(GameLevelType level) {
		aiLevel = level;
	}

	public GameLevelType getAILevel() {
		return aiLevel;
	}

	private void resetOplayerScore(int score) {
		for (Player p : _players) {
			p.setPoints(score);
		}
	}

	/**
	 * A dealer who wins keeps the seat; any other result moves the dealer to the next ID, wrapping
	 * 3 to 0, and counts one more rotation in _gameWind.
	 */
	public void updateWind(int lastWinnerID) {
		if (getDealerID() != lastWinnerID) {
			_dealerID++;
			if (_dealerID == 4)
				_dealerID = 0;
			_gameWind++;
		}
	}

	/**
	 * The wind changes once every four rotations and cycles 0–3: 9 rotations give (9 / 4) % 4 = 2,
	 * and 17 give 0.
	 */
	public int getGameWind() {
		return (_gameWind / 4) % 4;
	}

	public void setGameWind(int v) {
		_gameWind = v;
	}

	/**
	 * Draws from the end of the list; on an empty wall ArrayList.remove throws
	 * IndexOutOfBoundsException.
	 */
	public Tile popTile() {
		Tile t = _unusedTiles.remove(_unusedTiles.size() - 1);
		if (tileChangeCallback != null)
			tileChangeCallback.onTileCountChange(_unusedTiles.size());
		return t;
	}

	public int tileUnusedCount(int v) {
		return tileUnusedCount(new Tile(v));
	}

	public int tileUnusedCount(Tile tile) {
		int i = 0;
		for (Tile t : _unusedTiles) {
			if (t.getValue() == tile.getValue()) {
				i++;
			}
		}
		return i;
	}

	/**
	 * Picks a random tile from the concealed hand and finds the first unused tile with the same
	 * value or one away (15 matches 14, 15 or 16). A match is swapped to the end so that popTile
	 * returns it; with no match, popTile returns the normal last tile.
	 */
	public Tile popCheatTiles(Player player) {
		ArrayList<Tile> close = player.getCloseHands();
		int idx = -1;
		int length = close.size();

		int i = Utils.random_below(99) % length;
		int t = close.get(i).getValue();

		// find an unused tile equal or adjacent to a random tile in hand
		for (int j = 0; j < _unusedTiles.size() && idx == -1; j++)
		{
			int c = _unusedTiles.get(j).getValue();
			if (c == t || Math.abs(c - t) == 1)
				idx = j;
		}

		if (idx > 0) {
			Collections.swap(_unusedTiles, idx, _unusedTiles.size() - 1);
		}
		return popTile();
	}

	/**
	 * The index is the tile value, so 38 slots cover values up to 37. Counts table tiles and open
	 * sets for every player, skipping the given player unless includeSelf is true.
	 */
	public int[] getOpenedTilesForPlayer(Player player, boolean includeSelf) {
		int[] arr = new int[38];

		for (int i = 0; i < 38; i++)
			arr[i] = 0;

		for (Player p : _players) {
			if (p.getID() == player.getID() && includeSelf == false)
				continue;
			// table tiles
			for (Tile t : p.getTableTiles()) {
				arr[t.getValue()]++;
			}
			// open tiles
			for (TileSet ts : p.getOpenTileSet()) {
				for (Tile t : ts.getTiles()) {
					arr[t.getValue()]++;
				}
			}
		}
		return arr;
	}

	public FindTileResult findBestHuStep(HuStep[] arr, Player player) {
		if (arr.length == 1) {
			HuStep step = arr[0];
			Tile a = step.getStep(0).getOldTile();
			return new FindTileResult(a, 1);
		}

		int[] openedTiles = getOpenedTilesForPlayer(player, true);

		HuStep bestSol = null;
		// select highest points
		// treat first step as discard tile
		Fan fan = new Fan();
		// -- assume it is not anKong,peng,chi, singletileWon etc.
		// -- thus isSelfDrew is not important
		fan.setSelfDrew(false);
		fan.setOpenTileSet(player.getOpenTileSet());

		for (int i = 0; i < arr.length; i++) {
			boolean isValid = true;
			int totalTiles = 0;
			HuStep step = arr[i];

			// check if any items in hustep are over
			for (SwapStep step1 : step.getSteps()) {
				// A swap whose new tile already shows four times drops the whole candidate;
				// otherwise the remaining copies add up, so a value seen once adds 3.
				int n = 4 - openedTiles[step1.getNewTile().getValue()];

				if (n != 0) {
					totalTiles += n;
				} else {
					isValid = false;
					break;
				}
			}

			if (!isValid)
				continue;

			// now switch all tiles
			step.setTilesCount(totalTiles);

			// Each swap replaces the first hand tile equal to its old tile with a clone of its new
			// tile. The sorted copy is then scored by the shared Fan, whose close tiles are
			// replaced on every pass.
			ArrayList<Tile> acopy = Utils.MakeCopy(player.getCloseHands());

			for (int k = 0; k < step.getSteps().size(); k++) {
				SwapStep s = step.getStep(k);
				for (int j = 0; j < acopy.size(); j++) {
					if (acopy.get(j).equals(s.getOldTile()) == true) {
						// replace with new tile
						acopy.set(j, s.getNewTile().clone());
						break;
					}
				}
			}

			// count points after swap each tile
			Collections.sort(acopy);
			fan.setCloseTiles(acopy);
			fan.calc(true);
			step.setPoints(fan.getBestPoints());

			if (bestSol == null)
				bestSol = step;
			else if (step.isBetterThan(bestSol)) {
				bestSol = step;
			}
		}

		// If every candidate was dropped, this falls back to the first candidate's first old tile
		// with score 1; otherwise the best candidate's first old tile is the discard.
		if (bestSol == null) {
			HuStep step = arr[0];
			Tile a = step.getStep(0).getOldTile();
			return new FindTileResult(a, 1);
		}

		Tile ret = bestSol.getStep(0).getOldTile();
		return new FindTileResult(ret, bestSol.getPoints());
	}

	/**
	 * Each entry packs old × 100 + new, so 1517 means give up 15 to gain 17. Each old tile scores
	 * the summed unused counts of its new tiles: 1517 with 3 unused and 1518 with 2 give tile 15 a
	 * score of 5. Ties keep whichever tile first reached the maximum in iteration order, and an
	 * empty set returns tile 0 with score -1.
	 */
	public FindTileResult findBestStep(HashSet<Integer> steps, Player player) {
		// cache the count to avoid calling function many times
		Hashtable<Integer, Integer> countCache = new Hashtable<Integer, Integer>();
		Hashtable<Integer, Integer> dict = new Hashtable<Integer, Integer>();
		int maxScore = -1;
		int ret = 0;

		for (int x : steps) {
			int oldTile = x / 100;
			int newTile = x % 100;
			int cnt;

			if (countCache.containsKey(newTile) == false) {
				cnt = tileUnusedCount(newTile);
				countCache.put(newTile, cnt);
			} else
				cnt = countCache.get(newTile);

			if (dict.containsKey(oldTile) == false) {
				dict.put(oldTile, cnt);
				if (cnt > maxScore) {
					maxScore = cnt;
					ret = oldTile;
				}
			} else {
				int newCnt = dict.get(oldTile) + cnt;
				if (newCnt > maxScore) {
					maxScore = newCnt;
					ret = oldTile;
				}
				dict.put(oldTile, newCnt);
			}
		}
		return new FindTileResult(new Tile(ret), maxScore);
	}

	public int nextPlayerId(int currId) {
		return currId == 3 ? 0 : (currId + 1);
	}

	/**
	 * True once the wall holds 16 or fewer tiles.
	 */
	public boolean isAbort() {
		return _unusedTiles.size() <= 16;
	}

	public int getDealerID() {
		return _dealerID;
	}

	public void setDealerID(int _dealerID) {
		this._dealerID = _dealerID;
	}

	public int UnusedTileCount() {
		return _unusedTiles.size();
	}

	public void setTilesCountChangeListener(ITilesCountChangeListener listener) {
		tileChangeCallback = listener;
	}
}
