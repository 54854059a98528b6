/*
 * Checks RecordStore against a plain Robolectric activity set on MidletHost, without a Device or a
 * game thread: records persist across opens, and listing, deleting and reading missing records
 * behave as asserted.
 */
package javax.microedition.rms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Activity;

import javax.microedition.host.HostRunner;
import javax.microedition.host.MidletHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(HostRunner.class)
public class RecordStoreTest
{

    @Before
    public void host()
    {
        // RecordStore gets its activity through MidletHost, so it is set before each test.
        MidletHost.ms_Activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    @Test
    public void recordsWrittenByOneOpenAreReadByTheNext() throws RecordStoreException
    {
        final RecordStore store = RecordStore.openRecordStore("Save");
        // The second argument is the number of bytes taken from the start of the data; record ids
        // count from 1.
        assertEquals(1, store.addRecord("12".getBytes(), 2));
        // Example: "abc" with 1 stores only "a", which the reopened store reports with size 1.
        assertEquals(2, store.addRecord("abc".getBytes(), 1));
        // Replaces the first record's contents with "9".
        store.setFirstRecord("9".getBytes(), 1);
        store.closeRecordStore();

        final RecordStore again = RecordStore.openRecordStore("Save");
        assertEquals(2, again.getNumRecords());
        assertArrayEquals("9".getBytes(), again.getRecord(1));
        assertEquals(1, again.getRecordSize(2));
        assertArrayEquals("a".getBytes(), again.getRecord(2));
    }

    @Test
    public void deleteListAndMissingRecords() throws RecordStoreException
    {
        // No stores gives null rather than an empty array; the test relies on starting with none.
        assertNull(RecordStore.listRecordStores());
        RecordStore.openRecordStore("One").addRecord(new byte[1], 1);
        assertArrayEquals(new String[] {"One"}, RecordStore.listRecordStores());
        RecordStore.deleteRecordStore("One");
        assertNull(RecordStore.listRecordStores());
        // Reopening a deleted name gives a new, empty store.
        assertEquals(0, RecordStore.openRecordStore("One").getNumRecords());
        try
        {
            // Reading id 1 of an empty store throws a RecordStoreException.
            RecordStore.openRecordStore("One").getRecord(1);
            fail();
        }
        catch (RecordStoreException expected)
        {
        }
        try
        {
            // Deleting a name that does not exist also throws.
            RecordStore.deleteRecordStore("None");
            fail();
        }
        catch (RecordStoreException expected)
        {
        }
    }
}
