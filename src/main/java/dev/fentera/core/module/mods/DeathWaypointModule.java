/*
 * Watches the player's dead flag each tick. On the change from alive to dead, it stores the world,
 * dimension and position as an active death point and shows a toast. point() returns the spot only
 * while the module is enabled and the player is in the same world and dimension. The point is
 * deactivated when the living player comes within 4 blocks on every axis, or when clear() is
 * called.
 */
package dev.fentera.core.module.mods;

import dev.fentera.core.Zphx;
import dev.fentera.core.module.Category;
import dev.fentera.core.module.Module;
import dev.fentera.core.platform.Platform;

/** After every death, saves the death spot so it can be shown as a marker
 *  to find your gear again. Clears itself when you are back at the spot. */
public class DeathWaypointModule extends Module {

    private boolean wasDead;
    private String world, dimension;
    private double x, y, z;
    private boolean active;
    private long savedAt;

    public DeathWaypointModule() {
        super("deathpoint", "Death Waypoint",
                "Marks where you last died, and clears it when you get back there.",
                Category.GAMEPLAY, true);
    }

    @Override
    public void onTick() {
        Platform p = Zphx.get().platform();
        if (!p.inWorld()) return;
        boolean dead = p.playerDead();
        // Acts only on the change to dead, so a death screen that lasts many ticks saves once.
        if (dead && !wasDead) died();
        wasDead = dead;

        // Cleared once you stand back at the spot.
        if (active && !dead && here(p)
                && Math.abs(p.x() - x) < 4 && Math.abs(p.y() - y) < 4
                && Math.abs(p.z() - z) < 4) {
            active = false;
        }
    }

    /** Saves the current position as the death point, at most once every two seconds. */
    public void died() {
        Platform p = Zphx.get().platform();
        // Because died() is public, the two-second guard also stops repeat calls from overwriting
        // the saved spot.
        if (!isEnabled() || !p.inWorld()
                || System.currentTimeMillis() - savedAt < 2000) return;
        savedAt = System.currentTimeMillis();
        world = p.worldKey();
        dimension = p.dimension();
        x = p.x(); y = p.y(); z = p.z();
        active = true;
        Zphx.get().link().localToast("Death point saved",
                "Follow the red marker to get your things back.", "rose");
    }

    private boolean here(Platform p) {
        // Both the world key and the dimension must match. Before anything is saved, this is
        // always false.
        return world != null && world.equals(p.worldKey())
                && dimension != null && dimension.equals(p.dimension());
    }

    /** The saved point to render, or null when not active / in another
     *  world or dimension. */
    public double[] point() {
        Platform p = Zphx.get().platform();
        return isEnabled() && active && here(p) ? new double[] {x, y, z} : null;
    }

    public void clear() {
        active = false;
    }
}
