// Stand-in for the map SDK's HTTP service base: hands on to com.mapbox.core.MapboxService (mapbox-sdk-core 5.8.0),
// which builds Retrofit from baseUrl() and getGsonBuilder() and runs initializeCall() through executeCall/enqueueCall.
package ai.garvevel.kits.core;

import com.mapbox.core.MapboxService;

/**
 * Base of the SDK's web services.
 *
 * @param <T> response type
 * @param <S> Retrofit interface
 */
public abstract class NBService<T, S> extends MapboxService<T, S> {

  public NBService(Class<S> serviceType) {
    super(serviceType);
  }
}
