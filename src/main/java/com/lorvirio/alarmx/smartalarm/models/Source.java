/*
 * Holds only the outlet name, which fetch reads from the source object's name field.
 */
package com.lorvirio.alarmx.smartalarm.models;

/** The outlet that published an Article. */
public class Source {

    public String name;

    public Source(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
