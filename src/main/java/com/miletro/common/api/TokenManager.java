package com.miletro.common.api;

/**
 * Holds the login token in memory for the request interceptor. ZbApp restores it from the
 * "zbmanage" preferences at start; login and logout replace it.
 */
public class TokenManager {
    private static volatile TokenManager instance;

    private volatile String token = "";

    private TokenManager() {
    }

    public static TokenManager getInstance() {
        if (instance == null) {
            synchronized (TokenManager.class) {
                if (instance == null) {
                    instance = new TokenManager();
                }
            }
        }
        return instance;
    }

    public void saveToken(String token) {
        this.token = token == null ? "" : token;
    }

    public String getToken() {
        return token;
    }
}
