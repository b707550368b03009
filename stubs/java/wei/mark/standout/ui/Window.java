// Stand-in for wei.mark.standout.ui.Window (the StandOut floating-window library, never published to
// a registry): the frame of one floating window, which its StandOutWindow fills.
package wei.mark.standout.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class Window extends FrameLayout {

    public final int id;
    public final int flags;

    public Window(Context context, int id, int flags) {
        super(context);
        this.id = id;
        this.flags = flags;
    }
}
