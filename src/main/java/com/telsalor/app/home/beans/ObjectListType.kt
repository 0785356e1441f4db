package com.telsalor.app.home.beans

import com.google.gson.reflect.TypeToken as TypeRef

/**
 * Captures the generic type List<Any> for deserialization.
 */
class ObjectListType : TypeRef<List<Any>>() {
}
