package com.dorlelin.smartbridge.SceneType;

/**
 * One entry of the fixed scene type list built in StringHelper: the icon, the shown name and the
 * drawable name stored as a scene's icon name.
 */
public class SceneType {

    /**
     * Despite the name, a drawable resource id, passed straight to setImageResource.
     */
    private int iconName;
    private String name;
    private String drawableName;

    public SceneType(int iconName, String name, String drawableName) {
        this.iconName = iconName;
        this.name = name;
        this.drawableName = drawableName;
    }

    /**
     * Returns a drawable resource id, not a name. Store getDrawableName with a scene and show this
     * one.
     */
    public int getIconName() {
        return iconName;
    }

    public String getName() {
        return name;
    }

    public String getDrawableName() {
        return drawableName;
    }
}
