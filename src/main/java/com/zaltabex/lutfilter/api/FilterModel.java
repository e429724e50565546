/*
 * Holds one filter material's data as plain get/set fields: an id, a name, a cover, an intensity
 * and an effect. Intensity starts at -1 and effect at an empty string until set, while the other
 * fields start as null.
 */
package com.zaltabex.lutfilter.api;

public class FilterModel {
    private String id;
    //素材名称
    private String materialName;
    //封面
    private String cover;
    //滤镜强度
    private int filterIntensity=-1;
    //滤镜效果
    private String effect="";

    public String getCover() {
        return cover;
    }

    public String getEffect() {
        return effect;
    }

    public int getFilterIntensity() {
        return filterIntensity;
    }

    public String getId() {
        return id;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public void setFilterIntensity(int filterIntensity) {
        this.filterIntensity = filterIntensity;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }
}
