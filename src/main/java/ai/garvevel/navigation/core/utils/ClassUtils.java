/*
 * Checks whether a class can be loaded by name, treating a missing class or a linkage failure
 * during loading as absent.
 */
package ai.garvevel.navigation.core.utils;

public final class ClassUtils {
    private ClassUtils() {
    }

    /**
     * Whether a class of the given name can be loaded.
     */
    public static boolean isOnClasspath(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
