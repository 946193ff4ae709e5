package com.aldero.network

/**
 * The loaded ad's bid, kept for the events reported about it.
 */
class AdConfig(val bid: BidResponse)
