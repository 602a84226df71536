package pribemex.dailyyoga.go.weightloss.loseweight.iap;

import android.os.Handler;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import analytics.Analytics;

import billing.PurchaseQueryListener;

import logging.Logger;

import app.strings.StringDecoder;

import purchase.PurchaseStore;

import rennelia.NetworkUtils;

public final class BillingCallback implements PurchaseQueryListener {
  final PayActivity2 activity;

  BillingCallback(PayActivity2 activity) {
    this.activity = activity;
  }

  private static final void proceedAfterPurchase(PayActivity2 activity) {
    Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
    PayActivity2.dismissDialogFor(activity);
    if (NetworkUtils.isNetworkAvailable(activity)) {
      String message = StringDecoder.decode("", "");
      Logger.log(message);
      Analytics.logEvent(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
      PayActivity2.dispatchPay(activity, false, StringDecoder.decode("", ""), 1, null);
    } else {
      Analytics.logEvent(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
      PayActivity2.showNetworkErrorFor(activity);
    }
  }

  @Override
  public void onFailure(String message) {
    Analytics.logEvent(activity, StringDecoder.decode("", ""), StringDecoder.decode("", "") + message);
    Logger.log(StringDecoder.decode("", "") + message);
  }

  @Override
  public void onPurchasesQueried(ArrayList<Purchase> purchases) {
    if (purchases != null) {
      try {
        for (Purchase purchase : purchases) {
          Logger.log(StringDecoder.decode("", "") + purchase.d() + "," +
              purchase.e() + "," + purchase.a() + "," + purchase.f() + "," + purchase.g());
        }
      } catch (Exception ignored) {
      }
    }
    if (purchases != null) {
      ArrayList list = PurchaseStore.INSTANCE.getPurchasedProducts();
      String localVal = StringDecoder.decode("", "");
      Logger.log(localVal + list);
      ArrayList remoteList = new ArrayList();
      for (Purchase p : purchases) {
        List<String> products = p.d();
        Intrinsics.checkNotNullExpressionValue(products, StringDecoder.decode("", ""));
        CollectionsKt.addAll(remoteList, products);
      }
      String remoteVal = StringDecoder.decode("", "");
      Logger.log(remoteVal + remoteList);
      if (!Intrinsics.areEqual(list.toString(), remoteList.toString())) {
        String syncMsg = StringDecoder.decode("", "");
        Logger.log(syncMsg);
        PurchaseStore.INSTANCE.setPurchasedProducts(remoteList);
      }
    }
    Handler weakHandler = PayActivity2.getWeakHandler(activity);
    if (weakHandler != null) {
      weakHandler.removeCallbacksAndMessages(null);
    }
    PayActivity2.getHandler(activity).post(() -> proceedAfterPurchase(activity));
  }

  @Override
  public void onError(String message) {
    String payLabel = StringDecoder.decode("", "");
    Logger.log(payLabel + message);
    Analytics.logEvent(activity, StringDecoder.decode("", ""), StringDecoder.decode("", "") + message);
  }

}
