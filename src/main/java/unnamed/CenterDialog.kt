/*
 * Base of the app's centred dialogs: subclasses give the layout and, optionally, the width ratio,
 * and fill their views in setupViews.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity

/**
 * A dialog on [activity], centred at [getWidthRatio] of the screen width, showing [getLayoutId];
 * [setupViews] runs once the content is set.
 */
abstract class CenterDialog(val activity: Activity) : Dialog(activity) {

    abstract fun getLayoutId(): Int

    open fun getWidthRatio(): Float = 0.8f

    open fun setupViews() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        window?.let {
            it.setGravity(Gravity.CENTER)
            // The width is a share of the screen: 1080 pixels at 0.8 gives 864. The height stays
            // as the window had it.
            it.setLayout((activity.resources.displayMetrics.widthPixels * getWidthRatio()).toInt(), it.attributes.height)
        }
        setupViews()
    }
}
