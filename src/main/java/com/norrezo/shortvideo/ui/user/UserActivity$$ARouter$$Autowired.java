/*
 * Copies route parameters into a UserActivity: it looks up ARouter's SerializationService, then
 * sets the activity's userId from the "userId" intent extra.
 */
package com.norrezo.shortvideo.ui.user;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UserActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UserActivity substitute = (UserActivity)target;
    // getStringExtra returns null when the extra is absent, which replaces the empty-string
    // default.
    substitute.userId = substitute.getIntent().getStringExtra("userId");
  }
}
