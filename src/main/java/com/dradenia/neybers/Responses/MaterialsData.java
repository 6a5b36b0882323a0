package com.dradenia.neybers.Responses;

import com.dradenia.neybers.Models.Material;
import com.dradenia.neybers.Models.MaterialType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of a materials reply, in one of three shapes: material types, material colours, or plain
 * materials. materialTypes is read without a null check, so it starts empty; the other two are
 * null when absent.
 */
public class MaterialsData {
    @SerializedName("material_types")
    @Expose
    private List<MaterialType> materialTypes = new ArrayList<>();
    @SerializedName("material_colors")
    @Expose
    private MaterialColors materialColors;
    @SerializedName("materials")
    @Expose
    private List<Material> materials;

    public List<MaterialType> getMaterialTypes() {
        return materialTypes;
    }

    public void setMaterialTypes(List<MaterialType> materialTypes) {
        this.materialTypes = materialTypes;
    }

    public MaterialColors getMaterialColors() {
        return materialColors;
    }

    public void setMaterialColors(MaterialColors materialColors) {
        this.materialColors = materialColors;
    }

    public List<Material> getMaterials() {
        return materials;
    }

    public void setMaterials(List<Material> materials) {
        this.materials = materials;
    }
}
