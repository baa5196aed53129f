package com.weldavel.mahjongtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

/**
 * Scoring rules, through Fan as the result view drives it: the prevalent wind is East (31) and
 * the seat wind South (32).
 */
public class FanTest {

    private static ArrayList<Tile> tiles(int... values) {
        ArrayList<Tile> list = new ArrayList<Tile>();
        for (int v : values) list.add(new Tile(v));
        return list;
    }

    /**
     * Any type other than CHOW or PUNG builds a kong.
     */
    private static TileSet open(TileSet.TileSetType type, int first, boolean concealed) {
        TileSet ts = type == TileSet.TileSetType.CHOW ? TileSet.MakeChow(new Tile(first))
                : type == TileSet.TileSetType.PUNG ? TileSet.MakePung(new Tile(first)) : TileSet.MakeKong(new Tile(first));
        ts.setConcealed(concealed);
        return ts;
    }

    /**
     * Flowers are set empty, and the last-tile flags stay false unless a test sets them.
     */
    private static Fan fan(int[] close, int win, boolean selfDrew, TileSet... openSets) {
        Fan fan = new Fan();
        fan.setTableWind(31);
        fan.setPlayerSeatWind(32);
        fan.setWinningTile(new Tile(win));
        fan.setSelfDrew(selfDrew);
        fan.setCloseTiles(tiles(close));
        fan.setOpenTileSet(new ArrayList<TileSet>(Arrays.asList(openSets)));
        fan.setFlowerTiles(new ArrayList<Tile>());
        return fan;
    }

    /**
     * The fan numbers are read up to the -1 that ends the list, and a set makes their order
     * irrelevant.
     */
    private static TreeSet<Integer> names(Fan fan) {
        TreeSet<Integer> set = new TreeSet<Integer>();
        for (int n : fan.getBestFanNames()) {
            if (n == -1) break;
            set.add(n);
        }
        return set;
    }

    /**
     * This always runs a full calc, so how the hand was won counts.
     */
    private static void assertScore(Fan fan, int points, Integer... fans) {
        fan.calc(false);
        assertEquals(new TreeSet<Integer>(Arrays.asList(fans)), names(fan));
        assertEquals(points, fan.getBestPoints());
    }

    /**
     * The hand holds 11 to 19 in full, a chow 2 3 4 and a pair of 5, and is won on 19.
     */
    private static final int[] STRAIGHT = {11, 12, 13, 14, 15, 16, 17, 18, 19, 2, 3, 4, 5, 5};

    @Test
    public void chowsAndStraights() {
        // Pure Straight clears the Short Straight, Two Terminal Chows and No Honors it implies.
        assertScore(fan(STRAIGHT, 19, false), 21, 1, 16, 49, 57);
        // Mixed Straight, Mixed Double Chow, Two Terminal Chows, and a Single Wait on the pair.
        assertScore(fan(new int[]{1, 2, 3, 14, 15, 16, 27, 28, 29, 21, 22, 23, 9, 9}, 9, false),
                15, 1, 16, 42, 45, 68, 79);
        // Quick: only the shape counts for the computer, not how the hand was won.
        Fan quick = fan(STRAIGHT, 19, false);
        // Quick scoring drops every fan that depends on the winning tile or on how the hand was
        // won.
        quick.calc(true);
        assertEquals(new TreeSet<Integer>(Arrays.asList(1, 49, 57)), names(quick));
    }

    @Test
    public void pungsAndConcealedPungs() {
        // Four pungs and a pair of 34, where only the pung of 37 holds the winning tile.
        int[] hand = {3, 3, 3, 14, 14, 14, 8, 8, 8, 37, 37, 37, 34, 34};
        // The white dragon pung completed by a discard is not concealed: three concealed pungs.
        assertScore(fan(hand, 37, false), 27, 6, 16, 19, 49, 70);
        // Self-drawn, all four are concealed; Fully Concealed Hand clears Self-Drawn.
        assertScore(fan(hand, 37, true), 71, 19, 22, 27, 49);
    }

    @Test
    public void kongsMeldedAndConcealed() {
        int[] close = {11, 12, 13, 26, 27, 28, 7, 7};
        // The same close tiles are tried with two open kongs flagged melded, then flagged
        // concealed.
        assertScore(fan(close, 7, false, open(TileSet.TileSetType.KONG, 5, false),
                open(TileSet.TileSetType.KONG, 22, false)), 6, 48, 68, 78);
        // Concealed kongs keep the hand concealed and count as concealed pungs.
        assertScore(fan(close, 7, false, open(TileSet.TileSetType.KONG, 5, true),
                open(TileSet.TileSetType.KONG, 22, true)), 12, 16, 48, 68, 75);
    }

