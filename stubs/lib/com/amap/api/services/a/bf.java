// Stand-in for the AMap search SDK's obfuscated exception class bf (com.amap.api:search); no served SDK
// version holds the helpers the app's copy of dl calls. Only the (String) constructor is used.
package com.amap.api.services.a;

public class bf extends Exception {

    public bf(String message) {
        super(message);
    }
}
