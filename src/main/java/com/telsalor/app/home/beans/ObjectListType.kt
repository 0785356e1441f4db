package com.telsalor.app.home.beans

import reflect.TypeRef

/**
 * Captures the generic type List<Any> for deserialization.
 */
class ObjectListType : TypeRef<List<Any>>() {
}
