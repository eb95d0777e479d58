// Stand-in for Minecraft's CompoundTag: named values with defaults for missing keys.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128359_(String key, String value) { values.put(key, value); }
    public void m_128379_(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public void m_128405_(String key, int value) { values.put(key, value); }

    public boolean m_128441_(String key) { return values.containsKey(key); }

    public int m_128451_(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public boolean m_128471_(String key) { return m_128451_(key) != 0; }

    public String m_128461_(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        copy.values.putAll(values);
        return copy;
    }

    /**
     * Prints Java map text, not Minecraft's SNBT form such as {key:1b}.
     */
    @Override
    public String toString() { return values.toString(); }
}
