/*
 * Lets the user create or edit a delivery address and hands the saved address back to the calling
 * activity. On start it reads the shop id and amount from the arguments, asks the view model for a
 * default address and fills the form from it. A location picked in another screen arrives through
 * onActivityResult and is merged into the shared addressInfo. On submit the form fields are copied
 * into addressInfo and validated, then sent to the view model. The view model's saveResult then
 * triggers back(), which finishes with the address as the result.
 */
package com.valvanor.fjjhclient.ui.address

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.valvanor.applib.loadsir.callback.CallBackType
import com.valvanor.applib.view.edittext.ClearEditText
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.data.AddressComponent
import com.valvanor.fjjhclient.data.AddressInfo
import com.valvanor.fjjhclient.ui.confirm.ConfirmOrderActivity
import com.valvanor.fjjhclient.untils.AppUntil

class NewOrEditAddFragment : CustomFragment(), TextWatcher {

    /**
     * Created in initView; every view-model call uses ?. so it is skipped while this is null.
     */
    private var viewModel: NewEditAddViewModel? = null
    /**
     * Address being built: replaced by addressResult, updated by a picked location, created empty
     * on submit if still null, and attached to the result in back().
     */
    private var addressInfo: AddressInfo? = null
    private var type = 0
    /**
     * Passed to getDefaultAddress as strings, so a shopId of 12 becomes "12".
     */
    private var shopId = 0L
    private var money = "0"

    override fun getContentId(): Int = R.layout.fragment_address_neworedit

    override fun initView() {
        type = arguments?.getInt("type", 0) ?: 0
        shopId = arguments?.getLong("shopId", 0L) ?: 0L
        money = arguments?.getString("money", "") ?: "0"
        viewModel = AppUntil.obtainViewModel(this, NewEditAddViewModel::class.java)
        // Arguments and the view model are set before the base class's setup runs.
        super.initView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Listeners are wired first, so check(false) disables the OK button before any observer
        // fills the form.
        initListener()
        upDataUi()
        showView(CallBackType.SUCCESS)
    }

    private fun upDataUi() {
        setBaseUpdata(viewModel)
        // A successful save yields the stored id, which is written onto addressInfo before it is
        // returned to the caller.
        viewModel?.get<String>("saveResult")?.observe(this, Observer<String> {
            addressInfo?.userAddressId = it
            back(true)
        })
        // A loaded address replaces addressInfo completely, including any location picked earlier,
        // then refills the form.
        viewModel?.get<AddressInfo>("addressResult")?.observe(this, Observer<AddressInfo> {
            addressInfo = it
            setDeFault()
        })
        viewModel?.getDefaultAddress("$shopId", "$money")
    }

    private fun initListener() {
        // The picked location comes back through onActivityResult and then setRebackInfo.
        requireView().findViewById<LinearLayout>(R.id.address_neworedit_select).setOnClickListener {
            LocalSelAddActivity.toAmapSear(this, 1);
        }
        requireView().findViewById<Button>(R.id.address_neworedit_ok).setOnClickListener {

            sendAddreInfo()
        }
        // Only the three input fields are watched; the selected-address TextView is not, so
        // setRebackInfo and setDeFault call checkEd themselves.
        requireView().findViewById<ClearEditText>(R.id.address_neworedit_user).addTextChangedListener(this)
        requireView().findViewById<EditText>(R.id.address_neworedit_tel).addTextChangedListener(this)
        requireView().findViewById<EditText>(R.id.address_neworedit_addressinfo).addTextChangedListener(this)
        check(false)
    }

    /**
     * Copies only the location fields, mapping null to "", and leaves the contact name, phone and
     * detail untouched.
     */
    fun setRebackInfo(item: AddressComponent) {
        if (addressInfo == null) {
            addressInfo = AddressInfo()
        }
        addressInfo?.addressName = item.addressName ?: ""
        addressInfo?.addressDesc = item.addressDesc ?: ""
        addressInfo?.formattedAddress = item.formatted_address ?: ""
        addressInfo?.longitude = item.longitude ?: ""
        addressInfo?.latitude = item.latitude ?: ""
        addressInfo?.cityCode = item.citycode ?: ""
        addressInfo?.adCode = item.adcode ?: ""
        addressInfo?.townCode = item.towncode ?: ""
        requireView().findViewById<TextView>(R.id.address_neworedit_select_tv).text = item.addressName
        checkEd()
    }

