package remove.watermark.watermarkremove.mvvm.ui.activity

import remove.watermark.maincomponent.base.BaseActivity

/** The first-open VIP offer screen; its close goes through Analytics.onComplete2 (finish). */
class VipBuyFirstActivity : BaseActivity()
