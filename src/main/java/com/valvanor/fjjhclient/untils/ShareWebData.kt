/*
 * Holds a share title and image name; its derived properties build the full image URL from the
 * base URL and wrap it in a ShareData with empty second and third fields.
 */
package com.valvanor.fjjhclient.untils

import com.valvanor.fjjhclient.constance.Constance
import com.valvanor.fjjhclient.data.ShareData

import java.io.Serializable

class ShareWebData :Serializable{

    var shareTitle: String? = null
    var shareImageName: String? = null

    val shareImgPath get() = Constance.baseUrl + shareImageName

    val shareData get() = ShareData(shareTitle.orEmpty(), "" , "",
        shareImgPath
    )

}
