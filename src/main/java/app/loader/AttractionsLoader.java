package app.loader;

import android.content.Context;

import com.google.gson.Gson;
import com.jallazo.gardalandexpress.dto.ride.Ride;
import com.jallazo.gardalandexpress.dto.ride.RideCatalogResponse;
import com.jallazo.gardalandexpress.models.Attraction;

import java.util.ArrayList;

import app.helper.AppUtils;
import app.helper.DtoMapper;

/**
 * The attractions of the cached ride catalogue (ATTRACTIONS), mapped for the screens.
 */
public final class AttractionsLoader {
    public final ArrayList<Attraction> attractions = new ArrayList<>();

    public AttractionsLoader(Context context) {
        try {
            String json = context.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).getString("ATTRACTIONS", "");
            if (json != null && json.length() > 0) {
                RideCatalogResponse response = new Gson().fromJson(json, RideCatalogResponse.class);
                for (Ride ride : response.getCatalog().getRides())
                    attractions.add(DtoMapper.toAttraction(ride));
            }
        } catch (Exception e) {
            AppUtils.logWarning("AttractionsLoader", e.getMessage());
        }
    }
}
