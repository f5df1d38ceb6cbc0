/*
 * Stores one downloaded catalog, chosen by type, in the GARDALANDEXPRESS preferences: 0 products,
 * 1 translations, 2 attractions, 3 fast tracks, and any other value badges. Each branch keeps the
 * body only when the HTTP call succeeded, the body reports success and its data or catalog is
 * non-null; it then commits the JSON under the catalog key and the version under the matching
 * VERSION_ key. Products, attractions and fast tracks also replace their in-memory copy in
 * AppState.INSTANCE. Failures only log, so previously cached data stays as it was.
 */
package app.listener;

import android.content.Context;

import com.google.gson.Gson;
import com.jallazo.gardalandexpress.dto.badge.BadgeResponse;
import com.jallazo.gardalandexpress.dto.commerce.ProductListResponse;
import com.jallazo.gardalandexpress.dto.commerce.Product2;
import com.jallazo.gardalandexpress.dto.fasttrack.FastTrackCatalogResponse;
import com.jallazo.gardalandexpress.dto.fasttrack.FastTrackProduct;
import com.jallazo.gardalandexpress.dto.ride.RideCatalogResponse;
import com.jallazo.gardalandexpress.dto.translation.TranslationResponse;
import com.jallazo.gardalandexpress.models.Attraction;
import com.jallazo.gardalandexpress.models.FastTrack;
import com.jallazo.gardalandexpress.models.FastTracks;
import com.jallazo.gardalandexpress.models.Product;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import app.helper.AppUtils;
import app.loader.AttractionsLoader;
import app.state.AppState;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/* Caches a downloaded catalog (selected by type) and its version in the shared preferences */
public final class CacheDataCallback implements Callback {
    /**
     * Supplies the shared preferences and, for attractions, the AttractionsLoader.
     */
    public final Context context;
    /**
     * Selects the branch in both onResponse and onFailure; values other than 0 to 3 are treated as
     * badges.
     */
    public final int type;

    public CacheDataCallback(Context context, int type) {
        this.type=type;
        this.context = context;
    }

