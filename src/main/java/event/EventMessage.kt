package event

import android.os.Bundle

/** An app event: its [code] and the data it carries, if any. */
class EventMessage(@JvmField var code: Int, @JvmField var bundle: Bundle?)
