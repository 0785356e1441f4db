package com.telsalor.app.home.beans

import reflect.TypeRef

/**
 * Captures the generic type List<HomeBannerBean> for deserialization.
 */
class HomeBannerListType : TypeRef<List<HomeBannerBean>>() {
}
