/*
 * Keeps one lazily built table of mahjong scoring patterns ("fans"), keyed by fan number, holding
 * point values, implication lists, combined English/Chinese names, descriptions and example hands.
 * getInstance creates the single instance on first use and fills every array through setup, and
 * all other methods only read those arrays. checkImplications and doOffSet take a caller's array
 * indexed by fan number and zero each fan made redundant by another present fan, following chains
 * of implications depth first. getFanName reads the language option on each call and returns the
 * English part, the Chinese part or both of a stored name. The lookups by point value scan fans 1
 * to 81 only.
 */
package com.weldavel.mahjongtime;

import java.util.ArrayList;
import java.util.List;

public class FanPoints implements IConst {
    /**
     * Null until the first getInstance call. After that it holds the one shared instance, and no
     * code here ever resets it.
     */
    private static FanPoints instance = null;
    /**
     * Points per fan number. setup fills only indices 1 to 81, so getPoint returns 0 for index 0
     * and for 82 upward, including the flower fans 82 to 89.
     */
    protected int[] _pts = new int[200];
    // For each fan, up to 10 fans it already implies (0 ends the list)
    int[][] _offset = new int[200][10];

    /**
     * After setup, names are filled for indices 0 to 89, descriptions for 1 to 89, and examples
     * only for a scattered subset. Every other slot stays null.
     */
    String[] _fanNames = new String[100];
    String[] _fanDescrs = new String[100];
    String[] _examples = new String[100];

    /**
     * Protected, so code outside the package and outside subclasses cannot call it and must use
     * getInstance, which also runs setup. An instance built without setup has all counts at 0 and
     * all strings null.
     */
    protected FanPoints() {}


    public static FanPoints getInstance() {
        // The instance is built only on the first call. Later calls return the same object without
        // touching the tables again.
        if(instance == null) {
            instance = createFanPoints();
            // setup has to run before the instance is handed out, because every lookup reads the
            // arrays it fills. It runs exactly once, on the call that creates the instance.
            instance.setup();
        }

        return(instance);
    }

    /**
     * Returns a bare instance with empty tables. The caller, getInstance, is responsible for
     * running setup on it.
     */
    private static FanPoints createFanPoints() {
        return new FanPoints();
    }


    public String getFanName (int n) {
        // The language option is read on every call, so changing it affects the next name lookup
        // without rebuilding the table.
        LanguageType lt = GameOption.getInstance().getLanguage();
        String s;
        if (lt == LanguageType.EnglishChinese) {
            s = _fanNames[n];
        } else {
            String str = _fanNames[n];
            // Every name from index 1 to 89 has the form English(Chinese), with no space before
            // the bracket. For example, index 1 holds All Chows(平和): the Chinese branch cuts
            // between the first ( and the last ) and returns 平和, while the remaining branch cuts
            // before ( and returns All Chows.
            int ib = str.indexOf("(");
            if (lt == LanguageType.Chinese) {
                int ie = str.lastIndexOf(")");
                // If there is no closing bracket, the whole stored string is returned. The empty
                // name at index 0 takes this path, because both searches give -1 and the result is
                // the empty string itself.
                if (ie >= 0) {
                    s = str.substring(ib + 1, ie);
                } else {
                    s = str;
                }
            } else {
                s = str.substring(0, ib);
            }
        }
        return s;
    }

    public int getPoint (int n) {
        // Plain array read with no range check. Index 0 and indices 82 to 199 give 0, and anything
        // outside 0 to 199 throws ArrayIndexOutOfBoundsException.
        return _pts[n];
    }

    public String getFanDescription (int idx) {
        // Indices 1 to 89 give text, index 0 and indices 90 to 99 give null, and any other index
        // throws.
        return _fanDescrs[idx];
    }

    public String getFanExamples (int idx) {
        String s = "";
        // Any exception from the read, such as an index outside 0 to 99, is swallowed and the
        // empty string is returned. A valid index with no example set, such as 14, returns null
        // rather than the empty string.
        try { s = _examples[idx]; } catch (Exception ignored) {}
        return s;
    }


    // Clears every fan that is implied by another fan present in the list
    public void checkImplications (int[] fanList, int n) {
        // fanList is indexed by fan number, and a nonzero entry means that fan is present. Only
        // indices 0 to n-1 are tested as implying fans, but implied entries above n-1 are still
        // cleared, so fanList must be long enough for every implied index (up to 89 in this
        // table), and n must not exceed fanList's length or 200. Ascending order gives the same
        // result as any other order, because each implying fan clears its whole chain through
        // doOffSet.
        for (int i = 0, num; i < n; i++) {
            if (fanList[i] != 0) {
                for (int j = 0; j < 10; j++) {
                    // A zero marks the end of a row, because the unused slots of _offset keep
                    // Java's default of 0. This also means fan 0 can never be listed as implied.
                    if ((num = _offset[i][j]) == 0) break;
                    // The recursive call must come before clearing, because doOffSet follows num's
                    // own implications only while fanList[num] is still nonzero; clearing first
                    // would leave chained fans set. For example, with 23, 71 and 40 present, i =
                    // 23 reaches num = 71, and doOffSet(71) clears 40 and 78 before 71 itself is
                    // zeroed.
                    doOffSet (fanList, num);
                    fanList[num] = 0;
                }
            }
        }
    }

