/*
 * Copies the userId and type extras from the launching Intent into FanListActivity's fields when
 * ARouter injection runs on that activity.
 */
package com.norrezo.shortvideo.ui.user;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FanListActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FanListActivity substitute = (FanListActivity)target;
    // userId has no default, so a missing extra leaves it null; a missing type keeps listType's
    // current value.
    substitute.userId = substitute.getIntent().getStringExtra("userId");
    substitute.listType = substitute.getIntent().getIntExtra("type", substitute.listType);
  }
}
