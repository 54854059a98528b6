/*
 * Abstract Displayable subclass that adds only a public no-argument constructor.
 */
package javax.microedition.ui;

public abstract class Screen extends Displayable {

    public Screen() {
    }
}
