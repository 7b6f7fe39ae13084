/*
 * Stand-in for com.google.android.gms.analytics.HitBuilders (Google Analytics v4), which is not
 * rebuilt here. Each builder collects its fields in a map that build() returns for
 * Tracker.send. Only the builders and setters the app calls are present.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /** The hit's fields, starting with its type; build() hands out a copy. */
    public static class HitBuilder {
        protected Map<String, String> hit = new HashMap<String, String>();

        HitBuilder(String type) {
            hit.put("type", type);
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(hit);
        }
    }

    public static class AppViewBuilder extends HitBuilder {
        public AppViewBuilder() {
            super("appview");
        }
    }

    public static class EventBuilder extends HitBuilder {
        public EventBuilder() {
            super("event");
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
    }

    public static class ExceptionBuilder extends HitBuilder {
        public ExceptionBuilder() {
            super("exception");
        }

        public ExceptionBuilder setDescription(String description) {
            hit.put("description", description);
            return this;
        }

        public ExceptionBuilder setFatal(boolean fatal) {
            hit.put("fatal", Boolean.toString(fatal));
            return this;
        }
    }
}
