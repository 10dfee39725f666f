/*
 * Stand-in for the MPAndroidChart library (see Entry): colour sets for the data sets.
 */
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    public static final int[] JOYFUL_COLORS = {0xFFD81B60, 0xFF1E88E5, 0xFFFDD835, 0xFF43A047, 0xFF8E24AA};
    public static final int[] VORDIPLOM_COLORS = {0xFFC0FF8C, 0xFFFFF78C, 0xFFFFD08C, 0xFF8CEAFF, 0xFFFF8C9D};
}
