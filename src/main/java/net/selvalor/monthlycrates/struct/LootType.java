/*
 * Categories by which rewards are grouped, filtered and listed in lore.
 */
package net.selvalor.monthlycrates.struct;

public enum LootType {
    ADMIN, COSMETIC, TREASURE, BONUS, RARE, LEGENDARY
}
