/*
 * Holds one audio file's name, album, artist and path, filled through setters. Only the name and
 * path can be read back.
 */
package com.lorvirio.alarmx.smartalarm;

/**
 * An audio file entry: name, album, artist and path.
 */
public class AudioModel {
    public String aName;
    public String aAlbum;
    public String aArtist;
    public String aPath;

    public String getaName() { return aName; }
    public void setaName(String aName) { this.aName = aName; }
    public void setaAlbum(String aAlbum) { this.aAlbum = aAlbum; }
    public void setaArtist(String aArtist) { this.aArtist = aArtist; }
    public String getaPath() { return aPath; }
    public void setaPath(String aPath) { this.aPath = aPath; }
}
