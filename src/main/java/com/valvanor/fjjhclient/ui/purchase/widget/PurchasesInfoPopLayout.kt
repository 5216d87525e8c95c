/*
 * Brand filter popup holding a grid of brands fed by setPoPList. The adapter reports each tap
 * through setBrandIdAndName and reads brandId back. The choice is held only in this view until OK
 * hides it and forwards the id and name to the PurchasesPopListener. Cancel, or a tap on the
 * layout itself, hides the popup without forwarding anything.
 */
package com.valvanor.fjjhclient.ui.purchase.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.valvanor.applib.view.custlistview.MyGridView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.PurchaseBrandListener
import com.valvanor.fjjhclient.adapter.PurchasePopAdapter
import com.valvanor.fjjhclient.data.PurchasesBrandData

/**
 * 说明: 拼团列表筛选pop
 */
class PurchasesInfoPopLayout constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), PurchaseBrandListener {
    /**
     * Cleared in onDestroy, after which OK does nothing.
     */
    private var actionListener: PurchasesPopListener? = null
    private var popAdapter: PurchasePopAdapter? = null;
    /**
     * These start as 0 and the default label, so pressing OK before any tap forwards 0 and that
     * label.
     */
    private var selectBrandId: Int? = 0
    private var selectBrandStr: String? = "品牌排序"
    init {
        LayoutInflater.from(context).inflate(R.layout.purchases_pop, this)
        initLayout();
    }

    fun setListener(actionListener: PurchasesPopListener) {
        this.actionListener = actionListener
    }

    private fun initLayout() {
        popAdapter = PurchasePopAdapter(context, this);
        var gv = findViewById<MyGridView>(R.id.purchases_pop_gv);
        gv.adapter = popAdapter;

        findViewById<TextView>(R.id.purchases_pop_cancel)
            .setOnClickListener {
                // Cancel keeps the last tapped brand, so the next OK submits it unless another
                // brand is tapped first.
                visibility = View.GONE;
            }

        setOnClickListener {
            visibility = View.GONE;
        }

        findViewById<TextView>(R.id.purchases_pop_ok)
            .setOnClickListener {
                visibility = View.GONE;
                if (actionListener != null) {
                    actionListener?.setBranId(selectBrandId, selectBrandStr);
                }
            }
    }

    fun setPoPList(list: List<PurchasesBrandData>) {
        popAdapter?.setList(list);
        // Redraws the grid after its list is swapped.
        popAdapter?.notifyDataSetChanged();
    }

    fun onDestroy(){
        actionListener = null;
    }

    /**
     * The adapter reads the brand tapped last, so the highlight follows the selection.
     */
    override val brandId: Int? get() {
        return selectBrandId;
    }

    override fun setBrandIdAndName(brandId: Int?, brandName: String?) {
        // The adapter calls this on each tap, and a later tap overwrites the earlier one.
        selectBrandId = brandId;
        selectBrandStr = brandName;
    }
}
