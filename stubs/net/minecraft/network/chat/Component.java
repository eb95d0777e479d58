// Stand-in for Minecraft's Component: literal or translated text, resolved through Language.
package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.locale.Language;

public class Component {
    private final String key;
    private final Object[] args;
    private final boolean literal;

    private Component(String key, Object[] args, boolean literal) {
        this.key = key;
        this.args = args;
        this.literal = literal;
    }

    public static Component m_237113_(String text) { return new Component(text, new Object[0], true); }
    public static Component m_237115_(String key) { return new Component(key, new Object[0], false); }
    public static Component m_237110_(String key, Object... args) { return new Component(key, args, false); }

    public String getString() {
        if (literal) return key;
        Object[] resolved = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
        return Language.format(Language.get(key), resolved);
    }

    @Override
    public String toString() { return getString(); }
}
