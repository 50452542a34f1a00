package dev.fentera.core.platform;

/** The game's own menus the overlay can open, abstracted over each version. */
public enum VanillaScreen { SINGLEPLAYER, MULTIPLAYER, OPTIONS, QUIT, MOD_LIST }
