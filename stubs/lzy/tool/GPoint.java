// Stand-in for the lzy engine's point: a mutable pair of floats and a distance helper.
package lzy.tool;

public class GPoint {
    public float x;
    public float y;

    public GPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Length of the vector (dx, dy). */
    public static float length(float dx, float dy) {
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
