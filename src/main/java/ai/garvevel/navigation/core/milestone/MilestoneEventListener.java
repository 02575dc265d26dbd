/*
 * NavigationEventDispatcher calls this for each milestone that fires on a processed progress
 * update.
 */
package ai.garvevel.navigation.core.milestone;

import ai.garvevel.navigation.core.navigator.NavProgress;

/**
 * Hears each milestone that occurs, with the progress and the instruction's text.
 */
public interface MilestoneEventListener {
    void onMilestoneEvent(NavProgress navProgress, String instruction, Milestone milestone);
}
