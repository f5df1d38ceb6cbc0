/*
 * Handles the answer to the waiting-times request that WaitingTimesFragment starts. A successful
 * answer becomes WaitingTime models. Each entry's status is also copied onto the AppState
 * attraction with the same id, through IdMatchPredicate and AttractionStatusConsumer. Whatever the
 * outcome, the collected list is then saved as JSON in shared preferences. Both callbacks end in
 * refreshAttractions, so the fragment always redraws from AppState.
 */
package com.jallazo.gardalandexpress.ui.attraction;

import android.content.Context;
import android.content.SharedPreferences;

import app.helper.AppUtils;
import app.helper.TokenExpiredDialog;
import app.state.AppState;

import com.google.gson.Gson;
import com.jallazo.gardalandexpress.dto.waitingtime.AttractionWaitingTime;
import com.jallazo.gardalandexpress.dto.waitingtime.WaitingTimeResponse;
import com.jallazo.gardalandexpress.models.Attraction;
import com.jallazo.gardalandexpress.models.WaitingTime;
import com.jallazo.gardalandexpress.models.WaitingTimes;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class WaitingTimesCallback implements Callback<WaitingTimeResponse> {
    public final WaitingTimesFragment fragment;

    public WaitingTimesCallback(WaitingTimesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(
            Call<WaitingTimeResponse> call,
            Response<WaitingTimeResponse> response
    ) {
        final ArrayList<WaitingTime> waitingTimes = new ArrayList<>();
        final okhttp3.Response rawResponse = response.raw();

        if (!rawResponse.isSuccessful()) {
            // A 401 shows the token-expired dialog; other error codes show nothing and fall
            // through with an empty list.
            if (rawResponse.code() == 401) {
                TokenExpiredDialog dialog =
                        new TokenExpiredDialog(this.fragment.getContext());
                dialog.show();
            }
        } else {
            final WaitingTimeResponse body = response.body();

            // A body with succeeded false or no data is treated like an error: nothing is copied,
            // and the empty list is saved.
            if (body != null && body.getSucceeded()) {
                if (body.getData() != null) {
                    final List<AttractionWaitingTime> data = body.getData();
                    final AppState instance = AppState.INSTANCE;
                    final List<Attraction> attractions = instance.getAttractions();

                    for (final AttractionWaitingTime resWaitingTime : data) {

                        final WaitingTime localWaitingTime = new WaitingTime(
                                resWaitingTime.getId(),
                                resWaitingTime.getIsOpen(),
                                resWaitingTime.getName(),
                                resWaitingTime.getMessage(),
                                resWaitingTime.getStandardTime(),
                                resWaitingTime.getExpressTime()
                        );
                        waitingTimes.add(localWaitingTime);

                        final int id                 = resWaitingTime.getId();
                        // The server sends an open flag while the models keep a closed flag, hence
                        // the negation.
                        final boolean closed         = !resWaitingTime.getIsOpen();
                        final boolean limited        = resWaitingTime.getIsLimited();
                        final String closureReason   = resWaitingTime.getMessage();
                        final int standardTime       = resWaitingTime.getStandardTime();
                        final int expressTime        = resWaitingTime.getExpressTime();

                        try {
                            // Mode 0 on both helpers pairs the Attraction id match with the
                            // Attraction setters. An id not found in AppState is skipped. A null
                            // attractions list throws inside this try, so it is logged once for
                            // each entry.
                            attractions.stream().filter(
                                    new IdMatchPredicate(id, 0)
                            ).findFirst().ifPresent(
                                    new AttractionStatusConsumer(
                                            closed,
                                            limited,
                                            closureReason,
                                            standardTime,
                                            expressTime,
                                            0
                                    )
                            );
                        } catch (Exception e) {
                            AppUtils.logError(
                                    "getWaitingTime",
                                    "onResponse: " + e.getMessage()
                            );
                        }

                    }

                    final AppState instance2 = AppState.INSTANCE;
                    // The list read before the loop, now holding the updated attractions, is
                    // handed back to AppState.
                    instance2.setAttractions(attractions);
                }
            }
        }

        try {
            final WaitingTimes waitingTimes2 = new WaitingTimes();
            final int size = waitingTimes.size();
            // Items are set only for a non-empty list. After an error, the saved JSON is a
            // WaitingTimes with its items left unset, and it replaces any earlier value under
            // WAITINGTIME.
            if (size > 0) {
                waitingTimes2.setItems(waitingTimes);
            }

            final SharedPreferences sharedPreferences = this.fragment.getContext().getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE);

            final SharedPreferences.Editor edit = sharedPreferences.edit();
            final Gson gson = new Gson();

            final String json = gson.toJson(
                    waitingTimes2
            );

            edit.putString("WAITINGTIME", json);

            // commit writes synchronously and returns a success flag that is not checked here.
            edit.commit();


        } catch (Exception ignored) { }

        // This call comes after saving, so the list is rebuilt whether or not new data arrived.
        fragment.refreshAttractions();
    }

    @Override
    public final void onFailure(Call<WaitingTimeResponse> call, Throwable throwable) {
        AppUtils.logError("getWaitingTime", "onFailure: " + throwable);
        // A network failure leaves AppState unchanged, so the list is rebuilt from the attractions
        // already held, or SplashActivity opens when there are none.
        fragment.refreshAttractions();

    }
}
