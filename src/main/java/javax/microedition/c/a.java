package javax.microedition.c;

/**
 * A media player. The game only names the type; Sound plays its audio.
 */
public interface a
{
}
