/*
 * Float geometry helpers for the distance between two points, the farthest rectangle corner from a
 * point, and linear interpolation.
 */
package app.geometry;

public class GeometryUtils {

    public static float distance(float x1, float y1, float x2, float y2){
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.hypot(dx, dy);
    }

    /**
     * Max distance from the center to corner
     * @parma figter 中心点
     */
    public static float maxDistanceToCorner(float figterX, float figterY, float left, float top, float right, float bottom){
        float leftTop = distance(figterX, figterY, left, top);
        float rightTop = distance(figterX, figterY, right, top);
        float rightBottom = distance(figterX, figterY, right, bottom);
        float leftBottom = distance(figterX, figterY, left, bottom);

        // The comparisons are strict, so a tie drops to the later checks, which still return the
        // largest value; for example, point (0,0) in rectangle 0..3 by 0..4 gives corner distances
        // 0, 3, 5 and 4, so the result is 5.
        if (leftTop > rightTop && leftTop > rightBottom && leftTop > leftBottom)
            return leftTop;

        if (rightTop > rightBottom && rightTop > leftBottom)
            return rightTop;

        if (rightBottom > leftBottom)
            return rightBottom;

        return leftBottom;
    }

    /**
     * An amount of 0 gives start and 1 gives stop; the amount is not clamped, so values outside
     * 0..1 extrapolate. For example, lerp(10, 20, 0.25) is 12.5.
     */
    public static float lerp(float start, float stop, float amount){
        return (1F - amount) * start + stop * amount;
    }
}
