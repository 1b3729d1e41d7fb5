/*
 * Stand-in for the PubMatic OpenWrap class obfuscated as com.pubmatic.sdk.common.network.g_2 in the
 * copied bidding code (what choosing a bid yields); its real name is not recoverable from the tree.
 * Used there as a type only.
 */
package com.pubmatic.sdk.common.network;

public class POBAuctionResult {
}
