package com.ixnevex.tmkit.dev.track2;

import java.util.UUID;

public class TrackUtils {
    /**
     * Id that ties a detail page's show event to its leave event.
     */
    public static String createUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
