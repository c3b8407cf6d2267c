/*
 * Copies the route's extras into a CommentActivity: "id" into videoId, "articleUserId" into
 * articleUserId and "isOpenSoftKeyBoard" into openSoftKeyBoard.
 */
package com.norrezo.shortvideo.ui.comment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommentActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CommentActivity substitute = (CommentActivity)target;
    // getStringExtra returns null when the extra is absent, which replaces the "" initial values
    // of these fields.
    substitute.videoId = substitute.getIntent().getStringExtra("id");
    substitute.articleUserId = substitute.getIntent().getStringExtra("articleUserId");
    // The field's current value is passed as the default, so a missing extra keeps false.
    substitute.openSoftKeyBoard = substitute.getIntent().getBooleanExtra("isOpenSoftKeyBoard", substitute.openSoftKeyBoard);
  }
}
