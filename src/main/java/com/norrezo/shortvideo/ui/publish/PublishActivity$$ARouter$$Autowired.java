/*
 * When ARouter injects a PublishActivity, inject casts the target and copies the launching
 * Intent's "draft" string extra into its draftJson field. It also stores ARouter's
 * SerializationService in a public field.
 */
package com.norrezo.shortvideo.ui.publish;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PublishActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PublishActivity substitute = (PublishActivity)target;
    substitute.draftJson = substitute.getIntent().getStringExtra("draft");
  }
}
