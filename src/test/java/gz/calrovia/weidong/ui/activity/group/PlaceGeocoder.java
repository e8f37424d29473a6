/*
 * A Robolectric shadow that stands in for Geocoder: isPresent reports a geocoder as available, and
 * each reverse lookup yields one fixed park address whatever the point or maxResults.
 */
package gz.calrovia.weidong.ui.activity.group;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The phone's geocoder for the group tests: every point lies in one park in Guangzhou. */
@Implements(Geocoder.class)
public class PlaceGeocoder {
    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address place = new Address(Locale.CHINA);
        place.setLocality("Guangzhou");
        place.setAdminArea("Guangdong");
        place.setFeatureName("Tianhe Park");
        place.setAddressLine(0, "Tianhe Park, Guangzhou");
        // The fixed place carries back the queried coordinates, so callers still see the point
        // they asked about.
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        return Collections.singletonList(place);
    }
}
