/*
 * Stand-in for PubMatic OpenWrap's network result (obfuscated as com.pubmatic.sdk.common.network.d_2
 * in the copied bidding code). Used there as a type only.
 */
package com.pubmatic.sdk.common.network;

public class POBNetworkResult {
}
