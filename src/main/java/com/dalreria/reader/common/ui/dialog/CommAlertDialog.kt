/*
 * Builds a dialog fragment whose content comes from an AlertParams object assigned before the
 * dialog is shown. onCreateDialog inflates one shared layout and looks up its views. It then wires
 * click listeners that pass this fragment and an integer code to AlertDialogClickListener. Finally
 * it either places a caller-supplied custom view or fills in the image, title, message, check box
 * and one of three button arrangements. showDialog shows the dialog on the current activity's
 * fragment manager, and onDismiss forwards the dismissal to the listener held in the params.
 */
package com.dalreria.reader.common.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.FragmentActivity

import com.dalreria.android.core.config.AppConfig
import com.dalreria.reader.common.R

import app.util.CommonUtils
import app.log.LogUtils

import unnamed.AlertDialogClickListener
import app.core.util.CoreUtils
import com.dalreria.android.core.permission.dialog.SafeDialogFragment

/**
 * Common alert dialog. Its image, title, message, check box and buttons, or a custom view,
 * are configured through [AlertParams].
 */
class CommAlertDialog : SafeDialogFragment() {

    /**
     * Inflated in onCreateDialog, and every view field below is looked up inside it; the nullable
     * fields are used through safe calls, so an id missing from the layout skips that step instead
     * of throwing.
     */
    private lateinit var rootView: View
    private var closeButton: ImageView? = null
    private var imageView: ImageView? = null
    private lateinit var windows: FrameLayout // 内容最外层
    private lateinit var dialogContentView: LinearLayout // 内容容器
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var checkBox: AppCompatCheckBox? = null
    private var buttonDividerLine: View? = null // 按钮分隔线
    private var confirmButton: TextView? = null // 单按钮
    private var bigConfirmButton: TextView? = null // 大按钮
    private var doubleButtonContainer: LinearLayout? = null // 双按钮容器
    private var negativeButton: TextView? = null // 负按钮
    private var positiveButton: TextView? = null // 正按钮

    /**
     * Must be assigned before the dialog is created, since onCreateDialog reads it once to build
     * the views and onDismiss reads it again for the dismiss listener; with null, the layout stays
     * as inflated and the buttons get the listeners built with codes 2 to 5.
     */
    @JvmField
    var params: AlertParams? = null

    /**
     * Set only in onCreateDialog when params carries a customView; while true no button listeners
     * except the close button are attached and the standard views are not filled.
     */
    private var hasCustomView = false
    private var useContentContainer = true // 自定义弹窗是否使用内容容器 useContentContainer : true windows -> contentContainer -> customContentView
    // useContentContainer : false ：windows -> customContentView

    enum class ButtonMode {
        /**
         * Selects which button area onCreateDialog shows; SINGLE_BUTTON and DOUBLE_BUTTONS keep
         * the divider line visible, while BIG_SINGLE_BUTTON hides it.
         */
        SINGLE_BUTTON,
        DOUBLE_BUTTONS,
        BIG_SINGLE_BUTTON
    }

    /**
     * The cast sits before the try, so only exceptions thrown by show are caught and logged; a
     * current activity that is not a FragmentActivity fails at the cast instead.
     */
    fun showDialog() {
        val fragmentActivity =
            AppConfig.currentActivity as FragmentActivity
        try {
            show(fragmentActivity.supportFragmentManager, "")
        } catch (e: Exception) {
            LogUtils.debugWithThrowable("e", e)
        }
    }

    /**
     * Read by onCreateDialog: imageResId 0 means no image, a null or empty text leaves that view's
     * layout text in place, and when customView is set the image, text, check box and button
     * fields are ignored.
     */
    class AlertParams {
        @JvmField var imageResId = 0
        @JvmField var title: String? = null
        @JvmField var message: CharSequence? = null
        @JvmField var confirmText: CharSequence? = null
        @JvmField var singleButtonListener: ClickCallback? = null

        @JvmField var negativeText: CharSequence? = null
        @JvmField var negativeButtonListener: ClickCallback? = null

