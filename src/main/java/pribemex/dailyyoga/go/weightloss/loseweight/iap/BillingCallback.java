package pribemex.dailyyoga.go.weightloss.loseweight.iap;

import android.os.Handler;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils;

import billing.BillingQueryCallback;

import catalog.ProductCatalog;

import logging.Logger;

import app.strings.StringDecoder;

import rennelia.NetworkUtils;

public final class BillingCallback implements BillingQueryCallback {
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
      AnalyzeUtils.logEvent(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
      activity.onPayResult(false, StringDecoder.decode("", ""));
    } else {
      AnalyzeUtils.logEvent(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
      PayActivity2.showNetworkErrorFor(activity);
    }
  }

  @Override
  public void onFailure(String message) {
    AnalyzeUtils.logEvent(activity, StringDecoder.decode("", ""), StringDecoder.decode("", "") + message);
    Logger.log(StringDecoder.decode("", "") + message);
  }

  @Override
  public void onSuccess(ArrayList<Purchase> purchases) {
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
      ArrayList list = ProductCatalog.getPurchaseDataList();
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
        ProductCatalog.setPurchaseDataList(remoteList);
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
    AnalyzeUtils.logEvent(activity, StringDecoder.decode("", ""), StringDecoder.decode("", "") + message);
  }

  // The other answers of BillingQueryCallback keep the interface's own forwarding.
  @Override
  public void onQuerySuccess(ArrayList<Purchase> purchases) {
    BillingQueryCallback.DefaultImpls.onQuerySuccess(this, purchases);
  }

  @Override
  public void onQueryResult(ArrayList<Purchase> list) {
    BillingQueryCallback.DefaultImpls.onQueryResult(this, list);
  }

  @Override
  public void onPurchasesLoaded(ArrayList<Purchase> purchases) {
  }

  @Override
  public void onQueryFailed(String msg) {
    BillingQueryCallback.DefaultImpls.onQueryFailed(this, msg);
  }

  @Override
  public void onQueryFailure(String error) {
  }

  @Override
  public void onQueryError(String error) {
  }

  @Override
  public void onInitFailed(String msg) {
    BillingQueryCallback.DefaultImpls.onInitFailed(this, msg);
  }

  @Override
  public void onFailed(String reason) {
  }

  @Override
  public void onBillingError(String error) {
  }
}
