/* Stand-in for the game services achievement: its id and the steps the player has made. */
package com.google.android.gms.games.achievement;

public class Achievement {
    private final String id;
    private final int steps;

    public Achievement(String id, int steps) {
        this.id = id;
        this.steps = steps;
    }

    public String getAchievementId() {
        return id;
    }

    public int getCurrentSteps() {
        return steps;
    }
}
