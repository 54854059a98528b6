/*
 * Empty interface; code here only checks whether an item has one set.
 */
package javax.microedition.ui;

public interface Callback {
}
