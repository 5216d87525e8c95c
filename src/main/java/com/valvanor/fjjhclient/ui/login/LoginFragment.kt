/*
 * Drives an SMS-code login screen with two text fields, a terms toggle, a get-code button and a
 * login button. Every text change or toggle re-runs setGetCodeCheck and setBntCheck, which enable
 * the buttons from field emptiness and the toggle state. LoginViewModel does the real validation
 * and the network calls. The fragment observes two LiveData keys from the view model: a
 * phoneCodeStat post starts a 60-second countdown on the get-code button, and a loginData post
 * stores the session and opens MainActivity. The view model must be obtained in initView before
 * initData runs, because upDataUi dereferences it with !!.
 */
package com.valvanor.fjjhclient.ui.login

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.fastjson.JSON
import com.valvanor.applib.until.SpUtils
import com.valvanor.applib.view.edittext.ClearEditText
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.chat.manager.ImManager
import com.valvanor.fjjhclient.data.LoginInfoData
import com.valvanor.fjjhclient.ui.main.MainActivity
import com.valvanor.fjjhclient.ui.protocol.ProtocolActivity
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.views.AppImageView
import java.lang.ref.WeakReference

class LoginFragment : CustomFragment(), TextWatcher {

    private var viewModel: LoginViewModel? = null
    /**
     * Terms toggle state, false until the protocol row is tapped, and read elsewhere only through
     * isTermChecked.
     */
    private var isAgreeCheck = false
    /**
     * Held weakly so the timer callbacks, which can outlive the view, do not keep the TextView
     * alive; a cleared reference makes them call cancelDown.
     */
    private var mTextView: WeakReference<TextView>? = null
    private var countDownTimer: CountDownTimer? = null
    override fun getContentId(): Int {
        return R.layout.fragment_login
    }

    override fun isCanShowStutus(): Boolean {
        return false
    }

    override fun initView() {
        viewModel = AppUntil.obtainViewModel(this, LoginViewModel::class.java)
        super.initView()
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        initViews()
        initDownTime()
    }


    private fun initDownTime() {
        mTextView = WeakReference<TextView>(requireView().findViewById(R.id.login_getcode))
        // Runs for 60 s in 1 s ticks; it is only created here and is started later by
        // getPhoneCodeOK.
        countDownTimer = object : CountDownTimer((60 * 1000).toLong(), 1000) {
            override fun onFinish() {
                if (mTextView?.get() == null) {
                    cancelDown()
                    return
                }
                // The exact label is restored because setGetCodeCheck compares the button text
                // with this literal to decide whether the button may be clickable.
                mTextView?.get()?.text = "获取验证码"
                mTextView?.get()?.isClickable = true
            }

            override fun onTick(millisUntilFinished: Long) {
                if (mTextView?.get() == null) {
                    cancelDown()
                    return
                }
                // Shows whole seconds remaining, truncated by integer division; for example, 42300
                // ms left shows "42 s".
                mTextView?.get()?.text = (millisUntilFinished / 1000).toString() + " s"
                mTextView?.get()?.isClickable = false
            }
        }
    }


    private fun initViews() {
        initAction()
        upDataUi()
    }


