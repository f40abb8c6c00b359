// Stand-in for AndroidX's ConstraintLayout, whose AAR this Maven build cannot use: a plain LinearLayout, so
// layouts arrange their children with orientation and weights instead of constraints.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout defaults to horizontal, so a layout that sets no orientation places its children in
 * one row.
 */
public class ConstraintLayout extends LinearLayout {
    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