    public void doOffSet (int[] fanList, int name) {
        // When name is present, this clears depth first every fan that name implies, and every fan
        // those imply in turn. When name is absent it passes on nothing, so the caller's own row
        // must list any fans it needs cleared directly. The recursion always ends because, as
        // filled by setup, no row leads back to its own fan through these lists.
        if (fanList[name] != 0) {
            for (int j = 0, num; j < 10; j++) {
                // A zero slot ends the row early, so the return also covers rows with fewer than
                // 10 entries; a row that is completely empty returns on the first slot.
                if ((num = _offset[name][j]) == 0) {
                    return;
                } else {
                    // Uses the same recurse-then-clear order as checkImplications. A chain such as
                    // 36 to 77 to 19 to 53 is therefore followed at each step while the middle
                    // entries are still set: 53 is cleared first, then 19, then 77.
                    doOffSet (fanList, num);
                    fanList[num] = 0;
                }
            }
        }
    }

    public String[] getFanNamesByPoints (int p) {
        // Collects the full combined English(Chinese) names in fan-number order, not passed
        // through getFanName. Fans 82 to 89 are never included, and a p matched by no fan gives an
        // empty array. For example, p = 88 yields fans 4, 11, 12, 23, 47, 66 and 69.
        List<String> A = new ArrayList<String>();
        for (int i = 1; i <= 81; i++)
            if (_pts[i] == p) A.add (_fanNames[i]);
        return A.toArray (new String [A.size()]);
    }


