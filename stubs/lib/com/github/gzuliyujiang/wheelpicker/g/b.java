/*
 * Stand-in for the wheel picker library's city entity (CityEntity, short name g.b here), which no
 * registry serves.
 */
package com.github.gzuliyujiang.wheelpicker.g;

public class b {
    private final String name;

    public b(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
