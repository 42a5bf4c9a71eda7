/*
 * Supplies a dialog fragment base: subclasses give a layout id, an enter animation, a title flag
 * and a width ratio. onCreateView inflates the layout and saves the display metrics. onViewCreated
 * passes the view to initView and plays the animation. onStart makes the window background
 * transparent and sets its width from the ratio and those metrics. After each state save, the
 * host's fragment controller has noteStateNotSaved called on it through reflection, and the target
 * is cached after the first lookup.
 */
package com.app.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import androidx.fragment.app.DialogFragment
import java.lang.reflect.Field
import java.lang.reflect.Method

abstract class BaseDialogFragment : DialogFragment() {
    /**
     * Stays null until onCreateView runs, so onStart depends on onCreateView having run first.
     */
    var displayMetrics: DisplayMetrics? = null
    abstract fun getLayoutId(): Int

    abstract fun getEnterAnimation(): Int

    lateinit var mRootView: View
    abstract fun initView(view: View, savedInstanceState: Bundle?)
    abstract fun hasNoTitle(): Boolean
    /**
     * Fraction of the screen width given to the window, where 0 means wrap content; for example,
     * 0.8 on a 1080-pixel-wide screen gives 864 pixels.
     */
    abstract fun getWidthRatio(): Float
    var dialogWidth: Int = 0
    var appliedWidthRatio: Float = 1f

    /**
     * Held by dismiss so that concurrent dismiss calls run one at a time.
     */
    val lock: Any = Any()

    override fun dismiss() {
        synchronized(lock) {
            try {
                super.dismissAllowingStateLoss()
            } catch (e: Exception) {
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // displayMetrics is assigned whatever the title choice, since onStart reads it with !!
        // whenever the width ratio is non-zero.
        if (hasNoTitle() && dialog != null) {
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        displayMetrics = activity!!.resources.displayMetrics
        return if (getLayoutId() == 0) {
            // A layout id of 0 is rejected with a RuntimeException instead of being inflated.
            throw RuntimeException("需要设置布局文件")
        } else {
            inflater.inflate(getLayoutId(), container, false)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after the super call, so it always follows the state save.
        noteStateNotSavedCompat()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
            // The ratio is read again on every onStart, so a subclass can change it between
            // starts.
            appliedWidthRatio = getWidthRatio()
            dialogWidth = if (appliedWidthRatio == 0f) {
                ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                ((displayMetrics!!.widthPixels * appliedWidthRatio).toInt())
            }
            val attributes = it.attributes
            attributes.width = dialogWidth
            // The attributes object is assigned back to the window so that the new width is
            // applied.
            it.attributes = attributes
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
        // mRootView is assigned only after initView returns, so initView has to use its view
        // parameter and not mRootView.
        mRootView = view
        if (getEnterAnimation() != 0) {
            mRootView.startAnimation(
                AnimationUtils.loadAnimation(activity, getEnterAnimation())
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    var noteStateNotSavedMethod: Method? = null
    var fragmentController: Any? = null
    val activityClassNames = arrayOf("Activity", "FragmentActivity")

    // Walks up the host activity's classes to the first one named Activity or FragmentActivity,
    // reads its mFragments field by reflection and calls noteStateNotSaved on it; failures are
    // ignored.
    open fun noteStateNotSavedCompat() {
        if (Build.VERSION.SDK_INT < 11) return
        try {
            // Once a lookup has succeeded, the cached method and controller are reused and the
            // class walk is skipped.
            if (noteStateNotSavedMethod != null && fragmentController != null) {
                noteStateNotSavedMethod!!.invoke(fragmentController)
                return
            }
            var cls: Class<*> = requireActivity().javaClass
            do {
                // The walk starts at the superclass, so the activity's own class is never checked,
                // even when its name matches.
                cls = cls.superclass
            } while (activityClassNames[0] != cls.simpleName && activityClassNames[1] != cls.simpleName)

            findField(cls, "mFragments")?.let {
                fragmentController = it[activity]
                noteStateNotSavedMethod = if (fragmentController == null) null else findMethod(
                    fragmentController!!,
                    "noteStateNotSaved"
                )

                noteStateNotSavedMethod?.let { f -> f(fragmentController!!) }
            }
        }
        catch (e: Exception){}
    }

    /**
     * Searches the object's class and then each superclass, stopping before Any, for a declared
     * method with this name and these parameter types; returns the first match or null.
     */
    open fun findMethod(`object`: Any, methodName: String, vararg parameterTypes: Class<*>): Method? {
        var cls: Class<*> = `object`.javaClass
        while (cls != Any::class.java) {
            try {
                return cls.getDeclaredMethod(methodName, *parameterTypes)
            } catch (ex: Exception) {/* ignored */
            }
            cls = cls.superclass
        }
        return null
    }

    @Throws(NoSuchFieldException::class)
    open fun findField(c: Class<*>, fieldName: String): Field {
        return try {
            val f = c.getDeclaredField(fieldName)
            f.isAccessible = true
            f
        } finally {
            c.superclass
        }
    }
}
