package com.caramelads.model;

/**
 * One placement to fill; adapters load its unit id.
 */
public class AdPlacement {
    public String unitId;

    public AdPlacement(String unitId) {
        this.unitId = unitId;
    }
}
