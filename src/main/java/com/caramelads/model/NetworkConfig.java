package com.caramelads.model;

/**
 * One ad network's settings from the mediation config; adapters read only its SDK key.
 */
public class NetworkConfig {
    public String sdkKey;

    public NetworkConfig(String sdkKey) {
        this.sdkKey = sdkKey;
    }
}
