/*
 * Checkbox handler for the selection list that toggles one subscription in both of the adapter's
 * selection lists, flips its checked flag and redraws the list.
 */
package com.jallazo.gardalandexpress.adapters;

import android.view.View;

import com.jallazo.gardalandexpress.models.Subscription;

public final class TransferSelectionItemClickListener implements View.OnClickListener {
   public final TransferSelectionAdapter adapter;
   public final Subscription subscription;

   public TransferSelectionItemClickListener(TransferSelectionAdapter adapter, Subscription subscription) {
      this.adapter = adapter;
      this.subscription = subscription;
   }

   @Override
   public final void onClick(View v) {
      Subscription subscription = this.subscription;
      // The key joins media code and verification code with a dollar sign, e.g. codes M1 and V9
      // give M1$V9; a null media code throws before anything is toggled.
      String key = subscription.getMediaCode().toString() + "$" + subscription.getVerificationCode();
      TransferSelectionAdapter adapter = this.adapter;
      if (adapter.selectedKeys.contains(key)) {
         adapter.selectedKeys.remove(key);
      } else {
         adapter.selectedKeys.add(key);
      }
      if (adapter.selectedSubscriptions.contains(subscription)) {
         adapter.selectedSubscriptions.remove(subscription);
      } else {
         adapter.selectedSubscriptions.add(subscription);
      }
      // The position comes from the tag set in getView, so the tag must stay an Integer index into
      // the adapter's subscriptions list.
      int index = (Integer)v.getTag();
      boolean isChecked = !((Subscription)adapter.subscriptions.get(index)).getChecked();
      ((Subscription)adapter.subscriptions.get(index)).setChecked(isChecked);
      adapter.notifyDataSetChanged();
   }
}
