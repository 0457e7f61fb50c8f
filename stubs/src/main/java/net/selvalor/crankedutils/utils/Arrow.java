// Stand-in for the maker's crankedutils library, which is not served; written from its callers: the arrow in chat lines.
package net.selvalor.crankedutils.utils;

public final class Arrow {
    private Arrow() {
    }

    public static String arrow() {
        return "\u00BB";
    }
}
