package com.ak86.wat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.same;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsParams;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    private Upgrade upgrade;
    private BillingClient billingClient;

    /**
     * Only getResponseCode is stubbed; any other getter on this mock returns Mockito's default, so
     * getDebugMessage gives null.
     */
    static BillingResult result(int responseCode) {
        BillingResult result = mock(BillingResult.class);
        when(result.getResponseCode()).thenReturn(responseCode);
        return result;
    }

    /**
     * A fixed non-null token lets acknowledgement parameters be built. isAcknowledged is left
     * unstubbed, so it returns false.
     */
    static Purchase purchase(int state) {
        Purchase purchase = mock(Purchase.class);
        when(purchase.getPurchaseState()).thenReturn(state);
        when(purchase.getPurchaseToken()).thenReturn("token");
        return purchase;
    }

    @Before
    public void open() throws Exception {
        upgrade = Robolectric.buildActivity(Upgrade.class).setup().get();
        // getDeclaredField throws NoSuchFieldException if the field is renamed, which fails every
        // test in setup.
        Field field = Upgrade.class.getDeclaredField("mBillingClient");
        field.setAccessible(true);
        billingClient = spy((BillingClient) field.get(upgrade));
        field.set(upgrade, billingClient);
    }

    private boolean premium() {
        return upgrade.getSharedPreferences("purchase", Context.MODE_PRIVATE).getBoolean("premium", false);
    }

    private void assertDialogAndOk(String message, boolean closesScreen) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dismissal and any finish are posted to the main looper, so it is drained before the
        // dialog and the activity state are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(closesScreen, upgrade.isFinishing());
    }

    @Test
    public void upgradeButtonRunsTheFlowWhichEndsUnpaid() {
        assertTrue(billingClient.isReady());
        upgrade.findViewById(R.id.upgradeButton).performClick();
        ArgumentCaptor<SkuDetailsParams> params = ArgumentCaptor.forClass(SkuDetailsParams.class);
        verify(billingClient).querySkuDetailsAsync(params.capture(), any());
        assertEquals(Collections.singletonList("ak86.34"), params.getValue().getSkusList());
        verify(billingClient).launchBillingFlow(same(upgrade), any());
        assertDialogAndOk("Purchase not completed! Error code: 1. Please try again", false);
        assertFalse(premium());
    }

    @Test
    public void alreadyOwnedIsRecorded() {
        // ITEM_ALREADY_OWNED arrives with a null purchase list, yet the flag is expected to be set
        // before OK is pressed, and OK closes the screen.
        upgrade.onPurchasesUpdated(result(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED), null);
        assertTrue(premium());
        assertDialogAndOk("You already own this item!", true);
    }

    @Test
    public void boughtIsAcknowledgedAndRecorded() {
        upgrade.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK),
                Collections.singletonList(purchase(Purchase.PurchaseState.PURCHASED)));
        // A PURCHASED state is expected to trigger acknowledgement through the spied client.
        verify(billingClient).acknowledgePurchase(any(), any());
        assertTrue(premium());
        assertDialogAndOk("Thank you! You have successfully completed your purchase!", true);
    }

    @Test
    public void pendingIsNotRecorded() {
        // A PENDING purchase leaves the flag unset, but the screen still closes after OK.
        upgrade.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK),
                Collections.singletonList(purchase(Purchase.PurchaseState.PENDING)));
        assertFalse(premium());
        assertDialogAndOk("Your purchase is pending. Premium sets will be unlocked once the payment is complete.", true);
    }

    @Test
    public void otherErrorNamesItsCode() {
        upgrade.onPurchasesUpdated(result(6), null);
        assertFalse(premium());
        assertDialogAndOk("Sorry! There seems to be a problem in completing your purchase request."
                + " Please contact the developer with this error code 6", true);
    }
}
