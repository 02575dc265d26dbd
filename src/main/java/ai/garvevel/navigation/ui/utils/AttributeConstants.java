/*
 * Declares a public class whose body holds no fields or methods.
 */
package ai.garvevel.navigation.ui.utils;

public class AttributeConstants {
}
