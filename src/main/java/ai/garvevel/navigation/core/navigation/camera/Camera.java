package ai.garvevel.navigation.core.navigation.camera;

/**
 * The camera engine that GarvevelNav hands to the map UI; the default one adds no behaviour.
 */
public class Camera {
}
