package com.renrolia.simbad;

import com.renrolia.ads.AdManager2;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.ui.Font;
import javax.microedition.ui.ImageCanvas;
import javax.microedition.ui.Image;
import javax.microedition.Platform;

/**
 * A GameCanvas whose run() is the game thread. The platform callbacks (onKeyPressed, onPaint, the
 * pointer methods, onHide and onShow) mostly change the shared static fields or draw from them,
 * while the screen logic runs in updateState on that thread.
 */
public class GameScreen extends javax.microedition.ui.GameCanvas implements Runnable {
    // key bindings chosen on the redefine-keys screen
    static int jumpKey;
    /**
     * Decoded texts of the current screen, filled by buildLines(state). setState empties and nulls
     * it, which is why each screen rebuilds it on its first frame before any entry is read by
     * index.
     */
    static Vector lines;
    /**
     * 34 slots created by initImages and filled on demand by loadImage from "/im<index>.png";
     * releaseImage nulls a slot. drawImageCell and drawSprite skip a null slot, so an image that
     * failed to load leaves a gap in those calls.
     */
    static Image[] images;
    /**
     * World point shown at the centre of the screen. worldToScreen and worldToScreenPoint subtract
     * it, and clampCamera keeps it inside the level's centre and max bounds.
     */
    static Point cameraPos;
    /**
     * Camera position from before the most recent clampCamera call.
     */
    static Point prevCameraPos;
    /**
     * Off-screen frame. updateState draws into frameBufferGraphics, which run() obtains from it,
     * and the paint override copies it out before overlaying sprites.
     */
    static Image frameBuffer;
    /**
     * Second off-screen image of the same size, created in run() with altBufferGraphics as its
     * canvas.
     */
    static Image altBuffer;
    static Player mediaPlayer;
    // 1 = story game, 0 = single level replay
    static byte selectMode;
    /**
     * Story progress for the table used while options[1] is false. slotAPick is -1 when there is
     * no saved story game, which makes the play-mode screen open the story pages (4) instead of
     * the continue prompt (3). slotBPick and slotBLevel play the same role when options[1] is
     * true.
     */
    static byte slotAPick;
    /**
     * Level to resume in that story slot. State 15 increments it past the finished level, so after
     * level 10 it holds 11; the continue prompt caps it at 10 before using it.
     */
    static byte slotALevel;
    static byte slotBPick;
    static byte slotBLevel;
    /**
     * Pick made on the start screen, which only offers entry 0, and copied into the story slot.
     */
    static byte currentPick;
    /**
     * Level being played, 1 to 10. It indexes Texts.levelNames, levelDescriptions and the best
     * tables at currentLevel - 1, and names the files "/l<n>.bin" and "/m<n>.bin" or "/mh<n>.bin".
     */
    static byte currentLevel;
    // pointer coordinates as text
    public static String pointerXText;
    /**
     * Chooses which of the two mappings in onKeyPressed sets keyMask bits.
     */
    public static boolean keyEventMode;
    // bitmask of pressed keys
    static int keyMask;
    /**
     * Lower-cased character of the last key press with a positive code, used by the keyEventMode
     * mapping. It keeps its value across presses whose code is zero or negative, so those repeat
     * the previous character's bit.
     */
    static char lastKeyChar;
    // on-screen control buttons currently touched
    static boolean leftHeld;
    static boolean rightHeld;
    static boolean upHeld;
    static boolean downHeld;
    static boolean jumpHeld;
    /**
     * Whole seconds of play on the current attempt. It is reset when play starts from the intro,
     * incremented by run() each time msAccumulator passes 1000 ms during state 13, and compared
     * against the best-time tables.
     */
    static short elapsedTime;
    /**
     * Score of the current attempt; reset when play starts and kept as a new best on the result
     * screen when it is higher.
     */
    static short score;
    /**
     * Length of the last frame in ms, the sleep included.
     */
    static long frameDelta;
    /**
     * Map of the current level, created in loading step 3 and nulled by releaseAll. Outside a
     * level it is null, which the options screen uses to tell whether it was opened from the pause
     * menu.
     */
    static TileMap level;
    /**
     * The actor in slot 0 of actors. loadStage creates it first, and the camera follows its
     * position.
     */
    static Character player;
    /**
     * Last boss actor read by loadStage. checkLevelResult sets it to null once its state is -1, and
     * only then does the goal actor update and the goal count.
     */
    static Character boss;
    /**
     * Actors of the loaded level. Slot 0 is the player; updateState and onPaint treat slot length
     * - 2 as the goal actor and slot length - 1 as the intro actor. loadStage fills those two
     * slots last, so the actor count read from the stage file must cover every other actor for
     * them to line up.
     */
    static Character[] actors;
    /**
     * Goal position from the stage file. checkLevelResult reports the goal as reached when the
     * player is within 64 units of it.
     */
    static Point goalPoint;
    /**
     * Animation tables loaded by loadLevelData, indexed by set number, which matches the kind
     * passed to the Character constructor (0 for the player, 13 for the goal and intro actors).
     * tileCounts[set][entry] holds how many parts an entry has; tileCoords and tileData hold two
     * ints and two bytes for each part.
     */
    static byte[][] tileCounts;
    static byte[][][][] tileData;
    static int[][][][] tileCoords;
    /**
     * Canvas size in pixels, read from Platform in run() before the first frame; the layout of
     * every screen is derived from these.
     */
    static int screenWidth;
    static int screenHeight;
    /**
     * Border sizes handed to drawBorders as width and height. originX comes out 0 because
     * screenWidth equals the canvas width; originY is (screenHeight - 360) / 2, floored at 0,
     * minus 40, for example 20 on a 480-high screen.
     */
    static int originX;
    static int originY;
    /**
     * Saved in records 53 and 54 and reset to 0 at startup.
     */
    static byte extraA;
    static byte extraB;
    /**
     * Set on the first frame of state 19 and kept only when infoText holds a part between '<' and
     * '>'. It chooses which text that screen shows and whether keys end the program there.
     */
    static boolean infoReady;
    /**
     * Text with a part between '<' and '>' for state 19. While it is null the main menu skips
     * entry 4 when moving up.
     */
    static String infoText;
    /**
     * Pointer position of the last press; reset to -1 on release.
     */
    static int lastTouchX;
    static int lastTouchY;
    /**
     * Current pointer position, updated on press and drag and set to -1 on release so that no tap
     * area can match afterwards.
     */
    static int touchX;
    static int touchY;
    public static String pointerYText;
    /**
     * Next free slot in actors while loadStage fills them.
     */
    static byte actorCount;
    /**
     * This canvas, stored by the constructor.
     */
    static GameScreen instance;
    /**
     * Current screen number read by updateState and onPaint; -1 ends the loop in run(). setState
     * also records prevState and resets the per-screen fields, while the places that leave the
     * program assign -1 directly.
     */
    static byte state;
    /**
     * Screen before the last setState, for returnToPrevious; it reaches back one step only.
     */
    static byte prevState;
    /**
     * Three saved flags: [0] sound on; [1] the setting toggled on options row 1, which switches
     * colours, stage files and best tables; [2] the language, true while the text set made active
     * by the first swapLanguage in run() is in use.
     */
    static boolean[] options;
    /**
     * Best score per level while options[1] is false; -1 means the level was never finished, which
     * locks it in the level list. bestTimes1 holds the best time in seconds and starts at 999, so
     * any finish under 999 s beats it.
     */
    static short[] bestScores1;
    static short[] bestTimes1;
    /**
     * Count of levels with a best score in table 1, computed when the save is read and zeroed when
     * a new story game starts.
     */
    static byte countA;
    static short[] bestScores2;
    static short[] bestTimes2;
    static byte countB;
    /**
     * Key taken by the pollKey call before the last one.
     */
    static int lastKey;
    /**
     * Translated code of the key being acted on: the last key pollKey returned, or during play the
     * key held right now, which onKeyPressed and the touch-button edges in run() set and releases
     * clear. -10000 means none.
     */
    static int currentKey;
    /**
     * Four-slot key queue. keyQueueCount is the index of the newest filled slot and -1 when empty:
     * onKeyPressed increments it and writes there, and pollKey takes slot 0 and shifts the rest
     * down.
     */
    static int[] keyQueue;
    static int keyQueueCount;
    /**
     * Key bindings set on the key setup screen (10) and saved in records 48 to 52 together with
     * jumpKey; run() sets the defaults 50, 56, 52, 54 and 53 before reading the save.
     */
    static int upKey;
    static int downKey;
    static int leftKey;
    static int rightKey;
    public static int tapCount = 0;
    public static int frameIndex = 0;
    /**
     * Seeded from the current time by the constructor; used by randomDigit.
     */
    static Random random = null;
    /**
     * Save store holding options, best tables, story slots and key bindings as decimal-text
     * records, opened and closed around each read or rewrite.
     */
    static RecordStore saveStore = null;
    /**
     * Store holding one record with the chosen language name.
     */
    static RecordStore langStore = null;
    /**
     * Set by run() when no language record was found; it makes state 20 show the language prompt
     * instead of going on to state 0.
     */
    static boolean languagePromptNeeded = false;
    /**
     * Texts of the loading state (11), decoded once per level load. Unlike lines, setState does
     * not clear it, so the result screen (entries 1, 2 and 10) and the pause menu (entries 4 to 9)
     * can still use it.
     */
    static Vector levelLines = null;
    // glyph widths of the small bitmap font (image 4)
    static final byte[] narrowWidths = {6, 5, 6, 5, 5, 4, 6, 5, 4, 5, 6, 4, 6, 5, 5, 7, 5, 7, 5, 6, 6, 5, 6, 6, 6, 6, 6, 5, 5, 4,
            4, 4, 4, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 6};
    // glyph widths of the large bitmap font (image 3)
    static final byte[] wideWidths = {9, 8, 9, 9, 9, 8, 9, 10, 7, 8, 9, 8, 12, 10, 10, 9, 8, 9, 9, 7, 9, 9, 9, 13, 10, 9, 7, 7,
            7, 5, 5, 5, 5, 7, 8, 7, 8, 7, 7, 8, 7, 7, 8, 5, 7, 7, 7, 5, 8};
    /**
     * Canvas of frameBuffer, created in run() and passed to updateState each frame.
     */
    static ImageCanvas frameBufferGraphics = null;
    static ImageCanvas altBufferGraphics = null;
    /**
     * Flips between 0 and 1 on every pass of the loop in run().
     */
    static byte frameParity = 0;
    /**
     * When false, run() passes frameDrawn = false to updateState, so no screen redraws, and skips
     * repaint().
     */
    static boolean renderEnabled = true;
    static byte lastState = -1;
    /**
     * Redraw request for the current screen. Input handling sets it, and each screen's draw block
     * clears it before drawing, so an unchanged screen costs no drawing.
     */
    static boolean dirty = true;
    /**
     * Frames spent in the current state, set to 0 by setState and raised to 1 by the first
     * updateState. The automatic increment stops at 10; states 1, 12, 14 and 17 keep counting on
     * their own once it reaches 10.
     */
    static short stateFrame = 0;
    /**
     * Selected entry of the current screen. setState puts it back to 0, and some screens then set
     * their own start value on their first frame.
     */
    static byte cursor = 0;
    /**
     * Decoded name of currentLevel, shown in the loading title as "<level>:<name>".
     */
    static String levelName = "";
    /**
     * Byte rows decoded as UTF-8 by state 19: row 0 is the panel title, row 1 the body while
     * infoReady holds, row 2 the body otherwise.
     */
    public static final byte[][] infoScreenTexts = {{68, 79, 87, 78, 76, 79, 65, 68},
            {87, 65, 73, 84, 32, 87, 69, 32, 65, 82, 69, 32, 65, 67, 67, 69, 83, 83, 73, 78, 71, 32, 84, 79, 32, 87, 69,
            66, 83, 73, 84, 69}, {71, 69, 84, 32, 77, 79, 82, 69, 32, 71, 65, 77, 69, 83},
            {104, 116, 116, 112, 58, 47, 47, 119, 97, 112, 46, 56, 56, 56, 120, 46, 114, 117, 63, 97, 107, 61, 51, 52,
            53, 48}, {104, 116, 116, 112, 58, 47, 47, 119, 97, 112, 46, 56, 56, 56, 120, 46, 114, 117, 63},
            {97, 107, 61, 51, 52, 53, 48}};
    /**
     * False when Platform.noTouchscreen is 1; then the pad is not drawn and every tap test returns
     * false.
     */
    static boolean touchEnabled = true;
    /**
     * 0 with no pointer down, 1 right after a press, 2 while dragging. touchHoldCount counts drag
     * events since the press; the tap tests set it to 5 once they fire and accept a drag only
     * below 5, so one touch fires a tap area once.
     */
    static int touchState = 0;
    static int touchHoldCount = 0;
    /**
     * Milliseconds gathered towards the next one-second tick in run(); framesThisSecond counts
     * frames in that span and fps holds the last total.
     */
    static int msAccumulator = 0;
    static byte fps = 0;
    static byte framesThisSecond = 0;
    static int menuWidth = 140;
    static int menuHeight = 100;
    /**
     * Pad layout for Platform.getCanvasWidth() = 240 and Platform.getCanvasHeight() = 320:
     * cellMargin and tileSize are 15, centerX 55, leftX 25, rightX 70, bottomRowY 290, upperRowY
     * 260, lowerRowY 305. run() reads screenWidth and screenHeight from the same two calls.
     */
    public static final int cellMargin = Platform.getCanvasWidth() >> 4;
    public static final int tileSize = Platform.getCanvasWidth() >> 4;
    public static final int centerX = (cellMargin << 1) + 25;
    public static final int bottomRowY = Platform.getCanvasHeight() - (tileSize << 1);
    public static final int leftX = centerX - (cellMargin << 1);
    public static final int rightX = centerX + cellMargin;
    public static final int upperRowY = Platform.getCanvasHeight() - (tileSize << 2);
    public static final int lowerRowY = Platform.getCanvasHeight() - tileSize;
    /**
     * Button states from the previous frame, compared in run() with leftHeld and the other flags
     * to turn touches into currentKey presses and releases.
     */
    static boolean leftWasHeld = false;
    static boolean rightWasHeld = false;
    static boolean upWasHeld = false;
    static boolean downWasHeld = false;
    static boolean jumpWasHeld = false;
    /**
     * Text size of the system font, read on first use in state 19 and cached; -1 until then.
     */
    static byte fontHeight = -1;
    /**
     * Built once on first use and cached together with its width. The pause tap area in
     * onPointerPressed(int, int) uses pauseLabelWidth, so that area has zero width until the first
     * play frame has drawn the label.
     */
    static String pauseLabelText = null;
    static byte pauseLabelWidth = 0;
    /**
     * Soft-key label texts and their widths in the wide font, decoded again on every paint so a
     * language change shows at once.
     */
    static String leftSoftKeyText = null;
    static String rightSoftKeyText = null;
    static byte leftSoftKeyWidth = 0;
    static byte rightSoftKeyWidth = 0;
    /**
     * 0 after onHide(), 1 after onShow().
     */
    static byte active = 0;
    // loading bar progress
    static short progress = 0;
    /**
     * Per-call increment of the loading bar and the bar width it was derived from. Both are -1
     * after resetProgressBar until drawProgressBar recomputes them.
     */
    static short progressStep = -1;
    static short progressWidth = -1;
    /**
     * Title of the most recent drawPanel call.
     */
    static String lastPanelText = new String("XX");
    /**
     * Stage file opened by loadStage pass 1 and read on by passes 2 to 4; pass 4 closes it and
     * sets it back to null.
     */
    static InputStream dataStream = null;
    int tickCounterInstance = 0;
    /**
     * Width and margin in pixels of the touch areas tested by the tap helpers.
     */
    int buttonWidth = 60;
    int buttonMargin = 20;
    public int layoutHeight = 360;
    /**
     * Canvas width, used as the right edge of the tap areas.
     */
    public int viewWidth = Platform.getCanvasWidth();

    /**
     * Seeds random from the current time and stores this object in instance. Touch input is
     * enabled unless Platform.noTouchscreen is 1.
     */
    public GameScreen() {
        touchEnabled = Platform.noTouchscreen != 1;
        try {
            Calendar calendar = Calendar.getInstance();
            // The hashCode of the current Date serves as a time-based seed. If Calendar throws,
            // the catch leaves random and instance as they were.
            random = new Random(calendar.getTime().hashCode());
            instance = this;
        } catch (Exception e) {
        }
    }

    /**
     * Maps a character to its slot in the glyph tables and font images, 0 to 48. Letters A to Z
     * map from their distance to 'A', and letters after N move up one so that slot 14 is free for
     * Ñ: 'N' is 13, Ñ is 14, 'O' becomes 15. Digits, punctuation and the inverted marks ¡ and ¿
     * have fixed slots, and space takes the last slot, 48. Only these characters give a slot
     * inside the tables.
     */
    private static int glyphIndex(char c) {
        int i;
        switch (c) {
            case ' ':
                i = 48;
                break;
            case '!':
                i = 47;
                break;
            case ',':
                i = 29;
                break;
            case '-':
                i = 43;
                break;
            case '.':
                i = 31;
                break;
            case '0':
                i = 42;
                break;
            case '1':
                i = 33;
                break;
            case '2':
                i = 34;
                break;
            case '3':
                i = 35;
                break;
            case '4':
                i = 36;
                break;
            case '5':
                i = 37;
                break;
            case '6':
                i = 38;
                break;
            case '7':
                i = 39;
                break;
            case '8':
                i = 40;
                break;
            case '9':
                i = 41;
                break;
            case ':':
                i = 32;
                break;
            case ';':
                i = 30;
                break;
            case '<':
                i = 27;
                break;
            case '>':
                i = 28;
                break;
            case '?':
                i = 45;
                break;
            case '\u00a1':
                i = 46;
                break;
            case '\u00bf':
                i = 44;
                break;
            case '\u00d1':
                i = 14;
                break;
            default:
                i = c - 'A';
                if (i > 13)
                    i++;
                break;
        }
        return i;
    }

    /**
     * Pixel width of c in the wide font (3) or the narrow font (4); any other font index gives 0.
     */
    private static int glyphWidth(char c, int fontIndex) {
        byte width;
        switch (fontIndex) {
            case 3:
                width = wideWidths[glyphIndex(c)];
                break;
            case 4:
                width = narrowWidths[glyphIndex(c)];
                break;
            default:
                width = 0;
                break;
        }
        return width;
    }

    /**
     * Reads four bytes as a big-endian int; for example the bytes 0, 0, 1, 2 give 258. At the end
     * of the stream every read returns -1, and OR-ing in -1 makes the whole result -1.
     */
    static int readInt(InputStream is) throws IOException {
        return is.read() << 24 | is.read() << 16 | is.read() << 8 | is.read();
    }

    /**
     * Sum of the glyph widths of s in the given bitmap font; for example "AB" in the narrow font
     * is 6 + 5 = 11. drawText subtracts all or half of this for right or centred alignment.
     */
    private static int textWidth(String s, int fontIndex) {
        int length = s.length();
        int width = 0;
        for (int i = 0; i < length; i++) {
            char c = s.charAt(i);
            width += glyphWidth(c, fontIndex);
        }
        return width;
    }

    // draws the text centred and word-wrapped; returns the y below the last line
    private static int wrapText(ImageCanvas image, String text, int y, int maxWidth) {
        // Words are measured with the narrow font widths, which matches the style 2 text this
        // method draws. currentLine is the line being built, word is currentLine as it stood
        // before its last space, and lineWidth is the width of currentLine. text must hold at
        // least one character.
        String currentLine = "";
        String word = "";
        int lineHeight;
        // On the state 19 screen text goes through the system font, so lines are spaced by its
        // height; elsewhere the bitmap font's 5-pixel line height is used. Each drawn line then
        // moves y down by lineHeight + 3, which is 8 pixels with the bitmap font.
        if (state == 19) {
            if (fontHeight == -1) {
                fontHeight = (byte) Font.newInstance().getTextSize();
            }
            lineHeight = fontHeight + 2;
        } else {
            lineHeight = 5;
        }
        // Width is only tested at spaces and at the last character, so a line is never broken
        // inside a word. Once the word that crosses this limit is complete, the text before it is
        // drawn and that word starts the next line.
        int maxLineWidth = maxWidth - 2;
        int textX = screenWidth >> 1;
        int charIndex = 0;
        int lineWidth = 0;
        while (true) {
            int nextCharIndex = charIndex + 1;
            char ch = text.charAt(charIndex);
            // Last character: it is added without its width being counted, and whatever is left is
            // drawn, split at most once more if the line is already too wide.
            if (nextCharIndex >= text.length()) {
                if (lineWidth > maxLineWidth) {
                    if (word.length() > 0) {
                        drawText(image, word, textX, y, 2, 1);
                        // word is the line before its last space, so the rest is the final word
                        // plus this character, with a trailing space.
                        String rest = currentLine.substring(word.length() + 1) + ch + " ";
                        y += lineHeight + 3;
                        drawText(image, rest, textX, y, 2, 1);
                    } else {
                        String rest = currentLine + ch;
                        // Without a saved word the text is split at its last space if it has one;
                        // a single over-long word is drawn as it is.
                        if (rest.lastIndexOf(32) != -1) {
                            drawText(image, rest.substring(0, rest.lastIndexOf(32)), textX, y, 2, 1);
                            y += lineHeight + 3;
                            drawText(image, rest.substring(rest.lastIndexOf(32) + 1, rest.length()), textX, y, 2, 1);
                        } else {
                            drawText(image, rest, textX, y, 2, 1);
                        }
                    }
                } else {
                    drawText(image, currentLine + ch, textX, y, 2, 1);
                }
                // The y for whatever comes next, one line step below the last line drawn. Callers
                // can chain blocks with it, as the page markup of state 7 does.
                return (short) (y + lineHeight + 3);
            }
            if (ch != ' ') {
                currentLine = currentLine + ch;
                lineWidth = glyphWidth(ch, 4) + lineWidth;
                charIndex = nextCharIndex;
                continue;
            }
            // At a space, a line that has grown past the limit is flushed before the space is
            // added.
            if (lineWidth > maxLineWidth) {
                if (word.length() > 0) {
                    drawText(image, word, textX, y, 2, 1);
                    y += lineHeight + 3;
                    // The word that crossed the limit becomes the start of the next line, which is
                    // measured again.
                    currentLine = currentLine.substring(word.length() + 1) + " ";
                    lineWidth = textWidth(currentLine, 4);
                    word = "";
                    charIndex = nextCharIndex;
                    continue;
                }
                // word is empty right after a flush, so the carried text is split at its own last
                // space instead.
                if (currentLine.lastIndexOf(32) != -1) {
                    drawText(image, currentLine.substring(0, currentLine.lastIndexOf(32)), textX, y, 2, 1);
                    y += lineHeight + 3;
                    currentLine = currentLine.substring(currentLine.lastIndexOf(32) + 1, currentLine.length()) + " ";
                    lineWidth = textWidth(currentLine, 4);
                    word = "";
                    charIndex = nextCharIndex;
                    continue;
                }
                // No space at all: the single word is wider than the line and is drawn whole.
                drawText(image, currentLine, textX, y, 2, 1);
                y += lineHeight + 3;
                currentLine = "";
                word = "";
                lineWidth = 0;
                charIndex = nextCharIndex;
                continue;
            }
            // Within the limit: the line up to here is remembered as the last break point and the
            // space is added.
            String withSpace = currentLine + " ";
            lineWidth = glyphWidth(' ', 4) + lineWidth;
            word = currentLine;
            currentLine = withSpace;
            charIndex = nextCharIndex;
        }
    }

