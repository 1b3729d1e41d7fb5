/*
 * Stand-in for the PubMatic OpenWrap class obfuscated as com.pubmatic.sdk.common.network.c_2 in the
 * copied bidding code (the parameters a bid is chosen with); its real name is not recoverable from
 * the tree. Used there as a type only.
 */
package com.pubmatic.sdk.common.network;

public class POBAuctionParams {
}
