/*
 * A LinearLayout for an order-confirmation screen that switches between a delivery tab (tab one)
 * and a self-pickup tab (tab two). The delivery tab shows either an add-address prompt or a filled
 * address, and the pickup tab shows a small map with a shop marker. The host wires it with
 * setListener, setShowViewType and setAddressInfo, calls initMap before setShopInfo, and forwards
 * lifecycle calls to the embedded map view. isZt records the active tab and decides both
 * dispathchType and whether setAddressInfo may change the visible panel. The view also serves as
 * the map's info-window adapter, drawing the shop name that setShopInfo stores in content.
 */
package com.valvanor.fjjhclient.ui.confirm.widget

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.valvanor.applib.until.SpUtils
import com.valvanor.applib.until.ToolUntil
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.AddressInfo
import com.valvanor.fjjhclient.data.LatLngData
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.views.onNoDoubleClick
import kotlinx.android.synthetic.main.newcommit_address_layout.view.*

import java.text.DecimalFormat

class ConfirmAddressView : LinearLayout, AMap.InfoWindowAdapter {

    /**
     * True while the pickup tab is active; setAddressInfo leaves the panels alone while it is set,
     * and dispathchType maps it to "2" (pickup) or "1" (delivery).
     */
    private var isZt = false
    private var listener: ConfirmAddressListener? = null

    /**
     * Set by setAddressInfo; chooses between the add-address prompt and the filled address panel
     * whenever tab one is shown.
     */
    private var isHasAddress = false

    /**
     * When it is 1, switching to tab one first asks listener.getIsCanPs(); setShowViewType(1) also
     * opens tab two.
     */
    private var showViewType = 0

    private var aMap: AMap? = null
    private var content = ""
    /**
     * 1 shows confirm_address_no_mess and 2 hides it; null or any other value leaves that view
     * unchanged in showAddressStyle.
     */
    private var stateCode: Int? = 2

    /**
     * Extra offset given to the inactive tab: its side margin grows by this amount and its text
     * gets it as top padding.
     */
    private var tapTop = 0

    /**
     * padding3/padding4 are the tab texts' side paddings while tab one is active, and
     * padding1/padding2 are used while tab two is active.
     */
    private var padding1 = 0
    private var padding2 = 0
    private var padding3 = 0
    private var padding4 = 0
    private var tabMargin = 0

    private var pointy = 0
    /**
     * color1 colours the active tab's text and color2 the inactive one.
     */
    private var color1 = 0
    private var color2 = 0

    /**
     * The layout is inflated into this view before anything else, so the synthetic view references
     * used by initLayout and the style methods resolve; dimensions are read once here.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.newcommit_address_layout, this)
        tapTop = context.resources.getDimension(R.dimen.dimen_5px).toInt()

        padding1 = context.resources.getDimension(R.dimen.dimen_74px).toInt()
        padding2 = context.resources.getDimension(R.dimen.dimen_67px).toInt()

        padding3 = context.resources.getDimension(R.dimen.dimen_85px).toInt()
        padding4 = context.resources.getDimension(R.dimen.dimen_90px).toInt()

        tabMargin = context.resources.getDimension(R.dimen.dimen_20px).toInt()
        pointy = context.resources.getDimension(R.dimen.dimen_3px).toInt()


        color1 = Color.parseColor("#333333")
        color2 = Color.parseColor("#454552")
        initLayout()

    }

    private fun initLayout() {
        // With showViewType 1 the switch to delivery happens only if the listener returns true;
        // with no listener the null-safe call is not true, so the toast (address too far from the
        // merchant, pickup only) is shown instead.
        confirm_address_tab_one.setOnClickListener {
            if (showViewType == 1) {
                if (listener?.getIsCanPs() == true){
                    setTabOneStyle()
                } else {
                    AppUntil.toast(context.applicationContext, "您的地址距离商家较远，只能到店自提")
                }
            } else {
                setTabOneStyle()
            }
        }

        // The pickup tab can always be selected, with no listener check.
        confirm_address_tab_two.setOnClickListener {
            isZt = true
            setTabTwoStyle()
        }

        confirm_address_date_time.setOnClickListener {
            listener?.seletTime()
        }
        // Both the empty-address prompt and the filled address panel open address selection
        // through the listener.
        confirm_address_no.setOnClickListener {
            listener?.selectAddress()
        }
        confirm_address_psadress.setOnClickListener {
            listener?.selectAddress()
        }
    }

    /**
     * For example, type 1 sets isZt and shows the pickup tab; 0 or any other value shows the
     * delivery tab.
     */
    fun setShowViewType(type: Int) {
        showViewType = type
        isZt = type == 1
        if (type == 1) {
            setTabTwoStyle()
        } else {
            setTabOneStyle()
        }
    }

