/*
 * Names the keys that Platform can test with isKeyDown, hold with setKeyDown and consume presses
 * of.
 */
package dev.fentera.core.platform;

/**
 * Logical game keys the platform lets us read and override, kept
 * version-agnostic.
 */
public enum GameKey {
    FORWARD, BACK, LEFT, RIGHT, JUMP, SNEAK, SPRINT, ATTACK, USE
}
