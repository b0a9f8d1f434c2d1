/*
 * Stand-in for the wheel picker library's county entity (CountyEntity, short name g.d_2 here), which no
 * registry serves. The app's city data has no counties, so none is ever made.
 */
package com.github.gzuliyujiang.wheelpicker.g;

public class d_2 {
}
