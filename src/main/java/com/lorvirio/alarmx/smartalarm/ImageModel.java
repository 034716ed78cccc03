/*
 * Picture entry for the image puzzles. Each constructor fills its own fields and leaves the rest
 * null or 0.
 */
package com.lorvirio.alarmx.smartalarm;

/** A picture of the image puzzles: a catalogue entry, a tile on screen, or a picked tile. */
public class ImageModel {
    private String name, image_value, image_name, s;
    private int drawable;

    public ImageModel(String name, int drawable) {
        this.name = name;
        this.drawable = drawable;
    }

    public ImageModel(String image_value, String image_name) {
        this.image_value = image_value;
        this.image_name = image_name;
    }

    public ImageModel(String s) {
        this.s = s;
    }

    public String getName() { return name; }
    public int getDrawable() { return drawable; }
    public String getImage_value() { return image_value; }
    public String getImage_name() { return image_name; }
    public String getS() { return s; }
}