    public FanListItem[] getFanListItemByPoints (int p) {
        // Runs the same 1 to 81 scan as getFanNamesByPoints, but passes each combined name
        // together with its index i to FanListItem. The index is the key that getPoint,
        // getFanDescription and fanList all use.
        List<FanListItem> A = new ArrayList<FanListItem>();
        for (int i = 1; i <= 81; i++)
            if (_pts[i] == p) A.add (new FanListItem (_fanNames[i], i));
        return A.toArray (new FanListItem [A.size()]);
    }

// ----- setup all the arrays -----
    protected void setup () {

        // Point values for fans 1 to 81. Each value is one of 1, 2, 4, 6, 8, 12, 16, 24, 32, 48,
        // 64 or 88; for instance, fan 4 (All Green) is worth 88 and fan 15 (Closed Wait) is worth
        // 1. These are the values that the by-points lookups compare against.
        _pts[ 1] =  2;
        _pts[ 2] = 24;
        _pts[ 3] = 16;
        _pts[ 4] = 88;
        _pts[ 5] = 64;
        _pts[ 6] =  6;
        _pts[ 7] =  2;
        _pts[ 8] = 64;
        _pts[ 9] = 32;
        _pts[10] =  6;
        _pts[11] = 88;
        _pts[12] = 88;
        _pts[13] = 12;
        _pts[14] = 12;
        _pts[15] = 1;
        _pts[16] = 2;
        _pts[17] =  2;
        _pts[18] =  2;
        _pts[19] =  2;
        _pts[20] =  1;
        _pts[21] =  1;
        _pts[22] = 64;
        _pts[23] = 88;
        _pts[24] = 32;
        _pts[25] = 48;
        _pts[26] = 24;
        _pts[27] =  4;
        _pts[28] = 24;
        _pts[29] =  6;
        _pts[30] = 12;
        _pts[31] =  4;
        _pts[32] =  8;
        _pts[33] =  8;
        _pts[34] = 12;
        _pts[35] = 64;
        _pts[36] = 64;
        _pts[37] = 12;
        _pts[38] = 24;
        _pts[39] =  6;
        _pts[40] =  1;
        _pts[41] = 24;
        _pts[42] =  1;
        _pts[43] =  6;
        _pts[44] =  8;
        _pts[45] =  8;
        _pts[46] =  8;
        _pts[47] = 88;
        _pts[48] =  1;
        _pts[49] =  1;
        _pts[50] =  8;
        _pts[51] =  4;
        _pts[52] =  2;
        _pts[53] =  1;
        _pts[54] =  1;
        _pts[55] = 16;
        _pts[56] = 24;
        _pts[57] = 16;
        _pts[58] = 64;
        _pts[59] = 24;
        _pts[60] = 48;
        _pts[61] =  8;
        _pts[62] =  8;
        _pts[63] =  2;
        _pts[64] =  1;
        _pts[65] = 24;
        _pts[66] = 88;
        _pts[67] =  1;
        _pts[68] =  1;
        _pts[69] = 88;
        _pts[70] = 16;
        _pts[71] = 32;
        _pts[72] = 16;
        _pts[73] =  2;
        _pts[74] = 16;
        _pts[75] =  8;
        _pts[76] =  2;
        _pts[77] =  6;
        _pts[78] =  4;
        _pts[79] =  1;
        _pts[80] = 12;
        _pts[81] = 24;

        // Implication rows: _offset[a] lists the fans that fan a makes redundant, as read by
        // checkImplications and doOffSet; for example, Mixed Triple Chows (46) implies Mixed
        // Double Chow (42). The order of rows in setup does not matter, but within a row the slots
        // must be filled from 0 with no gaps, because the first 0 stops the scan. No row here uses
        // more than 5 of its 10 slots.
        _offset[46][0] = 42;

        // Little Four Winds (35) lists Big Three Winds (13), which itself implies 53. If 13 is
        // present, doOffSet clears 53 through it, and the direct 53 entry then finds it already
        // zero.
        _offset[35][0] = 13;
        _offset[35][1] = 53;

        _offset[71][0] = 40;
        _offset[71][1] = 78;

        // All Chows (1) implies No Honors (48). Rows 72 and 58 list 1 and also list 48 directly,
        // so 48 is still cleared when 1 is absent.
        _offset[ 1][0] = 48;

        // Two Melded Kongs (78) implies Melded Kong (40). Rows 71, 75 and 23 list both 78 and 40,
        // so 40 is cleared even when 78 is not set.
        _offset[78][0] = 40;

        _offset[36][0] = 19;
        _offset[36][1] = 53;
        _offset[36][2] = 77;

        _offset[38][0] = 48;
        _offset[38][1] = 37;

        _offset[ 9][0] = 53;
        _offset[ 9][1] =  6;
        _offset[ 9][2] = 51;

        // Greater Honors and Knitted Tiles (28) implies All Types (10). Row 10 then carries on to
        // 53 only when 10 itself is present.
        _offset[28][0] = 10;
        _offset[28][1] = 16;

        _offset[57][0] = 67;
        _offset[57][1] = 79;
        _offset[57][2] = 45;

        _offset[13][0] = 53;

        _offset[41][0] = 48;
        _offset[41][1] =  7;

        _offset[10][0] = 53;

        _offset[81][0] = 48;
        _offset[81][1] = 80;

        _offset[47][0] = 48;
        _offset[47][1] = 53;
        _offset[47][2] = 26;
        _offset[47][3] = 16;

        _offset[26][0] = 48;

        _offset[34][0] = 10;
        _offset[34][1] = 16;

        _offset[27][0] = 64;
        _offset[27][1] = 16;

        _offset[19][0] = 53;

        _offset[80][0] = 48;

        _offset[ 2][0] = 48;
        _offset[ 2][1] =  7;
        _offset[ 2][2] =  6;

        _offset[12][0] = 19;
        _offset[12][1] = 53;
        _offset[12][2] = 77;

        _offset[33][0] = 64;

        _offset[ 5][0] = 53;
        _offset[ 5][1] = 6;
        _offset[ 5][2] = 51;

        _offset[22][0] = 76;
        _offset[22][1] = 16;
        _offset[22][2] =  6;
        _offset[22][3] = 70;

        _offset[63][0] = 53;

        _offset[ 7][0] = 48;

        // Big Four Winds uses five slots, the most of any row here alongside rows 8, 58 and 23. It
        // reaches 53 both directly and through 13 and 52.
        _offset[11][0] = 13;
        _offset[11][1] = 53;
        _offset[11][2] = 63;
        _offset[11][3] = 52;
        _offset[11][4] =  6;

        _offset[75][0] = 76;
        _offset[75][1] = 40;
        _offset[75][2] = 78;
        _offset[75][3] = 17;

        _offset[50][0] = 40;

        _offset[66][0] = 48;
        _offset[66][1] = 65;
        _offset[66][2] = 26;
        _offset[66][3] = 16;

        _offset[65][0] = 16;

        _offset[39][0] = 68;

        _offset[61][0] = 49;

        _offset[37][0] = 48;

        _offset[ 3][0] = 48;

        // Three Suited Terminal Chows lists 1 before 48. When 1 is present, doOffSet(1) clears 48
        // first and the later direct entry finds it already zero; when 1 is absent, the direct
        // entry clears 48 itself.
        _offset[72][0] =  1;
        _offset[72][1] = 48;
        _offset[72][2] = 79;
        _offset[72][3] = 42;

        _offset[ 8][0] = 48;
        _offset[ 8][1] = 53;
        _offset[ 8][2] =  6;
        _offset[ 8][3] = 51;
        _offset[ 8][4] = 18;

        _offset[52][0] = 53;

        _offset[60][0] = 54;
        _offset[60][1] = 73;
        _offset[60][2] = 59;

        _offset[25][0] = 56;
        _offset[25][1] =  6;

        _offset[59][0] = 54;

        _offset[24][0] = 67;
        _offset[24][1] = 55;

        _offset[69][0] = 10;
        _offset[69][1] =  9;
        _offset[69][2] = 16;
        _offset[69][3] = 51;

        _offset[58][0] =  1;
        _offset[58][1] = 48;
        _offset[58][2] = 54;
        _offset[58][3] = 79;
        _offset[58][4] = 26;

        // If Three Kongs (71) is also present, doOffSet(71) clears 40 and 78 before this row
        // reaches them. Otherwise this row's own 40 and 78 entries clear them.
        _offset[23][0] = 71;
        _offset[23][1] = 68;
        _offset[23][2] = 40;
        _offset[23][3] = 78;
        _offset[23][4] =  6;

        _offset[70][0] = 76;

        _offset[17][0] = 40;

        _offset[74][0] = 18;

        _offset[77][0] = 19;
        _offset[77][1] = 53;

        _offset[29][0] = 49;

        // Rows 87 and 86 link the flower fans: All Flowers (87) implies Seat Flower (88), and All
        // Seasons (86) implies Seat Season (89). These indices have no point value and fall
        // outside the 1 to 81 scans, so a fanList checked past index 86 must also hold index 89.
        _offset[87][0] = 88;

        _offset[86][0] = 89;


        // Every name is stored as English(Chinese), the form getFanName splits. Index 0 is empty,
        // so a zero fan number still has a name.
        _fanNames[0]  = "";
        _fanNames[1]  = "All Chows(平和)";
        _fanNames[2]  = "All Even Pungs(全双刻)";
        _fanNames[3]  = "All Fives(全带五)";
        _fanNames[4]  = "All Green(绿一色)";
        _fanNames[5]  = "All Honors(字一色)";
        _fanNames[6]  = "All Pungs(碰碰胡)";
        _fanNames[7]  = "All Simples(断幺)";
        _fanNames[8]  = "All Terminals(清幺九)";
        _fanNames[9]  = "All Terminals and Honors(混幺九)";
        _fanNames[10] = "All Types(五门齐)";
        _fanNames[11] = "Big Four Winds(大四喜)";
        _fanNames[12] = "Big Three Dragons(大三元)";
        _fanNames[13] = "Big Three Winds(三风刻)";
        _fanNames[14] = "Chicken Hand(无番胡)";
        _fanNames[15] = "Closed Wait(坎张)";
        _fanNames[16] = "Concealed Hand(门前清)";
        _fanNames[17] = "Concealed Kong(暗杠)";
        _fanNames[18] = "Double Pung(双同刻)";
        _fanNames[19] = "Dragon Pung(箭刻)";
        _fanNames[20] = "Edge Wait(边张)";
        _fanNames[21] = "Flower Tiles(花牌)";
        _fanNames[22] = "Four Concealed Pungs(四暗刻)";
        _fanNames[23] = "Four Kongs(四杠)";
        _fanNames[24] = "Four Pure Shifted Chows(一色四步高)";
        _fanNames[25] = "Four Pure Shifted Pungs(一色四节高)";
        _fanNames[26] = "Full Flush(清一色)";
        _fanNames[27] = "Fully Concealed Hand(不求人)";
        _fanNames[28] = "Greater Honors and Knitted Tiles(七星不靠)";
        _fanNames[29] = "Half Flush(混一色)";
        _fanNames[30] = "Knitted Straight(组合龙)";
        _fanNames[31] = "Last Tile(胡绝张)";
        _fanNames[32] = "Last Tile Claim(海底捞月)";
        _fanNames[33] = "Last Tile Draw(妙手回春)";
        _fanNames[34] = "Lesser Honors and Knitted Tiles(全不靠)";
        _fanNames[35] = "Little Four Winds(小四喜)";
        _fanNames[36] = "Little Three Dragons(小三元)";
        _fanNames[37] = "Lower Four(小于五)";
        _fanNames[38] = "Lower Tiles(全小)";
        _fanNames[39] = "Melded Hand(全求人)";
        _fanNames[40] = "Melded Kong(明杠)";
        _fanNames[41] = "Middle Tiles(全中)";
        _fanNames[42] = "Mixed Double Chow(喜相逢)";
        _fanNames[43] = "Mixed Shifted Chows(三色三步高)";
        _fanNames[44] = "Mixed Shifted Pungs(三色三节高)";
        _fanNames[45] = "Mixed Straight(花龙)";
        _fanNames[46] = "Mixed Triple Chows(三色同順)";
        _fanNames[47] = "Nine Gates(九莲宝灯)";
        _fanNames[48] = "No Honors(无字)";
        _fanNames[49] = "One Voided Suit(缺一门)";
        _fanNames[50] = "Out With Replacement Tile(杠上开花)";
        _fanNames[51] = "Outside Hand(全带幺)";
        _fanNames[52] = "Prevalent Wind(圈风刻)";
        _fanNames[53] = "Pung of Terminals or Honors(幺九刻)";
        _fanNames[54] = "Pure Double Chow(一般高)";
        _fanNames[55] = "Pure Shifted Chows(一色三步高)";
        _fanNames[56] = "Pure Shifted Pungs(一色三节高)";
        _fanNames[57] = "Pure Straight(清龙)";
        _fanNames[58] = "Pure Terminal Chows(一色双龙会)";
        _fanNames[59] = "Pure Triple Chow(一色三同顺)";
        _fanNames[60] = "Quadruple Chow(一色四同顺)";
        _fanNames[61] = "Reversible Tiles(推不倒)";
        _fanNames[62] = "Robbing the Kong(抢杠胡)";
        _fanNames[63] = "Seat Wind(门风刻)";
        _fanNames[64] = "Self-Drawn(自摸)";
        _fanNames[65] = "Seven Pairs(七对)";
        _fanNames[66] = "Seven Shifted Pairs(连七对)";
        _fanNames[67] = "Short Straight(连六)";
        _fanNames[68] = "Single Wait(单钓将)";
        _fanNames[69] = "Thirteen Orphans(十三幺)";
        _fanNames[70] = "Three Concealed Pungs(三暗刻)";
        _fanNames[71] = "Three Kongs(三杠)";
        _fanNames[72] = "Three Suited Terminal Chows(三色双龙会)";
        _fanNames[73] = "Tile Hog(四归一)";
        _fanNames[74] = "Triple Pung(三同刻)";
        _fanNames[75] = "Two Concealed Kongs(双暗杠)";
        _fanNames[76] = "Two Concealed Pungs(双暗刻)";
        _fanNames[77] = "Two Dragon Pungs(双箭刻)";
        _fanNames[78] = "Two Melded Kongs(双明杠)";
        _fanNames[79] = "Two Terminal Chows(老少副)";
        _fanNames[80] = "Upper Four(大于五)";
        _fanNames[81] = "Upper Tiles(全大)";
        _fanNames[82] = "No Flowers(无花)";
        _fanNames[83] = "Jade Dragon(翡翠)";
        _fanNames[84] = "Ruby Dragon(红宝石)";
        _fanNames[85] = "Pearl Dragon(珍珠)";
        _fanNames[86] = "All Seasons(全四季)";
        _fanNames[87] = "All Flowers(全花)";
        _fanNames[88] = "Seat Flower(正花)";
        _fanNames[89] = "Seat Season(正季)";

        // Descriptions for fans 1 to 89. Index 0 is never set, so getFanDescription(0) returns
        // null.
        _fanDescrs[1] = "Hand consists of all chows and no honors.";
        _fanDescrs[2] = "Hand consists of four pungs and a pair, using only even-numbered suit tiles";
        _fanDescrs[3] = "Hand uses a 5 suit tile in every set, including the pair";
        _fanDescrs[4] = "Hand is composed entirely of the 2, 3, 4, 6, 8 of bamboo and/or green dragon tiles";
        _fanDescrs[5] = "Hand is composed entirely of only honor tiles";
        _fanDescrs[6] = "Hand includes four pungs (or kongs) and a pair";
        _fanDescrs[7] = "Hand consists entirely of simples";
        _fanDescrs[8] = "Hand made with only terminal suit tiles";
        _fanDescrs[9] = "Hand consists entirely of terminals and honors";
        _fanDescrs[10] = "Hand in which each set, including the pair, is composed of a different type of tile (characters, bamboos, dots, winds, and dragons)";
        _fanDescrs[11] = "Hand includes pungs (or kongs) of all four wind tiles";
        _fanDescrs[12] = "Hand includes pungs (or kongs) of all three dragon tiles";
        _fanDescrs[13] = "Hand includes pungs (or kongs) of three of the winds";
        _fanDescrs[14] = "A hand that would otherwise earn 0 points (excluding flowers)";
        _fanDescrs[15] = "Waiting solely for the middle tile of a chow. This tile must be the only one that will complete four sets and a pair";
        _fanDescrs[16] = "Hand includes four concealed sets and is won by discard";
        _fanDescrs[17] = "Hand includes one concealed kong";
        _fanDescrs[18] = "Hand includes two pungs of the same number in two different suits";
        _fanDescrs[19] = "Hand includes a pung (or kong) of dragons";
        _fanDescrs[20] = "Winning on a 3 to form a 123 chow, or solely for a 7 to form a 789 chow. This tile must be the only one that will complete four sets and a pair";
        _fanDescrs[21] = "Each flower tile is worth 1 point. They do not count towards the 8 point minimum for making mahjong";
        _fanDescrs[22] = "Hand includes four concealed pungs. Combines with Fully Concealed Hand if Self-Drawn";
        _fanDescrs[23] = "Hand includes four kongs. Does not combine with Single Wait. Points for concealed pungs can be added";
        _fanDescrs[24] = "Hand includes four chows in one suit, each shifted up 1 or 2 numbers from the last, but not a combination of both";
        _fanDescrs[25] = "Hand includes four pungs (or kongs) in the same suit, each shifted up one from the last";
        _fanDescrs[26] = "Hand consists entirely of suit tile of the same suit";
        _fanDescrs[27] = "Hand consists entirely of concealed sets and is won by self-draw";
        _fanDescrs[28] = "Hand consists of one tile of every wind and dragon, and singles of suit tiles that belong to separate knitted sequences. May combine with Fully Concealed Hand if Self-Drawn";
        _fanDescrs[29] = "Hand composed entirely of honors and suit tiles of only one suit";
        _fanDescrs[30] = "Hand includes a nine-tile straight formed with 3 different knitted sequences";
        _fanDescrs[31] = "Winning on a tile that is the last of its kind. This fact must be clear based on the visible discards, melds, and the winning player\u00eds hand";
        _fanDescrs[32] = "Win by discard on the discard after the last tile of the wall is drawn";
        _fanDescrs[33] = "Self-drawn win on the last tile of the wall";
        _fanDescrs[34] = "Hand composed of singles of any honors and singles of suit tiles that belong to different knitted sequences. Combines with Fully Concealed Hand if Self-Drawn";
        _fanDescrs[35] = "Hand includes three pungs of winds, and a pair of the fourth wind. Can combine with Prevalent Wind and Seat Wind";
        _fanDescrs[36] = "Hand includes two pungs of dragons and pair of the third dragon";
        _fanDescrs[37] = "Hand consists entirely of suit tiles 1 through 4";
        _fanDescrs[38] = "Hand consisting entirely of 1, 2, and 3 suit tiles";
        _fanDescrs[39] = "Hand includes four melded sets and is won by discard";
        _fanDescrs[40] = "Hand includes a melded kong";
        _fanDescrs[41] = "Hand consisting entirely of 4, 5, and 6 suit tiles";
        _fanDescrs[42] = "Hand includes two chows of the same numbers but in different suits";
        _fanDescrs[43] = "Hand includes three chows, one in each suit, each shifted up one number from the last";
        _fanDescrs[44] = "Hand includes three pungs (or kongs), one in each suit, each shifted up one number from the last";
        _fanDescrs[45] = "Hand includes a 123 chow in one suit, a 456 chow in another suit, and a 789 chow in the third suit";
        _fanDescrs[46] = "Hand includes three chows of the same numerical sequence, one in each suit";
        _fanDescrs[47] = "Holding a concealed hand of 1112345678999 tiles in one suit, and winning on the 1, 2, 3, 4, 5, 6, 7, 8, or 9 of the same suit. Combines with Fully Concealed Hand if Self-Drawn";
        _fanDescrs[48] = "Hand uses suit tiles only";
        _fanDescrs[49] = "Hand uses tiles from only two of the three suits. The hand can include honors";
        _fanDescrs[50] = "Winning on the replacement tile drawn after declaring a kong. Counts as self-drawn";
        _fanDescrs[51] = "Hand includes terminals and honors in each set, including the pair";
        _fanDescrs[52] = "Hand includes a pung (or kong) of the prevalent wind";
        _fanDescrs[53] = "Hand includes a pung (or kong) of 1's, 9's, or winds that aren't the prevalent wind nor the player's seat wind";
        _fanDescrs[54] = "Hand includes two identical chows in the same suit";
        _fanDescrs[55] = "Hand includes three chows in one suit, each shifted up either one or two numbers from the last, but not a combination of both";
        _fanDescrs[56] = "Hand includes three pungs (or kongs) of the same suit, each shifted one up from the last";
        _fanDescrs[57] = "Hand includes three consecutive chows in the same suit, making a nine-tile straight";
        _fanDescrs[58] = "Hand includes two 123 chows, two 789 chows, and a pair of 5's, all in the same suit";
        _fanDescrs[59] = "Hand includes three chows of the same numerical sequence and in the same suit";
        _fanDescrs[60] = "Hand includes four chows of the same numerical sequences in the same suit";
        _fanDescrs[61] = "Hand consists entirely of reversible tiles (1,2,3,4,5,8,9 dots; 2,4,5,6,8,9 bamboo; and white dragon)";
        _fanDescrs[62] = "Winning off the tile that somebody adds to a melded pung";
        _fanDescrs[63] = "Hand includes a pung (or kong) of the player\u00eds seat wind";
        _fanDescrs[64] = "Winning on a tile drawn from the wall";
        _fanDescrs[65] = "Hand consists of seven pairs. May combine with Fully Concealed Hand if Self-Drawn";
        _fanDescrs[66] = "Hand is composed of seven pairs in the same suit, each shifted one up from the last. Combines with Fully Concealed Hand if Self-Drawn";
        _fanDescrs[67] = "Hand includes two chows in the same suit that run consecutively after one another to make a six-tile straight";
        _fanDescrs[68] = "Waiting solely for a tile to form a pair. This tile must be the only one that will complete four sets and a pair";
        _fanDescrs[69] = "Hand is composed of singles of any 12 of the 1, 9, and Honor tiles, along with a pair of the 13th. Combines with Fully Concealed Hand if Self-Drawn";
        _fanDescrs[70] = "Hand includes three concealed pungs";
        _fanDescrs[71] = "Hand includes three kongs. May combine with Three Concealed Pungs if the kongs are all concealed";
        _fanDescrs[72] = "Hand consists of a 123 chow and 789 chow in one suit, a 123 chow and 789 chow in another suit, and a pair of fives in the third suit";
        _fanDescrs[73] = "Hand uses all four of a suit tile without using them as a kong";
        _fanDescrs[74] = "Hand includes three pungs of the same number, one in each suit";
        _fanDescrs[75] = "Hand includes two concealed kongs";
        _fanDescrs[76] = "Hand includes two concealed pungs";
        _fanDescrs[77] = "Hand includes two pungs (or kongs) of dragons";
        _fanDescrs[78] = "Hand includes two melded kongs";
        _fanDescrs[79] = "Hand includes a 123 chow and a 789 chow in the same suit";
        _fanDescrs[80] = "Hand consists entirely of suit tiles 6 through 9";
        _fanDescrs[81] = "Hand consisting entirely of 7, 8, and 9 suit tiles";
        _fanDescrs[82] = "Hand contains no flowers";
        _fanDescrs[83] = "Hand includes pungs (or kongs) of bamboo tiles and a pung of green dragons";
        _fanDescrs[84] = "Hand includes pungs (or kongs) of character tiles and pung of red dragons";
        _fanDescrs[85] = "Hand includes pungs (or kongs) of dot tiles and a pung of white dragons";
        _fanDescrs[86] = "Hand includes all seasons tiles. Implies Seat Season";
        _fanDescrs[87] = "Hand includes all flower tiles. Implies Seat Flower";
        _fanDescrs[88] = "Hand includes player's flower";
        _fanDescrs[89] = "Hand includes player's Season";

        // Example hands for some fans, written as comma-separated integers with 0 placed between
        // groups. Fans with no entry here, such as 14 to 17, keep null.
        _examples[ 1] = "11,12,13,0,13,14,15,0,2,3,4,0,6,7,8,0,23,23";
        _examples[ 2] = "12,12,12,0,22,22,22,0,24,24,24,0,6,6,6,0,8,8";
        _examples[ 3] = "14,15,16,0,15,16,17,0,25,25,25,0,23,24,25,0,5,5";
        _examples[ 4] = "12,13,14,0,13,13,13,0,14,14,14,0,16,16,16,0,36,36";
        _examples[ 5] = "36,36,36,0,35,35,35,0,37,37,37,0,31,31,31,0,32,32";
        _examples[ 6] = "3,3,3,0,14,14,14,0,8,8,8,0,37,37,37,0,34,34";
        _examples[ 7] = "12,12,12,0,23,24,25,0,24,25,26,0,8,8,8";
        _examples[ 8] = "11,11,11,0,19,19,19,0,1,1,1,0,21,21,21,0,29,29";
        _examples[ 9] = "11,11,11,0,29,29,29,0,36,36,36,0,35,35,35,0,1,1";
        _examples[ 10] = "11,12,13,0,2,3,4,0,26,27,28,0,37,37,37,0,33,33";
        _examples[ 11] = "31,31,31,0,32,32,32,0,33,33,33,0,34,34,34";
        _examples[ 12] = "36,36,36,0,35,35,35,0,37,37,37";
        _examples[ 13] = "31,31,31,0,32,32,32,0,33,33,33";
        _examples[ 18] = "15,15,15,0,5,5,5";
        _examples[ 19] = "36,36,36";
        _examples[ 23] = "4,4,4,4,0,36,36,36,36,0,26,26,26,26,0,18,18,18,18";
        _examples[ 24] = "11,12,13,0,12,13,14,0,13,14,15,0,14,15,16";
        _examples[ 25] = "11,11,11,0,12,12,12,0,13,13,13,0,14,14,14";
        _examples[ 26] = "12,12,12,0,12,13,14,0,14,15,16,0,18,18,18,0,19,19";
        _examples[ 28] = "11,14,17,22,25,28,3,36,35,37,31,32,33,34";
        _examples[ 29] = "3,3,3,0,4,5,6,0,8,8,8,0,37,37,37,0,34,34";
        _examples[ 30] = "11,14,17,22,25,28,3,6,9";
        _examples[ 34] = "11,14,17,22,25,28,3,6,36,35,37,31,32,33";
        _examples[ 35] = "31,31,31,0,32,32,32,0,33,33,33,0,34,34";
        _examples[ 36] = "36,36,36,0,35,35,35,0,37,37";
        _examples[ 37] = "11,12,13,0,14,14,14,0,23,23,23,0,1,2,3,0,4,4";
        _examples[ 38] = "11,11,11,0,11,12,13,0,23,23,23,0,1,2,3,0,3,3";
        _examples[ 40] = "2,2,2,2";
        _examples[ 41] = "14,14,14,0,14,15,16,0,26,26,26,0,4,5,6,0,6,6";
        _examples[ 42] = "13,14,15,0,23,24,25";
        _examples[ 43] = "14,15,16,0,25,26,27,0,6,7,8";
        _examples[ 44] = "24,24,24,0,15,15,15,0,6,6,6";
        _examples[ 45] = "11,12,13,0,24,25,26,0,7,8,9";
        _examples[ 46] = "15,16,17,0,25,26,27,0,5,6,7";
        _examples[ 47] = "21,21,21,0,22,23,24,0,25,26,27,0,28,29,29,0,29,29";
        _examples[ 51] = "11,12,13,0,27,28,29,0,19,19,19,0,36,36,36,0,31,31";
        _examples[ 53] = "11,11,11";
        _examples[ 54] = "13,14,15,0,13,14,15";
        _examples[ 55] = "11,12,13,0,12,13,14,0,13,14,15";
        _examples[ 56] = "11,11,11,0,12,12,12,0,13,13,13";
        _examples[ 57] = "11,12,13,0,14,15,16,0,17,18,19";
        _examples[ 58] = "11,12,13,0,11,12,13,0,17,18,19,0,17,18,19,0,15,15";
        _examples[ 59] = "15,16,17,0,15,16,17,0,15,16,17";
        _examples[ 60] = "15,16,17,0,15,16,17,0,15,16,17,0,15,16,17";
        _examples[ 61] = "14,15,16,0,8,8,8,0,9,9,9,0,3,4,5,0,16,16";
        _examples[ 63] = "31,31,31";
        _examples[ 65] = "16,16,0,19,19,0,22,22,0,5,5,0,7,7,0,36,36,0,37,37";
        _examples[ 66] = "2,2,0,3,3,0,4,4,0,5,5,0,6,6,0,7,7,0,8,8";
        _examples[ 67] = "11,12,13,0,14,15,16";
        _examples[ 69] = "11,19,21,29,1,9,36,35,37,31,32,33,34,34";
        _examples[ 71] = "12,12,12,12,0,15,15,15,15,0,27,27,27,27";
        _examples[ 72] = "11,12,13,0,17,18,19,0,21,22,23,0,27,28,29,0,5,5";
        _examples[ 74] = "13,13,13,0,23,23,23,0,3,3,3";
        _examples[ 76] = "0,0,0,0,0,0";
        _examples[ 77] = "36,36,36,0,35,35,35";
        _examples[ 78] = "11,11,11,11,0,12,12,12,12";
        _examples[ 79] = "11,12,13,0,17,18,19";
        _examples[ 80] = "16,16,16,0,17,18,19,0,29,29,29,0,7,8,9,0,6,6";
        _examples[ 81] = "17,17,17,0,17,18,19,0,29,29,29,0,7,8,9,0,9,9";
        _examples[ 83] = "11,11,11,0,12,12,12,0,14,14,14,0,36,36,36,0,17,17";
        _examples[ 84] = "21,21,21,0,22,22,22,0,24,24,24,0,35,35,35,0,27,27";
        _examples[ 85] = "1,1,1,0,2,2,2,0,4,4,4,0,37,37,37,0,7,7";
        // The two flower examples are a single group of four values with no 0 separator.
        _examples[ 86] = "41,42,43,44";
        _examples[ 87] = "45,46,47,48";
    }
}
