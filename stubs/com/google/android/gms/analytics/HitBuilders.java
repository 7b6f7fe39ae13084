/*
 * Stand-in for com.google.android.gms.analytics.HitBuilders (Google Analytics v4), which is not
 * rebuilt here. Each builder collects its fields in a map that build() returns for
 * Tracker.send. Only the builders and setters the app calls are present.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class AppViewBuilder {
        private Map<String, String> hit = new HashMap<String, String>();

        public AppViewBuilder() {
            hit.put("type", "appview");
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(hit);
        }
    }

    public static class EventBuilder {
        private Map<String, String> hit = new HashMap<String, String>();

        public EventBuilder() {
            hit.put("type", "event");
        }

        public EventBuilder setCategory(String category) {
            hit.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            hit.put("label", label);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(hit);
        }
    }

    public static class ExceptionBuilder {
        private Map<String, String> hit = new HashMap<String, String>();

        public ExceptionBuilder() {
            hit.put("type", "exception");
        }

        public ExceptionBuilder setDescription(String description) {
            hit.put("description", description);
            return this;
        }

        public ExceptionBuilder setFatal(boolean fatal) {
            hit.put("fatal", Boolean.toString(fatal));
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(hit);
        }
    }
}