    private fun initAction() {
        // The fragment itself is the TextWatcher for both fields, so an edit in either one
        // re-evaluates both buttons.
        requireView().findViewById<ClearEditText>(R.id.login_tel).addTextChangedListener(this)
        requireView().findViewById<ClearEditText>(R.id.login_code).addTextChangedListener(this)

        requireView().findViewById<AppImageView>(R.id.login_back)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    root()?.finish()
                }
            })

        requireView().findViewById<TextView>(R.id.login_getcode)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    getPhoneCode()
                }
            })

        requireView().findViewById<LinearLayout>(R.id.login_protocol_click)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Flip the terms state and swap the check icon, then re-evaluate both buttons
                    // because both depend on the toggle.
                    isAgreeCheck = !isAgreeCheck
                    if (isAgreeCheck) {
                        requireView().findViewById<AppImageView>(R.id.login_protocol_stat)
                            .setImageResource(R.mipmap.login_select)
                    } else {
                        requireView().findViewById<AppImageView>(R.id.login_protocol_stat)
                            .setImageResource(R.mipmap.login_unselect)
                    }
                    setGetCodeCheck()
                    setBntCheck()
                }
            })

        requireView().findViewById<TextView>(R.id.login_protocol_pro)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    ProtocolActivity.toProtocol(requireContext())
                }
            })

        requireView().findViewById<TextView>(R.id.login_bnt)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    toLogin()
                }
            })
    }

    /**
     * 验证重置获取验证码按键
     */
    private fun setGetCodeCheck() {
        val tel = requireView().findViewById<ClearEditText>(R.id.login_tel).text.toString()
        // Only emptiness is checked here; the 11-digit rule is enforced in the view model when
        // tapped. While the countdown shows its seconds the button stays off.
        val getCode = requireView().findViewById<TextView>(R.id.login_getcode)
        // Enabled only with a non-empty phone and the idle label; for example, while the text
        // reads "37 s" this stays false even with a number typed.
        var isCheck = !AppUntil.isStrNull(tel) && getCode.text.toString() == "获取验证码"
        getCode.isClickable = isCheck

    }

    /**
     * 验证登陆按钮
     */
    private fun setBntCheck() {
        val tel = requireView().findViewById<ClearEditText>(R.id.login_tel).text.toString()
        val code = requireView().findViewById<ClearEditText>(R.id.login_code).text.toString()
        var isCheck =
            !AppUntil.isStrNull(tel) && !AppUntil.isStrNull(code) && isTermChecked()
        requireView().findViewById<TextView>(R.id.login_bnt).isClickable = isCheck
        requireView().findViewById<TextView>(R.id.login_bnt).isSelected = isCheck
    }

    /**
     * 登陆
     */
    private fun toLogin() {
        val tel = requireView().findViewById<ClearEditText>(R.id.login_tel).text.toString()
        val code = requireView().findViewById<ClearEditText>(R.id.login_code).text.toString()
        // Current values are passed as they are; the view model repeats the checks and toasts the
        // first failure.
        viewModel?.loginForSms(tel, code, isTermChecked())
    }

    /**
     * 获取验证码
     */
    private fun getPhoneCode() {
        val tel = requireView().findViewById<ClearEditText>(R.id.login_tel).text.toString()
        viewModel?.getPhoneCode(tel, isTermChecked())
    }

    /**
     * 是否同意条款
     */
    private fun isTermChecked(): Boolean {
        return isAgreeCheck
    }

    /**
     * mvvm机制
     */
    private fun upDataUi() {
        // The !! throws if initView did not set viewModel first.
        setBaseUpdata(viewModel!!)
        // The posted value is ignored, so any post to this key starts the countdown.
        viewModel?.get<Int>("phoneCodeStat")?.observe(this, Observer<Int> {
            getPhoneCodeOK()
        })
        viewModel?.get<LoginInfoData>("loginData")?.observe(this, Observer<LoginInfoData> {
            loginOk(it)
        })
    }

    /**
     * 获取验证码返回后
     */
    private fun getPhoneCodeOK() {
        // Does nothing once cancelDown has nulled the timer.
        countDownTimer?.start()
    }

    /**
     * 登陆返回
     */
    private fun loginOk(it: LoginInfoData) {
        // Serialized before the separate fields are stored, so the whole response is also saved
        // under loginInfoStr.
        val str = JSON.toJSONString(it)
        // The token is written before the IM update call and before the other user fields.
        SpUtils.encode("token", it.token)

        ImManager.imManager.toImInfoUpDate()

        // A missing user falls back to id 0 and an empty name rather than skipping the write.
        SpUtils.encode("uId", (it.user?.id ?: 0L))
        SpUtils.encode("userName", (it.user?.username ?: ""))
        SpUtils.encode("loginInfoStr", str)
        MainActivity.toMain(requireContext())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        setGetCodeCheck()
        setBntCheck()
    }

    override fun afterTextChanged(s: Editable?) {

    }


    override fun onDestroy() {
        // Stops the timer so its callbacks no longer run after the fragment is destroyed.
        cancelDown()
        super.onDestroy()
    }

    /**
     * Shared by onDestroy and the timer callbacks; nulling countDownTimer makes later
     * getPhoneCodeOK calls do nothing, and the let guard lets repeated calls pass without effect.
     */
    private fun cancelDown() {
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
        }
        mTextView = null
    }
}
