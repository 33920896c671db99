/* Stand-in for the Facebook SDK's Graph response: c() is the answer's JSON, or null. */
package com.facebook;

import org.json.JSONObject;

public class H_2 {
    private final JSONObject json;

    H_2(JSONObject json) {
        this.json = json;
    }

    public JSONObject c() {
        return json;
    }
}
