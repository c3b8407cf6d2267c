/*
 * Fills TopicSearchActivity's isSelect field from the launching Intent when
 * ARouter.getInstance().inject is called on that activity.
 */
package com.norrezo.shortvideo.ui.topic;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TopicSearchActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TopicSearchActivity substitute = (TopicSearchActivity)target;
    // The field's current value serves as the default, so a missing isSelect extra leaves it
    // false.
    substitute.isSelect = substitute.getIntent().getBooleanExtra("isSelect", substitute.isSelect);
  }
}
