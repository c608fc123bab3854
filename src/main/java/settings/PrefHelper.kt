package settings

import android.content.Context

/** The player's settings helper: holds the context its settings are read with. */
class PrefHelper(val context: Context)
