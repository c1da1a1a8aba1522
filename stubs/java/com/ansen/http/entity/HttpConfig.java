// Stand-in for the ansen HttpCaller library's HttpConfig (not served by any registry here): holds what the app sets.
package com.ansen.http.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpConfig {
    private boolean agent;
    private boolean debug;
    private String tagName;
    private final Map<String, String> commonField = new LinkedHashMap<>();

    public void setAgent(boolean agent) {
        this.agent = agent;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void addCommonField(String key, String value) {
        commonField.put(key, value);
    }

    public Map<String, String> getCommonField() {
        return commonField;
    }
}
