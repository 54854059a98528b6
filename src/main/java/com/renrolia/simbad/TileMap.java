/*
 * Holds a tile map loaded from a resource, answers collision queries in world pixels and draws
 * visible tiles into GameScreen's frame buffer. load fills two parallel [x][y] grids: tiles holds
 * the collision types that collide reads, and tileData holds tileset cell numbers plus one, which
 * draw uses. Cells outside the map draw as the edge tiles given to the constructor and collide as
 * solid. load must run before draw or collide, since it sets the grids, the size and tileShift.
 */
package com.renrolia.simbad;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.Platform;

final class TileMap {
	
	byte[][] tiles, tileData;
    byte width, height, tileSize, tileShift;
    byte tilesetImage, leftTile, rightTile, topTile, bottomTile; 
    int centerX, centerY, maxX, maxY;
	/**
	 * These are 0/1 flags. The constructor sets both, so the first draw repaints everything; draw
	 * clears dirty when it returns.
	 */
	byte redrawAll, dirty = 1;

	TileMap (int _tilesetImage, int _leftTile, int _rightTile, int _topTile, int _bottomTile)
	{
        redrawAll = 1;
        dirty = 1;

		tilesetImage = (byte)_tilesetImage;
		leftTile = (byte)_leftTile;
		rightTile = (byte)_rightTile;
		topTile = (byte)_topTile;
		bottomTile = (byte)_bottomTile;
	}
	
	private Point toTileCoords(Point p) {
		return new Point (p.x >> tileShift, p.y >> tileShift);
	}
	
	/**
	 * A half-plane test: value is ±14·x plus ±14·y plus a constant, with the signs and constant
	 * picked by angle, and the point passes when value is positive. Any other angle gives 0, so it
	 * fails. For (13, 26), angle 315 gives -182 + 364 + 28 = 210, which passes; angle 45 gives
	 * -182 - 364 + 465 = -81, which fails.
	 */
	private static boolean withinSector (int angle, Point p) {
		int value;
				
		switch (angle) {
			case 45:
				value = ((-14*p.x)+((-14*p.y)-(-465)));
				break;

			case 135:
				value = ((14*p.x)+((-14*p.y)+(32)));
				break;

			case 225:
				value = ((14*p.x)+((14*p.y)-(196)));
				break;

			case 315:
				value = ((-14*p.x)+((14*p.y)-(-28)));
				break;

		default:
			value = 0;
		}

		return (value > 0);
	}

    /**
     * The arithmetic shift rounds down, so pixel -1 maps to tile -1, not 0; with tileShift 5,
     * pixel 70 maps to tile 2.
     */
    final Point toTile(int x, int y) {
        return new Point(x >> tileShift, y >> tileShift);
    }

