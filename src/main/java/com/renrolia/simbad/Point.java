package com.renrolia.simbad;

/**
 * Mutable integer point. A fresh Point() is (-1,-1), which marks "no position".
 */
final class Point {

    // Members..
    public int x;
    public int y;

    // Construct with invalid coordinates (-1,-1)..
    Point() {
        x = -1;
        y = -1;
    }

    // Construct with specific coordinates..
    Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    // Copy-construct..
    Point(Point p) {
        x = p.x;
        y = p.y;
    }

    // Horizontal direction from the first point to the second (3 right, 4 left, 0 none)..
    static byte directionBetween(Point from, Point to) {

        byte horizontal, vertical;
        if (to.x > from.x) horizontal = 3;
        else if (to.x < from.x) horizontal = 4;
        else horizontal = 0;
        vertical = 0;

        return (to.sameAs(from) ? 0 : (byte) (horizontal + vertical));
    }

    // Distance between two points..
    final int distanceTo(int x2, int y2) {
        // Manhattan distance, e.g. (1,2) to (4,6) gives 3+4 = 7.
        return Math.abs(x - x2) + Math.abs(y - y2);
    }

    // Move point by amount in specified direction..
    final void move(byte direction, int amount) {
        switch (direction) {
            case 1: // up
                y -= amount;
                break;
            case 2: // down
                y += amount;
                break;
            case 3: // right
                x += amount;
                break;
            case 4: // left
                x -= amount;
                break;
            case 5: // up-right
                y -= amount;
                x += amount;
                break;
            case 6: // up-left
                y -= amount;
                x -= amount;
                break;
            case 7: // down-right
                y += amount;
                x += amount;
                break;
            case 8: // down-left
                y += amount;
                x -= amount;
                break;
        }
    }

    // Return true if point matches the passed point..
    final boolean sameAs(Point other) {
        return (x == other.x && y == other.y);
    }

    // Set points position..
    final void set(int _x, int _y) {
        x = _x;
        y = _y;
    }

    // Copy property values from another point..
    final void copyFrom(Point source) {
        x = source.x;
        y = source.y;
    }

    // Return string representation of points data..
    @Override
    public final String toString()
    {
        return x + "," + y;
    }

}
