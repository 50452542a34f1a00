/*
 * Menu groups for modules, each constant carrying the label text shown for it.
 */
package dev.fentera.core.module;

/** A module's category, for grouping in the menu. */
public enum Category {
    HUD("HUD"),
    GAMEPLAY("Gameplay"),
    VISUAL("Visual"),
    NETWORK("Network");

    public final String display;

    Category(String display) {
        this.display = display;
    }
}
