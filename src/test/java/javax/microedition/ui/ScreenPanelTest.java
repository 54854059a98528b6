/*
 * Checks that attaching a ScreenPanel holding two empty TextItems builds its view and places the
 * first item's view under a parent.
 */
package javax.microedition.ui;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import javax.microedition.host.HostRunner;
import javax.microedition.host.MidletHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(HostRunner.class)
public class ScreenPanelTest
{

    @Test
    public void attachBuildsTheScreenWithItsTextItems()
    {
        // A static field, so the activity stays set after this test ends.
        MidletHost.ms_Activity = Robolectric.buildActivity(Activity.class).create().get();
        final ScreenPanel panel = new ScreenPanel();
        // Items without content: the second is merged into the first one's view.
        final TextItem first = new TextItem();
        panel.getItems().add(first);
        panel.getItems().add(new TextItem());
        panel.attach(null);
        assertNotNull(panel.getView());
        // A parent shows the item's view was put into the built layout, not only created.
        assertNotNull(first.getView().getParent());
    }
}
