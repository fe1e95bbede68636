/*
 * Parses a MatchUser from server-style JSON with Gson, including the nested audioInfo object, and
 * checks that fields missing from the JSON keep their defaults: city stays null and playSound
 * false.
 */
package com.zenlemex.chatapp.match.model;

import static org.junit.Assert.*;

import com.google.gson.Gson;

import org.junit.Test;

public class MatchUserTest {
    @Test
    public void parsesFromServerJson() {
        MatchUser user = new Gson().fromJson("{\"uid\":\"7\",\"nickname\":\"Lily\",\"sex\":2,\"isOnline\":true,"
                + "\"audioInfo\":{\"url\":\"a.mp3\",\"duration\":12},\"videoBean\":\"20\"}", MatchUser.class);
        assertEquals("7", user.getUid());
        assertEquals(2, user.getSex());
        assertTrue(user.isOnline());
        assertEquals("a.mp3", user.getAudioInfo().getUrl());
        assertEquals(12, user.getAudioInfo().getDuration());
        assertEquals("20", user.getVideoBean());
        assertNull(user.getCity());
        assertFalse(user.isPlaySound());
    }
}
