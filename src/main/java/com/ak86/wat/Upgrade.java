/*
 * Sells the single in-app product that unlocks the paid word sets and records the result in the
 * "purchase" preferences that MainActivity reads. onCreate builds the billing client with this
 * activity as its purchase listener, starts connecting and prepares the product query. The upgrade
 * button then queries product details and launches the purchase flow for each product returned.
 * Work that needs the billing service is wrapped in a Runnable and passed to
 * startServiceConnectionIfNeeded, which runs it at once when connected or after setup succeeds.
 * The billing library reports the outcome to onPurchasesUpdated, which sets premium, acknowledges
 * new purchases and shows a dialog for each outcome.
 */
package com.ak86.wat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class Upgrade extends Activity implements PurchasesUpdatedListener{

    /**
     * Created once in onCreate. Every method here uses it and assumes it is already built.
     */
    private BillingClient mBillingClient;
    private static final String TAG = "InAppBilling";

    /**
     * Filled by constructSkuList during onCreate, before the button listener that builds it can
     * fire.
     */
    @Nullable
    private SkuDetailsParams.Builder params;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);

        //get Billing client
        mBillingClient=BillingClient.newBuilder(Upgrade.this).enablePendingPurchases().setListener(this).build();
        // Passing null only opens the connection early, so the first purchase click can usually
        // run its query without waiting for setup.
        startServiceConnectionIfNeeded(null);//start billing connection

        //construct SKU Details
        constructSkuList();
        Button purchase = findViewById(R.id.upgradeButton);

        purchase.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){

                querySkuDetailsAsync(params.build()); //perform purchase
            }
        });
    }

    //start services

    private void startServiceConnectionIfNeeded(final Runnable executeOnSuccess){
        // When the client is already connected, the action runs at once on the caller's thread.
        // Otherwise it waits for the setup callback.
        if(mBillingClient.isReady()){
            if(executeOnSuccess!=null){
                executeOnSuccess.run(); //already connected, run directly

            }
        }
        else{

            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // The deferred action runs only when setup returns OK. On any other code it is
                    // logged and dropped, so a click during a failed setup does nothing visible.
                    if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                        Log.i(TAG,"onBillingSetupFinished() response: "+billingResult.getResponseCode());
                        if(executeOnSuccess!=null){
                            executeOnSuccess.run();
                        }
                    }
                    else{
                        Log.w(TAG,"onBillingSetupFinished() error code: "+billingResult.getResponseCode());
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // A lost connection is only logged. The next call through this method sees
                    // isReady as false and connects again.
                    Log.w(TAG, "onBillingServiceDisconnected()");
                }
            });

        }
    }

    //build query

    private void constructSkuList(){
        List<String> skuList = new ArrayList<>();
        // One product ID, queried as a one-time in-app purchase rather than a subscription.
        skuList.add("ak86.34");
        params=SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);


    }

    /**
     * Called from the button with the params built in constructSkuList. The query itself waits
     * until the billing connection is ready.
     */
    public void querySkuDetailsAsync(final SkuDetailsParams skuDetailsParams){
        //run the query once the billing connection is ready
        final Runnable queryRequest = new Runnable() {
            @Override
            public void run() {//query SKU details from Google Play
                mBillingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        //Process android response & launch billing flow
                        if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK && skuDetailsList!=null){
                            // Each product returned starts its own purchase flow. The query names
                            // one ID, so this loop normally launches a single flow.
                            for(SkuDetails skuDetails : skuDetailsList){
                                String sku=skuDetails.getSku();
                                String price= skuDetails.getPrice();

                                    BillingFlowParams billingFlowParams=BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();

                                    // launchBillingFlow only opens the purchase screen. The
                                    // outcome arrives later through onPurchasesUpdated.
                                    BillingResult responseCode= mBillingClient.launchBillingFlow(Upgrade.this,billingFlowParams);
                                    Log.d(TAG,"final response code is"+responseCode.getDebugMessage());


                            }
                        }
                    }
                });
            }
        };
        startServiceConnectionIfNeeded(queryRequest);
    }

    //acknowledge purchase
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {

        handlePurchase(billingResult,list);
    }

    /**
     * Dispatches on the response code. Already owned and completed purchases set "premium" to
     * true, a cancellation leaves the screen open for a retry, and every other code shows the
     * numeric code and closes the screen on Ok.
     */
    void handlePurchase(final BillingResult billingResult, List<Purchase> list){
        // An already-owned response still sets the flag, so access returns when the preferences
        // were cleared but the purchase is still on the account.
        if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)
        {
            //set shared preference
            SharedPreferences sharedPref = getSharedPreferences("purchase",MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("premium",true);
            // commit writes synchronously, so the flag is stored before the dialog's Ok closes
            // this screen and MainActivity reads it.
            editor.commit();

            AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
            alt_bld.setMessage("You already own this item!");
            alt_bld.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });

            AlertDialog alert = alt_bld.create();
            alert.show();
        }
        else if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK && list!=null){
            boolean purchased = false;
            // Only purchases in the PURCHASED state count. A pending one leaves purchased false,
            // so the flag stays unset and the pending message is shown instead.
            for(Purchase purchase : list){
                if(purchase.getPurchaseState()==Purchase.PurchaseState.PURCHASED){
                    // ackPurchase is asynchronous, so the flag below is set without waiting for
                    // its response.
                    ackPurchase(purchase);
                    purchased = true;
                }
            }

            AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
            if(purchased){
                //set shared preference
                SharedPreferences sharedPref = getSharedPreferences("purchase", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("premium",true);
                editor.commit();
                alt_bld.setMessage("Thank you! You have successfully completed your purchase!");
            }
            else{
                alt_bld.setMessage("Your purchase is pending. Premium sets will be unlocked once the payment is complete.");
            }
            alt_bld.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });

            AlertDialog alert = alt_bld.create();
            alert.show();
        }
        else if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.USER_CANCELED) {
            AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
            alt_bld.setMessage("Purchase not completed! Error code: "+billingResult.getResponseCode()+". Please try again");
            alt_bld.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });

            AlertDialog alert = alt_bld.create();
            alert.show();
        }
        else{
            //Handle any other error messages
            AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
            alt_bld.setMessage( "Sorry! There seems to be a problem in completing your purchase request. Please contact the developer with this error code "+billingResult.getResponseCode());
            alt_bld.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });

            AlertDialog alert = alt_bld.create();
            alert.show();
        }
        Log.d(TAG, "onPurchasesUpdated() response: "+billingResult.getResponseCode());

    }

    void ackPurchase(Purchase purchase){
        AcknowledgePurchaseResponseListener responseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

            }
        };

        // Already acknowledged purchases are skipped, so a repeat delivery of the same purchase
        // sends no second request.
        if(!purchase.isAcknowledged()){
            AcknowledgePurchaseParams acknowledgePurchaseParams=AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).setDeveloperPayload("").build();
            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams,responseListener);
            Log.d(TAG,"Purchase acknowledgement requested");
        }
    }

}
