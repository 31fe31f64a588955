// Stand-in for the Facebook SDK's GraphResponse: handed to GraphJSONObjectCallback, carries nothing.
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}
