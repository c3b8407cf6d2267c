/*
 * Fills PublishVideoActivity's videoPath from the intent extra named videoPath when ARouter
 * injection runs on that activity.
 */
package com.norrezo.shortvideo.ui.publish;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PublishVideoActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Fetched on every inject; the videoPath copy below does not use it.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PublishVideoActivity substitute = (PublishVideoActivity)target;
    substitute.videoPath = substitute.getIntent().getStringExtra("videoPath");
  }
}
