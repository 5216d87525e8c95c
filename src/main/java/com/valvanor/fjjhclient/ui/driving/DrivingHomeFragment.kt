/*
 * Lets the user set a pickup point by moving an AMap map and a destination picked on another
 * screen, then submits both as a chauffeur request through DrivingViewModel. initView creates the
 * location client and view model; initData passes the saved state to the MapView, wires the
 * clicks, asks for location permissions and watches for the submit result. Only after every
 * permission is granted does initMap set up the map and start a single location fix, whose result
 * centres the camera. Each time camera movement finishes, the centre is reverse-geocoded into the
 * start field and one labelled marker is redrawn there, while the destination comes back through
 * onActivityResult.
 */
package com.valvanor.fjjhclient.ui.driving

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.geocoder.RegeocodeAddress
import com.valvanor.applib.until.ToolUntil
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.constance.PermConstance
import com.valvanor.fjjhclient.data.LatLngData
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.untils.LocationClient

class DrivingHomeFragment : CustomFragment(), AMap.OnCameraChangeListener,
    LocationClient.OnLocationBackListener, AMap.InfoWindowAdapter {
    /**
     * Stays null until permissions are granted and initMap runs, so every other use goes through a
     * safe call.
     */
    private var aMap: AMap? = null
    private var locationClient: LocationClient? = null
    private var viewModel: DrivingViewModel? = null
    /**
     * Shared by the launch in toSelectEndAddress and the match in onActivityResult; the two must
     * stay equal.
     */
    private val reCode = 1101;
    override fun getContentId(): Int = R.layout.fragment_driving_home

    override fun initView() {
        // The client gets the application context and reports fixes back to this fragment's
        // onLocation.
        locationClient = LocationClient();
        locationClient?.initOption(context?.applicationContext);
        locationClient?.setLocationListener(this)
        viewModel = AppUntil.obtainViewModel(this, DrivingViewModel::class.java)
        super.initView()
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // AMap's MapView must get onCreate with the saved bundle before its map is used; the later
        // lifecycle overrides forward the other callbacks.
        requireView().findViewById<MapView>(R.id.driving_home_map).onCreate(bundle)
        initAction()
        // The outcome arrives in toSelectAction, which builds the map only when isAll is true.
        getPerssionAction()
        val data = viewModel?.get<String>("submitResult")
        // Reacts to the "submitResult" key that sendDJSubmit posts on success; the posted value
        // itself is ignored.
        data?.observe(this, Observer {
            toast("请等待接驾~")
        })
    }

    private fun initAction() {
        requireView().findViewById<LinearLayout>(R.id.driving_home_end_linear).setOnClickListener {
            toSelectEndAddress()
        }

        requireView().findViewById<TextView>(R.id.driving_home_bnt).setOnClickListener {
            toBntAction()
        }
    }

    private fun toSelectEndAddress() {
        SelectEndAddActivity.toSelectEnd(this, reCode)
    }

    /**
     * Both fields are trimmed before the check, so the trimmed text is what gets sent; the first
     * empty field stops the submit with a toast.
     */
    private fun toBntAction() {
        val view = requireView().findViewById<TextView>(R.id.driving_home_start)
        val start: String = view.text.toString()
        val start_code = start.trim()
        if (AppUntil.isStrNull(start_code)) {
            toast("请选择出发地址")
            return
        }

        val view1 = requireView().findViewById<TextView>(R.id.driving_home_end)
        val end: String = view1.text.toString()
        val end_code = end.trim()
        if (AppUntil.isStrNull(end_code)) {
            toast("请选择目的地")
            return
        }

        val data = locationClient?.localLocation;
        // Prefer the county, then the city, then a default area
        val cityCode = data?.countyCode ?: data?.cityCode ?: "sc_cd_wh"
        val cityName = data?.countyName ?: data?.cityName ?: "武侯区"
        HashMap<String, String>().apply {
            put("cityCode", cityCode)
            put("cityName", cityName)
            put("startAddress", start_code)
            put("endAddress", end_code)
        }.also {
            viewModel?.sendDJSubmit(it)
        }
    }

    override fun getPersionArray(): Array<String> {
        return PermConstance.getLocalPersion()
    }

    override fun toSelectAction(type: Int, isAll: Boolean) {
        if (isAll) {
            initMap()
        } else {
            toast("没有相关的权限")
        }
    }

    /**
     * The map object is fetched once, but the settings are reapplied on every call; zoom 19 is set
     * first and then made the maximum, so the map opens fully zoomed in.
     */
    private fun initMap() {
        if (aMap == null) {
            var mapView = requireView().findViewById<MapView>(R.id.driving_home_map)
            aMap = mapView.map
        }
        aMap?.uiSettings?.setMyLocationButtonEnabled(true)
        aMap?.uiSettings?.setZoomControlsEnabled(false)
        aMap?.moveCamera(CameraUpdateFactory.zoomTo(19f))
        aMap?.setMaxZoomLevel(19f)
        // Location is enabled for the location button, while initLocation hides the blue dot
        // itself.
        aMap?.setMyLocationEnabled(true)
        aMap?.setInfoWindowAdapter(this)
        aMap?.setOnCameraChangeListener(this)
        initLocation()
        locationClient?.startLocation()
    }

    private fun initLocation() {
        var myLocationStyle = MyLocationStyle()
        myLocationStyle.showMyLocation(false)//设置当前定位点不展示
        // Safe to assert here only because initMap assigns aMap just before calling this.
        aMap!!.setMyLocationStyle(myLocationStyle)
    }

    /**
     * Left empty so geocoding runs once per finished movement, not on every frame.
     */
    override fun onCameraChange(cameraPosition: CameraPosition?) {
    }

    override fun onCameraChangeFinish(posi: CameraPosition?) {
        if (posi != null) {
            val target = posi.target
            getPosiInfo(target)
        }
    }

    /**
     * The answer arrives later, so the view check guards requireView against a view already
     * destroyed; a null address leaves the start text and marker as they were.
     */
    private fun getPosiInfo(pisiLng: LatLng) {
        AppUntil.getPosiInfo(requireContext(), pisiLng, object : AppUntil.PositionListener {
            override fun posi(address: RegeocodeAddress?) {
                if (address != null && view != null) {
                    var adr = address.formatAddress;
                    var tv = requireView().findViewById<TextView>(R.id.driving_home_start);
                    tv.text = adr;
                    showMarker(pisiLng);
                }
            }
        })
    }


    private fun showMarker(pisiLng: LatLng) {
        // Clearing first keeps exactly one marker on the map.
        aMap?.clear()
        var lng = LatLng(pisiLng.latitude, pisiLng.longitude)
        var markerOptions = MarkerOptions()
        markerOptions.position(lng)
        markerOptions.icon(
            BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(
                    resources, R.mipmap.ic_map_address_point_default
                )
            )
        )
        markerOptions.draggable(true)
        val marker = aMap?.addMarker(markerOptions)
        // The info window shown here is built by getInfoWindow.
        marker?.showInfoWindow()
    }

    override fun getInfoContents(marker: Marker?): View? {
        // Never consulted, because getInfoWindow always returns a view.
        return null;
    }

    override fun getInfoWindow(maker: Marker?): View {
        val view = TextView(getContext())
        val context = requireContext()
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.dimen_16px))
        view.setTextColor(Color.parseColor("#666666"))
        val pL = context.resources.getDimension(R.dimen.dimen_7px).toInt()
        val pR = context.resources.getDimension(R.dimen.dimen_6px).toInt()
        val pT = pL
        val pB = context.resources.getDimension(R.dimen.dimen_13px).toInt()

        // Left and right both use dimen_6px, top uses dimen_7px and bottom dimen_13px.
        view.setPadding(pR, pT, pR, pB)
        view.gravity = Gravity.CENTER
        view.text = "上车位置"
        view.background = ToolUntil.getDrawable(getContext(), R.drawable.confirm_dis)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released here and nulled so no later callback reaches a destroyed client.
        locationClient?.onDestroy()
        locationClient = null;
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView so requireView still finds the map.
        requireView().findViewById<MapView>(R.id.driving_home_map)?.onDestroy()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<MapView>(R.id.driving_home_map)?.onResume()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<MapView>(R.id.driving_home_map)?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        requireView().findViewById<MapView>(R.id.driving_home_map)?.onSaveInstanceState(outState)
    }

    /**
     * A positive code is a fix and moves the camera there at zoom 19; zero is a failure toast.
     * Both stop locating, making this a one-shot fix, while a negative code neither toasts nor
     * stops.
     */
    override fun onLocation(code: Int, codeStr: String, location: LatLngData?) {
        if (code > 0) {
            val lng = LatLng(location!!.latitude, location!!.longitude)
            aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(lng, 19f))
        } else if (code == 0) {
            toast("定位失败");
        }
        if (code >= 0) {
            locationClient?.stopLocaltion()
        }
    }

    override fun isCanShowStutus(): Boolean {
        return false
    }

    /**
     * A result without "endAddress" (a cancelled pick) keeps the destination chosen before.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only reCode is handled; other codes fall through the when, and any exception from the
        // view lookup is printed and swallowed.
        super.onActivityResult(requestCode, resultCode, data)
        try {
            when (requestCode) {
                reCode -> {
                    var address: String? = data?.getStringExtra("endAddress")
                    if (address != null) requireView().findViewById<TextView>(R.id.driving_home_end).text = address
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
