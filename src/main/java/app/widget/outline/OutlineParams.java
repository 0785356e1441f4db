package app.widget.outline;

/**
 * What RoundedOutlineProvider draws: a radius on all corners, or on one edge only (edge 1 top,
 * 2 right, 3 bottom, 4 left; 0 none), else a rectangle inset by left/top/rightInset/bottomInset
 * (plus the view's padding when applyPadding), with the alpha alphaValue unless alphaMode is 0.
 */
public class OutlineParams {
    /**
     * A plain holder. Unset fields stay 0 or false, so edge 0 and alphaMode 0 are the defaults.
     */
    public int radius;
    public int edge;
    public int left;
    public int top;
    public int rightInset;
    public int bottomInset;
    public boolean applyPadding;
    public int alphaMode;
    public float alphaValue;
}
