/*
 * Holds one status effect's name, level, remaining ticks and flags in final fields.
 * Platform.effects() returns a list of these so callers never touch game classes.
 */
package dev.fentera.core.platform;

/** A status effect on the player, in Minecraft-neutral terms. */
public final class EffectInfo {
    public final String name;
    public final int amplifier;
    public final int durationTicks;
    public final boolean infinite;
    public final boolean beneficial;

    public EffectInfo(String name, int amplifier, int durationTicks, boolean infinite, boolean beneficial) {
        this.name = name;
        this.amplifier = amplifier;
        this.durationTicks = durationTicks;
        this.infinite = infinite;
        this.beneficial = beneficial;
    }
}
