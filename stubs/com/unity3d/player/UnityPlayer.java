package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player, which is not here: each message meant for the game is
 * printed and kept in {@link #messages} as "gameObject.method(value)".
 */
public class UnityPlayer {
    public static final List<String> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String value) {
        String message = gameObject + "." + method + "(" + value + ")";
        System.out.println("Unity <- " + message);
        messages.add(message);
    }
}
