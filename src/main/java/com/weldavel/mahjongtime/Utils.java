/*
 * Holds the hand logic. Tiles are ints where value / 10 is the suit (0 to 2 suited, 3 winds and
 * dragons) and value % 10 is the rank, as tileStringFormal shows. isWinNew first checks seven
 * pairs and thirteen orphans, then tries each duplicated value as the pair and backtracks over
 * triples in isWinNewWalk. calcHandsScore and calcHandScoreFullHand strip every possible pung or
 * run recursively, drop a pair, and keep the lowest estimate from stepsNeeded or
 * stepsNeededFullHand through a one-element array; setKeepFlag uses the first of these to flag
 * discards. The remaining methods are claim checks, labels, hashing, randomness and image helpers.
 */
package com.weldavel.mahjongtime;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class Utils {

    /**
     * Start value and multiplier of the polynomial hash in hashIntArray.
     */
    static int SEED = 173;
    static int PRIME = 37;
    /**
     * Fixed seed, so this generator yields the same sequence on every run.
     */
    static Random generator2 = new Random(1958 * 10000 + 4 * 100 + 27);
    /**
     * Time-seeded generator used by random_below.
     */
    private static Random _rand = new Random(System.currentTimeMillis());

    static public ArrayList<Tile> MakeCopy (ArrayList<Tile> list) {
        ArrayList<Tile> newList = new ArrayList<Tile>();
        for (Tile t: list) {
            newList.add(t.clone());
        }
        return newList;
    }

    public static void ShuffleArray(ArrayList<Tile> list) {
        // Uses Collections.shuffle's own random source, not _rand.
        Collections.shuffle(list);
    }

    /**
     * Returns 0 to n inclusive; n must be at least 0, since nextInt rejects a bound below 1.
     */
    public static int random_below(int n) {
        return _rand.nextInt(n+1);
    }

    /**
     * Order matters: [1, 2] hashes to (173 * 37 + 1) * 37 + 2 = 236876, and [2, 1] gives a
     * different value; long overflow wraps around.
     */
    public static long hashIntArray(ArrayList<Tile> alist) {
        long seed = SEED;
        for (Tile t: alist) {
            seed = hash(seed, t.getValue());
        }
        return seed;
    }

    public static long hash(long seed, int n) {
        return PRIME * seed + n;
    }

    /**
     * True for 14 tiles in which every suited tile (value below 30) is a 1 or a 9 and at most one
     * value appears twice; honours pass freely. Values index a 38-slot table, so each must be
     * below 38.
     */
    public static boolean check_thirteen_orphans(ArrayList<Tile> alist) {
        boolean result = false;
        if (alist.size() == 14) {
            int[] tiles = new int[38];
            for (int i = 0; i < 38; i++) tiles[i] = 0;
            int repeats = 0;
            for (Tile x: alist) {
                int t = x.getValue();
                if (t < 30) {
                    int r = t % 10;
                    if (r != 1 && r != 9) {
                        return result;
                    }
                }
                // exactly one tile may repeat, as the pair
                if (tiles[t] == 1 && ++repeats > 1) {
                    return result;
                } else {
                    tiles[t] = 1;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Scores the hand once per removed tile with calcHandsScore. Tiles whose removal reaches the
     * lowest score get 0 (best discards), and all others get 2. Example: if dropping tile A leaves
     * 2 and dropping tile B leaves 3, A gets 0 and B gets 2.
     */
    public static int[] setKeepFlag(ArrayList<Tile> alist) {
        int length = alist.size();
        int[] flags = new int[length];
        for (int i = 0; i < length; i++) flags[i] = 0;

        int[][] counts = new int[length][2];
        int lo = 999;
        for (int i = 0; i < length; i++) {
            ArrayList<Tile> acopy = new ArrayList<Tile>();
            for (int j = 0; j < length; j++) {
                if (i != j) acopy.add(alist.get(j).clone());
            }
            int steps = calcHandsScore(acopy);
            counts[i][0] = alist.get(i).getValue();
            counts[i][1] = steps;
            if (steps < lo) lo = steps;
        }
        for (int i = 0; i < length; i++) {
            if (counts[i][1] > lo) {
                flags[i] = 2;
            } else {
                flags[i] = 0;
            }
        }
        return flags;
    }

    public static boolean isWinNew (ArrayList<Tile> alist) {
        int length = alist.size();
        // A lone pair counts as a winning remainder.
        if (length == 2 && alist.get(0).equals(alist.get(1))) return true;

        ArrayList<Tile> acopy = MakeCopy(alist);
        Collections.sort(acopy);

        if (check_7_pairs(acopy)) return true;
        if (check_thirteen_orphans(acopy)) return true;

        // Collects each value that occurs at least twice in the sorted copy, once per value, as
        // pair candidates.
        int[] dupValues = new int[16];
        int dupCount = 0;
        for (int i = 1; i < length; i++) {
            if (acopy.get(i).equals(acopy.get(i-1))) {
                int x = acopy.get(i).getValue();
                dupValues[dupCount++] = acopy.get(i).getValue();
                // Skips the rest of the run, so a triple adds its value only once.
                while (acopy.get(i).getValue() == x) {
                    i++;
                    if (i >= length) break;
                }
            }
        }

        int[] flags = new int[length];
        // For each candidate, marks the first two tiles of that value as the pair and clears every
        // other flag before the triple search.
        for (int i = 0; i < dupCount; i++) {
            int dupValue = dupValues[i];
            for (int j = 0, cnt = 0; j < length; j++) {
                if (cnt < 2 && acopy.get(j).getValue() == dupValue) {
                    flags[j] = 1;
                    cnt++;
                } else {
                    flags[j] = 0;
                }
            }
            if (isWinNewWalk(acopy, flags)) return true;
        }
        return false;
    }

    /**
     * Expects a sorted list and checks positions 0-1, 2-3 and so on; four equal tiles pass as two
     * pairs.
     */
    public static boolean check_7_pairs(ArrayList<Tile> alist) {
        if (alist.size() == 14) {
            for (int i = 0; i < alist.size(); i+=2) {
                if (!alist.get(i).equals(alist.get(i + 1))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static int arrayCount(int[] alist, int n) {
        int j = 0;
        for (int x: alist) {
            if (x == n) j++;
        }
        return j;
    }

    /**
     * A flag of 1 marks a used tile. Tries every unused i < j < k forming a pung or a run x, x +
     * 1, x + 2 ending below 30, which needs the list sorted ascending, and recurses. Flags are
     * restored on each backtrack, so a false result leaves them as given. Returns true once no 0
     * flag remains.
     */
    public static boolean isWinNewWalk(ArrayList<Tile> alist, int[] flags) {
        int length = alist.size();
        if (arrayCount(flags,0) == 0) return true;
        for (int i = 0; i < length; i++) {
            if (flags[i] == 1) continue;
            int x = alist.get(i).getValue();
            flags[i] = 1;
            for (int j = i+1; j < length; j++) {
                if (flags[j] == 1) continue;
                int y = alist.get(j).getValue();
                flags[j] = 1;
                for (int k = j+1; k < length; k++) {
                    if (flags[k] == 1) continue;
                    int z = alist.get(k).getValue();
                    if ((x==y&&x==z)||(x+1==y&&x+2==z&&z<30)) {
                        flags[k] = 1;
                        if (isWinNewWalk(alist, flags)) return true;
                        flags[k] = 0;
                    }
                }
                flags[j] = 0;
            }
            flags[i] = 0;
        }
        return false;
    }


    /**
     * Works on a sorted copy, so the caller's list keeps its order; the minimum starts at 99 and
     * only falls.
     */
    public static int calcHandsScore(ArrayList<Tile> alist) {
        ArrayList<Tile> acopy = MakeCopy(alist);
        Collections.sort(acopy);
        int[] loScore = new int[1];
        loScore[0] = 99;
        handsScorewalkIn(acopy, loScore);
        return loScore[0];
    }

    /**
     * Tries each distinct pung or run (x, x + 1, x + 2) once: i skips repeated values, and j and k
     * skip them except directly after the earlier index. Each meld found is removed and the rest
     * is searched recursively. Every level, leaves included, is also scored.
     */
    public static void handsScorewalkIn(ArrayList<Tile> alist, int[] loScore) {
        int length = alist.size();
        for (int i = 0; i < length-2; i++) {
            if (i > 0 && alist.get(i).equals(alist.get(i-1))) continue;
            int x = alist.get(i).getValue();
            for (int j = i+1; j < length-1; j++) {
                if (alist.get(j).equals(alist.get(j-1)) && j > i+1) continue;
                int y = alist.get(j).getValue();
                for (int k = j+1; k < length; k++) {
                    if (alist.get(k).equals(alist.get(k-1)) && k > j+1) continue;
                    int z = alist.get(k).getValue();
                    if ((x==y&&x==z)||(x+1==y&&x+2==z)) {
                        ArrayList<Tile> acopy = new ArrayList<Tile>();
                        int xTaken = 0;
                        int yTaken = 0;
                        int zTaken = 0;
                        // Takes the first tile of each value; for a pung x = y = z this removes
                        // three copies, as the later checks catch the second and third.
                        for (int n = 0; n < length; n++) {
                            if (xTaken == 0 && alist.get(n).getValue() == x) {
                                xTaken = 1;
                                continue;
                            }
                            if (yTaken == 0 && alist.get(n).getValue() == y) {
                                yTaken = 1;
                                continue;
                            }
                            if (zTaken == 0 && alist.get(n).getValue() == z) {
                                zTaken = 1;
                                continue;
                            }
                            acopy.add(alist.get(n).clone());
                        }
                        handsScorewalkIn(acopy, loScore);
                    }
                }
            }
        }
        int j = -1;
        for (int i = 0; i < length-1; i++) {
            if (alist.get(i).equals(alist.get(i+1))) {
                j = i;
                break;
            }
        }
        if (j >= 0) {
            // Drops the first pair in place.
            alist.remove(j + 1);
            alist.remove(j);
            int ascore = stepsNeeded (alist);
            if (ascore < loScore[0]) loScore[0] = ascore;
        } else {
            int bscore = stepsNeeded (alist);
            if (bscore < loScore[0]) loScore[0] = bscore;
        }
    }

    /**
     * Equals max(best, worst - min(best, runs)) with n = length / 3, worst = length - n and best =
     * n + 1. Example: 11 tiles with 2 runs give n 3, worst 8 and best 4, so the result is 6. An
     * empty list gives 1, so calcHandsScore never returns below 1.
     */
    public static int stepsNeeded (ArrayList<Tile> alist) {
        int length = alist.size();
        int numOfSeqs = calcNumOfSeqs(alist);
        int n = length / 3;
        int worst = length - n;
        int best = n + 1;
        int r;
        if (best < numOfSeqs) {
            r = worst - best;
        } else {
            r = worst - numOfSeqs;
        }
        if (r < best) r = best;
        return r;
    }

    /**
     * Greedy scan over a sorted list: counts adjacent equal tiles, or same-suit tiles at most two
     * apart, and skips both. Example: 1, 2, 5, 7, 31, 31 counts 1-2, 5-7 and 31-31, for 3.
     */
    public static int calcNumOfSeqs(ArrayList<Tile> alist) {
        int length = alist.size();
        int cnt = 0;
        for (int i = 0; i < length-1; ) {
            int x = alist.get(i).getValue();
            int y = alist.get(i + 1).getValue();
            if (x == y || (x < 30 &&
                    x / 10 == y / 10 && y - x <= 2)) {
                cnt++;
                i+=2;
            } else {
                i++;
            }
        }
        return cnt;
    }

    public static int calcHandScoreFullHand(ArrayList<Tile> alist) {
        ArrayList<Tile> acopy = MakeCopy(alist);
        Collections.sort(acopy);
        int[] loScore = new int[1];
        loScore[0] = 99;
        fullHandsScoreWalk(acopy, loScore);
        return loScore[0];
    }

    /**
     * Same search as handsScorewalkIn, but it stops as soon as the minimum reaches 0 and removes
     * the pair into a fresh list instead of in place.
     */
    public static void fullHandsScoreWalk(ArrayList<Tile> alist, int[] loScore) {
        if (loScore[0] == 0) return;
        int length = alist.size();
        for (int i = 0; i < length-2; i++) {
            if (i > 0 && alist.get(i).equals(alist.get(i-1))) continue;
            int x = alist.get(i).getValue();
            for (int j = i+1; j < length-1; j++) {
                if (alist.get(j).equals(alist.get(j-1)) && j > i+1) continue;
                int y = alist.get(j).getValue();
                for (int k = j+1; k < length; k++) {
                    if (alist.get(k).equals(alist.get(k-1)) && k > j+1) continue;
                    int z = alist.get(k).getValue();
                    if ((x==y&&x==z)||(x+1==y&&x+2==z)) {
                        ArrayList<Tile> acopy = new ArrayList<Tile>();
                        int xTaken = 0;
                        int yTaken = 0;
                        int zTaken = 0;
                        for (int n = 0; n < length; n++) {
                            if (xTaken == 0 && alist.get(n).getValue() == x) {
                                xTaken = 1;
                                continue;
                            }
                            if (yTaken == 0 && alist.get(n).getValue() == y) {
                                yTaken = 1;
                                continue;
                            }
                            if (zTaken == 0 && alist.get(n).getValue() == z) {
                                zTaken = 1;
                                continue;
                            }
                            acopy.add(alist.get(n).clone());
                        }
                        fullHandsScoreWalk(acopy, loScore);
                        if (loScore[0] == 0) return;
                    }
                }
            }
        }
        int j = -1;
        for (int i = 0; i < length-1; i++) {
            if (alist.get(i).equals(alist.get(i+1))) {
                j = i;
                break;
            }
        }
        if (j >= 0) {
            ArrayList<Tile> acopy = new ArrayList<Tile>();
            for (int i = 0; i < length; i++) {
                if (i == j) continue;
                if (i == j+1) continue;
                acopy.add(alist.get(i).clone());
            }
            int ascore = stepsNeededFullHand (acopy);
            if (ascore < loScore[0]) loScore[0] = ascore;
        } else {
            int bscore = stepsNeededFullHand(alist);
            if (bscore < loScore[0]) loScore[0] = bscore;
        }
    }

    /**
     * best = (length + 1) / 3, and the result is max(best, length - best - runs). An empty
     * remainder, which is what a full split into melds and a pair leaves, scores 0. For example,
     * 14 tiles with 4 runs give best 5 and worst 9, so 5.
     */
    public static int stepsNeededFullHand (ArrayList<Tile> alist) {
        int length = alist.size();
        int best = ((length+1)/3);
        int worst = length - best;
        int r = worst - calcNumOfSeqs(alist);
        if (r < best) r = best;
        return r;
    }

    /**
     * Centre in the parent's coordinates, since getLeft and getTop are relative to the parent.
     */
    public static Point getCenter(View v) {
        return new Point(v.getLeft()+v.getWidth()/2, v.getTop()+v.getHeight()/2);
    }

    /**
     * Honours above 30 never chi. Looks for same-suit tiles two below, one below, one above and
     * two above; any adjacent two of these, together with the tile, form a run. Example: tile 5
     * with 3 and 4 in hand returns true.
     */
    static public boolean canChi(Tile tile, ArrayList<Tile> alist) {
        if (tile.getValue() > 30) return false;
        int before2=0, before1=0, after1=0, after2=0;
        int suit = tile.getValue()/10;
        for (int i = 0; i < alist.size(); i++) {
            int x = alist.get(i).getValue();
            if (x/10 != suit) continue;
            if (x == tile.getValue()-2) before2 = 1; else
            if (x == tile.getValue()-1) before1 = 1; else
            if (x == tile.getValue()+1) after1  = 1; else
            if (x == tile.getValue()+2) after2  = 1;
        }
        return before2==1 && before1 == 1 ||
                before1==1 && after1 == 1 ||
                after1 ==1 && after2 == 1;
    }

    static public boolean canPong(Tile tile, ArrayList<Tile> alist) {
        int cnt = 0;
        for (int i = 0; i < alist.size(); i++) {
            if (alist.get(i).equals(tile)) {
                cnt++;
            }
        }
        return cnt >= 2;
    }

    /**
     * Needs exactly three matches; a hand holding four returns false.
     */
    static public boolean canKong(Tile tile, ArrayList<Tile> alist) {
        int cnt = 0;
        for (int i = 0; i < alist.size(); i++) {
            if (alist.get(i).equals(tile)) {
                cnt++;
            }
        }
        return cnt == 3;
    }

    /**
     * Finds the lowest value with four copies in a sorted copy and returns that copy's tile, or
     * null if there is none; fewer than four tiles return null at once.
     */
    static public Tile canAnKong(ArrayList<Tile> alist) {
        if (alist.size() >= 4) {
            ArrayList<Tile> acopy = MakeCopy(alist);
            Collections.sort(acopy);
            for(int i = 3; i < alist.size(); i++) {
                if (acopy.get(i).equals(acopy.get(i-1)) &&
                    acopy.get(i).equals(acopy.get(i-2)) &&
                    acopy.get(i).equals(acopy.get(i-3))) {
                    return acopy.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Example: 7 gives Dot 7, 34 gives North Wind and 42 gives Flower 2; a 30s value outside 1 to
     * 7 also falls through to Flower.
     */
    public static String tileStringFormal(Tile t) {
        String label;
        int n = t.getValue() % 10;
        if (t.getValue() < 10) label = "Dot " + n; else
        if (t.getValue() < 20) label = "Bamboo " + n; else
        if (t.getValue() < 30) label = "Character " + n; else
        if (t.getValue() < 40 && n == 1) return "East Wind"; else
        if (t.getValue() < 40 && n == 2) return "South Wind"; else
        if (t.getValue() < 40 && n == 3) return "West Wind"; else
        if (t.getValue() < 40 && n == 4) return "North Wind"; else
        if (t.getValue() < 40 && n == 5) return "Red Dragon"; else
        if (t.getValue() < 40 && n == 6) return "Green Dragon"; else
        if (t.getValue() < 40 && n == 7) return "White Dragon"; else
            label = "Flower " + n;
        return label;
    }

    /**
     * Returns null for an empty array; {"a", "b"} with ", " gives "a, b".
     */
    static public String joinString(String[] s, String glue)
    {
        int count = s.length;
        if (count == 0) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        out.append(s[0]);
        for (int x = 1; x < count; ++x) {
            out.append(glue).append(s[x]);
        }
        return out.toString();
    }

    /**
     * 0 maps to EnglishChinese, 1 to English, and any other value to Chinese.
     */
    public static LanguageType intToLanguageType(int idx) {
        return (idx == 0) ? LanguageType.EnglishChinese : (idx == 1) ? LanguageType.English : LanguageType.Chinese;
    }

    public static Bitmap CreateRotatedImage (Bitmap img, int rotation) {
        // Create rotation matrix
        Matrix matrix = new Matrix();
        // Rotation is in degrees. createBitmap returns a bitmap sized to the rotated bounds, so 90
        // swaps width and height, and true turns on filtering.
        matrix.postRotate(rotation);

        // Create rotated bitmap
        Bitmap rotatedBitmap = Bitmap.createBitmap(img,
                0,
                0,
                img.getWidth(),
                img.getHeight(),
                matrix,
                true
        );
        return rotatedBitmap;
    }
}
