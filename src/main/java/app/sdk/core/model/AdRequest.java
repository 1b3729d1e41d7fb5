package app.sdk.core.model;

/**
 * An ad request that bidders and creative factories work from.
 */
public class AdRequest {
}