    /**
     * Converts a world position into screen coordinates using the camera position.
     */
    static Point worldToScreenPoint(Point p) {
        // Works on a copy, so p is left unchanged. Example: with the camera at (400, 300) on a
        // 240x320 screen, world (410, 290) maps to (10 + 120, -10 + 160) = (130, 150).
        Point pos = new Point(p);
        int x = cameraPos.x;
        int y = cameraPos.y;
        pos.x -= x;
        pos.y -= y;
        pos.x += screenWidth >> 1;
        pos.y += screenHeight >> 1;
        return pos;
    }

    /**
     * Same mapping as worldToScreenPoint, for separate coordinates; it returns a new Point.
     */
    static Point worldToScreen(int cx, int cy) {
        Point pos = new Point(cx, cy);
        int x = cameraPos.x;
        int y = cameraPos.y;
        pos.x -= x;
        pos.y -= y;
        pos.x += screenWidth >> 1;
        pos.y += screenHeight >> 1;
        return pos;
    }

    /**
     * Draws a title bar with its text and, optionally, the left/right arrows.
     * Returns the vertical offset of the text inside the bar.
     */
    private static short drawPanel(ImageCanvas g, String panelText, int panelY, int style, boolean drawArrows) {
        int panelWidth = screenWidth;
        lastPanelText = panelText;
        g.setClip(0, 0, screenWidth, screenHeight);

        // Image 26, when loaded, is the bar art drawn centred at panelY; otherwise a 22-pixel bar
        // in the panel colour with a white outline is filled across the screen.
        if (images[26] != null) {
            drawImageCell(g, 26, 0, panelY, 0);
        } else {
            g.setColor(9207412);
            g.fillRect(0, panelY, panelWidth, 22);
            g.setColor(16777215);
            g.drawRect(0, panelY, panelWidth - 1, 22);
        }

        int panelHeight = -1;
        // Text offset from the panel top: 7 for the wide font (style 0) and 9 for the narrow
        // styles, each plus 5, so 12 or 14; any other style ends up at 4.
        switch (style) {
            case 0:
                panelHeight = 7;
                break;
            case 1:
            case 2:
                panelHeight = 9;
                break;
        }
        int textOffset = panelHeight + 5;
        if (panelText.length() > 0) {
            drawText(g, panelText, (panelWidth + 0) / 2, panelY + textOffset, style, 1);
        }

        if (drawArrows) {
            // Without image 2 the arrows are the characters '<' and '>'; with it, cells 2 and 1 of
            // that image are drawn at the left edge and 50 pixels from the right, 3 pixels above
            // the panel.
            if (images[2] == null) {
                drawText(g, "<", 4, panelY + textOffset, style, -1);
                drawText(g, ">", panelWidth + 0 - 10, panelY + textOffset, style, -1);
            } else {
                drawImageCell(g, 2, 0, panelY - 3, 2);
                drawImageCell(g, 2, panelWidth + 0 - 50, panelY - 3, 1);
            }
        }

        return (short) textOffset;
    }

    /**
     * Switches screens and returns every per-screen field to its start: dirty forces a first draw,
     * stateFrame restarts so the new state's first frame builds its texts, lines is emptied,
     * cursor goes to 0, and the old state is kept in prevState for returnToPrevious.
     */
    private static void setState(byte newState) {
        dirty = true;
        prevState = state;
        state = newState;
        stateFrame = 0;
        if (lines != null) {
            lines.removeAllElements();
            lines = null;
        }
        cursor = 0;
    }

    /**
     * Makes recordText's bytes the only record of the language store: added when the store is
     * empty, otherwise written with setFirstRecord. langStore must be open; store errors are
     * ignored.
     */
    private static void sendRecord(String recordText) {
        byte[] recordData = recordText.getBytes();
        try {
            if (langStore.getNumRecords() <= 0) {
                langStore.addRecord(recordData, recordData.length);
            } else {
                langStore.setFirstRecord(recordData, recordData.length);
            }
        } catch (RecordStoreException e) {
        }
    }

    /**
     * Reads an animation file into set layerIndex of the tables, which the caller has already
     * sized. Layout: one byte that is skipped, entryCount part counts of one byte each, then for
     * each entry its parts in order as two big-endian ints and two bytes. A part count above the
     * allocated part size (10, or 18 for set 13) throws ArrayIndexOutOfBoundsException; a count
     * byte above 127 becomes negative and that entry reads no parts.
     */
    private static void loadLevelData(String resourcePath, int layerIndex, int entryCount) throws IOException {
        InputStream is = GameScreen.class.getResourceAsStream(resourcePath);
        is.read();
        for (int i = 0; i < entryCount; i++) {
            tileCounts[layerIndex][i] = (byte) (is.read() & 255);
        }
        for (int i = 0; i < entryCount; i++) {
            for (int j = 0; j < tileCounts[layerIndex][i]; j++) {
                tileCoords[layerIndex][i][j][0] = readInt(is);
                tileCoords[layerIndex][i][j][1] = readInt(is);
                tileData[layerIndex][i][j][0] = (byte) (is.read() & 255);
                tileData[layerIndex][i][j][1] = (byte) (is.read() & 255);
            }
        }
        is.close();
    }

    /**
     * Redraws the whole loading screen on each call: it clears it, draws the label and the bar
     * outline, then advances the fill by one step.
     */
    private static void drawProgressBar(ImageCanvas g, int steps) throws UnsupportedEncodingException {
        // Recomputed after resetProgressBar has set both fields to -1. With screenWidth 240 and 4 steps
        // the bar is 220 wide and grows 55 px per call, so callers invoke it once per loading
        // frame, steps times in all.
        if ((progressWidth == -1 && progressStep == -1) || progressWidth < 0) {
            progress = 0;
            progressStep = (short) ((progressWidth = (short) (screenWidth - 20)) / steps);
        }

        clearScreen(g);
        // Only on the first frame of state 0 is the label written with the canvas font, 20 pixels
        // left of centre; otherwise it is drawn centred in the wide bitmap font, which must
        // already be loaded.
        if ((state == 0) && (stateFrame == 1)) {
            g.setColor(16777215);
            g.drawString(new String(Texts.loadingText, "UTF-8"), (screenWidth / 2) - 20, screenHeight - 40);
        } else {
            drawText(g, new String(Texts.loadingText, "UTF-8"), screenWidth / 2, screenHeight - 40, 0, 1);
        }

        g.setColor(9207412);
        g.drawRect(10, screenHeight - 20, screenWidth - 20, 10);
        progress += progressStep;
        // The fill starts inside the outline and is progress - 3 wide, so after n calls it spans n
        // * progressStep - 3 pixels, for example 52 after the first call on a 240-wide screen with
        // 4 steps.
        g.fillRect(12, screenHeight - 17, progress - 3, 5);
    }

    /**
     * Paints a bottom strip borderHeight * 4 high, the on-screen pad, and the left, right and top
     * borders (borderWidth wide, borderHeight high). Pad buttons use the highlight colour while
     * held.
     */
    private static void drawBorders(ImageCanvas g, int borderWidth, int borderHeight) {
        int highlightColor = 16746496;
        g.setColor(136);

        // Strip across the bottom, four times the border height, behind the pad.
        g.fillRect(0, screenHeight - (borderHeight << 2), screenWidth, borderHeight << 2);

        // The pad is skipped on the result screen (14) and on devices without touch. Each button
        // is an outline triangle or circle built from the layout fields, in white or in the
        // highlight colour while its flag is set.
        if (state != 14 && touchEnabled) {
            g.setColor(leftHeld ? 16746496 : 16777215);
            // Left arrow: a triangle with its tip at (leftX, bottomRowY) and its base cellMargin
            // to the right and one tile high; on 240x320 the tip is at (25, 290).
            g.drawLine(leftX, bottomRowY, leftX + cellMargin, bottomRowY - (tileSize >> 1));
            g.drawLine(leftX, bottomRowY, leftX + cellMargin, bottomRowY + (tileSize >> 1));
            g.drawLine(leftX + cellMargin, bottomRowY + (tileSize >> 1), leftX + cellMargin, bottomRowY - (tileSize >> 1));
            g.setColor(rightHeld ? 16746496 : 16777215);
            // Right arrow, mirrored: the tip is at rightX + cellMargin and the base at rightX.
            g.drawLine(rightX + cellMargin, bottomRowY, rightX, bottomRowY - (tileSize >> 1));
            g.drawLine(rightX + cellMargin, bottomRowY, rightX, bottomRowY + (tileSize >> 1));
            g.drawLine(rightX, bottomRowY + (tileSize >> 1), rightX, bottomRowY - (tileSize >> 1));
            g.setColor(upHeld ? 16746496 : 16777215);
            // Up arrow: tip at upperRowY, base one tile lower and cellMargin wide around centerX.
            g.drawLine(centerX - (cellMargin >> 1), upperRowY + tileSize, centerX, upperRowY);
            g.drawLine(centerX + (cellMargin >> 1), upperRowY + tileSize, centerX, upperRowY);
            g.drawLine(centerX - (cellMargin >> 1), upperRowY + tileSize, centerX + (cellMargin >> 1), upperRowY + tileSize);
            g.setColor(downHeld ? 16746496 : 16777215);
            // Down arrow: base at lowerRowY, tip one tile lower.
            g.drawLine(centerX - (cellMargin >> 1), lowerRowY, centerX, lowerRowY + tileSize);
            g.drawLine(centerX + (cellMargin >> 1), lowerRowY, centerX, lowerRowY + tileSize);
            g.drawLine(centerX - (cellMargin >> 1), lowerRowY, centerX + (cellMargin >> 1), lowerRowY);
            g.setColor(!jumpHeld ? 16777215 : highlightColor);
            // Jump button: a circle three cells across starting nine cells right of centerX; on
            // 240x320 its box runs from (190, 268) to (235, 313).
            g.drawOval(centerX + cellMargin * 9, bottomRowY - (tileSize + (tileSize >> 1)), cellMargin * 3, tileSize * 3);
        }

        // Side and top borders use the same pair of colours as clearScreen, chosen by options[1].
        if (!options[1]) {
            g.setColor(136);
        } else {
            g.setColor(12321913);
        }

        g.fillRect(0, 0, borderWidth, screenHeight);
        g.fillRect(0, 0, screenWidth, borderHeight);
        g.fillRect(screenWidth - borderWidth, 0, borderWidth, screenHeight);
    }

    /**
     * Draws one cell of a sprite grid or a whole backdrop image; nothing happens for an empty
     * slot. Images 5-9 are grids of 32 px cells and image 2 of 50 px cells. cellIndex % 4 picks
     * the cell row and cellIndex / 4 the column, so cellIndex 6 shows the cell at x 32, y 64 of
     * image 5. Images 1 and 23-27 are centred horizontally at y; index 0 and 29-33 draw image 0
     * centred on screen.
     */
    static void drawImageCell(ImageCanvas image, int imageIndex, int x, int y, int cellIndex) {
        int clipW;
        int clipX;
        int clipH;
        int clipY;
        if (images[imageIndex] != null) {
            switch (imageIndex) {
                case 5:
                case 6:
                case 7:
                case 8:
                case 9: {
                    // The clip is the part of the 32-pixel cell that lies on screen: a cell at x =
                    // -10 keeps its right 22 columns, and one at x = 230 on a 240-wide screen
                    // keeps 10.
                    if (x < 0) {
                        clipW = x + 32;
                        clipX = 0;
                    } else {
                        clipW = 32;
                        clipX = x;
                    }

                    if (y < 0) {
                        clipH = y + 32;
                        clipY = 0;
                    } else {
                        clipH = 32;
                        clipY = y;
                    }

                    if (clipX + clipW > screenWidth) {
                        clipW = screenWidth - clipX;
                    }

                    if (clipY + clipH > screenHeight) {
                        clipH = screenHeight - clipY;
                    }

                    image.setClip(clipX, clipY, clipW, clipH);
                    int cellRow = cellIndex % 4;
                    int cellColumn = cellIndex >> 2;
                    image.drawImage(images[imageIndex], x - cellColumn * 32, y - cellRow * 32);
                    break;
                }
                case 2: {
                    if (x < 0) {
                        clipW = x + 50;
                        clipX = 0;
                    } else {
                        clipW = 50;
                        clipX = x;
                    }

                    if (y < 0) {
                        clipH = y + 50;
                        clipY = 0;
                    } else {
                        clipH = 50;
                        clipY = y;
                    }

                    if (clipX + clipW > screenWidth) {
                        clipW = screenWidth - clipX;
                    }

                    if (clipY + clipH > screenHeight) {
                        clipH = screenHeight - clipY;
                    }

                    image.setClip(clipX, clipY, clipW, clipH);
                    int cellRow = cellIndex % 4;
                    int cellColumn = cellIndex >> 2;
                    image.drawImage(images[imageIndex], x - cellColumn * 50, y - cellRow * 50);
                    break;
                }
                case 0:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                    image.setClip(0, 0, screenWidth, screenHeight);
                    image.drawImage(images[imageIndex], (screenWidth / 2) - (images[imageIndex].getWidth() / 2), (screenHeight / 2) - (images[imageIndex].getHeight() / 2));
                    break;
                case 1:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                    image.setClip(0, 0, screenWidth, screenHeight);
                    image.drawImage(images[imageIndex], (screenWidth / 2) - (images[imageIndex].getWidth() / 2), y);
                    break;
                default:
                    break;
            }

            // Every draw ends with the clip back at the full screen, so later drawing is not cut
            // to this cell.
            image.setClip(0, 0, screenWidth, screenHeight);
        }
    }

    /**
     * Draws one frame of sprite sheet spriteId so that a box of size size stands with its bottom
     * centre at center; pivot is the frame's top-left corner inside the sheet. Nothing is drawn
     * for an unloaded sheet or for a box that lies fully off screen. Example: center (120, 200)
     * and size (32, 48) give the box x 104 to 136, y 152 to 200, and the sheet is drawn at (104 -
     * pivot.x, 152 - pivot.y).
     */
    static void drawSprite(ImageCanvas image, int spriteId, Point center, Point size, Point pivot) {
        int drawY = 0;
        if (images[spriteId] != null) {
            int x = center.x - (size.x >> 1);
            int w = size.x;
            int y = center.y - size.y;
            int h = size.y;
            if (x + w >= 0 && x <= screenWidth && y + h >= 0 && y <= screenHeight) {
                if (x < 0) {
                    w = size.x + x;
                    x = 0;
                }

                // Above the top edge the clip starts at 0 and loses the hidden rows; drawY stays 0
                // in that case.
                if (y < 0) {
                    h = size.y + y;
                } else {
                    drawY = y;
                }

                if (x + w > screenWidth) {
                    w = screenWidth - x;
                }

                if (drawY + h > screenHeight) {
                    h = screenHeight - drawY;
                }

                // Two frames of sheet 10 are shifted together with their clip: the frame at (88,
                // 40) 8 pixels right, the one at (24, 40) 10 pixels left.
                if (spriteId == 10 && pivot.x == 88 && pivot.y == 40) {
                    image.setClip(x + 8, drawY, w, h);
                    image.drawImage(images[spriteId], center.x - (size.x >> 1) - pivot.x + 8, center.y - size.y - pivot.y);
                } else if (spriteId == 10 && pivot.x == 24 && pivot.y == 40) {
                    image.setClip(x - 10, drawY, w, h);
                    image.drawImage(images[spriteId], center.x - (size.x >> 1) - pivot.x - 10, center.y - size.y - pivot.y);
                } else {
                    image.setClip(x, drawY, w, h);
                    image.drawImage(images[spriteId], center.x - (size.x >> 1) - pivot.x, center.y - size.y - pivot.y);
                }
            }
        }
    }

    /**
     * Draws text at (x, y) where y is the top. Style 0 uses the wide font (image 3), styles 1 and
     * 2 the narrow font (image 4). align 0 ends the text at x, 1 centres it on x, and any other
     * value, -1 in the callers, starts it at x. On the state 19 screen the system font is used
     * instead, drawn in white over black copies offset by one pixel in four directions.
     */
    private static void drawText(ImageCanvas image, String text, int x, int y, int style, int align) {
        int fontImage = 4;
        switch (style) {
            case 0:
                fontImage = 3;
                break;
            case 1:
            case 2:
                fontImage = 4;
                break;
            default:
                break;
        }

        if (state == 19) {
            if (fontHeight == -1) {
                fontHeight = (byte) Font.newInstance().getTextSize();
            }
        }

        if (state == 19) {
            int textWidth = 0;
            int len = text.length();
            Font font = Font.newInstance();
            for (int i = 0; i < len; i++) {
                textWidth += font.measureWidth(text.charAt(i)) + 0;
            }

            image.setFont(Font.newInstance());

            switch (align) {
                case 0:
                    x -= textWidth;
                    break;
                case 1:
                    x -= textWidth >> 1;
                    break;
                default:
                    break;
            }

            if (state != 13) {
                image.setColor(0);
                image.drawString(text, x - 1, y);
                image.drawString(text, x + 1, y);
                image.drawString(text, x, y - 1);
                image.drawString(text, x, y + 1);
                image.setColor(16777215);
                image.drawString(text, x, y);
            } else {
                image.setColor(16777215);
                image.drawString(text, x, y);
            }
        } else {
            // Bitmap path: each glyph is drawn by clipping to its cell on screen and offsetting
            // the whole font image so that the glyph falls inside that cell.
            int textWidth = textWidth(text, fontImage);
            switch (align) {
                case 0:
                    x -= textWidth;
                    break;
                case 1:
                    x -= textWidth >> 1;
                    break;
                default:
                    break;
            }

            int textLength = text.length();
            int i = 0;
            int pixelOffset = 0;
            while (i < textLength) {
                char ch = text.charAt(i);
                int characterWidth = glyphWidth(ch, fontImage);
                int drawX = x + pixelOffset;
                int characterIndex = glyphIndex(ch);
                int cellLeft = 0;
                int glyphIndex = glyphIndex(ch);
                switch (fontImage) {
                    case 3:
                        // The wide font is one row of glyphs of varying width, so a glyph's left
                        // edge in the image is the sum of the widths before it; 'C' (slot 2)
                        // starts at 9 + 8 = 17, so the image is drawn at drawX - 17.
                        for (int k = 0; k < glyphIndex; k++) {
                            cellLeft = wideWidths[k] + cellLeft;
                        }
                        break;
                    case 4:
                        for (int k = 0; k < glyphIndex; k++) {
                            cellLeft = narrowWidths[k] + cellLeft;
                        }
                        break;
                    default:
                        break;
                }
                switch (fontImage) {
                    case 3: {
                        int clipH = 8;
                        int clipW;
                        int clipX;
                        // A glyph partly off the left or top edge keeps only its visible part, and
                        // the clip never extends past the screen.
                        if (drawX < 0) {
                            clipW = characterWidth + drawX;
                            clipX = 0;
                        } else {
                            clipW = characterWidth;
                            clipX = drawX;
                        }
                        int clipY;
                        if (y < 0) {
                            clipY = 0;
                            clipH = y + 8;
                        } else {
                            clipY = y;
                        }
                        if (clipX + clipW > screenWidth) {
                            clipW = screenWidth - clipX;
                        }
                        if (clipY + clipH > screenHeight) {
                            clipH = screenHeight - clipY;
                        }
                        image.setClip(clipX, clipY, clipW, clipH);
                        image.drawImage(images[fontImage], drawX - cellLeft, y);
                        break;
                    }
                    case 4: {
                        int clipH = 5;
                        int clipW;
                        int clipX;
                        if (drawX < 0) {
                            clipW = characterWidth + drawX;
                            clipX = 0;
                        } else {
                            clipW = characterWidth;
                            clipX = drawX;
                        }
                        int clipY;
                        if (y < 0) {
                            clipY = 0;
                            clipH = y + 5;
                        } else {
                            clipY = y;
                        }
                        if (clipX + clipW > screenWidth) {
                            clipW = screenWidth - clipX;
                        }
                        if (clipY + clipH > screenHeight) {
                            clipH = screenHeight - clipY;
                        }
                        image.setClip(clipX, clipY, clipW, clipH);
                        // The narrow font is a grid of 25 glyphs per column, each column 6 pixels
                        // wide and each glyph 5 high: slot 30 is column 1, row 5, so the image is
                        // drawn at (drawX - 6, y - 25) and the clip keeps the glyph's own width.
                        int frameColumn = characterIndex / 25;
                        int frameRow = characterIndex % 25;
                        image.drawImage(images[fontImage], drawX - frameColumn * 6, y - frameRow * 5);
                        break;
                    }
                    default:
                        break;
                }

                image.setClip(0, 0, screenWidth, screenHeight);
                i++;
                pixelOffset += characterWidth;
            }
        }
    }

