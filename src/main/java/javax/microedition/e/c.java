package javax.microedition.e;

/**
 * Thrown by the record store when an operation fails.
 */
public class c extends Exception
{

    public c(final String message)
    {
        super(message);
    }
}
