// Stand-in for the Bukkit API of a Minecraft server, which is not served: the kinds of value a data container holds.
package org.bukkit.persistence;

public interface PersistentDataType<T, Z> {
    PersistentDataType<String, String> STRING = new PersistentDataType<String, String>() {
    };
    PersistentDataType<Byte, Byte> BYTE = new PersistentDataType<Byte, Byte>() {
    };
}
