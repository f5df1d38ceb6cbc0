/*
 * Applies a live waiting time reply to the attractions in AppState and caches the result. For each
 * returned entry it records a WaitingTime. When an attraction passes IdMatchPredicate(id, 6), the
 * entry's closed flag, limited flag, message and both times are handed to it through
 * AttractionStatusConsumer, and the updated list is then stored back in AppState. Every reply,
 * successful or not, ends by committing a WaitingTimes JSON under WAITINGTIME.
 */
package app.listener;

import android.content.Context;

import com.google.gson.Gson;
import com.jallazo.gardalandexpress.dto.waitingtime.AttractionWaitingTime;
import com.jallazo.gardalandexpress.dto.waitingtime.WaitingTimeResponse;
import com.jallazo.gardalandexpress.models.Attraction;
import com.jallazo.gardalandexpress.models.WaitingTime;
import com.jallazo.gardalandexpress.models.WaitingTimes;
import com.jallazo.gardalandexpress.ui.attraction.AttractionStatusConsumer;
import com.jallazo.gardalandexpress.ui.attraction.IdMatchPredicate;

import java.util.ArrayList;
import java.util.List;

import app.helper.AppUtils;
import app.state.AppState;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class WaitingTimeCallback implements Callback<WaitingTimeResponse> {
    public final Context context;

    public WaitingTimeCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onResponse(Call<WaitingTimeResponse> call, Response<WaitingTimeResponse> response) {
        // Stays empty when the call or body is rejected, so the cache below is then overwritten
        // with an empty WaitingTimes.
        ArrayList<WaitingTime> waitingTimes = new ArrayList<>();

        if (response.raw().isSuccessful()) {
            WaitingTimeResponse waitingTimesResponse = response.body();
            if (waitingTimesResponse.getSucceeded() && waitingTimesResponse.getData() != null
                    && waitingTimesResponse != null && waitingTimesResponse.getData() != null) {
                List<Attraction> attractions = AppState.INSTANCE.getAttractions();

                for (AttractionWaitingTime waitingTimes2 : waitingTimesResponse.getData()) {
                    waitingTimes.add(new WaitingTime(waitingTimes2.getId(), waitingTimes2.getIsOpen(), waitingTimes2.getName(), waitingTimes2.getMessage(), waitingTimes2.getStandardTime(), waitingTimes2.getExpressTime()));
                    final int id = waitingTimes2.getId();
                    // The consumer receives closed, the inverse of the reply's open flag.
                    final boolean isClosed = !waitingTimes2.getIsOpen();
                    // The express flag comes from getIsLimited, not from the express time.
                    final boolean showExpress = waitingTimes2.getIsLimited();
                    final String message3 = waitingTimes2.getMessage();
                    final int standardTime = waitingTimes2.getStandardTime();
                    final int expressTime = waitingTimes2.getExpressTime();
                    // A failure for one attraction is logged and the loop continues; its
                    // WaitingTime was already added above, so the cache still lists it.
                    try {
                        attractions.stream().filter(new IdMatchPredicate(id, 6)).findFirst().ifPresent(new AttractionStatusConsumer(isClosed,showExpress,message3,standardTime,expressTime,3));
                    }
                    catch (Exception e) {
                        AppUtils.logError("getWaitingTime", "onResponse: " + e.getMessage());
                    }
                }
                // Attractions with no entry in the reply keep their previous status.
                AppState.INSTANCE.setAttractions(attractions);
            }
        }

        WaitingTimes times = new WaitingTimes();
        // With no entries the items are left at whatever WaitingTimes starts with.
        if (waitingTimes.size() > 0) {
            times.setItems(waitingTimes);
        }
        this.context.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).edit().putString("WAITINGTIME", new Gson().toJson(times)).commit();
    }

    @Override
    public final void onFailure(Call<WaitingTimeResponse> call,Throwable th) {
        final String message = "onFailure: " + th;
        AppUtils.logError("getWaitingTime", message);
        // On failure the cache is overwritten with an empty WaitingTimes, so earlier waiting times
        // are not kept.
        this.context.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).edit().putString("WAITINGTIME", new Gson().toJson(new WaitingTimes())).commit();
    }
}
