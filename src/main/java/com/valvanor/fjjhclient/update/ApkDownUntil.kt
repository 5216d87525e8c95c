/*
 * Turns a JSON update description that the caller already holds into an update dialog. toUpdate
 * builds an UpdateAppManager from the caller's activity, download path, HTTP helper, header image
 * and dialog listener, then hands the JSON to processData. Its callback parses through
 * parseJsonStr, which copies the JSON fields onto an UpdateAppBean, and hasNewApp opens the
 * dialog; the other hooks do nothing.
 */
package com.valvanor.fjjhclient.update

import android.app.Activity

import com.valvanor.applib.upgrade.AppConstants
import com.valvanor.applib.upgrade.IUpdateDialogFragmentListener
import com.valvanor.applib.upgrade.OkGoUpdateHttpUtil
import com.valvanor.applib.upgrade.UpdateAppBean
import com.valvanor.applib.upgrade.UpdateAppManager
import com.valvanor.applib.upgrade.UpdateCallback
import com.valvanor.fjjhclient.R

import org.json.JSONObject

class ApkDownUntil {

    fun toUpdate(context: Activity, jsonStr: String,listener: IUpdateDialogFragmentListener) {
        val builder = UpdateAppManager.Builder()
                //当前Activity
                .setActivity(context)
                //更新地址
            .setUpdateUrl("随便写")
                //设置apk下载路径
                .setTargetPath(AppConstants.NEW_PATH)
                .setHttpManager(OkGoUpdateHttpUtil())
                .setTopPic(R.mipmap.lib_update_app_top_bg)
                .setUpdateDialogFragmentListener(listener)
                .build()
        // jsonStr goes straight to processData, and this anonymous callback decides both how it is
        // parsed and what happens when a new version is reported.
        builder.processData(jsonStr,object:UpdateCallback(){
            override fun parseJson(json: String): UpdateAppBean {
                return parseJsonStr(json)
            }

            override fun hasNewApp(updateApp: UpdateAppBean, updateAppManager: UpdateAppManager) {
                updateAppManager.showDialogFragment()
            }

            override fun onBefore() {
            }

            override fun onAfter() {
            }

            override fun noNewApp(error: String) {
            }

        })

    }

    /**
     * 解析json,返回UpdateAppBean对象
     */
    private fun parseJsonStr(json: String): UpdateAppBean {
        val updateAppBean = UpdateAppBean()
        // Malformed JSON throws here, is caught below, and leaves the bean with none of these
        // fields set.
        try {
            val jsonObject = JSONObject(json)
            // optString and optBoolean never throw on a missing key; they give an empty string or
            // false instead.
            val version= jsonObject.optString("version")
            val update = jsonObject.optBoolean("update")
            val allAPKUrl=jsonObject.optString("allAPKUrl")
            val incrementalAPKUrl=jsonObject.optString("incrementalAPKUrl") //增量包下载地址
            val incrementalUpdate=jsonObject.optBoolean("incrementalUpdate")//是否增量包升级更新
            val updateDescription = jsonObject.optString("updateDescription")
            val md5File = jsonObject.optString("md5File")
            val forceUpdate = jsonObject.optBoolean("forceUpdate")
            // Example: incrementalUpdate true picks incrementalAPKUrl; if the key is absent it
            // reads false, so allAPKUrl is used.
            val resultUrl=if(incrementalUpdate) incrementalAPKUrl else allAPKUrl
            // The update flag is passed on as the string Yes or No, not as a boolean.
            val isUpdate=if(update) "Yes" else "No"

          updateAppBean.setOriginRes(json)
          updateAppBean
                  .setUpdate(isUpdate)
                  .setNewVersion(version)
                  .setApkFileUrl(resultUrl)
                  .setUpdateLog(updateDescription)
                  .setConstraint(forceUpdate)
                  .setNewMd5(md5File)
            .setDelta(incrementalUpdate)


        } catch (e: Exception) {
            e.printStackTrace()
        }

        return updateAppBean
    }

}
