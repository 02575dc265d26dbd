/*
 * Declares a public class with no fields or methods.
 */
package ai.garvevel.navigation.ui.dissolvable;

public class NavigationPathAnimationProvider {
}
