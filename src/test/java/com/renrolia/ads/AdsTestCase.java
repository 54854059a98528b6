/*
 * Base for the ad tests. Before and after each test it stops the ad threads and restores
 * AdManager2's statics, including the private interstitialPending flag reached by reflection, to a
 * fresh process's values. start writes a provider id into the manifest meta-data and brings up a
 * Device. await polls a condition every 100 ms.
 */
package com.renrolia.ads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.host.Device;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the game with a provider id and waits on the manager's polling thread. AdManager2's
 * statics outlive a test, so each test starts from those of a fresh process on a device where ads
 * are allowed, and its ad threads end with it.
 */
abstract class AdsTestCase
{

    Device device;

    @Before
    public void fresh() throws Exception
    {
        // Threads are stopped first so that none of them can write the fields while they are being
        // reset.
        stopAdThreads();
        // interstitialPending is private, so it is reached by reflection; passing null to
        // setBoolean works because the field is static.
        final Field pending = AdManager2.class.getDeclaredField("interstitialPending");
        pending.setAccessible(true);
        pending.setBoolean(null, false);
        AdManager2.instance = null;
        AdManager2.advertisingEnabled = true;
        AdManager2.bannerState = AdManager2.AD_STATE_HIDDEN;
        AdManager2.bannerCached = AdManager2.interstitialCached = false;
        AdManager2.setActive(false);
    }

    /**
     * A load reported after the activity's end builds a manager again, so what is left is
     * cleared once more after it.
     */
    @After
    public void end() throws Exception
    {
        stopAdThreads();
        if (device != null)
        {
            device.end();
            device = null;
        }
        fresh();
    }

    private static void stopAdThreads() throws InterruptedException
    {
        for (Thread thread : Thread.getAllStackTraces().keySet())
        {
            final StackTraceElement[] stack = thread.getStackTrace();
            // Checks the frame just above the bottom one, which for a thread started with a
            // Runnable is that Runnable's run method. Only threads running ads package code there
            // are interrupted.
            if (stack.length > 1 && stack[stack.length - 2].getClassName().startsWith("com.renrolia.ads."))
            {
                thread.interrupt();
                // join waits for the thread to end, so a thread that ignores the interrupt holds
                // up the test.
                thread.join();
            }
        }
    }

    /**
     * The manifest's meta-data as the package manager hands it to the activity.
     */
    static Bundle metaData()
    {
        final Application app = RuntimeEnvironment.getApplication();
        // The Bundle returned is the mutable one held by the shadow package manager, so puts and
        // removes take effect when the activity next reads its meta-data.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    void start(final int providerId) throws Exception
    {
        metaData().putInt("provider_id", providerId);
        // The provider id goes into the meta-data before create, so the new activity reads it on
        // start.
        device = new Device().create().start();
    }

    void await(final BooleanSupplier condition)
    {
        // Up to 50 checks 100 ms apart, about five seconds, then a final check that fails the test
        // if the condition is still false.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++)
        {
            device.waitMs(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Whether a view other than the game's own is on screen.
     */
    boolean adOnScreen()
    {
        final ViewGroup content = device.activity().findViewById(android.R.id.content);
        // Child 0 is taken to be the game's own view, so counting starts at 1.
        for (int i = 1; i < content.getChildCount(); i++)
        {
            if (content.getChildAt(i).isShown())
            {
                return true;
            }
        }
        return false;
    }
}
