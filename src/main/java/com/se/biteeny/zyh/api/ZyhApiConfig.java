package com.se.biteeny.zyh.api;

public class ZyhApiConfig {
    /**
     * Base address with no trailing slash. Request paths appended to it must start with "/".
     * The system property zyh.api.url sets another.
     */
    public static final String url = System.getProperty("zyh.api.url", "https://www.shop-api.example");
}
