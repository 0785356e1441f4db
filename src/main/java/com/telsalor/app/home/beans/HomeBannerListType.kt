package com.telsalor.app.home.beans

import com.google.gson.reflect.TypeToken as TypeRef

/**
 * Captures the generic type List<HomeBannerBean> for deserialization.
 */
class HomeBannerListType : TypeRef<List<HomeBannerBean>>() {
}
