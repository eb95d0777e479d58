// Stand-in for Brigadier's CommandContext: the source and parsed arguments of one execution.
package com.mojang.brigadier.context;

import java.lang.invoke.MethodType;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;

    public CommandContext(S source, Map<String, Object> arguments) {
        this.source = source;
        this.arguments = new LinkedHashMap<>(arguments);
    }

    public S getSource() {
        return source;
    }

    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        if (value == null) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        Class<?> boxed = MethodType.methodType(clazz).wrap().returnType();
        if (!boxed.isInstance(value)) {
            // Brigadier's message here also names the argument's actual class, while this stub
            // names only the requested one.
            throw new IllegalArgumentException("Argument '" + name + "' is not a " + clazz.getSimpleName());
        }
        return (V) value;
    }
}
