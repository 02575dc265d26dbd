// Stand-in for the map SDK's location engine callback (ai.garvevel.maps.location.engine).
package ai.garvevel.maps.location.engine;

public interface LocationEngineCallback<T> {
    void onSuccess(T result);

    void onFailure(Exception exception);
}
