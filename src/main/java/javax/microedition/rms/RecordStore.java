/*
 * Persists a list of byte records in one file per store name under the app's private rms
 * directory. The constructor loads the file into a Vector, reads are served from that Vector, and
 * every add or overwrite rewrites the whole file. The file holds a record count, then each
 * record's length and bytes, all written as big-endian ints by DataOutputStream. Each open builds
 * its own in-memory copy, so two stores opened under one name rewrite the file independently and
 * the later write wins.
 */
package javax.microedition.rms;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.host.MidletHost;

/**
 * A record store kept as one file in the app's private storage, so its records outlive the
 * activity. Records are numbered from 1, and every change is written at once.
 */
public final class RecordStore
{

    private final File file;
    /**
     * Record id n sits at index n - 1. No code here removes records, so ids stay dense from 1 to
     * size().
     */
    private final Vector records = new Vector();

    private RecordStore(final File file) throws RecordStoreException
    {
        this.file = file;
        // A missing file gives an empty store. Opening alone writes nothing, so no file exists
        // until the first add.
        if (file.exists())
        {
            try
            {
                final DataInputStream in = new DataInputStream(new FileInputStream(file));
                try
                {
                    // A short or damaged file makes readInt or readFully throw EOFException, which
                    // becomes a RecordStoreException. A count of 0 or less reads no records.
                    for (int i = in.readInt(); i > 0; i--)
                    {
                        final byte[] data = new byte[in.readInt()];
                        in.readFully(data);
                        records.addElement(data);
                    }
                }
                finally
                {
                    in.close();
                }
            }
            catch (IOException ex)
            {
                throw new RecordStoreException(ex.toString());
            }
        }
    }

    private static File folder()
    {
        // getDir creates the folder when needed and relies on MidletHost.ms_Activity being set.
        return MidletHost.ms_Activity.getDir("rms", Context.MODE_PRIVATE);
    }

    /**
     * Opens the named store, creating it when it does not exist.
     */
    public static RecordStore openRecordStore(final String name) throws RecordStoreException
    {
        return new RecordStore(new File(folder(), name));
    }

    /**
     * The names of the stores, or null when there are none.
     */
    public static String[] listRecordStores()
    {
        final String[] names = folder().list();
        // An empty folder and a failed listing both give null, so callers test for null rather
        // than for length 0.
        return names == null || names.length == 0 ? null : names;
    }

    public static void deleteRecordStore(final String name) throws RecordStoreException
    {
        // delete returns false when there is no file, which includes a store that was opened but
        // never written to.
        if (!new File(folder(), name).delete())
        {
            throw new RecordStoreException("No record store " + name);
        }
    }

    /**
     * Closes the store. Every change is already written.
     */
    public final void closeRecordStore()
    {
    }

    /**
     * Adds a record and returns its id.
     */
    public final int addRecord(final byte[] data, final int length) throws RecordStoreException
    {
        // Copies only the first length bytes, so the caller may reuse its buffer. A length beyond
        // data.length throws an IndexOutOfBoundsException before anything is added.
        final byte[] record = new byte[length];
        System.arraycopy(data, 0, record, 0, length);
        records.addElement(record);
        write();
        // The new record's id is the new size: the third add returns 3.
        return records.size();
    }

    /**
     * Overwrites record 1.
     */
    public final void setFirstRecord(final byte[] data, final int length) throws RecordStoreException
    {
        final byte[] record = new byte[length];
        System.arraycopy(data, 0, record, 0, length);
        get(1);
        // The get(1) call just above throws on an empty store, so this overwrite always replaces
        // an existing record 1.
        records.setElementAt(record, 0);
        write();
    }

    public final int getRecordSize(final int id) throws RecordStoreException
    {
        return get(id).length;
    }

    public final byte[] getRecord(final int id) throws RecordStoreException
    {
        // Returns a copy, so changing the result leaves the stored record unchanged; getRecordSize
        // reads the length without copying.
        return get(id).clone();
    }

    public final int getNumRecords()
    {
        return records.size();
    }

    private byte[] get(final int id) throws RecordStoreException
    {
        // With 3 records, ids 1 to 3 are valid and 0 or 4 throw.
        if (id < 1 || id > records.size())
        {
            throw new RecordStoreException("No record " + id);
        }
        return (byte[]) records.elementAt(id - 1);
    }

    private void write() throws RecordStoreException
    {
        try
        {
            // The whole store is rewritten on every change, so each write costs time in proportion
            // to all the records, not just the changed one.
            final DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
            try
            {
                out.writeInt(records.size());
                for (int i = 0; i < records.size(); i++)
                {
                    final byte[] data = (byte[]) records.elementAt(i);
                    out.writeInt(data.length);
                    out.write(data);
                }
            }
            finally
            {
                out.close();
            }
        }
        catch (IOException ex)
        {
            throw new RecordStoreException(ex.toString());
        }
    }
}
