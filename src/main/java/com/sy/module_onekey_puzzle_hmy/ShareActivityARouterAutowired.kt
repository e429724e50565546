package com.sy.module_onekey_puzzle_hmy

import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter looks this class up by the name "<activity class>$$ARouter$$Autowired"
class `ShareActivity$$ARouter$$Autowired` : ISyringe {

    /** Fills cachePath from the extra of that name; without one it stays "". */
    override fun inject(target: Any?) {
        val substitute = target as ShareActivity
        substitute.cachePath = substitute.intent.getStringExtra("cachePath") ?: substitute.cachePath
    }
}
