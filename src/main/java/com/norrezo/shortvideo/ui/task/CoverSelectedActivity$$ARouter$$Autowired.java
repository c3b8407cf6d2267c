/*
 * Fills CoverSelectedActivity.videoPath from the launching intent's "videoPath" string extra when
 * ARouter injects the activity. The field is null when the extra is absent, and the router's
 * SerializationService is fetched first.
 */
package com.norrezo.shortvideo.ui.task;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CoverSelectedActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CoverSelectedActivity substitute = (CoverSelectedActivity)target;
    substitute.videoPath = substitute.getIntent().getStringExtra("videoPath");
  }
}
