package com.se.biteeny.zyh.api;

public class ZyhApiConfig {
    /**
     * Base address with no trailing slash. Request paths appended to it must start with "/".
     */
    public static final String url = "https://www.shop-api.example";
}
