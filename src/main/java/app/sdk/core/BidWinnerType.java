package app.sdk.core;

/**
 * The different bid winner types.
 */
public enum BidWinnerType {
    /**
     * Declaration order fixes ordinal(): WINNING 0, PARTNER_SPECIFIC 1, BOTH 2.
     */
    WINNING,
    PARTNER_SPECIFIC,
    BOTH
}