	final void draw() {
    	// Full repaint covers tile columns c.x-9 to c.x+8 and rows c.y-10 to c.y+9 around the
    	// camera's tile, 18 by 20 cells.
    	if (redrawAll == 1) { 
			redrawAll = 0;
            Point screenPos = new Point(), c;
            c = toTileCoords(new Point(GameScreen.cameraPos.x, GameScreen.cameraPos.y));
            // 6 and 7 are half the visible tile columns and rows
            for (int x = c.x - 6 - 3; x < c.x + 6 + 3; x++)
                for (int y = c.y - 7 - 3; y < c.y + 7 + 3; y++) {
                    screenPos.set((x << tileShift), (y << tileShift));
                    screenPos = GameScreen.worldToScreenPoint(screenPos);

                    // The order of tests settles cells that are off the map on two sides: anything
                    // below gets bottomTile, and (-1, -1) gets leftTile because x < 0 is tested
                    // before y < 0.
                    if (y >= height) GameScreen.drawImageCell(GameScreen.frameBufferGraphics, tilesetImage, screenPos.x, screenPos.y, bottomTile);
                    else if (x < 0) GameScreen.drawImageCell(GameScreen.frameBufferGraphics, tilesetImage, screenPos.x, screenPos.y, leftTile);
                    else if (y < 0) GameScreen.drawImageCell(GameScreen.frameBufferGraphics, tilesetImage, screenPos.x, screenPos.y, topTile);
                    else if (x >= width) GameScreen.drawImageCell(GameScreen.frameBufferGraphics, tilesetImage, screenPos.x, screenPos.y, rightTile);
                    else GameScreen.drawImageCell(GameScreen.frameBufferGraphics, tilesetImage, screenPos.x, screenPos.y, tileData[x][y] - 1);
                }
        } else {
            // Incremental repaint shifts the previous frame by the camera's motion and redraws
            // only the uncovered edge strips. Each axis is checked separately, so a diagonal move
            // redraws both a column strip and a row strip.
            Point screenPos = new Point(), c;
            c = toTileCoords(new Point(GameScreen.cameraPos.x, GameScreen.cameraPos.y));

            // The difference is previous minus current, so a camera that moved right by 4 pixels
            // gives xDiff -4 and the old image shifts left by 4.
            int xDiff = GameScreen.prevCameraPos.x-GameScreen.cameraPos.x;
            int yDiff = GameScreen.prevCameraPos.y-GameScreen.cameraPos.y;

            // Draw the old buffer
            GameScreen.altBufferGraphics.drawImage(GameScreen.frameBuffer,0,0);

            // Drawing from the altBuffer copy means the shift reads a fixed snapshot rather than
            // the buffer it is writing into.
            GameScreen.frameBufferGraphics.drawImage(GameScreen.altBuffer, xDiff, yDiff);

            // Camera moved right: redraw columns c.x+4 and c.x+5. Camera moved down (next block):
            // redraw rows c.y+2 to c.y+8. Mirrored blocks below cover left and up moves.
            if (xDiff < 0)
                for (int x = c.x + 6 - 2; x < c.x + 6 +0; x++)
                    for (int y = c.y - 7; y < c.y + 7; y++) {
                        screenPos.set((x << tileShift), (y << tileShift));
                        screenPos = GameScreen.worldToScreenPoint(screenPos);

                        if (y >= height) GameScreen.drawImageCell(GameScreen.frameBufferGraphics, tilesetImage, screenPos.x, screenPos.y, bottomTile);
                        else if (x < 0) GameScreen.drawImageCell(GameScreen.frameBufferGraphics, tilesetImage, screenPos.x, screenPos.y, leftTile);
                        else if (y < 0) GameScreen.drawImageCell(GameScreen.frameBufferGraphics, tilesetImage, screenPos.x, screenPos.y, topTile);
                        else if (x >= width) GameScreen.drawImageCell(GameScreen.frameBufferGraphics, tilesetImage, screenPos.x, screenPos.y, rightTile);
                        else GameScreen.drawImageCell(GameScreen.frameBufferGraphics, tilesetImage, screenPos.x, screenPos.y, tileData[x][y] - 1);
                    }
            if (yDiff < 0)
                for (int y = c.y + 7 - 5; y < c.y + 7 +2; y++)
                    for (int x = c.x - 6; x < c.x + 6; x++) {
                        screenPos.set((x << tileShift), (y << tileShift));
                        screenPos = GameScreen.worldToScreenPoint(screenPos);

                        if (y >= height) GameScreen.drawImageCell(GameScreen.frameBufferGraphics, tilesetImage, screenPos.x, screenPos.y, bottomTile);
                        else if (x < 0) GameScreen.drawImageCell(GameScreen.frameBufferGraphics, tilesetImage, screenPos.x, screenPos.y, leftTile);
                        else if (y < 0) GameScreen.drawImageCell(GameScreen.frameBufferGraphics, tilesetImage, screenPos.x, screenPos.y, topTile);
                        else if (x >= width) GameScreen.drawImageCell(GameScreen.frameBufferGraphics, tilesetImage, screenPos.x, screenPos.y, rightTile);
                        else GameScreen.drawImageCell(GameScreen.frameBufferGraphics, tilesetImage, screenPos.x, screenPos.y, tileData[x][y] - 1);
                    }

            if (xDiff > 0)
                for (int x = c.x - 6 + 1; x < c.x - 6 +3; x++)
                    for (int y = c.y - 7; y < c.y + 7; y++) {
                        screenPos.set((x << tileShift), (y << tileShift));
                        screenPos = GameScreen.worldToScreenPoint(screenPos);

                        if (y >= height) GameScreen.drawImageCell(GameScreen.frameBufferGraphics, tilesetImage, screenPos.x, screenPos.y, bottomTile);
                        else if (x < 0) GameScreen.drawImageCell(GameScreen.frameBufferGraphics, tilesetImage, screenPos.x, screenPos.y, leftTile);
                        else if (y < 0) GameScreen.drawImageCell(GameScreen.frameBufferGraphics, tilesetImage, screenPos.x, screenPos.y, topTile);
                        else if (x >= width) GameScreen.drawImageCell(GameScreen.frameBufferGraphics, tilesetImage, screenPos.x, screenPos.y, rightTile);
                        else GameScreen.drawImageCell(GameScreen.frameBufferGraphics, tilesetImage, screenPos.x, screenPos.y, tileData[x][y] - 1);
                    }

            if (yDiff > 0)
                for (int y = c.y - 7 - 2; y < c.y - 7 +5; y++)
                    for (int x = c.x - 6; x < c.x + 6; x++) {
                        screenPos.set((x << tileShift), (y << tileShift));
                        screenPos = GameScreen.worldToScreenPoint(screenPos);

                        if (y >= height) GameScreen.drawImageCell(GameScreen.frameBufferGraphics, tilesetImage, screenPos.x, screenPos.y, bottomTile);
                        else if (x < 0) GameScreen.drawImageCell(GameScreen.frameBufferGraphics, tilesetImage, screenPos.x, screenPos.y, leftTile);
                        else if (y < 0) GameScreen.drawImageCell(GameScreen.frameBufferGraphics, tilesetImage, screenPos.x, screenPos.y, topTile);
                        else if (x >= width) GameScreen.drawImageCell(GameScreen.frameBufferGraphics, tilesetImage, screenPos.x, screenPos.y, rightTile);
                        else GameScreen.drawImageCell(GameScreen.frameBufferGraphics, tilesetImage, screenPos.x, screenPos.y, tileData[x][y] - 1);
                    }
        }
		
		dirty = 0;
	}

