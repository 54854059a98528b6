/*
 * Tests the ad manager's static state through a running activity: banner retries after failed
 * loads, interstitial preloading, banner show requests, connectivity broadcasts switching ads on
 * and off, and lifecycle calls or tasks that arrive after the manager is destroyed. Each test sets
 * AdManager2's statics directly and polls them, while AdsTestCase resets those statics before and
 * after every test.
 */
package com.renrolia.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import javax.microedition.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(HostRunner.class)
public class AdManager2Test extends AdsTestCase
{

    @Test
    public void failedBannerLoadIsRetriedAndTheDelayRisesAfterTen() throws Exception
    {
        // Provider id 7 must yield a GoogleAdProvider, or the cast below throws
        // ClassCastException.
        start(7);
        AdManager2.setActive(true);
        final BannerAdListener listener = new BannerAdListener((GoogleAdProvider) AdManager2.instance.provider);
        AdManager2.bannerCached = false;
        AdManager2.bannerRetryDelay = 0;
        // 3: no fill
        listener.onAdFailedToLoad(3);
        // A single failure with a zero delay must lead to a reload that caches a banner, which
        // shows up as bannerCached turning true.
        await(() -> AdManager2.bannerCached);
        AdManager2.bannerCached = false;
        AdManager2.bannerRetryDelay = 0;
        // Ten failures leave the delay at 0, and the eleventh sets it to 10000. These assertions
        // pin that boundary, so changing the threshold or the delay value breaks this test.
        for (int i = 0; i < 10; i++)
        {
            listener.onAdFailedToLoad(3);
        }
        assertEquals(0, AdManager2.bannerRetryDelay);
        listener.onAdFailedToLoad(3);
        assertEquals(10000, AdManager2.bannerRetryDelay);
    }

    @Test
    public void interstitialIsPreloadedWithoutABanner() throws Exception
    {
        // Without AD_BANNER_ID in the meta-data, an interstitial request must still end in a
        // dialog.
        metaData().remove("AD_BANNER_ID");
        start(7);
        AdManager2.requestInterstitial();
        await(() -> ShadowDialog.getLatestDialog() != null);
    }

    @Test
    public void showRequestNeverOverwritesAShownBanner()
    {
        // A banner that is already shown stays shown, while one that is about to hide is switched
        // back to should-show.
        AdManager2.bannerState = AdManager2.AD_STATE_SHOWN;
        AdManager2.requestBannerShow();
        assertEquals(AdManager2.AD_STATE_SHOWN, AdManager2.bannerState);
        AdManager2.bannerState = AdManager2.AD_STATE_SHOULD_HIDE;
        AdManager2.requestBannerShow();
        assertEquals(AdManager2.AD_STATE_SHOULD_SHOW, AdManager2.bannerState);
    }

    @Test
    public void networkReceiverTurnsAdsActiveAndInactive() throws Exception
    {
        start(7);
        // The first connected broadcast turns ads active and preloads. A repeat finds them already
        // active, and a disconnect preloads nothing, so only a change from inactive to active
        // caches a banner.
        assertTrue(preloadsOnBroadcast(true));
        assertFalse(preloadsOnBroadcast(true));
        assertFalse(preloadsOnBroadcast(false));
        assertTrue(preloadsOnBroadcast(true));
        // The receiver that the pause let go is registered again on resume.
        device.controller.pause().resume();
        assertFalse(preloadsOnBroadcast(false));
        assertTrue(preloadsOnBroadcast(true));
    }

    @Test
    public void anActivityOutlivingTheDestroyedManagerStillPausesAndResumes() throws Exception
    {
        start(7);
        // Another activity's end destroys the manager that this one shares.
        AdManager2.instance.destroy();
        // Pause and resume must complete without throwing even though they reach a destroyed
        // manager.
        device.controller.pause().resume();
    }

    @Test
    public void tasksPostedBeforeTheManagerEndsDoNothing() throws Exception
    {
        start(7);
        final AdManager2 manager = AdManager2.instance;
        manager.destroy();
        // bannerCached is true before the tasks run; the test passes as long as none of the three
        // throws on the destroyed manager.
        AdManager2.bannerCached = true;
        new InterstitialShowTask(manager).run();
        new BannerShowTask(manager).run();
        new BannerHideTask(manager).run();
    }

    /**
     * Ads turning active preloads, so a banner is cached again only then.
     */
    @SuppressWarnings("deprecation")
    private boolean preloadsOnBroadcast(final boolean connected)
    {
        final Context app = RuntimeEnvironment.getApplication();
        // Cleared first, so a true result can only come from a preload set off by this broadcast.
        AdManager2.bannerCached = false;
        // A null active network means no connection; otherwise a connected Wi-Fi network is
        // reported.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The fixed 100 ms wait gives the receiver, and any preload it starts, time to set
        // bannerCached before it is read.
        device.waitMs(100);
        return AdManager2.bannerCached;
    }
}
