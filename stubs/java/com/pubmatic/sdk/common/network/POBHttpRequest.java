/*
 * Stand-in for PubMatic OpenWrap's HTTP request (obfuscated as com.pubmatic.sdk.common.network.a in
 * the copied bidding code): what a request builder builds. Used there as a type only.
 */
package com.pubmatic.sdk.common.network;

public class POBHttpRequest {
}
