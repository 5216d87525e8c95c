/*
 * Shows a bottom-anchored selection dialog with two tabs over a non-swiping pager, and reports the
 * chosen id and amount back to the host activity. onAttach reads the arguments that buildBunld
 * packs, onCreateView builds and wires the views once, and onActivityCreated starts observing the
 * view model's "couponResult" list, which is passed to the overridable setCardList hook. Pager
 * pages report picks through onItemSelect and read them through getSelectId. Nothing reaches the
 * host until the confirm button calls onBntClick. onDestroyView removes the forever-observer and
 * drops both listeners.
 */
package com.valvanor.fjjhclient.ui.select

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.valvanor.applib.until.ToolUntil
import com.valvanor.applib.view.viewpager.NoScrollViewPager
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.CommitCouponData
import com.valvanor.fjjhclient.views.AppImageView

open class BaseSelectDialog : DialogFragment(), View.OnClickListener, ViewPager.OnPageChangeListener, SubSelectItemListener {

    private var mContext: FragmentActivity? = null
    private var mView: View? = null
    private var dissListener: DialogInterface.OnDismissListener? = null

    /**
     * Twice the dimen_365px dimension, set in initViews and applied as the window height in
     * onResume; it stays 0 until initViews has run.
     */
    private var dialogHeight = 0
    private var listener: SubSelectDialogListener? = null
    /**
     * type
     * 1  = 优惠卷选择
     */
    private var selectId: String? = null
    private var selectMony: String? = null
    private var selectType = 0
    private var selectData: SelectData? = null

    var subselect_dailog_tab1_tv: TextView? = null
    var subselect_dailog_tab2_tv: TextView? = null
    var subselect_dailog_tab1_vw: View? = null
    var subselect_dailog_tab2_vw: View? = null
    var subselect_dailog_pager: NoScrollViewPager? = null


    private var viewModel: SelectDialogViewModel? = null
    var mAdapter: SelectItemPagerAdapter? = null

    var cardListObserver: Observer<List<CommitCouponData>> = object : Observer<List<CommitCouponData>> {
        override fun onChanged(t: List<CommitCouponData>) {
            setCardList(t)
        }
    }
    var cardErrObserver: Observer<Any?> = object : Observer<Any?> {
        override fun onChanged(t: Any?) {
            setCardErr(t)
        }
    }


    interface SubSelectDialogListener {
        fun onItemSelect(selectType: Int, selectId: String, selectMony: String)
    }