    /**
     * Does nothing when no address is loaded; each setText also fires afterTextChanged and so
     * checkEd.
     */
    private fun setDeFault() {
        if (addressInfo != null) {
            requireView().findViewById<ClearEditText>(R.id.address_neworedit_user).setText(addressInfo!!.contactName)
            // Puts the cursor after the name; a null name gives position 0.
            requireView().findViewById<ClearEditText>(R.id.address_neworedit_user).setSelection(addressInfo!!.contactName?.length ?: 0)
            requireView().findViewById<EditText>(R.id.address_neworedit_tel).setText(addressInfo!!.contactPhone)
            requireView().findViewById<EditText>(R.id.address_neworedit_addressinfo).setText(addressInfo!!.inputAddress)
            requireView().findViewById<TextView>(R.id.address_neworedit_select_tv).text = addressInfo!!.addressName
            checkEd()
        }
    }

    fun back(isHas: Boolean) {
        val tent = Intent(requireContext(), ConfirmOrderActivity::class.java)
        tent.putExtra("hasAddress", isHas)
        // With isHas false, only hasAddress=false is sent and no address is attached.
        if (isHas) tent.putExtra("addressInfo", addressInfo)
        requireActivity().setResult(Activity.RESULT_OK, tent)
        root().finish()
    }


    /**
     * Checks name, phone, picked address name, then detail address, in that order. The first empty
     * one shows a toast and stops the submit. The address name can only come from the picker or a
     * loaded default, never from typing.
     */
    private fun sendAddreInfo() {
        if (addressInfo == null) addressInfo = AddressInfo()
        if (addressInfo != null) addressInfo!!.contactName = requireView().findViewById<ClearEditText>(R.id.address_neworedit_user).text.toString()
        if (addressInfo != null) addressInfo!!.contactPhone = requireView().findViewById<EditText>(R.id.address_neworedit_tel).text.toString()
        if (addressInfo != null) addressInfo!!.inputAddress = requireView().findViewById<EditText>(R.id.address_neworedit_addressinfo).text.toString()

        if (TextUtils.isEmpty(addressInfo!!.contactName)) {
            toast("请重新输入收件人姓名")
            return
        }
        if (TextUtils.isEmpty(addressInfo!!.contactPhone)) {
            toast("请重新输入收件人手机")
            return
        }
        if (TextUtils.isEmpty(addressInfo!!.addressName)) {
            toast("收件地址不正确")
            return
        }
        if (TextUtils.isEmpty(addressInfo!!.inputAddress)) {
            toast("请重新输入详细地址")
            return
        }

        // The save result arrives through the saveResult observer, not as a return value.
        viewModel?.newOrEditAddress(addressInfo!!.params)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // If data is null or the extra is not an AddressComponent, the exception is caught and
            // the form stays unchanged.
            val item = data!!.getSerializableExtra("item") as AddressComponent
            setRebackInfo(item)
        } catch (e: Exception) {
        }
    }

    override fun afterTextChanged(s: Editable?) {
        checkEd()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Enables OK only when all four texts are non-empty; for example, name "A" with an empty phone
     * disables it.
     */
    private fun checkEd() {
        val name = requireView().findViewById<ClearEditText>(R.id.address_neworedit_user).text.toString()
        val tel = requireView().findViewById<EditText>(R.id.address_neworedit_tel).text.toString()
        val addressInfo = requireView().findViewById<EditText>(R.id.address_neworedit_addressinfo).text.toString()
        val address = requireView().findViewById<TextView>(R.id.address_neworedit_select_tv).text.toString()
        check(!(TextUtils.isEmpty(name) || TextUtils.isEmpty(tel) || TextUtils.isEmpty(addressInfo) || TextUtils.isEmpty(address)))
    }



    /**
     * Clickability and the selected state always follow the same value.
     */
    private fun check(check: Boolean) {
        requireView().findViewById<Button>(R.id.address_neworedit_ok).isClickable = check
        requireView().findViewById<Button>(R.id.address_neworedit_ok).isSelected = check
    }


}