    /**
     * Falls back to 2 when setAddressInfo was given a null stateCode.
     */
    val stateCodes: Int get() {
        return stateCode ?: 2
    }

    /**
     * stateCode is stored first because showAddressStyle reads it. The address text is
     * formattedAddress followed directly by inputAddress, with no separator. While pickup is
     * active, only the texts and isHasAddress change, and the panel updates the next time tab one
     * is styled.
     */
    fun setAddressInfo(addressInfo: AddressInfo?, stateCode: Int?) {
        this.stateCode = stateCode
        addressInfo?.let {
            //配送地址
            isHasAddress = true
            val address = "${it.formattedAddress}${it.inputAddress}"
            confirm_address_psadress_name.text = address
            confirm_address_psadress_user.text = it.contactName
            confirm_address_psadress_tel.text = it.contactPhone
            if (!isZt) {
                //已有地址
                showAddressStyle(8, 0, 8)
            }
        } ?: let {
            isHasAddress = false
            //添加地址
            confirm_address_psadress_name.text = ""
            confirm_address_psadress_user.text = ""
            confirm_address_psadress_tel.text = ""
            if (!isZt) {
                showAddressStyle(0, 8, 8)
            }
        }
    }

    fun setShowTimeDate(timeDate: String) {
        confirm_address_date_time.text = timeDate
    }

    /**
     * Tells the listener to hide its pickup row and shows the delivery panel that matches
     * isHasAddress.
     */
    private fun setTabOneStyle() {
        isZt = false
        confirm_address_time_name.text = "期望时间:"
        listener?.setZtLinearVis(View.GONE)

        if (isHasAddress) {
            //已有地址
            showAddressStyle(8, 0, 8)
        } else {
            //添加地址
            showAddressStyle(0, 8, 8)
        }


        // The params object is assigned back to the view so that the new margins take effect; here
        // the right side gets the extra tapTop.
        val params = confirm_address_tab.layoutParams as LinearLayout.LayoutParams
        params.leftMargin = tabMargin
        params.rightMargin = tabMargin + tapTop
        confirm_address_tab.layoutParams = params

        confirm_address_tab.background = ToolUntil.getDrawable(context, R.mipmap.confirm_left)
        confirm_address_bottom.setBackgroundResource(R.drawable.confirm_address_bottom_left)
        confirm_address_tab_one.setPadding(padding3, 0, 0, 0)
        confirm_address_tab_two.setPadding(0, tapTop, padding4, 0)
        confirm_address_tab_one.setTextColor(color1)
        confirm_address_tab_two.setTextColor(color2)
    }

    /**
     * Tells the listener to show its pickup row, shows only the map panel and mirrors the margins
     * and paddings of setTabOneStyle.
     */
    private fun setTabTwoStyle() {
        isZt = true

        confirm_address_time_name.text = "自提时间:"
        listener?.setZtLinearVis(View.VISIBLE)

        //自提地址
        showAddressStyle(8, 8, 0)


        val params = confirm_address_tab.layoutParams as LinearLayout.LayoutParams
        params.leftMargin = tapTop + tabMargin
        params.rightMargin = tabMargin
        confirm_address_tab.background = ToolUntil.getDrawable(context, R.mipmap.confirm_right)
        confirm_address_bottom.setBackgroundResource(R.drawable.confirm_address_bottom_right)
        confirm_address_tab_one.setPadding(padding1, tapTop, 0, 0)
        confirm_address_tab_two.setPadding(0, 0, padding2, 0)
        confirm_address_tab.layoutParams = params
        confirm_address_tab_one.setTextColor(color2)
        confirm_address_tab_two.setTextColor(color1)
    }


    /**
     * Arguments are visibility constants (0 is VISIBLE, 8 is GONE). Each call in this class passes
     * exactly one 0, so a single panel is visible at a time.
     */
    private fun showAddressStyle(addressVis: Int, psAddressVis: Int, psVis: Int) {
        confirm_address_no.visibility = addressVis
        confirm_address_psadress.visibility = psAddressVis
        confirm_address_map.visibility = psVis
        if (stateCode != null && stateCode == 1) {
            confirm_address_no_mess.visibility = View.VISIBLE
        } else if (stateCode != null && stateCode == 2) {
            confirm_address_no_mess.visibility = View.GONE
        }
    }

    /**
     * Read by the host as the dispatch type: "2" for pickup and "1" for delivery.
     */
    val dispathchType: String get() {
        return if (isZt) "2" else "1"
    }

