/*
 * Hosts the drama SDK's detail fragment for one drama. The drama and the entry source come from
 * companion fields set before launch. The ad mode and four hide flags come from intent extras. All
 * of them are folded into DJXWidgetDramaDetailParams and passed to DJXSdk.factory(). Without a
 * drama the screen closes at once.
 */
package com.meldemex.redapplebook.drama

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.meldemex.redapplebook.R
import com.meldemex.redapplebook.utils.DJXHolder
import com.meldemex.redapplebook.utils.DefaultDramaUnlockListener

/**
 * Shows outerDrama through the drama SDK's detail widget, with the options the intent carries.
 */
class DramaDetailActivity : AppCompatActivity() {

    companion object {
        /**
         * Read once in onCreate and not cleared here, so the caller must set it before starting
         * the activity; if it is null, onCreate calls finish and builds nothing.
         */
        var outerDrama: DJXDrama? = null
        var enterFrom: DJXWidgetDramaDetailParams.DJXDramaEnterFrom? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drama_detail)
        val drama = outerDrama
        if (drama == null) {
            finish()
            return
        }
        // as? yields null for a missing or wrongly typed extra, which then falls back to
        // MODE_COMMON.
        val adMode = intent.getSerializableExtra("key_drama_ad_mode") as? DJXDramaUnlockAdMode
            ?: DJXDramaUnlockAdMode.MODE_COMMON
        val detailConfig = DJXDramaDetailConfig.obtain(
            adMode, DJXHolder.FREE_SET, DefaultDramaUnlockListener(DJXHolder.LOCK_SET, null)
        )
        val params = DJXWidgetDramaDetailParams.obtain(detailConfig)
            .drama(drama)
            .enterFrom(enterFrom ?: DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT)
            .hideLikeButton(intent.getBooleanExtra("key_drama_hide_like_button", false))
            .hideFavorButton(intent.getBooleanExtra("key_drama_hide_favor_button", false))
            .hideRewardDialog(intent.getBooleanExtra("key_drama_hide_reward_dialog", false))
            .hideBack(intent.getBooleanExtra("key_drama_hide_back", false))
        // On recreation the fragment manager restores the earlier detail fragment, so a new one is
        // added only on first creation, avoiding a second copy in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_drama_container, DJXSdk.factory().createDramaDetail(params).fragment)
                .commit()
        }
    }
}
