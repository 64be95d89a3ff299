package cn.addapp.pickers.common;

/**
 * Stand-in for addapp's LineConfig (not served here): whether the wheels draw lines between their
 * rows, and in which colour.
 */
public class LineConfig {

    private boolean visible = true;
    private int color = 0xFFDDDDDD;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getColor() {
        return color;
    }
}