    @Override
    public final void onResponse(Call call,Response response) {
        switch (this.type){
            case 0:
                ProductListResponse catalog=null;
                if(response.raw().isSuccessful()) {
                    catalog = (ProductListResponse) response.body();

                    if (catalog.getSucceeded() && catalog.getData() !=null) {
                        //OK

                    } else {
                        catalog=null;
                    }
                }
                // Null here means the call or the body was rejected, so neither the preferences
                // nor AppState change.
                if(catalog!=null){
                    // Two separate commits: the catalog JSON is written before its version, each
                    // in its own edit.
                    this.context.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).edit().putString("PRODUCTS",new Gson().toJson(catalog)).commit();
                    this.context.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).edit().putString("VERSION_PRODUCTS",catalog.getData().getVersion()).commit();
                    final ArrayList<Product> products=new ArrayList<Product>();
                    // The product list is built from the JSON just committed, read back and parsed
                    // again, not from the catalog object already in hand.
                    String productsString=this.context.getSharedPreferences("GARDALANDEXPRESS",Context.MODE_PRIVATE).getString("PRODUCTS","");
                    ProductListResponse productsResposne=null;
                    if(productsString!=null&&productsString.length()>0){
                        productsResposne=(ProductListResponse)new Gson().fromJson(productsString, ProductListResponse.class);
                    }
                    if(productsResposne!=null&&productsResposne.getData()!=null&&productsResposne.getData().getValues()!=null){
                        // Products are ordered by the comparator key from h_2(4) before being
                        // copied; the order inside the stored JSON is left unchanged.
                        List<Product2> productstmp=productsResposne.getData().getValues().stream().sorted(Comparator.comparing(new com.google.android.material.color.utilities.h_2(4))).collect(Collectors.toList());
                        for(Product2 product:productstmp){
                            // Each Product2 is copied field by field into the Product model kept
                            // in memory.
                            products.add(new Product(product.getId(),product.getCode(),product.getName(),product.getContents(),product.getAttractions(),product.getValidFrom(),product.getValidTo(),product.getPrice(),product.getThumbImage(),product.getUpsell()));
                        }
                    }
                    // Replaced even when the reread JSON had no values, in which case AppState
                    // gets an empty list.
                    AppState.INSTANCE.items=products;
                }
                break;
            case 1:
                TranslationResponse translationsResponse=null;
                if(response.raw().isSuccessful()) {
                    translationsResponse = (TranslationResponse) response.body();

                    if (translationsResponse.getSucceeded() && translationsResponse.getData() !=null) {
                        //OK
                    } else {
                        translationsResponse=null;
                    }
                }
                // Translations have no in-memory copy; only the preferences are updated.
                if(translationsResponse!=null) {
                    this.context.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).edit().putString("TRANSLATIONS", new Gson().toJson(translationsResponse)).commit();
                    this.context.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).edit().putString("VERSION_TRANSLATIONS",translationsResponse.getData().getVersion()).commit();
                }
                break;
            case 2:
                RideCatalogResponse rideCatalog = null;
                if (response.raw().isSuccessful()) {
                    rideCatalog = (RideCatalogResponse) response.body();
                    // Ride and fast track replies carry their content in getCatalog rather than
                    // getData.
                    if (rideCatalog.getSucceeded() && rideCatalog.getCatalog() != null) {
                        //OK
                    } else {
                        rideCatalog = null;
                    }
                }
                if(rideCatalog!=null) {
                    this.context.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).edit().putString("ATTRACTIONS", new Gson().toJson(rideCatalog)).commit();
                    this.context.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).edit().putString("VERSION_ATTRACTIONS",rideCatalog.getCatalog().getVersion()).commit();
                    // The loader is built after ATTRACTIONS and its version are committed, and its
                    // list replaces the attractions in AppState.
                    final ArrayList<Attraction> attractions=new AttractionsLoader(this.context).attractions;
                    AppState.INSTANCE.setAttractions(attractions);
                }
                break;
            case 3:
                FastTrackCatalogResponse fastTrackCatalog = null;
                final ArrayList<FastTrack> fastTrackArrayList=new ArrayList<FastTrack>();
                if (response.raw().isSuccessful()) {
                    fastTrackCatalog = (FastTrackCatalogResponse) response.body();
                    if (fastTrackCatalog.getSucceeded() && fastTrackCatalog.getCatalog() != null) {
                        //OK
                        for(FastTrackProduct fastTrackProduct:fastTrackCatalog.getCatalog().getProducts()){
                            // Conversion happens inside the success check, so the list stays empty
                            // when the reply is rejected.
                            fastTrackArrayList.add(new FastTrack(fastTrackProduct.getProductId(),fastTrackProduct.getActive(),fastTrackProduct.getCode(),fastTrackProduct.getName(),fastTrackProduct.getThumbImage()));
                        }
                    } else {
                        fastTrackCatalog = null;
                    }
                }
                if(fastTrackCatalog!=null ){
                    // Unlike the other branches, fast tracks are stored as a FastTracks wrapper of
                    // the converted models rather than as the raw response.
                    FastTracks fastTracks=new FastTracks();
                    fastTracks.setItems(fastTrackArrayList);
                    this.context.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).edit().putString("FASTTRACKS", new Gson().toJson(fastTracks)).commit();
                    this.context.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).edit().putString("VERSION_FASTTRACKS",fastTrackCatalog.getCatalog().getVersion()).commit();
                    // AppState receives the same list instance that was serialized above.
                    AppState.INSTANCE.fastTracks=fastTrackArrayList;
                }
                break;

            // Reached for type 4 and for any value outside 0 to 3, including negatives.
            default:
                BadgeResponse badgesResponse=null;
                if(response.raw().isSuccessful()) {
                    badgesResponse = (BadgeResponse) response.body();

                    if (badgesResponse.getSucceeded() && badgesResponse.getData() !=null) {
                        //OK

                    } else {
                        badgesResponse = null;
                    }
                }
                if(badgesResponse != null) {
                    // Badges, like translations, go only to the preferences.
                    this.context.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).edit().putString("BADGES", new Gson().toJson(badgesResponse)).commit();
                    this.context.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).edit().putString("VERSION_BADGES",badgesResponse.getData().getVersion()).commit();
                }
                break;
        }
    }

    @Override
    public final void onFailure(Call call,Throwable th) {
        // Each type logs under its own request name; no preference or AppState value is touched,
        // so the last cached copy survives.
        switch (this.type){
            case 0:
                AppUtils.logError("getProducts","onFailure: "+th);
                break;
            case 1:
                AppUtils.logError("getTranslations","onFailure: "+th);
                break;
            case 2:
                AppUtils.logError("getAttractions","onFailure: "+th);;
                break;
            case 3:
                AppUtils.logError("getFastTracks","onFailure: "+th);;
                break;
            default:
                AppUtils.logError("getBadges","onFailure: "+th);
                break;
        }
    }
}
