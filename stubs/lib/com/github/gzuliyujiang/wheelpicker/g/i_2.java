/*
 * Stand-in for the wheel picker library's province entity (ProvinceEntity, short name g.i_2 here),
 * which no registry serves.
 */
package com.github.gzuliyujiang.wheelpicker.g;

public class i_2 {
    private final String name;

    public i_2(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
