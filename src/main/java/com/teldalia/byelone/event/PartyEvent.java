/*
 * Carries one string-keyed map, and the constructor keeps the reference it receives.
 */
package com.teldalia.byelone.event;

import java.util.Map;

public class PartyEvent {
    public Map<String, Object> map;

    public PartyEvent(Map<String, Object> map) {
        this.map = map;
    }
}
