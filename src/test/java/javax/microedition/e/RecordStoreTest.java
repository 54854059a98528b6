package javax.microedition.e;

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
        MidletHost.ms_Activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    @Test
    public void recordsWrittenByOneOpenAreReadByTheNext() throws c
    {
        final b store = b.b("Save");
        assertEquals(1, store.a("12".getBytes(), 2));
        assertEquals(2, store.a("abc".getBytes(), 1));
        store.b("9".getBytes(), 1);
        store.a();

        final b again = b.b("Save");
        assertEquals(2, again.d());
        assertArrayEquals("9".getBytes(), again.b(1));
        assertEquals(1, again.a(2));
        assertArrayEquals("a".getBytes(), again.b(2));
    }

    @Test
    public void deleteListAndMissingRecords() throws c
    {
        assertNull(b.b());
        b.b("One").a(new byte[1], 1);
        assertArrayEquals(new String[] {"One"}, b.b());
        b.a("One");
        assertNull(b.b());
        assertEquals(0, b.b("One").d());
        try
        {
            b.b("One").b(1);
            fail();
        }
        catch (c expected)
        {
        }
        try
        {
            b.a("None");
            fail();
        }
        catch (c expected)
        {
        }
    }
}
