/*
 * Shows a bottom-anchored cart dialog for one shop, listing the current user's cart goods and
 * letting them toggle selection, change items, clear the cart or submit. Data flows through a
 * ShopCardViewModel scoped to the host activity. The dialog asks the view model for the cart or
 * shop info, and LiveData observers registered in onCreate push the results back into setCardList
 * and setShopInfo. These are forever-observers, so onDetachedFromWindow removes them before
 * dropping the view model reference. Totals, the select-all icon and the submit button state are
 * recomputed from cardList in setSelctCountPrice after each list update.
 */
package com.valvanor.fjjhclient.ui.cart

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.valvanor.applib.greendao.bean.CardGoodsData
import com.valvanor.applib.greendao.bean.CardShopData
import com.valvanor.applib.greendao.bean.CardUserData
import com.valvanor.applib.until.SpUtils
import com.valvanor.applib.view.custlistview.MyListView
import com.valvanor.applib.view.textview.CircleView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.ShopInfoData
import com.valvanor.fjjhclient.ui.dialog.BackDialog
import com.valvanor.fjjhclient.ui.goods.GoodsInfoActivity
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.untils.PriceUntil
import com.valvanor.fjjhclient.views.AppImageView
import com.valvanor.fjjhclient.views.onNoDoubleClick

class ShopCardDialog : Dialog, OnCardClickListener {

    private var mAdapter: ShopCardAdapter? = null
    private var toastDialog: BackDialog? = null

    /**
     * Toggled by setStat, then recomputed from the list in setSelctCountPrice, so after each
     * refresh it reflects whether every item is checked.
     */
    private var isAll = false

    private var cardList: List<CardGoodsData> = arrayListOf()
    private var shop: CardShopData = CardShopData()
    private var user: CardUserData = CardUserData()

    private var listener: ShopCardDialogListener? = null
    private var viewModel: ShopCardViewModel? = null


    /**
     * Sum of goodsCount over checked items, not the number of checked rows; submit only proceeds
     * when this is above zero.
     */
    private var selectCount = 0

    /**
     * Forever observers are not bound to a lifecycle, so they are removed here to stop the
     * activity-scoped view model from calling back into this dialog after it leaves the window.
     */
    override fun onDetachedFromWindow() {
        viewModel?.get<List<CardGoodsData>>("shopCardGoodsList")?.removeObserver(listObserver)
        viewModel?.get<Int>("upDataGoods")?.removeObserver(upDataObserver)
        viewModel?.get<Int>("clearCardResult")?.removeObserver(clearObserver)
        viewModel?.get<ShopInfoData>("shopInfo")?.removeObserver(shopDataObserver)
        viewModel = null
        super.onDetachedFromWindow()
    }


    fun upData() {
        getList()
    }

    /**
     * type and position are not used; every action in 1..3 sends the whole goods object to
     * upGoodsInfo.
     */
    private fun upDataGoodsData(type: Int, position: Int, goods: CardGoodsData) {
        viewModel?.upGoodsInfo(goods)
    }

    private val listObserver = object : Observer<List<CardGoodsData>> {
        override fun onChanged(goods: List<CardGoodsData>?) {
            // A null value posted to this LiveData would throw at the non-null assertion.
            setCardList(goods!!)
        }
    }


    private val upDataObserver = object : Observer<Int> {
        override fun onChanged(result: Int?) {
            // Any update result triggers a fresh fetch of the cart instead of patching the local
            // list.
            getList()
        }
    }
    private val shopDataObserver = object : Observer<ShopInfoData> {
        override fun onChanged(shopInfo: ShopInfoData?) {
            setShopInfo(shopInfo!!)
        }
    }


    private val clearObserver = object : Observer<Int> {
        override fun onChanged(data: Int?) {
            // A clear result closes the dialog whatever value was posted.
            dismiss()
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)


    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener)

