/*
 * Enumerates three ad networks as plain constants, with no fields or methods.
 */
package com.ralvotor.whitelabel.other.utilities;

public enum AdNetwork {
    GOOGLE_AD_MANAGER,
    IN_MOBI_ADS,
    PUBMATIC,
}
