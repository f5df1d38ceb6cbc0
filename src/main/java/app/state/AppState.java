/*
 * Keeps the app's shared session and catalog data on one static instance, INSTANCE, whose public
 * fields any code may read or write. The list getters return a fresh empty list in place of null,
 * and findAttractionById searches the attractions through that getter.
 */
package app.state;

import com.jallazo.gardalandexpress.adapters.FilterPredicate;
import com.jallazo.gardalandexpress.models.Attraction;
import com.jallazo.gardalandexpress.models.Booking;
import com.jallazo.gardalandexpress.models.Cart;
import com.jallazo.gardalandexpress.models.FastTrack;
import com.jallazo.gardalandexpress.models.Product;
import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.models.Translation;
import com.jallazo.gardalandexpress.models.User;
import com.jallazo.gardalandexpress.ui.attraction.IdMatchPredicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public final class AppState
{
  public String locale;
  public List<Translation> translations;
  public List<Attraction> attractions;
  public List<Booking> bookings;
  public List<Subscription> subscriptions;
  public List<FastTrack> fastTracks;
  public List<Cart> carts;
  public User user;
  public ArrayList<Product> items;
  public String sessionId;
  public String languageCode;
  public Boolean loggedIn;
  public Boolean loading;

  public int selectedIndex;
  public final static AppState INSTANCE = new AppState();

  /**
   * Runs after INSTANCE is created because it follows that declaration. Strings start empty and
   * the Boolean flags start false rather than null, while the lists and user stay null.
   */
  static
  {
    INSTANCE.locale = "";
    INSTANCE.translations = null;
    INSTANCE.attractions = null;
    INSTANCE.bookings = null;
    INSTANCE.subscriptions = null;
    INSTANCE.fastTracks = null;
    INSTANCE.carts = null;
    INSTANCE.user = null;
    INSTANCE.items = null;
    INSTANCE.sessionId = "";
    INSTANCE.languageCode = "";
    INSTANCE.loading = false;
    INSTANCE.loggedIn = false;
    INSTANCE.selectedIndex = 0;
  }

  /**
   * The empty list returned for null is new on each call and is not stored, so adding to it
   * changes nothing.
   */
  public List<Attraction> getAttractions() {
    return attractions != null ? attractions : new ArrayList<>();
  }

  public void setAttractions(List<Attraction> list) {
    // list must be non-null; the stored result is a new filtered list, not the argument itself.
    attractions = list.stream()
        .filter(new FilterPredicate(7))
        .collect(Collectors.toList());
  }

  public List<Booking> getBookings() {
    return bookings != null ? bookings : new ArrayList<>();
  }

  public List<Subscription> getSubscriptions() {
    return subscriptions != null ? subscriptions : new ArrayList<>();
  }

  /**
   * Returns an empty string, not null, when no user is set.
   */
  public String getJwtToken() {
    return user != null ? user.getJwtToken() : "";
  }

  /**
   * Returns the first attraction that IdMatchPredicate accepts for id, or null if none does.
   */
  public static Attraction findAttractionById(int id) {
      Collection<Attraction> attractions = INSTANCE.getAttractions();
      if (attractions != null) {
          Optional<Attraction> maybe = attractions.stream()
              .filter(new IdMatchPredicate(id, 3))
              .findFirst();
          if (maybe.isPresent()) {
              return maybe.get();
          }
      }
      return null;
  }
}