    @Test
    public void suitsAndHonors() {
        // Little Three Dragons clears the Dragon Pungs; Half Flush clears One Voided Suit.
        assertScore(fan(new int[]{35, 35, 35, 36, 36, 36, 37, 37, 12, 13, 14, 16, 17, 18}, 18, false),
                74, 16, 29, 36, 76);
        // Pungs of the prevalent and the seat wind.
        assertScore(fan(new int[]{31, 31, 31, 32, 32, 32, 1, 2, 3, 24, 25, 26, 9, 9}, 9, false),
                10, 16, 49, 52, 63, 68, 76);
        assertScore(fan(new int[]{21, 22, 23, 24, 25, 26, 24, 25, 26, 28, 28, 28, 29, 29}, 29, false),
                28, 16, 26, 54, 67);
    }

    @Test
    public void sevenPairsAndThirteenOrphans() {
        assertScore(fan(new int[]{16, 16, 19, 19, 22, 22, 5, 5, 7, 7, 36, 36, 37, 37}, 37, false), 24, 65);
        // These pairs also form chows, and calc keeps whichever arrangement scores more.
        assertScore(fan(new int[]{2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8}, 8, false), 90, 7, 66);

        int[] orphans = {1, 9, 11, 19, 21, 29, 31, 32, 33, 34, 35, 36, 37, 37};
        // A doubled 37 completes the orphans, which isWinNew accepts.
        assertTrue(Utils.isWinNew(tiles(orphans)));
        // Three of one terminal and no 9 of that suit is not thirteen orphans.
        assertFalse(Utils.check_thirteen_orphans(tiles(1, 1, 1, 11, 19, 21, 29, 31, 32, 33, 34, 35, 36, 37)));
        assertScore(fan(orphans, 37, true), 92, 27, 69);
    }

    @Test
    public void waitsAndHowTheHandWasWon() {
        // Edge Wait on the 3 of 1-2-3, self-drawn with a fully concealed hand.
        assertScore(fan(new int[]{1, 2, 3, 15, 16, 17, 24, 25, 26, 33, 33, 33, 7, 7}, 3, true), 6, 20, 27, 53);
        // Closed Wait on the 6 of 5-6-7 bamboo, won on a discard beside the Concealed Hand.
        assertScore(fan(new int[]{1, 2, 3, 15, 16, 17, 24, 25, 26, 33, 33, 33, 7, 7}, 16, false), 4, 15, 16, 53);
        // Four melded sets won on a discard clear the Single Wait.
        assertScore(fan(new int[]{7, 7}, 7, false, open(TileSet.TileSetType.CHOW, 1, true),
                open(TileSet.TileSetType.PUNG, 15, true), open(TileSet.TileSetType.CHOW, 24, true),
                open(TileSet.TileSetType.PUNG, 33, true)), 7, 39, 53);
    }

    @Test
    public void lastTileDrawAndClaim() {
        Fan claim = fan(STRAIGHT, 19, false);
        // Won on a discard with both last-tile flags true.
        claim.setLastTileClaim(true);
        claim.setLastTile(true);
        assertScore(claim, 33, 1, 16, 31, 32, 49, 57);

        Fan draw = fan(STRAIGHT, 19, true);
        draw.setLastTileDraw(true);
        assertScore(draw, 31, 1, 27, 33, 49, 57);
    }

    @Test
    public void chickenHandAndHandThatDoesNotForm() {
        // An open chow and pung won on a discard, with nothing else to score.
        assertScore(fan(new int[]{25, 26, 27, 18, 18, 18, 37, 37}, 27, false,
                open(TileSet.TileSetType.CHOW, 2, true), open(TileSet.TileSetType.PUNG, 16, true)), 12, 14);

        // Adjacent ranks with gaps form no sets, so calc stops before scoring.
        Fan broken = fan(new int[]{1, 2, 4, 5, 7, 8, 11, 12, 14, 15, 17, 18, 21, 22}, 22, false);
        broken.calc(false);
        assertEquals(0, broken.getBestPoints());
        assertEquals(-1, broken.getBestFanNames()[0]);
        assertTrue(broken.getBestSit().isEmpty());
    }

    @Test
    public void hongKongScoringRunsThroughItsOwnRules() {
        Fan hk = new HKFan();
        hk.setTableWind(31);
        hk.setPlayerSeatWind(32);
        hk.setWinningTile(new Tile(34));
        // No open sets or self-draw are set, so the defaults apply: an empty list and false.
        hk.setCloseTiles(tiles(3, 3, 3, 5, 5, 5, 8, 8, 8, 37, 37, 37, 34, 34));
        hk.calc(false);
        assertEquals(new TreeSet<Integer>(Arrays.asList(6, 19, 29, 82)), names(hk));
        assertEquals(8, hk.getBestPoints());
    }
}
