/* Stand-in for the game services achievements: unlocks and steps are kept in the client; a load
   reports the steps as they are when it is made. */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Achievements {
    public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    public static class LoadAchievementsResult implements Result {
        private final List<Achievement> achievements;

        public LoadAchievementsResult(List<Achievement> achievements) {
            this.achievements = achievements;
        }

        public List<Achievement> getAchievements() {
            return achievements;
        }

        @Override
        public Status getStatus() {
            return Status.RESULT_SUCCESS;
        }
    }

    public void unlock(GoogleApiClient client, String id) {
        client.unlocked.add(id);
    }

    /**
     * Steps grow without a cap and never unlock the achievement, unlike a real incremental one,
     * which stops and unlocks at its total.
     */
    public void increment(GoogleApiClient client, String id, int numSteps) {
        client.steps.merge(id, numSteps, Integer::sum);
    }

    public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
        List<Achievement> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : client.steps.entrySet())
            list.add(new Achievement(e.getKey(), e.getValue()));
        return new PendingResult<>(new LoadAchievementsResult(list));
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent(ACTION_SHOW);
    }
}
