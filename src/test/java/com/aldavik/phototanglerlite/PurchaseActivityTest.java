package com.aldavik.phototanglerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.aldavik.phototanglerlite.util.IabResult;
import com.aldavik.phototanglerlite.util.Inventory;
import com.aldavik.phototanglerlite.util.Purchase;
import com.aldavik.phototanglerlite.util.SkuDetails;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {

	private static final String PAYLOAD = "plPTLITE.IAPpayload";

	/** Opens the screen the way the app does, from the start's Purchase item. */
	private PurchaseActivity open() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.menu_purchase);
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
	}

	private CommonModel model(Activity activity) {
		return ((AppGlobal) activity.getApplicationContext()).getModel();
	}

	@Test
	public void purchaseIsAnsweredUnpaid() throws Exception {
		PurchaseActivity purchase = open();
		assertTrue(purchase.m_buttonPurchaseRemoveAds.isEnabled());
		assertTrue(purchase.m_buttonPurchaseUnlockLimits.isEnabled());
		assertEquals("Purchase 'Remove Ads' ($0.99)", purchase.m_buttonPurchaseRemoveAds.getText().toString());
		assertEquals("Purchase 'Unlock Limits' ($0.99)", purchase.m_buttonPurchaseUnlockLimits.getText().toString());

		Field active = PurchaseActivity.class.getDeclaredField("m_purchaseActive");
		active.setAccessible(true);
		for (int attempt = 0; attempt < 2; attempt++) {
			purchase.m_buttonPurchaseRemoveAds.performClick();
			assertFalse(active.getBoolean(purchase));
		}
		purchase.m_buttonPurchaseUnlockLimits.performClick();
		assertFalse(active.getBoolean(purchase));
		assertTrue(model(purchase).AdsEnabled);
		assertFalse(model(purchase).LimitsUnlocked);
		assertTrue(purchase.m_buttonPurchaseRemoveAds.isEnabled());
	}

	@Test
	public void verifiedPurchasesUnlockAndDisableTheirButtons() {
		PurchaseActivity purchase = open();
		IabResult success = new IabResult(true);
		purchase.mPurchaseFinishedListener.onIabPurchaseFinished(success, new Purchase("phototanglerlite.removeads", "wrong"));
		assertTrue(model(purchase).AdsEnabled);
		assertTrue(purchase.m_buttonPurchaseRemoveAds.isEnabled());

		purchase.mPurchaseFinishedListener.onIabPurchaseFinished(success, new Purchase("phototanglerlite.removeads", PAYLOAD));
		assertFalse(model(purchase).AdsEnabled);
		assertFalse(purchase.m_buttonPurchaseRemoveAds.isEnabled());
		purchase.mPurchaseFinishedListener.onIabPurchaseFinished(success, new Purchase("phototanglerlite.unlocklimits", PAYLOAD));
		assertTrue(model(purchase).LimitsUnlocked);
		assertFalse(purchase.m_buttonPurchaseUnlockLimits.isEnabled());
	}

	@Test
	public void ownedVerifiedProductKeepsItsButtonDisabled() {
		PurchaseActivity purchase = open();
		Inventory inventory = new Inventory();
		inventory.addSkuDetails("phototanglerlite.removeads", new SkuDetails("1"));
		inventory.addSkuDetails("phototanglerlite.unlocklimits", new SkuDetails("2"));
		inventory.addPurchase(new Purchase("phototanglerlite.removeads", PAYLOAD));
		inventory.addPurchase(new Purchase("phototanglerlite.unlocklimits", "wrong"));
		purchase.mGotInventoryListener.onQueryInventoryFinished(new IabResult(true), inventory);
		assertFalse(purchase.m_buttonPurchaseRemoveAds.isEnabled());
		assertTrue(purchase.m_buttonPurchaseUnlockLimits.isEnabled());
	}

	@Test
	public void returnItemCancels() {
		PurchaseActivity purchase = open();
		shadowOf(purchase).clickMenuItem(R.id.menu_purchase_return);
		assertTrue(purchase.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(purchase).getResultCode());
	}
}