    //地图相关
    fun initMap(savedInstanceState: Bundle?) {
        // The map view's onCreate must run before .map is read. All gestures, the location button
        // and zoom controls are turned off, and the zoom is fixed at 16, so the map is a static
        // preview; a tap on it goes to listener.toNat().
        confirm_address_map_detil.onCreate(savedInstanceState)
        if (aMap == null) {
            aMap = confirm_address_map_detil.map
        }
        aMap!!.uiSettings.isRotateGesturesEnabled = false// 旋转
        aMap!!.uiSettings.isZoomGesturesEnabled = false//缩放
        aMap!!.uiSettings.isScrollGesturesEnabled = false
        aMap!!.uiSettings.isMyLocationButtonEnabled = false // 设置默认定位按钮是否显示
        aMap!!.uiSettings.isZoomControlsEnabled = false
        aMap!!.setInfoWindowAdapter(this)
        aMap!!.moveCamera(CameraUpdateFactory.zoomTo(16f))
        aMap!!.setMaxZoomLevel(16f)
        aMap!!.setOnMapClickListener {
            toNat()
        }
    }


    private fun toNat() {
        listener?.toNat()
    }

    /**
     * Requires initMap first, because aMap!! throws if it is null, and also after onDestroy.
     * clear() removes any earlier marker. The camera ends 0.0002 degrees of latitude north of the
     * shop, so the marker sits slightly below the centre. The name goes to content before the
     * marker is added, because the info window reads it.
     */
    fun setShopInfo(name: String, address: String, longitude: Double, latitude: Double) {
        confirm_address_map_name.text = address
        val latLng = LatLng(latitude, longitude)
        aMap!!.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
        aMap!!.clear()
        aMap!!.moveCamera(
            CameraUpdateFactory.changeLatLng(
                LatLng(
                    latitude + 0.0002, longitude
                )
            )
        )
        val markerOptions = MarkerOptions()
        markerOptions.position(latLng)
        content = name
        markerOptions.icon(
            BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.ic_map_address_point_default
                )
            )
        )
        markerOptions.draggable(false)
        val marker = aMap!!.addMarker(markerOptions)
        // Showing the info window makes the map call getInfoWindow on this adapter.
        marker.showInfoWindow()
    }


    private fun getDistanceStr(longitude: Double, latitude: Double): String? {
        try {
            var unit = "m"
            val location = SpUtils.decodeObject(
                "locations",
                LatLngData::class.java,
                LatLngData()
            )!!
            var length: Double = ToolUntil.getDistance(
                longitude,
                latitude,
                location.longitude,
                location.latitude
            )
            if (length >= 1000) {
                length /= 1000
                unit = "km"
            }
            val df = DecimalFormat("#.#").format(length)
            return "距您" + df + unit

        } catch (e: Exception) {
            return "距您" + 0 + "m"
        }
    }

    /**
     * After this aMap is null, so setShopInfo must not be called again until initMap runs.
     */
    fun onDestroy() {
        confirm_address_map_detil?.onDestroy()
        if (aMap != null) {
            aMap = null
        }
    }

    fun onResume() {
        // The host must forward onResume, onPause and onSaveInstanceState so that the embedded map
        // view follows the screen's lifecycle.
        confirm_address_map_detil?.onResume()
    }

    fun onPause() {
        confirm_address_map_detil?.onPause()
    }


    fun onSaveInstanceState(outState: Bundle) {
        confirm_address_map_detil?.onSaveInstanceState(outState)
    }


    fun setListener(listener: ConfirmAddressListener) {
        this@ConfirmAddressView.listener = listener
    }

    /**
     * Callbacks through which the host opens the time and address pickers, toggles its pickup row,
     * decides whether delivery is allowed, and handles map or info-window taps.
     */
    interface ConfirmAddressListener {
        fun seletTime()
        fun selectAddress()
        fun setZtLinearVis(vis: Int)
        fun getIsCanPs(): Boolean
        fun toNat()
    }

    /**
     * Builds a new TextView on each call, showing the shop name held in content with a fixed
     * colour, padding and background. A tap on it calls toNat just as a map click does.
     */
    override fun getInfoWindow(maker: Marker?): View {
        val infoTv = TextView(context)
        infoTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.dimen_18px))
        infoTv.setTextColor(Color.parseColor("#999999"))
        val paddingTop = context.resources.getDimension(R.dimen.dimen_7px).toInt()
        val paddingSide = context.resources.getDimension(R.dimen.dimen_6px).toInt()
        infoTv.setPadding(
            paddingSide,
            paddingTop,
            paddingSide,
            context.resources.getDimension(R.dimen.dimen_13px).toInt()
        )
        infoTv.gravity = Gravity.CENTER
        infoTv.text = content
        infoTv.background = ToolUntil.getDrawable(context, R.drawable.confirm_dis)
        infoTv.onNoDoubleClick {
            toNat()
        }
        return infoTv
    }

    override fun getInfoContents(p0: Marker?): View? {
        return null
    }
}
