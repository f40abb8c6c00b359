// Stand-in for an SDK's floating decor overlay, not rebuilt: a plain empty view.
package floating;

import android.content.Context;
import android.view.View;

public class FloatingDecorView extends View {
    public FloatingDecorView(Context context) {
        super(context);
    }
}
