/*
 * Copies the "name" intent extra into a NickNameActivity's nickName field when ARouter injects it;
 * the fetched serialization service is unused here, and the cast throws for any other target type.
 */
package com.norrezo.shortvideo.ui.mine.information;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NickNameActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NickNameActivity substitute = (NickNameActivity)target;
    substitute.nickName = substitute.getIntent().getStringExtra("name");
  }
}
