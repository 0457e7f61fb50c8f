/*
 * Turns one ItemStack into text and back. serialize writes the stack with Bukkit's object stream
 * into an in-memory buffer, then encodes those bytes with Java's MIME Base64 encoder. deserialize
 * runs the same two steps in reverse. Text from serialize is exactly what deserialize reads, and
 * any other input ends in an exception.
 */
package net.selvalor.monthlycrates.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

/**
 * Item stacks as text for the crate files. The text is line-broken Base64 (CRLF every 76 characters), and the
 * reader also takes it with the line breaks removed.
 */
public class Base64 {

    public static String serialize(ItemStack itemStack) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream in the try block flushes its buffered data, so toByteArray below sees
        // every byte written.
        try (BukkitObjectOutputStream outputStream = new BukkitObjectOutputStream(bytes)) {
            outputStream.writeObject(itemStack);
        }
        return java.util.Base64.getMimeEncoder().encodeToString(bytes.toByteArray());
    }

    public static ItemStack deserialize(String data) throws IOException, ClassNotFoundException {
        try (BukkitObjectInputStream inputStream = new BukkitObjectInputStream(new ByteArrayInputStream(java.util.Base64.getMimeDecoder().decode(data)))) {
            return (ItemStack) inputStream.readObject();
        } catch (IllegalArgumentException e) {
            // Text that is not Base64 is unreadable item data, as a stream that is not an item is.
            throw new IOException(e);
        }
    }
}
