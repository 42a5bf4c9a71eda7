package app.ui.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window

/**
 * Base of the app's plain dialogs: the subclass gives the layout and binds its views in initViews.
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    /**
     * 0 leaves what lies behind undimmed; 1 turns it fully black.
     */
    open fun getDimAmount(): Float = 0.5f

    open fun getInAnimator(): AnimatorSet? = null

    open fun getOutAnimator(): AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView; asking for a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getLayoutId())
        // The layout draws its own background; the window only dims what lies behind it.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setDimAmount(getDimAmount())
        // The views exist only after setContentView, so subclasses bind them here.
        initViews()
    }

    override fun show() {
        super.show()
        getInAnimator()?.start()
    }

    /**
     * With an out-animator the dialog closes when it ends; without one it closes at once.
     */
    override fun dismiss() {
        val outAnimator = getOutAnimator()
        if (outAnimator == null) {
            super.dismiss()
            return
        }
        outAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super@BaseDialog.dismiss()
            }
        })
        // A cancelled animator still reaches onAnimationEnd, so the dialog closes either way.
        outAnimator.start()
    }
}
