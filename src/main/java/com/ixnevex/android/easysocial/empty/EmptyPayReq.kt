package com.ixnevex.android.easysocial.empty

import com.ixnevex.android.easysocial.base.IPayReq

/**
 * 空支付信息，用于占位
 */

class EmptyPayReq : IPayReq()
