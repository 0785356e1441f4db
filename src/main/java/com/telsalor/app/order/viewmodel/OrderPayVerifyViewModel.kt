/*
 * A view model that adds nothing to BaseViewModel beyond its constructor.
 */
package com.telsalor.app.order.viewmodel

import android.app.Application
import com.telsalor.app.base.BaseViewModel

class OrderPayVerifyViewModel(application: Application) : BaseViewModel(application)
