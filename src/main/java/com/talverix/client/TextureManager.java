package com.talverix.client;

import com.talverix.PlayerMusic;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Gestor de texturas dinámicas para renderizar frames de video en OpenGL.
 * Mantiene un mapeo entre IDs de textura y texturas de Minecraft.
 */
public class TextureManager {
    /**
     * Both maps share the same key; getOrCreate fills them together and cleanup removes an id from
     * both.
     */
    private static final Int2ObjectOpenHashMap<ResourceLocation> TEXTURES = new Int2ObjectOpenHashMap<>();
    private static final Int2ObjectOpenHashMap<VideoTexture> TEXTURE_OBJECTS = new Int2ObjectOpenHashMap<>();

    public static class VideoTexture extends AbstractTexture {
        private final int glTextureId;
        private final int width;
        private final int height;
        private boolean closed = false;

        /**
         * glTextureId is the id passed to getOrCreate and is returned unchanged by m_117963_;
         * width and height are only stored.
         */
        public VideoTexture(int glTextureId, int width, int height) {
            this.glTextureId = glTextureId;
            this.width = width;
            this.height = height;
        }

        @Override
        public void m_6704_(ResourceManager resourceManager) {
            // Nothing to load; the GL texture already exists
        }

        public int m_117963_() {
            return glTextureId;
        }

        /**
         * Only sets the flag, so repeated calls have no further effect.
         */
        public void close() {
            if (!closed) {
                closed = true;
            }
        }
    }

    /**
     * Obtiene o crea una textura para un ID de textura
     */
    public static ResourceLocation getOrCreate(int textureId, int width, int height) {
        // Only the first call for an id creates and registers a texture; later calls return the
        // same location and ignore width and height. Id 7 maps to playermusic:dynamic/video_7.
        return TEXTURES.computeIfAbsent(textureId, id -> {
            ResourceLocation location = new ResourceLocation("playermusic", "dynamic/video_" + id);
            VideoTexture texture = new VideoTexture(id, width, height);
            TEXTURE_OBJECTS.put(id, texture);

            registerTexture(location, texture);
            return location;
        });
    }

    /**
     * Registra una textura en el gestor de texturas de Minecraft
     */
    public static void registerTexture(ResourceLocation location, AbstractTexture texture) {
        Minecraft.m_91087_().m_91097_().m_118495_(location, texture);
    }

    /**
     * Desregistra y elimina una textura
     */
    public static void unregisterTexture(ResourceLocation location) {
        // A null location is ignored, and failures are logged instead of thrown, so cleanupAll
        // keeps going after one bad entry.
        if (location != null) {
            try {
                Minecraft.m_91087_().m_91097_().m_118513_(location);
            } catch (Exception e) {
                PlayerMusic.LOGGER.warn("Failed to unregister texture: {}", location, e);
            }
        }
    }

    /**
     * Limpia una textura específica
     */
    public static void cleanup(int textureId) {
        // An unknown id does nothing: both removes return null.
        ResourceLocation location = TEXTURES.remove(textureId);
        VideoTexture texture = TEXTURE_OBJECTS.remove(textureId);

        if (texture != null) {
            texture.close();
        }

        if (location != null) {
            unregisterTexture(location);
        }
    }

    /**
     * Limpia todas las texturas
     */
    public static void cleanupAll() {
        // Close all texture objects
        for (VideoTexture texture : TEXTURE_OBJECTS.values()) {
            // Each close is guarded separately, so one failure does not stop the rest.
            try {
                texture.close();
            } catch (Exception e) {
                PlayerMusic.LOGGER.warn("Failed to close texture", e);
            }
        }

        // Unregister all textures from Minecraft
        for (ResourceLocation location : TEXTURES.values()) {
            unregisterTexture(location);
        }

        // The maps are cleared only after both loops, so neither loop iterates a map that is being
        // changed.
        TEXTURES.clear();
        TEXTURE_OBJECTS.clear();
    }
}
