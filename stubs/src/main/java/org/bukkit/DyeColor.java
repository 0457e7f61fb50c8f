// Stand-in for the Bukkit API of a Minecraft server, which is not served: dye colours with their 1.8 data values.
package org.bukkit;

public enum DyeColor {
    GRAY((byte) 7);

    private final byte data;

    DyeColor(byte data) {
        this.data = data;
    }

    public byte getData() {
        return data;
    }
}
