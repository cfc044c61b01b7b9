/*
 * Base of the app's fragments: keeps the inflated layout in rootView and offers view lookup and
 * the host screen's status-bar padding.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralvitec.enterprise.qxs.base.BaseActivity

/**
 * Inflates [getLayoutId] into [rootView] and runs [setupViews] once the view exists.
 */
abstract class BaseFragment : Fragment() {

    var rootView: View? = null

    abstract fun getLayoutId(): Int

    open fun setupViews() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false, since the fragment manager adds the returned view itself.
        rootView = inflater.inflate(getLayoutId(), container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Null until onCreateView has run.
     */
    open fun findViewById(id: Int): View? = rootView?.findViewById(id)

    open fun clearViewCache() {}

    /**
     * Casts its host, so the fragment must sit in a BaseActivity; any other host throws
     * ClassCastException.
     */
    fun adjustTopLayout(topBar: View, darkFont: Boolean) {
        (requireActivity() as BaseActivity).setStatusBarPadding(topBar, darkFont)
    }
}
