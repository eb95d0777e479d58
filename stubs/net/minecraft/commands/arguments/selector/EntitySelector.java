// Stand-in for Minecraft's EntitySelector: finds the server players a selector names.
package net.minecraft.commands.arguments.selector;

import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

public record EntitySelector(String selector) {
    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        List<ServerPlayer> players = ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_();
        return switch (selector) {
            case "@a" -> List.copyOf(players);
            case "@p" -> players.stream().min(Comparator.comparingDouble(p -> p.m_20182_().m_82554_(source.getPosition()))).stream().toList();
            case "@s" -> source.m_81373_() instanceof ServerPlayer self ? List.of(self) : List.of();
            // A plain argument matches player names only, not UUIDs as in Minecraft.
            default -> players.stream().filter(p -> p.m_7755_().getString().equals(selector)).toList();
        };
    }
}