    /**
     * The listener and mContext are set only when the host implements SubSelectDialogListener;
     * otherwise confirming reports nothing. Missing arguments fall back to id "", type 1 and
     * amount "0".
     */
    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        if (activity is SubSelectDialogListener) {
            mContext = activity as FragmentActivity
            listener = activity
        }
        selectId = arguments?.getString("selectId", "") ?: ""
        selectType = arguments?.getInt("selectType", 1) ?: 1
        selectData = arguments?.getSerializable("selectData") as SelectData?
        selectMony = arguments?.getString("selectMony", "0") ?: "0"
    }

    /**
     * The keys must match the ones onAttach reads back. selectData is needed later by getCardList.
     */
    fun buildBunld(selectId: String, selectMony: String, selectType: Int, selectData: SelectData): Bundle {
        val bundle = Bundle()
        bundle.putString("selectId", selectId)
        bundle.putString("selectMony", selectMony)
        bundle.putInt("selectType", selectType)
        bundle.putSerializable("selectData", selectData)
        return bundle
    }

    fun setOnDismissListener(dissListener: DialogInterface.OnDismissListener) {
        this.dissListener = dissListener
    }


    /**
     * Calls super first, then forwards the same dialog to the optional external listener.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dissListener?.onDismiss(dialog)
    }


    /**
     * The dialog window is configured before the content view is returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        isCancelable = true
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // A retained view that is still attached is detached so it can be returned again without
        // inflating; a retained view with no parent is replaced by a fresh inflate and rewired.
        if (mView != null) {
            val parent = mView!!.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(mView)
            } else {
                mView = inflater.inflate(R.layout.subselect_dailog, null)
                initViews()
            }
        } else {
            mView = inflater.inflate(R.layout.subselect_dailog, null)
            initViews()
        }
        val lp: WindowManager.LayoutParams = dialog!!.window!!.attributes
        dialog!!.window!!.setAttributes(lp)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        return mView
    }


    /**
     * Applied on each resume so the window spans the screen width at dialogHeight and stays
     * anchored to the bottom.
     */
    override fun onResume() {
        super.onResume()
        dialog?.window?.setLayout(
                ToolUntil.getScreenWidth(), dialogHeight
        )
    }


    /**
     * Runs after onCreateView, so the view model from initViews exists before observing starts.
     * Subclasses must call super before requesting data so the observer is registered first.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        upDataUi()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dataselectstyle)
    }


    /**
     * The view model is scoped to the activity, so the dialog shares that instance.
     */
    private fun initViews() {
        viewModel = ViewModelProviders.of(activity!!).get(SelectDialogViewModel::class.java)
        val root = mView?.findViewById<ConstraintLayout>(R.id.subselect_dailog_root)
        val title_tv = mView?.findViewById<TextView>(R.id.subselect_dailog_title)
        subselect_dailog_pager = mView?.findViewById(R.id.subselect_dailog_pager)
        subselect_dailog_tab1_tv = mView?.findViewById(R.id.subselect_dailog_tab1_tv)
        subselect_dailog_tab2_tv = mView?.findViewById(R.id.subselect_dailog_tab2_tv)
        subselect_dailog_tab1_vw = mView?.findViewById(R.id.subselect_dailog_tab1_vw)
        subselect_dailog_tab2_vw = mView?.findViewById(R.id.subselect_dailog_tab2_vw)

        var layoutParams: ViewGroup.LayoutParams? = root!!.layoutParams
        // The root height and the window height (onResume) both use this value, which keeps
        // content and window the same size.
        dialogHeight = context!!.resources.getDimension(R.dimen.dimen_365px).toInt() * 2
        if (layoutParams == null) {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight)
        } else {
            layoutParams.height = dialogHeight
        }
        root!!.layoutParams = layoutParams

        if (selectType == 1) {
            title_tv?.text = "优惠券"
        }

        mView?.findViewById<AppImageView>(R.id.subselect_dailog_cancel)?.setOnClickListener(this@BaseSelectDialog)
        mView?.findViewById<TextView>(R.id.subselect_dailog_bnt)?.setOnClickListener(this@BaseSelectDialog)
        mView?.findViewById<TextView>(R.id.subselect_dailog_bnt)?.isSelected = true
        mView?.findViewById<LinearLayout>(R.id.subselect_dailog_tab1)?.setOnClickListener(this@BaseSelectDialog)
        mView?.findViewById<LinearLayout>(R.id.subselect_dailog_tab2)?.setOnClickListener(this@BaseSelectDialog)


        mAdapter = SelectItemPagerAdapter(childFragmentManager, selectType, this@BaseSelectDialog)
        subselect_dailog_pager?.adapter = mAdapter
        // A limit of 2 keeps neighbouring pages alive instead of destroying them while off screen.
        subselect_dailog_pager?.offscreenPageLimit = 2

        subselect_dailog_pager?.addOnPageChangeListener(this)
        // Tab 1 styling is applied directly here so the tabs start matching page 0.
        selectPage(0)
        onTabChange(true, Typeface.DEFAULT_BOLD, Typeface.DEFAULT)

    }


    override fun onClick(v: View) {
        if (v.id == R.id.subselect_dailog_cancel) {
            onCancelClick()
        } else if (v.id == R.id.subselect_dailog_bnt) {
            onBntClick()
        } else if (v.id == R.id.subselect_dailog_tab1) {
            selectPage(0)
        } else if (v.id == R.id.subselect_dailog_tab2) {
            selectPage(1)
        }
    }

    /**
     * Null fields fall back to the same defaults onAttach uses. The listener is called before
     * dismiss, while it is still set.
     */
    open fun onBntClick() {
        if (selectId == null) {
            selectId = ""
        }
        if (selectMony == null) {
            selectMony = "0"
        }
        listener?.onItemSelect(selectType, selectId!!, selectMony!!)
        dismiss()
    }

    open fun onCancelClick() {
        dismiss()
    }

    /**
     * Called by pages to record a pick; it is held until the confirm button is pressed.
     */
    override fun onItemSelect(selectId: String, selectMony: String) {
        this.selectId = selectId
        this.selectMony = selectMony
    }

    /**
     * Lets pages mark the current pick, returning "" when none is held.
     */
    override fun getSelectId(): String {
        return selectId ?: ""
    }

    /**
     * observeForever is not tied to a lifecycle, so onDestroyView must remove this same observer
     * instance.
     */
    private fun upDataUi() {
        viewModel?.get<List<CommitCouponData>>("couponResult")?.observeForever(cardListObserver)
    }

    /**
     * Labels change only for type 1; other types keep the layout's text.
     */
    fun setTabText(count: Int, unCount: Int) {
        if (selectType == 1) {
            subselect_dailog_tab1_tv?.text = "可用优惠券(" + count + ")"
            subselect_dailog_tab2_tv?.text = "不可用优惠券(" + unCount + ")"
        }
    }

    /**
     * false switches without animation; onPageSelected then restyles the tabs.
     */
    fun selectPage(current: Int) {
        subselect_dailog_pager?.setCurrentItem(current, false)
    }

    override fun onDestroyView() {
        mAdapter = null
        viewModel?.get<List<CommitCouponData>>("couponResult")?.removeObserver(cardListObserver)
        dissListener = null
        listener = null
        super.onDestroyView()
    }


    /**
     * An empty hook; subclasses override it to receive each "couponResult" list.
     */
    open fun setCardList(data: List<CommitCouponData>?) {}

    open fun setCardErr(err: Any?) {

    }


    override fun onPageScrollStateChanged(p0: Int) {

    }

    override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

    }

    /**
     * Position 0 highlights tab 1; any other position highlights tab 2.
     */
    override fun onPageSelected(position: Int) {
        if (position == 0) {
            onTabChange(true, Typeface.DEFAULT_BOLD, Typeface.DEFAULT)
        } else {
            onTabChange(false, Typeface.DEFAULT, Typeface.DEFAULT_BOLD)
        }
    }

    /**
     * true selects tab 1's text and indicator and clears tab 2's; false does the reverse. ty1 and
     * ty2 are the typefaces for tab 1 and tab 2.
     */
    private fun onTabChange(isSlect: Boolean, ty1: Typeface, ty2: Typeface) {
        subselect_dailog_tab1_tv?.isSelected = isSlect
        subselect_dailog_tab1_vw?.isSelected = isSlect
        subselect_dailog_tab1_tv?.typeface = ty1
        subselect_dailog_tab2_tv?.isSelected = !isSlect
        subselect_dailog_tab2_vw?.isSelected = !isSlect
        subselect_dailog_tab2_tv?.typeface = ty2
    }

    /**
     * selectData, its totalMoney and its activityAmount must all be non-null. The shop id is
     * turned into a string by concatenation.
     */
    fun getCardList() {
        viewModel?.getAddressCoupon("" + selectData!!.shopId, selectData!!.totalMoney!!, selectData!!.activityAmount!!)
    }


}
