package com.example.ar.howamaglumaty

import android.widget.AbsSpinner
import android.widget.SpinnerAdapter
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAdapterView

/**
 * Leaves AbsSpinner.setSelection to the platform's own code, which reports the selection after
 * layout with the row's view, as a phone does; Robolectric's own shadow reports it at once with no
 * view. Named under `shadows=` in robolectric.properties.
 */
@Implements(AbsSpinner::class)
class LaidOutSpinnerShadow : ShadowAdapterView<SpinnerAdapter>()
