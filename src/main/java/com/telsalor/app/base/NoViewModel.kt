/*
 * A BaseViewModel subclass that adds no members of its own.
 */
package com.telsalor.app.base

import android.app.Application

class NoViewModel(application: Application) : BaseViewModel(application)
