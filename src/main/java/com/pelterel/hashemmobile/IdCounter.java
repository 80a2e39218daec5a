package com.pelterel.hashemmobile;

public class IdCounter {

    // One id per instance, taken from the current time when it is created
    private Integer baseId;

    public IdCounter() {
        baseId = (int) (System.currentTimeMillis() % 1000000000L);
    }

    public Integer nextId() {
        return baseId;
    }

    public Integer generateId() {
        return baseId;
    }

    public Integer getUniqueId() {
        return baseId;
    }

    public Integer getBaseId() {
        return baseId;
    }
}
