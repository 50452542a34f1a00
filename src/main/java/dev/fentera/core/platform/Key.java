package dev.fentera.core.platform;

/** Minecraft-neutral keys the core cares about, mapped from raw key codes. */
public enum Key { ESCAPE, BACKSPACE, ENTER, LEFT, RIGHT, UP, DOWN, OTHER }
