/*
 * Checks GameScreen and TileMap rules without running the game loop: static fields are set by hand
 * and private methods are reached by reflection. Key codes go through onKeyPressed into the key
 * queue and are read back with pollKey. Every text in Texts is checked against the glyph table,
 * wrapText is measured with a blank font image, collide is probed inside each tile code, and one
 * update of a goal Character is run on a one-tile map.
 */
package com.renrolia.simbad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import javax.microedition.host.HostRunner;
import javax.microedition.host.MidletHost;
import javax.microedition.ui.Image;
import javax.microedition.ui.ImageCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rules the screens rest on: key translation, the bitmap fonts' glyph table, text wrapping
 * and tile collision.
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class GameRulesTest
{

    /**
     * The glyphs of the bitmap fonts in table order.
     */
    private static final String GLYPHS = "ABCDEFGHIJKLMN\u00d1OPQRSTUVWXYZ<>,;.:1234567890-\u00bf?\u00a1! ";

    /**
     * A game screen outside play with an empty four-slot key queue.
     */
    private static GameScreen screenTakingKeys()
    {
        // MidletHost.ms_Activity is set to a bare Robolectric activity before new GameScreen(), so
        // construction finds one there.
        MidletHost.ms_Activity = Robolectric.buildActivity(Activity.class).create().get();
        final GameScreen screen = new GameScreen();
        GameScreen.state = 0;
        GameScreen.keyQueue = new int[4];
        // A count of -1 means the queue is empty, so the next press writes slot 0, which the tests
        // read directly.
        GameScreen.keyQueueCount = -1;
        return screen;
    }

    @Test
    public void keyCodesBecomeGameKeys() throws Exception
    {
        final GameScreen screen = screenTakingKeys();
        // Each pair is a raw key code and the value slot 0 must hold after it is pressed. The last
        // pair expects 0 for a code outside the table.
        final int[][] keys = {{-6, -6}, {-7, -7}, {-5, 8}, {'5', 8}, {-1, 1}, {'2', 1}, {-3, 2}, {'4', 2}, {-4, 5}, {'6', 5},
                {-2, 6}, {'8', 6}, {'#', 12}, {'*', 11}, {19, 0}};
        for (int[] key : keys)
        {
            // Resetting the count before every press makes each one land in slot 0.
            GameScreen.keyQueueCount = -1;
            screen.onKeyPressed(key[0]);
            assertEquals("key " + key[0], key[1], GameScreen.keyQueue[0]);
        }
    }

    @Test
    public void queuedKeysAreTakenInTurn() throws Exception
    {
        final GameScreen screen = screenTakingKeys();
        final Method pollKey = GameScreen.class.getDeclaredMethod("pollKey");
        final Method resetKeys = GameScreen.class.getDeclaredMethod("resetKeys");
        pollKey.setAccessible(true);
        resetKeys.setAccessible(true);
        screen.onKeyPressed(-1);
        screen.onKeyPressed(-2);
        // Keys come out in press order, and an empty queue gives -10000.
        assertEquals(1, pollKey.invoke(null));
        assertEquals(6, pollKey.invoke(null));
        assertEquals(-10000, pollKey.invoke(null));
        // After a reset the cleared slot comes first, then the key pressed since.
        resetKeys.invoke(null);
        screen.onKeyPressed(-1);
        // A cleared slot reads as -1, unlike the -10000 of an empty queue.
        assertEquals(-1, pollKey.invoke(null));
        assertEquals(1, pollKey.invoke(null));
    }

    @Test
    public void glyphTableHoldsEveryText() throws Exception
    {
        final Method glyphIndex = GameScreen.class.getDeclaredMethod("glyphIndex", char.class);
        glyphIndex.setAccessible(true);
        for (int i = 0; i < GLYPHS.length(); i++)
        {
            // glyphIndex must return each character's position in GLYPHS, so the game's table and
            // this string have to keep the same order.
            assertEquals(i, glyphIndex.invoke(null, GLYPHS.charAt(i)));
        }
        for (Field field : Texts.class.getDeclaredFields())
        {
            // Every declared field of Texts is read as a static value and walked by checkGlyphs.
            checkGlyphs(field.getName(), field.get(null));
        }
    }

    private static void checkGlyphs(final String name, final Object texts)
    {
        if (texts instanceof byte[])
        {
            // Texts are decoded as UTF-8 with each '[' turned into Ñ first, so a '[' in a text
            // stands for Ñ and passes the check.
            final String text = new String((byte[]) texts, StandardCharsets.UTF_8).replace('[', '\u00d1');
            for (char c : text.toCharArray())
            {
                assertTrue(name + ": " + text, GLYPHS.indexOf(c) >= 0);
            }
        }
        else
        {
            // Anything that is not a byte array is treated as an array of rows and checked one
            // level deeper, so nesting of any depth is walked; any other type throws
            // ClassCastException.
            for (Object row : (Object[]) texts)
            {
                checkGlyphs(name, row);
            }
        }
    }

    @Test
    public void wrapTextBreaksAtSpaces() throws Exception
    {
        final Method wrapText = GameScreen.class.getDeclaredMethod("wrapText", ImageCanvas.class, String.class, int.class, int.class);
        wrapText.setAccessible(true);
        GameScreen.state = 0;
        GameScreen.screenWidth = 320;
        GameScreen.screenHeight = 480;
        // Only slot 4 gets an image, a blank 12 x 125 one; the other 33 slots stay null.
        GameScreen.images = new Image[34];
        GameScreen.images[4] = Image.create(12, 125);
        final ImageCanvas canvas = Image.create(320, 480).getGraphics();
        // Lines are 8 px apart: the text fits one line of 320 px, and takes three of 20 px.
        assertEquals(8, wrapText.invoke(null, canvas, "AB CD EF", 0, 320));
        // The result is the total height used: three lines at 8 px each gives 24.
        assertEquals(24, wrapText.invoke(null, canvas, "AB CD EF", 0, 20));
    }

    /**
     * A map of 32-pixel tiles, indexed tiles[x][y].
     */
    private static TileMap map(final byte[][] tiles)
    {
        // The fields are overwritten right after construction so that the map consists of exactly
        // the given tiles.
        final TileMap map = new TileMap(5, 0, 0, 0, 0);
        map.width = (byte) tiles.length;
        map.height = (byte) tiles[0].length;
        map.tileSize = 32;
        // Kept consistent with tileSize: 1 << 5 is 32, and 66 >> 5 gives tile 2, the same as 66 /
        // 32.
        map.tileShift = 5;
        map.tiles = tiles;
        return map;
    }

    @Test
    public void collideFollowsTileCodes()
    {
        // A single row of eight tiles with codes 0 to 6 and 9; tile i spans pixels 32i to 32i +
        // 31, so the map is 256 x 32.
        final TileMap map = map(new byte[][] {{0}, {1}, {2}, {3}, {4}, {5}, {6}, {9}});
        assertEquals(0, map.collide(16, 16));
        assertEquals(1, map.collide(48, 16));
        // Slopes 2-5 are solid in one corner of their tile and empty in the opposite one.
        assertEquals(2, map.collide(64 + 2, 2));
        assertEquals(0, map.collide(64 + 30, 30));
        assertEquals(3, map.collide(96 + 30, 2));
        assertEquals(0, map.collide(96 + 2, 30));
        assertEquals(4, map.collide(128 + 2, 30));
        assertEquals(0, map.collide(128 + 30, 2));
        assertEquals(5, map.collide(160 + 30, 30));
        assertEquals(0, map.collide(160 + 2, 2));
        // Code 6 is reported as itself, like codes 0 to 5.
        assertEquals(6, map.collide(208, 16));
        // Unknown codes and everything outside the map are solid.
        assertEquals(1, map.collide(240, 16));
        assertEquals(1, map.collide(-1, 16));
        // y = 40 lies below the single 32 px row, so it counts as outside the map.
        assertEquals(1, map.collide(16, 40));
    }

    @Test
    public void goalActorIsRemovedWhenItsLoopEnds()
    {
        // Slot 13 of each tile table is filled to match the 13 passed first to the goal's
        // constructor; every other slot stays null.
        GameScreen.level = map(new byte[][] {{0}});
        GameScreen.tileCounts = new byte[14][];
        GameScreen.tileCounts[13] = new byte[] {1, 1};
        GameScreen.tileData = new byte[14][][][];
        GameScreen.tileData[13] = new byte[2][1][2];
        GameScreen.tileCoords = new int[14][][][];
        GameScreen.tileCoords[13] = new int[2][1][2];
        GameScreen.player = new Character((byte) 0, 16, 16, (byte) 0, (byte) 3, (byte) 1, -1, (byte) 4);
        final Character goal = new Character((byte) 13, 16, 16, (byte) 4, (byte) 3, (byte) 1, 320, (byte) 4);
        // State 1 with animationDone set is the goal at the end of its loop, and one update must
        // turn it to state -1.
        goal.state = 1;
        goal.animationDone = 1;
        goal.update();
        assertEquals(-1, goal.state);
    }
}
