/*
 * Gson type token for deserializing a JSON array into List<ShengJingBean>.
 */
package com.lanlerix.a9u.jiasuqi.readshengjing;

import com.lanlerix.a9u.jiasuqi.bean.ShengJingBean;

import java.util.List;

class ShengJingListToken extends com.google.gson.reflect.TypeToken<List<ShengJingBean>> {

}
