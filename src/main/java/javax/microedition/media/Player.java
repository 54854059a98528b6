package javax.microedition.media;

/**
 * A media player. The game only names the type; Sound plays its audio.
 */
public interface Player
{
}
