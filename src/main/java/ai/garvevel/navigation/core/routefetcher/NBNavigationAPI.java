/*
 * Declares the Retrofit endpoint for route requests: one GET whose settings all travel as query
 * parameters plus a User-Agent header, with the reply parsed as DirectionsResponse.
 */
package ai.garvevel.navigation.core.routefetcher;

import ai.garvevel.kits.directions.models.DirectionsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Retrofit interface used for navigation route requests.
 */
public interface NBNavigationAPI {

    /**
     * The leading slash makes Retrofit resolve this path from the root of the base URL host. Query
     * parameters whose value is null are left out of the URL, while the primitive int and boolean
     * parameters are always sent.
     */
    @GET("/navigation/json")
    Call<DirectionsResponse> navigate(
            @Header("User-Agent") String userAgent,
            @Query("altcount") int alternativeCount,
            @Query("alternatives") boolean alternatives,
            @Query("debug") boolean debug,
            @Query("departure_time") int departureTime,
            @Query("destination") String destination,
            @Query("geometry") String geometry,
            @Query("geometry_type") String geometryType,
            @Query("key") String key,
            @Query("mode") String mode,
            @Query("lang") String language,
            @Query("origin") String origin,
            @Query("session") String session,
            @Query("steps") boolean steps,
            @Query("waypoints") String wayPoints,
            @Query("avoid") String avoid,
            @Query("overview") String overview,
            @Query("approaches") String approaches,
            @Query("truck_size") String truckSize,
            @Query("truck_weight") int truckWeight,
            @Query("bearings") String bearings);
}
