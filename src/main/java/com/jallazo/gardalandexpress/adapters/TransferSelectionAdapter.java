/*
 * List adapter where the user ticks subscriptions, each shown by customer name with a checkbox.
 * For every row it checks AppState for bookings that already use one of that customer's media
 * codes, and such rows get a notice label instead of a checkbox. Checkbox clicks go to
 * TransferSelectionItemClickListener, which toggles the entry in selectedKeys and
 * selectedSubscriptions and flips the checked flag. The activity and the three lists are public
 * fields with no constructor, so they must be assigned before the adapter is attached.
 */
package com.jallazo.gardalandexpress.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.helper.LocalizedStrings;
import app.state.AppState;
import com.jallazo.gardalandexpress.models.Booking;
import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.ui.shared.TransferSelectionActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public final class TransferSelectionAdapter extends BaseAdapter {
   public TransferSelectionActivity activity;
   public ArrayList subscriptions;
   public ArrayList selectedKeys;
   public ArrayList selectedSubscriptions;

   @Override
   public final int getCount() {
      return subscriptions.size();
   }

   @Override
   public final Object getItem(int position){
      return subscriptions.get(position);
   }

   @Override
   public final long getItemId(int i) {
      return i;
   }

   @Override
   public final View getView(int i, View view, ViewGroup viewgroup) {
      TransferSelectionActivity activity = this.activity;

      // A new row is inflated on every call and the recycled view is ignored, so nothing carries
      // over between rows, at the cost of one inflation per bind.
      View adapterView = LayoutInflater.from(this.activity).inflate(2131493024, viewgroup, false);
      Subscription subscription = (Subscription)subscriptions.get(i);
      // The same view id is looked up again below as alreadyAssociatedLabel; both names refer to
      // one label.
      TextView alreadyProcessingLabel = (TextView)adapterView.findViewById(2131297330);

      LocalizedStrings localizedStrings = new LocalizedStrings(activity);
      try {
         String alreadyProcessingValue = localizedStrings.get("waitingtimes", "lblUserAlready");
         alreadyProcessingLabel.setText(alreadyProcessingValue);
      } catch (Exception e) {}

      if (subscription != null) {
         TextView customerName = (TextView)adapterView.findViewById(2131297340);
         TextView customerEmail = (TextView)adapterView.findViewById(2131297343);
         try {
            String name = subscription.getCustomerName();
            customerName.setText(name);
         } catch (Exception e) {}

         try {
            // 8 is View.GONE, so the email line is hidden on every row.
            int goneVal = 8;
            customerEmail.setVisibility(goneVal);
         } catch (Exception e) {}

         CheckBox checkbox = (CheckBox)adapterView.findViewById(2131296497);
         try {
            // The checkbox mirrors the subscription's checked flag, which the click listener flips
            // before asking for a redraw.
            boolean isChecked = subscription.getChecked();
            checkbox.setChecked(isChecked);
         } catch (Exception e) {}

         boolean onProcess = false;

         String customerId = subscription.getCustomerId();

         AppState currentState = AppState.INSTANCE;
         List<Booking> bookings = currentState.getBookings();
         // With a null or empty booking list, onProcess stays false and the row remains
         // selectable.
         if (bookings != null && bookings.size() > 0) {
            ArrayList<String> mediaCodes = new ArrayList<String>();

            // Collects media codes of AppState subscriptions that pass the predicate filter and
            // then the field match against customerId; a null subscription list gives an empty
            // code list.
            List<Subscription> subList = currentState.subscriptions != null? (List<Subscription>) currentState.subscriptions.stream().filter(new FilterPredicate(8)).collect(Collectors.toList()) : new ArrayList<>();
            subList = (List<Subscription>) subList.stream().filter(new FieldMatchPredicate(customerId, 8)).collect(Collectors.toList());
            for (Subscription sub : subList) mediaCodes.add(sub.getMediaCode());

            // A booking in progress that uses one of the customer's media codes blocks the selection
            List<Booking> list = (List<Booking>) bookings.stream().filter(new FilterPredicate(22)).collect(Collectors.toList());
            if (list != null && list.size() > 0) {
               // Stops at the first booking sharing any media code; e.g. customer codes [A, B] and
               // a booking with [C, B] set onProcess to true.
               for (Booking booking : list) {
                  List<String> bookingMediaCodes = booking.getMediaCodes();
                  boolean found = false;
                  for (String mediaCode : bookingMediaCodes) {
                     if (mediaCodes.contains(mediaCode)) {
                        found = true;
                        break;
                     }
                  }
                  if (found) {
                     onProcess = true;
                     break;
                  }
               }
            }
         }

         // Exactly one of the two ends up visible: the checkbox when no matching booking was
         // found, the notice label otherwise.
         CheckBox checkboxEnabled = adapterView.findViewById(2131296497);
			TextView alreadyAssociatedLabel = adapterView.findViewById(2131297330);
         try {
            checkboxEnabled.setVisibility(View.GONE);
            alreadyAssociatedLabel.setVisibility(View.GONE);

            if (onProcess == false) {
               checkboxEnabled.setVisibility(View.VISIBLE);
               Integer position = i;
               // The tag holds the row position, which the click listener reads to find the
               // subscription whose checked flag it flips.
               checkboxEnabled.setTag(position);
               checkboxEnabled.setOnClickListener(new TransferSelectionItemClickListener(this, subscription));
            }

            if (onProcess != false) {
               alreadyAssociatedLabel.setVisibility(View.VISIBLE);
            }
         } catch (Exception e) {}

      }

      return adapterView;
   }
}
