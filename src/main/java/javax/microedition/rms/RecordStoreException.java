/*
 * Checked exception carrying only a message, used for every record store failure.
 */
package javax.microedition.rms;

/**
 * Thrown by the record store when an operation fails.
 */
public class RecordStoreException extends Exception
{

    public RecordStoreException(final String message)
    {
        super(message);
    }
}
