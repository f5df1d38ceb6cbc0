/*
 * Handles a choice from the language dialog by mapping the clicked position to a locale tag and
 * storing it in the shared AppState singleton and in private preferences. When the stored JWT
 * yields a user id, it also sends the tag to the server without waiting for the reply. It then
 * overlays cached waiting-time JSON onto the loader's attractions by matching ids and publishes
 * the list to AppState. Finally it restarts TabBarActivity in a cleared task.
 */
package app.profile.ui;

import com.google.gson.Gson;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.auth0.android.jwt.JWT;
import com.jallazo.gardalandexpress.api.UserService;
import com.jallazo.gardalandexpress.dto.user.UserLangRequest;
import com.jallazo.gardalandexpress.models.Attraction;
import com.jallazo.gardalandexpress.models.WaitingTime;
import com.jallazo.gardalandexpress.models.WaitingTimes;
import com.jallazo.gardalandexpress.ui.TabBarActivity;
import com.jallazo.gardalandexpress.ui.attraction.IdMatchPredicate;
import app.loader.AttractionsLoader;
import network.ServiceFactory;
import app.state.AppState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;

/** Applies the language picked in the dialog and restarts the main screen. */
public final class LanguageSelectListener implements DialogInterface.OnClickListener {

    /**
     * Supplies the Context for preferences, the loader and the restart intent, so the fragment
     * must still be attached when the dialog is clicked.
     */
    public final ProfileFragment fragment;

    public LanguageSelectListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override // DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // Any other position falls back to English.
        String selectedLanguage = "en-US";
        // Example: which 2 gives "de-DE", while which 5 matches no case and keeps the "en-US"
        // default.
        switch (which) {
            case 0:
                selectedLanguage = "it-IT";
                break;
            case 1:
                selectedLanguage = "en-US";
                break;
            case 2:
                selectedLanguage = "de-DE";
                break;
        }
        AppState state = AppState.INSTANCE;
        state.locale = selectedLanguage;
        SharedPreferences.Editor editor = fragment.getContext().getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).edit();
        editor.putString("CURRENT_LANGUAGE", selectedLanguage);
        // commit() writes synchronously, so the new value is stored before the activity restart
        // below.
        editor.commit();
        String userId = "";
        // A token that fails to parse leaves userId empty, and a missing claim gives null; either
        // way the server call is skipped and only the local change applies.
        try {
            userId = new JWT(state.getJwtToken())
                    .getClaim("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier").asString();
        } catch (Exception e) {
        }
        if (userId != null && !userId.isEmpty()) {
            UserLangRequest request = new UserLangRequest();
            request.setLang(selectedLanguage);
            request.setUserId(userId);
            // The request runs asynchronously and is not awaited, so a failed call leaves the
            // local choice in place.
            ServiceFactory.create(UserService.class).changeLanguage(request)
                    .enqueue(new callbacks.IgnoredAnswerCallback(25));
        }
        Context context = fragment.getContext();
        AttractionsLoader store = new AttractionsLoader(context);
        new ArrayList<>();
        Collection collection = new ArrayList<>();
        // With no cached JSON, collection stays an empty list and every attraction keeps the
        // loader's values.
        String waitingTimesJson = context.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).getString("WAITINGTIME", "");
        if (waitingTimesJson != null && waitingTimesJson.length() > 0) {
            WaitingTimes times = (WaitingTimes) new Gson().fromJson(waitingTimesJson, WaitingTimes.class);
            if (times != null) {
                collection = times.getItems();
            }
        }
        ArrayList attractions = store.attractions;
        for (Attraction attraction : (ArrayList<Attraction>) attractions) {
            int id = attraction.getId();
            Optional optional;
            WaitingTime time;
            // Only the first waiting-time entry for this id is used, so any later duplicates are
            // ignored; a null getItems() result also leads to no match.
            if (collection != null && (optional = collection.stream()
                    .filter(new IdMatchPredicate(id, 2)).findFirst()).isPresent()) {
                time = (WaitingTime) optional.get();
            } else {
                time = null;
            }
            if (time != null) {
                boolean closed = time.isClosed();
                boolean limited = time.isLimited();
                String closureReason = time.getClosureReason();
                int standardTime = time.getStandardTime();
                int expressTime = time.getExpressTime();
                // If a setter throws, the trace is printed and the remaining setters for this
                // attraction are skipped, but the loop continues.
                try {
                    attraction.setClosed(closed);
                    attraction.setLimited(limited);
                    attraction.setClosureReason(closureReason);
                    attraction.setStandardTime(standardTime);
                    attraction.setExpressTime(expressTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        AppState.INSTANCE.setAttractions(attractions);
        Intent intent = new Intent(fragment.getContext(), TabBarActivity.class);
        // Clearing the task removes the existing activity stack, so every screen is recreated with
        // the new language.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        fragment.getContext().startActivity(intent);
    }
}
