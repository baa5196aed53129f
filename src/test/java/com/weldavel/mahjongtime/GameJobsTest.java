/*
 * Robolectric tests that drive the game as a player would, by starting MainActivity, clicking
 * buttons found by their visible text, touching tiles at their laid-out centres and advancing the
 * paused main looper so timed deals and computer turns run. Where a test needs known hands, it
 * deals a new game, then uses stack to overwrite every seat's hand and the game's private wall
 * list through reflection before the human's first discard. The fields controller, activity and mj
 * are shared by the helpers and are replaced by each call to start. The SharedPreferences store
 * "MJ" holds the settings and the saved game state that several tests seed or read, and
 * GameOption's singleton is checked against it.
 */
package com.weldavel.mahjongtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The game's jobs as a player runs them: from the launcher activity, through the menu, the hand,
 * the decision panel and the dialogs. Where a job needs known hands, the deal is replaced by
 * fixed hands and a fixed wall once it is done, before the first turn.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    /**
     * Kept so that rotate can deliver a configuration change to the activity that start built.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The game view is taken as the first child of the activity's content root; the helpers search
     * below it.
     */
    private mahjongViewController mj;

    // Hands that claim nothing from each other: each computer discards its lowest tile, or a lone
    // honour that has been seen; seat 3's 1-dot can be chowed by the human's 2-3 dots.
    private static final int[] EAST = {2, 5, 8, 11, 14, 17, 23, 26, 29, 31, 32, 34, 35};
    private static final int[] NORTH = {3, 6, 9, 12, 15, 18, 21, 24, 27, 31, 32, 34, 35};
    private static final int[] WEST = {1, 4, 7, 13, 16, 19, 22, 25, 28, 31, 32, 34, 35};
    /**
     * The human hand has 14 tiles, the size seat 0 holds right after a deal, so the human's first
     * move is a discard. Across all hands and draws a value may appear at most four times, or
     * stack's assertion fails: 31 is used by the three computer hands, which leaves one copy for
     * the wall.
     */
    private static final int[] HUMAN = {2, 3, 11, 12, 13, 14, 15, 16, 24, 28, 36, 36, 36, 37};

    /**
     * This is the same store that the game's settings and saved state are read from, so a test
     * writes to it before start to seed them.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MJ", Context.MODE_PRIVATE);
    }

    private void start() {
        // setup() takes the activity through create, start and resume, so the menu is already laid
        // out when this returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        mj = (mahjongViewController) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Runs main-looper tasks that fall due within the next ms milliseconds, which lets delayed
     * deals, turns and animations happen without real waiting.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * The search is depth-first and pre-order, and it includes the root itself, so results come
     * back in child order; the menu tests rely on this to check the button labels by position.
     */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(find(group.getChildAt(i), type));
        }
        return found;
    }

    private static Button button(View root, String text) {
        for (Button b : find(root, Button.class)) {
            // Only visible buttons count, and a missing label gives null, which tests use to
            // assert that a button is absent.
            if (b.getVisibility() == View.VISIBLE && text.contentEquals(b.getText())) return b;
        }
        return null;
    }

    private static boolean hasText(View root, String text) {
        // Button is a TextView, so button labels match here too; visibility is not checked.
        for (TextView v : find(root, TextView.class)) {
            if (text.contentEquals(v.getText())) return true;
        }
        return false;
    }

    private MainMenuViewController menu() {
        // Returns null once the menu view has been removed, which theMenuDuringAGameResumesIt
        // asserts after Resume Game.
        List<MainMenuViewController> menus = find(mj, MainMenuViewController.class);
        return menus.isEmpty() ? null : menus.get(0);
    }

    private AlertDialog latestDialog() {
        // The cast fails if the latest shown dialog is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private Player player(int id) {
        return mj.getPlayer(id);
    }

    private void newGameDealt() {
        start();
        button(menu(), "New Game").performClick();
        // 1900 ms is given for the deal to finish; after it the human holds 14 tiles.
        idle(1900);
    }

    /**
     * Gives each seat its hand and stacks the wall so that the next draws are the given tiles;
     * wallSize, when positive, cuts the wall to that many tiles.
     */
    @SuppressWarnings("unchecked")
    private void stack(int[][] hands, int wallSize, int... draws) throws Exception {
        // The per-value counts are indexed 1 to 37, and multiples of 10 stay at zero, which gives
        // 34 values with four copies each, 136 tiles in all. Example: the four standard hands take
        // 53 tiles and three draws take 3 more, so 80 go into the wall before any cut.
        int[] left = new int[38];
        for (int v = 1; v < 38; v++) left[v] = (v % 10 == 0) ? 0 : 4;
        for (int[] hand : hands) for (int v : hand) left[v]--;
        for (int v : draws) left[v]--;

        // The game keeps no public setter for its wall, so the private list is reached by
        // reflection and changed in place.
        Field field = Game.class.getDeclaredField("_unusedTiles");
        field.setAccessible(true);
        ArrayList<Tile> wall = (ArrayList<Tile>) field.get(mj.getGame());
        wall.clear();
        // The wall is refilled in ascending value order. The assertion stops a test whose hands
        // and draws use a value more than four times.
        for (int v = 1; v < 38; v++) {
            assertTrue(left[v] >= 0);
            for (int k = 0; k < left[v]; k++) wall.add(new Tile(v));
        }
        while (wallSize > 0 && wall.size() + draws.length > wallSize) wall.remove(0);
        // Appending in reverse puts draws[0] last, draws[1] before it, and so on. With wallSize 17
        // and one draw, low values are removed from the front until 16 remain, and the draw makes
        // 17.
        for (int i = draws.length - 1; i >= 0; i--) wall.add(new Tile(draws[i]));

        // Each seat is cleared before refilling, so its dealt tiles do not stay beside the stacked
        // ones; hands[i] goes to seat i.
        for (int i = 0; i < 4; i++) {
            player(i).reset();
            for (int v : hands[i]) player(i).addTile(new Tile(v));
            player(i).SortTiles();
        }
        // Lets queued UI work run before the test's first touch.
        idle(400);
    }

    /** Touches the human's tile of the given value twice: the first selects it, the second discards it. */
    private void touchDiscard(int value) {
        // The matching is done on the Tile tag of each closed-tile view. An absent value runs the
        // index past the list and throws, and with duplicates the first view found is used.
        TileLayoutController layout = player(0).getTileLayoutController();
        int i = 0;
        while (((Tile) layout.getCloseTilesView().get(i).getTag()).getValue() != value) i++;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layout.getCloseTilesView().get(i).getLayoutParams();
        // Tiles are placed through margins in the game view, so the margins plus half the size
        // give the tile's centre in the coordinates that touch sends to that view.
        float x = lp.leftMargin + lp.width / 2f;
        float y = lp.topMargin + lp.height / 2f;
        for (int k = 0; k < 2; k++) {
            touch(x, y);
            // The pause comes only after the selecting touch. The tests check the hand size right
            // after this call, so the discard happens during the second touch.
            if (k == 0) idle(400);
        }
    }

    private void touch(float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The events go straight to the game view, so x and y are relative to it; the up event is
        // stamped 50 ms after the down.
        mj.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        mj.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static int left(View v) {
        // Layout positions are read from left margins, which is how the tests compare where tiles
        // sit.
        return ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).leftMargin;
    }

    private PlayerDecisionViewController panel() {
        // Throws when no decision panel has been added to the game view.
        return find(mj, PlayerDecisionViewController.class).get(0);
    }

    private int openSets(int id) {
        return player(id).getOpenTileSet().size();
    }

    /**
     * With no stored language, the five menu buttons read in English, in layout order.
     */
    @Test
    public void startShowsTheMainMenuInTheSavedLanguage() {
        start();
        List<Button> buttons = find(menu(), Button.class);
        assertEquals(5, buttons.size());
        String[] texts = {"New Game", "Resume Game", "Settings", "Score Rules", "Quit"};
        for (int i = 0; i < 5; i++) assertEquals(texts[i], buttons.get(i).getText().toString());
    }

    @Test
    public void newGameDealsAndTheSeatsPlayInTurn() throws Exception {
        newGameDealt();
        assertEquals(14, player(0).getCloseHands().size());
        int flowers = 0;
        for (int i = 0; i < 4; i++) {
            if (i > 0) assertEquals(13, player(i).getCloseHands().size());
            for (Tile t : player(i).getCloseHands()) assertTrue(t.getValue() < 41);
            flowers += player(i).getFlowerTiles().size();
        }
        // The hands hold 14 + 3 × 13 = 53 tiles. Flowers sit apart from the closed hands (which
        // hold only values below 41), and the wall count drops by one for each flower as well; for
        // example, two flowers leave 144 - 53 - 2 = 89.
        assertEquals(144 - 53 - flowers, mj.getGame().UnusedTileCount());
        assertTrue(hasText(mj, "Tiles left: " + mj.getGame().UnusedTileCount()));

        // Every computer seat draws a 33, which matches no tile held elsewhere, so no one can
        // claim before the panel or the assertions.
        stack(new int[][]{HUMAN, EAST, NORTH, WEST}, 0, 33, 33, 33);
        int wall = mj.getGame().UnusedTileCount();
        touchDiscard(37);
        assertEquals(13, player(0).getCloseHands().size());
        // 6000 ms covers the three computer turns; the panel-free count below shows each took one
        // tile from the wall.
        idle(6000);
        // each computer drew one tile and threw one away
        assertEquals(wall - 3, mj.getGame().UnusedTileCount());
        for (int i = 1; i < 4; i++) {
            assertEquals(1, player(i).getTableTiles().size());
            assertEquals(13, player(i).getCloseHands().size());
        }
    }

    @Test
    public void claimsChowPungAndKong() throws Exception {
        // Chow seat 3's 1-dot with the 2-3 dots, then discard.
        newGameDealt();
        stack(new int[][]{HUMAN, EAST, NORTH, WEST}, 0, 33, 33, 33);
        touchDiscard(37);
        idle(6000);
        // Seat 3 discards its 1-dot, and the human's 2 and 3 dots make the panel appear. Pung
        // stays off because the human holds no 1-dot.
        assertEquals(View.VISIBLE, panel().getVisibility());
        assertFalse(button(panel(), "Pung").isEnabled());
        button(panel(), "Chow").performClick();
        idle(400);
        assertEquals(TileSet.TileSetType.CHOW, player(0).getOpenTileSet().get(0).getType());
        assertEquals(1, player(0).getOpenTileSet().get(0).getTileValue(0));
        // A chow takes two tiles from the closed hand: 13 - 2 = 11. The claimed tile leaves seat
        // 3's table.
        assertEquals(11, player(0).getCloseHands().size());
        assertTrue(player(3).getTableTiles().isEmpty());
        touchDiscard(24);
        assertEquals(10, player(0).getCloseHands().size());

        // Pass, then a concealed kong on the drawn fourth 36 draws a replacement tile.
        newGameDealt();
        // The draws 33, 33 and 33 go to the computers, the 36 goes to the human after the pass,
        // and the 9 is the replacement taken after the kong.
        stack(new int[][]{HUMAN, EAST, NORTH, WEST}, 0, 33, 33, 33, 36, 9);
        touchDiscard(37);
        idle(6000);
        button(panel(), "Pass").performClick();
        idle(1000);
        assertEquals(14, player(0).getCloseHands().size());
        assertTrue(button(panel(), "Kong").isEnabled());
        button(panel(), "Kong").performClick();
        idle(400);
        TileSet kong = player(0).getOpenTileSet().get(0);
        assertEquals(TileSet.TileSetType.KONG, kong.getType());
        assertTrue(kong.getConcealed());
        // After the drawn 36 the hand is 14; four tiles go into the kong, leaving 10, and the
        // replacement 9 makes 11.
        assertEquals(11, player(0).getCloseHands().size());
        assertTrue(player(0).getCloseHands().contains(new Tile(9)));
        // the kong is laid out beside the hand, clear of the closed tiles
        TileLayoutController layout = player(0).getTileLayoutController();
        for (View v : layout.getOpenTilesView()) {
            for (View c : layout.getCloseTilesView()) assertTrue(left(v) > left(c));
        }

        // Pung the 36 that seat 1 lets go once the human has shown one.
        newGameDealt();
        // This east hand holds a 36 where the standard one holds a 35. The human's three 36s plus
        // east's one make four, within stack's limit.
        int[] east = {2, 5, 8, 11, 14, 17, 23, 26, 29, 31, 32, 34, 36};
        int[] human = {2, 3, 11, 12, 13, 14, 15, 16, 24, 28, 36, 36, 36, 37};
        stack(new int[][]{human, east, NORTH, WEST}, 0, 33);
        touchDiscard(36);
        idle(3000);
        assertTrue(button(panel(), "Pung").isEnabled());
        // After discarding one 36 the human holds only two, so a kong is not offered and the pung
        // is.
        assertFalse(button(panel(), "Kong").isEnabled());
        assertFalse(button(panel(), "Hu").isEnabled());
        button(panel(), "Pung").performClick();
        idle(400);
        assertEquals(TileSet.TileSetType.PUNG, player(0).getOpenTileSet().get(0).getType());
        // The pung takes two closed tiles: 13 - 2 = 11.
        assertEquals(11, player(0).getCloseHands().size());
        touchDiscard(37);
        assertEquals(10, player(0).getCloseHands().size());

        // Pung seat 1's 2-dot, then draw the fourth and add it to the pung: it lies across the pung.
        newGameDealt();
        human = new int[]{2, 2, 11, 12, 13, 14, 15, 16, 24, 28, 36, 36, 36, 37};
        // Four 33s go to the computer turns, one before the pung and three after the discard of
        // 28, and then the human draws the fourth 2.
        stack(new int[][]{human, EAST, NORTH, WEST}, 0, 33, 33, 33, 33, 2);
        touchDiscard(37);
        idle(3000);
        button(panel(), "Pung").performClick();
        idle(400);
        touchDiscard(28);
        idle(6000);
        List<android.widget.ImageView> pung = player(0).getTileLayoutController().getOpenTilesView();
        // The third pung tile's position is taken before the kong, so the test can check that it
        // stays put while the added tile goes in next to it.
        int third = left(pung.get(2));
        button(panel(), "Kong").performClick();
        idle(400);
        assertEquals(TileSet.TileSetType.KONG, player(0).getOpenTileSet().get(0).getType());
        assertEquals(third, left(pung.get(2)));
        // Only left margins are compared: the added fourth tile sits to the right of the third and
        // to the left of the first.
        assertTrue(third < left(pung.get(3)) && left(pung.get(3)) < left(pung.get(0)));
    }

    @Test
    public void aWinOnADiscardIsScoredAndSaved() throws Exception {
        newGameDealt();
        int[] human = {2, 3, 4, 11, 12, 13, 14, 15, 16, 21, 21, 31, 31, 31};
        int[] east = {1, 5, 9, 17, 19, 22, 26, 29, 31, 32, 33, 34, 35};
        int[] north = {6, 8, 18, 23, 25, 27, 32, 33, 34, 35, 36, 37, 1};
        int[] west = {5, 7, 9, 17, 19, 22, 24, 26, 28, 32, 33, 34, 35};
        // East draws the 7, and the human's discard of 31 leaves a hand that a later discard
        // completes.
        stack(new int[][]{human, east, north, west}, 0, 7);
        touchDiscard(31);
        idle(3000);
        assertTrue(button(panel(), "Hu").isEnabled());
        button(panel(), "Hu").performClick();
        idle(400);

        AlertDialog won = latestDialog();
        assertEquals("Round Ended", shadowOf(won).getTitle().toString());
        // The positive button moves from the round-ended dialog to the scoring dialog that holds
        // HuInfoController.
        won.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(400);

        HuInfoController result = find(latestDialog().getWindow().getDecorView(), HuInfoController.class).get(0);
        ListView fans = find(result, ListView.class).get(0);
        // Prevalent and seat wind (both East), Short Straight, Concealed Hand, and the total.
        assertEquals(5, fans.getAdapter().getCount());
        FanEntry total = (FanEntry) fans.getAdapter().getItem(4);
        assertEquals(7, total.getPoints());
        // The 7-point total comes from the discarding seat 1 alone: 1000 + 7 and 1000 - 7, while
        // seat 2 stays at 1000.
        assertEquals(1007, player(0).getPoints());
        assertEquals(993, player(1).getPoints());
        assertEquals(1000, player(2).getPoints());
        assertTrue(hasText(mj, "1007"));
        // The saved string puts the prevailing wind and dealer id first, then the four seats'
        // points, as resumeGameRestoresTheSavedState reads it back.
        assertEquals("0,0,1007,993,1000,1000", prefs().getString("GameState", ""));

        // Clicking a fan row opens a dialog titled with the fan's name and its points.
        fans.performItemClick(null, 0, 0);
        FanEntry first = (FanEntry) fans.getAdapter().getItem(0);
        assertEquals(first.getName() + "  (" + first.getPoints() + " Points)",
                shadowOf(latestDialog()).getTitle().toString());

        // the same win on the discard after the wall's last drawable tile adds Last Tile Claim
        newGameDealt();
        // Cutting the wall to 17 with one draw leaves 16 after east draws the 7, the count at
        // which aRoundWithNoWinnerEndsAtSixteenTilesAndContinues ends a round, so this discard
        // comes after the last drawable tile.
        stack(new int[][]{human, east, north, west}, 17, 7);
        touchDiscard(31);
        idle(3000);
        button(panel(), "Hu").performClick();
        idle(400);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(400);
        result = find(latestDialog().getWindow().getDecorView(), HuInfoController.class).get(0);
        fans = find(result, ListView.class).get(0);
        assertEquals(6, fans.getAdapter().getCount());
        assertEquals(IConst.LastTileClaim, ((FanEntry) fans.getAdapter().getItem(1)).getFanID());
    }

    @Test
    public void aComputerPassesADiscardWhenAnotherTileScoresMore() throws Exception {
        // Seat 1 wins on 11 with a Pure Straight, or on 14 with far less: it lets the 14 go.
        newGameDealt();
        int[] human = {2, 3, 4, 6, 7, 8, 14, 21, 25, 27, 31, 33, 36, 37};
        int[] east = {5, 5, 12, 13, 14, 15, 16, 17, 18, 19, 22, 23, 24};
        stack(new int[][]{human, east, NORTH, WEST}, 0, 33);
        touchDiscard(14);
        idle(1000);
        // No dialog is shown at all, so seat 1 did not declare a win on the 14.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aComputerSelfDrawnWinMovesTheDealerOn() throws Exception {
        newGameDealt();
        int[] east = {11, 12, 13, 14, 15, 16, 17, 18, 19, 21, 22, 23, 29};
        int[] human = {2, 3, 4, 5, 6, 7, 24, 28, 33, 36, 36, 36, 37, 37};
        // East draws the 29 and wins with it on its own turn.
        stack(new int[][]{human, east, NORTH, WEST}, 0, 29);
        touchDiscard(33);
        idle(2000);
        AlertDialog won = latestDialog();
        assertEquals("Player East Won [self-drawn]", shadowOf(won).getMessage().toString());
        won.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(400);
        // Pure Straight, All Chows, Mixed Double Chow, One Voided Suit, Single Wait and Fully
        // Concealed Hand: 25 from each of the other three seats.
        assertEquals(1075, player(1).getPoints());
        assertEquals(975, player(0).getPoints());
        assertEquals(975, player(2).getPoints());

        // The negative button closes the result without the scoring view, and Continue then starts
        // the next round.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        button(mj, "Continue").performClick();
        idle(1900);
        assertEquals(1, mj.getGame().getDealerID());
        // The stream looks up the button whatever its visibility, because button() returns only
        // visible ones and would give null here.
        assertEquals(View.INVISIBLE, find(mj, Button.class).stream()
                .filter(b -> "Continue".contentEquals(b.getText())).findFirst().get().getVisibility());
    }

    @Test
    public void aRoundWithNoWinnerEndsAtSixteenTilesAndContinues() throws Exception {
        newGameDealt();
        // Cutting to 17 with one draw: east's draw of 33 leaves 16, and the round ends there with
        // no winner.
        stack(new int[][]{HUMAN, EAST, NORTH, WEST}, 17, 33);
        touchDiscard(37);
        idle(3000);
        assertEquals(16, mj.getGame().UnusedTileCount());
        assertEquals("Draw - No winner", shadowOf(latestDialog()).getMessage().toString());
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);

        button(mj, "Continue").performClick();
        idle(2500);
        // After a round with no winner the dealer stays at seat 0, which again holds 14 tiles.
        assertEquals(0, mj.getGame().getDealerID());
        assertEquals(14, player(0).getCloseHands().size());
    }

    @Test
    public void theMenuDuringAGameResumesIt() {
        newGameDealt();
        idle(600);
        ArrayList<Tile> hand = new ArrayList<Tile>(player(0).getCloseHands());
        // The in-game menu opens from a TextView labelled MENU; every TextView with that label is
        // clicked.
        for (TextView v : find(mj, TextView.class)) {
            if ("MENU".contentEquals(v.getText())) v.performClick();
        }
        // In a running game the menu has four buttons and no New Game.
        assertEquals(4, find(menu(), Button.class).size());
        assertNull(button(menu(), "New Game"));
        button(menu(), "Resume Game").performClick();
        assertNull(menu());
        assertEquals(GameStageType.InGame, mj.getStage());
        // Resuming keeps the same closed hand, so returning from the menu does not deal again.
        assertEquals(hand, player(0).getCloseHands());
    }

    @Test
    public void resumeGameRestoresTheSavedState() {
        // The fields are wind 1, dealer 2, then points for seats 0 to 3.
        prefs().edit().putString("GameState", "1,2,900,1100,1050,950").commit();
        start();
        button(menu(), "Resume Game").performClick();
        assertEquals(1, mj.getGame().getGameWind());
        assertEquals(2, mj.getGame().getDealerID());
        assertEquals(GameStageType.InGame, mj.getStage());
        int[] points = {900, 1100, 1050, 950};
        for (int i = 0; i < 4; i++) assertEquals(points[i], player(i).getPoints());
    }

    @Test
    public void settingsApplyAndCancel() {
        start();
        button(menu(), "Settings").performClick();
        GameSettingView view = find(latestDialog().getWindow().getDecorView(), GameSettingView.class).get(0);
        // Spinner positions are saved as plain ints under the matching keys; language position 2
        // is Chinese, as the assertions below show.
        view.levelSpinner.setSelection(4);
        view.speedSpinner.setSelection(2);
        view.languageSpinner.setSelection(2);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(4, prefs().getInt("GameLevel", -1));
        assertEquals(2, prefs().getInt("GameSpeed", -1));
        assertEquals(2, prefs().getInt("Language", -1));
        assertEquals(LanguageType.Chinese, GameOption.getInstance().getLanguage());
        // The menu and the game view are relabelled at once, without a restart.
        assertNotNull(button(menu(), "继续游戏"));
        assertTrue(hasText(mj, "继续"));

        button(menu(), "设置").performClick();
        view = find(latestDialog().getWindow().getDecorView(), GameSettingView.class).get(0);
        view.languageSpinner.setSelection(1);
        // Cancel throws away the new selection: the stored language and the singleton both stay
        // Chinese.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertEquals(2, prefs().getInt("Language", -1));
        assertEquals(LanguageType.Chinese, GameOption.getInstance().getLanguage());
    }

    @Test
    public void savedSettingsAreReadAtStart() {
        // The settings are seeded before start, and so are read when the activity is created.
        // Level 5 gives VeryHard, and language 0 gives labels in both languages.
        prefs().edit().putInt("GameLevel", 5).putInt("GameSpeed", 0).putInt("MinHuComputer", 3)
                .putInt("MinHuHuman", 8).putInt("Language", 0).commit();
        start();
        GameOption option = GameOption.getInstance();
        assertEquals(GameLevelType.VeryHard, option.getGameLevel());
        assertEquals(0, option.getGameSpeed());
        assertEquals(3, option.getMinHuPointComputer());
        assertEquals(8, option.getMinHuPointHuman());
        assertEquals("New Game 新游戏", find(menu(), Button.class).get(0).getText().toString());
    }

    @Test
    public void settingActivityShowsAndSavesTheOptions() {
        // The singleton is set directly, and the settings screen reads its starting values from
        // it. The Easy level shows as spinner position 2.
        GameOption option = GameOption.getInstance();
        option.setGameLevel(GameLevelType.Easy);
        option.setGameSpeed(2);
        option.setMinHuPointComputer(4);
        option.setMinHuPointHuman(6);
        GameSettingActivity settings = Robolectric.buildActivity(GameSettingActivity.class).setup().get();
        android.widget.Spinner level = settings.findViewById(R.id.spinGameLevel);
        android.widget.SeekBar human = settings.findViewById(R.id.sbMinHuHuman);
        android.widget.SeekBar computer = settings.findViewById(R.id.sbMinHuComputer);
        assertEquals(2, level.getSelectedItemPosition());
        assertEquals(2, ((android.widget.Spinner) settings.findViewById(R.id.spinGameSpeed)).getSelectedItemPosition());
        assertEquals(16, human.getMax());
        assertEquals(6, human.getProgress());
        // The seek bars carry their values in text labels that follow progress changes, as the
        // check after setProgress(9) shows.
        assertEquals("4", ((TextView) settings.findViewById(R.id.txtHuComputer)).getText().toString());

        human.setProgress(9);
        assertEquals("9", ((TextView) settings.findViewById(R.id.txtHuHuman)).getText().toString());
        level.setSelection(3);
        computer.setProgress(1);
        // Back both finishes the screen and saves: level position 3 becomes Normal, and the
        // unchanged speed is still written as 2.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertEquals(3, prefs().getInt("GameLevel", -1));
        assertEquals(2, prefs().getInt("GameSpeed", -1));
        assertEquals(1, prefs().getInt("MinHuComputer", -1));
        assertEquals(9, prefs().getInt("MinHuHuman", -1));
        assertEquals(GameLevelType.Normal, option.getGameLevel());
        assertEquals(9, option.getMinHuPointHuman());
    }

    @Test
    public void scoreInfoActivityShowsAFan() {
        start();
        // The fan id is passed as the extra "fanId"; id 57 is shown as Pure Straight for 16
        // points.
        android.content.Intent intent = new android.content.Intent(activity, ScoreInfoActivity.class).putExtra("fanId", 57);
        ScoreInfoActivity info = Robolectric.buildActivity(ScoreInfoActivity.class, intent).setup().get();
        assertEquals("Pure Straight", ((TextView) info.findViewById(R.id.txtName)).getText().toString());
        assertEquals("16 Points", ((TextView) info.findViewById(R.id.txtPoints)).getText().toString());
        assertEquals(FanPoints.getInstance().getFanDescription(57),
                ((TextView) info.findViewById(R.id.txtDetails)).getText().toString());
        // The fan's example tiles are drawn as nine RotateImageViews.
        assertEquals(9, find(info.findViewById(R.id.score_view_root_layout), RotateImageView.class).size());
    }

    @Test
    public void quitAsksInTheChosenLanguageAndNoKeepsTheGame() {
        start();
        button(menu(), "Quit").performClick();
        assertEquals("Quit", shadowOf(latestDialog()).getTitle().toString());
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        // No keeps the activity running and the menu on screen.
        assertFalse(latestDialog().isShowing());
        assertFalse(activity.isFinishing());
        assertNotNull(menu());

        // Stored before the second start, so that activity's menu and quit dialog come up in
        // Chinese.
        prefs().edit().putInt("Language", 2).commit();
        start();
        button(menu(), "退出").performClick();
        assertEquals("退出", shadowOf(latestDialog()).getTitle().toString());
    }

    private void rotate(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        // The new qualifiers are delivered through the same controller, and the idle lets the
        // table lay itself out again.
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        idle(400);
    }

    @Test
    public void rotationLaysTheTableOutForTheNewSize() throws Exception {
        start();
        rotate("+land");
        // After rotating, the menu is the game view's last child, so it is drawn above the rest.
        assertEquals(menu(), mj.getChildAt(mj.getChildCount() - 1));
        // Resets the orientation so the next newGameDealt starts in portrait and rotating it is a
        // real change.
        RuntimeEnvironment.setQualifiers("+port");

        newGameDealt();
        idle(600);
        rotate("+land");
        assertTrue(hasText(mj, "Tiles left: " + mj.getGame().UnusedTileCount()));
        ScreenConfig sc = mj.getScreenConfig();
        assertEquals(sc.getAdMobHeight(), find(mj, com.google.android.gms.ads.AdView.class).get(0).getLayoutParams().height);
        assertTrue(sc.getWidth() > sc.getHeight());
        ViewGroup.MarginLayoutParams tile = (ViewGroup.MarginLayoutParams)
                player(0).getTileLayoutController().getCloseTilesView().get(0).getLayoutParams();
        // Closed tiles, the selector and the ad view all take their sizes and positions from the
        // new ScreenConfig.
        assertEquals(sc.getTileNormalPosition(), tile.topMargin);
        ViewGroup.MarginLayoutParams selector = (ViewGroup.MarginLayoutParams)
                find(mj, TileSelectView.class).get(0).getLayoutParams();
        assertEquals(sc.getSelectTileViewPosition(), selector.topMargin);

        // the human touches the 2-dot on the left to discard it, then draws a dragon to the right
        stack(new int[][]{HUMAN, EAST, NORTH, WEST}, 0, 33, 33, 33, 35);
        // Without its 2-dot the human cannot chow seat 3's 1-dot, so no panel appears and the
        // human draws the 35.
        touchDiscard(2);
        idle(6000);
        ViewGroup.MarginLayoutParams drawn = (ViewGroup.MarginLayoutParams)
                player(0).getTileLayoutController().getSelectedTile().getLayoutParams();
        assertEquals(35, ((Tile) player(0).getTileLayoutController().getSelectedTile().getTag()).getValue());
        int centre = drawn.leftMargin + drawn.width / 2;
        // The drawn tile's centre falls within the horizontal span of the selector.
        assertTrue(selector.leftMargin < centre && centre < selector.leftMargin + selector.width);

        // a claim panel that is up comes back on the new screen, on top, and its Pass answers a touch
        RuntimeEnvironment.setQualifiers("+port");
        newGameDealt();
        stack(new int[][]{HUMAN, EAST, NORTH, WEST}, 0, 33, 33, 33);
        touchDiscard(37);
        idle(6000);
        rotate("+land");
        sc = mj.getScreenConfig();
        // The panel open at rotation is the last child of the game view after it, so it is drawn
        // on top and gets touches.
        assertEquals(panel(), mj.getChildAt(mj.getChildCount() - 1));
        Button passButton = button(panel(), "Pass");
        int[] table = new int[2];
        int[] pass = new int[2];
        mj.getLocationOnScreen(table);
        passButton.getLocationOnScreen(pass);
        // Positions are taken relative to the game view, because touch sends coordinates to that
        // view; the button has to lie within the screen height.
        int top = pass[1] - table[1];
        assertTrue(top > 0 && top + passButton.getHeight() < sc.getHeight());
        touch(pass[0] - table[0] + passButton.getWidth() / 2f, top + passButton.getHeight() / 2f);
        idle(1000);
        // The pass went through, so the human drew and again holds 14.
        assertEquals(14, player(0).getCloseHands().size());

        // after a round with no winner, Continue is still there on the new screen and deals again
        RuntimeEnvironment.setQualifiers("+port");
        newGameDealt();
        stack(new int[][]{HUMAN, EAST, NORTH, WEST}, 17, 33);
        touchDiscard(37);
        idle(3000);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        rotate("+land");
        // Continue is found again after the rotation, and it deals a new hand.
        button(mj, "Continue").performClick();
        idle(2500);
        assertEquals(14, player(0).getCloseHands().size());
    }

    @Test
    public void scoreRulesListsTheFansBySection() {
        start();
        button(menu(), "Score Rules").performClick();
        // Score Rules starts ScoreRuleActivity by an intent; it is built here from that same
        // intent.
        android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScoreRuleActivity.class.getName(), intent.getComponent().getClassName());
        ScoreRuleActivity rules = Robolectric.buildActivity(ScoreRuleActivity.class, intent).setup().get();
        ListView list = rules.findViewById(R.id.listView1);

        int header = 0;
        while (!"88".equals(list.getAdapter().getItem(header))) header++;
        assertFalse(list.getAdapter().isEnabled(header));
        FanListItem[] top = FanPoints.getInstance().getFanListItemByPoints(88);
        for (int i = 0; i < top.length; i++) {
            FanListItem row = (FanListItem) list.getAdapter().getItem(header + 1 + i);
            assertEquals(top[i].getID(), row.getID());
            assertTrue(list.getAdapter().isEnabled(header + 1 + i));
        }
        // The count shows that the 88 section comes last in the list.
        assertEquals(header + 1 + top.length, list.getAdapter().getCount());

        list.performItemClick(null, header + 1, 0);
        assertEquals(FanPoints.getInstance().getFanName(top[0].getID()) + "  (88 Points)",
                shadowOf(latestDialog()).getTitle().toString());

        // The screen's first button finishes it.
        find(rules.findViewById(R.id.score_rule_layout), Button.class).get(0).performClick();
        assertTrue(rules.isFinishing());
    }

    @Test
    public void seatLayoutCentresTheSouthRowAcrossFifteenSlots() {
        // The tile size is fixed at 28 × 35 for an 800 × 480 landscape layout.
        MJLayout layout = new MJLayout(LayoutOrientation.LANDSCAPE, 800, 480);
        layout.Update(LayoutOrientation.LANDSCAPE, 800, 480);
        // tiles of 28x35: (800 - 15 * 28 - 8) / 2 = 186 from the left, one tile height from the bottom
        android.graphics.Rect r = layout.calcCloseTilePosition(2, 0);
        assertEquals(186 + 2 * 28, r.left);
        assertEquals(480 - 35, r.top);
        assertEquals(28, r.right);
        assertEquals(35, r.bottom);
        // north's dealer icon beside its tile 12 at (250, 51), east's score label beside its tile 10 at (765, 168)
        android.graphics.Rect icon = layout.calcDealerIconPosition(2);
        assertEquals(250 + 28 - 67, icon.left);
        assertEquals(51 + 35 + 17, icon.top);
        assertEquals(168 + 28 - 50, layout.calcScoreLabelPosition(1).top);
    }
}
