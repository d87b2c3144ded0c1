// Stand-in for ConstraintLayout, which no registry here serves: a plain vertical
// LinearLayout, inflatable from XML, that keeps no constraints.
package android.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ConstraintLayout extends LinearLayout {

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children stack top to bottom here; the real one places them by their constraints.
        setOrientation(VERTICAL);
    }
}
