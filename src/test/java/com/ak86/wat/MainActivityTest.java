package com.ak86.wat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.Switch;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;
    private Spinner sets;
    private Spinner timers;
    private Switch audio;

    @Before
    public void startLauncher() {
        // setup() runs create, start and resume, so the layout is inflated before the views are
        // looked up.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        sets = main.findViewById(R.id.wordSet);
        timers = main.findViewById(R.id.timerDuration);
        audio = main.findViewById(R.id.audioSwitch);
    }

    /**
     * Fixes timer position 1 and audio on so that assertOpensWat can check constant extras.
     * getNextStartedActivity removes the intent it returns from the shadow's queue, so each call
     * sees only the intent from its own click, or null if nothing was started.
     */
    private Intent start(int set) {
        sets.setSelection(set);
        timers.setSelection(1);
        audio.setChecked(true);
        main.findViewById(R.id.buttonStart).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Timer position 1 is expected to travel as the text "10 seconds", not as a number, and audio
     * as a boolean extra.
     */
    private static void assertOpensWat(Intent intent, String setNo) {
        assertEquals(Wat.class.getName(), intent.getComponent().getClassName());
        assertEquals(setNo, intent.getStringExtra("setNo"));
        assertEquals("10 seconds", intent.getStringExtra("timer"));
        assertTrue(intent.getBooleanExtra("audio", false));
    }

    @Test
    public void spinnersAreFilledFromTheArrays() {
        // With 22 sets the last index is 21, so the second check reads the final item.
        assertEquals(22, sets.getCount());
        assertEquals("Practice 1", sets.getItemAtPosition(0).toString());
        assertEquals("Final Mock Test 5", sets.getItemAtPosition(21).toString());
        assertEquals(6, timers.getCount());
        assertEquals("5 seconds", timers.getItemAtPosition(0).toString());
        assertEquals("60 seconds", timers.getItemAtPosition(5).toString());
    }

    @Test
    public void resetPutsEverythingBack() {
        sets.setSelection(4);
        timers.setSelection(3);
        audio.setChecked(true);
        main.findViewById(R.id.buttonReset).performClick();
        assertEquals(0, sets.getSelectedItemPosition());
        assertEquals(0, timers.getSelectedItemPosition());
        assertFalse(audio.isChecked());
    }

    @Test
    public void startOnFreeSetOpensWat() {
        assertOpensWat(start(5), "Practice 6");
    }

    @Test
    public void startOnOtherSetWithoutPurchaseOpensUpgrade() {
        assertEquals(Upgrade.class.getName(), start(6).getComponent().getClassName());
    }

    @Test
    public void startOnOtherSetAfterPurchaseOpensWat() {
        // Upgrade is built from the intent MainActivity sent, so it receives whatever extras that
        // screen writes.
        Intent upgradeIntent = start(12);
        Upgrade upgrade = Robolectric.buildActivity(Upgrade.class, upgradeIntent).setup().get();
        upgrade.onPurchasesUpdated(UpgradeTest.result(BillingClient.BillingResponseCode.OK),
                Collections.singletonList(UpgradeTest.purchase(Purchase.PurchaseState.PURCHASED)));
        // The same MainActivity instance is clicked again, so the test expects the recorded
        // purchase to be read at click time rather than only when the activity was created.
        assertOpensWat(start(12), "Practice Test 1");
    }
}
