/*
 * Maps each PlayerState to a small case number through its ordinal: ENDED gives 1, PAUSED 2 and
 * PLAYING 3, and every other state reads 0, the int array default.
 */
package app.youtube.player.state.lookup;

import app.youtube.player.state.model.PlayerState;

public final class PlayerStateSwitchMap {
    public static final int[] $SwitchMap$app$youtube$player$state$model$PlayerState = new int[PlayerState.values().length];

    static {
        $SwitchMap$app$youtube$player$state$model$PlayerState[PlayerState.ENDED.ordinal()] = 1;
        $SwitchMap$app$youtube$player$state$model$PlayerState[PlayerState.PAUSED.ordinal()] = 2;
        $SwitchMap$app$youtube$player$state$model$PlayerState[PlayerState.PLAYING.ordinal()] = 3;
    }
}
