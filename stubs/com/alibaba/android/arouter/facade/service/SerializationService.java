// Stand-in for the ARouter runtime (com.alibaba:arouter-api): SerializationService, the JSON provider the Autowired classes look up.
package com.alibaba.android.arouter.facade.service;

import java.lang.reflect.Type;

public interface SerializationService {
    <T> T parseObject(String input, Type clazz);

    String object2Json(Object instance);
}
