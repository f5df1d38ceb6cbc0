/*
 * Handles the add-booking button of BookingAddActivity. Clicks within 1000 ms of the activity's
 * timestamp are ignored. For time-table attractions it fetches the ride's slots and shows the
 * slots later than now in a picker that calls addBooking with the chosen time. Otherwise it checks
 * the selected media codes against the attraction's maxBooking and either shows a split-booking
 * dialog, calls addBooking with an empty time, or shows noMediaMessage when nothing is selected.
 * The view is re-enabled and the timestamp recorded at the end of every handled click.
 */
package app.booking.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.api.RideService;
import com.jallazo.gardalandexpress.dto.ride.RideTimeSlotResponse;
import com.jallazo.gardalandexpress.ui.booking.BookingAddActivity;

import app.helper.AppUtils;
import app.helper.LocalizedStrings;
import network.ServiceFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class BookingAddClickListener implements View.OnClickListener
{
    private final BookingAddActivity activity;

    public BookingAddClickListener(BookingAddActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(final View view)
    {
        // The timestamp is written at the end of each handled click, so a second tap within a
        // second is dropped.
        if (SystemClock.elapsedRealtime() - activity.timestamp < 1000) return;

        // The view is disabled only for the synchronous part. It is re-enabled at the end before
        // the slot request answers, so the one-second check is what limits repeat requests.
        view.setEnabled(false);
        view.setClickable(false);


        var self = activity;

        if (self.attraction.isTimeTable())
        {
            try
            {
                var service = ServiceFactory.create(RideService.class);
                // The attraction id is sent as a string.
                var call = service.getTimeTable(String.valueOf(self.attraction.getId()));
                // The failure callback is empty, so a network error leaves the user with no dialog
                // and no message.
                call.enqueue(new Callback<>()
                {
                    @Override
                    public void onResponse(Call<RideTimeSlotResponse> call, Response<RideTimeSlotResponse> response)
                    {
                        if (response.raw().isSuccessful())
                        {
                            RideTimeSlotResponse res = response.body();
                            // No dialog is shown unless the response succeeded and carried a slot
                            // list.
                            if (res.getSucceeded() && res.getSlots() != null)
                            {
                                final var timeSlots = new ArrayList<String>();

                                // The current local time becomes a six-digit number; for example,
                                // 14:05:30 gives "140530".
                                final var dateFormat = new SimpleDateFormat("HHmmss");
                                final var currentTime = dateFormat.format(new Date());

                                for (var item : res.getSlots())
                                {
                                    // A slot is compared as its digits with the colons removed.
                                    // For example, "15:00:00" gives 150000, which is kept against
                                    // 140530, while a slot equal to the current second is dropped
                                    // because the test is strictly greater.
                                    final int num1 = Integer.parseInt(item.getTime().replace(":", ""));
                                    final int num2 = Integer.parseInt(currentTime);

                                    if (num1 > num2)
                                    {
                                        try
                                        {
                                            // Only hours and minutes are shown, so "15:00:00"
                                            // becomes "15:00". A time without a colon fails on
                                            // tokens[1], and that slot is skipped.
                                            String[] tokens = item.getTime().split(":");
                                            timeSlots.add(tokens[0] + ":" + tokens[1]);
                                        }
                                        catch (Exception ignored)
                                        {
                                        }
                                    }
                                }

                                var builder = new AlertDialog.Builder(self);

                                builder.setTitle("Funpark");

                                if (timeSlots.size() > 0)
                                {
                                    // The which index maps back into timeSlots in the same order
                                    // the slots were added, and the chosen "HH:mm" text is passed
                                    // to addBooking.
                                    builder.setItems(timeSlots.toArray(new CharSequence[timeSlots.size()]), new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            BookingAddActivity.addBooking(self, timeSlots.get(which));
                                        }
                                    });
                                }
                                else
                                {
                                    // With no future slots the list holds one localized "no times"
                                    // entry. It is an empty string if the lookup throws.
                                    var msg = new LocalizedStrings(self);
                                    String noTimesFound = "";
                                    try
                                    {
                                        noTimesFound = msg.get("ticket", "noTimesFound");
                                    }
                                    catch (Exception ignored)
                                    {
                                    }
                                    timeSlots.add(noTimesFound);
                                    builder.setItems(timeSlots.toArray(new CharSequence[timeSlots.size()]), new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            // The placeholder entry has no action
                                        }
                                    });
                                }

                                builder.show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RideTimeSlotResponse> call, Throwable t)
                    {
                    }
                });
            }
            catch (Exception ignored)
            {
            }
        }
        else
        {
            if (self.adapter.selectedMediaCodes != null && self.adapter.selectedMediaCodes.size() > 0)
            {
                // More selected codes than the attraction allows opens the split dialog instead of
                // booking directly.
                if (self.adapter.selectedMediaCodes.size() > self.attraction.getMaxBooking())
                {
                    int requested = self.adapter.selectedMediaCodes.size();
                    int maximum = self.attraction.getMaxBooking();

                    AlertDialog.Builder builder = new AlertDialog.Builder(self, R.style.DialogOverlayStyle);
                    ViewGroup viewGroup = self.findViewById(android.R.id.content);
                    View dialogView = LayoutInflater.from(self).inflate(R.layout.dialog_simple_message, viewGroup, false);

                    TextView txtMessageTitle = dialogView.findViewById(R.id.txtMessageTitle);
                    TextView txtMessage = dialogView.findViewById(R.id.txtMessage);
                    TextView txtMessageInfo = dialogView.findViewById(R.id.txtMessageAction);
                    Button btnCancel = dialogView.findViewById(R.id.btnCancel);
                    Button btnSplitBooking = dialogView.findViewById(R.id.btnSplitBooking);

                    var msg = new LocalizedStrings(self);
                    try
                    {
                        txtMessageTitle.setText(msg.get("dialog", "lblSplitBookingTitle"));
                    }
                    catch (Exception ignored)
                    {
                    }
                    try
                    {
                        // Rounds up the number of requests needed. For example, 7 codes with a
                        // maximum of 3 gives 7/3 = 2, remainder 1, so 3. A maximum of 0 throws
                        // ArithmeticException here, which is caught and leaves the subtitle unset.
                        int requests = requested / maximum;

                        if (requested % maximum > 0)
                            requests++;

                        var subtitle = msg.get("dialog", "lblSplitBookingSubtitle");
                        // The placeholders are filled in order with the maximum, then the request
                        // count.
                        subtitle = AppUtils.format(subtitle, new String[]{String.valueOf(maximum), String.valueOf(requests)});
                        txtMessage.setText(subtitle);
                    }
                    catch (Exception ignored)
                    {
                    }
                    try
                    {
                        txtMessageInfo.setVisibility(View.GONE);
                    }
                    catch (Exception ignored)
                    {
                    }
                    try
                    {
                        btnCancel.setText(msg.get("dialog", "btnCancel"));
                    }
                    catch (Exception ignored)
                    {
                    }
                    try
                    {
                        btnSplitBooking.setText(msg.get("dialog", "btnSplitBooking"));
                    }
                    catch (Exception ignored)
                    {
                    }

                    builder.setView(dialogView);
                    // The dialog is created before the buttons are wired so both listeners can
                    // cancel this instance.
                    var dialog = builder.create();

                    btnCancel.setOnClickListener(new DialogCancelClickListener(dialog));
                    btnSplitBooking.setOnClickListener(new SplitBookingClickListener(self, dialog));

                    dialog.show();
                }
                else
                {
                    // Within the limit, the booking is added directly with an empty time.
                    BookingAddActivity.addBooking(self, "");
                }
            }
            else
            {
                final String message = self.noMediaMessage;
                try
                {
                    self.showError(message);
                }
                catch (Exception ignored)
                {
                }
            }
        }
        view.setEnabled(true);
        view.setClickable(true);
        // Recorded after every branch, including the asynchronous one whose response may still be
        // pending.
        self.timestamp = SystemClock.elapsedRealtime();
    }
}
