// Stand-in for wei.mark.standout.constants.StandOutFlags (the StandOut floating-window library, never
// published to a registry): the window flags the project asks for. Each is one bit; the stand-in
// keeps them on the window and does not act on them.
package wei.mark.standout.constants;

public final class StandOutFlags {

    public static final int FLAG_BODY_MOVE_ENABLE = 1 << 5;
    public static final int FLAG_WINDOW_HIDE_ENABLE = 1 << 6;
    public static final int FLAG_WINDOW_BRING_TO_FRONT_ON_TAP = 1 << 10;
    public static final int FLAG_WINDOW_EDGE_LIMITS_ENABLE = 1 << 12;

    private StandOutFlags() {
    }
}