        @JvmField var positiveText: String? = null
        @JvmField var positiveButtonListener: ClickCallback? = null
        @JvmField var buttonMode: ButtonMode? = ButtonMode.SINGLE_BUTTON
        @JvmField var bigButtonListener: ClickCallback? = null
        @JvmField var dismissListener: DialogInterface.OnDismissListener? = null
        @JvmField var cancelable = true
        @JvmField var checkBoxText: CharSequence? = null
        @JvmField var checkBoxListener: CompoundButton.OnCheckedChangeListener? = null
        @JvmField var checkBoxChecked = false
        @JvmField var showCloseButton = false
        @JvmField var dismissOnTouchOutside = true
        @JvmField var customView: View? = null
        @JvmField var negativeHighlighted = false
        @JvmField var useContentContainer = true
        @JvmField var customWindow = false
    }

    interface ClickCallback {
        fun onClick()
    }

    /**
     * context!! throws if the fragment is not attached; the returned Dialog uses the Comm_Dialog
     * style and the inflated root as its content.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder =
            Dialog(context!!, R.style.Comm_Dialog)
        rootView =
            LayoutInflater.from(context).inflate(R.layout.view_common_alert_dialog, null)
        builder.setContentView(rootView)

        // On the custom-view path cancelable is applied here; on the standard path it is applied
        // further down, and with null params isCancelable keeps the fragment's default.
        if (params?.customView != null) {
            hasCustomView = true
            useContentContainer = params?.useContentContainer ?: true
            isCancelable = params!!.cancelable
        }
        // Runs before the view lookups and regardless of whether a custom view is used.
        if (params?.customWindow == true) {
            setDialogSize(builder)
        }
        windows = rootView.findViewById(R.id.windows_view)
        dialogContentView = rootView.findViewById(R.id.content_view)
        closeButton = rootView.findViewById(R.id.dialog_close)
        imageView = rootView.findViewById(R.id.dialog_image)
        titleView = rootView.findViewById(R.id.dialog_title)
        contentView = rootView.findViewById(R.id.dialog_content)
        checkBox = rootView.findViewById(R.id.dialog_check_box)
        buttonDividerLine = rootView.findViewById(R.id.button_divider_line)
        confirmButton = rootView.findViewById(R.id.dialog_confirm_button)
        bigConfirmButton = rootView.findViewById(R.id.big_dialog_confirm_button)
        doubleButtonContainer = rootView.findViewById(R.id.double_button_container)
        negativeButton = rootView.findViewById(R.id.negative_button)
        positiveButton = rootView.findViewById(R.id.positive_button)
        // The close button listener is attached in every case, while the other button listeners
        // are attached only for the standard layout; which action each integer code selects is
        // decided inside AlertDialogClickListener.
        closeButton?.setOnClickListener(AlertDialogClickListener(1, this))
        if (!hasCustomView) {
            if (params == null) {
                confirmButton?.setOnClickListener(
                    AlertDialogClickListener(2, this))
                bigConfirmButton?.setOnClickListener(
                    AlertDialogClickListener(3, this))
                positiveButton?.setOnClickListener(
                    AlertDialogClickListener(4, this))
                negativeButton?.setOnClickListener(
                    AlertDialogClickListener(5, this))
            } else {
                isCancelable = params!!.cancelable
                // setOnClickListener(null) still marks windows clickable, so taps inside the
                // content area are consumed there and only taps outside it reach this rootView
                // listener.
                rootView.setOnClickListener(
                    AlertDialogClickListener(6, this))
                windows.setOnClickListener(null)
                confirmButton?.setOnClickListener(
                    AlertDialogClickListener(7, this))
                bigConfirmButton?.setOnClickListener(
                    AlertDialogClickListener(8, this))
                negativeButton?.setOnClickListener(
                    AlertDialogClickListener(9, this))
                positiveButton?.setOnClickListener(
                    AlertDialogClickListener(0, this))
            }
        }
        val alertParams: AlertParams? = params
        if (alertParams != null) {
            // INVISIBLE rather than GONE keeps the hidden close button's space in the layout.
            closeButton?.visibility =
                if (alertParams.showCloseButton) View.VISIBLE else View.INVISIBLE
            if (hasCustomView) {
                // 自定义弹窗
                val view: View? = params?.customView
                if (view != null) {
                    // removeAllViews drops the layout's own children first; in the false case that
                    // clears everything under windows, including the content container, so the
                    // custom view fills windows alone.
                    if (useContentContainer) {
                        dialogContentView.removeAllViews()
                        dialogContentView.addView(view)
                    } else {
                        windows.removeAllViews()
                        windows.addView(view)
                    }
                }
            } else {
                // 普通弹窗
                imageView?.visibility = if (params!!.imageResId != 0) View.VISIBLE else View.GONE
                // Context.getDrawable(int) exists from API 21, so older versions go through
                // Resources.getDrawable instead.
                if (imageView != null && params!!.imageResId != 0) {
                    // set图片
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        imageView?.setImageDrawable(context?.getDrawable(params!!.imageResId))
                    } else {
                        imageView?.setImageDrawable(context?.resources?.getDrawable(params!!.imageResId))
                    }
                }
                titleView?.visibility =
                    if (CoreUtils.hasText(params!!.title)) View.VISIBLE else View.GONE
                if (titleView != null && CoreUtils.hasText(params!!.title)) {
                    titleView?.text = params!!.title
                }
                // An empty message neither sets the text nor hides the view, so whatever text the
                // layout defines stays visible.
                if (!TextUtils.isEmpty(params!!.message)) {
                    // LinkMovementMethod is needed for ClickableSpan regions in a Spannable
                    // message to respond to taps.
                    if (params!!.message is Spannable) {
                        contentView?.movementMethod = LinkMovementMethod.getInstance()
                    }
                    contentView?.text = params!!.message
                }
                checkBox?.visibility =
                    if (!TextUtils.isEmpty(params!!.checkBoxText)) View.VISIBLE else View.GONE

                if (checkBox != null && !TextUtils.isEmpty(params!!.checkBoxText)) {
                    checkBox?.isChecked = params!!.checkBoxChecked
                    // Attached after the initial checked state, so building the dialog does not
                    // fire it.
                    checkBox?.setOnCheckedChangeListener(params!!.checkBoxListener)
                    checkBox?.text = params!!.checkBoxText
                }
                // Each mode leaves exactly one button area visible and sets the others GONE; for
                // example DOUBLE_BUTTONS shows the negative and positive pair and hides both
                // single buttons, while a null mode falls to the empty branch and leaves all of
                // them as inflated.
                when (params?.buttonMode) {
                    ButtonMode.SINGLE_BUTTON -> {
                        confirmButton?.visibility = View.VISIBLE
                        buttonDividerLine?.visibility = View.VISIBLE
                        bigConfirmButton?.visibility = View.GONE
                        doubleButtonContainer?.visibility = View.GONE
                        if (!TextUtils.isEmpty(params!!.confirmText)) {
                            confirmButton?.text = params!!.confirmText
                        }
                    }
                    ButtonMode.DOUBLE_BUTTONS -> {
                        doubleButtonContainer?.visibility = View.VISIBLE
                        buttonDividerLine?.visibility = View.VISIBLE
                        confirmButton?.visibility = View.GONE
                        bigConfirmButton?.visibility = View.GONE
                        if (!TextUtils.isEmpty(params!!.negativeText)) {
                            negativeButton?.text = params!!.negativeText
                        }
                        if (CoreUtils.hasText(params!!.positiveText)) {
                            positiveButton?.text = params!!.positiveText
                        }
                        // The colour is applied only when the flag is true; false does not reset
                        // it, so the layout's colour remains.
                        if (params!!.negativeHighlighted) {
                            negativeButton?.setTextColor(Color.parseColor("#007AFF"))
                        }
                    }
                    ButtonMode.BIG_SINGLE_BUTTON -> {
                        bigConfirmButton?.visibility = View.VISIBLE
                        confirmButton?.visibility = View.GONE
                        buttonDividerLine?.visibility = View.GONE
                        doubleButtonContainer?.visibility = View.GONE
                        if (!TextUtils.isEmpty(params!!.confirmText)) {
                            bigConfirmButton?.text = params!!.confirmText
                        }
                    }
                    else -> {
                    }
                }
            }
        }
        return builder
    }

    /**
     * super dismisses the fragment first, then the params listener receives the same dialog; with
     * null params or a null listener nothing further happens.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        params?.dismissListener?.onDismiss(dialog)
    }

    /**
     * Only delegates to super; the view fields are not cleared here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
