/*
 * Copies launch-intent extras into the activity's injectable fields when ARouter injects it. The
 * "user_info" string goes to userInfo and the "formType" int goes to formType.
 */
package com.norrezo.shortvideo.ui.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SMSVerificationLoginActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SMSVerificationLoginActivity substitute = (SMSVerificationLoginActivity)target;
    // getStringExtra returns null when the extra is absent, so userInfo can be null rather than
    // its "" default; loadData's TextUtils.isEmpty check treats both alike.
    substitute.userInfo = substitute.getIntent().getStringExtra("user_info");
    // Passing the field as the default keeps formType at 0 when the caller sends no "formType"
    // extra.
    substitute.formType = substitute.getIntent().getIntExtra("formType", substitute.formType);
  }
}
