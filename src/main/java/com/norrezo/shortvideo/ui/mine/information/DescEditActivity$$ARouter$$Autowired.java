/*
 * Copies the "desc" intent extra into a DescEditActivity's desc field whenever ARouter injects
 * that activity; the serialization service is looked up on each call but never read here.
 */
package com.norrezo.shortvideo.ui.mine.information;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DescEditActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DescEditActivity substitute = (DescEditActivity)target;
    substitute.desc = substitute.getIntent().getStringExtra("desc");
  }
}
