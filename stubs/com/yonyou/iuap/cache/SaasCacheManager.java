package com.yonyou.iuap.cache;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the platform's Redis cache: one in-memory hash per tenant and hash name, kept for
 * the life of the bean.
 */
public class SaasCacheManager {

    private final Map<String, Map<String, Serializable>> hashes = new ConcurrentHashMap<String, Map<String, Serializable>>();

    public Serializable hget(String tenantId, String hashName, String field) {
        return hash(tenantId, hashName).get(field);
    }

    public void hset(String tenantId, String hashName, String field, Serializable value) {
        hash(tenantId, hashName).put(field, value);
    }

    private Map<String, Serializable> hash(String tenantId, String hashName) {
        return hashes.computeIfAbsent(tenantId + ":" + hashName, k -> new ConcurrentHashMap<String, Serializable>());
    }
}