    /**
     * Runs one frame of the current screen on the game thread. It reads input with pollKey,
     * consumeConfirm or the touch flags, changes screens with setState, and redraws into image
     * (the frameBuffer canvas) when frameDrawn is true and dirty is set. Screens build their texts
     * on stateFrame 1 and mostly read input from frame 2 on, so lines exists before an entry is
     * indexed. Exceptions, including those from stores and files, propagate to run(), which drops
     * them and runs the same state again next frame.
     */
    private static void updateState(ImageCanvas image, boolean frameDrawn) throws IOException, RecordStoreException {
        // Counts up to 10 only; screens that need longer timing add to it themselves once it
        // reaches 10.
        if (stateFrame < 10) {
            stateFrame++;
        }

        // Leaving with break states skips the rest of the case, including its draw block, so a
        // screen that has just called setState is not drawn with the new state's empty texts; the
        // new screen draws on its own first frame.
        states:
        switch (state) {
            // Sound prompt shown after boot. Frames 1 to 6 only mark the screen dirty (frame 2
            // draws the loading bar, frame 5 builds the texts) and frame 7 preselects the second
            // choice. After that, left (2) and right (5) pick a side, and fire (8) or the left
            // soft key (-6) confirms.
            case 0:
                switch (stateFrame) {
                    case 1:
                        dirty = true;
                        break;
                    case 2:
                        dirty = true;
                        break;
                    case 3:
                        dirty = true;
                        break;
                    case 4:
                        dirty = true;
                        break;
                    case 5:
                        lines = buildLines(state);
                        dirty = true;
                        break;
                    case 6:
                        dirty = true;
                        break;
                    case 7:
                        dirty = false;
                        cursor = 1;
                        dirty = true;
                        break;
                    default:
                        switch (pollKey()) {
                            case -6:
                            case 8:
                                // Choice 0 turns sound on in both the saved option and Sound, the
                                // other choice turns it off; either way the main menu follows and
                                // a banner is requested through AdManager2.
                                if (cursor == 0) {
                                    options[0] = true;
                                    Sound.enabled = true;
                                } else {
                                    options[0] = false;
                                    Sound.enabled = false;
                                }
                                setState((byte) 1);
                                AdManager2.getInstance();
                                AdManager2.requestBannerShow();
                                break states;
                            case 2:
                                cursor = 0;
                                dirty = true;
                                break;
                            case 5:
                                cursor = 1;
                                dirty = true;
                                break;
                            default:
                                break;
                        }
                        break;
                }

                if (frameDrawn && dirty) {
                    dirty = false;
                    switch (stateFrame) {
                        case 1:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            break;
                        case 2:
                            drawProgressBar(image, 4);
                            break;
                        // From frame 7 on, the title bar is drawn with the two choices beside each
                        // other, the selected one in the wide font and the other in the narrow
                        // font.
                        default: {
                            clearScreen(image);
                            int dx;
                            // With touch enabled the two choices sit farther apart, over the middle
                            // band's tap areas.
                            if (!touchEnabled) {
                                dx = 40;
                            } else {
                                dx = 120;
                            }
                            String title = (String) lines.elementAt(0);
                            drawPanel(image, title, screenHeight / 2 - 20, 2, true);
                            drawText(image, (String) lines.elementAt(1), screenWidth / 2 - dx, screenHeight / 2, cursor == 0 ? 0 : 2, -1);
                            drawText(image, (String) lines.elementAt(2), screenWidth / 2 + dx - 13, screenHeight / 2, cursor == 1 ? 0 : 2, -1);
                            break;
                        }
                    }
                }
                break;
            // Main menu: one entry at a time is shown in the title bar, paged with left (2) and
            // right (5) and chosen with fire (8) or the left soft key; the right soft key (-7)
            // opens the exit prompt. Entries lead to the play-mode choice (2), options (9), the
            // two text-page screens (7 and 8) and the exit prompt (18), and each choice also
            // requests an interstitial through AdManager2.
            case 1:
                if (stateFrame == 1) {
                    // After setState lines is null, so the first frame starts menu music, loads
                    // the backdrop (image 1) and builds the entries.
                    if (lines == null) {
                        Sound.playMusic(0);
                        loadImage(1);
                        lines = buildLines(state);
                        cursor = 0;
                        dirty = true;
                    }
                } else {
                    // From frame 10 on this screen adds one per frame itself. Keys only move the
                    // cursor here, so after about 79 frames (at least 7.1 s at the 90 ms pace)
                    // stateFrame reaches 80 and the screen switches to its idle form.
                    if (stateFrame >= 10) {
                        stateFrame++;
                    }
                    // Idle form: the title bar is hidden and the screen is redrawn every frame.
                    // Any key, including the 0 queued by an unmatched tap, brings back the menu by
                    // setting stateFrame to 10, and music 0 restarts once when stateFrame reaches
                    // 160.
                    if (stateFrame >= 80) {
                        dirty = true;
                        if (stateFrame == 160) {
                            Sound.playMusic(0);
                        }
                        if (pollKey() != -10000) {
                            stateFrame = 10;
                        }
                    } else {
                        menuKeys:
                        switch (pollKey()) {
                            case -7:
                                setState((byte) 18);
                                break states;
                            case -6:
                            case 8:
                                Sound.playSound(2);
                                switch (cursor) {
                                    case 0:
                                        setState((byte) 2);
                                        AdManager2.getInstance();
                                        AdManager2.requestInterstitial();
                                        break;
                                    case 1:
                                        setState((byte) 9);
                                        AdManager2.getInstance();
                                        AdManager2.requestInterstitial();
                                        break;
                                    case 2:
                                        setState((byte) 7);
                                        AdManager2.getInstance();
                                        AdManager2.requestInterstitial();
                                        break;
                                    case 3:
                                        setState((byte) 8);
                                        AdManager2.getInstance();
                                        AdManager2.requestInterstitial();
                                        break;
                                    case 4:
                                        setState((byte) 18);
                                        AdManager2.getInstance();
                                        AdManager2.requestInterstitial();
                                        break;
                                    default:
                                        break menuKeys;
                                }
                                break states;
                            case 2:
                                Sound.playSound(1);
                                cursor--;
                                // Moving up onto entry 4 steps on to 3 while infoText is null.
                                // Wrapping from the first entry goes straight to the last one, and
                                // moving right has no such step.
                                if (infoText == null && cursor == 4) {
                                    cursor = 3;
                                }
                                if (cursor < 0) {
                                    cursor = (byte) (lines.size() - 1);
                                }
                                dirty = true;
                                break;
                            case 5:
                                Sound.playSound(1);
                                if (++cursor >= lines.size()) {
                                    cursor = 0;
                                }
                                dirty = true;
                                break;
                            default:
                                break;
                        }
                    }
                }

                // While the menu is showing, the selected entry is the title of a panel drawn
                // across the middle of the backdrop.
                if (frameDrawn && dirty) {
                    dirty = false;
                    clearScreen(image);
                    drawImageCell(image, 1, 0, 0, 0);
                    if (stateFrame < 80) {
                        String title = (String) lines.elementAt(cursor);
                        drawPanel(image, title, screenHeight / 2, 0, true);
                    }
                }
                break;
            // Play-mode choice. Entry 0 starts story mode (selectMode 1) and opens the continue
            // prompt when the slot of the current options[1] table holds a saved pick, otherwise
            // the story pages; entry 1 opens the level list in single-level mode (selectMode 0).
            // The right soft key returns to the main menu.
            case 2:
                if (stateFrame == 1) {
                    if (lines == null) {
                        lines = buildLines(state);
                        cursor = 0;
                        dirty = true;
                    }
                } else {
                    modeKeys:
                    switch (pollKey()) {
                        case -7:
                            setState((byte) 1);
                            break states;
                        case -6:
                        case 8:
                            Sound.playSound(2);
                            switch (cursor) {
                                case 0:
                                    selectMode = 1;
                                    if (!options[1]) {
                                        if (slotAPick != -1) {
                                            setState((byte) 3);
                                            break;
                                        }
                                        setState((byte) 4);
                                        break;
                                    }
                                    if (slotBPick != -1) {
                                        setState((byte) 3);
                                        break;
                                    }
                                    setState((byte) 4);
                                    break;
                                case 1:
                                    selectMode = 0;
                                    setState((byte) 6);
                                    break;
                                default:
                                    break modeKeys;
                            }
                            break states;
                        case 2:
                            Sound.playSound(1);
                            if (--cursor < 0) {
                                cursor = (byte) (lines.size() - 1);
                            }
                            dirty = true;
                            break;
                        case 5:
                            Sound.playSound(1);
                            if (++cursor >= lines.size()) {
                                cursor = 0;
                            }
                            dirty = true;
                            break;
                        default:
                            break;
                    }
                }

                if (frameDrawn && dirty) {
                    dirty = false;
                    // This screen fills with the fixed background colour rather than the
                    // options[1] colour used by clearScreen.
                    image.setColor(136);
                    image.fillRect(0, 0, screenWidth, screenHeight);
                    drawImageCell(image, 1, 0, 0, 0);
                    String title = (String) lines.elementAt(cursor);
                    drawPanel(image, title, screenHeight / 2, 0, true);
                }
                break;
            // Continue prompt for a saved story game, with the second choice preselected. Up keys
            // (1, 2) select the first choice and down keys (5, 6) the second; the right soft key
            // goes back to the previous screen.
            case 3:
                if (stateFrame == 1) {
                    if (lines == null) {
                        lines = buildLines(state);
                        cursor = 1;
                        dirty = true;
                    }
                } else {
                    switch (pollKey()) {
                        case -7:
                            returnToPrevious();
                            break states;
                        case -6:
                        case 8:
                            Sound.playSound(2);
                            // First choice: the slot of the current table is wiped and the story
                            // starts again from its pages.
                            if (cursor == 0) {
                                if (!options[1]) {
                                    countA = 0;
                                    slotAPick = -1;
                                    slotALevel = 1;
                                } else {
                                    countB = 0;
                                    slotBPick = -1;
                                    slotBLevel = 1;
                                }
                                setState((byte) 4);
                                break states;
                            }
                            // Second choice resumes the slot. A slot that finished level 10 holds
                            // level 11, so the level is capped at 10 before state 11 loads it.
                            if (!options[1]) {
                                currentPick = slotAPick;
                                if (slotALevel > 10) {
                                    slotALevel = 10;
                                }
                                currentLevel = slotALevel;
                            } else {
                                currentPick = slotBPick;
                                if (slotBLevel > 10) {
                                    slotBLevel = 10;
                                }
                                currentLevel = slotBLevel;
                            }
                            setState((byte) 11);
                            break states;
                        case 1:
                        case 2:
                            Sound.playSound(1);
                            cursor = 0;
                            dirty = true;
                            break;
                        case 5:
                        case 6:
                            Sound.playSound(1);
                            cursor = 1;
                            dirty = true;
                            break;
                        default:
                            break;
                    }
                }

                if (frameDrawn && dirty) {
                    dirty = false;
                    clearScreen(image);
                    String title = (String) lines.elementAt(0);
                    // The title sits at 2/10 of the height and the choices at 5/10 and 7/10, the
                    // selected one in the wide font.
                    drawPanel(image, title, screenHeight / 10 * 2, 2, true);
                    drawText(image, (String) lines.elementAt(1), screenWidth / 2, screenHeight / 10 * 5, cursor == 0 ? 0 : 2, 1);
                    drawText(image, (String) lines.elementAt(2), screenWidth / 2, screenHeight / 10 * 7, cursor == 1 ? 0 : 2, 1);
                }
                break;
            // Story pages: lines[0] is the title and every later entry is one page, shown wrapped
            // for cursor + 1. A confirm, by tap or by fire or the left soft key, turns the page,
            // and the confirm on the last page opens the start screen (5) in story mode; with 5
            // entries, pages 1 to 4 show and the fourth confirm leaves. The right soft key goes to
            // the main menu.
            case 4:
                if (stateFrame == 1) {
                    lines = buildLines(state);
                    dirty = true;
                } else if (consumeConfirm()) {
                    Sound.playSound(2);
                    if (++cursor >= lines.size() - 1) {
                        selectMode = 1;
                        setState((byte) 5);
                        break states;
                    }
                    dirty = true;
                } else {
                    switch (pollKey()) {
                        case -7:
                            setState((byte) 1);
                            break states;
                        case -6:
                        case 8:
                            Sound.playSound(2);
                            if (++cursor >= lines.size() - 1) {
                                selectMode = 1;
                                setState((byte) 5);
                                break states;
                            }
                            dirty = true;
                            break;
                        default:
                            break;
                    }
                }

                if (frameDrawn && dirty) {
                    dirty = false;
                    clearScreen(image);
                    String title = (String) lines.elementAt(0);
                    drawPanel(image, title, screenHeight / 10, 0, false);
                    // Image 27 is the text backdrop; without it a plain rectangle in the panel
                    // colour fills the same area below the title.
                    if (images[27] == null) {
                        image.setColor(9207412);
                        image.fillRect(2, screenHeight / 10 * 2 + 4, screenWidth - 4, screenHeight - (screenHeight / 10 * 2 + 16));
                    } else {
                        drawImageCell(image, 27, 0, screenHeight / 10 * 2 + 4, 0);
                    }
                    wrapText(image, (String) lines.elementAt(cursor + 1), screenHeight / 10 * 3, screenWidth);
                }
                break;
            // Start screen before loading. The only entry is 0, which becomes currentPick. In
            // story mode the slot restarts at level 1; in single-level mode currentLevel was
            // already set by the level list.
            case 5:
                if (stateFrame == 1) {
                    lines = buildLines(state);
                    dirty = true;
                } else {
                    // A tap confirms like the keys, but plays sound 2 where the keys play sound 1.
                    if (consumeConfirm()) {
                        Sound.playSound(2);
                        currentPick = cursor;
                        if (selectMode == 1) {
                            if (!options[1]) {
                                slotAPick = currentPick;
                                slotALevel = 1;
                                currentLevel = 1;
                            } else {
                                slotBPick = currentPick;
                                slotBLevel = 1;
                                currentLevel = 1;
                            }
                        }
                        setState((byte) 11);
                        break states;
                    }
                    switch (pollKey()) {
                        case -7:
                            returnToPrevious();
                            break states;
                        case -6:
                        case 8:
                            Sound.playSound(1);
                            currentPick = cursor;
                            if (selectMode == 1) {
                                if (!options[1]) {
                                    slotAPick = currentPick;
                                    slotALevel = 1;
                                    currentLevel = 1;
                                } else {
                                    slotBPick = currentPick;
                                    slotBLevel = 1;
                                    currentLevel = 1;
                                }
                            }
                            setState((byte) 11);
                            break states;
                        case 2:
                            Sound.playSound(1);
                            // The cursor is held at 0, since the screen offers a single entry.
                            if (--cursor < 0) {
                                cursor = 0;
                            }
                            dirty = true;
                            break;
                        case 5:
                            Sound.playSound(1);
                            if (++cursor > 0) {
                                cursor = 0;
                            }
                            dirty = true;
                            break;
                        default:
                            break;
                    }
                }

                if (frameDrawn && dirty) {
                    dirty = false;
                    clearScreen(image);
                    if (images[27] == null) {
                        image.setColor(9207412);
                        image.fillRect(2, screenHeight / 10 * 2 + 4, screenWidth - 4, screenHeight - (screenHeight / 10 * 2 + 16));
                    } else {
                        drawImageCell(image, 27, 0, screenHeight / 10 * 2 + 4, 0);
                    }
                    String cursorLine = (String) lines.elementAt(1);
                    // lines[1] is split after its seventh character: that prefix is drawn as a
                    // heading in the wide font beside cell 0 of image 2, and the rest is wrapped
                    // below it. The entry therefore needs at least seven characters.
                    String cursorText = cursorLine.substring(0, 7);
                    String rest = cursorLine.substring(7, cursorLine.length());
                    String description = rest.substring(0, rest.length());
                    String title = (String) lines.elementAt(0);
                    drawPanel(image, title, screenHeight / 10 + 3, 0, false);
                    drawText(image, cursorText, 10, screenHeight / 10 * 4, 0, -1);
                    drawImageCell(image, 2, screenWidth - 54, screenHeight / 10 * 4 - 25, 0);
                    wrapText(image, description, screenHeight / 10 * 6, screenWidth);
                }
                break;
            // Level list for single-level play: ten levels, cursor 0 to 9, wrapping at both ends.
            // Only a level with a best score (not -1) in the table for options[1] can be picked;
            // that sets currentLevel to cursor + 1 and opens the start screen. The right soft key
            // returns to the main menu.
            case 6:
                if (stateFrame == 1) {
                    lines = buildLines(state);
                    dirty = true;
                } else {
                    switch (pollKey()) {
                        case -7:
                            setState((byte) 1);
                            break states;
                        case -6:
                        case 8:
                            if (!options[1]) {
                                if (bestScores1[cursor] != -1) {
                                    Sound.playSound(2);
                                    currentLevel = (byte) (cursor + 1);
                                    selectMode = 0;
                                    setState((byte) 5);
                                    break states;
                                }
                                break;
                            }
                            if (bestScores2[cursor] != -1) {
                                Sound.playSound(2);
                                currentLevel = (byte) (cursor + 1);
                                selectMode = 0;
                                setState((byte) 5);
                                break states;
                            }
                            break;
                        case 2:
                            Sound.playSound(1);
                            if (--cursor < 0) {
                                cursor = 9;
                            }
                            dirty = true;
                            break;
                        case 5:
                            Sound.playSound(1);
                            if (++cursor >= 10) {
                                cursor = 0;
                            }
                            dirty = true;
                            break;
                        default:
                            break;
                    }
                }

                if (frameDrawn && dirty) {
                    dirty = false;
                    clearScreen(image);
                    if (images[27] == null) {
                        image.setColor(9207412);
                        image.fillRect(2, screenHeight / 10 * 2 + 4, screenWidth - 4, screenHeight - (screenHeight / 10 * 2 + 16));
                    } else {
                        drawImageCell(image, 27, 0, screenHeight / 10 * 2 + 4, 0);
                    }
                    String title = (String) lines.elementAt(0);
                    drawPanel(image, title, screenHeight / 10 + 3, 0, true);
                    // Level names come from Texts.levelNames in the active language.
                    drawText(image, new String(Texts.levelNames[cursor], "UTF-8"), 2, screenHeight / 10 * 4, 0, -1);
                    // Cells 1 and 2 of image 2 are the panel arrows, so level art uses cell 0 for
                    // level 1 and cell cursor + 2 for the others; the loading screen uses the same
                    // rule.
                    if (cursor == 0) {
                        drawImageCell(image, 2, screenWidth - 54, screenHeight / 10 * 4 - 25, 0);
                    } else {
                        drawImageCell(image, 2, screenWidth - 54, screenHeight / 10 * 4 - 25, cursor + 2);
                    }
                    // A played level shows its description plus best score and time from table 1,
                    // while with table 2 only the description is shown. An unplayed level shows
                    // noRecordText instead.
                    if (!options[1]) {
                        if (bestScores1[cursor] != -1) {
                            wrapText(image, new String(Texts.levelDescriptions[cursor], "UTF-8"), screenHeight / 10 * 5, screenWidth);
                            drawText(image, (String) lines.elementAt(1) + " " + bestScores1[cursor], screenWidth / 2, screenHeight / 10 * 8 + 4, 0, 1);
                            drawText(image, (String) lines.elementAt(2) + " " + bestTimes1[cursor], screenWidth / 2, screenHeight / 10 * 9 + 4, 0, 1);
                            break;
                        }
                        drawText(image, new String(Texts.noRecordText, "UTF-8"), screenWidth / 2, screenHeight / 10 * 6, 0, 1);
                        break;
                    }
                    if (bestScores2[cursor] != -1) {
                        wrapText(image, new String(Texts.levelDescriptions[cursor], "UTF-8"), screenHeight / 10 * 5, screenWidth);
                        break;
                    }
                    drawText(image, new String(Texts.noRecordText, "UTF-8"), screenWidth / 2, screenHeight / 10 * 6, 0, 1);
                }
                break;
            // Text pages as in state 4, but both the right soft key and the confirm on the last
            // page go back to the previous screen, which is the main menu or the pause menu.
            case 7:
                if (stateFrame == 1) {
                    lines = buildLines(state);
                    dirty = true;
                } else {
                    switch (pollKey()) {
                        case -7:
                            returnToPrevious();
                            break states;
                        case -6:
                        case 8:
                            Sound.playSound(2);
                            if (++cursor >= lines.size() - 1) {
                                returnToPrevious();
                                break states;
                            }
                            dirty = true;
                            break;
                        default:
                            break;
                    }
                }

                if (frameDrawn && dirty) {
                    dirty = false;
                    clearScreen(image);
                    String title = (String) lines.elementAt(0);
                    drawPanel(image, title, screenHeight / 10, 0, false);
                    if (images[27] == null) {
                        image.setColor(9207412);
                        image.fillRect(2, screenHeight / 10 * 2 + 4, screenWidth - 4, screenHeight - (screenHeight / 10 * 2 + 16));
                    } else {
                        drawImageCell(image, 27, 0, screenHeight / 10 * 2 + 4, 0);
                    }
                    String text = (String) lines.elementAt(cursor + 1);
                    // A page without '&' is plain wrapped text; a page with it is a list of
                    // positioned segments.
                    if (text.indexOf("&") == -1) {
                        wrapText(image, text, screenHeight / 10 * 3, screenWidth);
                        break;
                    }
                    // segments are "yOffset%x$text&"; x == -1 means wrapped and centred
                    int rowY = screenHeight / 10 * 3;
                    // Each segment's y is relative to where the previous one ended: wrapped
                    // segments continue below their last line, directly drawn ones 8 pixels below.
                    // Example on a 320-high screen: "10%20$AB&" draws AB at (20, 106) and the next
                    // segment starts from 114. Text after the last '&' is not drawn.
                    while (true) {
                        int endIndex = text.indexOf("&");
                        if (endIndex == -1) {
                            break;
                        }
                        int lineY = rowY + Integer.parseInt(text.substring(0, text.indexOf("%")));
                        int textX = Integer.parseInt(text.substring(text.indexOf("%") + 1, text.indexOf("$")));
                        if (textX == -1) {
                            rowY = wrapText(image, text.substring(text.indexOf("$") + 1, endIndex), lineY, screenWidth);
                        } else {
                            drawText(image, text.substring(text.indexOf("$") + 1, endIndex), textX, lineY, 2, -1);
                            rowY = lineY + 8;
                        }
                        text = text.substring(endIndex + 1, text.length());
                    }
                }
                break;
            // Text pages like state 4 that end at the main menu, where the right soft key also
            // leads. The ending screen (17) comes here.
            case 8:
                if (stateFrame == 1) {
                    lines = buildLines(state);
                    dirty = true;
                } else {
                    switch (pollKey()) {
                        case -7:
                            setState((byte) 1);
                            break states;
                        case -6:
                        case 8:
                            Sound.playSound(2);
                            if (++cursor >= lines.size() - 1) {
                                setState((byte) 1);
                                break states;
                            }
                            dirty = true;
                            break;
                        default:
                            break;
                    }
                }

                if (frameDrawn && dirty) {
                    dirty = false;
                    image.setColor(136);
                    image.fillRect(0, 0, screenWidth, screenHeight);
                    String title = (String) lines.elementAt(0);
                    drawPanel(image, title, screenHeight / 10, 0, false);
                    image.setColor(9207412);
                    image.fillRect(2, screenHeight / 10 * 2 + 4, screenWidth - 4, screenHeight - (screenHeight / 10 * 2 + 16));
                    wrapText(image, (String) lines.elementAt(cursor + 1), screenHeight / 10 * 3, screenWidth);
                }
                break;
            // Options: row 0 sound, row 1 the options[1] setting, row 2 language, row 3 key setup
            // (listed only without touch), each changed with fire or the left soft key. Rows 1 and
            // 2 change only while no level is loaded and are hidden otherwise; the right soft key
            // returns to the pause menu when a level is loaded, else to the main menu.
            case 9:
                if (stateFrame == 1) {
                    lines = buildLines(state);
                    dirty = true;
                } else {
                    switch (pollKey()) {
                        case -7:
                            if (level != null) {
                                setState((byte) 16);
                                break states;
                            }
                            setState((byte) 1);
                            break states;
                        case -6:
                        case 8:
                            Sound.playSound(1);
                            dirty = true;
                            switch (cursor) {
                                case 0:
                                    options[0] = !options[0];
                                    Sound.enabled = !Sound.enabled;
                                    break;
                                case 1:
                                    if (level == null) {
                                        options[1] = !options[1];
                                    }
                                    break;
                                case 2:
                                    if (level == null) {
                                        // Switching language swaps the text tables, rebuilds this
                                        // screen's texts in the new language and stores the
                                        // choice, with the language store opened and closed around
                                        // the write.
                                        options[2] = !options[2];
                                        swapLanguage();
                                        lines = buildLines(state);
                                        openLangStore();
                                        if (!options[2]) {
                                            sendRecord("ingles");
                                        } else {
                                            sendRecord("espa\u00f1ol");
                                        }
                                        closeLangStore();
                                    }
                                    break;
                                case 3:
                                    setState((byte) 10);
                                    break;
                                case 4:
                                    if (level != null) {
                                        setState((byte) 16);
                                        break;
                                    }
                                    setState((byte) 1);
                                    break;
                                default:
                                    break;
                            }
                            break states;
                        case 1:
                        case 2:
                            Sound.playSound(1);
                            cursor--;
                            // Moving up wraps to the last row: 3 without touch, 2 with it.
                            if (!touchEnabled) {
                                if (cursor < 0) {
                                    cursor = 3;
                                }
                            } else if (cursor < 0) {
                                cursor = 2;
                            }
                            // With a level loaded, moving up from rows 1 to 3 lands on row 0, and
                            // moving down does the same from rows 1 and 2.
                            if (level != null && (cursor == 1 || cursor == 2 || cursor == 3)) {
                                cursor = 0;
                            }
                            dirty = true;
                            break;
                        case 5:
                        case 6:
                            Sound.playSound(1);
                            cursor++;
                            if (!touchEnabled) {
                                if (cursor > 3) {
                                    cursor = 0;
                                }
                            } else if (cursor > 2) {
                                cursor = 0;
                            }
                            if (level != null && (cursor == 1 || cursor == 2)) {
                                cursor = 0;
                            }
                            dirty = true;
                            break;
                        default:
                            break;
                    }
                }

                if (frameDrawn && dirty) {
                    dirty = false;
                    clearScreen(image);
                    if (images[27] == null) {
                        image.setColor(9207412);
                        image.fillRect(2, screenHeight / 10 * 2 + 4, screenWidth - 4, screenHeight - (screenHeight / 10 * 2 + 16));
                    } else {
                        drawImageCell(image, 27, 0, screenHeight / 10 * 2 + 4, 0);
                    }
                    String title = (String) lines.elementAt(0);
                    drawPanel(image, title, screenHeight / 10, 0, true);
                    // Row labels sit at the left and their current values 65 pixels from the right
                    // edge, at 5, 7, 9 and 11 fourteenths of the height.
                    drawText(image, (String) lines.elementAt(3), 10, screenHeight * 5 / 14, cursor == 0 ? 0 : 2, -1);
                    drawText(image, (String) lines.elementAt(options[0] ? 1 : 2), screenWidth - 65, screenHeight * 5 / 14, cursor == 0 ? 0 : 2, -1);
                    if (level == null) {
                        drawText(image, (String) lines.elementAt(6), 10, screenHeight * 7 / 14, cursor == 1 ? 0 : 2, -1);
                        drawText(image, (String) lines.elementAt(options[1] ? 5 : 4), screenWidth - 65, screenHeight * 7 / 14, cursor == 1 ? 0 : 2, -1);
                    }
                    if (level == null) {
                        drawText(image, (String) lines.elementAt(9), 10, screenHeight * 9 / 14, cursor == 2 ? 0 : 2, -1);
                        // '[' in the language value is drawn as Ñ, which has its own glyph in the
                        // bitmap fonts.
                        drawText(image, ((String) lines.elementAt(options[2] ? 8 : 7)).replace('[', '\u00d1'), screenWidth - 65, screenHeight * 9 / 14,
                                cursor == 2 ? 0 : 2, -1);
                    }
                    if (!touchEnabled && level == null) {
                        drawText(image, (String) lines.elementAt(10), 10, screenHeight * 11 / 14, cursor == 3 ? 0 : 2, -1);
                    }
                }
                break;
            // Key setup: each key read is stored for the binding at the cursor, in the order up,
            // down, left, right, jump. A key already taken by an earlier binding is refused by
            // turning it into -10000, so the cursor stays; after the fifth binding the screen
            // returns to the previous one. lines[cursor + 1] names the binding being asked for.
            case 10:
                if (stateFrame == 1) {
                    lines = buildLines(state);
                    dirty = true;
                } else {
                    int key = pollKey();
                    if (key != -10000) {
                        switch (cursor) {
                            case 0:
                                upKey = key;
                                break;
                            case 1:
                                if (upKey != key) {
                                    downKey = key;
                                    break;
                                }
                                key = -10000;
                                break;
                            case 2:
                                if (upKey != key && downKey != key) {
                                    leftKey = key;
                                    break;
                                }
                                key = -10000;
                                break;
                            case 3:
                                if (upKey != key && downKey != key && leftKey != key) {
                                    rightKey = key;
                                    break;
                                }
                                key = -10000;
                                break;
                            case 4:
                                if (upKey != key && downKey != key && leftKey != key && rightKey != key) {
                                    jumpKey = key;
                                    break;
                                }
                                key = -10000;
                                break;
                            default:
                                break;
                        }
                        if (key != -10000) {
                            cursor++;
                            dirty = true;
                            if (cursor > 4) {
                                returnToPrevious();
                                break states;
                            }
                        }
                    }
                }

                if (frameDrawn && dirty) {
                    dirty = false;
                    clearScreen(image);
                    if (images[27] == null) {
                        image.setColor(9207412);
                        image.fillRect(2, screenHeight / 10 * 2 + 4, screenWidth - 4, screenHeight - (screenHeight / 10 * 2 + 16));
                    } else {
                        drawImageCell(image, 27, 0, screenHeight / 10 * 2 + 4, 0);
                    }
                    String title = (String) lines.elementAt(0);
                    drawPanel(image, title, screenHeight / 10, 0, true);
                    drawText(image, (String) lines.elementAt(cursor + 1), screenWidth / 2, screenHeight / 10 * 4, 0, 1);
                }
                break;
            // Level loading, one step per frame. Frame 1 resets the bar; 2 frees the menu art and
            // builds levelLines and levelName; 3 builds the map; 4-6 read the stage file and rewrite
            // the save; 7 reads the last stage pass and starts the intro (12).
            case 11: {
                switch (stateFrame) {
                    case 1:
                        dirty = false;
                        resetProgressBar();
                        dirty = true;
                        break;
                    case 2:
                        releaseImage(1);
                        // This state's texts are kept in levelLines for the whole level, since
                        // setState clears lines.
                        levelLines = buildLines(state);
                        levelName = new String(Texts.levelNames[currentLevel - 1], "UTF-8");
                        break;
                    case 3:
                        // Levels 1-2, 3-4 and 9-10 build their map with the same TileMap
                        // arguments; the map file is "/l<level>.bin".
                        switch (currentLevel) {
                            case 1:
                            case 2:
                                level = new TileMap(5, 0, 0, 0, 0);
                                break;
                            case 3:
                            case 4:
                                level = new TileMap(6, 3, 3, 4, 4);
                                break;
                            case 5:
                                level = new TileMap(6, 3, 3, 0, 4);
                                break;
                            case 6:
                                level = new TileMap(7, 3, 3, 3, 1);
                                break;
                            case 7:
                                level = new TileMap(7, 1, 1, 3, 1);
                                break;
                            case 8:
                                level = new TileMap(8, 8, 8, 11, 1);
                                break;
                            case 9:
                                level = new TileMap(8, 8, 8, 11, 9);
                                break;
                            case 10:
                                level = new TileMap(8, 8, 8, 11, 9);
                                break;
                            default:
                                break;
                        }
                        level.load("/l" + currentLevel + ".bin");
                        break;
                    case 4:
                        // Only pass 1 opens a file, so only its path matters: "/mh<level>.bin"
                        // while options[1] is set, "/m<level>.bin" otherwise. Passes 2 to 4 read
                        // on from the same stream, and the paths they get are not opened.
                        if (!options[1]) {
                            loadStage("/m" + currentLevel + ".bin", 1);
                        } else {
                            loadStage("/mh" + currentLevel + ".bin", 1);
                        }
                        // The save is rewritten in step with the stage passes: phase 1 recreates
                        // the store and writes the options, phases 2 and 3 the two best tables,
                        // phase 4 slots, keys and extras before closing it.
                        persistRecords(1);
                        dirty = true;
                        break;
                    case 5:
                        loadStage("/m" + currentLevel + ".bin", 2);
                        persistRecords(2);
                        break;
                    case 6:
                        loadStage("/m" + currentLevel + ".bin", 3);
                        persistRecords(3);
                        dirty = true;
                        break;
                    default:
                        loadStage("/m" + currentLevel + ".bin", 4);
                        persistRecords(4);
                        // The tileset image is loaded once the map has been read, since
                        // level.tilesetImage names it, and level.dirty makes the intro draw the
                        // whole map.
                        loadImage(level.tilesetImage);
                        level.dirty = 1;
                        setState((byte) 12);
                        break;
                }

                // dirty is set on steps 1, 4 and 6, so the bar, the level title and the level art
                // are drawn on those frames.
                if (frameDrawn && dirty) {
                    dirty = false;
                    drawProgressBar(image, 4);
                    if (stateFrame > 1) {
                        String title = currentLevel + ":" + levelName;
                        drawPanel(image, title, screenHeight / 10 * 4, 2, false);
                        if (currentLevel == 1) {
                            drawImageCell(image, 2, screenWidth / 2 - 25, screenHeight / 10, 0);
                            break;
                        }
                        drawImageCell(image, 2, screenWidth / 2 - 25, screenHeight / 10, currentLevel + 1);
                    }
                }
                break;
            }
            // Level intro. Frame 1 clears the screen, draws the map and clears the keys. The intro
            // actor in the last slot runs first while its phaseTimer is at most 5500 and it is
            // alive, and fire skips it; then all actors update until the player's state is 0 or 1.
            // After that the description panel is shown, and fire or a tap starts play (13): keys,
            // score and time are reset, music is chosen by level, and the banner is hidden.
            case 12:
                // Counts on past 10 itself, so frame 69 can be reached.
                if (stateFrame >= 10) {
                    stateFrame++;
                }
                switch (stateFrame) {
                    case 1:
                        level.redrawAll = 1;
                        resetKeys();
                        dirty = true;
                        cursor = -1;
                        break;
                    default: {
                        // Resetting cursor to -1 lets the step below set it to 1 again, which
                        // draws the description panel once more after the player has settled.
                        if (stateFrame == 69) {
                            cursor = -1;
                        }
                        if (actors[actors.length - 1].phaseTimer <= 5500 && actors[actors.length - 1].state != -1) {
                            dirty = true;
                            clampCamera(player.position.x, player.position.y);
                            actors[actors.length - 1].update();
                            if (pollKey() == 8) {
                                actors[actors.length - 1].phaseTimer = 6000;
                                actors[actors.length - 1].animationDone = 1;
                                actors[actors.length - 1].state = -1;
                            }
                            break;
                        }
                        if (player.state != 0 && player.state != 1) {
                            dirty = true;
                            for (int i = 0; i < actors.length; i++) {
                                if (actors[i] != null) {
                                    actors[i].update();
                                }
                            }
                            clampCamera(player.position.x, player.position.y);
                            break;
                        }
                        if (cursor == -1) {
                            cursor = 1;
                            dirty = true;
                        }
                        if (pollKey() != 8 && !consumeConfirm()) {
                            break;
                        }
                        level.redrawAll = 1;
                        resetKeys();
                        score = 0;
                        elapsedTime = 0;
                        // Music 3 plays for levels 1 to 5, music 4 for 6 and 7, music 5 for 8 to
                        // 10.
                        if (currentLevel < 6) {
                            Sound.playMusic(3);
                        } else if (currentLevel < 8) {
                            Sound.playMusic(4);
                        } else if (currentLevel < 11) {
                            Sound.playMusic(5);
                        }
                        level.dirty = 1;
                        dirty = true;
                        setState((byte) 13);
                        AdManager2.getInstance();
                        AdManager2.requestBannerHide();
                        break;
                    }
                }

                if (frameDrawn && dirty) {
                    dirty = false;
                    if (stateFrame == 1) {
                        clearScreen(image);
                        level.draw();
                        break;
                    }
                    // cursor -1 draws only the map. cursor 1 draws map, sprites, borders and the
                    // description panel and then sets cursor to 0; onPaint adds sprites only while
                    // cursor is not 0.
                    switch (cursor) {
                        case -1:
                            level.draw();
                            break states;
                        case 1: {
                            cursor = 0;
                            level.draw();
                            for (int i = actors.length - 1; i >= 0; i--) {
                                if (actors[i] != null) {
                                    actors[i].render(image);
                                }
                            }
                            image.setClip(0, 0, screenWidth, screenHeight);
                            drawBorders(image, originX, originY);
                            image.setColor(9207412);
                            drawImageCell(image, 27, 0, screenHeight / 10 * 5 + 4, 0);
                            wrapText(image, new String(Texts.levelDescriptions[currentLevel - 1], "UTF-8"), screenHeight / 10 * 6, screenWidth);
                            break;
                        }
                        default:
                            break;
                    }
                    level.draw();
                }
                break;
            // Play. Touch buttons are read again first. A held left soft key (-6), which
            // onKeyPressed writes into currentKey during play and which a tap on the pause label
            // also sends, opens the pause menu. Otherwise all actors but the last two update, the
            // goal actor joins once there is no boss, the camera follows the player and the map is
            // drawn; onPaint adds the sprites.
            case 13: {
                updateButtonFlags();
                if (currentKey == -6) {
                    dirty = true;
                    image.setColor(136);
                    image.fillRect(0, 0, screenWidth, screenHeight);
                    setState((byte) 16);
                    resetKeys();
                    break;
                }
                for (int i = 0; i < actors.length - 2; i++) {
                    if (actors[i] != null) {
                        actors[i].update();
                    }
                }
                if (boss == null) {
                    actors[actors.length - 2].update();
                }
                clampCamera(player.position.x, player.position.y);
                // A result ends play: music 2 after a death (0), music 1 at the goal (1), then a
                // full map redraw, the result screen, and the interstitial and banner requests.
                byte result = checkLevelResult();
                if (result != -1) {
                    if (result == 0) {
                        Sound.playMusic(2);
                    } else {
                        Sound.playMusic(1);
                    }
                    level.dirty = 1;
                    level.draw();
                    image.setClip(0, 0, screenWidth, screenHeight);
                    drawBorders(image, originX, originY);
                    setState((byte) 14);
                    AdManager2.getInstance();
                    AdManager2.requestInterstitial();
                    AdManager2.getInstance();
                    AdManager2.requestBannerShow();
                    break;
                }
                level.draw();
                break;
            }
            // Result screen. Frame 1 centres the camera on the player. A confirm, by tap or by
            // fire or the left soft key, ends it: in single-level mode the best time and score of
            // the current table are updated and the level released before returning to the level
            // list; in story mode a death reloads the same level, and reaching the goal updates
            // the bests and opens the level-end screen (15).
            case 14:
                if (stateFrame >= 10) {
                    stateFrame++;
                }
                resultKeys:
                switch (stateFrame) {
                    case 1:
                        clampCamera(player.position.x, player.position.y);
                        dirty = true;
                        break;
                    default:
                        if (consumeConfirm()) {
                            Sound.playSound(2);
                            if (selectMode == 0) {
                                if (!options[1]) {
                                    if (elapsedTime < bestTimes1[currentLevel - 1]) {
                                        bestTimes1[currentLevel - 1] = elapsedTime;
                                    }
                                    if (score > bestScores1[currentLevel - 1]) {
                                        bestScores1[currentLevel - 1] = score;
                                    }
                                } else {
                                    if (elapsedTime < bestTimes2[currentLevel - 1]) {
                                        bestTimes2[currentLevel - 1] = elapsedTime;
                                    }
                                    if (score > bestScores2[currentLevel - 1]) {
                                        bestScores2[currentLevel - 1] = score;
                                    }
                                }
                                // Leaving to the level list frees the level and the image 10 slot.
                                // The new bests stay in memory until the save is rewritten on the
                                // next level load or at the ending.
                                releaseAll();
                                releaseImage(10);
                                setState((byte) 6);
                                break states;
                            }
                            // checkLevelResult is asked again here, so its answer still depends on
                            // the player's state and the goal distance; -1 leaves the screen as it
                            // is.
                            switch (checkLevelResult()) {
                                case 0:
                                    setState((byte) 11);
                                    break;
                                case 1:
                                case 2:
                                    if (!options[1]) {
                                        if (elapsedTime < bestTimes1[currentLevel - 1]) {
                                            bestTimes1[currentLevel - 1] = elapsedTime;
                                        }
                                        if (score > bestScores1[currentLevel - 1]) {
                                            bestScores1[currentLevel - 1] = score;
                                        }
                                    } else {
                                        if (elapsedTime < bestTimes2[currentLevel - 1]) {
                                            bestTimes2[currentLevel - 1] = elapsedTime;
                                        }
                                        if (score > bestScores2[currentLevel - 1]) {
                                            bestScores2[currentLevel - 1] = score;
                                        }
                                    }
                                    setState((byte) 15);
                                    break;
                                default:
                                    break;
                            }
                            break states;
                        }
                        switch (pollKey()) {
                            case -6:
                            case 8:
                                Sound.playSound(2);
                                if (selectMode == 0) {
                                    if (!options[1]) {
                                        if (elapsedTime < bestTimes1[currentLevel - 1]) {
                                            bestTimes1[currentLevel - 1] = elapsedTime;
                                        }
                                        if (score > bestScores1[currentLevel - 1]) {
                                            bestScores1[currentLevel - 1] = score;
                                        }
                                    } else {
                                        if (elapsedTime < bestTimes2[currentLevel - 1]) {
                                            bestTimes2[currentLevel - 1] = elapsedTime;
                                        }
                                        if (score > bestScores2[currentLevel - 1]) {
                                            bestScores2[currentLevel - 1] = score;
                                        }
                                    }
                                    releaseAll();
                                    releaseImage(10);
                                    setState((byte) 6);
                                    break;
                                }
                                switch (checkLevelResult()) {
                                    case 0:
                                        setState((byte) 11);
                                        break;
                                    case 1:
                                    case 2:
                                        if (!options[1]) {
                                            if (elapsedTime < bestTimes1[currentLevel - 1]) {
                                                bestTimes1[currentLevel - 1] = elapsedTime;
                                            }
                                            if (score > bestScores1[currentLevel - 1]) {
                                                bestScores1[currentLevel - 1] = score;
                                            }
                                        } else {
                                            if (elapsedTime < bestTimes2[currentLevel - 1]) {
                                                bestTimes2[currentLevel - 1] = elapsedTime;
                                            }
                                            if (score > bestScores2[currentLevel - 1]) {
                                                bestScores2[currentLevel - 1] = score;
                                            }
                                        }
                                        setState((byte) 15);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            default:
                                break resultKeys;
                        }
                        break states;
                }

                // Drawn whenever dirty is set, without checking frameDrawn. Actors from slot
                // length - 3 down to 1 are drawn here; onPaint draws the player walking to the
                // goal and the goal actor.
                if (dirty) {
                    dirty = false;
                    level.draw();
                    for (int i = actors.length - 3; i > 0; i--) {
                        if (actors[i] != null) {
                            actors[i].render(image);
                        }
                    }
                    image.setClip(0, 0, screenWidth, screenHeight);
                    drawBorders(image, originX, originY);
                    // Anything but a death shows levelLines[1] as title, plus a bar with
                    // levelLines[10] and the time in seconds when it beats the stored best; after
                    // a death the title is levelLines[2].
                    if (checkLevelResult() != 0) {
                        String title = (String) levelLines.elementAt(1);
                        drawPanel(image, title, screenHeight / 10, 0, false);
                        if (!options[1]) {
                            if (elapsedTime < bestTimes1[currentLevel - 1]) {
                                if (!options[1]) {
                                    image.setColor(136);
                                } else {
                                    image.setColor(12321913);
                                }
                                image.fillRect(0, screenHeight - 20, screenWidth, 20);
                                drawText(image, (String) levelLines.elementAt(10) + " " + elapsedTime + " S", screenWidth / 2, screenHeight - 15, 0, 1);
                            }
                            break;
                        }
                        if (elapsedTime < bestTimes2[currentLevel - 1]) {
                            if (!options[1]) {
                                image.setColor(136);
                            } else {
                                image.setColor(12321913);
                            }
                            image.fillRect(0, screenHeight - 20, screenWidth, 20);
                            drawText(image, (String) levelLines.elementAt(10) + " " + elapsedTime + " S", screenWidth / 2, screenHeight - 15, 0, 1);
                        }
                        break;
                    }
                    String title = (String) levelLines.elementAt(2);
                    drawPanel(image, title, screenHeight / 10, 0, false);
                }
                break;
            // Level end in story mode. Frames 1 to 3 show a loading bar of 5 steps (frame 1 resets
            // it and falls through). Frame 4 releases the level, builds the texts and loads image
            // 23 for levels 1 to 5 or 24 for the rest, after which the level's best score and time
            // are shown. Fire or the left soft key stores the next level in the slot and loads it,
            // or after level 10 opens the ending (17) with interstitial and banner requests.
            case 15:
                levelEndKeys:
                switch (stateFrame) {
                    case 1:
                        resetProgressBar();
                    case 2:
                    case 3:
                        dirty = true;
                        break;
                    case 4:
                        releaseAll();
                        lines = buildLines(state);
                        if (currentLevel < 6) {
                            loadImage(23);
                        } else {
                            loadImage(24);
                        }
                        dirty = true;
                        break;
                    default:
                        switch (pollKey()) {
                            case -6:
                            case 8:
                                Sound.playSound(2);
                                if (!options[1]) {
                                    slotAPick = currentPick;
                                    // The pre-increment stores the next level in the slot before
                                    // the range check, so finishing level 10 saves 11.
                                    slotALevel = ++currentLevel;
                                } else {
                                    slotBPick = currentPick;
                                    slotBLevel = ++currentLevel;
                                }
                                if (currentLevel > 10) {
                                    releaseImage(10);
                                    releaseImage(23);
                                    releaseImage(24);
                                    // The image 10 slot and both level-end images are dropped
                                    // before the ending loads image 25.
                                    System.gc();
                                    setState((byte) 17);
                                    AdManager2.getInstance();
                                    AdManager2.requestInterstitial();
                                    AdManager2.getInstance();
                                    AdManager2.requestBannerShow();
                                    break;
                                }
                                releaseImage(23);
                                releaseImage(24);
                                System.gc();
                                setState((byte) 11);
                                break;
                            default:
                                break levelEndKeys;
                        }
                        break states;
                }

                if (frameDrawn && dirty) {
                    dirty = false;
                    switch (stateFrame) {
                        case 1:
                        case 2:
                        case 3:
                            drawProgressBar(image, 5);
                            break;
                        default:
                            clearScreen(image);
                            image.setColor(9207412);
                            image.fillRect(2, screenHeight / 10 * 2 + 4, screenWidth - 4, screenHeight - (screenHeight / 10 * 2 + 16));
                            if (currentLevel < 6) {
                                drawImageCell(image, 23, 0, screenHeight / 10 * 2 + 4, 0);
                            } else {
                                drawImageCell(image, 24, 0, screenHeight / 10 * 2 + 4, 0);
                            }
                            if (stateFrame > 1) {
                                String title = (String) lines.elementAt(0);
                                drawPanel(image, title, screenHeight / 10, 0, false);
                                if (!options[1]) {
                                    drawText(image, (String) lines.elementAt(1) + " " + bestScores1[currentLevel - 1], screenWidth / 2, screenHeight / 10 * 6, 0, 1);
                                    drawText(image, (String) lines.elementAt(2) + " " + bestTimes1[currentLevel - 1], screenWidth / 2, screenHeight / 10 * 7, 0, 1);
                                    break;
                                }
                                drawText(image, (String) lines.elementAt(1) + " " + bestScores2[currentLevel - 1], screenWidth / 2, screenHeight / 10 * 6, 0, 1);
                                drawText(image, (String) lines.elementAt(2) + " " + bestTimes2[currentLevel - 1], screenWidth / 2, screenHeight / 10 * 7, 0, 1);
                            }
                            break;
                    }
                }
                break;
            // Pause menu, six entries titled levelLines[cursor + 4]: resume, restart the level, page
            // screen 7, options, main menu, exit prompt.
            case 16:
                // Left and right move through the six entries with wrap-around, and fire or the
                // left soft key chooses. Resume redraws the whole map; restart releases the level
                // and loads currentLevel again; main menu also drops the image 10 slot and
                // requests an interstitial and a banner.
                pauseKeys:
                switch (pollKey()) {
                    case -6:
                    case 8:
                        Sound.playSound(2);
                        switch (cursor) {
                            case 0:
                                dirty = true;
                                level.redrawAll = 1;
                                level.dirty = 1;
                                resetKeys();
                                setState((byte) 13);
                                break;
                            case 1:
                                releaseAll();
                                setState((byte) 11);
                                break;
                            case 2:
                                setState((byte) 7);
                                break;
                            case 3:
                                setState((byte) 9);
                                break;
                            case 4:
                                releaseAll();
                                releaseImage(10);
                                setState((byte) 1);
                                AdManager2.getInstance();
                                AdManager2.requestInterstitial();
                                AdManager2.getInstance();
                                AdManager2.requestBannerShow();
                                break;
                            case 5:
                                setState((byte) 18);
                                break;
                            default:
                                break pauseKeys;
                        }
                        break states;
                    case 2:
                        dirty = true;
                        if (--cursor < 0) {
                            cursor = 5;
                        }
                        Sound.playSound(2);
                        break;
                    case 5:
                        dirty = true;
                        if (++cursor >= 6) {
                            cursor = 0;
                        }
                        Sound.playSound(2);
                        break;
                    default:
                        break;
                }

                if (frameDrawn && dirty) {
                    dirty = false;
                    clearScreen(image);
                    String title = (String) levelLines.elementAt(cursor + 4);
                    drawPanel(image, title, screenHeight / 10 * 5 + 3, 0, true);
                }
                break;
            // Ending after level 10. Frames 1 to 3 show a loading bar, frames 3 and 4 write the
            // whole save (all four phases, in order) and load image 25, and then the ending text
            // is shown over it until fire or the left soft key opens the closing pages (8).
            case 17:
                if (stateFrame >= 10) {
                    stateFrame++;
                }
                switch (stateFrame) {
                    case 1:
                        resetProgressBar();
                        dirty = true;
                        break;
                    case 2:
                        lines = buildLines(state);
                        dirty = true;
                        break;
                    case 3:
                        persistRecords(1);
                        persistRecords(2);
                        loadImage(25);
                        dirty = true;
                        break;
                    case 4:
                        persistRecords(3);
                        persistRecords(4);
                        dirty = true;
                        break;
                    default:
                        switch (pollKey()) {
                            case -6:
                            case 8:
                                releaseImage(25);
                                setState((byte) 8);
                                break states;
                            default:
                                break;
                        }
                        break;
                }

                if (frameDrawn && dirty) {
                    dirty = false;
                    switch (stateFrame) {
                        case 1:
                        case 2:
                        case 3:
                            drawProgressBar(image, 4);
                            break;
                        default: {
                            clearScreen(image);
                            String title = (String) lines.elementAt(0);
                            drawPanel(image, title, screenHeight / 10, 0, false);
                            image.setColor(9207412);
                            // The backdrop rectangle is shorter here than on the other pages.
                            image.fillRect(2, screenHeight / 10 * 2 + 4, screenWidth - 4, screenHeight - (screenHeight / 10 * 3 + 8));
                            drawImageCell(image, 25, 0, screenHeight / 10 * 2 + 4, 0);
                            wrapText(image, (String) lines.elementAt(1), screenHeight / 10 * 3, screenWidth);
                            break;
                        }
                    }
                }
                break;
            // Exit prompt: left (2) selects the first choice and right (5) the second. Confirming
            // the first sets state to -1 directly and breaks only out of the key switch, so this
            // frame still draws the exit text before run() leaves its loop; the second choice and
            // the right soft key go back to the previous screen.
            case 18:
                if (stateFrame == 1) {
                    lines = buildLines(state);
                    dirty = true;
                } else {
                    switch (pollKey()) {
                        case -7:
                            returnToPrevious();
                            break states;
                        case -6:
                        case 8:
                            Sound.playSound(2);
                            if (cursor == 0) {
                                state = -1;
                                dirty = true;
                                break;
                            }
                            returnToPrevious();
                            break states;
                        case 2:
                            Sound.playSound(1);
                            cursor = 0;
                            dirty = true;
                            break;
                        case 5:
                            Sound.playSound(1);
                            cursor = 1;
                            dirty = true;
                            break;
                        default:
                            break;
                    }
                }

                if (frameDrawn && dirty) {
                    dirty = false;
                    if (state == -1) {
                        clearScreen(image);
                        drawText(image, new String(Texts.exitText, "UTF-8"), screenWidth / 2, screenHeight - 40, 0, 1);
                        break;
                    }
                    clearScreen(image);
                    String title = (String) lines.elementAt(0);
                    drawPanel(image, title, screenHeight / 2 - 20, 2, true);
                    drawText(image, (String) lines.elementAt(1), screenWidth / 2 - 20, screenHeight / 2, cursor == 0 ? 0 : 2, -1);
                    drawText(image, (String) lines.elementAt(2), screenWidth / 2 + 20, screenHeight / 2, cursor == 1 ? 0 : 2, -1);
                }
                break;
            // Screen built from infoScreenTexts. Frame 2 checks that infoText holds a part between
            // '<' and '>': the substring call throws when infoText is null or a mark is missing,
            // and that case clears infoReady. While infoReady is false, fire or either soft key
            // ends the program by setting state to -1.
            case 19:
                switch (stateFrame) {
                    case 1:
                        image.setFont(Font.newInstance());
                        infoReady = true;
                        dirty = true;
                        break;
                    case 2:
                        infoReady = false;
                        dirty = true;
                        try {
                            infoReady = true;
                            dirty = false;
                            infoText.substring(infoText.indexOf("<") + 1, infoText.indexOf(">"));
                            break;
                        } catch (Exception e) {
                            infoReady = false;
                            dirty = true;
                            break;
                        }
                    default:
                        if (!infoReady) {
                            switch (pollKey()) {
                                case -7:
                                    state = -1;
                                    dirty = true;
                                    break states;
                                case -6:
                                case 8:
                                    state = -1;
                                    dirty = true;
                                    break states;
                                default:
                                    break;
                            }
                        }
                        break;
                }

                if (frameDrawn && dirty) {
                    dirty = false;
                    clearScreen(image);
                    if (infoReady) {
                        String title = new String(infoScreenTexts[0], "UTF-8");
                        drawPanel(image, title, screenHeight / 10, 0, false);
                        image.setColor(9207412);
                        image.fillRect(2, screenHeight / 10 * 2 + 4, screenWidth - 4, screenHeight - (screenHeight / 10 * 2 + 16));
                        wrapText(image, new String(infoScreenTexts[1], "UTF-8"), screenHeight / 10 * 3, screenWidth);
                        break;
                    }
                    String title = new String(infoScreenTexts[0], "UTF-8");
                    drawPanel(image, title, screenHeight / 10, 0, false);
                    image.setColor(9207412);
                    image.fillRect(2, screenHeight / 10 * 2 + 4, screenWidth - 4, screenHeight - (screenHeight / 10 * 2 + 16));
                    wrapText(image, new String(infoScreenTexts[2], "UTF-8"), screenHeight / 10 * 3, screenWidth);
                    drawText(image, infoText.substring(infoText.indexOf("<") + 1, infoText.indexOf(">")), screenWidth / 2, screenHeight / 10 * 5 + 4, 2, 1);
                }
                break;
            // Boot. Frame 1 allocates the image slots and loads the wide font, which the loading
            // label needs; frame 3 loads image 31 and the narrow font; frame 4 swaps 31 for image
            // 0; frame 5 builds the texts and swaps image 0 for the menu art 1, 2, 26 and 27. From
            // frame 8 on it either goes to the sound prompt (0) or, when no language was stored,
            // shows the language prompt.
            case 20:
                switch (stateFrame) {
                    case 1:
                        initImages();
                        loadImage(3);
                        dirty = true;
                        break;
                    case 2:
                        dirty = true;
                        break;
                    case 3:
                        loadImage(31);
                        loadImage(4);
                        dirty = true;
                        break;
                    case 4:
                        releaseImage(31);
                        loadImage(0);
                        dirty = true;
                        break;
                    case 5:
                        lines = buildLines(state);
                        releaseImage(0);
                        loadImage(1);
                        loadImage(2);
                        loadImage(26);
                        loadImage(27);
                        dirty = true;
                        break;
                    case 6:
                        dirty = true;
                        break;
                    case 7:
                        dirty = false;
                        cursor = 1;
                        dirty = true;
                        break;
                    default:
                        if (!languagePromptNeeded) {
                            setState((byte) 0);
                            break states;
                        }
                        switch (pollKey()) {
                            case -6:
                            case 8:
                                // Choice 0 stores the language with options[2] false, choice 1
                                // with it true. The language store is still open here, because
                                // run() closes it early only when a stored language was found.
                                if (cursor == 0) {
                                    options[2] = false;
                                    sendRecord("ingles");
                                } else {
                                    options[2] = true;
                                    sendRecord("espa\u00f1ol");
                                }
                                closeLangStore();
                                setState((byte) 0);
                                break states;
                            // Moving the cursor swaps the text tables so the prompt appears in the
                            // highlighted language. The cursor starts on 1, which matches the
                            // tables active when the prompt opens.
                            case 2:
                                if (cursor != 0) {
                                    cursor = 0;
                                    swapLanguage();
                                    lines = buildLines(state);
                                }
                                dirty = true;
                                break;
                            case 5:
                                if (cursor != 1) {
                                    cursor = 1;
                                    swapLanguage();
                                    lines = buildLines(state);
                                    dirty = true;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                }

                if (frameDrawn && dirty) {
                    dirty = false;
                    // Frames 1 to 3 draw the loading bar; frame 3 then covers it with a white
                    // screen and image 31, frame 4 shows image 0 on white, frames 5 and 6 image 1
                    // on black, and later frames the prompt.
                    switch (stateFrame) {
                        case 1:
                            drawProgressBar(image, 4);
                            break;
                        case 2:
                            drawProgressBar(image, 4);
                            break;
                        case 3:
                            drawProgressBar(image, 4);
                            image.setClip(0, 0, screenWidth, screenHeight);
                            image.setColor(16777215);
                            image.fillRect(0, 0, screenWidth, screenHeight);
                            drawImageCell(image, 31, 0, 0, 0);
                            break;
                        case 4:
                            image.setClip(0, 0, screenWidth, screenHeight);
                            image.setColor(16777215);
                            image.fillRect(0, 0, screenWidth, screenHeight);
                            drawImageCell(image, 0, 0, 0, 0);
                            break;
                        case 5:
                            image.setClip(0, 0, screenWidth, screenHeight);
                            image.setColor(0);
                            image.fillRect(0, 0, screenWidth, screenHeight);
                            drawImageCell(image, 1, 0, 0, 0);
                            break;
                        case 6:
                            image.setClip(0, 0, screenWidth, screenHeight);
                            image.setColor(0);
                            image.fillRect(0, 0, screenWidth, screenHeight);
                            drawImageCell(image, 1, 0, 0, 0);
                            break;
                        default: {
                            clearScreen(image);
                            int dx;
                            if (!touchEnabled) {
                                dx = 40;
                            } else {
                                dx = 70;
                            }
                            drawText(image, (String) lines.elementAt(0), screenWidth / 2 - 20, screenHeight / 2 - 20, 2, -1);
                            drawText(image, (String) lines.elementAt(1), screenWidth / 2 - dx * 2, screenHeight / 2, cursor == 0 ? 0 : 2, -1);
                            drawText(image, ((String) lines.elementAt(2)).replace('[', '\u00d1'), screenWidth / 2 + dx - 13, screenHeight / 2,
                                    cursor == 1 ? 0 : 2, -1);
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * True while touch is enabled, the pointer is down or dragging, and it lies strictly inside
     * the rectangle. Unlike the tap tests it ignores touchHoldCount, so a held or dragged finger
     * keeps a pad button down.
     */
    private static boolean touchInRect(int cellLeft, int cellTop, int cellRight, int cellBottom) {
        return (touchState == 1 || touchState == 2 && touchHoldCount < 5 || touchState == 2) && touchEnabled
                && touchX > cellLeft && touchX < cellRight && touchY > cellTop && touchY < cellBottom;
    }

    /**
     * Rewrites the save in four phases that must run in order 1 to 4: phase 1 deletes the save
     * store, opens it again and adds the three options; phase 2 the ten best scores and ten best
     * times of table 1; phase 3 those of table 2; phase 4 the two story slots, five key bindings
     * and two extras, then closes the store. Values are stored as decimal text, and run() reads
     * them back as records 1-3, 4-13, 14-23, 24-33, 34-43 and 44-54, so this order and these
     * counts must stay in step.
     */
    private static void persistRecords(int phase) throws RecordStoreException {
        switch (phase) {
            case 1:
                try {
                    // listRecordStores returns null when the application has no stores; otherwise
                    // the save store is deleted, and a failure because it does not exist is
                    // ignored.
                    if (RecordStore.listRecordStores() != null) {
                        RecordStore.deleteRecordStore("SimbadO");
                    }
                } catch (Exception e) {
                }
                openSaveStore();
                for (int i = 0; i < 3; i++) {
                    int optionValue = options[i] ? 1 : 0;
                    byte[] optionBytes = ("" + optionValue).getBytes();
                    saveStore.addRecord(optionBytes, optionBytes.length);
                }
                break;
            case 2:
                for (int i = 0; i < 10; i++) {
                    byte[] scoreBytes = ("" + bestScores1[i]).getBytes();
                    saveStore.addRecord(scoreBytes, scoreBytes.length);
                }
                for (int i = 0; i < 10; i++) {
                    byte[] timeBytes = ("" + bestTimes1[i]).getBytes();
                    saveStore.addRecord(timeBytes, timeBytes.length);
                }
                break;
            case 3:
                for (int i = 0; i < 10; i++) {
                    byte[] scoreBytes = ("" + bestScores2[i]).getBytes();
                    saveStore.addRecord(scoreBytes, scoreBytes.length);
                }
                for (int i = 0; i < 10; i++) {
                    byte[] timeBytes = ("" + bestTimes2[i]).getBytes();
                    saveStore.addRecord(timeBytes, timeBytes.length);
                }
                break;
            case 4:
                byte[] valBuf = ("" + slotAPick).getBytes();
                saveStore.addRecord(valBuf, valBuf.length);
                valBuf = ("" + slotALevel).getBytes();
                saveStore.addRecord(valBuf, valBuf.length);
                valBuf = ("" + slotBPick).getBytes();
                saveStore.addRecord(valBuf, valBuf.length);
                valBuf = ("" + slotBLevel).getBytes();
                saveStore.addRecord(valBuf, valBuf.length);
                valBuf = ("" + upKey).getBytes();
                saveStore.addRecord(valBuf, valBuf.length);
                valBuf = ("" + downKey).getBytes();
                saveStore.addRecord(valBuf, valBuf.length);
                valBuf = ("" + leftKey).getBytes();
                saveStore.addRecord(valBuf, valBuf.length);
                valBuf = ("" + rightKey).getBytes();
                saveStore.addRecord(valBuf, valBuf.length);
                valBuf = ("" + jumpKey).getBytes();
                saveStore.addRecord(valBuf, valBuf.length);
                valBuf = ("" + extraA).getBytes();
                saveStore.addRecord(valBuf, valBuf.length);
                valBuf = ("" + extraB).getBytes();
                saveStore.addRecord(valBuf, valBuf.length);
                closeSaveStore();
                break;
            default:
                break;
        }
    }

    /**
     * Reads a stage file in four passes, one per loading frame, sharing dataStream. Pass 1 opens
     * it and creates the player; pass 2 reads two enemy groups; pass 3 two more groups, a skipped
     * block and five item groups; pass 4 the optional bosses, the goal and the intro actor, then
     * closes the stream. Each group is a count followed by four ints per entry, and a group with
     * entries first loads its animation set "/a<kind>.bin" and, except for kind 8, its sprite
     * sheet. Each actor is stepped with tryMove until it returns nonzero before the next one is
     * read.
     */
    private static void loadStage(String filePath, int passType) throws IOException {
        switch (passType) {
            case 1:
                dataStream = GameScreen.class.getResourceAsStream(filePath);
                tileCounts = new byte[14][];
                tileData = new byte[14][][][];
                tileCoords = new int[14][][][];
                boss = null;
                // The stored count plus two slots, for the goal actor and the intro actor added in
                // pass 4.
                actors = new Character[readInt(dataStream) + 2];
                actorCount = 0;
                // Player start, then two values that feed the player's starting direction together
                // with it.
                int playerStartX = readInt(dataStream);
                int playerStartY = readInt(dataStream);
                int cameraAnchorX = readInt(dataStream);
                int cameraAnchorY = readInt(dataStream);
                tileCounts[0] = new byte[21];
                tileData[0] = new byte[21][10][2];
                tileCoords[0] = new int[21][10][2];
                loadLevelData("/a0.bin", 0, 21);
                // The player's fifth constructor argument is 2 while options[1] is set and 3
                // otherwise; both use animation set 0 and slot 0.
                if (!options[1]) {
                    actors[actorCount] = new Character((byte) 0, playerStartX, playerStartY, Point.directionBetween(new Point(playerStartX, cameraAnchorX), new Point(playerStartY, cameraAnchorY)), (byte) 3, (byte) 3, -1, (byte) 6);
                } else {
                    actors[actorCount] = new Character((byte) 0, playerStartX, playerStartY, Point.directionBetween(new Point(playerStartX, cameraAnchorX), new Point(playerStartY, cameraAnchorY)), (byte) 2, (byte) 3, -1, (byte) 6);
                }

                player = actors[actorCount];

                // The camera starts on the player. Clamping twice leaves prevCameraPos at the
                // clamped position as well: the first call copies the raw start into it, the
                // second the clamped one.
                cameraPos = new Point(actors[actorCount].position);
                prevCameraPos = new Point(cameraPos);

                clampCamera(cameraPos.x, cameraPos.y);

                clampCamera(cameraPos.x, cameraPos.y);
                actorCount++;
                try {
                    // Images 10 and 18 are loaded with the player; onPaint draws image 18 once per
                    // remaining life. A failed load leaves its slot empty.
                    loadImage(10);
                    loadImage(18);
                } catch (Exception e) {
                }
                break;
            case 2:
                // Group of kind 1 with patrol value 128; kind 2 below uses 96. Sets 1 and 2 hold 9
                // animation entries each.
                int gordoCount = readInt(dataStream);
                if (gordoCount > 0) {
                    tileCounts[1] = new byte[9];
                    tileData[1] = new byte[9][10][2];
                    tileCoords[1] = new int[9][10][2];
                    loadLevelData("/a1.bin", 1, 9);
                    try {
                        loadImage(11);
                    } catch (Exception e) {
                    }
                }
                for (int i = 0; i < gordoCount; i++) {
                    int spawnAlt = readInt(dataStream);
                    int groundY = readInt(dataStream);
                    int rightX = readInt(dataStream);
                    int rightY = readInt(dataStream);
                    actors[actorCount] = new Character((byte) 1, spawnAlt, groundY,
                            Point.directionBetween(new Point(spawnAlt, rightX), new Point(groundY, rightY)),
                            (byte) 3, (byte) 1, 320, (byte) 4);
                    actors[actorCount].initPatrol((short) 128, spawnAlt, groundY, rightX, rightY);
                    while (actors[actorCount].tryMove((byte) 2, (byte) 1, true, (byte) 4) == 0) ;
                    actorCount++;
                }
                int delgadoCount = readInt(dataStream);
                if (delgadoCount > 0) {
                    tileCounts[2] = new byte[9];
                    tileData[2] = new byte[9][10][2];
                    tileCoords[2] = new int[9][10][2];
                    loadLevelData("/a2.bin", 2, 9);
                    try {
                        loadImage(12);
                    } catch (Exception e) {
                    }
                }
                for (int i = 0; i < delgadoCount; i++) {
                    int spawnAlt = readInt(dataStream);
                    int groundY = readInt(dataStream);
                    int rightX = readInt(dataStream);
                    int rightY = readInt(dataStream);
                    actors[actorCount] = new Character((byte) 2, spawnAlt, groundY,
                            Point.directionBetween(new Point(spawnAlt, rightX), new Point(groundY, rightY)),
                            (byte) 3, (byte) 1, 320, (byte) 4);
                    actors[actorCount].initPatrol((short) 96, spawnAlt, groundY, rightX, rightY);
                    while (actors[actorCount].tryMove((byte) 2, (byte) 1, true, (byte) 4) == 0) ;
                    actorCount++;
                }
                break;
            case 3:
                int tigerCount = readInt(dataStream);
                if (tigerCount > 0) {
                    tileCounts[3] = new byte[9];
                    tileData[3] = new byte[9][10][2];
                    tileCoords[3] = new int[9][10][2];
                    loadLevelData("/a3.bin", 3, 9);
                    try {
                        loadImage(13);
                    } catch (Exception e) {
                    }
                }
                for (int i = 0; i < tigerCount; i++) {
                    int spawnAlt = readInt(dataStream);
                    int groundY = readInt(dataStream);
                    int rightX = readInt(dataStream);
                    int rightY = readInt(dataStream);
                    actors[actorCount] = new Character((byte) 3, spawnAlt, groundY,
                            Point.directionBetween(new Point(spawnAlt, rightX), new Point(groundY, rightY)),
                            (byte) 3, (byte) 1, 320, (byte) 4);
                    actors[actorCount].initPatrol((short) 96, spawnAlt, groundY, rightX, rightY);
                    while (actors[actorCount].tryMove((byte) 2, (byte) 1, true, (byte) 4) == 0) ;
                    actorCount++;
                }
                int pantherCount = readInt(dataStream);
                if (pantherCount > 0) {
                    tileCounts[4] = new byte[9];
                    tileData[4] = new byte[9][10][2];
                    tileCoords[4] = new int[9][10][2];
                    loadLevelData("/a4.bin", 4, 9);
                    try {
                        loadImage(14);
                    } catch (Exception e) {
                    }
                }
                for (int i = 0; i < pantherCount; i++) {
                    int spawnAlt = readInt(dataStream);
                    int groundY = readInt(dataStream);
                    int rightX = readInt(dataStream);
                    int rightY = readInt(dataStream);
                    actors[actorCount] = new Character((byte) 4, spawnAlt, groundY,
                            Point.directionBetween(new Point(spawnAlt, rightX), new Point(groundY, rightY)),
                            (byte) 3, (byte) 1, 320, (byte) 4);
                    actors[actorCount].initPatrol((short) 96, spawnAlt, groundY, rightX, rightY);
                    while (actors[actorCount].tryMove((byte) 2, (byte) 1, true, (byte) 4) == 0) ;
                    actorCount++;
                }
                // entries of this block are skipped
                int pathCount3 = readInt(dataStream);
                for (int i = 0; i < pathCount3; i++) {
                    readInt(dataStream);
                    readInt(dataStream);
                    readInt(dataStream);
                    readInt(dataStream);
                }
                // Items (kinds 11, 12, 8, 9 and 10) get the fixed direction 4, patrol value 0 and
                // a 2-entry animation set; kind 8 loads no sprite sheet here.
                int pitCount = readInt(dataStream);
                if (pitCount > 0) {
                    tileCounts[11] = new byte[2];
                    tileData[11] = new byte[2][10][2];
                    tileCoords[11] = new int[2][10][2];
                    loadLevelData("/a11.bin", 11, 2);
                    try {
                        loadImage(21);
                    } catch (Exception e) {
                    }
                }
                for (int i = 0; i < pitCount; i++) {
                    int spawnAlt = readInt(dataStream);
                    int groundY = readInt(dataStream);
                    int rightX = readInt(dataStream);
                    int rightY = readInt(dataStream);
                    actors[actorCount] = new Character((byte) 11, spawnAlt, groundY, (byte) 4, (byte) 3, (byte) 1, 320, (byte) 4);
                    actors[actorCount].initPatrol((short) 0, spawnAlt, groundY, rightX, rightY);
                    while (actors[actorCount].tryMove((byte) 2, (byte) 1, true, (byte) 4) == 0) ;
                    actorCount++;
                }
                int trapCount = readInt(dataStream);
                if (trapCount > 0) {
                    tileCounts[12] = new byte[2];
                    tileData[12] = new byte[2][10][2];
                    tileCoords[12] = new int[2][10][2];
                    loadLevelData("/a12.bin", 12, 2);
                    try {
                        loadImage(22);
                    } catch (Exception e) {
                    }
                }
                for (int i = 0; i < trapCount; i++) {
                    int spawnAlt = readInt(dataStream);
                    int groundY = readInt(dataStream);
                    int rightX = readInt(dataStream);
                    int rightY = readInt(dataStream);
                    actors[actorCount] = new Character((byte) 12, spawnAlt, groundY, (byte) 4, (byte) 3, (byte) 1, 320, (byte) 4);
                    actors[actorCount].initPatrol((short) 0, spawnAlt, groundY, rightX, rightY);
                    while (actors[actorCount].tryMove((byte) 2, (byte) 1, true, (byte) 4) == 0) ;
                    actorCount++;
                }
                int heartCount = readInt(dataStream);
                if (heartCount > 0) {
                    tileCounts[8] = new byte[2];
                    tileData[8] = new byte[2][10][2];
                    tileCoords[8] = new int[2][10][2];
                    loadLevelData("/a8.bin", 8, 2);
                }
                for (int i = 0; i < heartCount; i++) {
                    int spawnAlt = readInt(dataStream);
                    int groundY = readInt(dataStream);
                    int rightX = readInt(dataStream);
                    int rightY = readInt(dataStream);
                    actors[actorCount] = new Character((byte) 8, spawnAlt, groundY, (byte) 4, (byte) 3, (byte) 1, 320, (byte) 4);
                    actors[actorCount].initPatrol((short) 0, spawnAlt, groundY, rightX, rightY);
                    while (actors[actorCount].tryMove((byte) 2, (byte) 1, true, (byte) 4) == 0) ;
                    actorCount++;
                }
                int immunityCount = readInt(dataStream);
                if (immunityCount > 0) {
                    tileCounts[9] = new byte[2];
                    tileData[9] = new byte[2][10][2];
                    tileCoords[9] = new int[2][10][2];
                    loadLevelData("/a9.bin", 9, 2);
                    try {
                        loadImage(19);
                    } catch (Exception e) {
                    }
                }
                for (int i = 0; i < immunityCount; i++) {
                    int spawnAlt = readInt(dataStream);
                    int groundY = readInt(dataStream);
                    int rightX = readInt(dataStream);
                    int rightY = readInt(dataStream);
                    actors[actorCount] = new Character((byte) 9, spawnAlt, groundY, (byte) 4, (byte) 3, (byte) 1, 320, (byte) 4);
                    actors[actorCount].initPatrol((short) 0, spawnAlt, groundY, rightX, rightY);
                    while (actors[actorCount].tryMove((byte) 2, (byte) 1, true, (byte) 4) == 0) ;
                    actorCount++;
                }
                int jumpBoostCount = readInt(dataStream);
                if (jumpBoostCount > 0) {
                    tileCounts[10] = new byte[2];
                    tileData[10] = new byte[2][10][2];
                    tileCoords[10] = new int[2][10][2];
                    loadLevelData("/a10.bin", 10, 2);
                    try {
                        loadImage(20);
                    } catch (Exception e) {
                    }
                }
                for (int i = 0; i < jumpBoostCount; i++) {
                    int spawnAlt = readInt(dataStream);
                    int groundY = readInt(dataStream);
                    int rightX = readInt(dataStream);
                    int rightY = readInt(dataStream);
                    actors[actorCount] = new Character((byte) 10, spawnAlt, groundY, (byte) 4, (byte) 3, (byte) 1, 320, (byte) 4);
                    actors[actorCount].initPatrol((short) 0, spawnAlt, groundY, rightX, rightY);
                    while (actors[actorCount].tryMove((byte) 2, (byte) 1, true, (byte) 4) == 0) ;
                    actorCount++;
                }
                break;
            case 4:
                // A boss group reads a single entry whenever its count is positive. boss ends up
                // as the last one read, and while it is set the goal actor does not update during
                // play.
                int captainCount = readInt(dataStream);
                if (captainCount > 0) {
                    tileCounts[6] = new byte[14];
                    tileData[6] = new byte[14][10][2];
                    tileCoords[6] = new int[14][10][2];
                    loadLevelData("/a6.bin", 6, 14);
                    try {
                        loadImage(16);
                    } catch (Exception e) {
                    }
                }
                if (captainCount > 0) {
                    int spawnAlt = readInt(dataStream);
                    int groundY = readInt(dataStream);
                    int rightX = readInt(dataStream);
                    int rightY = readInt(dataStream);
                    actors[actorCount] = new Character((byte) 6, spawnAlt, groundY, (byte) 4, (byte) 8, (byte) 1, 10240, (byte) 6);
                    actors[actorCount].initPatrol((short) 1024, spawnAlt, groundY, rightX, rightY);
                    while (actors[actorCount].tryMove((byte) 2, (byte) 1, true, (byte) 4) == 0) ;
                    boss = actors[actorCount];
                    actorCount++;
                }
                int jefaCount = readInt(dataStream);
                if (jefaCount > 0) {
                    tileCounts[7] = new byte[14];
                    tileData[7] = new byte[14][10][2];
                    tileCoords[7] = new int[14][10][2];
                    loadLevelData("/a7.bin", 7, 14);
                    try {
                        loadImage(17);
                    } catch (Exception e) {
                    }
                }
                if (jefaCount > 0) {
                    int spawnAlt = readInt(dataStream);
                    int groundY = readInt(dataStream);
                    int rightX = readInt(dataStream);
                    int rightY = readInt(dataStream);
                    actors[actorCount] = new Character((byte) 7, spawnAlt, groundY, (byte) 4, (byte) 11, (byte) 1, 10240, (byte) 8);
                    actors[actorCount].initPatrol((short) 1024, spawnAlt, groundY, rightX, rightY);
                    while (actors[actorCount].tryMove((byte) 2, (byte) 1, true, (byte) 4) == 0) ;
                    boss = actors[actorCount];
                    actorCount++;
                }
                // Goal position, then the goal actor (kind 13, set 13 with up to 18 parts per
                // entry), which the slot rule on actors puts at length - 2.
                int flagX = readInt(dataStream);
                int flagY = readInt(dataStream);
                goalPoint = new Point(flagX, flagY);
                tileCounts[13] = new byte[2];
                tileData[13] = new byte[2][18][2];
                tileCoords[13] = new int[2][18][2];
                loadLevelData("/a13.bin", 13, 2);
                try {
                    loadImage(28);
                } catch (Exception e) {
                }
                actors[actorCount] = new Character((byte) 13, flagX, flagY, (byte) 4, (byte) 3, (byte) 1, 320, (byte) 4);
                actors[actorCount].initPatrol((short) 0, flagX, flagY, flagX, flagY);
                while (actors[actorCount].tryMove((byte) 2, (byte) 1, true, (byte) 4) == 0) ;
                actorCount++;
                // The intro actor, also kind 13, starts at the player's horizontal centre, settles
                // with 6 as tryMove's last argument, and is then raised by its nudge.
                int smokeSpawnX = player.position.x + player.size.x / 2;
                int smokeSpawnY = player.position.y;
                actors[actorCount] = new Character((byte) 13, smokeSpawnX, smokeSpawnY, (byte) 4, (byte) 3, (byte) 1, 320, (byte) 4);
                actors[actorCount].initPatrol((short) 0, smokeSpawnX, smokeSpawnY, smokeSpawnX, smokeSpawnY);
                while (actors[actorCount].tryMove((byte) 2, (byte) 1, true, (byte) 6) == 0) ;
                Point smokePos = actors[actorCount].position;
                smokePos.y -= actors[actorCount].nudge;
                actorCount++;
                // Closing the stream ends the stage read; a failure to close is ignored.
                try {
                    dataStream.close();
                    dataStream = null;
                    System.gc();
                    return;
                } catch (Exception ex) {
                    return;
                }
            default:
                break;
        }
    }

    /**
     * Fills the screen with the background colour for options[1]; the null check covers calls made
     * before run() has created options.
     */
    private static void clearScreen(ImageCanvas image) {
        if (options == null) {
            image.setColor(136);
        } else if (!options[1]) {
            image.setColor(136);
        } else {
            image.setColor(12321913);
        }

        image.fillRect(0, 0, screenWidth, screenHeight);
    }

    // left soft key label
    private static void drawFooter(ImageCanvas image) {
        if (state != 20 && state != 0) {
            try {
                // The label sits 10 pixels above screenHeight - (screenHeight - 360) / 2 + 60,
                // which is y 470 on a 480-high screen; the boot and sound-prompt screens draw
                // none.
                int footerY = screenHeight - (screenHeight - 360 >> 1) + 60;
                image.setColor(0);
                leftSoftKeyWidth = (byte) textWidth(leftSoftKeyText = new String(Texts.softKeyLabels[0], "UTF-8"), 3);
                drawText(image, leftSoftKeyText, 1, footerY - 10, 0, -1);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Tap areas of the level list on a band at y 40-80: column 0 left (x 1-60), column 1 right (the
     * last 60 px), column 2 centre (x 120 to viewWidth - 120). Only a new press, or a drag of fewer
     * than 5 events, counts.
     */
    private boolean tapInTopBand(int column) {
        boolean triggered = false;
        if (touchEnabled && (touchState == 1 || touchState == 2 && touchHoldCount < 5)) {
            if (column == 0 && touchX > 1 && touchX < buttonWidth && touchY > buttonMargin << 1 && touchY < 240 - (buttonMargin << 3)) {
                touchHoldCount = 5;
                triggered = true;
            }
            if (column == 1 && touchX > viewWidth - buttonWidth && touchX < viewWidth && touchY > buttonMargin << 1 && touchY < 240 - (buttonMargin << 3)) {
                touchHoldCount = 5;
                triggered = true;
            }
            if (column == 2 && touchX > buttonWidth << 1 && touchX < viewWidth - (buttonWidth << 1) && touchY > buttonMargin << 1 && touchY < 240 - (buttonMargin << 3)) {
                touchHoldCount = 5;
                triggered = true;
            }
        }
        return triggered;
    }

    /**
     * Centres the camera on (px, py), clamped per axis to the level's bounds: below centerX or
     * centerY it stops at those, above maxX or maxY at those. The old position goes to
     * prevCameraPos first.
     */
    private static void clampCamera(int px, int py) {
        prevCameraPos.copyFrom(cameraPos);
        cameraPos.set(px, py);
        if (px < level.centerX) {
            cameraPos.x = level.centerX;
        }

        if (py < level.centerY) {
            cameraPos.y = level.centerY;
        }

        if (px > level.maxX) {
            cameraPos.x = level.maxX;
        }

        if (py > level.maxY) {
            cameraPos.y = level.maxY;
        }
    }

    /**
     * Same columns as tapInTopBand on the band at y 200-280, used by the two-choice and list menus.
     */
    private boolean tapInMiddleBand(int column) {
        boolean triggered = false;
        if (touchEnabled && (touchState == 1 || touchState == 2 && touchHoldCount < 5)) {
            if (column == 0 && touchX > 1 && touchX < buttonWidth && touchY > 240 - (buttonMargin << 1) && touchY < (buttonMargin << 1) + 240) {
                touchHoldCount = 5;
                triggered = true;
            }
            if (column == 1 && touchX > viewWidth - buttonWidth && touchX < viewWidth && touchY > 240 - (buttonMargin << 1) && touchY < (buttonMargin << 1) + 240) {
                touchHoldCount = 5;
                triggered = true;
            }
            if (column == 2 && touchX > buttonWidth << 1 && touchX < viewWidth - (buttonWidth << 1) && touchY > 240 - (buttonMargin << 1) && touchY < (buttonMargin << 1) + 240) {
                touchHoldCount = 5;
                triggered = true;
            }
        }
        return triggered;
    }

    /**
     * Tap areas of the options screen: rows in the right column (the last buttonWidth pixels), 40
     * pixels high and centred on y 160, 240 and 320.
     */
    private boolean tapInOptionsColumn(int row) {
        boolean triggered = false;
        if (touchEnabled && (touchState == 1 || touchState == 2 && touchHoldCount < 5)) {
            if (row == 0 && touchX > viewWidth - buttonWidth && touchX < viewWidth && touchY > 240 - (buttonMargin << 2) - buttonMargin && touchY < 240 - (buttonMargin << 2) + buttonMargin) {
                touchHoldCount = 5;
                triggered = true;
            }
            if (row == 1 && touchX > viewWidth - buttonWidth && touchX < viewWidth && touchY > 240 - buttonMargin && touchY < buttonMargin + 240) {
                touchHoldCount = 5;
                triggered = true;
            }
            if (row == 2 && touchX > viewWidth - buttonWidth && touchX < viewWidth && touchY > (buttonMargin << 2) + 240 - buttonMargin && touchY < (buttonMargin << 2) + 240 + buttonMargin) {
                touchHoldCount = 5;
                triggered = true;
            }
        }
        return triggered;
    }

    /**
     * Tap areas of the continue prompt in the centre column (x from 120 to viewWidth - 120): row 0
     * spans y 200 to 280, row 1 y 280 to 360.
     */
    private boolean tapInCenterColumn(int row) {
        boolean triggered = false;
        if (touchEnabled && (touchState == 1 || touchState == 2 && touchHoldCount < 5)) {
            if (row == 0 && touchX > buttonWidth << 1 && touchX < viewWidth - (buttonWidth << 1) && touchY > 240 - (buttonMargin << 1) && touchY < (buttonMargin << 1) + 240) {
                touchHoldCount = 5;
                triggered = true;
            }
            if (row == 1 && touchX > buttonWidth << 1 && touchX < viewWidth - (buttonWidth << 1) && touchY > (buttonMargin << 2) + 240 - (buttonMargin << 1)
                    && touchY < (buttonMargin << 2) + 240 + (buttonMargin << 1)) {
                touchHoldCount = 5;
                triggered = true;
            }
        }
        return triggered;
    }

    // soft key areas at the bottom corners
    private boolean tapMenuRow(int row) {
        boolean triggered = false;
        // The corners are fixed at y 460 to 480, x 1 to 60 on the left and the last 60 pixels on
        // the right. A hit also clears touchState, so the same press cannot fire the other corner,
        // another tap area or consumeConfirm.
        if (touchEnabled) {
            if ((touchState == 1) || ((touchState == 2) && (touchHoldCount < 5))) {
                if (row == 0) {
                    if ((touchX > 1)
                            && (touchX < buttonWidth)
                            && (touchY > 480 - buttonMargin)
                            && (touchY < 480)) {
                        triggered = true;
                        touchHoldCount = 5;
                    }
                }

                if (row == 1) {
                    if ((touchX > (viewWidth - buttonWidth))
                            && (touchX < viewWidth)
                            && (touchY > 480 - buttonMargin)
                            && (touchY < 480)) {
                        triggered = true;
                        touchHoldCount = 5;
                    }
                }
            }

            if (triggered) {
                touchState = 0;
            }
        } else {
            triggered = false;
        }

        return triggered;
    }

    /**
     * One entry per byte string of Texts.screenTexts[screenIndex], decoded as UTF-8. Callers pass
     * the state number, so the table needs a row for every state that calls this. The language is
     * whichever table swapLanguage left active.
     */
    private static Vector buildLines(int screenIndex) throws UnsupportedEncodingException {
        Vector result = new Vector();
        for (int j = 0; j < Texts.screenTexts[screenIndex].length; j++) {
            result.addElement(new String(Texts.screenTexts[screenIndex][j], "UTF-8"));
        }
        return result;
    }

    /**
     * Loads "/im<index>.png" into its slot unless it is already there; index 30 is never loaded,
     * and a failed load leaves the slot null.
     */
    private static void loadImage(int index) {
        if (index != 30 && images[index] == null) {
            try {
                images[index] = Image.load("/im" + index + ".png");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Drops the slot's reference and asks for garbage collection, only when the slot holds an
     * image.
     */
    private static void releaseImage(int index) {
        if (images[index] != null) {
            images[index] = null;
            System.gc();
        }
    }

    // exchanges the active texts with those of the other language
    private static void swapLanguage() {
        // Every text table has an "other" twin, so a second call restores the first set. Already
        // decoded lines and levelLines keep the old language until they are rebuilt.
        byte[] swapBytes = Texts.noRecordText;
        Texts.noRecordText = Texts.otherNoRecordText;
        Texts.otherNoRecordText = swapBytes;
        swapBytes = Texts.auxText;
        Texts.auxText = Texts.otherAuxText;
        Texts.otherAuxText = swapBytes;
        swapBytes = Texts.loadingText;
        Texts.loadingText = Texts.otherLoadingText;
        Texts.otherLoadingText = swapBytes;
        swapBytes = Texts.exitText;
        Texts.exitText = Texts.otherExitText;
        Texts.otherExitText = swapBytes;
        swapBytes = Texts.pauseLabel;
        Texts.pauseLabel = Texts.otherPauseLabel;
        Texts.otherPauseLabel = swapBytes;
        byte[][] swapRows = Texts.softKeyLabels;
        Texts.softKeyLabels = Texts.otherSoftKeyLabels;
        Texts.otherSoftKeyLabels = swapRows;
        swapRows = Texts.levelNames;
        Texts.levelNames = Texts.otherLevelNames;
        Texts.otherLevelNames = swapRows;
        swapRows = Texts.levelDescriptions;
        Texts.levelDescriptions = Texts.otherLevelDescriptions;
        Texts.otherLevelDescriptions = swapRows;
        byte[][][] swapTables = Texts.screenTexts;
        Texts.screenTexts = Texts.otherScreenTexts;
        Texts.otherScreenTexts = swapTables;
    }

    /**
     * Opens the save store into saveStore; on failure saveStore keeps its previous value and the
     * error is dropped.
     */
    private static void openSaveStore() {
        try {
            saveStore = RecordStore.openRecordStore("SimbadO");
        } catch (Exception e) {
        }
    }

    private static void closeSaveStore() {
        try {
            saveStore.closeRecordStore();
        } catch (Exception e) {
        }
    }

    // returns -10000 when no key is queued
    private static int pollKey() {
        // Takes the oldest queued key into currentKey and keeps the previous one in lastKey; the
        // keys behind it move up a slot.
        int result;
        // keyQueueCount is the newest slot's index, so -1 means empty.
        if (keyQueueCount < 0) {
            result = -10000;
        } else {
            lastKey = currentKey;
            currentKey = keyQueue[0];
            // Slots 1 to 3 move down one; slot 3 keeps its old value until the next push
            // overwrites it.
            System.arraycopy(keyQueue, 1, keyQueue, 0, 3);
            keyQueueCount--;
            result = currentKey;
        }
        return result;
    }

    /**
     * Random digit 0 to 9: the shifts clear the sign bit so the remainder is never negative. For
     * nextInt() = -7 the shifted value is 2147483641, giving 1.
     */
    static int randomDigit() {
        return (random.nextInt() << 1 >>> 1) % 10;
    }

    /**
     * Empties the key state. keyQueueCount 0 leaves slot 0, now -1, counted as queued, so the next
     * pollKey returns -1 once and the queue is empty after that.
     */
    private static void resetKeys() {
        for (int i = 0; i < 4; i++) {
            keyQueue[i] = -1;
        }

        currentKey = -10000;
        lastKey = -10000;
        keyQueueCount = 0;
    }

    /**
     * Reads the five pad buttons from the current touch on each play frame. On 240x320, left
     * covers x 10 to 40 and right x 70 to 100, both for y 283 to 297; up covers x 40 to 70, y 245
     * to 275; down the same x, y 305 to 335; jump x 190 to 235, y 268 to 313. run() turns changes
     * of these flags into currentKey values.
     */
    private static void updateButtonFlags() {
        if (touchEnabled) {
            leftHeld = false;
            if (touchInRect(leftX - cellMargin, bottomRowY - (tileSize >> 1), leftX + cellMargin, bottomRowY + (tileSize >> 1))) {
                leftHeld = true;
            }

            rightHeld = false;
            if (touchInRect(rightX, bottomRowY - (tileSize >> 1), rightX + (cellMargin << 1), bottomRowY + (tileSize >> 1))) {
                rightHeld = true;
            }

            upHeld = false;
            if (touchInRect(leftX + cellMargin, upperRowY - tileSize, rightX, upperRowY + tileSize)) {
                upHeld = true;
            }

            downHeld = false;
            if (touchInRect(leftX + cellMargin, lowerRowY, rightX, lowerRowY + (tileSize << 1))) {
                downHeld = true;
            }

            jumpHeld = false;
            if (touchInRect(centerX + cellMargin * 9, bottomRowY - (tileSize + (tileSize >> 1)), centerX + cellMargin * 9 + cellMargin * 3, bottomRowY - (tileSize + (tileSize >> 1)) + tileSize * 3)) {
                jumpHeld = true;
            }
        }
    }

    // any tap counts as confirmation; consumes the touch
    private static boolean consumeConfirm() {
        boolean triggered = true;
        // Accepted for a fresh press, or a drag of fewer than 5 events, with touch enabled;
        // clearing touchState afterwards makes the same press count once.
        if (touchState != 1 && (touchState != 2 || touchHoldCount >= 5)) {
            triggered = false;
        } else if (!touchEnabled) {
            triggered = false;
        }

        if (triggered) {
            touchState = 0;
        }

        return triggered;
    }

    /**
     * Creates the 34 empty image slots; the boot screen calls it before any loadImage.
     */
    private static void initImages() {
        images = new Image[34];
        for (int i = 0; i < 34; i++) {
            images[i] = null;
        }
    }

    /**
     * Goes back to prevState. setState then records the current screen as prevState, so two calls
     * in a row alternate between two screens.
     */
    private static void returnToPrevious() {
        setState(prevState);
    }

    /**
     * Marks the bar for recomputation, so the next drawProgressBar starts it from zero.
     */
    private static void resetProgressBar() {
        progress = 0;
        progressStep = -1;
        progressWidth = -1;
    }

    /**
     * Frees everything tied to the loaded level: images 5 to 9, 11 to 25 and 28, the map's tiles
     * and data, the animation tables, and every actor after clearing its points. Fonts, menu art
     * and image 10 stay loaded; callers that leave play drop image 10 themselves. level becomes
     * null, which later screens read as no level loaded.
     */
    private static void releaseAll() {
        releaseImage(5);
        releaseImage(6);
        releaseImage(7);
        releaseImage(8);
        releaseImage(9);
        releaseImage(11);
        releaseImage(12);
        releaseImage(13);
        releaseImage(14);
        releaseImage(15);
        releaseImage(16);
        releaseImage(17);
        releaseImage(18);
        releaseImage(19);
        releaseImage(20);
        releaseImage(21);
        releaseImage(22);
        releaseImage(23);
        releaseImage(24);
        releaseImage(25);
        releaseImage(28);

        if (level != null) {
            TileMap map = level;
            map.tiles = null;
            map.tileData = null;
        }

        try {
            level = null;
        } catch (Exception e) {
        }

        try {
            tileCounts = null;
        } catch (Exception e) {
        }

        try {
            tileData = null;
        } catch (Exception e) {
        }

        try {
            tileCoords = null;
        } catch (Exception e) {
        }

        if (actors != null) {
            for (int i = 0; i < actors.length; i++) {
                if (actors[i] != null) {
                    try {
                        Character character = actors[i];
                        character.position = null;
                        character.size = null;
                        character.offset = null;

                        try {
                            for (int j = 0; j < character.jumpSteps.length; j++) {
                                character.jumpSteps[j] = null;
                            }
                            character.jumpSteps = null;
                        } catch (Exception e) {
                        }

                        character.target = null;

                        try {
                            for (int j = 0; j < character.patrolPoints.length; j++) {
                                character.patrolPoints[j] = null;
                            }
                            character.patrolPoints = null;
                        } catch (Exception e) {
                        }

                        try {
                            character.projectile = null;
                        } catch (Exception e) {
                        }

                        System.gc();
                        actors[i] = null;
                    } catch (Exception e) {
                    }
                }
            }
        }

        System.gc();
    }

    // 0 = player dead, 1 = goal reached, -1 = still playing
    private static byte checkLevelResult() {
        // A dead player (state -1) gives 0. While a boss is set the result is -1, and the call
        // clears boss once its state is -1, so the goal can count from the next call. Without a
        // boss the result is 1 only when the goal actor's state is 1 and the player is within 64
        // of goalPoint; otherwise it is -1.
        int result = 1;
        if (player.state == -1) {
            result = 0;
        } else {
            if (boss != null) {
                if (boss.state == -1) {
                    boss = null;
                }
            } else if (actors[actors.length - 2].state == 1 && goalPoint.distanceTo(player.position.x, player.position.y) < 64) {
                return (byte) result;
            }

            result = -1;
        }

        return (byte) result;
    }

    /**
     * Opens the language store into langStore; errors are dropped.
     */
    private static void openLangStore() {
        try {
            langStore = RecordStore.openRecordStore("SimbadLang");
        } catch (RecordStoreException e) {
        }
    }

    /**
     * Returns the text of the last record in the language store, "" when it has none, or "error"
     * when the store throws; sendRecord keeps the store at a single record.
     */
    private static String readLangRecords() {
        String result = "";

        try {
            for (int i = 1; i <= langStore.getNumRecords(); i++) {
                int recordSize = langStore.getRecordSize(i);
                byte[] recordData = langStore.getRecord(i);
                result = new String(recordData, 0, recordSize);
            }
        } catch (RecordStoreException e) {
            result = "error";
        }

        return result;
    }

    private static void closeLangStore() {
        try {
            if (false) {
                throw (RecordStoreException) null;
            }
            langStore.closeRecordStore();
        } catch (RecordStoreException e) {
        }
    }

    /**
     * Translates a key code into the game's codes and queues it: -5 and 53 become 8 (confirm), -4
     * and 54 become 5 (right), -3 and 52 become 2 (left), -2 and 56 become 6 (down), -1 and 50
     * become 1 (up), 35 becomes 12 and 42 becomes 11. The soft keys -6 and -7 pass unchanged and
     * any other code becomes 0. It also sets bits in keyMask.
     */
    @Override
    public final void onKeyPressed(int keyCode) {
        int translated;
        if (keyCode != -6 && keyCode != -7) {
            switch (keyCode) {
                case -5:
                case 53:
                    translated = 8;
                    break;
                case -4:
                case 54:
                    translated = 5;
                    break;
                case -3:
                case 52:
                    translated = 2;
                    break;
                case -2:
                case 56:
                    translated = 6;
                    break;
                case -1:
                case 50:
                    translated = 1;
                    break;
                case 35:
                    translated = 12;
                    break;
                case 42:
                    translated = 11;
                    break;
                default:
                    translated = 0;
                    break;
            }
        } else {
            translated = keyCode;
        }

        // keyEventMode maps the soft keys and the codes 18, 75 and -8 to the bits 0x20 to 0x200,
        // then the last character typed to a digit bit: '0' or '%' to 0x400, up to '9' at 0x80000,
        // and the letters w, e, r, s, d, f, z, x and c to the bits of 1 to 9.
        if (keyEventMode) {
            if (keyCode == -6) {
                keyMask |= 0x20;
            } else if (keyCode == -7) {
                keyMask |= 0x40;
            } else if (keyCode == 18) {
                keyMask |= 0x80;
            } else if (keyCode == 75) {
                keyMask |= 0x100;
            } else if (keyCode == -8) {
                keyMask |= 0x200;
            } else if (translated == 19) {
                keyMask |= 1;
            } else if (translated == 20) {
                keyMask |= 2;
            } else if (translated == 21) {
                keyMask |= 4;
            } else if (translated == 22) {
                keyMask |= 8;
            } else if (translated == 23 && keyCode != 12) {
                keyMask |= 0x10;
            }

            if (keyCode > 0) {
                lastKeyChar = ("" + (char) keyCode).toLowerCase().charAt(0);
            }

            switch (lastKeyChar) {
                case '%':
                    keyMask |= 0x400;
                    break;
                case '0':
                    keyMask |= 0x400;
                    break;
                case '1':
                    keyMask |= 0x800;
                    break;
                case '2':
                    keyMask |= 0x1000;
                    break;
                case '3':
                    keyMask |= 0x2000;
                    break;
                case '4':
                    keyMask |= 0x4000;
                    break;
                case '5':
                    keyMask |= 0x8000;
                    break;
                case '6':
                    keyMask |= 0x10000;
                    break;
                case '7':
                    keyMask |= 0x20000;
                    break;
                case '8':
                    keyMask |= 0x40000;
                    break;
                case '9':
                    keyMask |= 0x80000;
                    break;
                case 'c':
                    keyMask |= 0x80000;
                    break;
                case 'd':
                    keyMask |= 0x8000;
                    break;
                case 'e':
                    keyMask |= 0x1000;
                    break;
                case 'f':
                    keyMask |= 0x10000;
                    break;
                case 'r':
                    keyMask |= 0x2000;
                    break;
                case 's':
                    keyMask |= 0x4000;
                    break;
                case 'w':
                    keyMask |= 0x800;
                    break;
                case 'x':
                    keyMask |= 0x40000;
                    break;
                case 'z':
                    keyMask |= 0x20000;
                    break;
                default:
                    break;
            }
        } else if (keyCode == -6) {
            keyMask |= 0x20;
        } else if (keyCode == -7) {
            keyMask |= 0x40;
        } else if (keyCode == 18) {
            keyMask |= 0x80;
        } else if (keyCode == 75) {
            keyMask |= 0x100;
        } else if (keyCode == -8) {
            keyMask |= 0x200;
        } else if (keyCode == 7) {
            keyMask |= 0x400;
        } else if (keyCode == 8) {
            keyMask |= 0x800;
        } else if (keyCode == 9) {
            keyMask |= 0x1000;
        } else if (keyCode == 10) {
            keyMask |= 0x2000;
        } else if (keyCode == 11) {
            keyMask |= 0x4000;
        } else if (keyCode == 12) {
            keyMask |= 0x8000;
        } else if (keyCode == 13) {
            keyMask |= 0x10000;
        } else if (keyCode == 14) {
            keyMask |= 0x20000;
        } else if (keyCode == 15) {
            keyMask |= 0x40000;
        } else if (keyCode == 16) {
            keyMask |= 0x80000;
        } else if (translated == 19) {
            keyMask |= 1;
        } else if (translated == 20) {
            keyMask |= 2;
        } else if (translated == 21) {
            keyMask |= 4;
        } else if (translated == 22) {
            keyMask |= 8;
        } else if (translated == 23 && keyCode != 12) {
            keyMask |= 0x10;
        }

        // Queued only while there is room: with keyQueueCount at 3 all four slots are full and the
        // key is left out of the queue.
        if (keyQueueCount > -2 && keyQueueCount < 3) {
            keyQueueCount++;
            keyQueue[keyQueueCount] = translated;
        }

        // During play the held key is read from currentKey directly; onKeyReleased() clears it again.
        if (state == 13) {
            currentKey = translated;
        }
    }

    /**
     * Copies the frame drawn by updateState to the screen and adds what changes between redraws:
     * sprites, borders, the pause label and lives during intro, play and result, and soft-key
     * labels on the other screens. Any exception is printed and ends this paint.
     */
    @Override
    public final void onPaint(ImageCanvas image) {
        try {
            int direction = 0;
            if (frameBuffer != null) {
                image.drawImage(frameBuffer, 0, 0);
            }
            switch (state) {
                case 12:
                    // Sprites go on top only while the map is not waiting for a full redraw and
                    // the description panel has not just been drawn (cursor 0). The player joins
                    // once the intro actor's phaseTimer passes 3000; the other actors are drawn
                    // from the last slot down.
                    if (level.dirty != 1 && cursor != 0) {
                        if (actors[actors.length - 1].phaseTimer > 3000) {
                            actors[0].render(image);
                        }
                        for (int actorIndex = actors.length - 1; actorIndex > 0; actorIndex--) {
                            if (actors[actorIndex] != null) {
                                actors[actorIndex].render(image);
                            }
                        }
                        image.setClip(0, 0, screenWidth, screenHeight);
                        drawBorders(image, originX, originY);
                    }
                    return;
                case 13:
                    // Actors are drawn from slot length - 3 down to 0, so the player ends up on
                    // top; the goal actor is drawn only once there is no boss.
                    if (level.dirty != 1) {
                        if (boss == null) {
                            actors[actors.length - 2].render(image);
                        }
                        for (int actorIndex = actors.length - 3; actorIndex >= 0; actorIndex--) {
                            if (actors[actorIndex] != null) {
                                actors[actorIndex].render(image);
                            }
                        }
                        image.setClip(0, 0, screenWidth, screenHeight);
                        drawBorders(image, originX, originY);
                        // pause label in the middle of the bottom bar
                        try {
                            // On a 480-high screen the base is 420 and the label is drawn at y
                            // 440. The tap area in onPointerPressed(int, int) uses the same base.
                            int labelY = screenHeight - (screenHeight - 360 >> 1);
                            if (pauseLabelText == null) {
                                pauseLabelWidth = (byte) textWidth(pauseLabelText = new String(Texts.pauseLabel, "UTF-8"), 3);
                            }
                            String text = pauseLabelText;
                            int labelX = (screenWidth >> 1) - (pauseLabelWidth >> 1);
                            labelY += 30;
                            drawText(image, text, labelX, labelY - 10, 0, -1);
                        } catch (Exception e) {
                        }
                        // one heart per remaining life
                        if (player.health > 0) {
                            // Up to three hearts at x 10, 30 and 50, each 16 pixels square; more
                            // health still shows three.
                            image.setClip(10, 2, 16, 16);
                            image.drawImage(images[18], 10, 2);
                            if (player.health > 1) {
                                image.setClip(30, 2, 16, 16);
                                image.drawImage(images[18], 30, 2);
                                if (player.health > 2) {
                                    image.setClip(50, 2, 16, 16);
                                    image.drawImage(images[18], 50, 2);
                                    return;
                                }
                            }
                            return;
                        }
                    }
                    return;
                case 14:
                    if (level.dirty != 1) {
                        // While the goal actor's phaseTimer is below 3000, the player is moved 6
                        // in the direction Point.directionBetween gives towards a point 32 above
                        // the goal and half its width to the left, then 3 more in direction 1 when
                        // that point is higher or 2 when it is lower, and drawn.
                        if (actors[actors.length - 2].phaseTimer < 3000) {
                            player.position.move(Point.directionBetween(player.position, new Point(actors[actors.length - 2].position.x - player.size.x / 2, actors[actors.length - 2].position.y - 32)), 6);
                            Point from = player.position;
                            Point to = player.position;
                            Point target = new Point(actors[actors.length - 2].position.x - player.size.x / 2, actors[actors.length - 2].position.y - 32);
                            if (!target.sameAs(to)) {
                                if (target.y < to.y) {
                                    direction = 1;
                                } else if (target.y > to.y) {
                                    direction = 2;
                                }
                            }
                            from.move((byte) direction, 3);
                            player.render(image);
                        }
                        // At the goal the goal actor is updated and drawn here on every paint, so
                        // its animation advances at the paint rate.
                        if (checkLevelResult() == 1) {
                            actors[actors.length - 2].update();
                            actors[actors.length - 2].render(image);
                            return;
                        }
                    }
                    return;
                default:
                    // Other screens get the left soft-key label: from frame 8 on the sound prompt,
                    // from frame 5 on the level end, always on pause, never while loading. Screens
                    // that reach the end of the method also get the right label, which the sound
                    // prompt, loading, level end, pause and boot screens skip.
                    switch (state) {
                        case 0:
                            if (stateFrame > 7) {
                                drawFooter(image);
                            }
                            return;
                        case 11:
                            return;
                        case 15:
                            if (stateFrame > 4) {
                                drawFooter(image);
                            }
                            return;
                        case 16:
                            drawFooter(image);
                            return;
                        default:
                            drawFooter(image);
                            if (state != 20 && state != 0) {
                                break;
                            }
                            return;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // right soft key label
        try {
            // Uses the same y as drawFooter and right-aligns the label 3 pixels from the right
            // edge.
            int footerY = screenHeight - (screenHeight - 360 >> 1) + 60;
            image.setColor(0);
            rightSoftKeyWidth = (byte) textWidth(rightSoftKeyText = new String(Texts.softKeyLabels[1], "UTF-8"), 3);
            drawText(image, rightSoftKeyText, screenWidth - rightSoftKeyWidth - 3, footerY - 10, 0, -1);
        } catch (Exception e) {
        }
    }

    /**
     * Only play reads the held key from currentKey, so a release clears it there; menus take their
     * keys from the queue instead.
     */
    @Override
    public final void onKeyReleased() {
        if (state == 13) {
            currentKey = -10000;
        }
    }

    /**
     * Records the press and turns it into key presses. Outside play the bottom corners act as the
     * soft keys, and during play the pause label acts as the left soft key (-6). Each screen then
     * maps its own tap areas to 52, 53 and 54, which onKeyPressed turns into left, confirm and
     * right. A press that maps to nothing still queues key 0, which ends the idle form of the main
     * menu.
     */
    @Override
    protected final void onPointerPressed(int x, int y) {
        touchState = 1;
        touchX = x;
        touchY = y;
        lastTouchX = x;
        lastTouchY = y;
        touchHoldCount = 0;
        pointerXText = "" + touchX;
        pointerYText = "" + touchY;
        boolean handled;
        if (state != 13) {
            if (tapMenuRow(0)) {
                onKeyPressed(-6);
                handled = true;
            } else {
                handled = false;
            }
            if (tapMenuRow(1)) {
                onKeyPressed(-7);
                handled = true;
            }
        } else {
            boolean hitPauseLabel = false;
            if (touchEnabled) {
                if (touchState == 1 || touchState == 2 && touchHoldCount < 5) {
                    int labelTop = screenHeight - (screenHeight - 360 >> 1);
                    // Pause area: within half the label width of the screen centre and between
                    // labelTop + 5 and labelTop + 35, that is y 425 to 455 on a 480-high screen,
                    // where the label is drawn at 440.
                    if (touchX > (screenWidth >> 1) - (pauseLabelWidth >> 1) && touchX < (screenWidth >> 1) + (pauseLabelWidth >> 1) && touchY > labelTop + 15 - 10) {
                        int tapY = touchY;
                        labelTop += 45;
                        if (tapY < labelTop - 10) {
                            touchHoldCount = 5;
                            hitPauseLabel = true;
                        }
                    }
                }
                if (hitPauseLabel) {
                    touchState = 0;
                }
            }
            if (hitPauseLabel) {
                onKeyPressed(-6);
                handled = true;
            } else {
                handled = false;
            }
        }

        switch (state) {
            case 0:
            case 18:
                // Two-choice screens: tapping the side already selected confirms it, tapping the
                // other side moves the cursor there.
                if (tapInMiddleBand(0)) {
                    if (cursor == 0) {
                        onKeyPressed(53);
                        handled = true;
                    } else {
                        onKeyPressed(52);
                        handled = true;
                    }
                }
                if (tapInMiddleBand(1)) {
                    if (cursor == 1) {
                        onKeyPressed(53);
                        handled = true;
                        break;
                    }
                    onKeyPressed(54);
                    handled = true;
                }
                break;
            case 1:
            case 2:
            case 16:
                // Paged menus: the left and right ends of the middle band page, and the centre
                // confirms.
                if (tapInMiddleBand(0)) {
                    onKeyPressed(52);
                    handled = true;
                }
                if (tapInMiddleBand(1)) {
                    onKeyPressed(54);
                    handled = true;
                }
                if (tapInMiddleBand(2)) {
                    onKeyPressed(53);
                    handled = true;
                }
                break;
            case 3:
                // The continue prompt acts directly instead of sending keys: a first tap on a row
                // selects it, and a tap on the selected row does what fire does on it.
                if (tapInCenterColumn(0)) {
                    Sound.playSound(1);
                    if (cursor != 0) {
                        cursor = 0;
                    } else {
                        if (!options[1]) {
                            countA = 0;
                            slotAPick = -1;
                            slotALevel = 1;
                        } else {
                            countB = 0;
                            slotBPick = -1;
                            slotBLevel = 1;
                        }
                        setState((byte) 4);
                    }
                    dirty = true;
                }
                if (tapInCenterColumn(1)) {
                    Sound.playSound(1);
                    if (cursor != 1) {
                        cursor = 1;
                    } else {
                        if (!options[1]) {
                            currentPick = slotAPick;
                            if (slotALevel > 10) {
                                slotALevel = 10;
                            }
                            currentLevel = slotALevel;
                        } else {
                            currentPick = slotBPick;
                            if (slotBLevel > 10) {
                                slotBLevel = 10;
                            }
                            currentLevel = slotBLevel;
                        }
                        setState((byte) 11);
                    }
                    dirty = true;
                }
                break;
            case 6:
                if (tapInTopBand(0)) {
                    onKeyPressed(52);
                    handled = true;
                }
                if (tapInTopBand(1)) {
                    onKeyPressed(54);
                    handled = true;
                }
                if (tapInTopBand(2)) {
                    onKeyPressed(53);
                    handled = true;
                }
                break;
            case 9:
                // Options: a tap on a row that is not selected selects it, and a tap on the
                // selected row toggles its value; rows 1 and 2 respond only with no level loaded.
                if (tapInOptionsColumn(0)) {
                    Sound.playSound(1);
                    if (cursor != 0) {
                        cursor = 0;
                    } else {
                        options[0] = !options[0];
                        Sound.enabled = !Sound.enabled;
                    }
                    dirty = true;
                }
                if (level == null) {
                    if (tapInOptionsColumn(1)) {
                        Sound.playSound(1);
                        if (cursor != 1) {
                            cursor = 1;
                        } else if (level == null) {
                            options[1] = !options[1];
                        }
                        dirty = true;
                    }
                    if (tapInOptionsColumn(2)) {
                        Sound.playSound(1);
                        if (cursor != 2) {
                            cursor = 2;
                        } else {
                            try {
                                options[2] = !options[2];
                                swapLanguage();
                                lines = buildLines(state);
                                openLangStore();
                                if (!options[2]) {
                                    sendRecord("ingles");
                                } else {
                                    sendRecord("espa\u00f1ol");
                                }
                                closeLangStore();
                            } catch (Exception ex) {
                            }
                        }
                        dirty = true;
                    }
                }
                break;
            case 20:
                // Language prompt: the right half of a band Platform.getCanvasHeight() / 16 above
                // and below Platform.getCanvasHeight() / 2 is the second choice, the left half the first.
                if (touchX > Platform.getCanvasWidth() / 2 && touchX < Platform.getCanvasWidth() && touchY > Platform.getCanvasHeight() / 2 - (Platform.getCanvasHeight() >> 4)
                        && touchY < Platform.getCanvasHeight() / 2 + (Platform.getCanvasHeight() >> 4)) {
                    if (cursor == 1) {
                        onKeyPressed(53);
                        handled = true;
                        break;
                    }
                    onKeyPressed(54);
                    handled = true;
                    break;
                }
                if (touchX < Platform.getCanvasWidth() / 2 && touchX > 0 && touchY > Platform.getCanvasHeight() / 2 - (Platform.getCanvasHeight() >> 4) && touchY < Platform.getCanvasHeight() / 2 + (Platform.getCanvasHeight() >> 4)) {
                    if (cursor == 0) {
                        onKeyPressed(53);
                        handled = true;
                        break;
                    }
                    onKeyPressed(52);
                    handled = true;
                }
                break;
            default:
                break;
        }

        // Unmatched presses still queue a 0 key.
        if (!handled) {
            onKeyPressed(0);
        }
    }

    /**
     * Ends the touch: the coordinates go to -1, so no area can match until the next press.
     */
    @Override
    protected final void onPointerReleased() {
        touchState = 0;
        touchX = -1;
        touchY = -1;
        lastTouchX = -1;
        lastTouchY = -1;
        touchHoldCount = 0;
    }

    /**
     * Each drag event counts towards the limit of 5, after which tap areas stop firing for this
     * touch; the pad buttons keep following it.
     */
    @Override
    protected final void onPointerDragged(int x, int y) {
        touchState = 2;
        touchX = x;
        touchY = y;
        touchHoldCount++;
    }

    /**
     * Marks the canvas hidden and pauses the music, which happens only while the main menu is
     * showing.
     */
    @Override
    public final void onHide() {
        try {
            active = 0;
            switch (state) {
                case 1:
                    Sound.pauseMusic();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Resumes the music and marks the canvas shown; a return during play opens the pause menu
     * instead of resuming play at once.
     */
    @Override
    public final void onShow() {
        Sound.resumeMusic();
        try {
            active = 1;
        } catch (Exception e) {
        }
        try {
            if (state == 13) {
                dirty = true;
                setState((byte) 16);
                resetKeys();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Game thread: restores language, options, best tables, story slots and key bindings, sets up
     * the key queue, screen size and off-screen buffers, then runs frames until state is -1, and
     * finally frees the level and calls Simbad.doNotifyDestroyed.
     */
    @Override
    public void run() {
        // The boot state is set before anything else, so paints and touches arriving during
        // startup see the boot screen.
        state = 20;
        // This first swap makes options[2] true stand for the tables active after it; a stored
        // "ingles" swaps back below and sets options[2] false.
        swapLanguage();
        openLangStore();
        String langData = readLangRecords();
        try {
            // Defaults before reading the save: no best score (-1), best time 999, empty story
            // slots at level 1 and the default key codes. A record that cannot be read leaves the
            // defaults for itself and for every record after it.
            extraA = 0;
            extraB = 0;
            options = new boolean[3];
            for (int i = 0; i < 3; i++) {
                options[i] = false;
            }
            countA = 0;
            bestScores1 = new short[10];
            bestTimes1 = new short[10];
            for (int i = 0; i < 10; i++) {
                bestScores1[i] = -1;
                bestTimes1[i] = 999;
            }
            countB = 0;
            bestScores2 = new short[10];
            bestTimes2 = new short[10];
            for (int i = 0; i < 10; i++) {
                bestScores2[i] = -1;
                bestTimes2[i] = 999;
            }
            slotAPick = -1;
            slotALevel = 1;
            slotBPick = -1;
            slotBLevel = 1;
            upKey = 50;
            downKey = 56;
            leftKey = 52;
            rightKey = 54;
            jumpKey = 53;
            openSaveStore();
            try {
                // Records 1-3 are the options as "1" or "0", 4-13 and 14-23 the scores and times
                // of table 1, 24-33 and 34-43 those of table 2, 44-47 the two story slots, 48-52
                // the key bindings and 53-54 the extras, matching the write order of
                // persistRecords.
                for (int fp = 1; fp <= 3; fp++) {
                    byte[] data = saveStore.getRecord(fp);
                    int doff0 = data.length;
                    if (Integer.parseInt(new String(data, 0, doff0)) == 1) {
                        options[fp - 1] = true;
                    } else {
                        options[fp - 1] = false;
                    }
                }
                for (int i = 4; i < 14; i++) {
                    byte[] data = saveStore.getRecord(i);
                    int doff0 = data.length;
                    String s = new String(data, 0, doff0);
                    bestScores1[i - 4] = (short) Integer.parseInt(s);
                    // Levels with a best score are counted per table.
                    if (bestScores1[i - 4] != -1) {
                        countA++;
                    }
                }
                for (int i = 14; i < 24; i++) {
                    byte[] data = saveStore.getRecord(i);
                    int doff0 = data.length;
                    String s = new String(data, 0, doff0);
                    bestTimes1[i - 14] = (short) Integer.parseInt(s);
                }
                for (int i = 24; i < 34; i++) {
                    byte[] data = saveStore.getRecord(i);
                    int doff0 = data.length;
                    String s = new String(data, 0, doff0);
                    bestScores2[i - 24] = (short) Integer.parseInt(s);
                    if (bestScores2[i - 24] != -1) {
                        countB++;
                    }
                }
                for (int i = 34; i < 44; i++) {
                    byte[] data = saveStore.getRecord(i);
                    int doff0 = data.length;
                    String s = new String(data, 0, doff0);
                    bestTimes2[i - 34] = (short) Integer.parseInt(s);
                }
                byte[] data = saveStore.getRecord(44);
                int doff0 = data.length;
                slotAPick = (byte) Integer.parseInt(new String(data, 0, doff0));
                data = saveStore.getRecord(45);
                doff0 = data.length;
                slotALevel = (byte) Integer.parseInt(new String(data, 0, doff0));
                data = saveStore.getRecord(46);
                doff0 = data.length;
                slotBPick = (byte) Integer.parseInt(new String(data, 0, doff0));
                data = saveStore.getRecord(47);
                doff0 = data.length;
                slotBLevel = (byte) Integer.parseInt(new String(data, 0, doff0));
                data = saveStore.getRecord(48);
                doff0 = data.length;
                upKey = (byte) Integer.parseInt(new String(data, 0, doff0));
                data = saveStore.getRecord(49);
                doff0 = data.length;
                downKey = (byte) Integer.parseInt(new String(data, 0, doff0));
                data = saveStore.getRecord(50);
                doff0 = data.length;
                leftKey = (byte) Integer.parseInt(new String(data, 0, doff0));
                data = saveStore.getRecord(51);
                doff0 = data.length;
                rightKey = (byte) Integer.parseInt(new String(data, 0, doff0));
                data = saveStore.getRecord(52);
                doff0 = data.length;
                jumpKey = (byte) Integer.parseInt(new String(data, 0, doff0));
                data = saveStore.getRecord(53);
                doff0 = data.length;
                extraA = (byte) Integer.parseInt(new String(data, 0, doff0));
                data = saveStore.getRecord(54);
                doff0 = data.length;
                extraB = (byte) Integer.parseInt(new String(data, 0, doff0));
            } catch (Exception ignore) {
            }
            closeSaveStore();
        } catch (Exception ignore) {
        }

        // A stored language skips the language prompt of state 20; without one,
        // languagePromptNeeded makes it show.
        if (langData != null && !langData.equals("error") && !langData.equals("")) {
            closeLangStore();
            if (langData.equals("ingles")) {
                options[2] = false;
                swapLanguage();
            } else {
                options[2] = true;
            }
        } else {
            // No stored language: the boot screen shows the language prompt from frame 8.
            languagePromptNeeded = true;
        }

        // Goes through setState so stateFrame and the other per-screen fields start fresh for the
        // boot screen.
        setState((byte) 20);

        // Four key slots.
        keyQueue = new int[4];

        // -1 marks the queue empty, so pollKey returns -10000 until a key arrives.
        keyQueueCount = -1;

        screenWidth = Platform.getCanvasWidth();
        screenHeight = Platform.getCanvasHeight();

        // screenWidth is the canvas width, so offsetX is 0; on a 480-high canvas originY is (480 -
        // 360) / 2 - 40 = 20.
        int offsetX = (screenWidth - Platform.getCanvasWidth()) / 2;
        int offsetY = (screenHeight - 360) / 2;
        if (offsetX < 0) {
            offsetX = 0;
        }
        if (offsetY < 0) {
            offsetY = 0;
        }
        originX = offsetX;
        offsetY -= 40;
        originY = offsetY;

        // Both buffers match the screen; updateState draws into frameBuffer through
        // frameBufferGraphics and onPaint copies it to the canvas.
        frameBufferGraphics = (frameBuffer = Image.create(screenWidth, screenHeight)).getGraphics();
        altBufferGraphics = (altBuffer = Image.create(screenWidth, screenHeight)).getGraphics();

        // One frame: update and draw into frameBufferGraphics, repaint, then pace to at least 90 ms.
        while (state != -1) {
            // Frame start time, for pacing and for the one-second counter.
            long drawStart = System.currentTimeMillis();
            try {
                // frameDrawn follows renderEnabled; any exception from a screen is dropped and the
                // same state runs again next frame.
                updateState(frameBufferGraphics, renderEnabled);
            } catch (Exception e) {
            }

            if (renderEnabled) {
                repaint();
            }

            if (++frameParity > 1) {
                frameParity = 0;
            }
            // frames are paced to at least 90 ms
            long drawEnd = System.currentTimeMillis();
            long elapsed = drawEnd - drawStart;
            long remaining;
            if (elapsed < 90L) {
                remaining = 90L - elapsed;
            } else {
                remaining = 0L;
            }
            if (remaining > 0L) {
                try {
                    Thread.sleep(remaining);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // The frame's planned length: 90 ms when the work was shorter, the work time when it
            // was longer; for example 30 ms of work gives 90 and 120 ms gives 120.
            frameDelta = remaining + drawEnd - drawStart;
            // One-second counter: with 90 ms frames the total reaches 1080 on the twelfth frame,
            // so fps reads 11 and elapsedTime gains a second about every 1.08 s of play. The
            // excess above 1000 is dropped.
            if ((msAccumulator = (int) (msAccumulator + frameDelta)) < 1000) {
                framesThisSecond++;
            } else {
                msAccumulator = 0;
                fps = framesThisSecond;
                framesThisSecond = 0;
                if (state == 13) {
                    elapsedTime++;
                }
            }

            // on-screen buttons produce a key when pressed and clear it when released
            if (leftHeld && !leftWasHeld) {
                currentKey = 2;
                leftWasHeld = true;
            } else if (!leftHeld && leftWasHeld) {
                currentKey = -10000;
                leftWasHeld = false;
            }
            if (rightHeld && !rightWasHeld) {
                currentKey = 5;
                rightWasHeld = true;
            } else if (!rightHeld && rightWasHeld) {
                currentKey = -10000;
                rightWasHeld = false;
            }
            if (upHeld && !upWasHeld) {
                currentKey = 1;
                upWasHeld = true;
            } else if (!upHeld && upWasHeld) {
                currentKey = -10000;
                upWasHeld = false;
            }
            if (downHeld && !downWasHeld) {
                currentKey = 6;
                downWasHeld = true;
            } else if (!downHeld && downWasHeld) {
                currentKey = -10000;
                downWasHeld = false;
            }
            if (jumpHeld && !jumpWasHeld) {
                currentKey = 8;
                jumpWasHeld = true;
            } else if (!jumpHeld && jumpWasHeld) {
                currentKey = -10000;
                jumpWasHeld = false;
            }
        }

        try {
            // Once the loop has ended, the level and the image 10 slot are released before the
            // platform is asked to end the application.
            releaseAll();
            releaseImage(10);
            Simbad.doNotifyDestroyed();
        } catch (Exception e) {
        }
    }
}
