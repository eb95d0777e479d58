package com.talverix.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.talverix.PlayerMusic;
import com.talverix.network.ModNetworking;
import com.talverix.network.PlayMusicPacket;
import com.talverix.network.StopMusicPacket;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/**
 * Manejador de comandos de música
 * 
 * Comandos disponibles:
 * - /playmusic <url> <players> <volume>
 * - /stopmusic <players>
 * 
 * Requiere permiso de nivel 2 (OP)
 */
public class MusicCommands {
    
    /**
     * Registra todos los comandos del mod
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Comando /playmusic
        dispatcher.register(Commands.m_82127_("playmusic")
            .requires(source -> source.m_6761_(2))
            .then(Commands.m_82129_("url", StringArgumentType.string())
                .then(Commands.m_82129_("players", EntityArgument.m_91470_())
                    .executes(ctx -> executePlayMusic(ctx, 100))
                    .then(Commands.m_82129_("volume", IntegerArgumentType.integer(0, 100))
                        .executes(ctx -> executePlayMusic(
                            ctx, 
                            IntegerArgumentType.getInteger(ctx, "volume")
                        ))
                    )
                )
            )
        );
        
        // Comando /stopmusic
        dispatcher.register(Commands.m_82127_("stopmusic")
            .requires(source -> source.m_6761_(2))
            .then(Commands.m_82129_("players", EntityArgument.m_91470_())
                .executes(MusicCommands::executeStopMusic)
            )
        );
    }
    
    /**
     * Ejecuta el comando /playmusic
     * 
     * @param ctx Contexto del comando
     * @param volume Volumen (0-100)
     * @return Éxito del comando
     */
    private static int executePlayMusic(CommandContext<CommandSourceStack> ctx, int volume) {
        // Every failure, including selector resolution, ends with an error sound, a message to the
        // executor and a return of 0. Nothing is rethrown.
        try {
            // Obtener argumentos
            String url = StringArgumentType.getString(ctx, "url");
            // Resolving the selector can throw CommandSyntaxException, which the first catch
            // handles.
            Collection<ServerPlayer> players = EntityArgument.m_91477_(ctx, "players");
            
            // Validar URL
            if (url.trim().isEmpty()) {
                // Only blank or whitespace-only urls are rejected. Any other string is sent
                // exactly as given.
                playErrorSound(ctx.getSource());
                ctx.getSource().m_81352_(
                    Component.m_237115_("playermusic.command.playmusic.error.invalid_url")
                );
                // The command fails here, before any packet has been sent.
                return 0;
            }
            
            // Validar volumen (aunque ya está limitado por el argument)
            int finalVolume = Math.max(0, Math.min(100, volume));
            
            // Enviar paquete a cada jugador seleccionado
            for (ServerPlayer player : players) {
                // Each target gets its own packet. If players is empty, nothing is sent, yet the
                // command still reports success with a count of 0.
                ModNetworking.sendToPlayer(player, new PlayMusicPacket(url, finalVolume));
            }
            
            // Reproducir sonido de éxito para el ejecutor
            playSuccessSound(ctx.getSource());
            
            // Mensaje de éxito
            final int playerCount = players.size();  // Variable final para usar en lambda
            // The message is built lazily by the supplier. url and finalVolume are effectively
            // final, so the lambda can capture them directly.
            ctx.getSource().m_288197_(
                () -> Component.m_237110_(
                    "playermusic.command.playmusic.success",
                    playerCount, url, finalVolume
                ),
                true
            );
            
            // This is logged after all packets are queued, so the count matches the players sent
            // to.
            PlayerMusic.LOGGER.info("Música enviada a {} jugadores: {} (volumen: {})", 
                playerCount, url, finalVolume);
                
            // 1 is returned however many players were targeted.
            return 1;
            
        } catch (CommandSyntaxException e) {
            // The exception text is passed as the single argument of the translated syntax error.
            playErrorSound(ctx.getSource());
            ctx.getSource().m_81352_(
                Component.m_237110_("playermusic.command.error.syntax", e.getMessage())
            );
            return 0;
            
        } catch (Exception e) {
            // The stack trace goes only to the log, while the executor sees just the message.
            // Packets sent before the failure are not undone.
            PlayerMusic.LOGGER.error("Error ejecutando comando playmusic", e);
            playErrorSound(ctx.getSource());
            ctx.getSource().m_81352_(
                Component.m_237110_("playermusic.command.error.internal", e.getMessage())
            );
            return 0;
        }
    }
    
    /**
     * Ejecuta el comando /stopmusic
     * 
     * @param ctx Contexto del comando
     * @return Éxito del comando
     */
    private static int executeStopMusic(CommandContext<CommandSourceStack> ctx) {
        try {
            // Obtener jugadores
            Collection<ServerPlayer> players = EntityArgument.m_91477_(ctx, "players");
            
            // Enviar paquete de detención a cada jugador
            for (ServerPlayer player : players) {
                // The stop packet carries no data. It is sent even to players who have nothing
                // playing.
                ModNetworking.sendToPlayer(player, new StopMusicPacket());
            }
            
            // Reproducir sonido de éxito
            playSuccessSound(ctx.getSource());
            
            // Mensaje de éxito
            final int playerCount = players.size();  // Variable final para usar en lambda
            ctx.getSource().m_288197_(
                () -> Component.m_237110_(
                    "playermusic.command.stopmusic.success",
                    playerCount
                ),
                true
            );
            
            PlayerMusic.LOGGER.info("Música detenida para {} jugadores", playerCount);
            
            // Success does not depend on how many players were reached.
            return 1;
            
        } catch (CommandSyntaxException e) {
            playErrorSound(ctx.getSource());
            ctx.getSource().m_81352_(
                Component.m_237110_("playermusic.command.error.syntax", e.getMessage())
            );
            return 0;
            
        } catch (Exception e) {
            // Any stop packets sent before the failure stay sent.
            PlayerMusic.LOGGER.error("Error ejecutando comando stopmusic", e);
            playErrorSound(ctx.getSource());
            ctx.getSource().m_81352_(
                Component.m_237110_("playermusic.command.error.internal", e.getMessage())
            );
            return 0;
        }
    }
    
    /**
     * Reproduce un sonido de éxito en la posición del ejecutor del comando
     */
    private static void playSuccessSound(CommandSourceStack source) {
        // Sound problems are logged and swallowed, so they never change the command's result.
        try {
            // Both source values must be non-null, because the position comes from the first and
            // the sound plays in the second. Otherwise no sound plays.
            if (source.m_81373_() != null && source.m_81372_() != null) {
                source.m_81372_().m_5594_(
                    null,
                    source.m_81373_().m_20183_(),
                    SoundEvents.f_12210_.get(),
                    SoundSource.MASTER,
                    1.0F,
                    1.0F
                );
            }
        } catch (Exception e) {
            // No fallar el comando si no se puede reproducir el sonido
            PlayerMusic.LOGGER.warn("No se pudo reproducir sonido de éxito", e);
        }
    }
    
    /**
     * Reproduce un sonido de error
     */
    private static void playErrorSound(CommandSourceStack source) {
        try {
            if (source.m_81373_() != null && source.m_81372_() != null) {
                // This is the same call as the success sound, but with a different event and pitch
                // 0.5 instead of 1.0.
                source.m_81372_().m_5594_(
                    null,
                    source.m_81373_().m_20183_(),
                    SoundEvents.f_12209_.get(),
                    SoundSource.MASTER,
                    1.0F,
                    0.5F
                );
            }
        } catch (Exception e) {
            PlayerMusic.LOGGER.warn("No se pudo reproducir sonido de error", e);
        }
    }
}