    public final void load(String path) throws IOException {

        // A missing resource makes getResourceAsStream return null, so the first read throws
        // NullPointerException, not IOException.
        InputStream is = getClass().getResourceAsStream(path);

        // Optional header: a length byte, then, if it is non-zero, one int and that many one-byte
        // characters. All of these must be consumed so the size fields are read from the right
        // position.
        int len = is.read() & 255;
        String name = "";

        if (len > 0) {
            GameScreen.readInt(is);
            for (int i = 0; i < len; i++)
                name += (char) (is.read() & 255);
        }

        // Each value is narrowed to a byte, so width and height must be at most 127 to stay
        // positive.
        width = (byte) GameScreen.readInt(is);
        height = (byte) GameScreen.readInt(is);
        tileSize = (byte) GameScreen.readInt(is);

        // The stored size has been read, which moves the stream past it, and is then replaced:
        // tiles are 32 pixels, and tileShift 5 makes a shift by it equal to division by 32.
        tileSize = 32;
        tileShift = 5;

        // Screens no more than 20 pixels wider than the canvas and at most 380 tall get
        // half-screen centres and limits reduced by them. For example, 40 columns on a 240-pixel
        // width give centerX 120 and maxX 1280 - 120 = 1160. Other screens get -1 centres and the
        // full map extent.
        if ((GameScreen.screenWidth <= (Platform.getCanvasWidth()+20))
                &&
            (GameScreen.screenHeight <= 380)) {
            centerX = GameScreen.screenWidth >> 1;
            centerY = GameScreen.screenHeight >> 1;

            maxX = (width * tileSize) - centerX;
            maxY = (height * tileSize)  - centerY;
        } else {
            centerX = -1;
            centerY = -1;
            maxX = (width * tileSize) ;
            maxY = (height * tileSize) ;
        }

        tiles = new byte[width][height];
        tileData = new byte[width][height];

        // Each cell is two bytes, tile type then tile data, read column by column. At end of
        // stream, read() returns -1, which & 0xFF turns into 255 and the cast stores as -1.
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++) {
            	tiles[x][y] = (byte) (is.read() & 0xFF);
                tileData[x][y] = (byte) (is.read() & 0xFF); 
            }

        is.close();
    }
	
	final int collide (int x, int y) {
    	
		// mx counts pixels from the cell's left edge and my from its bottom edge. For example,
		// (45, 70) lies in cell (1, 2), so mx = 45 - 32 = 13 and my = 32 - (70 - 64) = 26.
		int my = tileSize-(y-(toTile(x, y).y << tileShift));
    	int mx = x-(toTile(x, y).x << tileShift);
    	Point value = new Point();
    	byte leftOfMap, aboveMap;
    	
   		// With the width and height checks below, any point outside the map reads as tile 1, which
   		// is solid.
   		leftOfMap = (byte) (toTile(x, y).x < 0 ? 1 : -1);
   		aboveMap = (byte) (toTile(x, y).y < 0 ? 1 : -1);
    	
		byte tile;
		if (leftOfMap != -1  ||
   		    aboveMap != -1 ||
   		    toTile(x, y).x >= width  ||
   		    toTile(x, y).y >= height) tile = 1;
		else tile = tiles[toTile(x, y).x][toTile(x, y).y];
    	
		int toReturn;
		// default shares case 1's body, so unknown and negative tile values return 1. Types 2 to 5
		// return their own number only when (mx, my) passes the matching withinSector test.
		switch (tile) {
    		default:
            case 1:
    			toReturn = 1; // Solid
    			break;
    			
            case 2:
    			value.set(mx, my);
    			toReturn = withinSector(315, value) ? 2 : 0;
    			break;

            case 3:
    			value.set(mx, my);
    			toReturn = withinSector(225, value) ? 3 : 0;
    			break;

            case 4:
    			value.set(mx, my);
    			toReturn = withinSector(45, value) ? 4 : 0;
    			break;

            case 5:
    			value.set(mx, my);
    			toReturn = withinSector(135, value) ? 5 : 0;
    			break;

            case 6:
    			toReturn = 6;
    			break;

            case 0:
    			toReturn = 0;
    	}
		
		return toReturn;
    }
}
