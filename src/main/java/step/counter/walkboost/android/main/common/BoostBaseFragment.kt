/*
 * Base fragment that offers a no-argument constructor and one taking a content layout id.
 */
package step.counter.walkboost.android.main.common

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

open class BoostBaseFragment : Fragment {
    constructor() : super()
    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)
}
