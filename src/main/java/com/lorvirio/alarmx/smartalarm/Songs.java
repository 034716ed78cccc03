/*
 * Holds a song's numeric ID and title, set once in the constructor and read back through two
 * getters.
 */
package com.lorvirio.alarmx.smartalarm;

public class Songs {

    public long mSongID;
    public String mSongTitle;

    public Songs(long songID, String songTitle){
        mSongID=songID;
        mSongTitle=songTitle;
    }
    public long getSongID(){
        return mSongID;
    }
    public String getSongTitle(){
        return mSongTitle;
    }

}
