package com.quavizo.sdk;

/**
 * The platform's settings.
 */
public class ApiConfig {

    /**
     * The platform's hosts, tried in turn until one answers. The default is a login server on this
     * machine; set it before the login to point elsewhere.
     */
    public static String[] pollingHttps = {"http://localhost:8910/"};
}
