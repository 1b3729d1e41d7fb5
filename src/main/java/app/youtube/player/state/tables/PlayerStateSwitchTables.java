/*
 * Holds two arrays indexed by PlayerState ordinal that turn a state into a case number. The first
 * covers four states and the second seven, and any state not set reads as 0.
 */
package app.youtube.player.state.tables;

import app.youtube.player.state.model.PlayerState;

public final class PlayerStateSwitchTables {
    public static final int[] $SwitchMap$app$youtube$player$state$model$PlayerState = new int[PlayerState.values().length];
    /**
     * This second table has no initializer; it is built inside the static block after the first
     * table is filled, and must be assigned exactly once there.
     */
    public static final int[] $SwitchMap$app$youtube$player$state$model$PlayerState$;

    static {
        $SwitchMap$app$youtube$player$state$model$PlayerState[PlayerState.ENDED.ordinal()] = 1;
        $SwitchMap$app$youtube$player$state$model$PlayerState[PlayerState.PAUSED.ordinal()] = 2;
        $SwitchMap$app$youtube$player$state$model$PlayerState[PlayerState.PLAYING.ordinal()] = 3;
        $SwitchMap$app$youtube$player$state$model$PlayerState[PlayerState.UNSTARTED.ordinal()] = 4;
        // Its numbering differs from the first table: PLAYING is 1 here but 3 there, and ENDED is
        // 7 here but 1 there, so a lookup must use the table that matches its case numbers.
        $SwitchMap$app$youtube$player$state$model$PlayerState$ = new int[PlayerState.values().length];
        $SwitchMap$app$youtube$player$state$model$PlayerState$[PlayerState.PLAYING.ordinal()] = 1;
        $SwitchMap$app$youtube$player$state$model$PlayerState$[PlayerState.PAUSED.ordinal()] = 2;
        $SwitchMap$app$youtube$player$state$model$PlayerState$[PlayerState.VIDEO_CUED.ordinal()] = 3;
        $SwitchMap$app$youtube$player$state$model$PlayerState$[PlayerState.BUFFERING.ordinal()] = 4;
        $SwitchMap$app$youtube$player$state$model$PlayerState$[PlayerState.UNSTARTED.ordinal()] = 5;
        $SwitchMap$app$youtube$player$state$model$PlayerState$[PlayerState.UNKNOWN.ordinal()] = 6;
        $SwitchMap$app$youtube$player$state$model$PlayerState$[PlayerState.ENDED.ordinal()] = 7;
    }
}
