package com.aldavik.phototanglerlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aldavik.phototanglerlite.util.IabHelper;
import com.aldavik.phototanglerlite.util.IabResult;
import com.aldavik.phototanglerlite.util.Inventory;
import com.aldavik.phototanglerlite.util.Purchase;
import com.aldavik.phototanglerlite.util.SkuDetails;

import java.util.ArrayList;

/**
 * Offers the two in-app products and shows their prices. A purchase button is enabled only when
 * billing setup succeeds, inventory loads, and that product is not already owned with the expected
 * payload.
 */
public class PurchaseActivity extends Activity {

	private CommonModel m_model;
	private TextView m_textPurchaseGeneral;
	private TextView m_textPurchaseRemoveAds;
	private TextView m_textPurchaseUnlockLimits;
	Button m_buttonPurchaseRemoveAds;
	Button m_buttonPurchaseUnlockLimits;
	private IabHelper mHelper = null;
	private boolean m_InAppsSupported = false;
	private boolean m_purchaseActive = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase);
		
		AppGlobal global = (AppGlobal)getApplicationContext();
 		m_model = global.getModel();

		m_textPurchaseGeneral = findViewById(R.id.textPurchaseGeneral);
		m_textPurchaseGeneral.setText("The following options allow you to manage your in-app purchases for PhotoTangler:");

		m_textPurchaseRemoveAds = findViewById(R.id.textPurchaseRemoveAds);
		m_textPurchaseRemoveAds.setText("By purchasing the 'Remove Ads' selection, you can continue using the app without the display of advertisement banners.");

		m_textPurchaseUnlockLimits = findViewById(R.id.textPurchaseUnlockLimits);
		m_textPurchaseUnlockLimits.setText("By purchasing the 'Unlock Limits' selection, you can add many more pictures and labels to your collage, as well as export your finished work at higher resolutions.");

	    m_buttonPurchaseRemoveAds = findViewById(R.id.buttonPurchaseRemoveAds);
	    m_buttonPurchaseRemoveAds.setText("Purchase 'Remove Ads'");
	    // Both buttons stay disabled unless the inventory listener enables them.
	    m_buttonPurchaseRemoveAds.setEnabled(false);
	    m_buttonPurchaseRemoveAds.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		// Launch the purchase flow
	    		PurchaseActivity.this.purchaseRemoveAds();
	    	}
	    });
	    
	    m_buttonPurchaseUnlockLimits = findViewById(R.id.buttonPurchaseUnlockLimits);
	    m_buttonPurchaseUnlockLimits.setText("Purchase 'Unlock Limits'");
	    m_buttonPurchaseUnlockLimits.setEnabled(false);
	    m_buttonPurchaseUnlockLimits.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		// Launch the purchase flow
	    		PurchaseActivity.this.purchaseUnlockLimits();
	    	}
	    });

		// Prevent execution of multiple instances of payment signaled from the service
	    if (m_model.InAppsEnabled && mHelper == null)
	    {
            // Create the helper, passing it our context and the public key to verify signatures with
            String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
            
            // The helper exists only when the model has InAppsEnabled. Otherwise mHelper stays
            // null and both buttons remain disabled.
            mHelper = new IabHelper(this, base64EncodedPublicKey);
            
            // Start setup. This is asynchronous and the specified listener will be called once setup completes.          
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    if (!result.isSuccess()) {
                        // There was a problem setting up in-app billing
                        m_InAppsSupported = false;
                    }
                    else
                    	m_InAppsSupported = true;
                    
                    // Have we been disposed of in the meantime? If so, quit.
                    if (m_InAppsSupported && mHelper != null) {
                        // IAB is fully set up. Now, let's get an inventory of stuff we own.
                    	ArrayList<String> skuList = new ArrayList<String>();
                    	skuList.add("phototanglerlite.removeads");
                    	skuList.add("phototanglerlite.unlocklimits");
                        // Passing true requests details for the listed SKUs, which supplies the
                        // prices shown on the buttons.
                        mHelper.queryInventoryAsync(true, skuList, mGotInventoryListener);
                    }
                }
            });
	    }
	}
	
	@Override
	public void onDestroy(){
		// Nulling the helper makes a setup callback that arrives later skip the inventory query.
		if (mHelper != null) mHelper.dispose();
	    mHelper = null;
		super.onDestroy();
	}

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
       public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
          // On failure both buttons keep their default labels and stay disabled.
          if (result.isFailure()) {
             return;
          }
          
          // Update the purchase prices on the prompt buttons
          SkuDetails sk1 = inventory.getSkuDetails("phototanglerlite.removeads");
          SkuDetails sk2 = inventory.getSkuDetails("phototanglerlite.unlocklimits");
          // If either product's details are missing, neither label nor button state changes.
          if (sk1 != null && sk2 != null)
          {
        	  String strPrice_removeads = sk1.getPrice();
        	  String newpurchaseRA= "Purchase 'Remove Ads' (";
        	  newpurchaseRA += strPrice_removeads;
        	  newpurchaseRA += ")";
        	  m_buttonPurchaseRemoveAds.setText(newpurchaseRA);
        	  
        	  String strPrice_unlocklimits = sk2.getPrice();
        	  String newpurchaseUL = "Purchase 'Unlock Limits' (";
        	  newpurchaseUL += strPrice_unlocklimits;
        	  newpurchaseUL += ")";
        	  m_buttonPurchaseUnlockLimits.setText(newpurchaseUL);
        	  
	          // Check for "remove ads" purchase
	          Purchase puRemoveads = inventory.getPurchase("phototanglerlite.removeads");
	          // An owned purchase whose payload does not match counts as not owned, so its button
	          // is enabled.
	          if (puRemoveads != null && verify(puRemoveads)) {
					// Leave the button disabled
	        	  m_buttonPurchaseRemoveAds.setEnabled(false);
	          }
	          else {
	        	if (m_model.InAppsEnabled && m_InAppsSupported)
	        		m_buttonPurchaseRemoveAds.setEnabled(true);
	          }
	          
	          // Check for "unlock limits" purchase
	          Purchase puUnlocklimits = inventory.getPurchase("phototanglerlite.unlocklimits");
	          if (puUnlocklimits != null && verify(puUnlocklimits)) {
					// Leave the button disabled
	        	  m_buttonPurchaseUnlockLimits.setEnabled(false);
	          }
	          else {
		          if (m_model.InAppsEnabled && m_InAppsSupported) 	  
		        	  m_buttonPurchaseUnlockLimits.setEnabled(true);
	          }
          }
       }
    };

    /** Verifies the developer payload of a purchase. */
    boolean verify(Purchase p) {
    	// Check for expected developer specified payload (would have been set by client in it's request)
        return p.getDeveloperPayload().equals("plPTLITE.IAPpayload");
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_purchase, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId())
		{
		case R.id.menu_purchase_return:
	   		// Go back
    		Intent data = new Intent();        	
    		setResult(RESULT_CANCELED, data);
    		finish();
    		handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

    /**
     * The helper gets first chance at results from the purchase flows started with request codes
     * 10000 and 20000.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
          // not handled, so handle it ourselves (here's where you'd
          // perform any handling of activity results not related to in-app
          // billing...
          super.onActivityResult(requestCode, resultCode, data);
        }
    }

	// Handler for the remove ads button
	public void purchaseRemoveAds()
	{
		// Make sure we don't execute this more than once
		if (m_purchaseActive == false)
		{
			// Blocks a second flow from either button until mPurchaseFinishedListener clears the
			// flag.
			m_purchaseActive = true;
			// The payload passed here must equal the string verify() compares against, or the
			// purchase is ignored on completion.
			mHelper.launchPurchaseFlow(this, "phototanglerlite.removeads", 10000, mPurchaseFinishedListener, "plPTLITE.IAPpayload");
		}
	}

	// Handler for the unlock limits button
	public void purchaseUnlockLimits()
	{
		// Make sure we don't execute this more than once
		if (m_purchaseActive == false)
		{
			m_purchaseActive = true;
			mHelper.launchPurchaseFlow(this, "phototanglerlite.unlocklimits", 20000, mPurchaseFinishedListener, "plPTLITE.IAPpayload");
		}
	}

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	   public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		   // The flag is cleared before any check, so a failed or unverified purchase still allows
		   // another attempt.
		   m_purchaseActive = false;
		   
	       if (result.isFailure()) {
	          // Handle error
	          return;
	       }
	       else if (!verify(purchase)) {
	          // Developer payload does not match the one sent with the request
	          return;
	       }
	       else if (purchase.getSku().equals("phototanglerlite.removeads")) {
	    	   // The model comes from AppGlobal, so this flag is shared beyond this activity.
	    	   m_model.AdsEnabled = false;
	    	   m_buttonPurchaseRemoveAds.setEnabled(false);
	       }
	       else if (purchase.getSku().equals("phototanglerlite.unlocklimits")) {
	    	   m_model.LimitsUnlocked = true;
	    	   m_buttonPurchaseUnlockLimits.setEnabled(false);
	       }
	   }
	};
}
