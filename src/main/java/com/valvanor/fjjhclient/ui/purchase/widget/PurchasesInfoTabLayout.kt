/*
 * Top bar of the group-buy list: a horizontal row of goods types, three sort columns and a fourth
 * filter entry. Type taps go from the adapter through onTypeSelect to the PurchasesTabListener,
 * which also answers typeId. Each sort column keeps its own direction flag in posis. A tap toggles
 * that flag, greys the previously active column and reports the column and flag through resetLoad.
 * Taps reach no one until setListener is called.
 */
package com.valvanor.fjjhclient.ui.purchase.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.PurchaseTypeAdapter
import com.valvanor.fjjhclient.adapter.PurchaseTypeListener
import com.valvanor.fjjhclient.data.PurchaseTopTypeData
import com.valvanor.fjjhclient.views.AppImageView

/**
 * 说明: 批量购-拼团列表顶部tab栏
 */
class PurchasesInfoTabLayout constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), PurchaseTypeListener {
    private var orderIndex = 0; //上次选择position
    private var posi = 0;    //0：顶部正序； 1：顶部降序
    /**
     * Holds one flag per sort column, 0 or 1. A flag is kept while its column is inactive, so
     * returning to that column toggles from the remembered direction.
     */
    private var posis:Array<Int>? = null
    private var tvStr1: Array<String>? = null
    private var tvStr2: Array<String>? = null
    private var tvs:Array<TextView>? = null
    private var icons: Array<AppImageView>? = null
    private var topTypeList: ArrayList<PurchaseTopTypeData>? = null;
    private var actionListener: PurchasesTabListener? = null;
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_purchasesinfo_tab, this)
        initLayout();
    }

    fun setListener(actionListener: PurchasesTabListener) {
        this.actionListener = actionListener
    }

    private fun initLayout() {
        initAction();
        topTypeList = arrayListOf();
        // The first entry has a null type id, and the others carry fixed codes that are handed to
        // the adapter.
        topTypeList?.add(PurchaseTopTypeData("全部", null));
        topTypeList?.add(PurchaseTopTypeData("白酒", "1101"));
        topTypeList?.add(PurchaseTopTypeData("葡萄酒", "1102"));
        topTypeList?.add(PurchaseTopTypeData("啤酒", "1104"));
        topTypeList?.add(PurchaseTopTypeData("洋酒", "1103"));


        tvs = arrayOf( findViewById<TextView>(R.id.purchasesinfo_tab_sort1_tv),
                        findViewById<TextView>(R.id.purchasesinfo_tab_sort2_tv),
                        findViewById<TextView>(R.id.purchasesinfo_tab_sort3_tv));
        icons = arrayOf( findViewById<AppImageView>(R.id.purchasesinfo_tab_sort1_icon),
                         findViewById<AppImageView>(R.id.purchasesinfo_tab_sort2_icon),
                         findViewById<AppImageView>(R.id.purchasesinfo_tab_sort3_icon));

        var adapter = PurchaseTypeAdapter(context, this, topTypeList!!);
        findViewById<RecyclerView>(R.id.purchasesinfo_tab_type_rv)
            .adapter = adapter;
        findViewById<RecyclerView>(R.id.purchasesinfo_tab_type_rv)
            .layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        posis = arrayOf(0,0,0);
        // Column i shows tvStr1[i] while its flag is 0 and tvStr2[i] while it is 1. These arrays
        // share their indices with tvs and icons.
        tvStr1 = arrayOf("距离最近","价格最低","销量最低");
        tvStr2 = arrayOf("距离最远","价格最高","销量最高");
    }

    private fun initAction() {
        findViewById<LinearLayout>(R.id.purchasesinfo_tab_sort1)
            .setOnClickListener {
                dealSort(0);
            }
        findViewById<LinearLayout>(R.id.purchasesinfo_tab_sort2)
            .setOnClickListener {
                dealSort(1);
            }

        findViewById<LinearLayout>(R.id.purchasesinfo_tab_sort3)
            .setOnClickListener {
                dealSort(2);
            }

        findViewById<LinearLayout>(R.id.purchasesinfo_tab_sort4)
            .setOnClickListener {
                if (actionListener != null) {
                    // Action 1 marks the fourth entry and action 2 marks a sort change, so the
                    // listener can tell them apart.
                    actionListener?.onTabAction(1);
                }
            }
    }

    //排序
    private fun dealSort(posi: Int) {
        // The previous column is greyed only when the column changes, and its arrow still follows
        // its flag. Re-tapping the active column skips this step and just flips its flag.
        if (orderIndex != posi) {
            tvs!![posi].setTextColor(Color.parseColor("#333333"));
            tvs!![orderIndex].setTextColor(Color.parseColor("#999999"));
            if (posis!![orderIndex] == 0) {
                icons!![orderIndex].setImageResource(R.mipmap.down_gray);
            } else{
                icons!![orderIndex].setImageResource(R.mipmap.up_gray);
            }
        }

        // Example from the start state (orderIndex 0, posis [0,0,0]): tapping the second column
        // greys column 0 with down_gray. It then sets posis[1] to 1 with tvStr2[1] and up_black,
        // and calls resetLoad(1, 1). Tapping that column again calls resetLoad(1, 0).
        if (posis!![posi] == 0) {
            posis!![posi] = 1
            tvs!![posi].setText(tvStr2!![posi]);
            icons!![posi].setImageResource(R.mipmap.up_black);
        } else {
            posis!![posi] = 0;
            tvs!![posi].setText(tvStr1!![posi]);
            icons!![posi].setImageResource(R.mipmap.down_black);
        }

        orderIndex = posi;
        // posi mirrors the active column's flag, so orderIndex and posi together describe the
        // current sort.
        this.posi = posis!![orderIndex];

        if (actionListener != null) {
            actionListener?.onTabAction(2);
            actionListener?.resetLoad(orderIndex, this.posi);
        }
    }

    override fun onTypeSelect(typeId: String?) {
        if (actionListener != null) {
            actionListener?.onTypeSelect(typeId)
        }
    }

    override val typeId: String? get() {
        if (actionListener != null) {
            // The type selection lives in the listener, so this reports null while no listener is
            // set.
            return actionListener?.typeId;
        }
        return null;
    }

    fun setSort4TvStr(tvStr: String?){
        findViewById<TextView>(R.id.purchasesinfo_tab_sort4_tv).setText(tvStr);
    }

    fun setLocationStr(locationStr: String){
        findViewById<TextView>(R.id.purchasesinfo_tab_location).setText(locationStr);
    }

    /**
     * Puts orderIndex and posi back to their start values and drops the arrays, the type list and
     * the listener.
     */
    fun onDestroy(){
        tvs = null;
        icons = null;
        this.orderIndex = 0;
        this.posi = 0;
        this.posis = null;
        tvStr2 = null;
        tvStr1 = null;
        topTypeList = null;
        actionListener = null;
    }
}
