// Stand-in for Brigadier's CommandDispatcher: parses input against registered command trees and runs the match.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        // A root with the same name is replaced here, whereas Brigadier merges the new node's
        // command and children into the existing node.
        roots.removeIf(node -> node.getName().equals(command.getName()));
        roots.add(command);
        return command;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Attempt attempt = new Attempt(source);
        if (!tryChildren(roots, new StringReader(input), attempt, "Unknown command")) {
            throw attempt.error;
        }
        return attempt.command.run(new CommandContext<>(source, attempt.arguments));
    }

    private boolean tryChildren(List<ArgumentBuilder<S, ?>> children, StringReader reader, Attempt attempt,
            String unmatched) {
        int start = reader.getCursor();
        for (ArgumentBuilder<S, ?> child : children) {
            if (!child.canUse(attempt.source)) {
                continue;
            }
            reader.setCursor(start);
            try {
                if (!child.parse(reader, attempt.arguments)) {
                    continue;
                }
            } catch (CommandSyntaxException e) {
                attempt.fail(start, e, true);
                continue;
            }
            if (!reader.canRead()) {
                if (child.getCommand() != null) {
                    attempt.command = child.getCommand();
                    return true;
                }
                attempt.fail(reader.getCursor(), new CommandSyntaxException("Unknown or incomplete command"), false);
            } else if (reader.getCursor() > start && reader.peek() == ' ' && reader.canRead(2)) {
                reader.skip();
                if (tryChildren(child.getChildren(), reader, attempt, "Incorrect argument for command")) {
                    return true;
                }
            }
            attempt.arguments.remove(child.getName());
        }
        attempt.fail(start, new CommandSyntaxException(unmatched), false);
        return false;
    }

    private final class Attempt {
        private final S source;
        private final Map<String, Object> arguments = new LinkedHashMap<>();
        private Command<S> command;
        private CommandSyntaxException error;
        private int errorCursor = -1;
        private boolean errorFromArgument;

        private Attempt(S source) {
            this.source = source;
        }

        private void fail(int cursor, CommandSyntaxException e, boolean fromArgument) {
            if (error == null || (fromArgument != errorFromArgument ? fromArgument : cursor > errorCursor)) {
                error = e;
                errorCursor = cursor;
                errorFromArgument = fromArgument;
            }
        }
    }
}
