/*
 * Checks the host's lifecycle wiring on a bare started activity: the current displayable's canvas
 * shows on resume and hides on pause, and the two options-menu commands either finish the activity
 * or close the menu. Each test uses a fresh Device, which is ended afterwards so the game thread
 * stops.
 */
package javax.microedition.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.ViewGroup;

import javax.microedition.ui.Display;
import javax.microedition.ui.GameCanvas;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(HostRunner.class)
public class HostTest
{

    private final Device device = new Device();

    @After
    public void end() throws InterruptedException
    {
        device.end();
    }

    private GameCanvas current()
    {
        // The displayable current on the host's Display, cast to the GameCanvas the game shows.
        return (GameCanvas) Display.getInstance(MidletHost.getInstance()).getCurrent();
    }

    @Test
    public void resumeShowsTheCurrentDisplayableAndPauseHidesIt() throws Exception
    {
        device.create().start();
        assertSame(current().getView(), ((ViewGroup) device.activity().findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(current().shown);
        // Shown, the canvas is drawn every frame.
        device.waitMs(300);
        // A new ARGB_8888 bitmap is transparent black, 0, so a non-zero pixel at the centre means
        // a frame was drawn.
        assertNotEquals(0, device.pixel(160, 240));
        device.controller.pause();
        assertFalse(current().shown);
    }

    @Test
    public void exitCommandFinishesTheActivity() throws Exception
    {
        device.create().start();
        assertTrue(device.menu("Exit"));
        assertTrue(device.activity().isFinishing());
    }

    @Test
    public void resumeCommandClosesTheMenu() throws Exception
    {
        device.create().start();
        final boolean[] closed = new boolean[1];
        // A menu whose close() only records the call, so the test can see the resume command
        // closing it.
        final Menu menu = new RoboMenu(device.activity())
        {
            @Override
            public void close()
            {
                closed[0] = true;
            }
        };
        // Only prepare is called here, and it alone fills both entries.
        device.activity().onPrepareOptionsMenu(menu);
        assertEquals(2, menu.size());
        ((RoboMenuItem) menu.getItem(0)).click();
        assertTrue(closed[0]);
        assertFalse(device.activity().isFinishing());
    }
}
