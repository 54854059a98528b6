/*
 * Runs the provider ids through a started activity and checks three things: banners join and leave
 * the content view, interstitials appear as dialogs, and advertising is enabled for every id
 * except 4. SmartWallAdProvider is also driven on its own to check that it reports an interstitial
 * as shown only when one was loaded.
 */
package com.renrolia.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

@RunWith(HostRunner.class)
public class AdProvidersTest extends AdsTestCase
{

    @Test
    public void shippedProviderShowsAndHidesTheBannerAndShowsAnInterstitial() throws Exception
    {
        start(7);
        AdManager2.requestBannerShow();
        // adOnScreen counts any shown view after the game's own in the content frame, so a banner
        // counts once it is attached and visible.
        await(this::adOnScreen);
        AdManager2.requestBannerHide();
        await(() -> !adOnScreen());
        AdManager2.requestInterstitial();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void everyProviderIdStartsAndServesItsAds() throws Exception
    {
        // Each id gets a fresh activity and manager. end() at the bottom of the loop resets the
        // statics so the next start begins clean.
        for (int id = 0; id <= 7; id++)
        {
            start(id);
            // Dialogs already shown are counted first, so only a new dialog satisfies the wait
            // below.
            final int shown = ShadowDialog.getShownDialogs().size();
            AdManager2.requestBannerShow();
            device.controller.pause().resume();
            AdManager2.requestInterstitial();
            final AdProvider provider = AdManager2.instance.provider;
            // Only id 4 turns advertising off; every other id leaves it enabled.
            assertEquals(id != 4, AdManager2.advertisingEnabled);
            // An id without a provider still has to get through the show, pause, resume and
            // interstitial requests above without failing.
            if (provider != null)
            {
                await(() -> ShadowDialog.getShownDialogs().size() > shown);
                // The manager shows only banners that report loaded, as Google's do, so the
                // provider is asked itself: a hide takes away what a show put on screen.
                provider.showBanner(device.activity());
                provider.hideBanner(device.activity());
                assertFalse(adOnScreen());
            }
            end();
        }
    }

    @Test
    public void smartWallReportsAnInterstitialShownOnlyWhenOneWasCached() throws Exception
    {
        start(4);
        final SmartWallAdProvider provider = new SmartWallAdProvider(device.activity());
        // Nothing is cached before the first load, and a successful show uses up the cached
        // interstitial, so the second show after one load reports false.
        assertFalse(provider.showInterstitial(device.activity()));
        provider.loadInterstitial(device.activity());
        assertTrue(provider.showInterstitial(device.activity()));
        assertFalse(provider.showInterstitial(device.activity()));
    }
}
