/*
 * Each constant carries the string-resource id of its API host, so the host text is read from
 * resources at run time.
 */
package environment

import androidx.annotation.StringRes
import com.dortanex.mobile.apps.R

/**
 * The hotel-operations API environment named by the stored connection details; its host is a
 * setting (res/values/chat_settings.xml).
 */
enum class Environment2(@StringRes val hostSetting: Int) {
    production(R.string.alice_production_host),
    staging(R.string.alice_staging_host)
}
