package com.dradenia.neybers.Responses;

import com.dradenia.neybers.Models.Texture;
import com.dradenia.neybers.Models.TextureColorMap;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The material_colors of a materials reply: colours, textures and the map between them. The
 * lists are read without null checks, so they start empty. Color is qualified because this package
 * has its own Color reply.
 */
public class MaterialColors {
    @SerializedName("colors")
    @Expose
    private List<com.dradenia.neybers.Models.Color> colors = new ArrayList<>();
    @SerializedName("texture_color_map")
    @Expose
    private List<TextureColorMap> textureColorMap = new ArrayList<>();
    @SerializedName("textures")
    @Expose
    private List<Texture> textures = new ArrayList<>();

    public List<com.dradenia.neybers.Models.Color> getColors() {
        return colors;
    }

    public void setColors(List<com.dradenia.neybers.Models.Color> colors) {
        this.colors = colors;
    }

    public List<TextureColorMap> getTextureColorMap() {
        return textureColorMap;
    }

    public void setTextureColorMap(List<TextureColorMap> textureColorMap) {
        this.textureColorMap = textureColorMap;
    }

    public List<Texture> getTextures() {
        return textures;
    }

    public void setTextures(List<Texture> textures) {
        this.textures = textures;
    }
}
