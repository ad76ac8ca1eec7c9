/* Stand-in for MPAndroidChart (not served by a registry here): the called members; the chart keeps its points and draws them as a line. */
package com.github.mikephil.charting.components;

public class ComponentBase {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