    /**
     * Uses the dataselectstyle theme, reads the user id and name through SpUtils, and stamps that
     * user id on the shop record, so cart queries are keyed by user id and vendor id.
     */
    constructor(context: FragmentActivity, uId: Long, shopId: Long, listener: ShopCardDialogListener) : super(context, R.style.dataselectstyle) {
        this.mContext = context
        this.shop.vendorId = shopId

        user.uId = SpUtils.decodeLong("uId")
        shop.cUid = user.uId
        user.userName = SpUtils.decodeString("userName", "")
        this.listener = listener

        viewModel = obtainViewModel(context)

        setCanceledOnTouchOutside(true)
    }

    /**
     * ViewModelProviders.of(activity) returns the activity-scoped instance, so the dialog shares
     * this view model and its LiveData with the activity.
     */
    fun obtainViewModel(activity: FragmentActivity): ShopCardViewModel {
        return ViewModelProviders.of(activity).get(ShopCardViewModel::class.java)
    }

    private var mContext: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shop_card_dailog)

        // The shop info result arrives later through shopDataObserver, once upDataUi has
        // registered it.
        viewModel?.getShopInfo(shop.vendorId.toString() + "")
        initviews()
        var lp: WindowManager.LayoutParams? = window?.attributes
        // The window height is twice the dimen_270px resource, its width matches the parent, and
        // it is pinned to the bottom.
        val height = mContext!!.resources.getDimension(R.dimen.dimen_270px) * 2
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = height.toInt()
        window?.attributes = lp
        window?.setGravity(Gravity.BOTTOM)
        // LiveData delivers its latest value to a newly added observer, so a result set before
        // this registration still reaches setCardList.
        upDataUi()


    }

    private fun initviews() {
        findViewById<LinearLayout>(R.id.shop_card_dailog_all_click)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        setStat()
                    }
                })
        var clearClick = findViewById<LinearLayout>(R.id.shop_card_dailog_onclear_click)
        clearClick.onNoDoubleClick {
            showDeleteDialog("确定清除购物车吗?")
        }

        findViewById<TextView>(R.id.shop_card_dailog_submit)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // selectCount counts units, so two checked items with counts 2 and 1 give
                        // 3 and pass; with nothing checked a toast shows and the dialog stays
                        // open.
                        if (selectCount > 0) {
                            listener?.callBack(1)
                            dismiss()
                        } else {
                            AppUntil.toast(context, "请先选购商品~")
                        }
                    }
                })

        findViewById<LinearLayout>(R.id.shop_card_dailog_click)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        dismiss()
                    }
                })
        mAdapter = ShopCardAdapter(mContext!!, this)
        findViewById<MyListView>(R.id.shop_card_dailog_on_lv)
                .setAdapter(mAdapter)
        getList()
    }

    private fun upDataUi() {
        viewModel?.get<List<CardGoodsData>>("shopCardGoodsList")?.observeForever(listObserver)
        viewModel?.get<Int>("upDataGoods")?.observeForever(upDataObserver)
        viewModel?.get<Int>("clearCardResult")?.observeForever(clearObserver)
        viewModel?.get<ShopInfoData>("shopInfo")?.observeForever(shopDataObserver)
    }

    /**
     * Copies display and location fields into the local shop record; onActionClick checks
     * shopName, so quantity actions are ignored until this has run.
     */
    internal fun setShopInfo(shopInfo: ShopInfoData) {
        shop.shopName = shopInfo?.name
        shop.latitude = shopInfo?.latitude
        shop.longitude = shopInfo?.longitude
        shop.image = shopInfo?.image
        shop.phone = shopInfo?.phone
        shop.shopAddress = shopInfo?.address
    }

    /**
     * Returns the current list, replacing a null field with a new empty ArrayList.
     */
    private fun getCardLists(): List<CardGoodsData> {
        if (cardList == null)
            cardList = ArrayList()
        return cardList
    }


    internal fun getList() {
        viewModel?.getShopCardInfo(user.uId, shop.vendorId)
    }

    private fun clear() {
        viewModel!!.clearCardForCardId(user.uId, shop.vendorId)
    }


    private fun showDeleteDialog(content: String) {


        toastDialog = BackDialog(context, object : BackDialog.BackListener {
            override fun back(type: Int) {
                // Only result type 2 from BackDialog starts the clear; its outcome comes back
                // through clearObserver, which dismisses this dialog.
                if (type == 2) {
                    clear()
                }
            }
        }, content, "否", "是")
        toastDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialogInterface: DialogInterface?) {
                // Dropping the reference on dismiss means the next clear click builds a fresh
                // BackDialog.
                toastDialog = null


            }

        })
        toastDialog?.show()

    }

    private fun setStat() {

        // Writes the flipped select-all state into every item and hands a copy of the list to
        // upDataAllList; totals refresh when the view model posts the list back.
        isAll = !isAll
        for (data in getCardLists()) {
            data.checkStat = isAll
        }

        viewModel?.upDataAllList(ArrayList(getCardLists()))
    }


    override
    fun onActionClick(type: Int, position: Int, goods: CardGoodsData) {
        // Type 0 opens the goods detail page, types 1 to 3 go to the view model, and other values
        // are ignored.
        if (type == 0) {
            GoodsInfoActivity.toGoods(context, shop.vendorId, goods.goodsId, 1)
        } else if (type in 1..3) {
            // While isStrNull reports the shop name as empty, quantity actions do nothing.
            if (AppUntil.isStrNull(shop.shopName)) {
            } else {
                upDataGoodsData(type, position, goods)
            }
        }
    }

    internal fun setCardList(data: List<CardGoodsData>) {
        cardList = data
        // An empty cart closes the dialog instead of showing an empty list, for example after the
        // last item is removed.
        if (getCardLists().size > 0) {
            mAdapter?.setList(data)
            mAdapter?.notifyDataSetChanged()
            setSelctCountPrice()
        } else {
            dismiss()
        }
    }

    /**
     * Totals only checked items, with price as goodsCount times goodsPrice parsed by strToDouble;
     * counts 2 and 1 at prices "3.5" and "4" give 3 items and 11.0 before douToStr formats it.
     */
    private fun setSelctCountPrice() {
        var count = 0
        var price = 0.0

        var chekCount = 0

        getCardLists().forEach {
            if (it.checkStat) {
                count += it.goodsCount
                price += it.goodsCount * PriceUntil.strToDouble(it.goodsPrice)
                chekCount++
            }
        }

        selectCount = count
        findViewById<TextView>(R.id.shop_card_dailog_select).text = "(已选${count}件)"

        var str = PriceUntil.douToStr("$price")
        findViewById<TextView>(R.id.shop_card_dailog_price).text = "￥" + str


        // Select-all shows as on only when every item is checked; the list is non-empty here
        // because setCardList dismisses on empty.
        isAll = (getCardLists().size == chekCount)

        if (isAll) {
            findViewById<AppImageView>(R.id.shop_card_dailog_all_img)
                    .setImageResource(R.mipmap.card_select)
        } else {
            findViewById<AppImageView>(R.id.shop_card_dailog_all_img)
                    .setImageResource(R.mipmap.card_no_select)
        }

        findViewById<CircleView>(R.id.shop_card_dailog_count)
                .setText("" + count)
        // Submit is coloured and clickable only when at least one unit is selected; its click
        // handler also checks selectCount.
        if (count > 0) {
            findViewById<TextView>(R.id.shop_card_dailog_submit)
                    .setBackgroundColor(Color.parseColor("#f8421d"))
            findViewById<TextView>(R.id.shop_card_dailog_submit).isClickable = true
        } else {
            findViewById<TextView>(R.id.shop_card_dailog_submit)
                    .setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.app_main_mess))
            findViewById<TextView>(R.id.shop_card_dailog_submit).isClickable = false
        }
    }

}
