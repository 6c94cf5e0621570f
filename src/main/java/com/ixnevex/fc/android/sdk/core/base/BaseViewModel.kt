package com.ixnevex.fc.android.sdk.core.base

import android.app.Application

import androidx.lifecycle.AndroidViewModel

/**
 * Vm 引用
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application)
