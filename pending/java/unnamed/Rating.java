package unnamed;

import android.os.Bundle;

/**
 * Superclass for media ratings.
 */
public abstract class Rating {

  public static final String FIELD_RATING_TYPE = StringUtil.intToString(0);

  /**
   * Restores a rating of the type stored in the bundle.
   */
  public static Rating fromBundle(Bundle bundle) {
    // A bundle without the type key yields -1, which throws IllegalArgumentException. These case
    // values must match the values stored under FIELD_RATING_TYPE.
    int ratingType = bundle.getInt(FIELD_RATING_TYPE, /* defValue= */ -1);
    switch (ratingType) {
      case 0:
        return HeartRating.fromBundle(bundle);
      case 3:
        return ThumbRating.fromBundle(bundle);
      case 2:
        return StarRating.fromBundle(bundle);
      case 1:
        return PercentageRating.fromBundle(bundle);
      default:
        throw new IllegalArgumentException("Unknown RatingType: " + ratingType);
    }
  }

  /**
   * Returns whether this rating has a value.
   */
  abstract public boolean isRated();

  /**
   * Returns a {@link Bundle} representing the information stored in this object.
   */
  abstract public Bundle toBundle();
}
